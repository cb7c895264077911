package com.velreren.video.upload.util;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
}
