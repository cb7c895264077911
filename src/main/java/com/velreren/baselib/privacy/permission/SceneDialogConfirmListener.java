/*
 * Positive button of the style-2 confirm dialog: closes the dialog, then issues the system
 * permission request through the activity, using the task's view and report parameters.
 */
package com.velreren.baselib.privacy.permission;

import android.content.DialogInterface;

import java.util.Map;

class SceneDialogConfirmListener implements DialogInterface.OnClickListener {
    final PermissionCheckTask task;
    final Map params;

    SceneDialogConfirmListener(PermissionCheckTask task, Map params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.task.activity.handleSceneResult(this.task.view, this.params);
    }
}
