/*
 * Closes the activity held by the VerifyInitCallback's BindResultCallback when the error dialog
 * from VerifyInitCallback.onFailed is dismissed, but only if that activity is a
 * PhoneUpSmsDirectActivity.
 */
package app.account.bindphone;

import android.content.DialogInterface;

import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import org.velreren.android.video.ui.account.base.PBActivity;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final VerifyInitCallback verifyInitCallback;

    FinishOnDismissListener(VerifyInitCallback verifyInitCallback) {
        this.verifyInitCallback = verifyInitCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PBActivity activity = verifyInitCallback.outer.activity;
        if (activity instanceof PhoneUpSmsDirectActivity) {
            activity.finish();
        }
    }
}
