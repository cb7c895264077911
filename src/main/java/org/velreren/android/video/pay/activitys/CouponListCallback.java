package org.velreren.android.video.pay.activitys;

import org.velreren.android.video.pay.models.CouponListData;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The coupon list request's answer: the coupons are split, sorted and shown; a failed request shows the reload bar.
 */
class CouponListCallback implements IHttpCallback<CouponListData> {

    private final PayCouponListActivity page;

    CouponListCallback(PayCouponListActivity page) {
        this.page = page;
    }

    @Override
    public void onResponse(CouponListData response) {
        if (page.isFinishing()) {
            return;
        }
        page.dismissLoading();
        page.splitAndSortCoupons(response == null ? null : response.coupons);
        page.refreshList();
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isFinishing()) {
            page.dismissLoading();
            page.showLoadFailed();
        }
    }
}
