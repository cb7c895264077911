/*
 * Negative button of the time-limit dialog: records no granted permissions with a time-limit
 * cancel message, closes the dialog, then finishes the activity.
 */
package com.velreren.baselib.privacy.permission;

import android.content.DialogInterface;

class TimeLimitCancelListener implements DialogInterface.OnClickListener {
    final PermissionCheckTask task;

    TimeLimitCancelListener(PermissionCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.recordResult(null, "cancel by user[system_dialog_time_limit]");
        dialog.dismiss();
        this.task.activity.finish();
    }
}
