package org.teldetix.video.cartoon.lock;

import android.content.Context;

/**
 * As FenbeMexContextListener, for the overload that hands the dialog back to its caller: once the
 * lock is opened the login page opens with the dialog's statistics; closing does nothing more.
 */
final class FenbeMexDialogListener implements IParentUnLockedListerer {
    private final ParentalLockDialog dialog;
    private final Context context;

    FenbeMexDialogListener(ParentalLockDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void doClose() {
    }

    @Override
    public void doSuccess() {
        LockManager.startLogin(context, dialog.getBabelStatics());
    }
}
