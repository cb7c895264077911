/*
 * Receives camera events and routes them into the session reached through task.openTask.session.
 * Command JSON goes to dispatchCommand. Each frame raises renderFrameCount under fpsLock, is
 * written to frameBuffer and wakes the detection handler. Stats JSON triggers
 * updateCameraRenderParams when its event is camera_changed, and is then passed to the session
 * callback.
 */
package com.iqiyi.videoar.video_ar_sdk;

import org.json.JSONException;
import org.json.JSONObject;

class CameraEventForwarder implements ICamera.ICameraCallback{
    CameraRestartTask task = null;
    CameraEventForwarder(CameraRestartTask t)
    {
        task = t;
    }

    @Override
    public void OnCommand(String json)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("command"))
            {
                String command = jsonObj.getString("command");
                // The whole original JSON travels with the extracted command, so dispatchCommand
                // can read any extra fields; a payload without a command field is silently
                // dropped.
                task.openTask.session.dispatchCommand(command, json);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean OnGotFrame(byte[] data, String stats) {
        // The counter is guarded by fpsLock because this callback runs on the camera's thread
        // while other code reads the same count.
        synchronized (task.openTask.session.fpsLock)
        {
            task.openTask.session.renderFrameCount += 1;
        }

        task.openTask.session.frameBuffer.write(data, stats);

        // A detection message is sent only when none is already queued, so a burst of frames wakes
        // the handler once instead of queueing one message per frame.
        if (task.openTask.session.detectHandler != null && !task.openTask.session.detectHandler.hasMessages(1234)) {
            task.openTask.session.detectHandler.sendEmptyMessage(1234);
        }
        return true;
    }

    @Override
    public void OnStats(String stats)
    {
        try
        {
            JSONObject json = new JSONObject(stats);
            if (json.has("event") && json.getString("event").equals("camera_changed"))
            {
                task.openTask.session.updateCameraRenderParams();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Runs even when the stats string fails to parse, since the catch covers only the parse
        // and the camera_changed check.
        task.openTask.session.callback.OnStats(stats);
    }
}
