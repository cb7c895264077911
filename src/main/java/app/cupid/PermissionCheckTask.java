/*
 * Posted to the UI thread by JsPermissionAuth.checkScenePermission to check an api's Android
 * permissions without a game dialog. It reports an error if the activity has gone away by the time
 * it runs. It grants at once when every permission is already held, and otherwise starts a request
 * whose result NoDialogAuthCallback forwards.
 */
package app.cupid;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

class PermissionCheckTask implements Runnable {
    final JsPermissionAuth.AuthCallback callback;
    final String[] permissions;
    final QYWebviewCorePanel panel;
    final Activity activity;
    final String scene;

    PermissionCheckTask(Activity activity, JsPermissionAuth.AuthCallback callback, String[] permissions, QYWebviewCorePanel panel, String scene) {
        this.activity = activity;
        this.callback = callback;
        this.permissions = permissions;
        this.panel = panel;
        this.scene = scene;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onDenied("PERMISSION_ERROR", JsPermissionAuth.getAuthErrorMessage());
            return;
        }
        if (JsPermissionAuth.hasScenePermissions(activity, permissions)) {
            JsPermissionAuth.notifySceneGranted(panel, scene, callback);
            return;
        }
        JsPermissionAuth.requestScenePermissions(activity, permissions, new NoDialogAuthCallback(this));
    }
}
