/*
 * Receives the result of the silent login that CatchDollFragment.onGrabClick starts. A success
 * does nothing, so the user taps grab again. A failure with the silent error code shows the
 * fragment's login dialog, whose right button opens the login page and whose left button only
 * closes it. Every other failure code is ignored.
 */
package com.velreren.video.child.catchdoll;

import android.content.DialogInterface;

import app.passport.LoginErrorCodes;

import com.velreren.video.child.passport.SilentLoginUtils;

class LoginCallback extends SilentLoginUtils.SimpleLoginCallback {
    final CatchDollFragment fragment;

    LoginCallback(final CatchDollFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailed(final String failCode, final String failContent) {
        // equals is called on the constant, so a null failCode simply fails to match.
        if (LoginErrorCodes.silentError.equals(failCode)) {
            this.fragment.showLoginDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    CatchDollFragment.openLoginPageFrom(LoginCallback.this.fragment);
                }
            });
        }
    }
}
