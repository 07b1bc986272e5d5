// Stand-in for RongCloud push (io.rong.push.common.ParcelUtils): writes and reads a nullable Parcelable in a Parcel.
package io.rong.push.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    /**
     * Writes a presence flag, then the object itself when it is not null.
     */
    public static <T extends Parcelable> void writeToParcel(Parcel out, T model) {
        if (model == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            model.writeToParcel(out, 0);
        }
    }

    /**
     * Reads back what writeToParcel wrote, through the static CREATOR of cls.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() == 0) {
            return null;
        }
        try {
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) cls.getField("CREATOR").get(null);
            return creator.createFromParcel(in);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName() + " has no CREATOR", e);
        }
    }
}
