package com.iqiyi.psdk.base;

import app.util6.ToastUtils;

/**
 * The lite login pages' end of a login: the result's message, when there is one, is shown before
 * the page goes on.
 */
public class PassportManager {

    private PassportManager() {
    }

    /** Shows the message (if any) of a login's result, then runs what the page does next. */
    public static void processLoginResult(String message, Runnable next) {
        if (message != null && message.length() > 0) {
            ToastUtils.show(message);
        }
        if (next != null) {
            next.run();
        }
    }
}
