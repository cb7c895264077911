package org.velreren.android.video.pay.views;

import android.view.View;

/**
 * Clicks in a PayDialogFragment: index is the clicked view's tag (items from 0; positive button -1,
 * negative -2, close -3, extra item -4).
 */
public interface ButtonClickListener {

    void onButtonClick(PayDialogFragment dialog, View view, int index);
}
