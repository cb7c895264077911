/*
 * Converts a response body to a String according to an encoding code. Code 2 inflates gzip data
 * through gunzip, and null or empty input returns an empty string. Decompression errors surface to
 * the caller as IOException.
 */
package com.iqiyi.ares;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class ResponseDecoder {
    public static String decode(byte[] response, int encoding) throws IOException {
        if ((response != null) && (response.length != 0)) {
            switch (encoding) {
                case 1: // plain
                    return "";
                case 2: // gzip
                    return gunzip(response);
            }
        }
        return "";
    }

    private static String gunzip(byte[] compressed) throws IOException {
        if ((compressed == null) || (compressed.length <= 0)) {
            return "";
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressed);
        InputStream ungzip = new GZIPInputStream(in);
        try {
            byte[] buffer = new byte[4096];
            int offset = 0;
            // read returns -1 only at end of stream, so each pass copies up to 4096 bytes until
            // the data runs out; a corrupt stream throws IOException instead.
            while ((offset = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            // toString decodes the bytes with the platform default charset.
            return out.toString();
        } finally {
            // Closing in finally releases the gzip stream's inflater even when read throws.
            ungzip.close();
        }
    }
}
