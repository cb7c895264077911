/*
 * Wraps the engine's native previewer handle, reading the preview's duration and position from
 * native code under this object's lock. release clears the previewer listener on the native side
 * before dropping the handle.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEPreviewer {
    private long handle;
    private NLEEditEngineListenerBridge listenerBridge;

    // Construct.
    public NLEPreviewer(long handle, NLEEditEngineListenerBridge listenerBridge) {
        this.handle = handle;
        this.listenerBridge = listenerBridge;
    }

    // public methods.
    public int getDuration() {
        synchronized(this) {
            return native_GetDuration(handle);
        }
    }

    /** The preview's current position, as the engine reports it. */
    public int getProgress() {
        synchronized(this) {
            return native_GetProgress(handle);
        }
    }

    public void release() {
        synchronized(this) {
            // Sets the previewer listener id to 0 while the handle is still valid, then zeroes it.
            // After this, getDuration and getProgress pass handle 0 to native code.
            native_SetPreviewerListener(handle, 0);
            handle = 0;
            listenerBridge = null;
        }
    }

    // Native methods.
    private native int native_GetDuration(long previewer_handle);
    private native int native_GetProgress(long previewer_handle);
    private native void native_SetPreviewerListener(long previewer_handle, int previewerListener_id);
}
