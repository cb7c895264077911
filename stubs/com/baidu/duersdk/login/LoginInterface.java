package com.baidu.duersdk.login;

/**
 * Stand-in for the DuerOS SDK (not in this build): its login module interface, as the app's null module implements it.
 */
public interface LoginInterface {

    /** The login result listener type; no login module here calls it. */
    interface LoginLisenter {
    }

    void login(LoginLisenter lisenter);

    boolean isLogin();

    String getBduss();

    void logout();

    void destory();

    boolean isAvailable();

    LoginLisenter getLoginListener();

    String getBaiduUid();

    String getDisPlayName();
}
