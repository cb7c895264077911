/*
 * Estimates the byte size of an OkHttp request from its request line, its headers, a blank line
 * and the declared body length, returning 0 if anything throws.
 */
package com.velreren.qyapm.agent.android.utils;

import okhttp3.Headers;
import okhttp3.Request;

public class RequestUtils {

    public static long getRequestLen(Request request) {
        long requestLength = 0;
        try {
            //Request-Line
            String querystr = request.url().url().getQuery();
            // Example: GET with path /a, query x=1 and scheme https gives 3+1+2+1+3+1+5+5 = 21;
            // with no query, the length 1 of "/" stands in for it.
            long len = request.method().length() + " ".length() + request.url().url().getPath().length() + "?".length()
                    + (querystr != null?querystr.length() : "/".length()) + " ".length() + request.url().scheme().length() + "/1.1\n".length();

            //Header
            Headers headers = request.headers();
            for (int i=0;i<headers.size();i++) {
                len += headers.name(i).length() + ": ".length() + headers.value(i).length() + "\n".length();
            }

            len += "\n".length();

            //Body
            if (request.body() != null) {
                // contentLength is -1 when unknown, so it is clamped to 0.
                len += Math.max(0L, request.body().contentLength());
            }
            requestLength = len;
        } catch (Exception e) {
            // length stays 0 if anything fails
        }
        return requestLength;
    }

}
