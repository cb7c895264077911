/*
 * Alert dialog variant whose builder starts with confirm, button-area, message and title keys and
 * leaves the cancel and neutral keys null. Its overrides of setNegativeButton,
 * setPositiveButtonRes, setNeutralButton and setNeutralButtonRes return the builder without
 * calling the superclass, so those calls record nothing.
 */
package org.velreren.basecore.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog1 extends AbstractAlertDialog {
    public AlertDialog1(Context context) {
        super(context);
    }

    public AlertDialog1(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class AlertDialog1Builder extends AbstractAlertDialogBuilder<AlertDialog1> {
        public AlertDialog1Builder(Activity activity) {
            super(activity);
        }

        @Override
        protected void setupDefaults() {
            confirmText = "base_view_alert_n1_confirm_black";
            buttonAreaKey = "base_view_alert_n2_button_area";
            messageText = "base_view_alert_n2_message"; 
            titleText = "base_view_alert_n2_title";
        }

        @Override
        protected AlertDialog1 createDialog(Activity activity, int style) {
            return new AlertDialog1(activity, style);
        }

        @Override
        public AlertDialog1Builder setNegativeButton(CharSequence cancelText, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public AlertDialog1Builder setPositiveButtonRes(int positiveButtonResId, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public AlertDialog1.AlertDialog1Builder setNeutralButton(CharSequence neutralText, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public AlertDialog1.AlertDialog1Builder setNeutralButtonRes(int neutralTextResId, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public AlertDialog1 build() {
            return super.build();
        }
    }
}
