/*
 * Entry activity for WeChat Open SDK callbacks. On its first intent it registers the app id from
 * QyWechatConfig and hands the intent to the SDK, which calls back onReq or onResp. A mini-program
 * launch response (type 19) has token, status and orderNumber pulled from its extMsg JSON and
 * rebroadcast locally under WxConstants.CALLBACK_ACTION. The activity finishes after any response,
 * and QyWechatConfig.init must run before it starts.
 */
package com.iqiyi.qywechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.PageTraceHooks;
import broadcast.LocalBroadcast;

public class AbsWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Once set, every later onNewIntent on this instance is logged and ignored, so each instance
     * handles only one intent.
     */
    private boolean hasShown = false;
    private final static String TAG = "AbsWXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        // The launch intent goes through onNewIntent so that first launch and redelivery share one
        // path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(hasShown) {
            WxLog.log(TAG, "Activity has shown");
            return;
        }
        hasShown = true;
        // Must come before handleIntent, which reads getIntent() and not the parameter.
        setIntent(intent);
        // Null if QyWechatConfig.init has not been called.
        String appId = QyWechatConfig.getInstance().appId;
        WxLog.log(TAG, "onCreate AND appid is:" + appId);
        api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp != null) {
            WxLog.log(TAG, "onResp type is:" + baseResp.getType());
            // Only type 19 produces a broadcast. Any other type, or a null response, just finishes
            // the activity.
            if (baseResp.getType() == 1) {
                //login
            } else if (baseResp.getType() == 19) {
                getMiniProgramResponse(baseResp);
            }
        }else {
            WxLog.log(TAG, "onResp response is null");
        }
        finish();
    }

    private void getMiniProgramResponse(BaseResp baseResp) {
        // The cast relies on a type-19 response being a WXLaunchMiniProgram.Resp.
        WXLaunchMiniProgram.Resp launchMiniProresp = (WXLaunchMiniProgram.Resp) baseResp;
        WxLog.log(TAG, "openId:" + launchMiniProresp.openId + " errStr:" + launchMiniProresp.errStr + " extMsg:" + launchMiniProresp.extMsg);
        String extMsg = launchMiniProresp.extMsg;
        String token;
        String status;
        String orderNumber;

        // The broadcast is sent even when extMsg is empty or not JSON, in which case it has no
        // extras. A field missing from valid JSON arrives as "" through optString.
        Intent intent = new Intent(WxConstants.CALLBACK_ACTION);
        if(!TextUtils.isEmpty(extMsg)){
            try {
                JSONObject objekt = new JSONObject(extMsg);
                token = objekt.optString("token");
                status = objekt.optString("status");
                orderNumber = objekt.optString("orderNumber");
                intent.putExtra("token",token);
                intent.putExtra("status",status);
                intent.putExtra("orderNumber",orderNumber);
            } catch (JSONException e) {
                WxLog.log(TAG, "not json data");
            }
        }

        // The broadcast goes through the configured context, not this activity, so it still works
        // after finish().
        LocalBroadcast.getInstance(QyWechatConfig.getInstance().context).send(intent);

    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
}
