package org.velreren.basecore.jobquequ;

/**
 * Sizing of the job consumers (SafeJobConsumerExecutor): how many jobs one consumer thread may
 * have waiting before another is started (load factor), the least and most consumer threads, and
 * how long, in seconds, an idle consumer waits for a job before it ends.
 */
public class Configuration {

    public static final int DEFAULT_LOAD_FACTOR = 3;
    public static final int DEFAULT_MIN_CONSUMER_COUNT = 0;
    public static final int DEFAULT_MAX_CONSUMER_COUNT = 5;
    public static final int DEFAULT_CONSUMER_KEEP_ALIVE = 15;

    private final int loadFactor = DEFAULT_LOAD_FACTOR;
    private final int minConsumerCount = DEFAULT_MIN_CONSUMER_COUNT;
    private final int maxConsumerCount = DEFAULT_MAX_CONSUMER_COUNT;
    private final int consumerKeepAlive = DEFAULT_CONSUMER_KEEP_ALIVE;

    public int getLoadFactor() {
        return loadFactor;
    }

    public int getMinConsumerCount() {
        return minConsumerCount;
    }

    public int getMaxConsumerCount() {
        return maxConsumerCount;
    }

    public int getConsumerKeepAlive() {
        return consumerKeepAlive;
    }
}
