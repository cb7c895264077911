package org.teldetix.video.irsearch;

import org.teldetix.video.jobmanager.PlayerJob;

/**
 * Background job that sends the end report through the collector.
 */
public class UploadHvtOnEndJob extends PlayerJob {
    private final int mProgress;
    private final int mRealPlayTime;
    private final int mEndTime;
    /**
     * Transient, so the collector is not kept if the job is serialized; onRun then does nothing.
     */
    private transient IRHvtCollect mIRHvtCollect;

    protected UploadHvtOnEndJob(IRHvtCollect collect, int progress, int realPlayTime, int endTime) {
        super(1000);
        this.mProgress = progress;
        this.mRealPlayTime = realPlayTime;
        this.mEndTime = endTime;
        this.mIRHvtCollect = collect;
    }

    @Override
    public Object onRun(Object[] params) throws Throwable {
        if (mIRHvtCollect != null) {
            mIRHvtCollect.sendEndRequest(mProgress, mRealPlayTime, mEndTime);
        }
        return null;
    }
}
