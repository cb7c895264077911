package com.iqiyi.pui.verification;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.iqiyi.pbui.contract.callback.IPBUICallBack;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.passport.verify.VerifyCenterController;

/**
 * The verify-center step of the lite phone page, over the sign-in core's
 * {@link VerifyCenterController} (the same controller the org twin page drives): it picks SMS,
 * slide, phone or email verification from the stored check-env result and routes the pages'
 * results back. The controller carries a passed verification on by itself; the callback hears
 * when it gives up.
 */
public class VerificationManager {

    private final VerifyCenterController controller;

    public VerificationManager(PBActivity activity, Fragment fragment) {
        controller = new VerifyCenterController(activity, fragment);
    }

    /** Clears the tokens of an earlier verification, so this one does not reuse them. */
    public void init() {
        PassportHelper.clearAllTokens();
    }

    /** Starts the verify center for the phone and the page's verify type. */
    public void startVerification(String areaCode, String phone, String email, int verifyType,
                                  final IPBUICallBack callback) {
        controller.init(areaCode, phone, email, verifyType, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /** Hands a verification page's result (its token) to the verify center. */
    public void handleActivityResult(Intent data, int requestCode, final IPBUICallBack callback) {
        controller.onVerifyResult(data, requestCode, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }
}
