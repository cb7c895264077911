package org.velreren.android.video.pay.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import org.velreren.android.video.pay.models.CouponInfo;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The coupon exchange request's answer: an exchanged coupon (with its key) is returned to the coupon list; any other answer shows its message; a failed request is told as no network.
 */
class CouponExchangeCallback implements IHttpCallback<CouponInfo> {

    private final PayCouponExchangeActivity page;

    CouponExchangeCallback(PayCouponExchangeActivity page) {
        this.page = page;
    }

    @Override
    public void onResponse(CouponInfo response) {
        if (page.isFinishing()) {
            return;
        }
        if (response != null && !TextUtils.isEmpty(response.getKey())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("INTENT_DATA_VIP_COUPON", response);
            page.setResult(PayCouponExchangeActivity.RESULT_OK, new Intent().putExtras(bundle));
            page.finish();
        } else {
            page.uiHandler.obtainMessage(CouponExchangeHandler.MSG_RESULT, response).sendToTarget();
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        page.uiHandler.sendEmptyMessage(CouponExchangeHandler.MSG_NO_NETWORK);
    }
}
