/*
 * Receives ad slot callbacks and relays each ready slot's JSON to the given Handler as a message
 * with what 4137 and the JSON string as obj. Failures are only logged.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.os.Handler;
import android.os.Message;

import com.norvabex.cupid.IAdJsonDelegate;

import logging.DebugLog;

public class CupidJsonPageDelegate implements IAdJsonDelegate {
    private static final String TAG = "CupidJsonDelegate";
    private Handler mHandler;

    public CupidJsonPageDelegate(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void OnSlotFailed(int errType, long startTime) {
        DebugLog.d(TAG, "OnSlotFailed: " +"failure type" +
                errType +"start time:" +startTime);
    }

    @Override
    public void OnSlotReady(String jsonString) {
        DebugLog.d(TAG, "OnSlotReady: " + jsonString);
        // With a null handler, the JSON is dropped after logging.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(4137, jsonString);
            msg.sendToTarget();
        }
    }

    /**
     * Does nothing; the handler reference stays set.
     */
    public void release(){

    }
}
