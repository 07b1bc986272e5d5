/*
 * Binds hall question entries into RecyclerView rows showing the subject, the body text from the
 * details relation, the bounty, the creation time and an optional voice bar. The voice bar uses
 * the first resource of type "audio" in question_relation and is hidden when there is none. The
 * share, collect, communication-list and private-chat buttons, and the voice bar, report to one
 * OnItemMultiClickListener with the question id or URL each needs. The inherited item click
 * listener is handed to each holder. Playback is left to the listener, which receives the row's
 * play icon and duration text.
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
import com.selmedor.tyhz.entity.HomeHallEntity;
import com.selmedor.tyhz.entity.ResourceEntity;
import com.selmedor.tyhz.http.WebUrl;

/**
 * 首页大厅问题列表的Adapter
 */

public class HomeHallAdapter extends BaseRecyclerAdapter<HomeHallEntity> {

    /**
     * 行内各按钮的回调。onAudioClick 的 ivPlay 背景是 AnimationDrawable，由调用方启停。
     */
    public interface OnItemMultiClickListener {
        /**
         * duration is the resource's voice_seconds; ivPlay and tvDuration are the views of the
         * holder that was bound when this handler was set.
         */
        void onAudioClick(int position, String audioUrl, int duration, ImageView ivPlay, TextView tvDuration);

        /**
         * shareUrl is built from the question id by WebUrl.getQuestionDetail, with null as its
         * second argument.
         */
        void onShareClick(int position, String shareUrl);

        /**
         * fromId receives the question id of the tapped row.
         */
        void onCollectClick(int position, String fromId);

        void onCommunicationListClick(int position, String questionId);

        void onStartPrivateChat(int position, String questionId);
    }

    /**
     * This is null until it is set. Every handler checks it, so taps do nothing without a
     * listener.
     */
    private OnItemMultiClickListener onItemMultiClickListener;

    public void setOnItemMultiClickListener(OnItemMultiClickListener onItemMultiClickListener) {
        this.onItemMultiClickListener = onItemMultiClickListener;
    }

    public HomeHallAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.common_home_hall_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        final HomeHallEntity entity = getItem(position);
        if (entity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(entity.getSubject() == null ? "" : entity.getSubject());
        // A null detail relation and a null body both give empty text.
        viewHolder.tvContent.setText(entity.getDetails_relation() == null || entity.getDetails_relation().getBody() == null
                ? "" : entity.getDetails_relation().getBody());
        // 悬赏为空或 0 时不显示
        if (TextUtils.isEmpty(entity.getBounty_fee()) || Double.parseDouble(entity.getBounty_fee()) == 0) {
            // This branch is reached when the fee is empty or parses to 0, such as "0" or "0.00".
            // isEmpty runs first, so parseDouble never sees null or an empty string. Clearing the
            // text keeps a recycled row from showing another question's bounty.
            viewHolder.tvPrice.setText("");
        } else {
            // The fee string is inserted as received, so "12.50" appears as 12.50 and is not
            // reformatted.
            viewHolder.tvPrice.setText(context.getResources().getString(R.string.adapter_bounty, entity.getBounty_fee()));
        }
        viewHolder.tvTime.setText(entity.getCreate_time() == null ? "" : entity.getCreate_time());

        // 语音：question_relation 里第一条 audio 资源，没有则隐藏语音条
        ResourceEntity audio = null;
        // A null question_relation leaves audio null, which hides the voice bar.
        if (entity.getQuestion_relation() != null) {
            for (ResourceEntity resource : entity.getQuestion_relation()) {
                // Putting the literal first makes a null type simply fail to match. The break
                // keeps the first audio resource, so with two audio entries only the earlier one
                // is offered.
                if ("audio".equals(resource.getType())) {
                    audio = resource;
                    break;
                }
            }
        }
        if (audio == null) {
            viewHolder.llVoice.setVisibility(View.GONE);
            // This clears any handler left on the voice bar from an earlier binding of this
            // recycled holder.
            viewHolder.llVoice.setOnClickListener(null);
        } else {
            // The URL and seconds are copied into finals so the click reports the values of this
            // binding.
            final String audioUrl = audio.getSavename();
            final int duration = audio.getVoice_seconds();
            viewHolder.llVoice.setVisibility(View.VISIBLE);
            // For example, a voice_seconds of 15 fills the seconds string resource's argument with
            // 15.
            viewHolder.tvDuration.setText(context.getResources().getString(R.string.adapter_voice_seconds, duration));
            viewHolder.llVoice.setOnClickListener(v -> {
                if (onItemMultiClickListener != null) {
                    onItemMultiClickListener.onAudioClick(position, audioUrl, duration, viewHolder.ivPlay, viewHolder.tvDuration);
                }
            });
        }

        // Listeners are replaced on each bind and report the position captured at bind time.
        viewHolder.btnShare.setOnClickListener(v -> {
            if (onItemMultiClickListener != null) {
                // The share URL is built when the tap happens, from the entity captured at bind
                // time.
                onItemMultiClickListener.onShareClick(position, WebUrl.getQuestionDetail(entity.getQuestion_id(), null));
            }
        });
        viewHolder.btnCollect.setOnClickListener(v -> {
            if (onItemMultiClickListener != null) onItemMultiClickListener.onCollectClick(position, entity.getQuestion_id());
        });
        viewHolder.btnCommunication.setOnClickListener(v -> {
            if (onItemMultiClickListener != null) onItemMultiClickListener.onCommunicationListClick(position, entity.getQuestion_id());
        });
        viewHolder.btnPrivateChat.setOnClickListener(v -> {
            if (onItemMultiClickListener != null) onItemMultiClickListener.onStartPrivateChat(position, entity.getQuestion_id());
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
        @BindView(R.id.btnShare)
        TextView btnShare;
        @BindView(R.id.btnCollect)
        TextView btnCollect;
        @BindView(R.id.btnCommunication)
        TextView btnCommunication;
        @BindView(R.id.btnPrivateChat)
        TextView btnPrivateChat;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }
}
