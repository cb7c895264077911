/*
 * Collects the actions recorded during a voice conversation and builds a "dialog" event for each
 * finished conversation, holding the device id, the time, the voice result's payload and those
 * actions. A result passed to setVoiceResult is held until the next one arrives, and is reported
 * then together with every action added since the last report. The event is sent only when
 * reportEnabled is true; it starts false, and no method here sets it.
 */
package com.iqiyi.homeai.core.internal.conversation;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.duersdk.voice.VoiceInterface;
import com.iqiyi.homeai.core.internal.HomeAiConfig;
import com.iqiyi.homeai.core.internal.utils.EventSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationTracker {

    private static volatile ConversationTracker instance;

    private Context appContext;
    private VoiceInterface.VoiceResult pendingResult;
    private List<ConversationAction> pendingActions = new ArrayList<>();

    private final RequestQueue requestQueue;

    private boolean reportEnabled = false;

    /**
     * Double-checked lazy creation; the volatile field makes the fully built tracker visible to
     * other threads. Only the first caller's context is kept.
     */
    public static ConversationTracker getInstance(Context context) {
        if(instance == null) {
            synchronized (ConversationTracker.class) {
                if(instance == null) {
                    instance = new ConversationTracker(context);
                }
            }
        }

        return instance;
    }

    public ConversationTracker(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        appContext = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(context);
    }

    public void reportConversation(VoiceInterface.VoiceResult result) {

        List<ConversationAction> actions;
        // Swapping in a fresh list under the lock lets addAction keep appending from other threads
        // while this report works on the old list alone.
        synchronized (this) {
            actions = pendingActions;
            pendingActions = new ArrayList<>();
        }


        JSONObject json = new JSONObject();
        try {
            json.put("deviceid", HomeAiConfig.getDeviceId(appContext));
            json.put("timestamp", System.currentTimeMillis());

            String duerResult = result.getDuerResult();
            // Throws JSONException when the result text is not a JSON object; the catch then
            // leaves the event without payload or actions.
            json.put("payload", new JSONObject(duerResult));

            JSONArray actionsJson = new JSONArray();
            if(actions != null) {
                for(ConversationAction action : actions) {
                    // Skips null actions, which addAction accepts.
                    if(action != null) {
                        actionsJson.put(action.toJson());
                    }
                }
            }
            json.put("actions", actionsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if(reportEnabled) {
            EventSender.getInstance(appContext).send("dialog", json);
        }
    }

    public synchronized void addAction(ConversationAction action) {
        pendingActions.add(action);
    }

    public void setVoiceResult(VoiceInterface.VoiceResult result) {
        // Reports the previous result, not the new one, so the latest conversation stays pending
        // until another result arrives; it is sent with whatever actions were added in the
        // meantime.
        if(pendingResult != null) {
            reportConversation(pendingResult);
        }

        pendingResult = result;
    }
}
