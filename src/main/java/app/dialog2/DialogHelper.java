/*
 * Shows a one-button confirmation dialog built on a plugin dialog view and reports to a callback.
 * onShow fires before the dialog is configured and displayed, and onConfirm fires after the button
 * dismisses it.
 */
package app.dialog2;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;

import com.iqiyi.finance.bankcardscan.ui.PluginCustormerDialogView;

import resources.ScanStrings;
import scanui.CustomerDialog;

public class DialogHelper {

    public static void show(Activity context, String title, String message, int titleColor, DialogCallback callback) {
        String ok = context.getResources().getString(ScanStrings.d_ok);
        SpannableString spannableString = new SpannableString(message);
        PluginCustormerDialogView dialogView = new PluginCustormerDialogView(context);
        // The dialog is final so that the anonymous click listener can capture it and dismiss it.
        final CustomerDialog dialog = CustomerDialog.create(context, dialogView);

        // onShow runs before the view is filled in or the dialog shown, so nothing is visible yet
        // when it is called.
        callback.onShow();
        dialogView.setSubtitle(title)
                .setMessage(spannableString)
                .setButtonTextColor(titleColor)
                .setButtonText(ok)
                .setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        callback.onConfirm();
                    }
                });

        // Back presses cannot cancel the dialog, so in this code the button is the way it closes
        // and onConfirm is reached.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Both methods are invoked without null checks, so callers must pass a non-null callback.
     */
    public interface DialogCallback {

        void onConfirm();

        void onShow();
    }
}
