/*
 * Holds the one stream that carries wake-up audio pushed from outside. createWakeInputStream swaps
 * in a fresh DuerInputStream and returns it to the reader, writeBytes queues whole chunks into it,
 * and clearStream closes and drops it. The field is volatile and the methods take no lock, so each
 * call sees the latest stream reference.
 */
package com.baidu.duersdk.voice;

import android.util.Log;

import com.baidu.duersdk.utils.AppLogger;

import java.io.IOException;
import java.io.InputStream;

public class VoiceWakeManager {

    static VoiceWakeManager instance;
    private volatile DuerInputStream inputStream = null;
    private static final Object mCreateLock = new Object();
    private static final Object mByteLock = new Object();
    private static int index = 0;

    static final String TAG = "WakPcm";

    public static VoiceWakeManager getInstance() {
        synchronized (mCreateLock) {
            if (instance == null) {
                instance = new VoiceWakeManager();
            }
            return instance;
        }
    }

    public static InputStream createWakeInputStream() {

        try {
            // Resets the write counter that writeBytes logs, so numbering starts at zero for each
            // new stream.
            index = 0;
            AppLogger.e(TAG, "asr sdk reflect inputstream:"+System.currentTimeMillis()+"; index="+index);
            AppLogger.w(TAG, "before create Wakeup InputStream");
            getInstance().createInputStream();
            InputStream inputStream = getInstance().getInputStream();
            AppLogger.w(TAG, "after create Wakeup InputStream=" + inputStream);
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during creation is reported as a null stream.
            return null;
        }

    }

    public void createInputStream() {
        try {
            // The previous stream is closed first, so a reader still blocked on it gets -1 instead
            // of waiting on a stream nobody writes to.
            if (inputStream != null) {
                inputStream.close();;
                inputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (inputStream == null) {
                inputStream = new DuerInputStream();
                AppLogger.w(TAG, "in create Wakeup InputStream="+inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    public void clearStream() {
        try {
            Log.w(TAG, "clear wakeup Stream, time:" + System.currentTimeMillis());
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public DuerInputStream getInputStream() {
        return inputStream;
    }

    public boolean writeBytes(byte[] byt, int len, int offset)
            throws Exception {
        // len must equal the array length; the whole array is queued.
        if (byt == null || byt.length <= 0 || byt.length != len) {
            throw new Exception(
                    "wake data should not be null and length should be 640 bytes!");
        }

        // Reads the volatile field once, so the null check and addBytes use the same stream even
        // if clearStream runs meanwhile.
        DuerInputStream stream = getInputStream();
        if (stream == null) {
            throw new Exception("wake input stream is null!");
        }
        stream.addBytes(byt);
        
        AppLogger.w(TAG, "external write wake bytes:"+System.currentTimeMillis() +", size=" + byt.length+", index="+index++);
        return true;
    }
}
