package http2;

/**
 * 重试策略: how many times a failed upload request is retried, and how long to wait before each
 * retry (exponential backoff from the base delay, capped at the maximum delay).
 */
public class RetryPolicy {

    private static final int DEFAULT_MAX_RETRIES = 3;

    private static final long DEFAULT_BASE_DELAY = 100L;

    private static final long DEFAULT_MAX_DELAY = 20_000L;

    private final int maxRetries;

    private final long baseDelay;

    private final long maxDelay;

    public RetryPolicy() {
        this(DEFAULT_MAX_RETRIES, DEFAULT_BASE_DELAY, DEFAULT_MAX_DELAY);
    }

    public RetryPolicy(int maxRetries, long baseDelay, long maxDelay) {
        this.maxRetries = maxRetries;
        this.baseDelay = baseDelay;
        this.maxDelay = maxDelay;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getBaseDelay() {
        return baseDelay;
    }

    public long getMaxDelay() {
        return maxDelay;
    }

    /**
     * The wait before retry number {@code retries} (0 for the first retry): the base delay doubled
     * once per earlier retry, never more than the maximum delay.
     */
    public long computeDelay(Throwable cause, int retries) {
        long delay = baseDelay << Math.min(Math.max(retries, 0), 30);
        return Math.min(delay, maxDelay);
    }
}
