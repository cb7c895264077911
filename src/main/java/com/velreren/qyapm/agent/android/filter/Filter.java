/*
 * Single check on an OkHttp request; the implementation shown returns true when the request should
 * be excluded.
 */
package com.velreren.qyapm.agent.android.filter;

import okhttp3.Request;

public interface Filter {
    boolean filter(Request request);
}
