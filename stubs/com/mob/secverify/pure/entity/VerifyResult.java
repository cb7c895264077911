// Stand-in for the MobTech SecVerify one-click sign-in SDK (com.mob.secverify, the carriers' number
// verification), an outside SDK the build cannot have. It holds only what the app's callers use.
package com.mob.secverify.pure.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** The result of a sign-in: the masked number and the tokens the server exchanges for it. */
public class VerifyResult {
    private String securityPhone;
    private String operator;
    private UiElement uiElement = new UiElement();

    private String opToken;
    private String token;

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public String getOperator() {
        return operator;
    }

    public UiElement getUiElement() {
        return uiElement;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("securityPhone", securityPhone);
            json.put("operator", operator);
        } catch (JSONException ignored) {
            // put only fails on non-finite numbers
        }
        return json.toString();
    }
}
