package org.velreren.android.video.pay.payviews;

import android.view.View;

import org.velreren.android.video.pay.models.OrderItem;
import org.velreren.android.video.pay.models.PayProduct;

/** The VIP order page's pay type row: that pay type is chosen for the product. */
class ProductClickListener implements View.OnClickListener {

    private final OrderVipFragment page;
    private final PayProduct product;

    ProductClickListener(OrderVipFragment page, PayProduct product) {
        this.page = page;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof OrderItem) {
            OrderItem item = (OrderItem) v.getTag();
            page.bindPayType(item);
            page.updateCheckIcons(item.payType);
            page.showAutoRenewOption(item, false, product.autoRenew);
            page.updateSubmitText(item);
        }
    }
}
