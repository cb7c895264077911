/*
 * Stores a boolean in a Parcel as one byte, 1 or 0, and reads it back; writing returns false for a
 * null parcel.
 */
package org.teldetix.video.qimo;

import android.os.Parcel;

public class ParcelTool {

    public static boolean writeBooleanToParcel(Parcel dest, boolean isOpenHigtTip) {
        if (dest != null) {
            dest.writeByte(isOpenHigtTip ? (byte) 1 : (byte) 0);
            return true;
        }
        return false;
    }

    /**
     * Any nonzero byte reads as true; a null parcel reads as false.
     */
    public static boolean readBooleanFromParcel(Parcel dest) {
        if (dest != null) {
            return (dest.readByte() != 0) ? true : false;
        }
        return false;
    }
}
