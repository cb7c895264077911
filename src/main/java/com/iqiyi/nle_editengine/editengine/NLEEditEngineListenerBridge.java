/*
 * Maps integer ids to Java listener objects, so native code can hold an id instead of a Java
 * reference and report events back through this single object. AddListener hands out the ids that
 * the wrappers pass into their native calls. Each INLE*_On* method is an event entry point: it
 * looks up the id, casts the stored object to the listener type that event expects, and forwards
 * the arguments. The map is a ConcurrentHashMap and id generation is locked, so registration,
 * removal and callbacks may run on different threads. Id 0 and ids with no entry are ignored by
 * every callback.
 */
package com.iqiyi.nle_editengine.editengine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NLEEditEngineListenerBridge {
    /**
     * Last id handed out. It starts at 0, so the first listener gets 1 and 0 is never stored.
     */
    private int listener_id;
    private Map<Integer, Object> id_listener_map;

    public NLEEditEngineListenerBridge() {
        listener_id = 0;
        // ConcurrentHashMap rejects null keys and values; AddListener only stores non-null
        // listeners.
        id_listener_map = new ConcurrentHashMap<>();
    }

    public int AddListener(Object listener) {
        if (listener != null) {
            int id;
            // Only the increment needs the lock, because the map put is thread-safe on its own.
            // After Integer.MAX_VALUE registrations the counter wraps to negative ids.
            synchronized (this) {
                id = ++listener_id;
            }
            id_listener_map.put(id, listener);
            return id;
        } else {
            // A null listener gets id 0 and nothing is stored, so callbacks carrying id 0 do
            // nothing.
            return 0;
        }
    }

    /**
     * Drops every registration at once; callbacks for old ids then find nothing. The counter is
     * not reset, so ids are not handed out again.
     */
    public void ClearListener() {
        id_listener_map.clear();
    }

    public void INLEErrorHandler_OnError(int listener_id, int error, String description) {
        // containsKey and get are two separate lookups. If RemoveListenerID runs in between, get
        // returns null, and the null check below absorbs that.
        if (id_listener_map.containsKey(listener_id)) {
            // The cast assumes this id was registered with an EventListener2; any other listener
            // type under the id throws ClassCastException. The same holds for the typed casts in
            // every callback below.
            EventListener2 eventListener2 = (EventListener2) id_listener_map.get(listener_id);
            if (eventListener2 != null) {
                eventListener2.onError(error, description);
            }
        }
    }

    public void INLEFrameGetterListener_OnGotFramePicture(int listener_id, byte[][] data, int[] lineSize, int width, int height, int pts, int videoType, int videoTrackZorder, int error) {
        // The frame is built before the id lookup, so it is allocated even when no listener is
        // registered for the id.
        EditEngine_Struct.VideoFramePicture frame = new EditEngine_Struct.VideoFramePicture();
        frame.Data = data;
        frame.LineSize = lineSize;
        frame.Width = width;
        frame.Height = height;
        frame.Pts = pts;
        frame.Track_Zorder = videoTrackZorder;
        // This is the fallback for any videoType outside 0 to 4. For example, 2 becomes RGB32 in
        // the switch, while 7 stays NONE.
        frame.Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_NONE;

        switch (videoType) {
            case 0:
                frame.Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_NONE;
                break;
            case 1:
                frame.Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_YUV420P;
                break;
            case 2:
                frame.Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_RGB32;
                break;
            case 3:
                frame.Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_RGB565;
                break;
            case 4:
                frame.Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_RGBA32;
                break;
            default:
                break;
        }

        if (id_listener_map.containsKey(listener_id)) {
            FrameListener frameListener = (FrameListener) id_listener_map.get(listener_id);
            if (frameListener != null) {
                frameListener.onPicture(frame, error);
            }
        }
    }

    public void INLELuaUserCallBack_OnEvent(int listener_id, int key, String value) {
        if (id_listener_map.containsKey(listener_id)) {
            MessageListener messageListener = (MessageListener) id_listener_map.get(listener_id);
            if (messageListener != null) {
                messageListener.onMessage(key, value);
            }
        }
    }

    public void INLEPCMGetterListener_OnGetPCMCancel(int listener_id, long pts) {
        if (id_listener_map.containsKey(listener_id)) {
            FrameCallback frameCallback = (FrameCallback) id_listener_map.get(listener_id);
            if (frameCallback != null) {
                frameCallback.onFrameEnd(pts);
            }
        }
    }

    public void INLEPCMGetterListener_OnGetPCMData(int listener_id, long pts, byte[] data, int size, int offset, int index) {
        if (id_listener_map.containsKey(listener_id)) {
            FrameCallback frameCallback = (FrameCallback) id_listener_map.get(listener_id);
            if (frameCallback != null) {
                frameCallback.onFrameData(pts, data, size, offset, index);
            }
        }
    }

    /**
     * size is not passed on; only pts reaches onFrameEnd.
     */
    public void INLEPCMGetterListener_OnGetPCMEnd(int listener_id, long pts, int size) {
        if (id_listener_map.containsKey(listener_id)) {
            FrameCallback frameCallback = (FrameCallback) id_listener_map.get(listener_id);
            if (frameCallback != null) {
                frameCallback.onFrameEnd(pts);
            }
        }
    }

    public void INLEPCMGetterListener_OnGetPCMStart(int listener_id, long index) {
        if (id_listener_map.containsKey(listener_id)) {
            FrameCallback frameCallback = (FrameCallback) id_listener_map.get(listener_id);
            if (frameCallback != null) {
                frameCallback.onFrameBegin(index);
            }
        }
    }

    public void INLEPreloadListener_OnPreloadEnd(int listener_id, boolean result, String json) {
        if (id_listener_map.containsKey(listener_id)) {
            ResultListener2 resultListener2 = (ResultListener2) id_listener_map.get(listener_id);
            if (resultListener2 != null) {
                resultListener2.onComplete(result, json);
            }
        }
    }

    public void INLEPreviewerListener_OnStateChanged(int listener_id, int stateVal) {
        // Stop is the fallback for any stateVal outside 0 to 3. For example, 5 or -1 report
        // PreviewerState_Stop.
        EditEngine_Enum.PreviewerState state = EditEngine_Enum.PreviewerState.PreviewerState_Stop;
        switch (stateVal) {
            case 0:
                state = EditEngine_Enum.PreviewerState.PreviewerState_Prepared;
                break;
            case 1:
                state = EditEngine_Enum.PreviewerState.PreviewerState_Playing;
                break;
            case 2:
                state = EditEngine_Enum.PreviewerState.PreviewerState_Pause;
                break;
            case 3:
                state = EditEngine_Enum.PreviewerState.PreviewerState_Complete;
                break;
            default:
                break;
        }

        if (id_listener_map.containsKey(listener_id)) {
            PreviewerListener previewerListener = (PreviewerListener) id_listener_map.get(listener_id);
            if (previewerListener != null) {
                previewerListener.onStateChanged(state);
            }
        }
    }

    public void INLEPreviewerListener_OnWaiting(int listener_id, boolean isWaiting) {
        if (id_listener_map.containsKey(listener_id)) {
            PreviewerListener previewerListener = (PreviewerListener) id_listener_map.get(listener_id);
            if (previewerListener != null) {
                previewerListener.OnWaiting(isWaiting);
            }
        }
    }

    public void INLEProgressListener_OnEnd(int listener_id, boolean result) {
        if (id_listener_map.containsKey(listener_id)) {
            ProgressListener progressListener = (ProgressListener) id_listener_map.get(listener_id);
            if (progressListener != null) {
                progressListener.onResult(result);
            }
        }
    }

    public void INLEProgressListener_OnProgress(int listener_id, int progress) {
        if(id_listener_map.containsKey(listener_id)) {
            ProgressListener progressListener = (ProgressListener) id_listener_map.get(listener_id);
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
        }
    }

    public void INLEProgressListener_OnStart(int listener_id) {
        if (id_listener_map.containsKey(listener_id)) {
            ProgressListener  progressListener = (ProgressListener) id_listener_map.get(listener_id);
            if (progressListener != null) {
                progressListener.OnStart();
            }
        }
    }

    /**
     * Both paths are forwarded as given, whether result is true or false.
     */
    public void INLEReverseVideoProgressListener_OnEnd(int listener_id, boolean result, String coordPath, String outputPath) {
        if (id_listener_map.containsKey(listener_id)) {
            CompletionListener completionListener = (CompletionListener) id_listener_map.get(listener_id);
            if (completionListener != null) {
                completionListener.onFinish(result, coordPath, outputPath);
            }
        }
    }

    public void INLEReverseVideoProgressListener_OnStart(int listener_id) {
        if (id_listener_map.containsKey(listener_id)) {
            CompletionListener completionListener = (CompletionListener) id_listener_map.get(listener_id);
            if (completionListener != null) {
                completionListener.OnStart();
            }
        }
    }

    /**
     * Removing an absent id does nothing. A removed id is not handed out again, because the
     * counter only grows.
     */
    public void RemoveListenerID(int listener_id) {
        if (id_listener_map.containsKey(listener_id)) {
            id_listener_map.remove(listener_id);
        }
    }
}
