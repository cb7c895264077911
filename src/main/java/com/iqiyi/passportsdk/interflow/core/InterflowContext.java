package com.iqiyi.passportsdk.interflow.core;

import android.content.Intent;

import app.passport2.PassportBridge;
import passport.util.PBUtils;
import zalvofen.sign.SignChecker;

/**
 * The partner app's login request as ZalvofenSdk.startIqiyiLoginActivity sends it: the caller's
 * package (EXTRA_ZALVOFEN_PACKAGE) and the signature of that installed package.
 * no request extra in the tree carries the caller's app key, so callerAppKey stays null.
 */
public final class InterflowContext {

    private static final InterflowContext INSTANCE = new InterflowContext();

    public String callerPackage;
    public String callerAppKey;
    public String callerSign;
    /** The web target and the caller's extra data of a partner request; no request extra in the tree carries them, so they stay null. */
    public String target;
    public String callerExtra;

    private InterflowContext() {
    }

    public static InterflowContext getInstance() {
        return INSTANCE;
    }

    /** Keeps the request's caller; false (nothing kept) when the intent names no caller package. */
    public boolean parseIntent(Intent intent) {
        String packageName = intent == null ? null : PBUtils.getStringExtraSafe(intent, "EXTRA_ZALVOFEN_PACKAGE");
        if (PBUtils.isEmpty(packageName)) {
            return false;
        }
        callerPackage = packageName;
        callerSign = SignChecker.getPackageSignature(PassportBridge.getContext(), packageName);
        return true;
    }
}
