/*
 * When the completion dialog is dismissed, hands the verified callback's activity to its owner's
 * finishVerifyFlow, so closing the dialog ends the flow.
 */
package app.passport.verify;

import android.content.DialogInterface;

class VerifiedDismissListener implements DialogInterface.OnDismissListener {

    final VerifiedCallback verifiedCallback;

    VerifiedDismissListener(VerifiedCallback verifiedCallback) {
        this.verifiedCallback = verifiedCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        verifiedCallback.owner.finishVerifyFlow(verifiedCallback.activity);
    }
}
