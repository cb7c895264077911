/*
 * Requests a share command code from a remote endpoint and hands the finished text to a
 * ResultCallback. generateCommandWord reads optional settings from a JSON string, fills defaults,
 * builds the query URL through buildCommandUrl and, on a success code in the response, puts the
 * returned code into the caller's template or returns it bare. Responses with other codes go to
 * onFailed and request errors to onException.
 */
package app.share5;

import com.velreren.baselib.utils.nul;
import com.velreren.net.adapter.HttpRequest;

import app.http3.ResponseListener;
import app.share7.ShareUtils;
import passport.util.ExceptionLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import parser.ResponseParser;

import logging.Logger2;

/**
 *  http请求层，请求发送分享口令接口
 */
public class ShareCommandModel {
    /**
     * Only the content value is URL-encoded; the other five values are appended as given, in a
     * fixed order, so they must already be valid in a query string.
     */
    private static String buildCommandUrl(String url, String appType, String business, String actId, String expireStartTime, String expireTime) {
        String encodeUrl = "";
        try {
            // If encoding fails, content is sent empty. A null url is also sent empty.
            encodeUrl = URLEncoder.encode(url == null ? "" : url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.log(e);
        }
        StringBuilder builder = new StringBuilder("http://mpaas.example/common/icode/generate/?");

        builder.append("content");
        builder.append("=");
        builder.append(encodeUrl);
        builder.append("&");
        builder.append("appType");
        builder.append("=");
        builder.append(appType);
        builder.append("&");
        builder.append("business");
        builder.append("=");
        builder.append(business);
        builder.append("&");
        builder.append("actId");
        builder.append("=");
        builder.append(actId);
        builder.append("&");
        builder.append("expireStartTime");
        builder.append("=");
        builder.append(expireStartTime);
        builder.append("&");
        builder.append("expireTime");
        builder.append("=");
        builder.append(expireTime);
        return builder.toString();
    }

    public void generateCommandWord(String extraJsonStr, final ResultCallback<String> callback) {
        String appType = null;
        String business = null;
        String command_content = null;
        String command_url = null;
        // actId and the two expiry values start empty so the query carries empty values when no
        // JSON is given, while appType and business get defaults below.
        String actId = "";
        String expireStartTime = "";
        String expireTime = "";
        // If the JSONObject constructor rejects the string, the exception is logged and every
        // value keeps its default.
        if (!ShareUtils.isEmptyString(extraJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(extraJsonStr);
                appType = nul.k(jsonObject, "appType");
                business = nul.k(jsonObject, "business");
                command_url = nul.k(jsonObject, "command_url");
                command_content = nul.k(jsonObject, "command_content");
                expireStartTime = nul.k(jsonObject, "expireStartTime");
                expireTime = nul.k(jsonObject, "expireTime");
                actId = nul.k(jsonObject, "actId");
            } catch (JSONException e) {
                ExceptionLogger.log(e);
            }
        }
        // With no appType given, the value depends on the ShareUtils package check: "B" when it
        // passes, otherwise "A".
        if (ShareUtils.isEmptyString(appType)) {
            if (ShareUtils.isCurrentAppPackage(QyContext.j())) {
                appType = "B";
            } else {
                appType = "A";
            }
        }
        if (ShareUtils.isEmptyString(business)) {
            business = "0";
        }
        // The anonymous listener may only capture effectively final locals, and command_content is
        // reassigned in the try block, hence this copy.
        final String finalCommand_content = command_content;
        new HttpRequest.aux<JSONObject>().n(new ResponseParser<JSONObject>() {
            @Override
            public JSONObject parse(String strData, String httpCode) throws Exception {
                return new JSONObject(strData);
            }
        }).u(buildCommandUrl(command_url, appType, business, actId, expireStartTime, expireTime)).m(HttpRequest.Method.GET).e(false).f(false).l(JSONObject.class).h().z(new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logger2.log("ShareCommandModel: ", "generateCommandWord response is : " + jsonObject);
                String code = nul.k(jsonObject, "code");
                String msg = nul.k(jsonObject, "msg");
                // Only the code "A00000" counts as success; any other value goes to onFailed
                // together with the response's msg.
                if ("A00000".equals(code)) {
                    String icode = nul.k(nul.j(jsonObject, "data"), "icode");
                    if (!ShareUtils.isEmptyString(finalCommand_content)) {
                        // Every "$$" in the template is replaced by the code, e.g. "Open with $$"
                        // and code "K7" give "Open with K7"; with no template the bare code is
                        // returned.
                        icode = finalCommand_content.replace("$$", icode);
                    }
                    if (callback != null) {
                        callback.onSuccess(icode);
                    }
                } else if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onError(Exception e) {
                ExceptionLogger.log(e);
                Logger2.log("ShareCommandModel: ", "onErrorResponse");
                // A null callback is allowed; the error is then only logged.
                if (callback != null) {
                    callback.onException(e);
                }
            }
        });
    }
}
