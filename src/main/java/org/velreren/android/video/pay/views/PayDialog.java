/*
 * Dialog subclass that passes both constructors and show() straight to Dialog without adding
 * behaviour.
 */
package org.velreren.android.video.pay.views;

import android.app.Dialog;
import android.content.Context;

public class PayDialog extends Dialog {
    public PayDialog(Context context) {
        super(context);
    }

    public PayDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
    	super.show();
    }
}
