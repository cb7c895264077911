/*
 * Describes one HTTP call, built through Builder, and runs it either on the calling thread with
 * execute or on the shared executor with sendAsync. execute hands the request to
 * RequestExecutor.executeWithRetry, stamps the total elapsed time of all attempts onto the
 * response, and passes the response to the callback on that same thread. Fields are
 * package-private so RequestExecutor reads them directly.
 */
package network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.norvabex.ads.internal.common.Logger;

import app.common.Base64GzipCodec;
import executor2.ExecutorHolder;

public class HttpRequest {
    public static Builder builder() {
        return new Builder();
    }

    public void sendAsync() {
        ExecutorHolder.getExecutor().execute(this::execute);
    }

    public void execute() {
        Logger.logDebugWithArgs("a71_request", hashCode(), url, "begin request.");
        long startTime = SystemClock.elapsedRealtime();
        HttpResponse response = RequestExecutor.executeWithRetry(this);
        response.totalDuration = SystemClock.elapsedRealtime() - startTime;
        Logger.logDebugWithArgs("a71_request", hashCode(), "end request.", response);
        // Without a callback the response is dropped, because execute itself returns nothing.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public interface ResponseListener {
        void onResponse(HttpResponse response);
    }

    String url;
    String method;
    byte[] body;
    boolean gzipBody;
    boolean appendRequestSeq;
    boolean appendTimestamp;
    boolean retryOnError;
    /**
     * Total number of attempts, not extra retries: 2 means at most two tries.
     */
    int retryCount;
    String contentType;
    /**
     * Per-attempt timeouts in milliseconds. Attempt n uses entry n-1, and later attempts reuse the
     * last entry.
     */
    int[] timeouts;
    ResponseListener callback;

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        callback = builder.callback;
        body = builder.body;
        timeouts = builder.timeouts;
        contentType = builder.contentType;
        gzipBody = builder.gzipBody;
        retryOnError = builder.retryOnError;
        appendRequestSeq = builder.appendRequestSeq;
        appendTimestamp = builder.appendTimestamp;
        retryCount = builder.retryCount;
    }

    /**
     * Defaults are GET, a form-urlencoded UTF-8 content type, two attempts, retryOnError on, no
     * gzip and no URL suffixes.
     */
    public static final class Builder {
        private String url;
        private boolean gzipBody = false;
        private boolean appendRequestSeq = false;
        private boolean appendTimestamp = false;
        private boolean retryOnError = true;
        private int retryCount = 2;
        private ResponseListener callback;
        private byte[] body;
        private int[] timeouts;
        private String method = "GET";
        private String contentType = "application/x-www-form-urlencoded; charset=UTF-8";

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public Builder setBody(String body) {
            // A null or empty string leaves any earlier body in place. A conversion failure is
            // logged and also keeps the earlier body.
            if (TextUtils.isEmpty(body)) return this;
            try {
                this.body = Base64GzipCodec.toUtf8Bytes(body);
            } catch (Exception e) {
                Logger.logErrorWithThrowable("set body error.", e);
            }
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setAppendRequestSeq(boolean appendRequestSeq) {
            this.appendRequestSeq = appendRequestSeq;
            return this;
        }

        public Builder setCallback(ResponseListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTimeouts(int[] timeouts) {
            // The array is kept by reference, so changing it after build alters the timeouts the
            // request will use.
            this.timeouts = timeouts;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
