package org.velreren.android.cartoon.ui;

import android.view.View;

/**
 * The VIP order page's retry button after a failed load: loads the order again.
 */
class RetryListener implements View.OnClickListener {

    private final CartoonOrderVipFragment page;

    RetryListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.requestOrderFromUri(page.getExpCard());
    }
}
