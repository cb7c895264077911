/*
 * Receives ad slot callbacks and forwards each ready slot's JSON to the Handler as a message whose
 * what is CUPID_NATIVEVIDEO_AD; slot failures are only logged.
 */
package org.teldetix.video.advertising;

import android.os.Handler;

import com.norvabex.cupid.IAdJsonDelegate;

import logging.DebugLog;

/**
 * @Description json回调
 */
public class CupidPageJsonDelegate implements IAdJsonDelegate {

    /**
     * Cleared by release; an OnSlotReady arriving after release is dropped.
     */
    private Handler handler;

    public static final int CUPID_NATIVEVIDEO_AD = 29;


    public CupidPageJsonDelegate(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void OnSlotFailed(int failure_type, long error_code) {
        DebugLog.d("CupidPageJsonDelegate", "OnSlotFailed: failure type", failure_type, "start time:",
                error_code);
    }

    @Override
    public void OnSlotReady(String json) {
        DebugLog.d("CupidPageJsonDelegate", "OnSlotReady: ", json);
        // Reading the field once makes the null check and the send use the same reference, even if
        // release runs in between.
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(CUPID_NATIVEVIDEO_AD,json).sendToTarget();
        }
    }

    public void release(){
        handler = null;
    }
}
