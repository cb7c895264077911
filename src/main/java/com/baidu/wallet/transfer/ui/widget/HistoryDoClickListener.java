package com.baidu.wallet.transfer.ui.widget;

import android.view.View;

/** Reload after a failed history fetch (full style): hides the action button and asks the redo listener to fetch again. */
class HistoryDoClickListener implements View.OnClickListener {
    private final TransferHistoryView owner;

    HistoryDoClickListener(TransferHistoryView owner) {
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
