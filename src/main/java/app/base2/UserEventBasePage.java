/*
 * Abstract fragment base that listens for account events (user info change, login, logout, VIP
 * info change). Each default handler only writes a debug log, tagged with the runtime subclass's
 * simple name, which getLogTag exposes to subclasses.
 */
package app.base2;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;

import account.NPadLifecycleListener;

import logging.Logger2;

public abstract class UserEventBasePage extends BaseFragmentWithoutBinding implements NPadLifecycleListener {


    private final String logTag = getClass().getSimpleName();

    @Override public void onUserInfoChanged() {
        Logger2.debug(logTag, "用户信息变更事件");

    }

    @Override public void onLogout() {
        Logger2.debug(logTag, "用户登出事件");
    }

    @Override public void onLogin() {
        Logger2.debug(logTag, "用户登录事件");
    }

    protected final String getLogTag() {
        return logTag;
    }

    @Override public void onVipInfoChanged() {
        Logger2.debug(logTag, "奇巴布账号信息变更事件");
    }

}
