/*
 * Handles stats from the render module. A preview_texture_changed message restarts an active
 * camera preview with the session's stored presets and reattaches the frame listener to the render
 * module's current surface texture. Any other message goes to the session callback when one is
 * set.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.graphics.SurfaceTexture;

import org.json.JSONException;
import org.json.JSONObject;

class PreviewTextureListener implements RenderModule.StatsListener{
    CameraRestartTask task = null;
    PreviewTextureListener(CameraRestartTask task)
    {
        this.task = task;
    }

    @Override
    public void OnStats(String retValue) {
        try
        {
            JSONObject json = new JSONObject(retValue);
            if (json.has("preview_texture_changed")) {
                // restart the camera preview on the new texture
                if (task.openTask.session.camera.IsPreviewing())
                {
                    task.openTask.session.camera.StopPreview();
                    SurfaceTexture previewTexture = task.openTask.session.renderModule.getSurfaceTexture();
                    // startPreview reuses the last stored previewPreset, and its result is only
                    // logged; the frame listener is attached whether or not the restart succeeded.
                    boolean ret = task.openTask.session.startPreview(task.openTask.session.previewPreset);
                    LogUtil.LogI(task.openTask.session.logTag, "StartPreview in OnStats with retvalue :" + ret);
                    task.openTask.session.setFrameListener(previewTexture);
                }
            }
            else
            {
                if (task.openTask.session.callback != null)
                {
                    task.openTask.session.callback.OnStats(retValue);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
