/*
 * Posts a CameraRestartTask to the session's camera handler and blocks the calling thread on
 * queueLock until that task notifies. When run returns, the camera swap has either finished or
 * failed.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.graphics.SurfaceTexture;

class CameraOpenTask implements Runnable{
    SurfaceTexture texture = null;
    ARSession.PreviewPresets presets;
    int width;
    int height;
    int cameraType = 0;
    ARSession session = null;

    CameraOpenTask(ARSession session, int cameraType, ARSession.PreviewPresets presets, int height, int width, SurfaceTexture texture) {
        this.session = session;
        this.cameraType = cameraType;
        this.presets = presets;
        this.height = height;
        this.width = width;
        this.texture = texture;
    }

    @Override
    public void run() {
        // The post happens while holding queueLock, and the restart task must take the same lock
        // to notify, so its notify cannot arrive before this wait has released the lock.
        synchronized (session.queueLock){
            session.cameraHandler.post(new CameraRestartTask(this));
            try
            {
                session.queueLock.wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();;
            }
        }
    }
}
