/*
 * Forwards an incoming interflow request to an authorization or login screen after checking which
 * app sent it. onCreate acts only if InterflowContext accepts the intent; game requests, marked by
 * EXTRA_ZALVOFEN_BIZ "BIZ_GAME", go through checkCallerForGame, and all others go through
 * checkCaller. checkCaller needs a non-empty calling package that SignChecker authorizes, then
 * sends logged-in users to AuthorizationActivity and everyone else to PhoneAccountActivity. The
 * game check can ask the server to verify the caller's signature and then re-run itself once.
 */
package org.velreren.android.video.ui.account.zalvofen;


import com.velreren.video.child.R;
import zalvofen.sign.SignChecker;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.interflow.core.InterflowContext;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.utils.NetworkUtils2;
import passport.util.PassportLog;

import app.passport.finger.SimpleCallback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import passport.util.PBUtils;

import resource.ids.ResStrings;

import app.passport2.PassportBridge;

import app.zalvofen.ZalvofenManager;

/**
 * Entry activity for zalvofen requests: it checks the calling package, forwards to an auth or
 * login page, and always finishes itself in onCreate.
 */
public class ZalvofenTransferActivity extends AccountBaseActivity {
    private static final String TAG = "ZalvofenTransferActivity";

    /**
     * Filled on the first game check and reused on the re-check after server verification, so the
     * caller is looked up only once.
     */
    private String mGameCallingPkgName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When parseIntent rejects the intent, nothing is forwarded and no fail result is sent;
        // the activity just finishes.
        if (InterflowContext.getInstance().parseIntent(intent)) {
            if ("BIZ_GAME".equals(PBUtils.getStringExtraSafe(intent, "EXTRA_ZALVOFEN_BIZ"))) {
                checkCallerForGame(intent, false);
            } else {
                checkCaller(intent);
            }
        }
        finish(0, 0);
    }

    private void checkCaller(Intent intent) {
        String callingPackage = NetworkUtils2.getCallingPackageName(this);
        PassportLog.debug(TAG, "callingPackage:" + callingPackage);
        // An empty or unauthorized calling package ends with the "TOKEN_FAILED" result and no
        // screen is opened.
        if (PBUtils.isEmpty(callingPackage) || !SignChecker.isAuthorized(this, callingPackage)) {
            ZalvofenManager.sendFailResult(this, "TOKEN_FAILED");
        } else {
            if (PassportBridge.isLoggedIn()) {
                openAuthPageDirect();
            }else{
                openAuthPageReal(intent);
            }

        }
    }

    /**
     * isResponding is false on the first pass and true after server verification, so a second
     * failure sends "TOKEN_FAILED" instead of verifying again; at most one server round trip
     * happens.
     */
    private void checkCallerForGame(final Intent intent, boolean isResponding) {
        if (PBUtils.isEmpty(this.mGameCallingPkgName)) {
            this.mGameCallingPkgName = NetworkUtils2.getCallingPackageName(this);
        }
        PassportLog.debug(TAG, "checkCallerForGame:" + this.mGameCallingPkgName);
        // A trusted game caller always goes to the login page, without the logged-in branch that
        // checkCaller uses.
        if (!PBUtils.isEmpty(this.mGameCallingPkgName) && SignChecker.isTrustedGameCaller(this, this.mGameCallingPkgName)) {
            openAuthPageReal(intent);
        } else if (isResponding) {
            ZalvofenManager.sendFailResult(this, "TOKEN_FAILED");
        } else {
            // 本地校验未通过时，先向服务端校验包签名，结束后再检查一次
            final String packageSign = SignChecker.getPackageSignature(PassportBridge.getContext(), this.mGameCallingPkgName);
            // The loading bar covers the server call, and each of the three callback outcomes
            // dismisses it.
            showLoginLoadingBar(getString(R.string.loadingText));
            ZalvofenManager.verifyPackageSign(this.mGameCallingPkgName, packageSign, new SimpleCallback() {
                @Override // app.passport.finger.SimpleCallback
                public void onSuccess() {
                    // Verified signatures are registered with SignChecker before the re-check;
                    // failure and network-error outcomes re-check without registering.
                    SignChecker.addAuthorizedCaller(ZalvofenTransferActivity.this.mGameCallingPkgName, packageSign, true);
                    ZalvofenTransferActivity.this.dismissLoadingBar();
                    ZalvofenTransferActivity.this.checkCallerForGame(intent, true);
                }

                @Override // app.passport.finger.SimpleCallback
                public void onFailed(String errorCode, String errorMessage) {
                    ZalvofenTransferActivity.this.dismissLoadingBar();
                    ZalvofenTransferActivity.this.checkCallerForGame(intent, true);
                }

                @Override // app.passport.finger.SimpleCallback
                public void onNetworkError() {
                    ZalvofenTransferActivity.this.dismissLoadingBar();
                    ZalvofenTransferActivity.this.checkCallerForGame(intent, true);
                }
            });
        }
    }

    /**
     * Builds the call from the caller package, app key and signature that InterflowContext parsed;
     * an exception is only logged, so the caller then gets no result.
     */
    private void openAuthPageDirect() {
        try {
            AuthorizationCall outCall = new AuthorizationCall();
            outCall.action = 3;
            outCall.packageName = InterflowContext.getInstance().callerPackage;
            outCall.appKey = InterflowContext.getInstance().callerAppKey;
            outCall.packageSign = InterflowContext.getInstance().callerSign;
            Intent intent = new Intent();
            intent.setClassName(PassportBridge.getContext().getPackageName(), AuthorizationActivity.class.getName());
            intent.putExtra("INTENT_LOGINCALL", outCall);
            // NEW_TASK is set on the intent that names AuthorizationActivity by class name within
            // this app's own package.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            PassportLog.debug(TAG, "openAuthPageDirect : exception");
        }
    }

    /**
     * Used by both the game flow and the not-logged-in path of checkCaller.
     */
    private void openAuthPageReal(Intent transfteIntent) {
        Intent loginIntent = new Intent(this,PhoneAccountActivity.class);
        // Copies all caller extras so the login page sees the original zalvofen request.
        loginIntent.putExtras(transfteIntent);
        startActivity(loginIntent);
    }
}
