/*
 * Describes a non-configuration request whose API info comes from createApiJson with the "cashier"
 * and "main" pair.
 */
package app.cashier3;

import org.json.JSONException;
import org.json.JSONObject;

import request.BaseRequest;

public class CashierMainRequest extends BaseRequest {
    @Override
    public boolean isConfigRequest() {
        return false;
    }

    @Override
    public JSONObject getApiInfo() throws JSONException {
        return createApiJson("cashier", "main");
    }
}
