/*
 * Renders a stranger-contact message as a centered card without a portrait. When the card is
 * tapped, it passes the message and the stored token to ChatBuildPresenter and opens a private
 * chat with that user. newView inflates the card and stores its views in a ViewHolder tag, which
 * bindView reads to show the head image, nickname, description and time. The provider is also the
 * ChatBuildView for its own presenter, so it receives the success and failure callbacks of that
 * request.
 */
package com.selmedor.tyhz.ui.activity.chat.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.presenter.ChatBuildPresenter;
import com.selmedor.tyhz.ui.view.ChatBuildView;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = StrangerMessage.class, showPortrait = false, centerInHorizontal = true)
public class StrangerMessageItemProvider extends IContainerItemProvider.MessageProvider<StrangerMessage> implements ChatBuildView {
    /**
     * Created once, with this provider as its view, so every tap reuses the same presenter.
     */
    private ChatBuildPresenter chatBuildPresenter;

    public StrangerMessageItemProvider() {
        chatBuildPresenter = new ChatBuildPresenter(this);
    }

    class ViewHolder {
        GlideImageView headImg;
        TextView tvName;
        TextView tvDescribe;
        TextView tvTime;
    }

    @Override
    public void bindView(View v, int position, StrangerMessage content, UIMessage message) {

        // Sets the card to the full screen width in pixels with content height, whatever width the
        // list would otherwise give it.
        DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);

        ViewHolder holder = (ViewHolder) v.getTag();

        // Null text fields are shown as empty strings, and default_head_img is passed to loadImage
        // along with the image address.
        if (content != null) {
            holder.headImg.loadImage(content.getUser_head_img(), R.mipmap.default_head_img);
            holder.tvName.setText(content.getUser_nick() == null ? "" : content.getUser_nick());
            holder.tvDescribe.setText(content.getUser_desc() == null ? "" : content.getUser_desc());
            holder.tvTime.setText(content.getCreate_time() == null ? "" : content.getCreate_time());
        }
    }

    @Override
    public Spannable getContentSummary(StrangerMessage data) {
        return new SpannableString("收到一条陌生人消息");
    }

    @Override
    public void onItemClick(View view, int position, StrangerMessage content, UIMessage message) {

        //建立聊天关系
        chatBuild(content, PreferencesUtils.getStringValues(view.getContext(), "token"));

        // Opens the private chat right after the build request is sent, without waiting for
        // chatBuildSuccess or chatBuildFailed. A null nickname becomes an empty title.
        ChatUtils.getInstance().startPrivateChat(view.getContext(), content.getUser_id(), content.getUser_nick() == null ? "" : content.getUser_nick());
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_stranger_message_item, group, false);
        ViewHolder holder = new ViewHolder();
        holder.headImg = view.findViewById(R.id.headImg);
        holder.tvName = view.findViewById(R.id.tvName);
        holder.tvDescribe = view.findViewById(R.id.tvDescribe);
        holder.tvTime = view.findViewById(R.id.tvTime);
        view.setTag(holder);
        return view;
    }

    @Override
    public void chatBuild(StrangerMessage strangerMessage, String token) {
        chatBuildPresenter.chatBuild(strangerMessage, token);
    }

    /**
     * Nothing happens on success, because onItemClick has already opened the chat.
     */
    @Override
    public void chatBuildSuccess(StrangerMessage strangerMessage) {

    }

    @Override
    public void chatBuildFailed(ApiException e) {
        // On failure it only shows the error's message in a centered toast; nothing here closes
        // the chat that is already open.
        ToastUtils.getInstance().showCenter(e.getMsg());
    }
}
