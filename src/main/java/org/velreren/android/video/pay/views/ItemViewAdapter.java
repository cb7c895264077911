package org.velreren.android.video.pay.views;

import android.view.View;

/**
 * Extra views a PayDialogFragment adds below its items, in order.
 */
public interface ItemViewAdapter {

    int getCount();

    View getView(int index);
}
