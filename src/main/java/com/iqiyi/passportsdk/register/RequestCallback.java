package com.iqiyi.passportsdk.register;

import app.passport.finger.SimpleCallback;

/**
 * The answer to a passport request that brings nothing back (a login by auth cookie, a bind, a
 * verification): done, refused by the server, or not sent for want of a network. It is the tree's
 * {@link SimpleCallback}, so it goes wherever one is taken.
 */
public interface RequestCallback extends SimpleCallback {

    /**
     * The request did not reach the server. A caller that does not tell this apart from a refusal
     * hears it as one, with no code and no message.
     */
    @Override
    default void onNetworkError() {
        onFailed(null, null);
    }
}
