package imageloader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends an image request again when it fails with an I/O error, up to maxRetry more times; the
 * last error is thrown when every try failed. A canceled call is not tried again.
 */
public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";

    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = Math.max(0, maxRetry);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException last = null;
        for (int attempt = 0; attempt <= maxRetry; attempt++) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
                if (chain.call().isCanceled()) {
                    break;
                }
                ImageLogger.logDebug(TAG, "attempt ", attempt + 1, " failed for ", request.url(), ": ", e);
            }
        }
        throw last;
    }
}
