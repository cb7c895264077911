/*
 * Static helpers for the camera screens. They cover a blocking error dialog that closes its
 * activity, a plain assertion, preview orientation from sensor and display rotation, a frame-rate
 * range pick, a callback buffer size scaled by pixel count, and an enum of capture states.
 */
package com.android.share.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;

import com.velreren.video.child.R;

import java.util.Iterator;
import java.util.List;

public class Util
{
    /**
     * Pixel-count thresholds set in the static block: 307200 is 640x480, 777600 is 1080x720 and
     * 2073600 is 1920x1080.
     */
    private static int HIGH_RESOLUTION = 0;
    private static int MIDDLE_RESOLUTION = 0;
    private static int LOW_RESOLUTION = 0;
    
    static {
        Util.HIGH_RESOLUTION = 2073600;
        Util.MIDDLE_RESOLUTION = 777600;
        Util.LOW_RESOLUTION = 307200;
    }
    
    private Util() {
    }
    
    /**
     * The dialog cannot be cancelled, so only its OK button dismisses it, and that button finishes
     * the activity.
     */
    public static void showFatalErrorAndFinish(final Activity activity, final String title, final String message) {
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                activity.finish();
            }
        };
        new AlertDialog.Builder(activity).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, onClickListener).show();
    }
    
    public static void Assert(final boolean b) {
        if (!b) {
            throw new AssertionError();
        }
    }
    
    /**
     * Maps Surface rotation constants 1, 2 and 3 to 90, 180 and 270 degrees; rotation 0 or a null
     * activity gives 0.
     */
    public static int getDisplayRotation(final Activity activity) {
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case 1: {
                    return 90;
                }
                case 2: {
                    return 180;
                }
                case 3: {
                    return 270;
                }
            }
        }
        return 0;
    }
    
    public static void setCameraDisplayOrientation(final Activity activity, final int cameraId, final Camera camera) {
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        final int displayRotation = getDisplayRotation(activity);
        int orientation;
        // Facing 1 is the front camera, whose preview is mirrored, so the angle is negated.
        // Example: front sensor 270 with display 90 gives (360 - 0) % 360 = 0; back sensor 90 with
        // display 0 gives 90.
        if (cameraInfo.facing == 1) {
            orientation = (360 - (cameraInfo.orientation + displayRotation) % 360) % 360;
        }
        else {
            orientation = (cameraInfo.orientation - displayRotation + 360) % 360;
        }
        camera.setDisplayOrientation(orientation);
    }
    
    /**
     * Returns the range with the largest min times max product, and ties keep the earlier one.
     * Because it starts from {0,0}, a list whose products are all 0 returns that new {0,0} rather
     * than an element; a null or empty list gives null.
     */
    public static int[] getMaxSupportedPreviewFpsRange(final List<int[]> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        int[] array = new int[2];
        final Iterator<int[]> iterator = list.iterator();
        while (iterator.hasNext()) {
            int[] array2;
            if (array[0] * array[1] < (array2 = iterator.next())[0] * array2[1]) {
                array = array2;
            }
        }
        return array;
    }
    
    /**
     * Example: 640x480 is 307200 pixels, within the low bound, so the result is 307200 * 3 * 2 =
     * 1843200. 1280x720 is 921600 pixels, above the middle bound, so it gets 921600 * 2 = 1843200
     * as well.
     */
    public static int getCallbackBufferSize(final int width, final int height) {
        final int pixels = width * height;
        int size;
        if (pixels <= Util.LOW_RESOLUTION) {
            size = pixels * 3;
        }
        else if (pixels > Util.LOW_RESOLUTION && pixels <= Util.MIDDLE_RESOLUTION) {
            size = pixels * 2;
        }
        else {
            size = pixels * 1;
        }
        return 2 * size;
    }
    
    public enum Status
    {
        CAPTURE_INIT, 
        CAPTURE_RECORDING, 
        CAPTURE_PAUSE, 
        CAPTURE_CONTINUE;
    }
}
