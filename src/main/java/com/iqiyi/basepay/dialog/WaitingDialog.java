package com.iqiyi.basepay.dialog;

import android.content.Context;
import android.graphics.Color;
import com.iqiyi.basepay.view.ColorLoadingDialog;

/**
 * The pay pages' plain waiting box: a white spinner and message on a dark translucent panel.
 */
public class WaitingDialog extends ColorLoadingDialog {

    public WaitingDialog(Context context, String msg) {
        super(context, msg, Color.WHITE, 0xCC000000, Color.WHITE);
    }
}
