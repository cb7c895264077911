/*
 * Plain mutable pair of a wait time and an execution time, created empty or through the two-value
 * constructor.
 */
package org.velreren.basecore.jobquequ.monitor;

public class JobTimeInfo {
    private long waitTime;
    private long excuteTime;

    /**
     * Leaves both times at their default of 0 until the setters are called.
     */
    public JobTimeInfo() {
    }

    public JobTimeInfo(long waitTime, long excuteTime) {
        this.waitTime = waitTime;
        this.excuteTime = excuteTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getExcuteTime() {
        return excuteTime;
    }

    public void setExcuteTime(long excuteTime) {
        this.excuteTime = excuteTime;
    }
}
