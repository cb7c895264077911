/*
 * Answers render module callbacks. A JSON payload with a command field is passed, together with
 * the full payload, to the session's dispatchCommand, and that method's reply goes back to the
 * render module.
 */
package com.iqiyi.videoar.video_ar_sdk;

import org.json.JSONException;
import org.json.JSONObject;

class CommandResponder implements RenderModule.CallbackListener{
    CameraRestartTask task = null;
    CommandResponder(CameraRestartTask task)
    {
        this.task = task;
    }

    @Override
    public String OnStats(String retValue)
    {
        try
        {
            JSONObject json = new JSONObject(retValue);
            if (json.has("command"))
            {
                return task.openTask.session.dispatchCommand(json.getString("command"), retValue);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Returned both for payloads without a command field and for text that is not valid JSON.
        return "{}";
    }
}
