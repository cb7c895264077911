/*
 * Reacts to JSON events from the AR session's Lua script, chosen by their "lua_code" value, and
 * builds the JSON commands this package sends back through an ARSession. A start event clears the
 * stored result and loads the effect's audio list on a background thread. An end event packs that
 * list with the script's timestamp data into timestampJson and keeps the script's result in
 * luaResult. The loader thread and the event caller share audioPaths, so both touch it only while
 * holding this handler's own lock. Screenshot and client-API events are forwarded to the
 * CameraItemController built in the constructor.
 */
package com.iqiyi.muses.camera.core;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.muses.camera.domain.CheckHeadSetTypeUseCase;
import com.iqiyi.videoar.video_ar_sdk.ARSession;

import app.media2.MediaUtils;
import callbacks2.CameraItemController;
import callbacks2.ResponseListener;
import callbacks2.StringCallback;
import muses.camera.model.CameraItemRuntimeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaEventHandler {
    /**
     * JSON text of the last "lua_result" object; cleared on each start event, and null when the
     * end event carries no such object.
     */
    String luaResult = null;
    private boolean audioEnabled = false;
    /**
     * Written by the loader thread and read by buildAudioTimestamp, each time under this object's
     * monitor; it stays null until a load finishes.
     */
    private List<String> audioPaths = null;
    private CameraItemRuntimeInfo callback = null;
    private final Context context;
    /**
     * Directory passed to loadAudioList on every start event; when it is null no audio is loaded.
     */
    String audioDir = null;
    private final CameraItemController luaController;
    /**
     * Combined audio and timestamp JSON; reset by every loadAudioList call and set only when
     * buildAudioTimestamp succeeds.
     */
    String timestampJson = null;
    boolean recording = false;

    // package
    LuaEventHandler(Context context, StringCallback callback) {
        this.context = context;
        this.luaController = new CameraItemController(callback);
    }

    /**
     * Builds {"audio":[{"path","duration"},...],"timestamp":<given object>}, so two loaded paths
     * give an audio array of two items; nothing is built when the input is null or when neither
     * audioEnabled nor recording is set.
     */
    private void buildAudioTimestamp(JSONObject jsonObject) {
        if (jsonObject == null || (!audioEnabled && !recording))
            return;

        JSONObject object = new JSONObject();
        List<String> audioList = null;
        synchronized (this) {
            if (audioPaths != null) {
                // Arrays.asList over a new array gives a list of n nulls, so the destination is
                // already as long as the source, which Collections.copy requires or it throws;
                // copying under the lock lets durations be read outside it.
                audioList = new ArrayList<>(Arrays.asList(new String[audioPaths.size()]));
                Collections.copy(audioList, audioPaths);
            }
        }

        try {
            JSONArray audio = new JSONArray();
            if (audioList != null) {
                for (String path : audioList) {
                    JSONObject item = new JSONObject();
                    item.put("path", path);
                    item.put("duration", MediaUtils.getAudioDuration(path));
                    audio.put(item);
                }
            }

            object.put("audio", audio);
            object.put("timestamp", jsonObject);
            this.timestampJson = object.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * True when any headset type is detected, or when the absolute volume ratio is under 0.02:
     * without a headset a ratio of 0.01 gives true and 0.5 gives false.
     */
    private boolean isAudioUnavailable() {
        // 存在耳机
        if (new CheckHeadSetTypeUseCase().detectHeadsetType(context) != CheckHeadSetTypeUseCase.Type.NONE)
            return true;

        return Math.abs(MediaUtils.getVolumeRatio(context)) < 0.02;
    }

    void setProfileEnabled(ARSession arSession, boolean enable) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The command is sent even if the put failed, in that case with an empty object.
        arSession.command("enable_profile", jsonObject.toString());
    }

    CameraItemController getLuaController() {
        return luaController;
    }

    /**
     * optString yields an empty string for a missing "lua_code", which falls to the default branch
     * and does nothing.
     */
    void dispatchLuaEvent(JSONObject jsonObject, MusesCamera.CaptureCallback zhOnReadyCallback, MusesCamera.CameraEventListener listener, ResponseListener responseListener) {
        String luaCode = jsonObject.optString("lua_code");
        switch (luaCode) {
            case "G00000":
                this.luaResult = null;
                // Until the loader thread stores its list, buildAudioTimestamp sees the earlier
                // list or null.
                loadAudioList(audioDir);

                if (listener != null) {
                    listener.onCameraStart();
                }

                luaController.sendClientInfo();
                if (callback != null) {
                    luaController.sendRuntimeInfo(callback);
                }
                break;
            case "G00001":
                // Built before the callbacks fire, so timestampJson is already updated when they
                // run.
                buildAudioTimestamp(jsonObject.optJSONObject("lua_audio"));

                JSONObject result = jsonObject.optJSONObject("lua_result");
                this.luaResult = result != null ? result.toString() : null;
                if (zhOnReadyCallback != null) {
                    zhOnReadyCallback.onCaptureState(MusesCamera.CaptureState.LUA_GAME_END, -1L);
                }
                if (listener != null) {
                    // The listener receives null; the result text stays in luaResult.
                    listener.onLuaResult(null);
                }
                break;
            case "G00002":
                luaController.onScreenshotStart(jsonObject, responseListener);
                break;
            case "G00003":
                luaController.getBridge().invokeClientApi(jsonObject);
                break;
            default:
                break;
        }
    }

    void loadAudioList(String path) {
        timestampJson = null;
        // Recomputed before the null check, so even without a path the flag follows the current
        // headset and volume state.
        this.audioEnabled = isAudioUnavailable();
        if (path == null)
            return;

        // Unzipping runs off the caller's thread at minimum priority, and the result is published
        // under the same lock that buildAudioTimestamp uses.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> pathList = MediaUtils.unzipEffectAudio(context, path);
                synchronized (LuaEventHandler.this) {
                    audioPaths = pathList;
                }
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    void setCallback(CameraItemRuntimeInfo cameraItemRuntimeInfo) {
        callback = cameraItemRuntimeInfo;
    }

    void sendCutFrameMask(ARSession arSession, String path, int imageWidth, int imageHeight) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "cut_frame_mask");
            // With a null or empty path the images array is left out and the command carries only
            // the type.
            if (!TextUtils.isEmpty(path)) {
                JSONArray images = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("path", path);
                item.put("width", imageWidth);
                item.put("height", imageHeight);
                images.put(item);
                jsonObject.put("images", images);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arSession.command("rm_lua_user_event", jsonObject.toString());
    }

    void sendPassThrough(ARSession arSession, String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "pass_through");
            // The json argument is stored as a string value, so it is escaped inside the outer
            // object rather than merged into it.
            jsonObject.put("ori", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arSession.command("rm_lua_user_event", jsonObject.toString());
    }
}
