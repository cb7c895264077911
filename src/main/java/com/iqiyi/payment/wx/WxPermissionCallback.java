package com.iqiyi.payment.wx;

import android.content.Context;

import payapi.PermissionsTokenHandler;
import app.util8.CashierJump;

/**
 * Registered with CashierJump when the class is first initialised, so loading the class is enough
 * to install it.
 */
public class WxPermissionCallback implements PermissionsTokenHandler {
    public static final int DEFAULT_FLAG = 0;

    static {
        CashierJump.setPayAction(new WxPermissionCallback());
    }

    @Override // payapi.PermissionsTokenHandler
    public void applyPermissionsToken(Context context, String token) {
        WxPayUtil.applyPermissionsToken(context, token);
    }
}
