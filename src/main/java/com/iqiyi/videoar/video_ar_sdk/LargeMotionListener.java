/*
 * On a large camera motion, and only in ContinuousAuto focus mode, reactivates continuous
 * autofocus and clears focusSuspended and focusFrameCount so focus tracking starts over.
 */
package com.iqiyi.videoar.video_ar_sdk;

class LargeMotionListener implements ICamera.ILargeMotion{
    CameraRestartTask task = null;
    LargeMotionListener(CameraRestartTask task)
    {
        this.task = task;
    }

    @Override
    public void OnLargeMotion()
    {
        if (task.openTask.session.focusMode == ARSession.FocusMode.ContinuousAuto) {
            task.openTask.session.activeCameraContinuousAuto();
            task.openTask.session.focusSuspended = false;
            task.openTask.session.focusFrameCount = 0;
        }
    }
}
