package parcel;

import android.os.Parcel;

/**
 * 以单个字节读写 boolean，0 为 false，非 0 为 true。
 * parcel 为 null 时不读写，直接返回 false。
 *
 * @see #writeBoolean
 * @see #readBoolean
 */
public class ParcelBooleans {

    /**
     * A null parcel reads as false without consuming a byte, so a caller cannot tell it apart from
     * a stored false.
     */
    public static boolean readBoolean(Parcel parcel) {
        if (parcel == null) return false;

        byte value = parcel.readByte();

        return value != 0;
    }

    public static boolean writeBoolean(Parcel parcel, boolean value) {
        if (parcel == null) return false;

        // Any non-zero byte reads back as true; writing exactly 1 or 0 keeps the round trip
        // stable.
        byte representation = (byte) (value ? 1 : 0);
        parcel.writeByte(representation);

        return true;
    }
}
