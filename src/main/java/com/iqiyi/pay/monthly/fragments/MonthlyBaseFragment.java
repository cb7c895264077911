/*
 * Base fragment for monthly payment pages that fetches a payment URL and then opens it in an
 * external app. loadPayUrl rejects an empty URL, shows a waiting dialog, and queues the request
 * with a PayUrlCallback that holds this fragment and the pay type. openPayUrl switches on the
 * payment type. Type 2 sends an OpenWebview request through the WeChat SDK after checking the app
 * is installed and supports the API. Type 3 fires a view intent, and any other type does nothing.
 */
package com.iqiyi.pay.monthly.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basepay.apps.AppInstallChecker;
import app.util6.ToastUtils;
import com.iqiyi.pay.api.PayApi;
import com.iqiyi.pay.base.PayBaseFragment;
import com.iqiyi.pay.monthly.request.MonthlyPayRequester;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.velreren.android.video.pay.R;

public class MonthlyBaseFragment extends PayBaseFragment {
    protected void openPayUrl(final Activity activity, final String url, final int paymentType) {

        // The two checks run in order, so an uninstalled app gives the "not installed" message,
        // never the "API not supported" one.
        if (paymentType == 2) {
            if (!AppInstallChecker.isWeChatInstalled(activity)) {
                ToastUtils.show(getContext(), getString(R.string.wallet_pay_wechat_not_install));
            } else if (!AppInstallChecker.isWeChatSupportApi(activity)) {
                ToastUtils.show(getContext(), getString(R.string.wallet_pay_wechat_not_support_api));
            } else {
                OpenWebview.Req req = new OpenWebview.Req();
                req.url = url;

                // The API is created with the app id from PayApi, and the request carries only the
                // URL.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, PayApi.getInstance()
                        .getAppId());
                api.sendReq(req);
            }
        } else if (paymentType == 3) {
            // The URL is opened by whatever handles a view intent, once support for one has been
            // confirmed.
            if (!AppInstallChecker.isViewIntentSupported(activity)) {
                ToastUtils.show(getContext(), getString(R.string.wallet_pay_alipay_not_support));
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK makes the target app start in its own task, not on top of this
                // activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }


    protected void loadPayUrl(final String url, final int payType) {
        // Both null and empty URLs are caught here, so no request is made and no waiting dialog is
        // shown.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getContext(), getString(R.string.p_getdata_error));
            return;
        }
        showDefaultWaitingDialog();
        // The request runs asynchronously; the waiting dialog shown just before stays up until
        // something closes it.
        MonthlyPayRequester.request(url).enqueue(new PayUrlCallback(this, payType));
    }

}
