/*
 * Holds player settings as read-only values along with several flags. The defaults are a timeout
 * of 3000, up to 10 retries, a limit of 50 and a delay of 0. isSuspended combines the paused and
 * forced flags.
 */
package app.playerconfig;

public class PlayerConfig {

    private int timeoutMillis = 3000;

    private int maxRetries = 10;

    private int limit = 50;

    private int delay = 0;

    private boolean active = false;

    private boolean forced;

    private boolean enabled;

    private long lastUpdateTime;

    private boolean paused = false;

    private boolean logEnabled;

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getLimit() {
        return limit;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getDelay() {
        return delay;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * @return true if paused or forced
     */
    public boolean isSuspended() {
        // Either flag alone is enough to suspend.
        return paused || forced;
    }
}
