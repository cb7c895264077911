/*
 * Starts a third-party H5 order through the pay module and reports the outcome when the pay screen
 * returns. doCommonPay validates the module, the pay bean and the comDopayParams argument, adds
 * fromType 98601 into those params, stores the call in payCall and sends the bean. The result then
 * arrives through handleOnActivityResult with request code 98601, which resolves the stored call.
 * doCommonPay never resolves the call itself.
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

import logging.Logger2;

import org.json.JSONObject;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 第三方H5通用下单框架
 */
@WebViewPlugin(
        name = "CommonPay",
        requestCodes = 98601
)
public class CommonDopayWebPlugin extends Plugin {

    private final static String TAG = "CommonDopayWebPlugin";
    /**
     * The pending order call. Only one is held, so a new order overwrites it, and it is cleared
     * after resolving so a repeated result is ignored.
     */
    private PluginCall payCall;

    /**
     * Inserts fromType into a JSON object string; for example, {"a":1} becomes
     * {"a":1,"fromType":98601}. Input that does not parse as a JSON object is returned unchanged.
     */
    private String addFromType(String string, int fromType) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            jsonObject.put("fromType", fromType);
            string = jsonObject.toString();
        } catch (Exception e) {
            //ignore
        }
        return string;
    }

    private void handlePayResult(int resultCode, Intent data) {
        if (payCall == null) {
            return;
        }

        JSObject result = new JSObject();
        // Any result other than RESULT_OK with data is reported as "usercancel" with empty order
        // and error codes. Extras that are null become empty strings.
        if(resultCode == Activity.RESULT_OK && data != null){
            result.put("payresult", emptyIfNull(data.getStringExtra("payresult")));
            result.put("ordercode", emptyIfNull(data.getStringExtra("ordercode")));
            result.put("errorcode", emptyIfNull(data.getStringExtra("errorcode")));
        }else{
            result.put("payresult", "usercancel");
            result.put("ordercode", "");
            result.put("errorcode", "");
        }
        Logger2.logValues(TAG, ", result=", result.toString());
        payCall.resolve(result);
        payCall = null;
    }

    private String emptyIfNull(String value){
        return value == null ? "" : value;
    }

    @PluginMethod
    public void doCommonPay(PluginCall call) {
        Logger2.log(TAG, ", start>>>>doCommonPay");
        ICommunication communicationModule = ModuleManager.getInstance().getPayModule();
        PayExBean bean = PayExBean.obtain(138);

        if(communicationModule == null || bean == null) {
            call.reject("下单失败");
            Logger2.logError(TAG, ", error=", "下单失败");
            return;
        }

        JSONObject data = call.getData();
        // Missing data and a missing key both lead to the empty-params rejection below.
        String comDopayParams = data == null ? "" : data.optString("comDopayParams");

        if(StringUtils.isEmpty(comDopayParams)) {
            call.reject("下单参数错误");
            Logger2.logError(TAG, ", error=", "下单参数错误");
            return;
        }

        int fromType = 98601;
        comDopayParams = addFromType(comDopayParams, fromType);

        payCall = call;
        bean.context = getContext();
        bean.fromtype = fromType;
        bean.comDopayParams = comDopayParams;
        communicationModule.sendDataToModule(bean);

        Logger2.logValues(TAG, ", comDopayParams=", comDopayParams);
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Results for other request codes are handled only by the base class.
        if(requestCode == 98601) {
            handlePayResult(resultCode, data);
        }
    }

}
