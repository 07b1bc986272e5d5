/*
 * Draws chat messages of type BusinessCardMessage in the IM kit conversation view. newView
 * inflates the row and caches its views in a holder set as the view tag. bindView parses the
 * message's JSON content into a CardEntity and shows the nickname and avatar. A tap parses the
 * JSON again and opens a web detail page for that user.
 */
package com.selmedor.tyhz.ui.activity.chat.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltania.library.utils.PreferencesUtils;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.CardEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.utils.GsonUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 名片类型
 */
@ProviderTag(messageContent = BusinessCardMessage.class)
public class BusinessCardMessageItemProvider extends IContainerItemProvider.MessageProvider<BusinessCardMessage> {


    @Override
    public View newView(Context context, ViewGroup group) {
        // attachToRoot is false, so the parent's layout params apply but the kit adds the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.common_business_card_message_item, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tvName = view.findViewById(R.id.tvName);
        holder.ivHeader = view.findViewById(R.id.ivHeader);
        // The holder travels with the view, so bindView reuses the found views instead of
        // searching again.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, BusinessCardMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // If parsing yields null, the name and avatar views are left as they were.
        CardEntity entity = GsonUtils.jsonToEntity(content.getContent(), CardEntity.class);
        if (entity != null) {
            // A null nickname is shown as empty text.
            holder.tvName.setText(entity.getNick_name() == null ? "" : entity.getNick_name());
            // default_head_img is passed as the fallback image for the avatar.
            holder.ivHeader.loadImage(entity.getHead_img(), R.mipmap.default_head_img);
        }
    }

    @Override
    public Spannable getContentSummary(BusinessCardMessage content) {
        return new SpannableString("收到一条名片消息");
    }

    @Override
    public void onItemClick(View view, int position, BusinessCardMessage content, UIMessage message) {
        CardEntity entity = GsonUtils.jsonToEntity(content.getContent(), CardEntity.class);
        if (entity != null) {
            // The page URL is built from the card's user id and the token saved under "token".
            WebDetailActivity.startActivity(view.getContext(), WebUrl.getHomePageDetail(entity.getUser_id(), PreferencesUtils.getStringValues(view.getContext(), "token")), "个人详情");
        }
    }

    class ViewHolder {
        TextView tvName;
        GlideImageView ivHeader;
    }
}
