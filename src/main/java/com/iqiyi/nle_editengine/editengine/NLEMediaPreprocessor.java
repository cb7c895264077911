/*
 * Holds the native media preprocessor handle and the shared bridge for one engine. release clears
 * both under this object's lock without any native call.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEMediaPreprocessor {
    private long handle;
    private NLEEditEngineListenerBridge listenerBridge;

    // Construct.
    public NLEMediaPreprocessor(long handle, NLEEditEngineListenerBridge listenerBridge) {
        this.handle = handle;
        this.listenerBridge = listenerBridge;
    }

    public void release() {
        synchronized(this) {
            handle = 0;
            listenerBridge = null;
        }
    }
}
