/*
 * Wraps one native edit engine, identified by a long handle, and the five native sub-objects it
 * owns. initialize registers the caller's event listener with the process-wide bridge from
 * NLEGlobal and passes the resulting id into the native engine. It then asks the engine for the
 * projector, encoder, previewer, editor and media preprocessor handles and wraps each in a Java
 * object that shares that same bridge. uninitialize reverses this: each wrapper is released, the
 * native engine is uninitialized, and the references are dropped. The getters return null until
 * initialize has run.
 */
package com.iqiyi.nle_editengine.editengine;

import android.util.Log;

public class NLEEditEngine {
    /**
     * Native engine pointer; NLEGlobal.destroyEditEngine sets it to 0 after freeing the native
     * engine.
     */
    private long handle;

    private NLEEditEngineListenerBridge listenerBridge;
    private NLEProjector projector;
    private NLEEncoder encoder;
    private NLEPreviewer previewer;
    private NLEEditor editor;
    private NLEMediaPreprocessor mediaPreprocessor;

    // Construct.
    public NLEEditEngine(long handle) {
        this.handle = handle;
    }

    // Getter/Setter.
    public NLEEditor getEditor() {
        return editor;
    }
    public NLEEncoder getEncoder() {
        return encoder;
    }
    public long getHandle() {
        return this.handle;
    }
    public NLEPreviewer getPreviewer() {
        return previewer;
    }
    public void setHandle(long value) {
        this.handle = value;
    }

    // public methods.
    public void initialize(EventListener2 eventListener, EditEngine_Struct.MediaInfo mediaInfo, EditEngine_Struct.PingbackInfo pingbackInfo) {
        Log.i("NLEEditEngine", "Initialize");
        listenerBridge = NLEGlobal.listenerBridge;
        // AddListener returns 0 for a null eventListener, and no entry is stored, so native code
        // gets id 0 in that case.
        int listener_id = listenerBridge.AddListener(eventListener);
        native_Initialize(handle, listener_id, mediaInfo, pingbackInfo);

        // Sub-object handles are requested only after native_Initialize has run; each wrapper
        // below keeps its own copy of its handle.
        long projector_handle = native_GetProjector(handle);
        long encoder_handle = native_GetEncoder(handle);
        long previewer_handle = native_GetPreviewer(handle);
        long editor_handle = native_GetEditor(handle);
        long mediaPreprocessor_handle = native_GetMediaPreprocessor(handle);

        projector = new NLEProjector(projector_handle, listenerBridge);
        encoder = new NLEEncoder(encoder_handle, listenerBridge);
        previewer = new NLEPreviewer(previewer_handle, listenerBridge);
        editor = new NLEEditor(editor_handle, listenerBridge);
        mediaPreprocessor = new NLEMediaPreprocessor(mediaPreprocessor_handle, listenerBridge);
    }

    public void uninitialize() {
        Log.i("NLEEditEngine", "Uninitialize");
        // Throws NullPointerException if initialize was never called, since the wrappers are still
        // null. The editor and previewer releases make native calls with their handles, and here
        // they run before the engine is uninitialized.
        projector.release();
        encoder.release();
        previewer.release();
        editor.release();
        mediaPreprocessor.release();

        native_Uninitialize(handle);

        projector = null;
        encoder = null;
        previewer = null;
        editor = null;
        mediaPreprocessor = null;
        // Only this engine's reference is cleared; the shared bridge in NLEGlobal stays, and no
        // listener id is removed from it here.
        listenerBridge = null;
    }

    // Native methods.
    private native long native_GetEditor(long engine_handle);
    private native long native_GetEncoder(long engine_handle);
    private native long native_GetMediaPreprocessor(long engine_handle);
    private native long native_GetPreviewer(long engine_handle);
    private native long native_GetProjector(long engine_handle);
    private native void native_Initialize(long engine_handle, int eventListener_id, EditEngine_Struct.MediaInfo mediaInfo, EditEngine_Struct.PingbackInfo pingbackInfo);
    private native void native_Uninitialize(long engine_handle);
 }
