/*
 * Backs a ListView-style list of the user's consultation questions through BaseCommAdapter's
 * getView. Each row shows subject, body, bounty, time, an optional voice bar and an edit button.
 * getView reuses convertView when it is given, keeps the ButterKnife-bound holder in its tag, and
 * then fills it from getItem(position). The first "audio" resource in question_relation drives the
 * voice bar. Voice and edit taps go to the single listener from setOnEditClickListener.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltania.library.adapter.BaseCommAdapter;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.QuestionEntity;
import com.selmedor.tyhz.entity.ResourceEntity;

/**
 * 我的咨询列表的Adapter
 */

public class QuestionAdapter extends BaseCommAdapter<QuestionEntity> {

    /**
     * onclick: 点击编辑；onAudioClick: 点击语音条（imageView 背景是 AnimationDrawable）
     */
    public interface OnEditClickListener {
        /**
         * questionEntity is the item the row showed when its edit button was last wired.
         */
        void onclick(int position, QuestionEntity questionEntity);

        /**
         * path is the audio resource's savename and duration its voice_seconds. imageView and
         * tvDuration are that row's play icon and duration views.
         */
        void onAudioClick(int position, String path, int duration, ImageView imageView, TextView tvDuration);
    }

    /**
     * Null until set, and while null, voice and edit taps are ignored.
     */
    private OnEditClickListener onEditClickListener;

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public QuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated only when there is no view to recycle. The holder is stored as the tag
        // so that later calls skip the view lookups ButterKnife does.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_question_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The tag is cast directly, so every recycled view is taken to come from this
            // adapter's own layout.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final QuestionEntity entity = getItem(position);
        // A null item returns the view without rebinding any field.
        if (entity == null) return convertView;
        viewHolder.tvTitle.setText(entity.getSubject() == null ? "" : entity.getSubject());
        viewHolder.tvContent.setText(entity.getDetails_relation() == null || entity.getDetails_relation().getBody() == null
                ? "" : entity.getDetails_relation().getBody());
        // 悬赏为空或 0 时不显示
        if (TextUtils.isEmpty(entity.getBounty_fee()) || Double.parseDouble(entity.getBounty_fee()) == 0) {
            // For example, "0" or "0.00" leaves the price empty, while "30" is formatted with
            // adapter_bounty. Non-numeric text makes Double.parseDouble throw
            // NumberFormatException.
            viewHolder.tvPrice.setText("");
        } else {
            viewHolder.tvPrice.setText(context.getResources().getString(R.string.adapter_bounty, entity.getBounty_fee()));
        }
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());

        // 语音：question_relation 里第一条 audio 资源，没有则隐藏语音条
        ResourceEntity audio = null;
        if (entity.getQuestion_relation() != null) {
            for (ResourceEntity resource : entity.getQuestion_relation()) {
                if ("audio".equals(resource.getType())) {
                    audio = resource;
                    break;
                }
            }
        }
        if (audio == null) {
            viewHolder.llVoice.setVisibility(View.GONE);
            // A recycled view may still carry the previous row's audio handler, so it is removed
            // when the bar is hidden.
            viewHolder.llVoice.setOnClickListener(null);
        } else {
            final String path = audio.getSavename();
            final int duration = audio.getVoice_seconds();
            viewHolder.llVoice.setVisibility(View.VISIBLE);
            // The duration in seconds, for example 15, is formatted into adapter_voice_seconds.
            viewHolder.tvDuration.setText(context.getResources().getString(R.string.adapter_voice_seconds, duration));
            viewHolder.llVoice.setOnClickListener(v -> {
                if (onEditClickListener != null) {
                    onEditClickListener.onAudioClick(position, path, duration, viewHolder.ivPlay, viewHolder.tvDuration);
                }
            });
        }
        // Rewired on every getView, so a recycled view reports its current position and entity.
        viewHolder.btnEdit.setOnClickListener(v -> {
            if (onEditClickListener != null) onEditClickListener.onclick(position, entity);
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.llVoice)
        LinearLayout llVoice;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;
        @BindView(R.id.tvDuration)
        TextView tvDuration;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btnEdit)
        TextView btnEdit;

        ViewHolder(View view) {
            // ButterKnife.bind fills each annotated field with the view of that id found under the
            // given row.
            ButterKnife.bind(this, view);
        }
    }
}
