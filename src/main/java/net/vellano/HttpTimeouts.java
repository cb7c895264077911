package net.vellano;

import com.velreren.net.adapter.HttpRequest;

// Applies the app's common request settings to a request builder.
public abstract class HttpTimeouts {

    /**
     * All three timeouts are 20000 ms. Changing one leaves the others as they are.
     */
    public static <T> HttpRequest.aux<T> applyTimeouts(HttpRequest.aux<T> builder) {
        return builder.r(20000).v(20000).j(20000).e(false).s(1);
    }
}
