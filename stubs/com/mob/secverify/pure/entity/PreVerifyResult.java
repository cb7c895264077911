// Stand-in for the MobTech SecVerify one-click sign-in SDK (com.mob.secverify, the carriers' number
// verification), an outside SDK the build cannot have. It holds only what the app's callers use.
package com.mob.secverify.pure.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** The masked number found by a prefetch. */
public class PreVerifyResult {
    private String securityPhone;
    private String operator;
    private UiElement uiElement = new UiElement();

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
