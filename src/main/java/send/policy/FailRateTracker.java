/*
 * Records the recent outcomes of one send policy in a ten-slot ring buffer and takes their mean as
 * the fail rate, where a stored 1 counts as a failure and 0 as a success. The rate starts at 1 and
 * is recomputed only once four samples exist. compareTo orders trackers by that rate, then by
 * priority; addData and reset are synchronized on the tracker.
 */
package send.policy;

import java.util.Arrays;

import org.velreren.net.NetLog;

/**
 * <pre>
 *       作用：故障率跟踪器。
 * </pre>
 */

public class FailRateTracker implements Comparable<FailRateTracker> {
    private String name;
    private int priority;

    private byte[] history;
    private int writeIndex = 0;
    private int sampleCount = 0;

    protected float failRate = 1;

    public FailRateTracker(int priority, String name) {
        this.name = name;
        this.priority = priority;
        this.history = new byte[10];
    }

    /**
     * 重新计算故障率。
     */
    private void recalculateFailRate() {
        if (sampleCount < 4) {
            return;
        }

        float sum = 0;
        for (int i = 1; i <= sampleCount; i++) {
            // Walks back from the newest entry, and adding 10 keeps the index non-negative when
            // writeIndex is small; samples 1, 0, 0, 1 give sum 2 over 4, a rate of 0.5.
            sum += history[(writeIndex - i + 10) % 10];
        }

        failRate = 1.f * sum / sampleCount;
        NetLog.log("%s fail rate : %f, sum : %f, total : %d", name, failRate, sum, sampleCount);
    }

    /**
     * 添加一条请求的结果。
     *
     * @param isSuccess 请求结果，计入故障率（1 为失败，0 为成功）。
     */
    public synchronized void addData(byte isSuccess) {
        NetLog.log("%s addData %d", name, isSuccess);
        // The count caps at 10, after which each write overwrites the oldest slot.
        sampleCount = sampleCount < 10 ? sampleCount + 1 : sampleCount;

        history[writeIndex] = isSuccess;
        writeIndex = (writeIndex + 1) % 10;

        recalculateFailRate();
    }

    @Override
    public int compareTo(FailRateTracker failRateTracker) {
        if (getFailRate() < failRateTracker.getFailRate()) {
            return -1;
        } else if (getFailRate() > failRateTracker.getFailRate()) {
            return 1;
        }
        //对故障率相同的策略，按照其被调度的优先级顺序判断大小。
        return priority - failRateTracker.priority;
    }

    /**
     * 获取当前故障率。
     */
    public float getFailRate() {
        return failRate;
    }

    /**
     * writeIndex is kept, and the given rate holds until sampleCount reaches 4 again: after
     * reset(0, 0, 2) and two addData(1) calls, the last four slots hold 1, 1, 0, 0, giving 0.5.
     */
    public synchronized void reset(float failRate, byte isSuccess, int sampleCount) {
        this.failRate = failRate;
        this.sampleCount = sampleCount;

        Arrays.fill(this.history, isSuccess);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("failRate = ").append(getFailRate()).append(";")
                .append("priority = ").append(priority);
        return buffer.toString();
    }
}
