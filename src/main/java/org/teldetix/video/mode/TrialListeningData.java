package org.teldetix.video.mode;

/**
 * One trial-listening span of a video, as the play response lists it: its type (0 is the span
 * that ends the trial) and its start and end times.
 */
public class TrialListeningData {
    private final int mTryListenType;
    public final int mTryListenStartTime;
    public final int mTryListenEndTime;

    public TrialListeningData(int type, int startTime, int endTime) {
        mTryListenType = type;
        mTryListenStartTime = startTime;
        mTryListenEndTime = endTime;
    }

    public int getTryListenType() {
        return mTryListenType;
    }
}
