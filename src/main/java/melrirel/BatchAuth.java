/*
 * Asks a remote service whether the current user is entitled to one content id and reduces the
 * JSON reply to an AuthResult. checkAuthorized wraps the caller's callback in RetryCallback and
 * starts requestBatchAuth. requestBatchAuth builds the query URL, sends it through Request with a
 * JSON parser, and hands the parsed result or a null error to that wrapper. Retries re-enter
 * through checkAuthorized.
 */
package melrirel;

import android.text.TextUtils;

import parser.JSONObjectParser;

import com.iqiyi.vipbase.callback.IVipCallback;
import com.iqiyi.viplib.VipPassportUtils;
import com.velreren.baselib.utils.JsonUtil;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import logging.Logger2;

public class BatchAuth {

    /**
     * authorized is true only when code is "A00000" and the matching entry's subscribe is "1";
     * code and subscribe keep whatever strings the reply held.
     */
    public static class AuthResult {
        public String code;
        public String subscribe;
        public boolean authorized;
    }

    /**
     * The query carries the auth cookie from VipPassportUtils (empty if missing), a fixed app
     * name, the content id and the platform key. It also carries a 32-hex-digit message id built
     * from a UUID with its hyphens removed, so every call, including each retry, gets a new id.
     */
    private static String buildAuthUrl(String qipuId) {
        StringBuilder builder = new StringBuilder("https://api.vip.example/services/batchAuth.action");
        String cookie = VipPassportUtils.getAuthcookie();
        builder.append("?").append("P00001=").append(TextUtils.isEmpty(cookie) ? "" : cookie);
        builder.append("&").append("appname=").append("bassline-contentbuy");
        String messageId = "bassline-contentbuy_" + UUID.randomUUID().toString().replace("-", "");
        builder.append("&").append("messageId=").append(messageId);
        builder.append("&").append("aids=").append(qipuId);
        builder.append("&").append("cid=").append("YOUR_CID");
        builder.append("&").append("platform=").append(PlatformUtil.getAppKey(QyContext.getAppContext()));
        builder.append("&").append("version=").append("11.0");
        return builder.toString();
    }

    private static void requestBatchAuth(final String qipuId, final IVipCallback<AuthResult> callback) {
        Logger2.log("VipBatchAuthRequest", "getBatchAuthData");
        String url = buildAuthUrl(qipuId);
        Request<JSONObject> request = new Request.Builder<JSONObject>()
                .url(url)
                .parser(new JSONObjectParser())
                .build(JSONObject.class);
        IHttpCallback<JSONObject> httpCallback = new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AuthResult result = parseAuthResult(response, qipuId);
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onErrorResponse(HttpException error) {
                // The HTTP error is dropped, so RetryCallback only learns that the request failed.
                if (callback != null) callback.onError(null);
            }
        };
        request.sendRequest(httpCallback);
    }

    /**
     * Returns null for a null response, and with no data array only code is filled. Otherwise only
     * the first entry whose aid equals qipuId's string form is used; with no match, subscribe
     * stays null and authorized stays false.
     */
    private static AuthResult parseAuthResult(JSONObject response, String qipuId) {
        if (response == null) return null;

        AuthResult result = new AuthResult();
        result.code = JsonUtil.getString(response, "code");

        JSONArray data = JsonUtil.getJsonArray(response, "data");
        if (data == null) return result;

        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null && ("" + qipuId).equals(item.optString("aid"))) {
                result.subscribe = item.optString("subscribe");
                if ("A00000".equals(result.code) && "1".equals(result.subscribe)) {
                    result.authorized = true;
                }
                return result;
            }
        }

        return result;
    }

    /**
     * retryCount caps the total number of requests; each failed attempt comes back here with one
     * less.
     */
    public static void checkAuthorized(String aid, int retryCount, IVipCallback<AuthResult> callback) {
        requestBatchAuth(aid, new RetryCallback(callback, retryCount, aid));
    }
}
