/*
 * Sends messages to the gateway, handles some message types on the device, and posts text to a
 * content filter, reporting outcomes through the listener. sendMessage passes each non-null
 * message to the gateway with a ValroViaResultCallback. handleLocally marks a message as handled
 * here, branches on its type, consults HistoryStore and HomeAiConfig, and calls MessageCallback
 * methods. The stored sessionId is added to every gateway request until resetSession clears it.
 * All requests share one Volley queue, which release stops.
 */
package com.iqiyi.homeai.core.internal.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.iqiyi.homeai.core.api.AiResult;
import com.iqiyi.homeai.core.api.RequestCallback;
import com.iqiyi.homeai.core.internal.HomeAiConfig;
import com.iqiyi.homeai.core.internal.history.HistoryStore;
import com.iqiyi.homeai.core.internal.session.SessionManager;
import com.iqiyi.homeai.core.internal.utils.LogUtils;
import com.velreren.valrovia.gateway.model.GatewayResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler {

    final Context appContext;
    private RequestQueue requestQueue;

    /**
     * Package-visible. An empty or null value means no session id goes into the request.
     */
    String sessionId;

    /**
     * May be null; every call on it is guarded.
     */
    MessageCallback listener;

    public MessageHandler(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(context);
    }

    public void setListener(MessageCallback listener) {
        this.listener = listener;
    }

    public void sendMessage(ValroViaMessage message) {

        // A null message is reported with error code -1 and is never sent.
        if (message == null) {
            if (listener != null) {
                listener.onMessageError(message, -1);
            }
            return;
        }

        sendToValroVia(message, new ValroViaResultCallback(this, message));
    }

    public void release() {
        // Stops the queue's dispatchers, so requests added afterwards are not processed unless the
        // queue is started again.
        requestQueue.stop();
    }

    final void handleLocally(ValroViaMessage message) {
        LogUtils.log("MessageHandler", "handle message on our own");

        message.markHandledLocally();
        // for messages handled by client

        if (message.getType() == 6) {
            // For type 6, when the app is not enabled the listener gets error -2 and nothing else
            // happens.
            if (!HomeAiConfig.isAppEnabled()) {
                if (listener != null) {
                    listener.onMessageError(message, -2);
                }
                return;
            }

            String content = message.getContent();
            HistoryStore store = HistoryStore.getInstance(appContext);
            // Non-empty content that is already in history makes the listener receive
            // onEnabled(false); otherwise no callback is made.
            if (!TextUtils.isEmpty(content) && store.hasRecord(content)) {
                if (listener != null) {
                    listener.onEnabled(false);
                }
            }
        } else if (message.getType() == 7) {
            // Type 7 goes to the content filter with status 3 as a non-client request. The request
            // is asynchronous, so the history removal below does not wait for it.
            sendToContentFilter(message, 3, false);

            if (HomeAiConfig.isHistoryEnabled()) {
                // 删除记录
                String content = message.getContent();
                if (!TextUtils.isEmpty(content)) {
                    HistoryStore.getInstance(appContext).removeRecord(content);
                }
            }
        } else if (message.getType() == 5) {
            String content = message.getContent();
            if (listener != null) {
                listener.onTextSent(content, 1, false);
            }
        } else if (message.getType() == 4) {
            // Type 4 reports the title to the listener but records the content in history.
            String title = message.getTitle();
            if (listener != null) {
                listener.onTextSent(title, 2, false);
            }
            if (HomeAiConfig.isHistoryEnabled()) {
                // 增加记录
                String content = message.getContent();
                HistoryStore.getInstance(appContext).addRecord(content);
            }
        } else if (message.getType() == 2) {
            String title = message.getTitle();
            if (listener != null) {
                listener.onTextSent(title, 3, false);
            }
        } else if (message.getType() == 3) {
            String title = message.getTitle();
            if (listener != null) {
                listener.onTextSent(title, 4, false);
            }
        } else if (listener != null) {
            // Any type not handled above gets error -4.
            listener.onMessageError(message, -4);
        }
    }

    public void sendToContentFilter(ValroViaMessage message, int haiStatus, boolean client) {
        LogUtils.log("PROFILE", "Send to Content Filter");

        String url;
        // The filter type id is 24 for the comic product and 100 otherwise; both go to the same
        // endpoint.
        if ("comic".equals(HomeAiConfig.getProductType())) {
            url = "https://filter.example/antispam_v2/detect?typeId=" + "24";
        } else {
            url = "https://filter.example/antispam_v2/detect?typeId=" + "100";
        }
        // haiStatus and client are passed through unchanged to both response listeners.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, url, message.toFilterJson(appContext),
                new ContentFilterSuccess(this, message, haiStatus, client),
                new ContentFilterError(this, message, haiStatus, client)
        );
        requestQueue.add(request);
    }

    private void sendToValroVia(ValroViaMessage message, ValueCallback<GatewayResponse> callback) {
        LogUtils.log("PROFILE", "Send to Home AI");

        JSONObject params = message.toRequestJson(appContext);

        // The session id is added only when it is set, so a request made before a session exists
        // goes without one.
        if (!TextUtils.isEmpty(sessionId)) {
            try {
                params.put("sessionid", sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LogUtils.log("MessageHandler", params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/apis/public/gateway/v1", params,
                new ValroViaSuccess(this, callback), new ValroViaError(this, callback));
        // The first attempt times out after 2500 ms. Volley adds timeout times the 1.0 multiplier
        // before retrying, so the single retry waits 5000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));
        requestQueue.add(request);
    }

    /**
     * Codes used in this class: -1 for a null message, -2 for app disabled, -4 for an unknown
     * type. requestId in onTextSent is 1, 2, 3 and 4 for types 5, 4, 2 and 3.
     */
    public interface MessageCallback {
        void onEnabled(boolean enabled);

        void onEnabledChanged(boolean enabled, int errCode);

        void onCode(int code);

        void onStatusChanged(int status);

        void onResult(AiResult result, int msgType, int requestId);

        void onMessageError(ValroViaMessage message, int errCode);

        void onText(String text);

        void onTextSent(String text, int requestId, boolean important);

        void onRequest(String question, String extra1, String extra2,
                       List<String> options, RequestCallback cb);
    }

    public void resetSession() {
        // Clears both the shared session and the local id, so the next gateway request carries no
        // session id.
        SessionManager.getInstance().clearSession();
        sessionId = "";
    }
}
