/*
 * Maintains one WebSocket link to a remote debug tool and routes its messages to handlers
 * registered by key. connect opens the socket. On open the client marks itself connected and sends
 * a register frame carrying the token; on close it clears that state and finishes the current web
 * container. Each incoming message's "type" selects a handler, whose returned string is sent back
 * as a reply tied to the incoming frame number. All outgoing messages share one JSON envelope of
 * frame, action object, transparent and device fields.
 */
package app.quanoren;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCore;

import http.resource.HttpHost;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import websocket.SocketClient;

public class QuanoRenClient {
    private static final String TAG = QuanoRenClient.class.getName();
    /**
     * Set only by the socket callbacks; it guards connect and gates the DebugSettings senders.
     */
    private boolean connected = false;
    private SocketClient socketClient;

    private HashMap<String, MessageHandler2> handlers = new HashMap<>();
    private QYWebviewCore webview;
    /**
     * Counter for unsolicited messages. Each send* call uses it and then increments it, and
     * sendMessage adds one, so the first such frame is 100001.
     */
    private int nextFrame = 100000;

    static String getTag() {
        return TAG;
    }

    /**
     * Opens the debug socket and registers with the given token once connected.
     */
    public static void connect(String url, final String token) {
        // A malformed URL is logged and ends the call before any state changes.
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            Log.e(TAG, "mal formed uri", e);
            return;
        }
        // An open session is kept as is; connected turns true only in onOpen.
        if (InstanceHolder.INSTANCE.connected) {
            return;
        }
        InstanceHolder.INSTANCE.socketClient = new SocketClient(uri) {

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e(getTag(), "debug tool closed!");
                InstanceHolder.INSTANCE.connected = false;
                // Clearing the state lets a later connect call create a fresh client.
                InstanceHolder.INSTANCE.webview = null;
                Activity activity = QYWebContainer.getCurrentContainer();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(getTag(), e.getMessage());
            }

            @Override
            public void onMessage(String message) {
                Log.e(getTag(), message);
                FrameMessage m = new FrameMessage();
                try {
                    // Replies from the tool carry "ret_frame" and are ignored. The test is on the
                    // raw text, so any message containing that word is skipped.
                    if (!message.contains("ret_frame")) {
                        JSONObject json = new JSONObject(message);
                        m.frame = json.getInt("frame");
                        m.desc = json.optString("desc");
                        m.action = json.getString("type");
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    // On a parse error, m keeps whatever fields were set so far. If "type" was not
                    // read, action stays null and no handler matches, because registerHandler
                    // never stores a null or empty key.
                    Log.e(getTag(), "server json format error", e);
                }
                if (InstanceHolder.INSTANCE.handlers.containsKey(m.action)) {
                    // The handler gets the whole raw message, not just the parsed fields.
                    String result = InstanceHolder.INSTANCE.handlers.get(m.action).handle(message);
                    // Example: an incoming frame 7 produces a reply with frame 8 and ret_frame 7.
                    InstanceHolder.INSTANCE.sendResult(result, m.frame);
                }

            }

            @Override
            public void onOpen(HttpHost hd) {
                Log.e(getTag(), "debug tool connected!");
                InstanceHolder.INSTANCE.connected = true;
                InstanceHolder.INSTANCE.register(token);
            }
        };
        InstanceHolder.INSTANCE.socketClient.connect();
    }

    public static QuanoRenClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void sendResult(String result, int receivedFrameIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("frame", receivedFrameIndex + 1);
            json.put("ret_frame", receivedFrameIndex);
            JSONObject state = new JSONObject();
            state.put("result", result);
            state.put("success", true);
            state.put("action", "result");
            json.put("action", state);
            // transparent is 0 for replies and messages, and 1 only for the register frame.
            json.put("transparent", 0);
            json.put("device", 1);
        } catch (JSONException e) {
            Log.e(TAG, "format error result", e);
            return;
        }
        String jsonString = json.toString();
        Log.e(TAG, "send: " + jsonString);
        socketClient.send(jsonString);
    }

    /**
     * Sent once per opened connection, as frame 0.
     */
    private void register(String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("frame", 0);
            json.put("transparent", 1);
            json.put("device", 1);
            JSONObject account = new JSONObject();
            account.put("type", "register");
            account.put("token", token);
            json.put("action", account);
        } catch (JSONException e) {
            // A failure here is only logged; whatever fields were added are still sent.
            Log.e(TAG, "error json parsing", e);
        }
        String jsonString = json.toString();
        Log.e(TAG, "send: " + jsonString);
        socketClient.send(jsonString);
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendConsole(String msg) {
        sendMessage("console", msg, nextFrame++);
    }

    public void sendNativeCallback(String msg) {
        sendMessage("nativeCallback", msg, nextFrame++);
    }

    public void sendUrl(String msg) {
        sendMessage("url", msg, nextFrame++);
    }

    public void sendWebPageInfo(String msg) {
        sendMessage("webPageInfo", msg, nextFrame++);
    }

    /**
     * Null handlers and null or empty keys are ignored; a repeated key replaces the earlier
     * handler.
     */
    public void registerHandler(String key, MessageHandler2 handler) {
        if (handler != null && !TextUtils.isEmpty(key)) {
            handlers.put(key, handler);
        }
    }

    /**
     * The frame written is the given index plus one. connect must have run first so that
     * socketClient is set.
     */
    public void sendMessage(String action, String message, int needSendToClientFrameIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("frame", needSendToClientFrameIndex + 1);
            JSONObject messageObj = new JSONObject();
            messageObj.put("message", message);
            messageObj.put("success", true);
            messageObj.put("action", action);
            json.put("action", messageObj);
            json.put("transparent", 0);
            json.put("device", 1);
        } catch (JSONException e) {
            Log.e(TAG, "format error result", e);
            return;
        }
        String jsonString = json.toString();
        Log.e(TAG, "send: " + jsonString);
        socketClient.send(jsonString);
    }

    /**
     * Holder idiom: class initialization creates the single instance the first time it is used.
     */
    private static class InstanceHolder {
        private static final QuanoRenClient INSTANCE = new QuanoRenClient();
    }

    /**
     * Filled from an incoming message's "type", "desc" and "frame" fields.
     */
    public static class FrameMessage {
        String action;
        String desc;
        int frame;
    }

    public interface MessageHandler2 {
        /**
         * @return the result that is sent back to the client
         */
        String handle(String msg);
    }
}
