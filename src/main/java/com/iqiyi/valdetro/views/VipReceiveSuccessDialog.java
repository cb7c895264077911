/*
 * Holds a Context for the dialog, taken from the caller or, when the caller passes none, from the
 * AppContextHolder singleton's context field.
 */
package com.iqiyi.valdetro.views;

import android.content.Context;

import paycontext.AppContextHolder;

public class VipReceiveSuccessDialog {
    private Context context;

    public VipReceiveSuccessDialog() {
        this.context = AppContextHolder.getInstance().context;
    }

    public VipReceiveSuccessDialog(Context context) {
        if (context == null) {
            this.context = AppContextHolder.getInstance().context;
        } else {
            this.context = context;
        }
    }
}
