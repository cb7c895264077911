package org.velreren.android.video.pay.order.views;

import android.view.View;

import org.velreren.android.video.pay.order.modles.PayTypeInfo;
import org.velreren.android.video.pay.order.modles.VipOrderInfo;

/** The VIP order page's pay type row: that pay type is chosen for the product. */
class PayItemClickListener implements View.OnClickListener {

    private final VipOrderFragment page;
    private final VipOrderInfo product;

    PayItemClickListener(VipOrderFragment page, VipOrderInfo product) {
        this.page = page;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof PayTypeInfo) {
            PayTypeInfo item = (PayTypeInfo) v.getTag();
            page.setSubmitTag(item);
            page.updateSelectedIcon(item.payType);
            page.updateItemChecks(item, false, product.payAutoRenew);
            page.applySelection(item);
        }
    }
}
