/*
 * Fingerprint authentication for API 23 through FingerprintManager, with BiometricPromptDialog
 * showing the state on screen. show opens the dialog. The dialog's resume and pause then start and
 * stop sensor listening, and its dismissal cancels the current signal. AuthCallback turns sensor
 * events into dialog states and into calls on the ResultCallback passed to show. The
 * cancellationSignal field is shared by all these paths and is replaced between listening rounds.
 */
package com.iqiyi.pui.login.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import passport.util.PassportLog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

import passport.util.PBUtils;

public class FingerprintAuthHelper implements FingerAuthController {
    private CancellationSignal cancellationSignal;
    private FingerprintManager.AuthenticationCallback authCallback = new AuthCallback();
    private BiometricPromptDialog dialog;
    private Activity activity;
    private BiometricPromptManager.ResultCallback callback;
    /**
     * Set by stopListening and on dismissal, so the error callback raised by our own cancel is
     * not reported as a failure.
     */
    private boolean cancelled;
    private FingerprintManager fingerprintManager;

    public FingerprintAuthHelper(Activity activity) {
        this.activity = activity;
        fingerprintManager = getFingerprintManager(activity);
    }

    private FingerprintManager getFingerprintManager(Context context) {
        if (fingerprintManager == null) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
        }
        return fingerprintManager;
    }

    /**
     * The callback is stored before the dialog opens because AuthCallback calls it with no null
     * check. The signal is stored after show: the fragment transaction that show commits runs
     * later, so startListening on resume already sees this signal and creates its own only when
     * null was passed.
     */
    @Override
    public void show(CancellationSignal cancellationSignal, BiometricPromptManager.ResultCallback callback) {
        this.callback = callback;
        dialog = BiometricPromptDialog.newInstance();
        dialog.setListener(new BiometricPromptDialog.FingerDialogListener() {
            @Override
            public void onDialogPause() {
                stopListening();
            }

            @Override
            public void onDialogDismiss() {
                // After onDialogPause the field is already null, so a dismissal that follows a
                // pause cancels nothing more.
                if (FingerprintAuthHelper.this.cancellationSignal != null) {
                    if (!FingerprintAuthHelper.this.cancellationSignal.isCanceled()) {
                        cancelled = true;
                        FingerprintAuthHelper.this.cancellationSignal.cancel();
                    }
                }
            }

            @Override
            public void onDialogResume() {
                startListening();
            }

            @Override
            public void onCancel() {
                if (FingerprintAuthHelper.this.callback != null) {
                    FingerprintAuthHelper.this.callback.onCancel();
                }
            }
        });
        dialog.show(activity.getFragmentManager(), "BiometricPromptApi23");
        this.cancellationSignal = cancellationSignal;
    }

    @SuppressLint("MissingPermission")
    private void startListening() {
        // The flag is reset so that errors in this round are reported again. A null signal, left
        // by stopListening or never passed, is replaced, because a cancelled signal stays
        // cancelled.
        cancelled = false;
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        try {
            getFingerprintManager(activity).authenticate(null, cancellationSignal, 0, authCallback, null);
        } catch (Throwable e) {
            PassportLog.log("BiometricPromptApi23", "authenticate failed : " + e);
            // If authenticate throws, for example for a missing permission, only the fingerprint
            // login activity is finished; any other host activity keeps running.
            if (activity instanceof PassportFingerLoginActivity) {
                activity.finish();
            }
        }
    }

    private void stopListening() {
        if (cancellationSignal != null) {
            if (!cancellationSignal.isCanceled()) {
                // The reference is dropped after cancelling so the next resume gets a fresh
                // signal.
                cancellationSignal.cancel();
                cancellationSignal = null;
                cancelled = true;
            }
        }
    }

    private class AuthCallback extends FingerprintManager.AuthenticationCallback {
        private String lastMessage;

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // The success state dismisses the dialog before the caller hears onSuccess.
            dialog.updateState(4, activity.getString(R.string.psdk_finger_auth_success));
            callback.onSuccess();
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // A too-fast hint saved by onAuthenticationHelp replaces the default retry text once
            // and is then cleared. For example, a TOO_FAST help followed by a failure shows the
            // help text, and a second failure shows the retry text.
            if (PBUtils.isEmpty(lastMessage)) {
                lastMessage = activity.getString(R.string.psdk_finger_auth_failed_once_again);
            }
            dialog.updateState(2, lastMessage);
            lastMessage = "";
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            if (!cancelled) {
                // A real error shows the failure state, which dismisses the dialog, and passes the
                // code and text to onError.
                dialog.updateState(3, activity.getString(R.string.psdk_auth_finger_failed));
                callback.onError(errorCode, String.valueOf(errString));
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
            lastMessage = "";
            // Every help event clears the saved text; only FINGERPRINT_ACQUIRED_TOO_FAST keeps its
            // text for the next failed attempt.
            if (helpCode == FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST) {
                lastMessage = String.valueOf(helpString);
            }
        }
    }
}
