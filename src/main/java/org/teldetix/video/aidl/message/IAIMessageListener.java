/*
 * Callback through which AIMessageNotify delivers each JSON message.
 */
package org.teldetix.video.aidl.message;

import org.json.JSONObject;

/**
 * @Description 监听短视频Activity
 */
public interface IAIMessageListener {

    void notifyMessage(JSONObject message);
}
