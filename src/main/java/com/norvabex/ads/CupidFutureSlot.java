/*
 * Value holder for one upcoming ad slot: its start time, type and sequence id, each of which can
 * be changed after construction.
 */
package com.norvabex.ads;

public class CupidFutureSlot {
    // 广告结点的起播时间
    private long startTime;
    // 广告对应的type
    private int type;
    // 广告对应的sequenceId
    private int sequenceId;

    public CupidFutureSlot(long startTime, int type, int sequenceId) {
        this.startTime = startTime;
        this.type = type;
        this.sequenceId = sequenceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    /**
     * Casts the long start time to int, which keeps only its low 32 bits, so a value above
     * Integer.MAX_VALUE comes back wrapped, often as a negative number.
     */
    public int getStartTimes() {
        return (int)startTime;
    }
}
