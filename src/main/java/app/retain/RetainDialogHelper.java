package app.retain;

import android.content.Context;

import com.iqiyi.commoncashier.model.ShortRetainPeriod;

import app.base.ActionCallback;

/**
 * The short-series cashier's retain step when its panel is closed. The retain offer's own page is
 * not part of this build, so no offer is shown and the close goes on at once.
 */
public final class RetainDialogHelper {

    private RetainDialogHelper() {
    }

    public static void showRetain(Context context, ShortRetainPeriod retainPeriod, ActionCallback callback) {
        if (callback != null) {
            callback.onAction(retainPeriod);
        }
    }
}
