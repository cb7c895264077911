/*
 * Dismiss handler for RegisterResultCallback's error dialog: closing it finishes the callback's
 * activity only when the flow came from registration.
 */
package login;

import android.content.DialogInterface;

class ResultDismissListener implements DialogInterface.OnDismissListener {

    final RegisterResultCallback registerResultCallback;

    ResultDismissListener(RegisterResultCallback registerResultCallback) {
        this.registerResultCallback = registerResultCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        registerResultCallback.helper.finishIfRegistered(registerResultCallback.activity);
    }

}
