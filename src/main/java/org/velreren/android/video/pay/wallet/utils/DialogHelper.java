package org.velreren.android.video.pay.wallet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * The wallet pages' one confirm dialog at a time: made from a layout, its view read for the
 * buttons, then shown and dismissed.
 */
public final class DialogHelper {

    private static Dialog dialog;
    private static View view;

    private DialogHelper() {
    }

    /** A new dialog of this layout; one left open before is dismissed. */
    public static void create(Activity activity, int layoutId) {
        dismiss();
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    public static View getView() {
        return view;
    }

    public static void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        view = null;
    }
}
