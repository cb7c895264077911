/*
 * Dismiss handler for RegisterCallback's error dialog: when the dialog closes, the shared helper
 * finishes the activity only if the flow came from registration.
 */
package login;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnDismissListener {

    final RegisterCallback registerCallback;

    ConfirmDismissListener(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        registerCallback.helper.finishIfRegistered(registerCallback.activity);
    }

}
