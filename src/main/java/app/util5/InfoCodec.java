package app.util5;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Codec of the info column of the page statistics tables: the record's info text is stored
 * Base64-encoded (UTF-8, no line breaks) and decoded when the row is read back.
 */
public final class InfoCodec {

    private InfoCodec() {
    }

    /** The info text as stored; "" for null. */
    public static String encode(String info) {
        if (info == null) {
            return "";
        }
        return Base64.encodeToString(info.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The info text of a stored value; "" when the value is not valid Base64. */
    public static String decode(String stored) {
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
