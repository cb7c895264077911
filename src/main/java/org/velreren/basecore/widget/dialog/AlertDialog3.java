/*
 * Alert dialog variant whose builder uses style 1 and sets cancel, neutral and confirm keys. The
 * title, message and button-area keys stay null, so applyTexts leaves those views and the
 * bottom-margin adjustment alone.
 */
package org.velreren.basecore.widget.dialog;

import android.app.Activity;
import android.content.Context;

public class AlertDialog3 extends AbstractAlertDialog {
    public AlertDialog3(Context context) {
        super(context);
    }

    public AlertDialog3(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class AlertDialog3Builder extends AbstractAlertDialogBuilder<AlertDialog3> {
        public AlertDialog3Builder(Activity activity) {
            // Style value 1 is passed to the base builder, whose constructor still runs
            // setupDefaults.
            super(activity, 1);
        }

        @Override
        AlertDialog3 createDialog(Activity activity, int style) {
            return new AlertDialog3(activity, style);
        }

        @Override
        protected void setupDefaults() {
            cancelText = "base_view_alert_n3_cancel_black";
            neutralText2 = "base_view_alert_n3_neutral_black";
            confirmText = "base_view_alert_n3_confirm_black";
        }

        @Override
        public AlertDialog3 build() {
            return super.build();
        }
    }
}
