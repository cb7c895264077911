/*
 * Receives payment results returned through the QQ open-pay SDK. The activity makes its window
 * invisible and keeps the screen on. It then hands its launch intent, and any later intent
 * delivered through onNewIntent, to an OpenApi instance that calls back onOpenResponse. That
 * callback passes the response to QQPayResultHandler, clears QQPayHelper.isPaying and closes the
 * activity. If no OpenApi instance is available, the activity finishes without handling a result.
 */
package com.iqiyi.payment.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.util.PayBaseUtil;
import com.iqiyi.payment.pay.QQPayResultHandler;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQCallbackActivity extends Activity implements IOpenApiListener {
    private IOpenApi loginApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PayBaseUtil.checkIntent(getIntent());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        final WindowManager.LayoutParams windowParams = window.getAttributes();
        // Assigning flags directly replaces any existing window flags with keep-screen-on alone.
        // Alpha 0 hides the window while the intent is processed.
        windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        windowParams.alpha = 0f;
        window.setAttributes(windowParams);
        // Built from the pay manager's stored context and the configured QQ app id, not from this
        // activity. It is kept in a field so onNewIntent can reuse it.
        loginApi = OpenApiFactory.getInstance(QYPayManager.getInstance().mContext, PayBaseInfoUtils.getQQAppId());
        if (null != loginApi) {
            loginApi.handleIntent(this.getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this newest intent from now on.
        setIntent(intent);
        if (null != loginApi) {
            loginApi.handleIntent(intent, this);
        } else {
            finish();
        }
    }

    @Override
    public void onOpenResponse(BaseResponse baseResp) {
        QQPayResultHandler.handle(baseResp);
        // The paying flag is cleared only after the handler has processed the response; the
        // activity then closes.
        QQPayHelper.isPaying = false;
        finish();
    }
}
