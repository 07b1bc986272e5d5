/*
 * Custom chat message for the io.rong IM library that carries a question title and question data.
 * encode turns the fields into a UTF-8 JSON body for sending, and the byte[] constructor rebuilds
 * them from a received body; writeToParcel, the Parcel constructor and CREATOR copy an instance
 * through Android Parcels. The MessageTag value is the type name the library matches to pick this
 * class for an incoming body, and its flags mark such messages as stored and counted as unread.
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
 * Description 会话来源的问题
 */

@MessageTag(value = "app:ChatSourceMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ChatSourceMessage extends MessageContent {
    /**
     * Every field is a string, both in the JSON body and in the Parcel.
     */
    private String question_title;
    private String question_data;

    /**
     * Writes each field under its own key, and the sender info under "user" only when it is set.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Android's org.json removes a key when put is given null, so an unset field is left
            // out of the body and decodes back to null.
            jsonObj.put("question_title", question_title);
            jsonObj.put("question_data", question_data);

            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // The charset must match the one the byte[] constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A key missing from the JSON leaves its field null.
     */
    public ChatSourceMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Invalid JSON throws here before any setter runs, leaving both fields null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The has check matters because optString returns an empty string for a missing key.
            if (jsonObj.has("question_title"))
                this.setQuestion_title(jsonObj.optString("question_title"));
            if (jsonObj.has("question_data"))
                this.setQuestion_data(jsonObj.optString("question_data"));
        } catch (JSONException e) {
            Logger.d(e);
        }
    }

    /**
     * The read order must match writeToParcel: the strings, then the UserInfo.
     */
    public ChatSourceMessage(Parcel in) {
        question_title = in.readString();
        question_data = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written and read at the same position on both sides, or every later
        // read shifts.
        dest.writeString(question_title);
        dest.writeString(question_data);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<ChatSourceMessage> CREATOR = new Parcelable.Creator<ChatSourceMessage>() {

        @Override
        public ChatSourceMessage createFromParcel(Parcel source) {
            return new ChatSourceMessage(source);
        }

        @Override
        public ChatSourceMessage[] newArray(int size) {
            return new ChatSourceMessage[size];
        }
    };

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public String getQuestion_data() {
        return question_data;
    }

    public void setQuestion_data(String question_data) {
        this.question_data = question_data;
    }
}
