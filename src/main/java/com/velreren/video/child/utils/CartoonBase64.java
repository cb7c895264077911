/*
 * Converts between bytes and standard Base64 text, using the 64-character table and '=' padding.
 * encode packs each three bytes into a 24-bit int and emits four 6-bit table indexes, then pads a
 * one- or two-byte tail. The public decode gathers the output of the private stream decoder into a
 * memory buffer, and that decoder maps characters back through charToValue.
 */
package com.velreren.video.child.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 标准Base64编解码
 */
public class CartoonBase64 {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);
        int end = len - 3;
        int i = start;
        // The loop runs while three whole bytes remain. For "Man" (0x4D 0x61 0x6E), d is 0x4D616E,
        // whose 6-bit groups 19, 22, 5 and 46 give "TWFu".
        while (i <= end) {
            int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8)
                    | (data[i + 2] & 0x0ff);
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append(ALPHABET[d & 0x3f]);
            i += 3;
        }
        // After the loop, i points at the leftover bytes. With 5 bytes the loop stops at i = 3,
        // leaving two, which give three characters and one '='. With 4 bytes one byte is left,
        // giving two characters and "==". Empty input produces an empty string.
        if (i == start + len - 2) {
            int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8);
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = ((data[i] & 0x0ff) << 16);
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append("==");
        }

        return buf.toString();
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decode(s, bos);
        } catch (IOException e) {
            // Any stream failure becomes an unchecked exception that does not carry the original
            // cause.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    /**
     * Maps a table character to its 6-bit value. '=' counts as zero so that padded groups still
     * combine, and any other character throws.
     */
    private static int charToValue(char c) {
        if (c >= 'A' && c <= 'Z')
            return (c - 65);
        else if (c >= 'a' && c <= 'z')
            return (c - 97) + 26;
        else if (c >= '0' && c <= '9')
            return (c - 48) + 26 + 26;
        else
            switch (c) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
    }

    private static void decode(String s, OutputStream os) throws IOException {
        int i = 0;
        int len = s.length();
        do {
            // Skip any whitespace
            while (i < len && s.charAt(i) <= ' ')
                i++;
            // The loop above skips whitespace and control characters (anything up to space) before
            // each four-character group, so line-broken input decodes. Reaching the end here stops
            // decoding, which also covers empty input.
            if (i == len)
                break;
            int tri = (charToValue(s.charAt(i)) << 18)
                    + (charToValue(s.charAt(i + 1)) << 12)
                    + (charToValue(s.charAt(i + 2)) << 6)
                    + (charToValue(s.charAt(i + 3)));
            os.write((tri >> 16) & 255);
            // A '=' in the third or fourth slot marks the last group, so only one or two bytes of
            // it are written before decoding stops.
            if (s.charAt(i + 2) == '=')
                break;
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=')
                break;
            os.write(tri & 255);
            i += 4;
        } while (true);
    }
}
