/*
 * Custom chat message for the io.rong IM library that carries one bill entry: id, bill_type,
 * bill_title, money_change, bill_msg and create_time, all strings. encode serialises them to a
 * UTF-8 JSON body, and the byte[] constructor parses one back by key. writeToParcel and the Parcel
 * constructor copy the six strings and then the sender UserInfo by position, with CREATOR as
 * Android's factory. The MessageTag value lets the library pick this class for incoming bodies,
 * and its flags keep the message stored and counted as unread.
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
 * Description 交易消息，bill_type: S 订单交易, M 闪助金交易, W 提现记录
 */

@MessageTag(value = "app:PayOrderMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PayOrderMessage extends MessageContent {
    /**
     * Every field is a string, both in the JSON body and in the Parcel.
     */
    private String id;
    /**
     * Kept as text; nothing here checks that it is one of the letters in the class comment.
     */
    private String bill_type;
    private String bill_title;
    /**
     * Text, so a sign or decimal point is passed through as sent; callers parse it if they need a
     * number.
     */
    private String money_change;
    private String bill_msg;
    private String create_time;

    /**
     * Writes each field under its own key, and the sender info under "user" only when it is set.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // With Android's org.json, put with null removes the key, so unset fields are missing
            // from the body and come back null after decoding.
            jsonObj.put("id", id);
            jsonObj.put("bill_type", bill_type);
            jsonObj.put("bill_title", bill_title);
            jsonObj.put("money_change", money_change);
            jsonObj.put("bill_msg", bill_msg);
            jsonObj.put("create_time", create_time);

            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // The charset must match the byte[] constructor's.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only reached when getBytes throws; encode then returns null.
        return null;
    }

    /**
     * A key missing from the JSON leaves its field null.
     */
    public PayOrderMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Invalid JSON throws here before any setter, so all six fields stay null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // has is needed because optString returns an empty string for a missing key, which
            // would replace null.
            if (jsonObj.has("id"))
                this.setId(jsonObj.optString("id"));
            if (jsonObj.has("bill_type"))
                this.setBill_type(jsonObj.optString("bill_type"));
            if (jsonObj.has("bill_title"))
                this.setBill_title(jsonObj.optString("bill_title"));
            if (jsonObj.has("money_change"))
                this.setMoney_change(jsonObj.optString("money_change"));
            if (jsonObj.has("bill_msg"))
                this.setBill_msg(jsonObj.optString("bill_msg"));
            if (jsonObj.has("create_time"))
                this.setCreate_time(jsonObj.optString("create_time"));
        } catch (JSONException e) {
            Logger.d(e);
        }
    }

    /**
     * The read order must match writeToParcel: the strings, then the UserInfo.
     */
    public PayOrderMessage(Parcel in) {
        id = in.readString();
        bill_type = in.readString();
        bill_title = in.readString();
        money_change = in.readString();
        bill_msg = in.readString();
        create_time = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel is read by position, so keep this order identical to the Parcel constructor,
        // and add any new field to both and to the JSON key lists together.
        dest.writeString(id);
        dest.writeString(bill_type);
        dest.writeString(bill_title);
        dest.writeString(money_change);
        dest.writeString(bill_msg);
        dest.writeString(create_time);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android reads this public static CREATOR field to rebuild instances; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PayOrderMessage> CREATOR = new Parcelable.Creator<PayOrderMessage>() {

        @Override
        public PayOrderMessage createFromParcel(Parcel source) {
            return new PayOrderMessage(source);
        }

        @Override
        public PayOrderMessage[] newArray(int size) {
            return new PayOrderMessage[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getBill_title() {
        return bill_title;
    }

    public void setBill_title(String bill_title) {
        this.bill_title = bill_title;
    }

    public String getMoney_change() {
        return money_change;
    }

    public void setMoney_change(String money_change) {
        this.money_change = money_change;
    }

    public String getBill_msg() {
        return bill_msg;
    }

    public void setBill_msg(String bill_msg) {
        this.bill_msg = bill_msg;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
