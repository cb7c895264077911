/*
 * Dialog variant whose builder passes style 1 with the colorful flag set and starts with cancel,
 * neutral and confirm keys. The title, message and button-area keys stay null, so applyTexts skips
 * those views.
 */
package org.velreren.basecore.widget.dialog;

import android.app.Activity;
import android.content.Context;

public class EmotionalDialog3 extends AbstractAlertDialog {
    public EmotionalDialog3(Context context) {
        super(context);
    }

    public EmotionalDialog3(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class EmotionalDialog3Builder extends AbstractAlertDialogBuilder<EmotionalDialog3> {
        public EmotionalDialog3Builder(Activity activity) {
            super(activity, 1, true);
        }

        @Override
        EmotionalDialog3 createDialog(Activity activity, int style) {
            return new EmotionalDialog3(activity, style);
        }

        @Override
        protected void setupDefaults() {
            cancelText = "base_view_alert_q3_cancel_black";
            neutralText2 = "base_view_alert_q3_neutral_black";
            confirmText = "base_view_alert_q3_confirm_black";
        }
    }
}
