package com.iqiyi.video.download.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 for the download records (the setting log is kept Base64-encoded).
 */
public final class Base64Util {

    private Base64Util() {
    }

    /** The text that the Base64 string encodes, read in the given charset. */
    public static String decode(String base64, String charset) throws UnsupportedEncodingException {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        return new String(Base64.decode(base64, Base64.DEFAULT), charset);
    }
}
