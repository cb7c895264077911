/*
 * Dialog variant whose builder passes style 0 with the colorful flag set and starts with cancel,
 * confirm, button-area, message and title keys. The neutral-button setters return the builder
 * without calling the superclass, so no neutral button is recorded. There is no build override, so
 * build returns an EmotionalDialog2 through the generic type.
 */
package org.velreren.basecore.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class EmotionalDialog2 extends AbstractAlertDialog {
    public EmotionalDialog2(Context context) {
        super(context);
    }

    public EmotionalDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class EmotionalDialog2Builder extends AbstractAlertDialogBuilder<EmotionalDialog2> {

        public EmotionalDialog2Builder(Activity activity) {
            // Style 0 and colorfulStyle true are passed to the base builder before setupDefaults
            // runs.
            super(activity, 0, true);
        }

        @Override
        EmotionalDialog2 createDialog(Activity activity, int style) {
            return new EmotionalDialog2(activity, style);
        }

        @Override
        public EmotionalDialog2Builder setNeutralButton(CharSequence neutralText, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public EmotionalDialog2Builder setNeutralButtonRes(int neutralTextResId, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        protected void setupDefaults() {
            cancelText = "base_view_alert_q2_cancel_black";
            confirmText = "base_view_alert_q2_confirm_green";
            buttonAreaKey = "base_view_alert_n2_button_area";
            messageText = "base_view_alert_n2_message";
            titleText = "base_view_alert_n2_title";
        }
    }
}
