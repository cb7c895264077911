package com.iqiyi.pay.base;

import android.view.View;

/**
 * Click on the title bar's back arrow of a pay page: the page takes it when it handles back
 * itself, otherwise its host pops one page or closes.
 */
class TipLabelCallback implements View.OnClickListener {

    private final PayBaseFragment fragment;

    TipLabelCallback(PayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isActive()) {
            return;
        }
        if (fragment.canHandleBack()) {
            fragment.handleBack();
        } else if (fragment.getActivity() instanceof PayBaseActivity) {
            fragment.popFragmentOrFinish();
        } else {
            fragment.getActivity().onBackPressed();
        }
    }
}
