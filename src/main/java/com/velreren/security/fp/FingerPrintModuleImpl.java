/*
 * Answers the IFingerPrintApi queries by delegating to FingerPrintUtils with the context from
 * QyContext.j(); getCachedAllInfo returns a fresh empty JSONObject on each call.
 */
package com.velreren.security.fp;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import fingerprint2.FingerPrintStore;
import fingerprint2.FingerPrintUtils;

import logging.Logger2;

public class FingerPrintModuleImpl extends BaseFingerPrintModule {

    @Override
    public JSONObject getCachedAllInfo() {
        return new JSONObject();
    }

    @Override
    public String getCachedDfp() {
        return FingerPrintUtils.getCachedFingerPrint2(QyContext.j());
    }

    @Override
    public String getSpCachedDfp() {
        return FingerPrintUtils.getSpCachedFingerPrint(QyContext.j());
    }

    @Override
    public void getCachedDfpOrDoRequest(final Callback listener) {
        // Adapts the module Callback to the SDK Callback, mapping onFailed to onFail; the listener
        // may be null, in which case results are only logged and, on success, saved.
        FingerPrintUtils.getFingerPrintOrRequest(QyContext.j(), new com.velreren.security.fingerprint.action.Callback<String>() {
            @Override
            public void onFailed(String error) {
                if (listener != null) {
                    listener.onFail(error);
                }
                Logger2.f(TAG, "getCachedDfpOrDoRequest onFailed : " + error);
            }

            @Override
            public void onSuccess(String data) {
                if (listener != null) {
                    // The listener is told before FingerPrintStore saves the value, so code run
                    // from onSuccess cannot rely on the store already holding it.
                    listener.onSuccess(data);
                }
                FingerPrintStore.saveFingerPrint(QyContext.j(), data);
                Logger2.f(TAG, "getCachedDfpOrDoRequest success : " + data);
            }
        });
    }

    @Override
    public String getCachedEnvInfo() {
        return FingerPrintUtils.getCachedEnvInfo2(QyContext.j());
    }
}
