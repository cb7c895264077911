package org.velreren.android.video.ui.account.verification;

/**
 * The outcome of the second (security) verification that PsdkSecurityCommonHanlder runs, as far
 * as its caller must act on it.
 */
public interface ISecondVerifyCallback {

    /**
     * The account may not go on: the verification forbade it.
     */
    void onForbidden();
}
