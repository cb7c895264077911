package com.velreren.video.upload.util;

import android.webkit.MimeTypeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Helpers of the upload HTTP calls: the URL-encoded query of the request's parameters, and the
 * response body read as UTF-8 text.
 */
public class VCOPUtil {

    /**
     * "k1=v1&k2=v2" with UTF-8 URL encoding; empty for no parameters.
     */
    public static String ParamsConstructUrl(List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        return URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static String readstream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * MIME type of the file from its extension, e.g. "video/mp4" for "a.mp4";
     * "application/octet-stream" when the extension is missing or unknown.
     */
    public static String getMIMEType(String filePath) {
        String type = null;
        if (filePath != null) {
            int dot = filePath.lastIndexOf('.');
            if (dot >= 0 && dot < filePath.length() - 1) {
                String extension = filePath.substring(dot + 1).toLowerCase(java.util.Locale.US);
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        return type == null ? "application/octet-stream" : type;
    }

    /** Lower-case hex MD5 of the first length bytes of buffer. */
    public static String getMd5(byte[] buffer, int length) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer, 0, length);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Whether the two hex MD5 texts name the same digest (case ignored); false if either is empty. */
    public static boolean isSameMd5(String md5, String otherMd5) {
        return md5 != null && otherMd5 != null && md5.length() > 0 && md5.equalsIgnoreCase(otherMd5);
    }
}
