// Stand-in for the unicom carrier's one-tap sign-in SDK: the listener of a token request.
package com.unicom.online.account.shield;

public interface ResultListener {
    void onResult(String result);
}
