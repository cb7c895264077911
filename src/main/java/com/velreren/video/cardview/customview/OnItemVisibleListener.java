package com.velreren.video.cardview.customview;

import android.view.View;

/** Told by HorViewGroup which item (adapter index and its view) has come into view. */
interface OnItemVisibleListener {

    void onItemVisible(int index, View child);
}
