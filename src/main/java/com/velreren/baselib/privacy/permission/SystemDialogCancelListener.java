/*
 * Negative button of the style-2 confirm dialog: records a null result with a cancel message
 * before closing the dialog and finishing, so the broadcast reports the cancellation.
 */
package com.velreren.baselib.privacy.permission;

import android.content.DialogInterface;

class SystemDialogCancelListener implements DialogInterface.OnClickListener {
    final PermissionCheckTask task;

    SystemDialogCancelListener(PermissionCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.recordResult(null, "cancel by user[system_dialog_style_center]");
        dialog.dismiss();
        this.task.activity.finish();
    }
}
