package org.velreren.android.cartoon.ui;

import android.view.View;

/**
 * The VIP order page's header (back) button: goes back as the back key does.
 */
class HeaderClickListener implements View.OnClickListener {

    private final CartoonOrderVipFragment page;

    HeaderClickListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}
