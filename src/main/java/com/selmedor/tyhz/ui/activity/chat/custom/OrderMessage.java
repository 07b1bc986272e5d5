/*
 * Custom chat message for the io.rong IM library that carries an order's id, title, detail,
 * amount, creation time and linked question_id, all as strings. Sending goes through encode, which
 * builds a UTF-8 JSON body; receiving goes through the byte[] constructor, which reads that body
 * back by key. Within the app, instances pass through Parcels via writeToParcel, the Parcel
 * constructor and CREATOR, which work by position rather than by key. The MessageTag value names
 * the message type so the library can route incoming bodies here, and its flags store the message
 * and count it as unread.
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
 * Description 订单消息
 */

@MessageTag(value = "app:OrderMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class OrderMessage extends MessageContent {
    /**
     * Every field is a string, both in the JSON body and in the Parcel.
     */
    private String order_id;
    private String order_title;
    private String order_detail;
    /**
     * Text, not a number: the amount goes out and comes back exactly as set, and any parsing or
     * formatting is left to the caller.
     */
    private String order_amount;
    private String create_time;
    private String question_id;

    /**
     * Writes each field under its own key, and the sender info under "user" only when it is set.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null value makes put drop the key in Android's org.json, so unset fields are
            // simply absent from the body.
            jsonObj.put("order_id", order_id);
            jsonObj.put("order_title", order_title);
            jsonObj.put("order_detail", order_detail);
            jsonObj.put("order_amount", order_amount);
            jsonObj.put("create_time", create_time);
            jsonObj.put("question_id", question_id);

            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Must use the same charset as the byte[] constructor.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when getBytes throws, so callers of encode can receive null.
        return null;
    }

    /**
     * A key missing from the JSON leaves its field null.
     */
    public OrderMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // A malformed body throws here, before any setter, so every field stays null and the
            // error is only logged.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Without has, optString would turn a missing key into an empty string instead of
            // leaving the field null.
            if (jsonObj.has("order_id"))
                this.setOrder_id(jsonObj.optString("order_id"));
            if (jsonObj.has("order_title"))
                this.setOrder_title(jsonObj.optString("order_title"));
            if (jsonObj.has("order_detail"))
                this.setOrder_detail(jsonObj.optString("order_detail"));
            if (jsonObj.has("order_amount"))
                this.setOrder_amount(jsonObj.optString("order_amount"));
            if (jsonObj.has("create_time"))
                this.setCreate_time(jsonObj.optString("create_time"));
            if (jsonObj.has("question_id"))
                this.setQuestion_id(jsonObj.optString("question_id"));
        } catch (JSONException e) {
            Logger.d(e);
        }
    }

    /**
     * The read order must match writeToParcel: the strings, then the UserInfo.
     */
    public OrderMessage(Parcel in) {
        order_id = in.readString();
        order_title = in.readString();
        order_detail = in.readString();
        order_amount = in.readString();
        create_time = in.readString();
        question_id = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means a write here, a read at the same position in the Parcel
        // constructor, and a key in both encode and the byte[] constructor.
        dest.writeString(order_id);
        dest.writeString(order_title);
        dest.writeString(order_detail);
        dest.writeString(order_amount);
        dest.writeString(create_time);
        dest.writeString(question_id);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances; it just
     * calls the Parcel constructor.
     */
    public static final Parcelable.Creator<OrderMessage> CREATOR = new Parcelable.Creator<OrderMessage>() {

        @Override
        public OrderMessage createFromParcel(Parcel source) {
            return new OrderMessage(source);
        }

        @Override
        public OrderMessage[] newArray(int size) {
            return new OrderMessage[size];
        }
    };

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(String order_detail) {
        this.order_detail = order_detail;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
