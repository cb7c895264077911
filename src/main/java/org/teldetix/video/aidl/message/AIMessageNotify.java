/*
 * Keeps a process-wide list of listeners and hands each JSON message to all of them in
 * registration order.
 */
package org.teldetix.video.aidl.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 短视频Activity 监听消息
 */
public class AIMessageNotify {

    private static AIMessageNotify instance;

    /**
     * This list is static but is created by the constructor, so it exists only after getInstance
     * has run once.
     */
    private static List<IAIMessageListener> listeners;

    private AIMessageNotify() {
        listeners = new ArrayList<>();
    }

    public static AIMessageNotify getInstance() {
        if (instance == null) {
            instance = new AIMessageNotify();
        }
        return instance;
    }

    public void registerMessageListener(IAIMessageListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    public void unRegisterMessageListener(IAIMessageListener listener) {
        listeners.remove(listener);
    }

    public void messageNotify(JSONObject jsonObject){
        for(IAIMessageListener listener:listeners){
            listener.notifyMessage(jsonObject);
        }
    }
}
