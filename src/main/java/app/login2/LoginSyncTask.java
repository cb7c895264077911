/*
 * Background job that ensureH5Login queues when no H5 cookie comes from the server: it writes the
 * cookies from the user's login response, then posts CookieSyncCallback to send the login success
 * callback.
 */
package app.login2;

import com.iqiyi.passportsdk.model.UserInfo;

import passport.util.PBUtils;

class LoginSyncTask implements java.lang.Runnable {

    final LoginManager manager;
    final boolean infoNotNull;
    final MivoViaPreSubmitEvent finalCallback;

    final UserInfo userInfo;

    LoginSyncTask(LoginManager manager, UserInfo userInfo, boolean infoNotNULL, MivoViaPreSubmitEvent finalCallback) {
        this.manager = manager;
        this.userInfo = userInfo;
        infoNotNull = infoNotNULL;
        this.finalCallback = finalCallback;
    }

    @Override
    public void run() {
        // A null response makes setLoginCookies only clear the sync flag, and the success callback
        // is still posted.
        UserInfo.LoginResponse rsp_0 = this.userInfo.getLoginResponse();
        this.manager.setLoginCookies(rsp_0);
        PBUtils.mainHandler.post(new CookieSyncCallback(this));
    }
}
