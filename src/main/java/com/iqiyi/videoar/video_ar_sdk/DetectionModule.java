/*
 * Wraps a native face detector. Detect passes a frame buffer to the native side and, on success,
 * reads its JSON result. It takes the first face's rectangle and, if that face scores above 9,
 * stores the rectangle's normalized center in the public mainFaceCenter. It then hands the raw
 * JSON to the registered callback.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectionModule {
    /**
     * (-1, -1) means no face was accepted on the last Detect call.
     */
    public PointF mainFaceCenter = new PointF(-1, -1);

    private final String logTag = getClass().getSimpleName();

    private IDetectionCallback callback;

    public interface IDetectionCallback {
        void OnStats(String stats);
        boolean OnDetect(String results);
    }

    public DetectionModule() {
    }

    public boolean Open(Context context) {
        nativeOpen(context);
        return true;
    }

    public void Close() {
        nativeClose();
    }

    public String Command(String command, String params) {
        return nativeCommand(command, params);
    }

    public void SetCallback(IDetectionCallback cb) {
        callback = cb;
    }

    public boolean Detect(byte[] buffer, String params) {
        boolean ret = nativeDetect(buffer, params);
        // The center is reset before the result is checked, so a failed detection, parse error or
        // low score leaves it at (-1, -1).
        mainFaceCenter.x = -1.0f;
        mainFaceCenter.y = -1.0f;
        if ( ret ) {
            String results = nativeGetDetectResult();
            if (results != null && !results.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(results);
                    JSONArray facesArray = json.getJSONArray("faces");
                    if (facesArray.length() > 0) {
                        JSONObject face = facesArray.getJSONObject(0);
                        double score = face.getDouble("score");
                        JSONObject faceRect = face.getJSONObject("rect");
                        int faceRectL = faceRect.getInt("l");
                        int faceRectR = faceRect.getInt("r");
                        int faceRectT = faceRect.getInt("t");
                        int faceRectB = faceRect.getInt("b");

                        if (score > 9.0f) {
                            // Pixel coordinates are divided by a fixed 720x1280 frame, and y is
                            // flipped so the bottom edge is 0. For example, l=260, r=460 gives
                            // x=360/720=0.5, and t=100, b=300 gives y=1-200/1280=0.84375.
                            mainFaceCenter.x = (faceRectL + faceRectR) / 2.f / 720;
                            mainFaceCenter.y = 1.0f - (faceRectB + faceRectT) / 2.f / 1280;
                        }
                    }
                } catch (Exception e) {
                    // A missing key or malformed JSON only skips the center update, and the
                    // callback still receives the results.
                    e.printStackTrace();
                }
                // A callback must be set before results arrive, because it is called without a
                // null check. Its return value is ignored.
                callback.OnDetect(results);
            }
        }
        return ret;
    }

    public String GetDetectResult() {
        // This queries the native side again instead of returning a cached copy from Detect.
        return nativeGetDetectResult();
    }

    // native methods: names and signatures must match the native library
    private native boolean nativeDetect(byte[] buffer, String params);
    private native String nativeGetDetectResult();
    private native void nativeOpen(Context context);
    private native void nativeClose();
    private native String nativeCommand(String command, String params);
}
