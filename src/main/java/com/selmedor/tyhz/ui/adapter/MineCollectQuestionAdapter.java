/*
 * Lists bookmarked questions in a RecyclerView with title, body text, bounty, time, an optional
 * voice bar and a delete button. onBindViewHolder unwraps the nested QuestionEntity, and when it
 * is null every text is cleared and the voice bar is hidden. The voice bar uses the first "audio"
 * resource in question_relation. It hands that resource's URL and duration, plus the row's play
 * icon and duration views, to onAudioClick so the listener can drive playback on them. Both
 * callbacks go through the one listener set by setOnItemMultiClickListener.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.adapter.BaseViewHolder;
import com.caltania.library.adapter.OnItemClickListener;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.MineCollectQuestionEntity;
import com.selmedor.tyhz.entity.QuestionEntity;
import com.selmedor.tyhz.entity.ResourceEntity;

/**
 * 我收藏的问题的Adapter
 */

public class MineCollectQuestionAdapter extends BaseRecyclerAdapter<MineCollectQuestionEntity> {

    /**
     * onAudioClick: 点击语音条（ivPlay 背景是 AnimationDrawable）；onDelete: 点击删除收藏
     */
    public interface OnItemMultiClickListener {
        /**
         * audiourl is the resource's savename and duration its voice_seconds, both read when the
         * row was bound.
         */
        void onAudioClick(int position, String audiourl, int duration, ImageView ivPlay, TextView tvDuration);

        void onDelete(int position);
    }

    /**
     * Null until set, and while null, neither audio nor delete taps do anything.
     */
    private OnItemMultiClickListener onItemMultiClickListener;

    public void setOnItemMultiClickListener(OnItemMultiClickListener onItemMultiClickListener) {
        this.onItemMultiClickListener = onItemMultiClickListener;
    }

    public MineCollectQuestionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_collect_question_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        MineCollectQuestionEntity collectEntity = getItem(position);
        if (collectEntity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        // 收藏的问题本身可能已不存在，此时只留下删除按钮
        QuestionEntity entity = collectEntity.getCollect_question();
        // Stays null when the question is missing or has no audio resource, and that leads to the
        // hidden voice bar below.
        ResourceEntity audio = null;
        if (entity == null) {
            viewHolder.tvTitle.setText("");
            viewHolder.tvContent.setText("");
            viewHolder.tvPrice.setText("");
            viewHolder.tvTime.setText("");
        } else {
            viewHolder.tvTitle.setText(entity.getSubject() == null ? "" : entity.getSubject());
            viewHolder.tvContent.setText(entity.getDetails_relation() == null || entity.getDetails_relation().getBody() == null
                    ? "" : entity.getDetails_relation().getBody());
            // The bounty shows only when it parses to a non-zero number. "0.00" gives empty text
            // and "12.5" is formatted with adapter_bounty. Text that is not a number makes
            // Double.parseDouble throw NumberFormatException.
            if (TextUtils.isEmpty(entity.getBounty_fee()) || Double.parseDouble(entity.getBounty_fee()) == 0) {
                viewHolder.tvPrice.setText("");
            } else {
                viewHolder.tvPrice.setText(context.getResources().getString(R.string.adapter_bounty, entity.getBounty_fee()));
            }
            viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());
            // 语音：question_relation 里第一条 audio 资源
            if (entity.getQuestion_relation() != null) {
                for (ResourceEntity resource : entity.getQuestion_relation()) {
                    // Putting the literal first means a resource with a null type is skipped
                    // instead of failing.
                    if ("audio".equals(resource.getType())) {
                        audio = resource;
                        break;
                    }
                }
            }
        }
        if (audio == null) {
            viewHolder.llVoice.setVisibility(View.GONE);
            // Holders are reused, so the previous row's audio click has to be removed along with
            // hiding the bar.
            viewHolder.llVoice.setOnClickListener(null);
        } else {
            final String audioUrl = audio.getSavename();
            final int duration = audio.getVoice_seconds();
            viewHolder.llVoice.setVisibility(View.VISIBLE);
            // The duration in seconds, for example 15, is formatted into adapter_voice_seconds.
            viewHolder.tvDuration.setText(context.getResources().getString(R.string.adapter_voice_seconds, duration));
            viewHolder.llVoice.setOnClickListener(v -> {
                if (onItemMultiClickListener != null) {
                    onItemMultiClickListener.onAudioClick(position, audioUrl, duration, viewHolder.ivPlay, viewHolder.tvDuration);
                }
            });
        }
        // Replaced on each bind, so a reused holder reports the position of the item it now shows.
        viewHolder.btnDelete.setOnClickListener(v -> {
            if (onItemMultiClickListener != null) onItemMultiClickListener.onDelete(position);
        });
    }

    class ViewHolder extends BaseViewHolder {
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
        @BindView(R.id.btnDelete)
        TextView btnDelete;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
