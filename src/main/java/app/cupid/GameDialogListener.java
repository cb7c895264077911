/*
 * Handles the buttons of the game permission dialog built in JsPermissionAuth.showGameAuthDialog,
 * carrying everything that flow needs. The handled array is shared with the dialog setup, so only
 * the first action takes effect and later taps return at once. Each choice is stored per game and
 * function key, which lets the next authorizeJsCall for the same api skip the dialog.
 */
package app.cupid;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.widget.GamePermissionDialog;

import logging.Logger2;

class GameDialogListener implements GamePermissionDialog.OnActionListener {
    final boolean[] handled;
    final String gameId;
    final JsPermissionAuth.FunctionConfig function;
    final String api;
    final JsPermissionAuth.AuthCallback callback;
    final String[] permissions;
    final Activity activity;
    final QYWebviewCorePanel panel;

    GameDialogListener(boolean[] handled, String gameId, JsPermissionAuth.FunctionConfig function, String api, JsPermissionAuth.AuthCallback callback, String[] permissions, Activity activity, QYWebviewCorePanel panel) {
        this.handled = handled;
        this.gameId = gameId;
        this.function = function;
        this.api = api;
        this.callback = callback;
        this.permissions = permissions;
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onAllow() {
        if (handled[0]) {
            return;
        }
        // The grant is saved with a deny time of 0, which removes any earlier deny deadline. It
        // stays stored even if the Android permission request that follows is refused.
        handled[0] = true;
        JsPermissionAuth.saveAuthStatus(gameId, function.functionKey, "grant", 0L);
        if (permissions != null && !JsPermissionAuth.hasScenePermissions(activity, permissions)) {
            JsPermissionAuth.requestScenePermissions(activity, permissions, new GameDialogAuthCallback(this));
            return;
        }
        Logger2.d("JsCallPermissionAuth", "granted, gameId=", gameId, ", api=", api, ", authKey=", function.functionKey);
        JsPermissionAuth.notifySceneGranted(panel, api, callback);
    }

    @Override
    public void onCancel() {
        if (handled[0]) {
            return;
        }
        handled[0] = true;
        // 1209600000 ms is 14 days, the same span as TWO_WEEKS_MS. Until then authorizeJsCall
        // refuses this api without showing the dialog.
        long denyUntil = System.currentTimeMillis() + 1209600000L;
        JsPermissionAuth.saveAuthStatus(gameId, function.functionKey, "deny", denyUntil);
        Logger2.d("JsCallPermissionAuth", "denied, gameId=", gameId, ", api=", api, ", authKey=", function.functionKey);
        callback.onDenied("USER_CANCEL", JsPermissionAuth.getCancelledMessage());
    }
}
