package org.velreren.android.cartoon.ui;

import android.view.View;

/**
 * The free plan's button: submits the free order.
 */
class FreeOrderClickListener implements View.OnClickListener {

    private final CartoonOrderVipFragment page;

    FreeOrderClickListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.submitPayment();
    }
}
