/*
 * Holds the native projector handle and the shared bridge for one engine. Its only behaviour,
 * release, clears both under this object's lock without any native call.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEProjector {
    private long handle;
    private NLEEditEngineListenerBridge listenerBridge;

    // Construct.
    public NLEProjector(long handle, NLEEditEngineListenerBridge listenerBridge) {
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
