/*
 * Fetches the init configuration and stores its "operators", "partner" and "resource" objects as
 * strings in shared preferences. The response is handled on a background thread, where
 * applyInitConfig writes the partner and resource values on every successful parse. Operators are
 * written according to network type: on mobile always, otherwise only when none are saved or the
 * saved ones also came from a non-mobile network. When the stored operators string changes,
 * OperatorManager.onOperatorsChanged is called, and the raw server value is stored under its own
 * key after either branch.
 */
package flowconfig;

import android.content.Context;
import android.text.TextUtils;

import app.traffic3.BackgroundThread;
import app.traffic3.Logger2;
import app.network4.NetworkTypeUtils;
import app.traffic4.TrafficLogger;
import callback3.StringCallback;
import com.velreren.qytraffic.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import util3.ExceptionUtils2;
import util3.SpUtils;
import util3.UrlParams;

import base.BaseConfigRequest;

import lanmeno.OperatorManager;

public class InitConfigRequest extends BaseConfigRequest {
    public static void requestInitConfig(final Context context) {
        // A null context returns before any request is made.
        if (context == null) {
            Logger2.logMessage("ObreRix_InitConfigRequest", "context is null");
            return;
        }
        final String url = UrlParams.appendCommonParams(new StringBuffer("https://iface.example/carrier/2.0/init")).toString();
        Logger2.logMessage("ObreRix_InitConfigRequest", "requestInitConfig url:" + url);
        // The timestamped tag pairs this request with its outcome line in the traffic log file.
        final String requestTag = "%request% requestInitConfig#" + System.currentTimeMillis() + ": ";
        HttpClient.getInstance().requestBaseNet(url, new StringCallback() {
            @Override
            public void onError(Throwable t, int errorCode, String errorMsg) {
                ExceptionUtils2.logException(t);
                String msg = "errCode: " + errorCode + " ; " + errorMsg;
                Logger2.logMessage("ObreRix_InitConfigRequest", "requestInitConfig onFailure:" + msg);
                TrafficLogger.appendToFile(requestTag + url, requestTag + msg);
            }

            @Override
            public void onSuccess(final String response) {
                Logger2.logMessage("ObreRix_InitConfigRequest", "requestInitConfig onSuccess:" + response);
                // File logging and preference writes run on BackgroundThread rather than on the
                // callback's thread.
                BackgroundThread.post(new Runnable() {
                    @Override
                    public void run() {
                        TrafficLogger.appendToFile(requestTag + url, requestTag + response);
                        InitConfigRequest.applyInitConfig(context, response);
                    }
                });
            }
        });
    }

    private static void applyInitConfig(Context context, String resJson) {
        if (!TextUtils.isEmpty(resJson)) {
            try {
                JSONObject json = new JSONObject(resJson);
                JSONObject operatorsObject = json.optJSONObject("operators");
                // A missing or non-object node becomes an empty string, and that string is still
                // written, replacing any earlier value.
                String noNetOperatorsStr = operatorsObject != null ? operatorsObject.toString() : "";
                JSONObject partnerObject = json.optJSONObject("partner");
                String partenerStr = partnerObject != null ? partnerObject.toString() : "";
                JSONObject resourceObject = json.optJSONObject("resource");
                String recommendStr = resourceObject != null ? resourceObject.toString() : "";
                SpUtils.putStringSync(context, "SP_TRAFFIC_BASELINE_PARTNER", partenerStr, true);
                SpUtils.putStringSync(context, "SP_TRAFFIC_BASELINE_FLOW_PROMOTION", partenerStr, true);
                SpUtils.putStringSync(context, "SP_TRAFFIC_BASELINE_RESOURCE", recommendStr, true);
                boolean operatorServerChanged = false;
                // Non-mobile branch, tagged "wifi". Example: operators saved earlier on mobile are
                // kept, nothing is written, and the change flag stays false.
                if (!NetworkTypeUtils.isMobileNetwork(context)) {
                    String operatorsStr = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_OPERATORS", "");
                    String operatorsNetStr = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_OPERATORS_NET", "");
                    Logger2.logMessage("ObreRix_InitConfigRequest", "wifi savedOperators: " + operatorsStr + " ; savedNet: " + operatorsNetStr + " ; operatorsStr: " + noNetOperatorsStr);
                    // On wifi, only overwrite operators that were empty or also saved on wifi
                    if (TextUtils.isEmpty(operatorsStr) || "wifi".equals(operatorsNetStr)) {
                        SpUtils.putStringSync(context, "SP_TRAFFIC_BASELINE_OPERATORS_NET", "wifi", true);
                        SpUtils.putStringSync(context, "SP_TRAFFIC_BASELINE_OPERATORS", noNetOperatorsStr, true);
                        // Writing an identical string leaves the flag false; a first save or any
                        // difference sets it.
                        if (TextUtils.isEmpty(operatorsStr) || !operatorsStr.equals(noNetOperatorsStr)) {
                            operatorServerChanged = true;
                        }
                    }
                } else {
                    // The previous value is read before being overwritten, so a change can still
                    // be detected; mobile results always replace saved operators.
                    String operatorsStr2 = SpUtils.getString8(context, "SP_TRAFFIC_BASELINE_OPERATORS", "");
                    SpUtils.putStringSync(context, "SP_TRAFFIC_BASELINE_OPERATORS", noNetOperatorsStr, true);
                    SpUtils.putStringSync(context, "SP_TRAFFIC_BASELINE_OPERATORS_NET", "mobile", true);
                    Logger2.logMessage("ObreRix_InitConfigRequest", "mobile savedOperators: " + operatorsStr2 + " ; operatorsStr: " + noNetOperatorsStr);
                    if (TextUtils.isEmpty(operatorsStr2) || !operatorsStr2.equals(noNetOperatorsStr)) {
                        operatorServerChanged = true;
                    }
                }
                Logger2.logMessage("ObreRix_InitConfigRequest", "traffic operators node is changed? " + operatorServerChanged);
                if (operatorServerChanged) {
                    OperatorManager.onOperatorsChanged();
                }
                // Written in both branches, so this key holds the latest server value even when
                // the non-mobile branch skipped the operators key.
                SpUtils.putStringSync(context, "SP_TRAFFIC_BASELINE_OPERATORS_SERVER", noNetOperatorsStr, true);
            } catch (JSONException e) {
                ExceptionUtils2.logException(e);
            }
        }
    }
}
