/*
 * Describes a non-configuration request whose API info is built from the "cashier" and "main" pair
 * by the base class's createApiJson.
 */
package app.cashier3;

import org.json.JSONException;
import org.json.JSONObject;

import request.BaseRequest;

public class CashierMainQuery extends BaseRequest {


    @Override
    public boolean isConfigRequest() {
        return false;
    }

    @Override
    public JSONObject getApiInfo() throws JSONException {
        return createApiJson("cashier", "main");
    }

}
