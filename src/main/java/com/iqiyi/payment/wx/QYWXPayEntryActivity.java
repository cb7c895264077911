/*
 * Serves as the invisible callback screen that the WeChat SDK starts after a payment. Each
 * incoming intent, whether it arrives in onCreate or onNewIntent, goes to payApi.handleIntent,
 * which calls back onReq or onResp on this activity. onResp stores the response with PayManager,
 * copies its fields into a local broadcast and finishes, so the screen lives only as long as it
 * takes to forward one result. The page-trace hooks wrap the create, resume and pause lifecycle
 * calls.
 */
package com.iqiyi.payment.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import paycontext.AppContextHolder;
import broadcast.LocalBroadcast;
import app.monitor.PageTraceHooks;
import pay.info.PayBaseInfoUtils;
import logging.Logger2;
import app.pay5.PayManager;

public class QYWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "QYWXPayEntryActivity";
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI payApi;

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(bundle);
        Logger2.log(TAG, "onCreate");
        requestWindowFeature(1);
        // invisible window that only forwards the WeChat result
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags = 128;
        attributes.alpha = 0.0F;
        window.setAttributes(attributes);
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(this, com.iqiyi.basepay.api.utils.PayBaseInfoUtils.getWeiXinAppId());
        this.payApi = createWXAPI;
        // Any failure in handleIntent finishes the activity, so a bad intent does not leave a
        // transparent window sitting over the app.
        try {
            createWXAPI.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Logger2.logException(e);
            finish();
        }
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this result rather than the
        // intent that first started the activity.
        setIntent(intent);
        try {
            this.payApi.handleIntent(intent, this);
        } catch (Exception e) {
            Logger2.logException(e);
            finish();
        }
        Logger2.log(TAG, "onNewIntent");
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPagePaused(this);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq baseReq) {
        Logger2.log(TAG, "onReq");
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp baseResp) {
        // The broadcast is sent on both branches; with a null response it carries no extras, and
        // PayManager gets an empty string instead of a response.
        Intent intent = new Intent("BAIDU_MINI_PROGRAM_WX_CALLBACK");
        if (baseResp != null) {
            Logger2.log(TAG, "onResp PAY");
            PayResp payResp = (PayResp) baseResp;
            PayManager.setPendingData(payResp);
            // The numeric error code is sent as a string, so 0 becomes "0".
            intent.putExtra("resultcode", String.valueOf(payResp.errCode));
            intent.putExtra("wxprepayId", payResp.prepayId);
            intent.putExtra("wxreturnKey", payResp.returnKey);
            intent.putExtra("wxextData", payResp.extData);
            intent.putExtra("wxopenId", payResp.openId);
            intent.putExtra("wxtransaction", payResp.transaction);
            intent.putExtra("wxerrStr", payResp.errStr);
        } else {
            PayManager.setPendingData("");
        }
        LocalBroadcast.getInstance(AppContextHolder.getInstance().appContext).sendBroadcast(intent);
        finish();
    }

    @Override // android.app.Activity
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageResumed(this);
    }
}
