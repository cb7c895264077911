// Stand-in for the ByteRTC real-time audio/video SDK's engine (com.ss.bytertc, an outside media
// service no registry here serves): only the members the agent call page's RtcManager calls. It
// captures no audio and holds no connection; the rooms it makes join nothing.
package com.ss.bytertc.engine;

import android.content.Context;

import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.AudioSceneType;

import org.json.JSONObject;

public class RTCVideo {

    public static RTCVideo createRTCVideo(Context context, String appId, IRTCVideoEventHandler handler,
                                          Object eglContext, JSONObject parameters) {
        return new RTCVideo();
    }

    public static void destroyRTCVideo() {
    }

    public RTCRoom createRTCRoom(String roomId) {
        return new RTCRoom();
    }

    public void startAudioCapture() {
    }

    public void stopAudioCapture() {
    }

    public void setAudioScene(AudioSceneType audioScene) {
    }

    public int setRuntimeParameters(JSONObject params) {
        return 0;
    }
}
