package org.velreren.android.cartoon.ui;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.models.PayResultData;

/**
 * The QR order's pay result: a paid order (the pay server's answer with its order id) is shown once and closes the page; an unpaid one is asked again a few seconds later.
 */
class PayResultCallback implements IHttpCallback<PayResultData> {

    private final CartoonOrderVipFragment page;
    private final Request request;

    PayResultCallback(CartoonOrderVipFragment page, Request request) {
        this.page = page;
        this.request = request;
    }

    @Override
    public void onResponse(PayResultData response) {
        if (!page.isAdded()) {
            return;
        }
        if (response != null && !TextUtils.isEmpty(response.getOrderId())) {
            if (!page.payResultShown) {
                page.payResultShown = true;
                Toast.makeText(page.getActivity(), R.string.pay_success, Toast.LENGTH_SHORT).show();
                page.getActivity().finish();
            }
        } else {
            page.uiHandler.postDelayed(new PayResultPoll(page), 3000L);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.qrProgress.setVisibility(View.GONE);
        page.qrRefreshButton.setVisibility(View.VISIBLE);
    }
}
