package tv.pps.module.player.utils;

import java.net.URLEncoder;

/**
 * URL-encoding of values the local server is started with.
 */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    /** The value URL-encoded in the given charset; null for a null value or an unknown charset. */
    public static String encode(String value, String charset) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, charset);
        } catch (Exception e) {
            return null;
        }
    }
}
