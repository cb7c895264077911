/*
 * Drives the Android 9+ system BiometricPrompt for fingerprint checks and maps its outcomes onto
 * BiometricPromptManager.ResultCallback. The constructor builds one prompt whose cancel button
 * reports onUserCancel. show() stores the callback and cancellation signal, then starts
 * authentication with an AuthCallback that reports success, a system cancel or an error. The
 * callback and signal fields are shared by show(), the button listener and AuthCallback, so show()
 * has to run before either of those can fire. Success, errors and the cancel button each cancel
 * the signal to end the pending authentication.
 */
package com.iqiyi.pui.login.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import passport.util.PassportLog;


import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

/**
 * 9.0 及以上版本指纹授权
 */
public class BiometricPromptApi28 implements FingerAuthController {

    private final Activity activity;

    //The prompt instance to authenticate user's identity via.
    private final BiometricPrompt prompt;

    /**
     * Assigned in show(); a null argument is replaced with a fresh signal there, so the button
     * listener and AuthCallback can call cancel() on it without a null check.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Receiver for the current show() call; it may be null, so every report below is guarded.
     */
    private BiometricPromptManager.ResultCallback callback;

    public BiometricPromptApi28(Activity activity) {
        this.activity = activity;

        // Both the negative button and the authenticate() callbacks use the activity's main
        // executor, so every outcome is delivered on the UI thread.
        prompt = new BiometricPrompt.Builder(activity)
                .setTitle("验证指纹")
                .setDescription("请轻触感应器验证指纹")
                .setSubtitle("")
                .setNegativeButton(
                        activity.getString(R.string.psdk_phone_my_account_cancel),
                        activity.getMainExecutor(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.onUserCancel();
                                }
                                // The caller is told of the cancel first; cancelling the signal
                                // then ends the pending authenticate() call.
                                cancellationSignal.cancel();
                            }
                        })
                .build();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void show(CancellationSignal signal, BiometricPromptManager.ResultCallback resultCallback) {
        this.callback = resultCallback;
        this.cancellationSignal = signal;
        // Callers may pass null; a private signal still lets the prompt be cancelled from the
        // callbacks below.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        // Any throwable from authenticate() is caught. The finger-login activity simply closes,
        // while any other host gets a hardware-unavailable error code with the exception text as
        // its message.
        try {
            prompt.authenticate(
                    this.cancellationSignal,
                    activity.getMainExecutor(),
                    new AuthCallback()
            );
        } catch (Throwable th) {
            PassportLog.log("BiometricPromptApi28---->", "authenticate failed : " + th);
            if (activity instanceof PassportFingerLoginActivity) {
                activity.finish();
            } else if (callback != null) {
                callback.onError(BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE, String.valueOf(th));
            }
        }
    }

    private class AuthCallback extends BiometricPrompt.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            PassportLog.log("BiometricPromptApi28---->", "onAuthenticationError : errorCode is " + errorCode);
            cancellationSignal.cancel();
            // A user-cancel error from the system is reported as onCancel and stops here; every
            // other code reaches onError with its message.
            if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                // 用户取消
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }

            if (callback != null) {
                callback.onError(errorCode, String.valueOf(errString));
            }
        }

        /**
         * A finger that does not match is not passed on; the prompt stays open for another try.
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            if (callback != null) {
                callback.onSuccess();
            }
            // onSuccess runs before the signal is cancelled, so the callback sees the result
            // before the authentication is torn down.
            cancellationSignal.cancel();
        }
    }
}
