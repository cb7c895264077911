// Stand-in for the sign-in SDK's third-party bind callback (not in the tree): told before the
// bind web flow starts and when it ends.
package com.iqiyi.passportsdk.thirdparty;

public interface ThirdpartyBindCallback {
    void onBefore();

    void onSuccess();

    void onFailed();
}
