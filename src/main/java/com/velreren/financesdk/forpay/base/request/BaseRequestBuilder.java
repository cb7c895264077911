/*
 * Shared helpers for pay request builders: one copies parameters into a builder, the other applies
 * fixed timeouts and a retry count and turns off automatic common parameters.
 */
package com.velreren.financesdk.forpay.base.request;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;
import com.velreren.net.adapter.HttpRequest;

import java.util.Map;
import java.util.Set;

public abstract class BaseRequestBuilder {
    public static final int PAY_RETRY_DEFAULT = 1;

    protected BaseRequestBuilder() {
    }

    protected static void addParams(Map<String, String> sourceParams, HttpRequest.Builder<? extends PayBaseModel> builder) {
        if (sourceParams == null) {
            return;
        }
        Set<Map.Entry<String, String>> entries = sourceParams.entrySet();

        for (Map.Entry<String, String> entry : entries) {
            // Entries with a null or empty value are dropped rather than sent as empty parameters.
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            builder.addParam(entry.getKey(), entry.getValue());
        }

    }

    public static <T extends PayBaseModel> HttpRequest.Builder<T> getCommonHttpRequest(HttpRequest.Builder<T> builder) {
        // All three timeouts use 20000 and the retry count is one; returns the same builder for
        // further chaining.
        return builder
                .readTimeout(20000)
                .writeTimeout(20000)
                .connectTimeout(20000)
                .autoAddCommonParams(false)
                .retryTime(PAY_RETRY_DEFAULT);
    }
}
