package com.iqiyi.passportsdk.login;

/**
 * The login flow's state, under the name the SDK's pages use: it is {@link LoginManager}'s, so a
 * value one page sets through either name the other pages read through both.
 */
public class LoginFlow {

    private LoginFlow() {
    }

    public static LoginManager get() {
        return LoginManager.getInstance();
    }

    public static LoginManager getInstance() {
        return LoginManager.getInstance();
    }

    /** What a WeChat login was started for (1 to bind WeChat, 0 to log in with it, 2 from a lite page). */
    public static class WXLoginCall {
        public final int type;

        private WXLoginCall(int type) {
            this.type = type;
        }

        public static WXLoginCall create(int type) {
            return new WXLoginCall(type);
        }
    }
}
