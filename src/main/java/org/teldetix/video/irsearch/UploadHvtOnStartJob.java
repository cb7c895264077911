package org.teldetix.video.irsearch;

import org.teldetix.video.jobmanager.PlayerJob;
import logging.AppLogger;
import debug.DebugConfig;

/**
 * Background job that sends the start report and then retries stored failures.
 */
public class UploadHvtOnStartJob extends PlayerJob {

    private static final String TAG = "UploadHvtOnStartJob";
    
    private final int mEndTime;
    /**
     * Transient, so the collector is not kept if the job is serialized.
     */
    private transient IRHvtCollect mIRHvtCollect;

    public UploadHvtOnStartJob(IRHvtCollect collect, int endTime) {
        super(1000);
        this.mEndTime = endTime;
        this.mIRHvtCollect = collect;
    }

    @Override
    public Object onRun(Object ... objects) throws Throwable {
        if (DebugConfig.isDebug) {
            AppLogger.log(TAG, "irsearch ==>> begin to uploadHvtOnStart.");
        }
        // mEndTime is sent as the len value of the start report.
        mIRHvtCollect.sendStartRequest(mEndTime);
        return null;
    }

    @Override
    public void onPostExecutor(Object result) {
    }
}
