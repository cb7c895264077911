/*
 * Alert dialog variant whose builder starts with cancel, confirm, button-area, message and title
 * keys. Only the two neutral-button setters are overridden; they return the builder without
 * calling the superclass, so a neutral button set through them is not recorded. Positive and
 * negative buttons still go through the base builder.
 */
package org.velreren.basecore.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog2 extends AbstractAlertDialog {
    public AlertDialog2(Context context) {
        super(context);
    }

    public AlertDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class AlertDialog2Builder extends AbstractAlertDialogBuilder<AlertDialog2> {

        public AlertDialog2Builder(Activity activity) {
            super(activity);
        }

        @Override
        protected void setupDefaults() {
            cancelText = "base_view_alert_n2_cancel_black";
            confirmText = "base_view_alert_n2_confirm_black";
            buttonAreaKey = "base_view_alert_n2_button_area";
            messageText = "base_view_alert_n2_message"; 
            titleText = "base_view_alert_n2_title";
        }

        @Override
        AlertDialog2 createDialog(Activity activity, int style) {
            return new AlertDialog2(activity, style);
        }

        @Override
        public AlertDialog2.AlertDialog2Builder setNeutralButton(CharSequence neutralText, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public AlertDialog2.AlertDialog2Builder setNeutralButtonRes(int neutralTextResId, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public AlertDialog2 build() {
            return super.build();
        }
    }
}
