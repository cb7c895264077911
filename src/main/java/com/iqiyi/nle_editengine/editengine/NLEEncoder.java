/*
 * Wraps the native encoder handle from the engine and exports the edited project to a file path,
 * reporting progress through the shared listener bridge. encode, stop and release all hold this
 * object's lock, so they run one at a time.
 */
package com.iqiyi.nle_editengine.editengine;

import android.util.Log;

public class NLEEncoder {
    private long handle;
    private NLEEditEngineListenerBridge listenerBridge;

    // Construct.
    public NLEEncoder(long handle, NLEEditEngineListenerBridge listenerBridge) {
        this.handle = handle;
        this.listenerBridge = listenerBridge;
    }

    // public methods.
    public boolean encode(String export_path, EditEngine_Struct.MediaInfo encoderData,
                          ProgressListener progressListener) {

        Log.i("NLEEncoder", "Encode");
        synchronized(this) {
            // Each encode registers a fresh bridge id for progressListener, so repeated encodes
            // add more entries. A null listener yields id 0. After release this throws
            // NullPointerException, because listenerBridge is null. Since stop takes the same
            // lock, it cannot run until native_Encode returns.
            int progressListener_id = listenerBridge.AddListener(progressListener);
            return native_Encode(handle, export_path, encoderData, progressListener_id);
        }
    }

    public void stop() {
        synchronized (this) {
            native_Stop(handle);
        }
    }

    public void release() {
        synchronized(this) {
            handle = 0;
            listenerBridge = null;
        }
    }

    // Native methods.
    private native boolean native_Encode(long encoder_handle, String export_path, EditEngine_Struct.MediaInfo encoderData, int progressListener_id);
    private native void native_Stop(long encoder_handle);
}
