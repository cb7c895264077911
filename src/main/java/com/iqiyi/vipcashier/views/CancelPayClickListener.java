package com.iqiyi.vipcashier.views;

import android.view.View;

/** The action text of the cancel/pending block was clicked: the page acts on it (refresh, leave). */
class CancelPayClickListener implements View.OnClickListener {
    private final PayResultCancelPayView view;

    CancelPayClickListener(PayResultCancelPayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.callback != null) {
            view.callback.onAction();
        }
    }
}
