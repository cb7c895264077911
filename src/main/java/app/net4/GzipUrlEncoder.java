/*
 * Compresses a string with gzip and makes the compressed bytes safe for a URL. The string is
 * encoded in the given charset, gzipped, mapped to text and then URL-encoded; null or empty input
 * is returned unchanged, and any IOException yields null.
 */
package app.net4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

public class GzipUrlEncoder {

    // gzip & urlencoder
    public static String gzipUrlEncode(String str, String encoding) {
        if (str == null || str.length() == 0) return str;
        String gzippedString = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding)); 
            gzip.close();
            // ISO-8859-1 maps each byte 0-255 to the char with the same code, so no compressed
            // byte is lost. URLEncoder then writes chars at or above 0x80 as two UTF-8 escapes,
            // for example byte 0x8B becomes %C2%8B.
            gzippedString = out.toString("ISO-8859-1");
            gzippedString = URLEncoder.encode(gzippedString, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            gzippedString = null;
        }

        return gzippedString;
    }

}
