/*
 * Bridges the passport module's mobile token functions to the page. clearCache drops a cached
 * token named by the page, and getToken prefetches a token and reshapes the module's JSON reply
 * for the page. The module is looked up from ModuleManager on every call.
 */
package com.iqiyi.webview.plugins;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

@WebViewPlugin(name = "Carrier")
public class CarrierPlugin extends Plugin {

    private final QYWebviewCorePanel webviewPanel;

    public CarrierPlugin(QYWebviewCorePanel webviewPanel) {
        this.webviewPanel = webviewPanel;
    }

    private IPassportApiV2 getPassportModule() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    @PluginMethod
    public void clearCache(PluginCall call){
        JSONObject data = call.getData();

        String token;
        try {
            // getString throws when "token" is absent, which lands in the catch and rejects; the
            // cache is cleared only after a token was read.
            token = data.getString("token");
            getPassportModule().clearMobileTokenCache(token);
            call.resolve();
        } catch (JSONException e) {
            call.reject("token is empty");
            return;
        }
    }

    @PluginMethod
    public void getToken(PluginCall call){
        // Resolves or rejects asynchronously, from the module callback.
        getPassportModule().prefetchMobileToken(getContext(), new Callback<String>() {
            @Override
            public void onFail(Object object) {
                call.reject("prefetchMobileToken fail");
            }
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject carrierObj = new JSONObject(result);
                    JSObject data = new JSObject();
                    // Renames the module's keys for the page: hiddenPhone becomes phone, operator
                    // becomes operatorType and appid becomes appId. Missing keys yield empty
                    // strings, and the result is wrapped under "data".
                    data.put("phone", carrierObj.optString("hiddenPhone"));
                    data.put("agenttype", carrierObj.optString("agenttype"));
                    data.put("operatorType", carrierObj.optString("operator"));
                    data.put("appId", carrierObj.optString("appid"));
                    data.put("token", carrierObj.optString("token"));
                    JSObject jsData = new JSObject();
                    jsData.put("data", data);
                    call.resolve(jsData);
                } catch (JSONException e) {
                    // A result string that is not a JSON object rejects instead of resolving.
                    call.reject("json parse error");
                }
            }
        });
    }
}
