/*
 * Wraps a target URL, body and method type in a JSON body, along with a random message id and the
 * auth cookie, and sends it with method code 2 to a fixed proxy URL. parseResponse turns a string
 * reply into a ProxyResult of code, message and a boolean data flag.
 */
package app.buy;

import android.content.Context;

import java.util.UUID;

import app.player.capability.PassportHelper2;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.ProxyResult;

/**
 * Sends the target url, body and method type as a JSON body to the proxy endpoint.
 */
public class ProxyRequest extends NoAutoParamsRequest {

    public ProxyRequest(String url, String body, String methodType) {
        setRequestBody2(url, body, methodType);
    }

    private void setRequestBody2(String url, String body, String methodType) {
        JSONObject obj = new JSONObject();
        try {
            // Unlike BatchAuthRequest, this UUID keeps its dashes.
            obj.put("messageId", UUID.randomUUID().toString());
            obj.put("P00001", PassportHelper2.getAuthCookie());
            obj.put("url", url);
            obj.put("body", body);
            obj.put("methodType", methodType);
        } catch (JSONException e) {
            e.printStackTrace();
            // If any put fails, no JSON body is set at all instead of a partial one.
            obj = null;
        }
        if (obj != null) {
            setJsonBody(obj.toString());
        }
    }

    public ProxyResult parseResponse(Object response) {
        // Non-string responses and text that is not a JSON object both give null; a missing data
        // field reads as false.
        if (!(response instanceof String)) {
            return null;
        }
        String data = (String) response;
        try {
            JSONObject jsonObject = new JSONObject(data);
            ProxyResult result = new ProxyResult();
            result.code = jsonObject.optString("code");
            result.message = jsonObject.optString("message");
            result.data = jsonObject.optBoolean("data", false);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String buildRequestUrl(Context context, Object... argv) {
        // argv is ignored; every instance targets this one URL.
        String host = "http://" + "serv.vip.streaming.example" + "/api/external/proxy";
        return host;
    }

}
