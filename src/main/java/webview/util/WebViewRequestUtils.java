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
}
