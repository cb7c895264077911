package net.vellano;

import com.velreren.net.adapter.HttpRequest;

// Applies the app's common request settings to a request builder.
public abstract class HttpTimeouts {

    /**
     * The connect and read timeouts are 20000 ms, with one retry. Changing one leaves the others as
     * they are.
     */
    public static <T> HttpRequest.RequestBuilder<T> applyTimeouts(HttpRequest.RequestBuilder<T> builder) {
        return builder.setMaxTimeout(20000).setReadTimeout(20000).setRetryCount(1);
    }
}
