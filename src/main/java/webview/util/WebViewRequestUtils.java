package webview.util;

import android.os.Bundle;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;

/**
 * Requests the web container makes for a light app page.
 */
public final class WebViewRequestUtils {

    /** Light app init endpoint: returns the game's privilege and sandbox settings under "data". */
    private static final String GAME_INIT_URL = "https://games.example/lightapp/init";

    /** Follow endpoint of the same host (ASSUMED path: the tree names none). */
    private static final String GAME_FOLLOW_URL = "https://games.example/lightapp/follow";

    /** Share data endpoint of the same host (ASSUMED path: the tree names none). */
    private static final String GAME_SHARE_URL = "https://games.example/lightapp/share";

    private WebViewRequestUtils() {
    }

    /**
     * Asks for the init data of the game; every string in extendParams is sent as a parameter next
     * to game_id. The callback gets the whole response object.
     */
    public static void sendInitRequest(String gameId, Bundle extendParams, IHttpCallback<JSONObject> callback) {
        Request.Builder<JSONObject> builder = new Request.Builder<JSONObject>()
                .url(GAME_INIT_URL)
                .method(Request.Method.GET)
                .addParam("game_id", gameId == null ? "" : gameId);
        if (extendParams != null) {
            for (String key : extendParams.keySet()) {
                Object value = extendParams.get(key);
                if (value != null) {
                    builder.addParam(key, String.valueOf(value));
                }
            }
        }
        builder.build(JSONObject.class).sendRequest(callback);
    }

    /**
     * Follows (op 1) or unfollows (op 0) the page's publisher uid; the callback gets the whole
     * response object.
     */
    public static void sendFollowRequest(String uid, int op, IHttpCallback<JSONObject> callback) {
        new Request.Builder<JSONObject>()
                .url(GAME_FOLLOW_URL)
                .method(Request.Method.GET)
                .addParam("uid", uid == null ? "" : uid)
                .addParam("op", String.valueOf(op))
                .build(JSONObject.class)
                .sendRequest(callback);
    }

    /**
     * Asks for the share data of the game; every value in extendParams is sent as a parameter next
     * to game_id. The callback gets the whole response object.
     */
    public static void sendShareRequest(String gameId, Bundle extendParams, IHttpCallback<JSONObject> callback) {
        Request.Builder<JSONObject> builder = new Request.Builder<JSONObject>()
                .url(GAME_SHARE_URL)
                .method(Request.Method.GET)
                .addParam("game_id", gameId == null ? "" : gameId);
        if (extendParams != null) {
            for (String key : extendParams.keySet()) {
                Object value = extendParams.get(key);
                if (value != null) {
                    builder.addParam(key, String.valueOf(value));
                }
            }
        }
        builder.build(JSONObject.class).sendRequest(callback);
    }
}
