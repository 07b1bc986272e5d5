/*
 * Draws question messages (ChatSourceMessage) in the IM kit conversation view. newView inflates
 * the row and caches the title and content views in a holder tag. bindView fills both views
 * through formatted string resources, the conversation list shows a fixed summary text, and taps
 * do nothing.
 */
package com.selmedor.tyhz.ui.activity.chat.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmedor.tyhz.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 问题类型
 */
@ProviderTag(messageContent = ChatSourceMessage.class)
public class ChatSourceMessageItemProvider extends IContainerItemProvider.MessageProvider<ChatSourceMessage> {


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_chat_source_message_item, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = view.findViewById(R.id.tvTitle);
        holder.tvContent = view.findViewById(R.id.tvContent);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, ChatSourceMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The question title and data are passed as format arguments to the question_title_ and
        // question_content_ strings.
        holder.tvTitle.setText(view.getContext().getResources().getString(R.string.question_title_, content.getQuestion_title()));
        holder.tvContent.setText(view.getContext().getResources().getString(R.string.question_content_, content.getQuestion_data()));
    }

    @Override
    public Spannable getContentSummary(ChatSourceMessage content) {
        return new SpannableString("收到一条问题信息");
    }

    @Override
    public void onItemClick(View view, int position, ChatSourceMessage content, UIMessage message) {
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
    }
}
