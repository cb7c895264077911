/*
 * Keeps one permission dialog reference in a process-wide singleton. Showing a new explanation
 * first dismisses the current dialog, then builds a fresh one for an activity that is not gone,
 * holding that activity only through a weak reference. Changes to the dialog and activity
 * references happen under the class lock.
 */
package app.dialog7;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.util6.AppUtil;

public class PermissionDialogManager {
    private static PermissionDialogManager instance;
    private PermissionDialog dialog;
    private WeakReference<Activity> activityRef;

    private PermissionDialogManager() {
    }

    public static PermissionDialogManager getInstance() {
        if (instance == null) {
            synchronized (PermissionDialogManager.class) {
                if (instance == null) {
                    instance = new PermissionDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * The dialog reference is cleared only when that dialog was showing, while the activity
     * reference is cleared in every case. An IllegalArgumentException from dismiss is printed and
     * swallowed.
     */
    public void dismissDialog() {
        synchronized (PermissionDialogManager.class) {
            if (this.dialog != null && this.dialog.isShowing()) {
                try {
                     dialog.dismiss();
                } catch (IllegalArgumentException e) {
                     e.printStackTrace();
                }
                this.dialog = null;
            }
            this.activityRef = null;
        }
    }

    public void showPermissionDialog(Activity activity, String permission) {
        // Activities that AppUtil reports as gone are skipped entirely.
        if (!AppUtil.isActivityGone(activity)) {
            dismissDialog();
            synchronized (PermissionDialogManager.class) {
                this.activityRef = new WeakReference<>(activity);
                if (this.activityRef.get() != null) {
                    if (this.dialog != null && dialog.isShowing()) {
                        return;
                    }
                    // Built with null statics, so this BaseDialog2 receives no pingback statics.
                    this.dialog = new PermissionDialog(activityRef.get(), null);
                    dialog.setCancelable(true);
                    try {
                        if (!dialog.isShowing()) {
                            dialog.showPermission(permission);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
