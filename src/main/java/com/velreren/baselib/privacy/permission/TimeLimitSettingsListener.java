/*
 * Positive button of the time-limit dialog: records a null result noting the settings jump, closes
 * the dialog, opens the system settings for the requested permissions and finishes; changes the
 * user makes in settings are not reflected in the recorded result.
 */
package com.velreren.baselib.privacy.permission;

import android.content.DialogInterface;

import app.location.PermissionHelper;

class TimeLimitSettingsListener implements DialogInterface.OnClickListener {
    final PermissionCheckTask task;

    TimeLimitSettingsListener(PermissionCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.recordResult(null, "go to system setting[system_dialog_time_limit]");
        dialog.dismiss();
        PermissionHelper.gotoPermissionSettings(this.task.activity, this.task.activity.permissions);
        this.task.activity.finish();
    }
}
