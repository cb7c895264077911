/*
 * Relays the result of the Android permission request that follows a user's allow in the game
 * permission dialog. A denial goes straight to the listener's original callback, a grant goes
 * through JsPermissionAuth.notifySceneGranted, and both are logged with the listener's game id,
 * api and function key.
 */
package app.cupid;

import logging.Logger2;

class GameDialogAuthCallback implements JsPermissionAuth.AuthCallback {
    final GameDialogListener listener;

    GameDialogAuthCallback(GameDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDenied(String errCode, String errMsg) {
        Logger2.d("JsCallPermissionAuth", "scene denied after game dialog, gameId=", this.listener.gameId, ", api=", this.listener.api, ", authKey=", this.listener.function.functionKey);
        this.listener.callback.onDenied(errCode, errMsg);
    }

    @Override
    public void onGranted() {
        Logger2.d("JsCallPermissionAuth", "scene granted after game dialog, gameId=", this.listener.gameId, ", api=", this.listener.api, ", authKey=", this.listener.function.functionKey);
        JsPermissionAuth.notifySceneGranted(this.listener.panel, this.listener.api, this.listener.callback);
    }
}
