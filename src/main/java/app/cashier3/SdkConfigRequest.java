/*
 * Describes the configuration request for the "sdkConfig"/"obtain" API at version "5.0.0". Its
 * body gets the whitelist parameters for the current run state before the base class builds it.
 */
package app.cashier3;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import dispatchRunState.RunState;
import request.BaseRequest;
import util.BizWhitelist;
import util.SdkLog;

public class SdkConfigRequest extends BaseRequest {
    @Override
    public boolean isConfigRequest() {
        return true;
    }

    @Override
    public String getApiVersion() {
        return "5.0.0";
    }

    @Override
    public JSONObject getApiInfo() throws JSONException {
        return createApiJson("sdkConfig", "obtain");
    }

    @Override
    public String buildRequestBody(RunState runState, HashMap<String, String> commonParams, HashMap<String, String> params) throws JSONException {
        // A null map is replaced so the whitelist entries can still be added. When the caller
        // passes a map, that same map gains the entries, and putAll lets whitelist values
        // overwrite keys the caller already set.
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(BizWhitelist.getParams(runState));

        SdkLog.log("mspl", "cf " + params);

        return super.buildRequestBody(runState, commonParams, params);
    }
}
