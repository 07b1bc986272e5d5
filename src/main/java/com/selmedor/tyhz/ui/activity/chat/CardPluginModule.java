/*
 * Adds a chat-extension button that sends the current user's own business card into the open
 * conversation. When it is tapped, the user's nickname, avatar and user id are read from
 * preferences into a JSON object. That JSON text is wrapped in a BusinessCardMessage and sent
 * through ChatUtils to the fragment's target id and conversation type, tagged with the CARD flag.
 * onActivityResult has nothing to handle, because the click starts no other screen.
 */
package com.selmedor.tyhz.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.enums.ChatMessageType;
import com.selmedor.tyhz.ui.activity.chat.custom.BusinessCardMessage;
import com.selmedor.tyhz.utils.ChatUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPluginModule implements IPluginModule{
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.id_card);
    }

    @Override
    public String obtainTitle(Context context) {
        return "名片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The cast throws ClassCastException if the hosting fragment is not a
        // ConversationFragment.
        ConversationFragment fragment = (ConversationFragment) currentFragment;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nick_name", PreferencesUtils.getStringValues(currentFragment.getContext(), "username"));
            jsonObject.put("head_img", PreferencesUtils.getStringValues(currentFragment.getContext(), "user_header"));
            jsonObject.put("user_id", PreferencesUtils.getStringValues(currentFragment.getContext(), "user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The card is still sent if a put failed; the payload then holds only the keys added
        // before the failure, for example "{}" if the first put threw.
        BusinessCardMessage message = new BusinessCardMessage(jsonObject.toString());
        ChatUtils.getInstance().sendMessage(fragment.getTargetId(), fragment.getConversationType(), message, ChatMessageType.CARD.getFlag());
    }

    /**
     * Left empty because onClick sends the message directly and launches no activity, so there is
     * no result to receive.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
