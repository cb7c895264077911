package com.baidu.wallet.transfer.ui.widget;

import android.view.View;

/** Reload after a failed history fetch (small style): hides the notice and asks the redo listener to fetch again. */
class HistoryRetryClickListener implements View.OnClickListener {
    private final TransferHistoryView owner;

    HistoryRetryClickListener(TransferHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        if (owner.redoListener != null) {
            owner.redoListener.onRedo();
        }
    }
}
