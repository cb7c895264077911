/*
 * Lets a web page start a VIP payment and receive its outcome. doVipPay checks the page's
 * parameters, keeps the pending call and opens the cashier screen. The activity result for request
 * code 98600 later settles that kept call. The kept call is the only state shared between the two
 * steps: a result that arrives when no call is kept is ignored. A non-OK result code rejects the
 * call, and an OK result resolves it with payresult, ordercode and errorcode.
 */
package com.velreren.video.child.view.webview;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.plugins.VipDopayWebPlugin;
import com.velreren.baselib.utils.StringHelper;

import app.util8.CashierJump;

import logging.Logger;

/**
 * Declares 98600 as this plugin's request code so that matching activity results reach
 * handleOnActivityResult.
 */
@WebViewPlugin(name = "VipPay", requestCodes = {CartoonVipDopayWebPlugin.WEB_SDK_PAY_REQUEST_CODE})
public class CartoonVipDopayWebPlugin extends VipDopayWebPlugin {
    public final static int WEB_SDK_PAY_REQUEST_CODE = 98600;
    private String payresult = "";
    private String ordercode = "";
    private String errorcode = "";
    // Holds the call that is waiting for the cashier result. It is set only after the parameters
    // pass the checks and is cleared once the call is resolved or rejected.
    private PluginCall mLastCall;


    @PluginMethod
    @Override
    public void doVipPay(PluginCall call) {
        Logger.debug("VipDopayWebPlugin", ", start>>>>doVipPay");
        JSObject data = call.getData();
        // Missing data or an empty vipDopayParams rejects the call at once, before it is stored,
        // so no later activity result can settle it.
        if (data == null) {
            call.reject("下单参数错误");
            Logger.error("VipDopayWebPlugin", ", data=null, error=", "下单参数错误");
            return;
        }
        String vipDopayParams = data.getString("vipDopayParams");
        if (StringHelper.isEmpty(vipDopayParams)) {
            call.reject("下单参数错误");
            Logger.error("VipDopayWebPlugin", ", error=", "下单参数错误");
            return;
        }
        // Stored before the jump so that the result handler answers this same call.
        mLastCall = call;
        CashierJump.jumpToVipDopay(getContext(), vipDopayParams);
        Logger.info("VipDopayWebPlugin", ", vipDopayParams=", vipDopayParams);
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Only the pay request code is handled here; other codes go only to the superclass call
        // above.
        switch (requestCode) {
            case WEB_SDK_PAY_REQUEST_CODE:
                handleOnActivityResultForDopay(resultCode, data);
                break;
        }
    }

    private void handleOnActivityResultForDopay(int resultCode, Intent data) {
        if (mLastCall == null) {
            return;
        }
        // Any code other than RESULT_OK, a cancelled screen included, rejects the call with the
        // fixed message.
        if (resultCode != Activity.RESULT_OK) {
            String error = "取消支付";
            mLastCall.reject(error);
            mLastCall = null;
            Logger.error("VipDopayWebPlugin", ", error=", error);
        } else {
            // With an OK result but no intent, payresult is sent as "dataNull" and the other two
            // keys are not read from an intent.
            payresult = "dataNull";
            if (data != null) {
                payresult = data.getStringExtra("payresult");
                ordercode = data.getStringExtra("ordercode");
                errorcode = data.getStringExtra("errorcode");
            }
            JSObject jsObject = new JSObject();
            jsObject.put("payresult", payresult);
            jsObject.put("ordercode", ordercode);
            jsObject.put("errorcode", errorcode);
            mLastCall.resolve(jsObject);
            Logger.info("VipDopayWebPlugin", ", jsObject=", jsObject.toString());
            // Clearing the call makes any later result for this request code return early.
            mLastCall = null;
        }
    }
}
