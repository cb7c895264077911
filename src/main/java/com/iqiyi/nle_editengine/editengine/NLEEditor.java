/*
 * Java wrapper around the engine's native editor, given its handle and the shared listener bridge
 * by NLEEditEngine.initialize. Each public call forwards to a native method while holding this
 * object's lock, so timeline edits from different threads reach the native editor one at a time
 * and never overlap release. The int results of the add calls come straight from native code.
 */
package com.iqiyi.nle_editengine.editengine;

public class NLEEditor {
    /**
     * Set to 0 by release. Later calls still reach native code, passing 0 as the handle.
     */
    private long handle;
    private NLEEditEngineListenerBridge listenerBridge;

    // Construct.
    public NLEEditor(long handle, NLEEditEngineListenerBridge listenerBridge) {
        this.handle = handle;
        this.listenerBridge = listenerBridge;
    }

    // public methods.
    public int addAudioMaterial(String file_path, int track_zorder, int insert_time_ms, int picture_duration_ms, int start_ms, int end_ms) {
        synchronized(this) {
            return native_AddAudioMaterial(handle, file_path, track_zorder, insert_time_ms, picture_duration_ms, start_ms, end_ms);
        }
    }

    public int addCompositeEffect(int insert_time_ms, int picture_duration_ms, int track_zorder, String key_path) {
        synchronized (this) {
            return native_AddCompositeEffect(handle, insert_time_ms, picture_duration_ms, track_zorder, key_path);
        }
    }

    /**
     * Parameter order differs from addVideoMaterialEx: here picture_duration_ms comes before
     * insert_time_ms, matching the five-argument native overload.
     */
    public int addVideoMaterial(String file_path, int track_zorder, int picture_duration_ms, int insert_time_ms) {
        synchronized(this) {
            return native_AddVideoMaterial(handle, file_path, track_zorder, picture_duration_ms, insert_time_ms);
        }
    }

    public int addVideoMaterialEx(String file_path, int track_zorder, int insert_time_ms, int picture_duration_ms, int start_ms, int end_ms) {
        synchronized(this) {
            // Same native name as addVideoMaterial. Java picks the seven-argument overload by
            // argument count, which adds start_ms and end_ms and puts insert time before duration.
            return native_AddVideoMaterial(handle, file_path, track_zorder, insert_time_ms, picture_duration_ms, start_ms, end_ms);
        }
    }

    public void resetStoryboard() {
        synchronized (this) {
            native_ResetStoryboard(handle);
        }
    }

    public void setVolume(int track_zorder, int volume) {
        synchronized(this) {
            native_SetVolume(handle, track_zorder, volume);
        }
    }

    public void release() {
        synchronized(this) {
            // Sets the Lua user callback id to 0 while the handle is still valid, then clears the
            // handle. The bridge's map entry for any earlier id is not removed here.
            native_SetLuaUserCallback(handle, 0);
            handle = 0;
            listenerBridge = null;
        }
    }

    // Native methods.
    private native int native_AddAudioMaterial(long editor_handle, String file_path, int track_zorder, int insert_time_ms, int picture_duration_ms, int start_ms, int end_ms);
    private native int native_AddCompositeEffect(long editor_handle, int insert_time_ms, int picture_duration_ms, int track_zorder, String key_path);
    private native int native_AddVideoMaterial(long editor_handle, String file_path, int track_zorder, int picture_duration_ms, int insert_time_ms);
    private native int native_AddVideoMaterial(long editor_handle, String file_path, int track_zorder, int insert_time_ms, int picture_duration_ms, int start_ms, int end_ms);
    private native void native_ResetStoryboard(long editor_handle);
    private native void native_SetLuaUserCallback(long editor_handle, int animationListener_id);
    private native void native_SetVolume(long editor_handle, int track_zorder, int channel);
}
