/*
 * Holds one timed interval for a tag. Only the first start time and the first end time written are
 * kept, and markFinished turns them into a duration.
 */
package com.velreren.qyapm.agent.android.tracing;

public class Trace {
    private String tag = null;

    private long startTime = 0;
    private long endTime = 0;
    private long intervalTime = 0;

    private boolean finished = false;

    Trace(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }


    public void setStartTime(long startTime) {
        // Zero means unset, so any later start time is ignored until markFinished clears the
        // field.
        if (this.startTime == 0) {
            this.startTime = startTime;
        }
    }

    public void setEndTime(long endTime) {
        if (this.endTime == 0) {
            this.endTime = endTime;
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void markFinished() {
        this.finished = true;
        // For start 1000 and end 1250 the interval is 250. If either time was never set, the
        // interval is 0. Both times are then reset to zero.
        this.intervalTime = (this.endTime > 0 && this.startTime > 0) ? this.endTime - this.startTime : 0;
        this.endTime = 0;
        this.startTime = 0;
    }

    public long getIntervalTime() {
        return this.intervalTime;
    }

}
