/*
 * Runs a fingerprint check and turns its outcome into one of four FingerLoginCallback results. The
 * mode decides what a successful scan yields. Mode 0 returns the keystore public key and
 * certificate chain. Any other mode signs the challenge held by RenvaNoManager and stores the
 * signature back as its server token. Cancellation maps to onCancel, and errors or missing data
 * map to onFailed or onNoResponse. With a null callback, every result is dropped silently.
 */
package com.iqiyi.pui.login.finger;

import android.app.Activity;
import android.os.Build;

import passport.util.PassportLog;

import fingerprint3.FingerKeystoreHelper;

import app.passport.finger.RenvaNoManager;

import passport.util.PBUtils;

public class FingerLoginController {
    private int mode;
    private FingerLoginCallback callback;

    /**
     * The callback can only be set through this factory, because setCallback is private.
     */
    public static FingerLoginController create(int mode, FingerLoginCallback callback) {
        FingerLoginController c = new FingerLoginController();
        c.setMode(mode);
        c.setCallback(callback);
        return c;
    }

    private void setCallback(FingerLoginCallback callback) {
        this.callback = callback;
    }

    /**
     * mode is read when the scan succeeds, not when show is called, so a later setMode changes the
     * outcome of a scan already under way.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void show(Activity activity) {
        String TAG = "PsdkIqiyiFingerDialog-->";
        PassportLog.log(TAG, "show");
        // Below API 23 nothing happens and no callback fires, so the caller gets no result at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        BiometricPromptManager.create(activity).authenticateWithoutSignal(new BiometricPromptManager.ResultCallback() {
            @Override
            public void onCancel() {
                PassportLog.log(TAG, "onCancel");
                notifyCancel(callback);
            }

            // A tap on the cancel button and a system cancel are not told apart; both reach
            // onCancel.
            @Override
            public void onUserCancel() {
                PassportLog.log(TAG, "onClickCancel");
                notifyCancel(callback);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                PassportLog.log(TAG, "onError ： reason : " + errMsg);
                notifyFailed(callback);
            }

            @Override
            public void onSuccess() {
                PassportLog.log(TAG, "onSucceeded");
                // mode 0 enables finger login, any other mode signs the login challenge
                if (mode == 0) {
                    String base64PublicKey = FingerKeystoreHelper.getBase64PublicKey();
                    String base64Cert = FingerKeystoreHelper.getBase64CertificateChain();
                    // Both values must be non-empty. If either is empty, the attempt fails and
                    // both values are logged.
                    if (PBUtils.isEmpty(base64PublicKey) || PBUtils.isEmpty(base64Cert)) {
                        PassportLog.log(TAG, "callbackForFailed, base64PublicKey is : " + base64PublicKey + " base64Cert is : " + base64Cert);
                        notifyFailed(callback);
                        return;
                    }
                    PassportLog.log(TAG, "callbackForSuccess");
                    // onSuccess gets the public key as data and the certificate chain as signData.
                    notifySuccess(callback, base64PublicKey, base64Cert);
                } else {
                    try {
                        // For example, a non-empty challenge whose signature comes back empty
                        // gives onNoResponse, not onFailed. An empty challenge, or any exception
                        // from the challenge store or the signer, gives onFailed.
                        String challenge = RenvaNoManager.getInstance().getChallenge();
                        if (!PBUtils.isEmpty(challenge)) {
                            String response = FingerKeystoreHelper.signBase64Data(challenge);
                            if (!PBUtils.isEmpty(response)) {
                                // The signature is saved as the server token before the caller is
                                // told. onSuccess then gets it as data, with signData null.
                                RenvaNoManager.getInstance().setServerToken(response);
                                notifySuccess(callback, response, null);
                            } else {
                                PassportLog.log(TAG, "response is null");
                                notifyNoResponse(callback);
                            }
                        } else {
                            PassportLog.log(TAG, "callbackForFailed default");
                            notifyFailed(callback);
                        }
                    } catch (Exception e) {
                        PassportLog.log(TAG, e.getMessage());
                        PassportLog.log(TAG, "callbackForFailed default");
                        notifyFailed(callback);
                    }
                }
            }
        });
    }

    private void notifyCancel(FingerLoginCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void notifyFailed(FingerLoginCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    private void notifyNoResponse(FingerLoginCallback callback) {
        if (callback != null) {
            callback.onNoResponse();
        }
    }

    /**
     * What data and signData hold depends on the mode; see onSuccess inside show.
     */
    private void notifySuccess(FingerLoginCallback callback, String data, String signData) {
        if (callback != null) {
            callback.onSuccess(data, signData);
        }
    }

    public interface FingerLoginCallback {
        void onCancel();

        void onFailed();

        void onNoResponse();

        void onSuccess(String data, String signData);
    }
}
