/*
 * Registers itself with CashierJump when the class is initialized, so the cashier's WeChat
 * business-view action goes to WxPayUtil.applyPermissionsToken. Registration needs something to
 * load this class first.
 */
package com.iqiyi.payment.wx;

import android.content.Context;

import action.PayAction;
import app.util8.CashierJump;

public class WxPermissionCallback implements PayAction {
    public static final int DEFAULT_FLAG = 0;

    static {
        CashierJump.setPayAction(new WxPermissionCallback());
    }

    @Override // action.PayAction
    public void openWxBusinessView(Context context, String token) {
        WxPayUtil.applyPermissionsToken(context, token);
    }
}
