package com.iqiyi.vipcashier.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** Small view helpers of the vip cashier pages. */
public final class CashierUtils {
    private CashierUtils() {
    }

    /** Shows text in view, or hides the view when there is no text. */
    public static void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
