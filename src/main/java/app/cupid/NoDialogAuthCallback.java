/*
 * Receives the Android permission result when no game dialog was involved. A denial goes to the
 * task's callback, while a grant goes through notifySceneGranted, so sandbox camera and microphone
 * grants are still marked on the panel.
 */
package app.cupid;

import logging.Logger2;

class NoDialogAuthCallback implements JsPermissionAuth.AuthCallback {
    final PermissionCheckTask task;

    NoDialogAuthCallback(PermissionCheckTask task) {
        this.task = task;
    }

    @Override
    public void onDenied(String errCode, String errMsg) {
        Logger2.d("JsCallPermissionAuth", "scene denied without game dialog, api=", task.scene);
        task.callback.onDenied(errCode, errMsg);
    }

    @Override
    public void onGranted() {
        Logger2.d("JsCallPermissionAuth", "scene granted without game dialog, api=", task.scene);
        JsPermissionAuth.notifySceneGranted(task.panel, task.scene, task.callback);
    }
}
