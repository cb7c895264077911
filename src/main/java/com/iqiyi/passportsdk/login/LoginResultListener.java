package com.iqiyi.passportsdk.login;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.login2.AccountInfoHolder;

/**
 * A login callback that a caller registers for the next login (AccountInfoHolder.setLoginCallback)
 * and that only needs to hear of success: a failure is ignored unless overridden. It may belong to
 * an owner (held weakly, so the listener does not keep it alive), and it may be given a time limit:
 * once that has passed without a login ending, it takes itself out again if it is still the one
 * registered.
 *
 * @param <T> the type of the owner and of the result a success may carry
 */
public abstract class LoginResultListener<T> extends LoginCallback<T> {

    private final WeakReference<T> ownerRef;

    public LoginResultListener() {
        this(null);
    }

    public LoginResultListener(T owner) {
        ownerRef = new WeakReference<>(owner);
    }

    public LoginResultListener(T owner, long timeoutMillis) {
        this(owner);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            AccountInfoHolder holder = AccountInfoHolder.getInstance();
            if (holder.getLoginCallback() == this) {
                holder.setLoginCallback(null);
            }
        }, timeoutMillis);
    }

    @Override
    public void onLoginFailed() {
    }
}
