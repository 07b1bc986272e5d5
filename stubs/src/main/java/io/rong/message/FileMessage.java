// Stand-in for RongCloud IMLib (io.rong.message.FileMessage): a file picked on the device, sent by FilePlugin.
package io.rong.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.OpenableColumns;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.common.ParcelUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FileMessage extends MessageContent {

    private String name;
    private long size;
    private String type;
    /**
     * This stub keeps only the local Uri, while the RongCloud FileMessage also carries the
     * uploaded file's remote address (getFileUrl), which this stub does not provide.
     */
    private Uri localPath;

    private FileMessage(String name, long size, String type, Uri localPath) {
        this.name = name;
        this.size = size;
        this.type = type;
        this.localPath = localPath;
    }

    /**
     * Name, size and MIME type come from the content resolver (file: Uris from the file itself).
     */
    public static FileMessage obtain(Context context, Uri localPath) {
        String name = null;
        long size = 0;
        if ("file".equals(localPath.getScheme()) && localPath.getPath() != null) {
            File file = new File(localPath.getPath());
            name = file.getName();
            size = file.length();
        } else {
            try (Cursor cursor = context.getContentResolver().query(localPath, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (nameIndex >= 0) {
                        name = cursor.getString(nameIndex);
                    }
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            }
        }
        if (name == null) {
            name = localPath.getLastPathSegment();
        }
        return new FileMessage(name, size, context.getContentResolver().getType(localPath), localPath);
    }

    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            name = json.optString("name", null);
            size = json.optLong("size");
            type = json.optString("type", null);
            if (json.has("localPath")) {
                localPath = Uri.parse(json.optString("localPath"));
            }
        } catch (JSONException e) {
            localPath = null;
        }
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", name);
            json.put("size", size);
            json.putOpt("type", type);
            if (localPath != null) {
                json.put("localPath", localPath.toString());
            }
            if (getJSONUserInfo() != null) {
                json.put("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(type);
        dest.writeString(localPath == null ? null : localPath.toString());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<FileMessage> CREATOR = new Parcelable.Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            String name = source.readString();
            long size = source.readLong();
            String type = source.readString();
            String path = source.readString();
            FileMessage message = new FileMessage(name, size, type, path == null ? null : Uri.parse(path));
            message.setUserInfo(ParcelUtils.readFromParcel(source, UserInfo.class));
            return message;
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
