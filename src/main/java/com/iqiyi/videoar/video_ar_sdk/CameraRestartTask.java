/*
 * Tears down the session's current camera and builds a new one chosen by cameraType. Type 0 gives
 * a CameraModule; type 1 tries the reflectively loaded module and falls back to CameraModule with
 * cameraMode reset to 0. After Open it restores the previous camera position, stores the presets
 * and preview size on the session, and starts preview on the task's texture. On success it
 * reattaches face detection, resets focus and tracking state, and installs listener objects that
 * each hold this task to reach the session. On failure it clears the camera callback again.
 */
package com.iqiyi.videoar.video_ar_sdk;

import java.lang.reflect.Constructor;

/**
 * Runs on the camera handler thread; replaces the session camera and always notifies queueLock so
 * CameraOpenTask stops waiting.
 */
class CameraRestartTask implements Runnable{
    CameraOpenTask openTask = null;
    CameraRestartTask(CameraOpenTask task)
    {
        this.openTask = task;
    }

    @Override
    public void run() {
        // Face detection is unregistered first, under the manager's lock, so no detection callback
        // runs during the swap; it is registered again only after a successful StartPreview.
        synchronized (openTask.session.detectionManager) {
            openTask.session.detectionManager.unregisterCallback(openTask.session.faceDetectCallback);
        }

        // The old camera's position is read before Close so the new camera can be set to the same
        // position once it has opened.
        int position = openTask.session.camera.GetCameraPosition();

        openTask.session.camera.SetCallback(null);
        openTask.session.camera.StopPreview();
        openTask.session.camera.Close();
        openTask.session.camera = null;

        if (openTask.cameraType == 0) {
            openTask.session.camera = new CameraModule();
        } else if (openTask.cameraType == 1) {
            openTask.session.camera = null;

            // the SLAM camera module is optional and loaded by reflection
            try {
                LogUtil.LogI(openTask.session.logTag, "Try to find and load EvvivoModule");
                Class<?> cls = Class.forName("com.iqiyi.videoar.video_ar_sdk.slam.EvvivoModule", true, openTask.session.context.getClassLoader());
                Constructor<?> constructor = cls.getConstructor();
                Object tmpCameraModule = constructor.newInstance();
                openTask.session.camera = (ICamera) tmpCameraModule;

                LogUtil.LogI(openTask.session.logTag, "EvvivoModule: " + tmpCameraModule);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Catching Throwable means a missing class, a missing no-argument constructor and a
            // failed cast all end here with camera still null.
            if (openTask.session.camera == null) {
                LogUtil.LogI(openTask.session.logTag, "EvvivoModule load failed!");
                openTask.session.camera = new CameraModule();
                openTask.session.cameraMode = 0;
            }
        }

        // An Open failure still notifies queueLock before returning, since CameraOpenTask waits with
        // no timeout.
        if (!openTask.session.camera.Open(openTask.session.context))
        {
            synchronized (openTask.session.queueLock)
            {
                openTask.session.queueLock.notify();
            }
            return;
        }
        openTask.session.camera.setCameraPosition(position);
        openTask.session.previewPreset = openTask.presets;
        openTask.session.previewHeight = openTask.height;
        openTask.session.previewWidth = openTask.width;

        // The forwarder is installed before StartPreview so frames arriving as soon as preview
        // starts already reach the session.
        openTask.session.camera.SetCallback(new CameraEventForwarder(this));
        boolean ret = openTask.session.camera.StartPreview(openTask.texture, openTask.width, openTask.height);
        if (ret)
        {
            synchronized (openTask.session.detectionManager) {
                openTask.session.detectionManager.registerCallback(openTask.session.faceDetectCallback);
            }

            // Tracking state left over from the old camera is reset, so focus and face bookkeeping
            // start from zero for the new stream.
            openTask.session.previewing.set(true);
            openTask.session.focusSuspended = false;
            openTask.session.focusFrameCount = 0;
            openTask.session.faceCount = 0;
            openTask.session.handCount = 0;
            openTask.session.lastFaceId = -1;

            openTask.session.camera.SetLargeMotionCallback(new LargeMotionListener(this));

            openTask.session.renderModule.setStatsListener(new PreviewTextureListener(this));
            openTask.session.renderModule.setCallbackListener(new CommandResponder(this));

            openTask.session.setFrameListener(openTask.texture);
            if (openTask.session.renderView != null) {
                openTask.session.renderView.requestRender();
            }

            openTask.session.updateCameraRenderParams();
        }
        else {
            openTask.session.camera.SetCallback(null);
        }

        // Notified on both the StartPreview success and failure paths, which releases the thread
        // waiting in CameraOpenTask.run.
        synchronized (openTask.session.queueLock)
        {
            openTask.session.queueLock.notify();
        }

        LogUtil.LogI(openTask.session.logTag, "StartPreview retvalue :" + ret);
    }
}
