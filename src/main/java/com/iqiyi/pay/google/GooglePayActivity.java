/*
 * Runs a Google purchase described by a URI in the launching intent. onCreate and onNewIntent both
 * pass the URI through handleUri to startPurchase, which builds a PayRequestParams from the query
 * parameters and hands it to a lazily created PayHelper; activity results are forwarded to
 * PayResultDispatcher. The activity is itself the PayCallback, so showLoading shows its dialog and
 * close finishes it.
 */
package com.iqiyi.pay.google;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.utils.ColorUtils;
import com.iqiyi.basepay.utils.CommonUtils;
import com.iqiyi.pay.cashier.pay.IabExtraView;
import com.iqiyi.pay.cashier.pay.PayCallback;
import com.iqiyi.pay.cashier.pay.PayHelper;
import com.iqiyi.pay.common.PayResultDispatcher;
import com.iqiyi.pay.vippayment.request.params.PayRequestParams;

import org.velreren.android.video.pay.R;

/**
 * Google支付界面
 */
public class GooglePayActivity extends PayBaseActivity implements PayCallback {

    private PayHelper payHelper;
    private IabExtraView extraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_pay_activity);

        CommonUtils.initActivity(this);

        Intent intent = getIntent();
        // Without an intent or URI the activity finishes at once, showing a toast only for the
        // missing URI.
        if (intent == null) {
            finish();
            return;
        }

        Uri uri = CommonUtils.getData(intent);
        if (uri == null) {
            PayToast.showToast(this, "URI not found in intent.getData()");
            finish();
            return;
        }

        handleUri(uri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog references and releases the payment helper.
        mLoadingDialog = null;
        mPayDialog = null;
        if (payHelper != null) {
            payHelper.release();
            payHelper = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new URI on an existing instance starts another purchase with the same helper; a
        // missing URI is ignored by handleUri.
        handleUri(CommonUtils.getData(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the PayResultDispatcher singleton after the base class has seen them.
        PayResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void handleUri(Uri uri) {
        if (uri != null) {
            startPurchase(uri);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and finishes the activity through close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startPurchase(Uri uri) {
        String autoRenewText = uri.getQueryParameter("vippayautorenew");
        String autoRenewAppId = uri.getQueryParameter("googleappid");

        // Both the renew flag and the app id are required; if either is empty nothing happens and
        // the activity stays open.
        if (CommonUtils.isEmpty(autoRenewText) || CommonUtils.isEmpty(autoRenewAppId)) {
            return;
        }

        if (payHelper == null) {
            initPayHelper();
        }

        // 327是自动续费，326是普通支付
        String currentAppId = "3".equals(autoRenewText) ? "327" : "326";
        // "3" selects 327, any other value 326, so vippayautorenew=1 gives 326. The helper is
        // registered as current before pay is called.
        PayHelper.setCurrent(payHelper);
        payHelper.pay(currentAppId, buildPayRequest(currentAppId, uri), new PaymentCallback(this));
    }

    private void initPayHelper() {
        extraView = new IabExtraView(this);
        payHelper = PayHelper.create(1, this, this, extraView);
    }

    private PayRequestParams buildPayRequest(String currentAppId, Uri uri) {
        PayRequestParams payRequest = new PayRequestParams();
        payRequest.payType = currentAppId;

        String sAmount = uri.getQueryParameter("amount");
        if (!CommonUtils.isEmpty(sAmount)) {
            // -1 is passed as the fallback for an unparsable amount; a missing amount leaves the
            // field untouched.
            payRequest.amount = ColorUtils.parseInt(sAmount, -1);
        }
        payRequest.aid = uri.getQueryParameter("aid");
        payRequest.fc = uri.getQueryParameter("fc");
        payRequest.fr = uri.getQueryParameter("fr");
        payRequest.fv = uri.getQueryParameter("fv");
        payRequest.googleAppId = uri.getQueryParameter("googleappid");
        // The service code is fixed rather than read from the URI.
        payRequest.serviceCode = "twvip";

        return payRequest;
    }

    @Override
    public void showLoading(int retryTime) {
        // retryTime is ignored; the same loading dialog is shown on every call.
        showLoadingDialog(getString(R.string.pay_loading), R.drawable.loading_image, 0, 0);
    }

    @Override
    public void close() {
        finish();
    }
}
