package finance.request;

import com.velreren.net.adapter.HttpRequest;

import java.util.Map;

/**
 * Shared settings of the wallet and bank-card requests: the timeouts (in milliseconds) and retries
 * a request builder gets, and copying a caller's (already signed) parameter map into a builder.
 * Pay endpoints wait longer than the other finance endpoints and retry once unless told otherwise.
 */
public class FinanceRequestHelper {

    private static final int DEFAULT_TIMEOUT_MS = 10000;
    private static final int PAY_TIMEOUT_MS = 15000;
    private static final int PAY_RETRY_COUNT = 1;

    protected FinanceRequestHelper() {
    }

    public static <T> HttpRequest.RequestBuilder<T> applyDefaultTimeouts(HttpRequest.RequestBuilder<T> builder) {
        return builder.setMaxTimeout(DEFAULT_TIMEOUT_MS)
                .setReadTimeout(DEFAULT_TIMEOUT_MS);
    }

    public static <T> HttpRequest.RequestBuilder<T> applyPayTimeouts(HttpRequest.RequestBuilder<T> builder) {
        return applyPayTimeoutsWithRetry(builder, PAY_RETRY_COUNT);
    }

    /**
     * The pay timeouts with the given number of retries (0 for a call that must not be sent twice).
     */
    public static <T> HttpRequest.RequestBuilder<T> applyPayTimeoutsWithRetry(HttpRequest.RequestBuilder<T> builder, int retryCount) {
        return builder.setMaxTimeout(PAY_TIMEOUT_MS)
                .setReadTimeout(PAY_TIMEOUT_MS)
                .setRetryCount(retryCount);
    }

    /**
     * Adds every entry of the map as a request parameter; a null map adds nothing.
     */
    public static void addFinanceParams(Map<String, String> params, HttpRequest.RequestBuilder<?> builder) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Adds the caller's pay parameters (signed by the caller, "sign" included) to the request.
     */
    public static void addPayParams(Map<String, String> params, HttpRequest.RequestBuilder<?> builder) {
        addFinanceParams(params, builder);
    }
}
