/*
 * Drives the platform's legacy android.hardware.Camera for an AR pipeline behind the ICamera
 * interface. It opens the front or back camera, picks a preview size, and streams each preview
 * frame with a JSON metadata string to an ICameraCallback, reporting events through that
 * callback's OnStats. Alongside it, an accelerometer listener keeps a quarter-turn orientation
 * code and raw axis values that every frame's metadata carries, and raises a large-motion callback
 * on sudden changes. Open must run before StartPreview, because the stored context is needed to
 * reopen the camera and read display rotation; Close unregisters the sensor and releases the
 * camera. Focus, exposure, zoom and camera switching arrive as string commands with JSON
 * parameters and answer with JSON strings.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Camera access is guarded by this object's monitor: open, release, preview start and every
 * parameter setter lock on it, and the JPEG callback of takePicture locks on the same instance
 * before restarting preview.
 */
public class CameraModule implements ICamera {

    /**
     * Non-null exactly while a camera is held; IsPreviewing tests only this field, so it stays
     * true after a preview start that opened the camera but did not start frames.
     */
    private Camera camera;
    /**
     * Starts as an empty info object and is replaced with the opened camera's facing and sensor
     * orientation on each successful open; the sensor listener, focus-area mapping and frame
     * metadata all read it.
     */
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    //只缓存顺序
    private int cameraId;

    /**
     * Texture the preview renders into, kept so SwitchCamera can restart preview on the same
     * surface; cleared by StopPreview and Close.
     */
    private SurfaceTexture surfaceTexture = null;

    /**
     * Receives frames and OnStats events; every delivery checks it for null, so clearing it in
     * Close stops delivery.
     */
    private ICameraCallback callback;

    /**
     * Set by Open and needed by openCamera, whose display-orientation step queries the window
     * service through it.
     */
    private Context context = null;

    /**
     * Preview dimensions actually chosen, copied into every frame's "w" and "h"; null until the
     * first preview start reaches a non-null surface.
     */
    private ImageSize imageSize;
    /**
     * Quarter-turn code 0..3, seeded from display rotation in Open and then updated by every
     * accelerometer sample; GetSensorOrientation and takePicture multiply it by 90 to get degrees.
     */
    private int sensorRotation = 0;
    private float sensorX = 0;
    private float sensorY = 0;
    private float sensorZ = 0;
    /**
     * Quarter-turn code 0..3 sent as "orientation" in frame metadata, adjusted for camera facing
     * and sensor mounting.
     */
    private int orientation = 0;
    /**
     * Raised when orientation changes or preview starts, and consumed by the next delivered frame,
     * which then emits a camera_changed event.
     */
    private boolean orientationChanged = false;
    /**
     * Told when consecutive accelerometer samples differ by more than 0.8; may be null.
     */
    private ILargeMotion largeMotionCallback;

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera1) {
            // Double buffering: only one buffer is queued with the camera at a time. bufferIndex 0
            // means A was queued, so when A arrives full, B is queued before A goes to the
            // callback, and the camera fills B while the callback reads A; the next frame reverses
            // this. Without re-queuing here the camera would run out of buffers and deliver no
            // more frames.
            if (useCallbackBuffer && camera != null) {
                if (bufferIndex == 0) {
                    camera.addCallbackBuffer(callbackBufferB);
                    bufferIndex = 1;
                } else if (bufferIndex == 1) {
                    camera.addCallbackBuffer(callbackBufferA);
                    bufferIndex = 0;
                }
            }
            if (callback != null) {
                int mirrored = 0;
                // Turns the display orientation in degrees into a code: 90 becomes 0 and then 1,
                // 180 becomes 90 and then 2, 0 becomes -90, that is 270, and then 0, and 270
                // becomes 180 and then 3. Position 0 reports the frame as mirrored, and with a
                // sensor mounted at 90 degrees its code is forced to 1.
                int displayRot = angleToQuarterTurn(cameraDisplayOrientation - 90);
                if (cameraPosition == 0) {
                    mirrored = 1;
                    if (cameraInfo.orientation == 90) {
                        displayRot = 1;
                    }
                }
                // Metadata is built by string concatenation, so numbers use Java's default
                // formatting; the sensor values are the latest accelerometer reading, not one
                // taken with this frame.
                String frameInfo = "{\"w\":" + imageSize.width + ", \"h\":" + imageSize.height
                        + ", \"orientation\":" + orientation + ", \"pixel_format\":" + 4 + ", \"sensorX\":" + sensorX
                        + ", \"sensorY\":" + sensorY + ", \"sensorZ\":" + sensorZ
                        + ", \"displayOrientation\":" + displayRot
                        + ", \"camera_orientation\":" + cameraInfo.orientation
                        + ", \"camera_displayOrientation\":" + cameraDisplayOrientation
                        + ", \"front\":" + mirrored + "}";
                callback.OnGotFrame(bytes, frameInfo);
                // The event is sent after the frame, so the receiver already holds a frame
                // carrying the new orientation when it hears about the change.
                if (orientationChanged) {
                    notifyCameraChanged();
                    orientationChanged = false;
                }
            }
        }
    };

    /**
     * Display rotation in degrees (0, 90, 180, 270) as last read by updateDisplayOrientation.
     */
    private int displayOrientation = 0;
    /**
     * Degrees last passed to Camera.setDisplayOrientation; feeds the displayOrientation code in
     * frame metadata.
     */
    private int cameraDisplayOrientation = 0;
    /**
     * Makes lockCameraExposure one-shot per opened camera; openCamera clears it.
     */
    private boolean exposureLocked = false;
    /**
     * Makes activateContinuousAuto one-shot per opened camera; openCamera clears it.
     */
    private boolean continuousAutoSet = false;

    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            // Only accelerometer events update state; other sensor types are ignored.
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
                return;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            sensorX = x;
            sensorY = y;
            sensorZ = z;
            int newSensorRotation = 0;
            // A tilt is recognised only when gravity along x or y exceeds 6 m/s²; a device lying
            // flat keeps code 0. The larger axis wins: x=-8, y=2 gives |x|>|y| and x<0, so code 2;
            // x=1, y=9 gives code 1.
            if (Math.abs(x) > 6 || Math.abs(y) > 6) {
                if (Math.abs(x) > Math.abs(y)) {
                    newSensorRotation = x > 0 ? 0 : 2;
                } else {
                    newSensorRotation = y > 0 ? 1 : 3;
                }
            }
            // Shifts the code one quarter turn back: 1, 2 and 3 become 0, 1 and 2, and 0 becomes
            // 0^3 = 3.
            sensorRotation = (newSensorRotation - 1) >= 0 ? (newSensorRotation - 1) : (newSensorRotation ^ 3);
            int tmpOrientation = newSensorRotation;
            // For cameras not facing front, codes 0 and 2 trade places, while 1 and 3 pass
            // through.
            if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (newSensorRotation == 0) {
                    tmpOrientation = 2;
                } else if (newSensorRotation == 2) {
                    tmpOrientation = 0;
                }
            }

            // Flips by a half turn (XOR 2) odd codes on sensors mounted at 270 degrees and even
            // codes on sensors at 90. Example: a back camera mounted at 90 with raw code 0 gets 2
            // from the swap above, which is even, so it returns to 0.
            if ((cameraInfo.orientation == 270 && (tmpOrientation & 1) == 1) ||
                    (cameraInfo.orientation == 90 && (tmpOrientation & 1) == 0)) {
                tmpOrientation = tmpOrientation ^ 2;
            }

            if (orientation != tmpOrientation) {
                orientation = tmpOrientation;
                orientationChanged = true;
            }

            // Created with zeros, so the first sample is measured against the origin: a device at
            // rest reading about (0, 9.8, 0) gives distance 9.8, above 0.8, and reports a large
            // motion at once.
            if (lastSensorValues == null) {
                lastSensorValues = new float[3];
            }
            // Euclidean distance between consecutive accelerometer samples in m/s²; above 0.8
            // counts as large motion. A jump from (0, 9.8, 0) to (0.6, 9.2, 0.3) gives sqrt(0.36 +
            // 0.36 + 0.09) = 0.9, which triggers it.
            double distance = Math.sqrt((x - lastSensorValues[0]) * (x - lastSensorValues[0])
                    + (y - lastSensorValues[1]) * (y - lastSensorValues[1])
                    + (z - lastSensorValues[2]) * (z - lastSensorValues[2]));
            if (distance > 0.8) {
                if (largeMotionCallback != null) {
                    largeMotionCallback.OnLargeMotion();
                }
            }
            lastSensorValues[0] = x;
            lastSensorValues[1] = y;
            lastSensorValues[2] = z;
        }
    };
    /**
     * Previous accelerometer sample for the large-motion test; null until the first event.
     */
    private float[] lastSensorValues;
    private int cameraPosition;//0 前置 1后置
    private SensorManager sensorManager;
    /**
     * Factor applied to the size requested in StartPreview before a camera preview size is chosen.
     */
    private float previewRatio = 1.0f;
    /**
     * Last scaled preview request, stored so SwitchCamera can restart preview at the same size.
     */
    private int previewWidth = 720;
    private int previewHeight = 1280;

    //callback buffer for camera data
    private boolean useCallbackBuffer = true;
    /**
     * Start at 4 bytes so the first preview start replaces them; they grow to the preview frame
     * size and are reused, never shrunk, across restarts.
     */
    private byte[] callbackBufferA = new byte[4];
    private byte[] callbackBufferB = new byte[4];
    /**
     * Which buffer was queued last: 0 for A, 1 for B.
     */
    private int bufferIndex = 0;

    /**
     * Errors from the platform are swallowed; the manager is dropped so the next registration
     * fetches it again.
     */
    private void unregisterSensorListener() {
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sensorManager = null;
    }

    /**
     * Samples at the normal sensor rate; failures, such as a null context, are logged and leave no
     * listener registered.
     */
    private void registerSensorListener(Context context) {
        try {
            if (sensorManager == null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            }
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any open camera is released first, outside the lock, since releaseCamera takes the lock
     * itself. Returns true only when Camera.open produced an object; open failures are caught and
     * give false.
     */
    private boolean openCamera(Context context, int cameraPosition) {
        boolean open = false;
        boolean bNeedCloseFirst = false;
        synchronized (this) {
            if (null != this.camera) {
                bNeedCloseFirst = true;
            }
        }
        if (bNeedCloseFirst) {
            try {
                releaseCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (this) {
            // Per-camera flags are reset so the one-shot exposure lock and continuous-auto
            // commands work again on the new camera.
            exposureLocked = false;
            continuousAutoSet = false;
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                int numberOfCameras = Camera.getNumberOfCameras();
                int cameraIndex = 0;
                int count = 0;
                // Scans every camera and keeps the index of the last one whose facing matches the
                // requested position (0 front, 1 back); if none matches, index 0 stays.
                for (int i = 0; i < numberOfCameras; i++) {
                    android.hardware.Camera.getCameraInfo(i, info);
                    if ((cameraPosition == 0 && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                            || (cameraPosition == 1 && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)) {
                        if (cameraPosition == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            count++;
                        }
                        cameraIndex = i;
                    }
                }

                if (cameraPosition == Camera.CameraInfo.CAMERA_FACING_FRONT && count > 1) {
                    camera = Camera.open();
                } else {
                    camera = Camera.open(cameraIndex);
                }

                // Facing and sensor orientation are re-read for the chosen index before
                // updateDisplayOrientation, which depends on them for the rotation it applies.
                if (this.camera != null) {
                    open = true;
                    cameraId = cameraIndex;
                    this.cameraPosition = cameraPosition;
                    android.hardware.Camera.getCameraInfo(cameraIndex, info);
                    cameraInfo = info;
                    updateDisplayOrientation();
                    // With callback buffers on, the buffered callback is attached in
                    // startPreviewSurface once buffer sizes are known.
                    if (!useCallbackBuffer) {
                        camera.setPreviewCallback(previewCallback);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == camera) {
                open = false;
            }
        }
        return open;
    }

    /**
     * Every call reopens the camera through openCamera, which releases any camera already held. It
     * then configures size, focus and exposure, queues the first buffer, binds the texture and
     * starts frames. Returns false when the open fails, the surface is null or configuration
     * throws.
     */
    private boolean startPreviewSurface(SurfaceTexture surface, int width, int height) {
        if (!openCamera(context, cameraPosition)) {
            return false;
        }

        synchronized (this) {
            if (camera != null) {
                try {
                    camera.reconnect();
                    Camera.Parameters params = camera.getParameters();
                    // The chosen size is reported through OnStats before it is applied, so
                    // listeners hear of it even if later steps fail.
                    Camera.Size previewSize = choosePreviewSize(params, width, height);
                    ICameraCallback statsCb = callback;
                    if (statsCb != null)
                        statsCb.OnStats("{\"event\":\"camera_preview_size_changed\",\"width\":" + previewSize.width + ",\"height\":" + previewSize.height + "}");
                    params.setPreviewSize(previewSize.width, previewSize.height);

                    // Continuous video focus is used only when offered, and auto exposure is
                    // unlocked so a freshly opened camera does not start locked.
                    List<String> modes = params.getSupportedFocusModes();

                    if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }

                    if (params.isAutoExposureLockSupported()) {
                        params.setAutoExposureLock(false);
                    }

                    camera.setParameters(params);

                    if (useCallbackBuffer) {
                        camera.setPreviewCallbackWithBuffer(previewCallback);
                        // A preview frame is sized as width × height × 1.5 bytes; for 1280×720
                        // that is 1,382,400 bytes. Buffers are only replaced when too small.
                        if (callbackBufferA.length < 1.5 * previewSize.width * previewSize.height)
                            callbackBufferA = new byte[(int) (previewSize.width * previewSize.height * 1.5)];
                        if (callbackBufferB.length < 1.5 * previewSize.width * previewSize.height)
                            callbackBufferB = new byte[(int) (previewSize.width * previewSize.height * 1.5)];
                        // Only buffer A is queued here; the preview callback queues B when A comes
                        // back, starting the alternation.
                        bufferIndex = 0;
                        camera.addCallbackBuffer(callbackBufferA);
                    }

                    // With no surface the camera stays open and configured but preview is not
                    // started, so IsPreviewing still reports true.
                    if (surface == null) {
                        surfaceTexture = null;
                        return false;
                    }

                    camera.setPreviewTexture(surface);
                    surfaceTexture = surface;
                    imageSize = new ImageSize();
                    imageSize.width = previewSize.width;
                    imageSize.height = previewSize.height;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // A startPreview failure is only logged and the method still returns true; the
                // flag makes the first frame announce camera_changed.
                try {
                    camera.startPreview();
                    orientationChanged = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps only landscape sizes (width > height), sorts them by how far their pixel area lies
     * from w×h, and returns the closest. Example: a request of 720×1280 has area 921,600; 1280×720
     * differs by 0 and 1920×1080 by 1,152,000, so 1280×720 wins. Since only area is compared, a
     * portrait request matches a landscape size. With no landscape size get(0) throws, and the
     * caller's catch turns that into a failed start.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters params, int w, int h) {
        List<Camera.Size> supportedSizes = params.getSupportedPreviewSizes();

        ArrayList<Camera.Size> picked = new ArrayList<>();

        for (Camera.Size size : supportedSizes) {
            if (size.width > size.height) {
                picked.add(size);
            }
            LogUtil.LogD("CameraModule", "Preview sizes: " + size.width + "/" + size.height);
        }

        final int desiredWidth = w;
        final int desiredHeight = h;

        Collections.sort(picked, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size c1, Camera.Size c2) {

                int areaLeft = c1.width * c1.height;
                int areaRight = c2.width * c2.height;

                int differenceLeft = Math.abs(areaLeft - desiredWidth * desiredHeight);
                int differenceRight = Math.abs(areaRight - desiredWidth * desiredHeight);

                return differenceLeft - differenceRight;
            }
        });

        LogUtil.LogD("CameraModule", "Desire size: " + desiredWidth + "/" + desiredHeight + " Choosed size: " + picked.get(0).width + "/" + picked.get(0).height);

        return picked.get(0);
    }

    /**
     * Same selection as choosePreviewSize, applied to supported picture sizes; an empty landscape
     * list throws into takePicture's catch.
     */
    private Camera.Size choosePictureSize(Camera.Parameters params, int w, int h) {
        List<Camera.Size> supportedSizes = params.getSupportedPictureSizes();

        ArrayList<Camera.Size> picked = new ArrayList<>();

        for (Camera.Size size : supportedSizes) {
            if (size.width > size.height) {
                picked.add(size);
            }
            LogUtil.LogD("CameraModule", "Picture sizes: " + size.width + "/" + size.height);
        }

        final int desiredWidth = w;
        final int desiredHeight = h;

        Collections.sort(picked, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size c1, Camera.Size c2) {

                int areaLeft = c1.width * c1.height;
                int areaRight = c2.width * c2.height;

                int differenceLeft = Math.abs(areaLeft - desiredWidth * desiredHeight);
                int differenceRight = Math.abs(areaRight - desiredWidth * desiredHeight);

                return differenceLeft - differenceRight;
            }
        });

        LogUtil.LogD("CameraModule", "Desire picture size: " + desiredWidth + "/" + desiredHeight + " Choosed size: " + picked.get(0).width + "/" + picked.get(0).height);

        return picked.get(0);
    }

    /**
     * The frame callback is detached before stopping preview so no frame arrives mid-teardown, and
     * release runs in finally, so the camera is freed and the field nulled even when stopPreview
     * throws.
     */
    private void releaseCamera() {
        synchronized (this) {
            if (camera != null) {
                try {
                    if (!useCallbackBuffer) {
                        camera.setPreviewCallback(null);
                    } else {
                        camera.setPreviewCallbackWithBuffer(null);
                    }
                    camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        camera.release();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    camera = null;
                }
            }
        }
    }

    /**
     * Bounds v to [min, max]; for example a zoom of 150 with a maximum of 99 gives 99.
     */
    private int clamp(int v, int min, int max) {
        if (v > max) {
            return max;
        } else if (v < min) {
            return min;
        }
        return v;
    }

    /**
     * Maps a point in a width×height view to the camera's area space, where both axes run from
     * -1000 to 1000. Sensors at 270 (front) or 90 (back) swap the axes, and front views are
     * mirrored. The result is a 200-unit square around the point, clamped so it shrinks at the
     * edges. Back sensor at 90 in a 1080×1920 view: the centre (540, 960) gives (-100, -100, 100,
     * 100), and the corner (0, 0) gives centre (-1000, 1000) and rect (-1000, 900, -900, 1000).
     */
    private Rect computeFocusRect(float x, float y, int width, int height, int orientation, boolean front) {
        float fx = 0;
        float fy = 0;
        if (front) {
            if (orientation == 270) {
                fx = 1.0f - y / height;
                fy = 1.0f - x / width;
            } else {
                fx = x / width;
                fy = y / height;
                fx = 1.0f - fx;
            }
        } else {
            if (orientation == 90) {
                fx = y / height;
                fy = 1.0f - x / width;
            } else {
                fx = x / width;
                fy = y / height;
            }
        }
        float centerX = (fx * 2000.0f - 1000.0f);
        float centerY = (fy * 2000.0f - 1000.0f);
        int sizeFixed = 100;
        RectF rectF = new RectF(clamp(Math.round(centerX - sizeFixed), -1000, 1000),
                clamp(Math.round(centerY - sizeFixed), -1000, 1000),
                clamp(Math.round(centerX + sizeFixed), -1000, 1000),
                clamp(Math.round(centerY + sizeFixed), -1000, 1000));
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Normalises angles from -360 upward into 0..359, then maps 270 to 0, 180 to 3, 90 to 2, and
     * every other value, including 0, to 1.
     */
    private int angleToQuarterTurn(int angle) {
        switch (((angle + 360) % 360)) {
            case 270:
                return 0;
            case 180:
                return 3;
            case 90:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Expects JSON with integer x, y, width and height and a boolean exposure. Focus is pointed at
     * the mapped square with weight 800, as is metering when exposure is true and supported.
     * Continuous video focus is kept and a one-time autofocus is triggered. Result 0 only when no
     * camera is held; a parse or camera error still answers result 1 with whatever x and y were
     * read, 0 by default.
     */
    private String setInterestPoint(String jsonString) {
        synchronized (this) {
            if (IsPreviewing()) {
                int x = 0;
                int y = 0;
                int w = 0;
                int h = 0;
                boolean meteringSupported = false;
                try {
                    JSONObject json = new JSONObject(jsonString);
                    x = json.getInt("x");
                    y = json.getInt("y");
                    w = json.getInt("width");
                    h = json.getInt("height");
                    meteringSupported = json.getBoolean("exposure");
                    //将手机屏幕坐标转换成相对中心点坐标
                    String ret = "{\"result\":1,\"x\":" + x + ",\"y\":" + y + "}";
                    // Sensor mounting orientation drives the mapping rather than the display
                    // rotation, so focus rects follow how the sensor is mounted.
                    int orientation = cameraInfo.orientation;
                    Rect rect = computeFocusRect(x, y, w, h, orientation, cameraPosition == 0);
                    Rect rectExposure = computeFocusRect(x, y, w, h, orientation, cameraPosition == 0);
                    // Pending autofocus is cancelled before parameters change, so the new areas
                    // apply to the focus run started below.
                    camera.cancelAutoFocus();
                    camera.reconnect();
                    Camera.Parameters params = camera.getParameters();
                    List<String> modes = params.getSupportedFocusModes();
                    if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }

                    if (params.getMaxNumFocusAreas() > 0) {
                        List<Camera.Area> focusAreas = new ArrayList<>();
                        Camera.Area focusArea = new Camera.Area(rect, 800);
                        focusAreas.add(focusArea);
                        params.setFocusAreas(focusAreas);
                    }

                    if (params.getMaxNumMeteringAreas() > 0 && meteringSupported) {
                        List<Camera.Area> meteringAreas = new ArrayList<>();
                        Camera.Area meteringArea = new Camera.Area(rectExposure, 800);
                        meteringAreas.add(meteringArea);
                        params.setMeteringAreas(meteringAreas);
                    }
                    camera.setParameters(params);
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean b, Camera camera) {

                        }
                    });
                    return ret;

                } catch (Exception e) {
                    String ret = "{\"result\":1,\"x\":" + x + ",\"y\":" + y + "}";
                    e.printStackTrace();
                    return ret;
                }
            }
        }
        return "{\"result\":0}";
    }

    /**
     * Clears focus and metering areas and returns to continuous video focus. Once it has succeeded
     * for a camera, later calls answer result 0 until a camera is reopened; a failure inside the
     * try still answers result 1 but leaves the flag unset, so the next call retries.
     */
    private String activateContinuousAuto() {
        synchronized (this) {
            if (IsPreviewing() && !continuousAutoSet) {
                try {
                    camera.reconnect();
                    Camera.Parameters params = camera.getParameters();
                    if (params.getMaxNumFocusAreas() > 0) {
                        params.setFocusAreas(null);
                    }

                    if (params.getMaxNumMeteringAreas() > 0) {
                        params.setMeteringAreas(null);
                    }

                    List<String> modes = params.getSupportedFocusModes();
                    if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                    camera.setParameters(params);
                    continuousAutoSet = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "{\"result\":1}";
            }
        }
        return "{\"result\":0}";
    }

    /**
     * Expects JSON with x, y, width, height and an integer mode matched against
     * ARSession.FocusMode ordinals, defaulting to Face. Exposure lock is released first. Auto then
     * uses FOCUS_MODE_AUTO without areas and one autofocus run; Fixed uses FOCUS_MODE_FIXED with
     * areas and locks exposure; ContinuousAuto and Face use continuous video focus with areas. A
     * mode matching none of these only unlocks exposure. Errors answer result 1 as in
     * setInterestPoint.
     */
    private String setFocusMode(String jsonString) {
        synchronized (this) {
            if (IsPreviewing()) {
                int x = 0;
                int y = 0;
                int w = 0;
                int h = 0;
                int mode = ARSession.FocusMode.Face.ordinal();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    x = json.getInt("x");
                    y = json.getInt("y");
                    w = json.getInt("width");
                    h = json.getInt("height");
                    mode = json.getInt("mode");
                    //将手机屏幕坐标转换成相对中心点坐标
                    String ret = "{\"result\":1,\"x\":" + x + ",\"y\":" + y + "}";
                    int orientation = cameraInfo.orientation;
                    Rect rect = computeFocusRect(x, y, w, h, orientation, cameraPosition == 0);
                    Rect rectExposure = computeFocusRect(x, y, w, h, orientation, cameraPosition == 0);
                    // An x or y of -1 asks for the view's centre, so both rects become the square
                    // around (width/2, height/2).
                    Rect rectCenter = computeFocusRect(w / 2, h / 2, w, h, orientation, cameraPosition == 0);

                    if (x == -1 || y == -1) {
                        rectExposure = rectCenter;
                        rect = rectCenter;
                    }
                    camera.cancelAutoFocus();
                    camera.reconnect();
                    Camera.Parameters params = camera.getParameters();
                    if (params.isAutoExposureLockSupported()) {
                        params.setAutoExposureLock(false);
                    }
                    List<String> modes = params.getSupportedFocusModes();

                    boolean autoFocus = false;

                    if (mode == ARSession.FocusMode.Auto.ordinal()) {
                        if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                        params.setFocusAreas(null);
                        params.setMeteringAreas(null);
                        autoFocus = true;
                    }

                    if (mode == ARSession.FocusMode.Fixed.ordinal()) {
                        if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                        }
                        if (params.getMaxNumFocusAreas() > 0) {
                            List<Camera.Area> focusAreas = new ArrayList<>();
                            Camera.Area focusArea = new Camera.Area(rect, 800);
                            focusAreas.add(focusArea);
                            params.setFocusAreas(focusAreas);
                        }

                        if (params.getMaxNumMeteringAreas() > 0) {
                            List<Camera.Area> meteringAreas = new ArrayList<>();
                            Camera.Area meteringArea = new Camera.Area(rectExposure, 800);
                            meteringAreas.add(meteringArea);
                            params.setMeteringAreas(meteringAreas);
                        }

                        if (params.isAutoExposureLockSupported()) {
                            params.setAutoExposureLock(true);
                        }
                    }

                    if (mode == ARSession.FocusMode.ContinuousAuto.ordinal() ||
                            mode == ARSession.FocusMode.Face.ordinal()) {
                        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }

                        if (params.getMaxNumFocusAreas() > 0) {
                            List<Camera.Area> focusAreas = new ArrayList<>();
                            Camera.Area focusArea = new Camera.Area(rect, 800);
                            focusAreas.add(focusArea);
                            params.setFocusAreas(focusAreas);
                        }

                        if (params.getMaxNumMeteringAreas() > 0) {
                            List<Camera.Area> meteringAreas = new ArrayList<>();
                            Camera.Area meteringArea = new Camera.Area(rectExposure, 800);
                            meteringAreas.add(meteringArea);
                            params.setMeteringAreas(meteringAreas);
                        }
                    }

                    camera.setParameters(params);

                    if (autoFocus) {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean b, Camera camera) {

                            }
                        });
                    }
                    return ret;

                } catch (Exception e) {
                    String ret = "{\"result\":1,\"x\":" + x + ",\"y\":" + y + "}";
                    e.printStackTrace();
                    return ret;
                }
            }
        }
        return "{\"result\":0}";
    }

    /**
     * Expects JSON with a double level; the zoom value is level × 100, rounded and clamped to [0,
     * getMaxZoom()]. Example: level 1.5 gives 150, which with a maximum of 99 becomes 99 and is
     * reported back as level 0.99. Bad JSON keeps the current zoom and still answers result 1 with
     * it; no zoom support or a camera error answers result 0 with level 0.
     */
    private String setZoomLevel(String jsonString) {
        synchronized (this) {
            if (IsPreviewing()) {
                try {
                    camera.reconnect();
                    Camera.Parameters params = camera.getParameters();
                    if (params.isZoomSupported()) {
                        int zoom = params.getZoom();
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            zoom = Math.round((float) json.getDouble("level") * 100);
                            zoom = clamp(zoom, 0, params.getMaxZoom());
                            params.setZoom(zoom);
                            camera.setParameters(params);
                        } catch (Exception e) {

                        }
                        String ret = "{\"result\":1,\"level\":" + zoom / 100.0 + "}";
                        return ret;
                    } else {
                        LogUtil.LogI("CameraModule", "zoom not supported");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "{\"result\":0,\"level\":0}";
            }
        }
        return "{\"result\":0}";
    }

    @Override
    public int GetCameraDisplayOrientation() {
        return cameraDisplayOrientation;
    }

    @Override
    public ImageSize GetCameraImageSize() {
        // Null until a preview start has bound a surface.
        return imageSize;
    }

    @Override
    public int GetCameraOrientation() {
        Camera.CameraInfo info = cameraInfo;
        return info.orientation;
    }

    @Override
    public int GetCameraPosition() {
        return cameraPosition;
    }

    @Override
    public int GetDisplayOrientation() {
        return displayOrientation;
    }

    @Override
    public int GetSensorOrientation() {
        // Converts the 0..3 code to degrees; code 3 gives 270.
        return sensorRotation * 90;
    }

    @Override
    public boolean IsPreviewing() {
        // True whenever a camera object is held, even if frames were never started.
        return camera != null;
    }

    @Override
    public boolean Open(Context context) {
        // Registration happens before the context is stored; a null context makes both try blocks
        // catch and Open return false.
        registerSensorListener(context);


        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int ort = wm.getDefaultDisplay().getRotation();
            // Maps display rotation into the 0..3 code of the sensor listener: 0 stays 0 and 1
            // becomes 3. Rotation 2 gives 0 and 3 gives 1.
            sensorRotation = (ort - 2) < 0 ? (4 - ort) % 4 : ort - 2;

            Log.d("CM", "2 ort " + ort + "s ort " + sensorRotation);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.context = context;
        // Only the context is checked; a failed sensor registration or rotation read does not make
        // Open fail.
        return context != null;
    }

    @Override
    public void SetCallback(ICameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public void SetLargeMotionCallback(ILargeMotion callback) {
        this.largeMotionCallback = callback;
    }

    @Override
    public void SetPreviewRatio(float ratio) {
        previewRatio = ratio;
    }

    @Override
    public boolean StartPreview(SurfaceTexture surface, int width, int height) {
        // The requested size is scaled by previewRatio and kept for SwitchCamera; with ratio 0.5,
        // 1080×1920 becomes 540×960 before size selection.
        previewWidth = (int) (width * previewRatio);
        previewHeight = (int) (height * previewRatio);
        return startPreviewSurface(surface, previewWidth, previewHeight);
    }

    @Override
    public void StopPreview() {
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The texture's frame listener is cleared and the texture forgotten, so a later
        // SwitchCamera opens the new camera without a surface and no frames flow.
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
        }

        surfaceTexture = null;
    }

    @Override
    public boolean SwitchCamera() {
        boolean bRet = false;
        // Toggles using the platform's facing constants: a position equal to CAMERA_FACING_BACK
        // becomes CAMERA_FACING_FRONT, and any other value becomes CAMERA_FACING_BACK.
        int cameraPosition_ = (cameraPosition == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            releaseCamera();
            // The camera is opened here and then again inside startPreviewSurface; true is
            // returned once this first open succeeds, whatever the preview restart returns.
            if (openCamera(context, cameraPosition_)) {
                startPreviewSurface(surfaceTexture, previewWidth, previewHeight);
                bRet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    @Override
    public boolean getCameraTorch() {
        if (!IsPreviewing()) {
            return false;
        }

        boolean bRet = false;
        try {
            // Reads parameters without reconnect or locking; only an active torch mode counts as
            // true.
            Camera.Parameters params = camera.getParameters();
            String val = params.getFlashMode();
            if (val != null && val.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                bRet = true;
                LogUtil.LogI("CameraModule", "getCameraFlash with ret value : " + Boolean.toString(bRet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    @Override
    public boolean getVideoStabilization() {
        if (!IsPreviewing()) {
            return false;
        }

        boolean bRet = false;
        try {
            camera.reconnect();
            Camera.Parameters params = camera.getParameters();

            // Cameras without stabilization support report false.
            if (!params.isVideoStabilizationSupported()) {
                return false;
            }

            bRet = params.getVideoStabilization();
            LogUtil.LogI("CameraModule", "getVideoStabilization with ret value : " + Boolean.toString(bRet));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    @Override
    public void lockCameraExposure() {
        synchronized (this) {
            if (!IsPreviewing()) {
                return;
            }
            // One-shot per opened camera: the flag is set even when auto-exposure lock is
            // unsupported, so later calls do nothing until openCamera resets it.
            if (exposureLocked) {
                return;
            }
            try {
                camera.reconnect();
                Camera.Parameters params = camera.getParameters();
                if (params.isAutoExposureLockSupported() && !params.getAutoExposureLock()) {
                    params.setAutoExposureLock(true);
                    camera.setParameters(params);
                }
                exposureLocked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCameraPosition(int i) {
        // Opens the camera at the new position immediately, without starting preview; the open's
        // result is ignored.
        cameraPosition = i;
        openCamera(context, cameraPosition);
    }

    @Override
    public void setCameraTorch(boolean torch) {
        synchronized (this) {
            if (!IsPreviewing()) {
                return;
            }

            try {
                camera.reconnect();
                Camera.Parameters params = camera.getParameters();
                List<String> modes = params.getSupportedFlashModes();
                // Devices reporting no flash modes are left untouched; turning the torch on needs
                // torch support, while turning it off always sets FLASH_MODE_OFF.
                if (modes == null) {
                    return;
                }

                if (!modes.contains(Camera.Parameters.FLASH_MODE_TORCH) && torch) {
                    return;
                }

                params.setFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logged after a successful or failed attempt, but not after the early returns above.
            LogUtil.LogI("CameraModule", " setCameraFlash: " + Boolean.toString(torch));
        }
    }

    @Override
    public void setVideoStabilization(boolean enable) {
        synchronized (this) {
            if (!IsPreviewing()) {
                return;
            }

            try {
                camera.reconnect();
                Camera.Parameters params = camera.getParameters();
                if (!params.isVideoStabilizationSupported()) {
                    return;
                }

                // Parameters are written only when the requested state differs from the current
                // one.
                if (params.getVideoStabilization() == enable) {
                    return;
                }

                params.setVideoStabilization(enable);
                LogUtil.LogI("CameraModule", " setVideoStabilization: " + Boolean.toString(enable));
                camera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void takePicture(final File f, int width, int height) {
        synchronized (this) {
            if (IsPreviewing()) {
                try {
                    // Picture size and JPEG rotation are set, then the capture runs
                    // asynchronously: the raw callback only logs, and the JPEG callback restarts
                    // preview, writes the file and reports the outcome through OnStats. Failures
                    // before capture are only logged.
                    Camera.Parameters params = camera.getParameters();
                    Camera.Size ps = choosePictureSize(params, width, height);
                    params.setPictureSize(ps.width, ps.height);

                    Camera.CameraInfo camInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, camInfo);
                    // sensorRotation is a 0..3 code, so it is turned into degrees here.
                    int rot = sensorRotation * 90;
                    // Combines sensor mounting with device rotation: front sensors subtract, back
                    // sensors add. A back sensor at 90 with rot 90 gives 180; a front sensor at
                    // 270 with rot 90 gives (270 − 90 + 360) % 360 = 180.
                    int pikRot = 0;
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        pikRot = (camInfo.orientation - rot + 360) % 360;
                    } else {
                        pikRot = (camInfo.orientation + rot) % 360;
                    }

                    params.setRotation(pikRot);
                    camera.setParameters(params);

                    camera.takePicture(null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] bytes, Camera camera) {
                            if (bytes != null) {
                                LogUtil.LogD("CameraModule", "got raw " + bytes.length + " bytes");
                            }
                        }
                    }, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] bytes, Camera camera) {
                            if (bytes != null) {
                                LogUtil.LogD("CameraModule", "got jpeg " + bytes.length + " bytes");
                            }
                            // Capture stops preview, so it is restarted here if a camera is still
                            // held.
                            synchronized (CameraModule.this) {
                                if (CameraModule.this.camera != null) {
                                    CameraModule.this.camera.startPreview();
                                }
                            }
                            String ret;
                            String path = f.getPath();
                            // Paths shorter than three characters count as missing; an existing
                            // file is deleted before the new bytes are written.
                            if (path != null && path.length() >= 3) {
                                try {
                                    if (f.exists()) {
                                        f.delete();
                                    }

                                    FileOutputStream outStream = new FileOutputStream(f);
                                    try {
                                        outStream.write(bytes);
                                        outStream.flush();
                                    } finally {
                                        outStream.close();
                                    }

                                    // Success is judged by the file existing after the write; the
                                    // result JSON embeds the path or the exception text.
                                    if (f.exists()) {
                                        ret = "{\"take_picture_success\":\"" + f.toString() + "\"}";
                                    } else {
                                        ret = "{\"take_picture_fail\":\"no write permission or storage is full!\"}";
                                    }

                                } catch (FileNotFoundException e) {
                                    LogUtil.LogI("CameraModule", e.toString());
                                    ret = "{\"take_picture_fail\":\"" + e.toString() + "\"}";
                                } catch (IOException e) {
                                    LogUtil.LogI("CameraModule", e.toString());
                                    ret = "{\"take_picture_fail\":\"" + e.toString() + "\"}";
                                }

                            } else {
                                LogUtil.LogI("CameraModule", "path is null");
                                ret = "{\"take_picture_fail\":\"path is null!\"}";
                            }

                            if (callback != null)
                                callback.OnStats(ret);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sent by the preview callback after an orientation change or a preview start.
     */
    private void notifyCameraChanged() {
        ICameraCallback statsCb = callback;
        if (statsCb != null)
            statsCb.OnStats("{\"module\":\"camera\", \"event\":\"camera_changed\"}");
    }

    /**
     * Reads display rotation through the stored context, so Open must have run. Back sensors
     * subtract the display angle from their mounting angle and front sensors add it before
     * mirroring. Back at 90 with display 0 gives 90; front at 270 with display 0 gives 360 − 270 =
     * 90.
     */
    private void updateDisplayOrientation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rot = wm.getDefaultDisplay().getRotation();
        int tmpOrientation = 0;
        switch (rot) {
            case Surface.ROTATION_0:
                tmpOrientation = 0;
                break;
            case Surface.ROTATION_90:
                tmpOrientation = 90;
                break;
            case Surface.ROTATION_180:
                tmpOrientation = 180;
                break;
            case Surface.ROTATION_270:
                tmpOrientation = 270;
                break;
        }
        displayOrientation = tmpOrientation;

        // the front camera preview is mirrored, so its rotation is compensated in the opposite direction
        int ort = ((cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? (360 - (cameraInfo.orientation + tmpOrientation) % 360) :
                ((cameraInfo.orientation - tmpOrientation + 360) % 360));
        // Needed for the front case, which can yield 360: front at 270 with display 90 gives 360 −
        // 0 = 360, which becomes 0 here.
        ort = ((ort + 360) % 360);

        // Without a camera only the cached value is updated.
        if (camera != null) {
            camera.setDisplayOrientation(ort);
        }
        cameraDisplayOrientation = ort;
    }

    @Override
    public String Command(String command, String param) {
        // Command names match ignoring case; switching answers result 1 whatever SwitchCamera
        // returns, and an unknown command answers an empty string.
        if (command.equalsIgnoreCase("cm_switch_camera")) {
            SwitchCamera();
            return "{\"result\":1}";
        } else if (command.equalsIgnoreCase("cm_set_interest_point")) {
            return setInterestPoint(param);
        } else if (command.equalsIgnoreCase("cm_set_focus_mode")) {
            return setFocusMode(param);
        } else if (command.equalsIgnoreCase("cm_active_continuous_auto")) {
            return activateContinuousAuto();
        } else if (command.equalsIgnoreCase("cm_set_zoom_level")) {
            return setZoomLevel(param);
        }
        return "";
    }

    @Override
    public void Close() {
        // Drops the sensor listener and camera, then the callbacks and surface; the context is
        // kept, and Open can be called again to register the sensor anew.
        try {
            unregisterSensorListener();
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback = null;
        largeMotionCallback = null;
        surfaceTexture = null;
    }

}
