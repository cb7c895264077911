package org.velreren.android.video.pay.activitys;

import android.view.View;
import android.widget.AdapterView;
import org.velreren.android.video.pay.models.CouponInfo;

/**
 * A coupon of the list (the header row comes first): a usable coupon becomes the chosen one.
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

    private final PayCouponListActivity page;

    CouponItemClickListener(PayCouponListActivity page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof CouponInfo && "1".equals(((CouponInfo) item).getUsable())) {
            page.selectedCoupon = (CouponInfo) item;
            page.adapter.selectCoupon(page.selectedCoupon.getKey());
        }
    }
}
