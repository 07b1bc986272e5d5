/*
 * Defines a custom IM message content that carries another user's profile: id, nickname, head
 * image, identity, user_leavel, description and creation time, plus the kit's optional UserInfo.
 * It is converted in two ways. encode and the byte-array constructor turn it into and out of a
 * UTF-8 JSON object for sending. writeToParcel, the Parcel constructor and CREATOR let Android
 * pass it between components. Each of these pairs must stay symmetric, so a field added to one
 * side has to be added to the other.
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
 * Description 向陌生人发送消息
 */

@MessageTag(value = "SG:Msg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class StrangerMessage extends MessageContent {
    /**
     * Every field is a plain string and may be null when the sender left out its key.
     */
    private String user_id;
    private String user_nick;
    private String user_head_img;
    private String user_identity;
    private String user_leavel;
    private String user_desc;
    private String create_time; //创建时间

    /**
     * Keys must match the names the byte-array constructor checks. The order of the put calls does
     * not matter in JSON. With org.json, put with a null value removes the key, so the receiver
     * finds the key absent and leaves that field null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_id", user_id);
            jsonObj.put("user_nick", user_nick);
            jsonObj.put("user_head_img", user_head_img);
            jsonObj.put("user_leavel", user_leavel);
            jsonObj.put("user_identity", user_identity);
            jsonObj.put("user_desc", user_desc);
            jsonObj.put("create_time", create_time);

            // Nests the sender's UserInfo under "user" when it is set, so the receiver can restore
            // it with parseJsonToUserInfo.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            // A JSON error is only logged, and the partly filled object is still serialised below.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the UTF-8 encoding is reported as unsupported.
        return null;
    }

    /**
     * Decodes leniently: each field is set only when its key is present, so a missing key leaves
     * that field null. A malformed payload is logged, and every field keeps its default.
     */
    public StrangerMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("user_id"))
                this.setUser_id(jsonObj.optString("user_id"));
            if (jsonObj.has("user_nick"))
                this.setUser_nick(jsonObj.optString("user_nick"));
            if (jsonObj.has("user_head_img"))
                this.setUser_head_img(jsonObj.optString("user_head_img"));
            if (jsonObj.has("user_leavel"))
                this.setUser_leavel(jsonObj.optString("user_leavel"));
            if (jsonObj.has("user_identity"))
                this.setUser_identity(jsonObj.optString("user_identity"));
            if (jsonObj.has("user_desc"))
                this.setUser_desc(jsonObj.optString("user_desc"));
            if (jsonObj.has("create_time"))
                this.setCreate_time(jsonObj.optString("create_time"));
            // getJSONObject throws if "user" is present but is not an object. The catch then skips
            // the UserInfo but keeps the fields already set above.
            if (jsonObj.has("user"))
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            Logger.d(e);
        }

    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. That order puts
     * user_identity before user_leavel, unlike encode, and reads UserInfo last.
     */
    public StrangerMessage(Parcel in) {

        user_id = in.readString();
        user_nick = in.readString();
        user_head_img = in.readString();
        user_identity = in.readString();
        user_leavel = in.readString();
        user_desc = in.readString();
        create_time = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor depends on this order. Swapping two writeString calls would silently
     * swap those two fields on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(user_nick);
        dest.writeString(user_head_img);
        dest.writeString(user_identity);
        dest.writeString(user_leavel);
        dest.writeString(user_desc);
        dest.writeString(create_time);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, and it hands each Parcel to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<StrangerMessage> CREATOR = new Parcelable.Creator<StrangerMessage>() {

        @Override
        public StrangerMessage createFromParcel(Parcel source) {
            return new StrangerMessage(source);
        }

        @Override
        public StrangerMessage[] newArray(int size) {
            return new StrangerMessage[size];
        }
    };

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public String getUser_leavel() {
        return user_leavel;
    }

    public void setUser_leavel(String user_leavel) {
        this.user_leavel = user_leavel;
    }

    public String getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(String user_identity) {
        this.user_identity = user_identity;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
