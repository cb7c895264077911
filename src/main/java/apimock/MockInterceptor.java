package apimock;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lanmetra.RequestParams;
import logging.LogHolder;
import org.velreren.net.Request;

/**
 * The network layer's hook for mocked API replies (a debug tool). Before a request is sent, each
 * registered listener may answer it with a mock; the first hit wins and the request never goes
 * out. After a mock has been delivered, the listeners are told, so they can record it.
 */
public class MockInterceptor {

    private static final String TAG = "MockInterceptor";

    private static final List<MockInterceptorListener> listeners = new CopyOnWriteArrayList<>();

    private MockInterceptor() {
    }

    /** Answers requests with mocks, and records the mocks that were delivered. */
    public interface MockInterceptorListener {

        /** A hit to serve a mock for this request, else {@link MockResult#miss()}. */
        MockResult intercept(RequestParams<?> params, Request<?> request) throws IOException;

        void recordRequest(MockResult result, RequestParams<?> params, Request<?> request, Object response,
                           long costMs);
    }

    /** Registering the same listener twice keeps one. */
    public static void addListener(MockInterceptorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(MockInterceptorListener listener) {
        listeners.remove(listener);
    }

    /**
     * The first listener's hit, or a miss when none hits. A listener that fails to read its mock
     * counts as a miss, so the request goes to the network.
     */
    public static MockResult match(RequestParams<?> params, Request<?> request) {
        for (MockInterceptorListener listener : listeners) {
            try {
                MockResult result = listener.intercept(params, request);
                if (result != null && result.isMocked()) {
                    return result;
                }
            } catch (IOException e) {
                LogHolder.error(TAG, "mock read failed: ", e.getMessage());
            }
        }
        return MockResult.miss();
    }

    /** Tells every listener about a delivered mock: the parsed response and the time it took. */
    public static void reportMockResult(MockResult result, RequestParams<?> params, Request<?> request,
                                        Object response, long costMs) {
        for (MockInterceptorListener listener : listeners) {
            listener.recordRequest(result, params, request, response, costMs);
        }
    }

    /**
     * Whether a request is mocked and, if so, the body to deliver, the delay before delivery (ms),
     * and where the mock came from (file, API id, variant id).
     */
    public static final class MockResult {

        private static final MockResult MISS = new MockResult(false, null, 0L, null, null, null);

        private final boolean mocked;
        private final String body;
        private final long delay;
        private final String filePath;
        private final String apiId;
        private final String variantId;

        private MockResult(boolean mocked, String body, long delay, String filePath, String apiId,
                           String variantId) {
            this.mocked = mocked;
            this.body = body;
            this.delay = delay;
            this.filePath = filePath;
            this.apiId = apiId;
            this.variantId = variantId;
        }

        public static MockResult miss() {
            return MISS;
        }

        public static MockResult hit(String body, long delayMs, String filePath, String apiId, String variantId) {
            return new MockResult(true, body == null ? "" : body, Math.max(0L, delayMs), filePath, apiId, variantId);
        }

        public boolean isMocked() {
            return mocked;
        }

        public String getBody() {
            return body;
        }

        public long getDelay() {
            return delay;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getApiId() {
            return apiId;
        }

        public String getVariantId() {
            return variantId;
        }
    }
}
