package com.baidu.sapi2.shell.listener;

/**
 * Stand-in for the Baidu account SDK (sapi2): the listener a sign-in page reports to.
 */
public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int errorCode, String errorMsg);
}
