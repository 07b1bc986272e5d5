/*
 * Holds a business-card chat message for the RongCloud IM library: one content string of JSON text
 * plus optional sender info. The MessageTag registers it under app:BusinessCardMsg and flags it as
 * counted and persisted. encode and the byte-array constructor turn it into UTF-8 JSON bytes and
 * back. writeToParcel, the Parcel constructor and CREATOR pass it between Android components.
 */
package com.selmedor.tyhz.ui.activity.chat.custom;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.orhanobut.logger.Logger;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 名片消息，content 为 {nick_name, head_img, user_id} 的 JSON 文本
 */

@MessageTag(value = "app:BusinessCardMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BusinessCardMessage extends MessageContent {
    private String content;

    public BusinessCardMessage(String content) {
        this.content = content;
    }

    /**
     * Writes each field under its own key, and the sender info under "user" only when it is set.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // A JSONException is only logged, so the bytes still hold whatever keys were put before it
        // failed.
        try {
            jsonObj.put("content", content);

            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 matches the charset the byte-array constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding throws, so callers get null in that case.
        return null;
    }

    /**
     * A key missing from the JSON leaves its field null.
     */
    public BusinessCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Only the content key is read from the bytes; the user key that encode may write is
            // not read here.
            if (jsonObj.has("content"))
                this.setContent(jsonObj.optString("content"));
        } catch (JSONException e) {
            // Unparseable bytes are logged and leave content null rather than failing
            // construction.
            Logger.d(e);
        }
    }

    /**
     * The read order must match writeToParcel: the strings, then the UserInfo.
     */
    public BusinessCardMessage(Parcel in) {
        content = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android's Parcelable machinery uses this to rebuild messages through the Parcel constructor.
     */
    public static final Parcelable.Creator<BusinessCardMessage> CREATOR = new Parcelable.Creator<BusinessCardMessage>() {

        @Override
        public BusinessCardMessage createFromParcel(Parcel source) {
            return new BusinessCardMessage(source);
        }

        @Override
        public BusinessCardMessage[] newArray(int size) {
            return new BusinessCardMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
