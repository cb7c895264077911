package com.iqiyi.pay.finance.base;

import android.view.View;

/**
 * Back arrow of a loan page's header: the page handles back itself when it can, otherwise it is
 * popped (or its activity finished).
 */
class BackClickListener implements View.OnClickListener {
    private final WFinanceBaseFragment fragment;

    BackClickListener(WFinanceBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.canHandleBack()) {
            fragment.handleBack();
        } else {
            fragment.popFragmentOrFinish();
        }
    }
}
