/*
 * Reads and updates a user's forbidden-album list on the cartoon service. fetchUserControl builds
 * a GET URL from the default parameters plus method=list, the app key, the app version, an MD5 of
 * the user id as auth and client_type=3. It sends the URL with 5000 timeouts, maxRetry 1 and
 * network-only caching, and passes the parsed UsercontrolDataNew, or null, to Callback2.
 * pushForbiddenAlbum sends one album id and a confirm value through CartoonRequestManager and
 * turns the reply's result code into a PushCallback outcome. Two static methods let the anonymous
 * callbacks reach the private parsers.
 */
package app.ads;

import android.content.Context;

import logging.Logger2;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;
import app.security.HashUtils;
import lanmetra.RequestParams;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class UserControlDataOperator extends CartoonApi {
    /**
     * Built once when the class loads. getListUrl returns it, so a subclass overriding getListUrl
     * changes where fetchUserControl sends its request.
     */
    private static final String videoForbiddenUrl = CartoonApi.baseUrl() + "cartoon_function/video_forbidden";

    /**
     * onData can receive null when the body fails to parse or respcode is nonzero. Every call to
     * onError in this class passes null.
     */
    public interface Callback2 {
        void onData(UsercontrolDataNew data);

        void onError(Object obj);
    }

    /**
     * onSuccess maps to result code A00000 and onExists to A00001. onFail covers any other code
     * and a failed send.
     */
    public interface PushCallback {
        void onExists();

        void onFail();

        void onSuccess();
    }

    /**
     * Returns null or a UsercontrolDataNew, which fetchUserControl's callback casts.
     */
    static Object parseUserControlData(UserControlDataOperator operator, String text) {
        return operator.parseUserData(text);
    }

    /**
     * Called from pushForbiddenAlbum's success callback.
     */
    static String resultCodeOf(String response) {
        return parseResultCode(response);
    }

    /**
     * Expects {response:{header:{respcode},result:{data}}}. A missing header, a nonzero respcode
     * or invalid outer JSON returns null.
     */
    private Object parseUserData(String text) {
        try {
            // Get response, then header.respcode
            JSONObject response = new JSONObject(text).optJSONObject("response");
            JSONObject header = response == null ? null : response.optJSONObject("header");
            if (header == null) return null;
            int respcode = header.optInt("respcode");
            // optInt yields 0 when respcode is absent, so a header without it counts as success.
            if (respcode != 0) return null;

            JSONObject result = response.optJSONObject("result");
            // The data value is read as text and parsed a second time. A missing result or data
            // gives an empty object and so an empty list, while data text that is not JSON reaches
            // the outer catch and returns null.
            JSONObject data = (result == null || !result.has("data"))
                    ? new JSONObject()
                    : new JSONObject(result.optString("data"));

            UsercontrolDataNew usercontrolData = new UsercontrolDataNew();
            List<UsercontrolDataNew.FobiddenAlbum> albumList = new ArrayList<>();
            // A malformed albums entry stops the loop, but the albums parsed before it are kept
            // and still returned.
            try {
                if (data.has("albums")) {
                    JSONArray albums = data.getJSONArray("albums");
                    for (int i = 0; i < albums.length(); i++) {
                        UsercontrolDataNew.FobiddenAlbum album = parseForbiddenAlbum(albums.getJSONObject(i));
                        // Empty album objects yield null and are skipped.
                        if (album != null) {
                            albumList.add(album);
                        }
                    }
                }
            } catch (JSONException e2) {
                Logger2.warn(getClass().getName(), "Force v7.3.1->v7.4 UserData Update!");
                e2.printStackTrace();
            }
            usercontrolData.setFobiddenAlbumList(albumList);
            Logger2.debug("wqr", "paras--setFobiddenAlbumList---" + android.text.TextUtils.join("|", albumList));
            return usercontrolData;
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Uses only the first key and its value as text, e.g. {"123":"Name"} builds an album from
     * "123" and "Name". Any further keys are ignored, and which key comes first follows
     * JSONObject's key order.
     */
    private UsercontrolDataNew.FobiddenAlbum parseForbiddenAlbum(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        if (keys == null || !keys.hasNext()) {
            return null;
        }
        String key = keys.next();
        return new UsercontrolDataNew.FobiddenAlbum(key, jsonObject.optString(key));
    }

    /**
     * Prefers resultCode and falls back to code, e.g. {"code":"A00001"} returns "A00001". Empty
     * input or invalid JSON returns "".
     */
    private static String parseResultCode(String response) {
        if (TextHelper.isNullString(response)) {
            return "";
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(response);
            String code = object.optString("resultCode");
            if (!TextHelper.isNullString(code)) return code;
            return object.optString("code");
        } catch (org.json.JSONException e) {
            Logger2.error("IfaceUserControl", "parseResultCode error: " + e.getMessage());
            return "";
        }
    }

    protected String getListUrl() {
        return videoForbiddenUrl;
    }

    public void fetchUserControl(Context context, final Callback2 callback) {
        Logger2.debug("wqr", "getUserControl");
        StringBuffer url = new StringBuffer(getListUrl());
        UrlParamBuilder.appendDefaultParams(url);
        // After the default parameters come the list-specific pairs, with auth set to the MD5 hex
        // of the passport user id.
        StringBuffer sb = url.append("&");
        String user_id = CartoonPassportUtils.getUserId();
        sb.append("method").append("=").append("list")
                .append("&").append("key").append("=").append(DeviceUtils2.getAppKey())
                .append("&").append("type").append("=").append("json")
                .append("&").append("version").append("=").append(DeviceUtils2.getAppVersion())
                .append("&").append("auth").append("=").append(HashUtils.md5Hex(user_id))
                .append("&").append("client_type").append("=").append("3");

        new Request.Builder()
                .url(url.toString())
                .method(Request.Method.GET)
                .maxRetry(1)
                .timeOut(5000, 5000, 5000)
                .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
                .callBackOnWorkThread()
                .build(String.class)
                .sendRequest(new IHttpCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.debug("UserControlDataOperator", "onResponse: " + response);
                        // Any non-empty body goes to onData even if parsing returns null, so
                        // callers must handle null data. An empty body goes to onError.
                        if (!TextHelper.isNullString(response)) {
                            callback.onData((UsercontrolDataNew) parseUserControlData(UserControlDataOperator.this, response));
                        } else {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpException e) {
                        Logger.warn("UserControlDataOperator", "onErrorResponse: " + e);
                        callback.onError(null);
                    }
                });
    }

    public void pushForbiddenAlbum(Context context, final UsercontrolDataNew.FobiddenAlbum add, int confirm, final PushCallback callback) {
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl() + "cartoon_function/video_forbidden/add");
        UrlParamBuilder.appendDefaultParams(url);
        // Only the album's _id is sent, together with confirm passed through unchanged.
        StringBuffer sb = url.append("&ids=").append(add._id).append("&confirm=").append(confirm);
        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(sb.toString());
        // With no callback the request is still sent, just without a listener.
        if (callback == null) {
            CartoonRequestManager.getInstance().send(0, requestParams, null);
            return;
        }
        CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
            @Override
            public void onFail(int i, Object response) {
                callback.onFail();
            }

            @Override
            public void onSuccess(int i, String response) {
                String resultCode = UserControlDataOperator.resultCodeOf(response);
                // An empty or unparsable reply yields "", which falls to the logged failure
                // branch.
                if ("A00000".equals(resultCode)) {
                    callback.onSuccess();
                } else if ("A00001".equals(resultCode)) {
                    callback.onExists();
                } else {
                    Logger2.error("IfaceUserControl", "pushUserControl unexpected code=" + resultCode);
                    callback.onFail();
                }
            }
        });
    }
}
