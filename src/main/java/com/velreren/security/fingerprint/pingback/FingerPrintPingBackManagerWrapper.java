/*
 * Forwards each error-reporting call to FingerPrintPingBackManager except on TV devices, where
 * these entry points collect no dimension errors and send no pingbacks.
 */
package com.velreren.security.fingerprint.pingback;

import keep.KeepAnnotation;

import env.DeviceEnv;

@KeepAnnotation
public class FingerPrintPingBackManagerWrapper {
    public static void addDimenError(String dimen, String error) {
        if (!DeviceEnv.deviceInfo.isTv()) {
            FingerPrintPingBackManager.addDimenError(dimen, error);
        }
    }

    public static void sendDimenError() {
        if (!DeviceEnv.deviceInfo.isTv()) {
            FingerPrintPingBackManager.sendDimenError();
        }
    }

    public static void sendWithHttpError(int code, String message) {
        if (!DeviceEnv.deviceInfo.isTv()) {
            FingerPrintPingBackManager.sendWithHttpError(code, message);
        }
    }

    public static void sendWithServerLogicError(String code) {
        if (!DeviceEnv.deviceInfo.isTv()) {
            FingerPrintPingBackManager.sendWithServerLogicError(code);
        }
    }

    /**
     * The three strings are forwarded in order and end up under key, value and reason in the JSON
     * error.
     */
    public static void sendWithSaveDfpError(String type, String code, String detail) {
        if (!DeviceEnv.deviceInfo.isTv()) {
            FingerPrintPingBackManager.sendWithSaveDfpError(type, code, detail);
        }
    }
}
