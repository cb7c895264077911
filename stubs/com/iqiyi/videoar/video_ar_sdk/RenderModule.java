// Stand-in for the AR SDK's native render module (the GL effect engine is not available here):
// it attaches to no context, so a session that needs it does not open; commands answer with an
// empty JSON object and nothing is drawn.
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import java.io.File;

public class RenderModule {

    public interface StatsListener {
        void OnStats(String stats);
    }

    public interface CallbackListener {
        String OnStats(String stats);
    }

    private StatsListener statsListener;
    private CallbackListener callbackListener;

    public boolean attachContext(Context context) {
        return false;
    }

    public void release() {
        statsListener = null;
        callbackListener = null;
    }

    public String sendCommand(String command, String json) {
        return "{}";
    }

    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    public void setCameraInfo(int width, int height, int rotation, boolean front, int displayOrientation) {
    }

    public void setStatsListener(StatsListener listener) {
        statsListener = listener;
    }

    public void setCallbackListener(CallbackListener listener) {
        callbackListener = listener;
    }

    public void setPlaybackRate(int rate) {
    }

    public void setStartTime(long startTime) {
    }

    public void setRecorder(VideoRecorder recorder) {
    }

    public void requestFrame() {
    }

    public void renderFrame(boolean force) {
    }

    public void onCameraData(byte[] data, String frameJson, String detectJson) {
    }

    public void pauseAll() {
    }

    public void resumeAll() {
    }

    public Bitmap renderStillImage(byte[] rgba, int width, int height, String filters) {
        return null;
    }

    public void takePicture(File file) {
    }
}
