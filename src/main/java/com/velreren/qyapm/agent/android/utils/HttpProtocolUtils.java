/*
 * Small HTTP helpers: one uppercases a method name, keeping null as null; the other reads a
 * response's Content-Encoding header, giving an empty string when it is absent.
 */
package com.velreren.qyapm.agent.android.utils;

import okhttp3.Response;

public final class HttpProtocolUtils {

    private HttpProtocolUtils() {
    }

    public static String convertMethod(String method){
        return method == null ? null : method.toUpperCase();
    }

    public static String getCompressType(Response response) {
        String ret = response.header("Content-Encoding");
        return null == ret ? "" : ret;
    }

}
