/*
 * Caches one history row's child views so that HistoryAdapter.getView looks them up only once per
 * inflated row. It also keeps a reference to the adapter that created it.
 */
package com.baidu.wallet.transfer.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.base.widget.NetImageView;

class ViewHolder {
    final HistoryAdapter adapter;

    View               divider;

    NetImageView       icon;

    TextView           nameView;

    TextView           accountView;

    ViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
