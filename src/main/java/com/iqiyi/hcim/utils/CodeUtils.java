/*
 * Small helpers for null checks, quiet closing of streams and draining an InputStream into bytes
 * or text; both readers close the stream they are given.
 */
package com.iqiyi.hcim.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CodeUtils {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    /**
     * An IOException on close is printed and swallowed; null is ignored.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; on an IOException it returns null instead
     * of partial data.
     */
    public static byte[] parseInputStream2ByteArray(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(baos);
            closeStream(is);
        }
        return null;
    }

    public static String parseInputStream2String(InputStream is) {
        return parseInputStream2String(is, null);
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

    /**
     * A null or empty charset uses the platform default. Each line gets "\n" appended, so "a\r\nb"
     * becomes "a\nb\n". On an IOException, including an unsupported charset name, the text read so
     * far is returned, which is "" if nothing was read.
     */
    public static String parseInputStream2String(InputStream is, String charsetName) {
        if (is == null) {
            return null;
        }
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line = "";
        try {
            if (TextUtils.isEmpty(charsetName)) {
                br = new BufferedReader(new InputStreamReader(is));
            } else {
                br = new BufferedReader(new InputStreamReader(is, charsetName));
            }
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(br);
            closeStream(is);
        }
        return sb.toString();
    }
}
