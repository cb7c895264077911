/*
 * Decides, once the activity's content view is attached, which path a permission request takes:
 * every permission already granted, all of them requestable now, or at least one blocked by the
 * request policy. It reads the permission list, dialog texts, style and flags from the owning
 * PrivacyPermissionActivity. It drives that activity through its package-visible methods, so each
 * path ends in a system request, a scene step, a dialog or finish(). The dialogs it builds receive
 * this task, and their click listeners reach the activity and view through its fields.
 */
package com.velreren.baselib.privacy.permission;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Map;

import app.location.PermissionHelper;
import app.location.PermissionPolicy;
import org.velreren.basecore.widget.dialog.AlertDialog2;

import privacy.ResourceIdsCommon;
import com.velreren.video.child.R;

class PermissionCheckTask implements Runnable {
    /**
     * Read by run() and also by the dialog listeners through task.activity.
     */
    final PrivacyPermissionActivity activity;
    /**
     * The content view, passed on to handleSceneResult so the explanation popup can be anchored to
     * it.
     */
    final View view;

    PermissionCheckTask(PrivacyPermissionActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // Built once so the direct request and the confirm-dialog path report the same biz and
        // module parameters.
        final Map<String, String> params = this.activity.buildReportParams();
        boolean hasPermission = true;
        for (String permission : this.activity.permissions) {
            // All-or-nothing: a single missing permission makes the whole set count as not
            // granted, so {granted, denied} goes down the request path; once the flag is false, &&
            // skips the remaining checkSelfPermission calls.
            hasPermission = hasPermission && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                    this.activity, permission);
        }
        if (hasPermission) {
            // Even with every permission granted, the scene step still runs when the switch for
            // the first permission and this scene type is off and the helper's app check passes.
            // Otherwise the call is recorded as a duplicate and the activity closes.
            if (!PermissionHelper.isPermissionSwitchOn(this.activity, this.activity.permissions[0],
                    this.activity.sceneType) && PrivacyPermissionHelper.checkQiyiApp(this.activity)) {
                this.activity.requestScenePermissions(Arrays.asList(this.activity.permissions));
            } else {
                this.activity.recordResult(Arrays.asList(this.activity.permissions), "has permission, " +
                        "duplicate request!");
                this.activity.finish();
            }
            return;
        }

        // Same all-or-nothing rule against PermissionPolicy: if any permission may not be
        // requested now, the time-limit branch below is taken.
        boolean canAllRequest = true;
        for (String permission : this.activity.permissions) {
            canAllRequest = canAllRequest && PermissionPolicy.getInstance().canRequestPermission(
                    this.activity, permission);
        }
        if (canAllRequest) {
            // Style 1 goes straight to the system request; any other style (onCreate only admits
            // 2) first shows a confirm dialog whose positive button makes the same
            // handleSceneResult call.
            if (this.activity.style == 1) {
                this.activity.handleSceneResult(this.view, params);
            } else {
                new AlertDialog2.AlertDialog2Builder(this.activity)
                        .setTitle(this.activity.systemDialogTitle)
                        .setMessage(this.activity.systemDialogContent)
                        .setCancelable(false)
                        .setConfirmText(null)
                        .setPositiveColor(this.activity.getResources()
                                .getColor(ResourceIdsCommon.contentResId))
                        .setPositiveButton(this.activity.getResources().getString(R.string
                                        .systemDialogConfirm),
                                new SceneDialogConfirmListener(this, params))
                        .setNegativeButton(this.activity.getResources().getString(R.string
                                        .systemDialogCancel),
                                new SystemDialogCancelListener(this))
                        .show();
            }
        } else {
            // With guidance turned off nothing is shown; the null list means onDestroy broadcasts
            // no granted permissions.
            if (!this.activity.allowTimeLimitGuide) {
                this.activity.recordResult(null, "not allow to guide time limit dialog");
                this.activity.finish();
                return;
            }

            // With cancel turned off, the user leaves through one of the two buttons, and both of
            // them record a result and finish.
            new AlertDialog2.AlertDialog2Builder(this.activity)
                    .setTitle(this.activity.timeLimitTitle)
                    .setMessage(this.activity.timeLimitContent)
                    .setCancelable(false)
                    .setConfirmText(null)
                    .setPositiveColor(this.activity.getResources()
                            .getColor(ResourceIdsCommon.contentResId))
                    .setPositiveButton(this.activity.getResources().getString(R.string
                                    .timeLimitGoSetting),
                            new TimeLimitSettingsListener(this))
                    .setNegativeButton(this.activity.getResources().getString(R.string
                                    .timeLimitCancel),
                            new TimeLimitCancelListener(this))
                    .show();
        }
    }

}
