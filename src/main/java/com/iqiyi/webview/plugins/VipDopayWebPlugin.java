/*
 * Exposes payment actions to web pages by forwarding PayExBean requests to the pay module obtained
 * from ModuleManager, with each method passing its own number to PayExBean.obtain. doWXPay,
 * doAliPay and doBankPay fill the bean from the call's "orderInfo" and "partner" and resolve from
 * the module's callback. The is*Installed methods query the module synchronously and answer "1" or
 * "0". doVipPay sends its bean without a callback and parks the call in pendingCall. Its answer
 * returns through handleOnActivityResult for request code 9869 or 98600, and onPayResult turns it
 * into a payresult, ordercode and errorcode object.
 */
package com.iqiyi.webview.plugins;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import com.velreren.video.child.utils.StringUtils;

import org.json.JSONException;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import logging.Logger2;

/**
 * Registers under the name "VipPay" and lists request codes 98600 and 9869, the same two that
 * handleOnActivityResult accepts.
 */
@WebViewPlugin(
        name = "VipPay",
        requestCodes = { 98600, 9869 }
)
public class VipDopayWebPlugin extends Plugin {

    // Only doVipPay sets this field; it holds the call until onPayResult resolves or rejects it
    // and then clears it.
    private PluginCall pendingCall;

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored, and pendingCall stays untouched.
        if (requestCode != 9869 && requestCode != 98600) {
            return;
        }
        onPayResult(resultCode, data);
    }


    // Does nothing when no call is pending. A result code other than RESULT_OK rejects with a
    // fixed message; otherwise the three string extras are returned to the page.
    private void onPayResult(int resultCode, Intent data) {
        if (pendingCall != null) {
            if (resultCode != Activity.RESULT_OK) {
                pendingCall.reject("取消支付");
                pendingCall = null;
                Logger2.logError("VipDopayWebPlugin",", error=", "取消支付");
                return;
            }
            // A null intent yields payresult "dataNull"; the extras are read only when the intent
            // exists.
            payResult = "dataNull";
            if (data != null) {
                payResult = data.getStringExtra("payresult");
                orderCode = data.getStringExtra("ordercode");
                errorCode = data.getStringExtra("errorcode");
            }
            JSObject jsObject = new JSObject();
            jsObject.put("payresult", payResult);
            jsObject.put("ordercode", orderCode);
            jsObject.put("errorcode", errorCode);
            pendingCall.resolve(jsObject);
            Logger2.logValue("VipDopayWebPlugin",", jsObject=", jsObject.toString());
            pendingCall = null;
        }
    }

    // These hold the last values read by onPayResult and start as empty strings.
    private String payResult = "";
    private String orderCode = "";
    private String errorCode = "";

    // Resolves from the module callback without storing the call, so handleOnActivityResult plays
    // no part here.
    @PluginMethod
    public void doWXPay(final PluginCall call) {
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(125);
        payExBean.context = getActivity();
        payExBean.orderInfo = call.getData().optString("orderInfo");
        payExBean.partner = call.getData().optString("partner");
        payModule.sendDataToModule(payExBean, new Callback<String>() {
            @Override
            public void onFail(Object data) {
                JSObject jsObject = new JSObject();
                jsObject.put("result", 0);
                call.resolve(jsObject);
            }

            @Override
            public void onSuccess(String data) {
                JSObject jsObject = new JSObject();
                // The module string maps to a result: "0" gives 1, "-2" gives -1 and any other
                // string gives 0, with the raw string echoed as "code". For example, "-2" resolves
                // with {"result":-1,"code":"-2"}.
                if ("0".equals(data)) {
                    jsObject.put("result", 1);
                } else if ("-2".equals(data)) {
                    jsObject.put("result", -1);
                } else {
                    jsObject.put("result", 0);
                }
                jsObject.put("code", data);
                call.resolve(jsObject);
            }
        });
    }

    // Same flow as doWXPay, with a different obtain number and different success and cancel
    // strings.
    @PluginMethod
    public void doAliPay(final PluginCall call) {
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(124);
        payExBean.context = getActivity();
        payExBean.orderInfo = call.getData().optString("orderInfo");
        payExBean.partner = call.getData().optString("partner");
        payModule.sendDataToModule(payExBean, new Callback<String>() {
            @Override
            public void onFail(Object data) {
                JSObject jsObject = new JSObject();
                jsObject.put("result", 0);
                call.resolve(jsObject);
            }

            @Override
            public void onSuccess(String data) {
                JSObject jsObject = new JSObject();
                // Here "9000" gives result 1, "6001" gives -1 and anything else gives 0. For
                // example, "4000" resolves with {"result":0,"code":"4000"}.
                if ("9000".equals(data)) {
                    jsObject.put("result", 1);
                } else if ("6001".equals(data)) {
                    jsObject.put("result", -1);
                } else {
                    jsObject.put("result", 0);
                }
                jsObject.put("code", data);
                call.resolve(jsObject);
            }
        });
    }

    // Answers synchronously with {"install":"1"} or {"install":"0"} as strings; a missing module
    // or bean gives "0".
    @PluginMethod
    public void isAliInstalled(final PluginCall call) {
        Logger2.logMessage("VipDopayWebPlugin", ", start>>>>isAliInstalled");
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(132);
        JSObject jsObject = new JSObject();
        if (payModule == null || payExBean == null) {
            jsObject.put("install", "0");
            Logger2.logValue("VipDopayWebPlugin",", isInstalled=", 0);
        } else {
            Boolean isInstalled = (Boolean) payModule.getDataFromModule(payExBean);
            jsObject.put("install", isInstalled.booleanValue() ? "1" : "0");
            Logger2.logValue("VipDopayWebPlugin",", isInstalled=", isInstalled);
        }
        call.resolve(jsObject);
    }
    
    // Same check as isAliInstalled, using a different obtain number.
    @PluginMethod
    public void isDYInstalled(final PluginCall call) {
        Logger2.logMessage("VipDopayWebPlugin", ", start>>>>isDYInstalled");
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(134);
        JSObject jsObject = new JSObject();
        if (payModule == null || payExBean == null) {
            jsObject.put("install", "0");
            Logger2.logValue("VipDopayWebPlugin",", isInstalled=", 0);
        } else {
            Boolean isInstalled = (Boolean) payModule.getDataFromModule(payExBean);
            jsObject.put("install", isInstalled.booleanValue() ? "1" : "0");
            Logger2.logValue("VipDopayWebPlugin",", isInstalled=", isInstalled);
        }
        call.resolve(jsObject);
    }

    // Fills the bean as doWXPay does but passes the module's success string through as the JSON
    // result.
    @PluginMethod
    public void doBankPay(final PluginCall call) {
        Logger2.logMessage("VipDopayWebPlugin", ", start>>>>doBankPay");
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(136);
        payExBean.context = getActivity();
        payExBean.orderInfo = call.getData().optString("orderInfo");
        payExBean.partner = call.getData().optString("partner");
        payModule.sendDataToModule(payExBean, new Callback<String>() {
            @Override
            public void onFail(Object data) {
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // A non-empty string is parsed as a JSON object and resolved as it is. A null
                    // or empty string resolves with an empty object, and unparseable text rejects
                    // with the parser's message.
                    if (data != null && !StringUtils.isEmpty(data)) {
                        call.resolve(new JSObject(data));
                        return;
                    }
                    JSObject object = new JSObject();
                    call.resolve(object);
                } catch (JSONException e) {
                    call.reject(e.getMessage());
                }
            }
        });
    }

    // Same check as isAliInstalled, using a different obtain number.
    @PluginMethod
    public void isWxInstalled(final PluginCall call) {
        Logger2.logMessage("VipDopayWebPlugin", ", start>>>>isWxInstalled");
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(126);
        JSObject jsObject = new JSObject();
        if (payModule == null || payExBean == null) {
            jsObject.put("install", "0");
            Logger2.logValue("VipDopayWebPlugin",", isInstalled=", 0);
        } else {
            Boolean isInstalled = (Boolean) payModule.getDataFromModule(payExBean);
            jsObject.put("install", isInstalled.booleanValue() ? "1" : "0");
            Logger2.logValue("VipDopayWebPlugin",", isInstalled=", isInstalled);
        }
        call.resolve(jsObject);
    }

    // Unlike the other pay methods, this one's outcome arrives later through
    // handleOnActivityResult rather than through a callback.
    @PluginMethod
    public void doVipPay(final PluginCall call) {
        Logger2.logMessage("VipDopayWebPlugin", ", start>>>>doVipPay");
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(133);
        // Rejects at once when the module or bean is unavailable, before reading any call data.
        if (payModule == null || payExBean == null) {
            call.reject("下单失败");
            Logger2.logError("VipDopayWebPlugin",", error=", "下单失败");
            return;
        }
        JSObject data = call.getData();
        if (data != null) {
            String vipDopayParams = data.getString("vipDopayParams");
            // Only a non-empty vipDopayParams stores the call as pending and sends the bean; an
            // empty value, or null call data, rejects with a parameter-error message.
            if (!StringUtils.isEmpty(vipDopayParams)) {
                pendingCall = call;
                payExBean.context = getContext();
                // fromtype 9869 matches one of the request codes that handleOnActivityResult
                // accepts.
                payExBean.fromtype = 9869;
                payExBean.vipDopayParams = vipDopayParams;
                payModule.sendDataToModule(payExBean);
                Logger2.logValue("VipDopayWebPlugin",", vipDopayParams=", vipDopayParams);
            } else {
                call.reject("下单参数错误");
                Logger2.logError("VipDopayWebPlugin",", error=", "下单参数错误");
            }
        } else {
            call.reject("下单参数错误");
            Logger2.logError("VipDopayWebPlugin",", data=null, error=", "下单参数错误");
        }
    }
}
