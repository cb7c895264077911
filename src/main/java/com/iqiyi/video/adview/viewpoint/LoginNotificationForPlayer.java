/*
 * Tracks whether the user is logged in, in one shared instance built in the static initializer and
 * reached through getInstance. notifyLogin and notifyLogout flip the flag and then ask
 * CupidAdUtils to refresh the member status, but only while DownloadController reports the system
 * kernel or the play core as active.
 */
package com.iqiyi.video.adview.viewpoint;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import app.player.setup.DownloadController;

public class LoginNotificationForPlayer {
    private static final String TAG = "{LoginNotificationForPlayer}";
    private boolean pauseForViewPointFavour = false;
    private boolean isLogin;
    private static LoginNotificationForPlayer mInstance;
    static {
        mInstance = new LoginNotificationForPlayer();
    }

    private LoginNotificationForPlayer() {
        isLogin = false;
    }

    public static LoginNotificationForPlayer getInstance() {
        return mInstance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void notifyLogin() {
        setIsLogin(true);

        // The flag has already changed by this point, even when neither player core is active;
        // only the member-status refresh is skipped then.
        if (DownloadController.getInstance().isSystemKernelActive() ||
            DownloadController.getInstance().isPlayCoreActive()) {

            CupidAdUtils.setMemberStatus();
        }
    }

    /**
     * Clears the flag before the member-status refresh, like notifyLogin sets it.
     */
    public void notifyLogout() {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "notifyLogout()");
        setIsLogin(false);

        if (DownloadController.getInstance().isSystemKernelActive() ||
            DownloadController.getInstance().isPlayCoreActive()) {

            CupidAdUtils.setMemberStatus();
        }
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
