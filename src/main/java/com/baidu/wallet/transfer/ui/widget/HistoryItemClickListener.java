package com.baidu.wallet.transfer.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.wallet.transfer.datamodel.Payee;

/** A tap on a history row hands its payee to the listener given with the data; header rows are skipped. */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final TransferHistoryView owner;

    HistoryItemClickListener(TransferHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - owner.listView.getHeaderViewsCount();
        if (owner.itemClickListener == null || index < 0 || index >= owner.historyData.size()) {
            return;
        }
        owner.itemClickListener.onItemClick((Payee) owner.historyData.get(index));
    }
}
