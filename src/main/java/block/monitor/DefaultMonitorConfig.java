/*
 * Fixed-threshold MonitorConfig whose enabled flag can be switched off later and whose sample
 * interval is derived from the threshold.
 */
package block.monitor;

public class DefaultMonitorConfig implements MonitorConfig {

    private int threshold;
    private boolean enabled;

    public DefaultMonitorConfig(int threshold, boolean enabled) {
        this.threshold = threshold;
        this.enabled = enabled;
    }

    @Override
    public int getThreshold() {
        return threshold;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getSampleInterval() {
        // 80 percent of the threshold, truncated: 2000 gives 1600, and 5 gives 4.
        return (int) (threshold * 0.8f);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
