/*
 * Keeps the app's login flag in one eagerly created instance shared through getInstance.
 * notifyLogin and notifyLogout set the flag first and then call CupidAdUtils.setMemberStatus, but
 * only once the player core reports it is initialized; before that only the flag changes.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;

import org.velreren.android.corejar.debug.RestartCallback;
import org.velreren.android.coreplayer.bigcore.DLController;

public class LoginNotificationForPlayer {

    private static final String TAG = "LoginNotificationForPlayer";
    private static LoginNotificationForPlayer mInstance = new LoginNotificationForPlayer();
    private boolean pauseForViewPointFavour = false;
    private boolean isLogin = false;

    private LoginNotificationForPlayer() {

    }

    public static LoginNotificationForPlayer getInstance() {
        return mInstance;
    }

    /**
     * 监听登陆状态
     */
    public void notifyLogin() {
        setIsLogin(true);
        if (DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer) { // the player core (full or lite) is up
            CupidAdUtils.setMemberStatus();
        }
    }


    /**
     * 监听登出状态
     */
    public void notifyLogout() {
        RestartCallback.logInfo(TAG, "notifyLogout()");
        setIsLogin(false);
        if (DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer) { // the player core (full or lite) is up
            CupidAdUtils.setMemberStatus();
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

}
