/*
 * Starts at a zero fail rate and reports rates below 0.3 as 0: 2 failures in 10 read as 0, 3 in 10
 * as 0.3.
 */
package send.policy;

/**
 * <pre>
 *       作用：故障率低于0.3时，此跟踪器的故障率视为0。
 * </pre>
 */

public class FloorFailRateTracker extends FailRateTracker {
    private long lastTime = 0;

    public FloorFailRateTracker(int priority, String name) {
        super(priority, name);
        failRate = 0;
    }

    @Override
    public float getFailRate() {
        if (failRate < 0.3f) {
            return 0;
        }

        return failRate;
    }
}
