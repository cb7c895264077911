package app.device.util;

import android.hardware.Camera;

public class CameraProbe {

    /**
     * whether camera is available
     *
     * @param gDefaultCamera id of the camera to open
     * @return true for availability
     */
    public static synchronized boolean canOpenCamera(int gDefaultCamera) {
        Camera c = null;
        boolean canOpen;
        try {
            c = Camera.open(gDefaultCamera);
            // Applying the camera's own parameters also fails on some cameras that do open, so
            // both steps must succeed.
            c.setParameters(c.getParameters());
            canOpen = true;
        } catch (Exception e) {
            canOpen = false;
            e.printStackTrace();
        } finally {
            // Always releases the camera, even on failure, so the probe never holds the camera.
            if (c != null) {
                c.release();
            }
        }
        return canOpen;
    }
}
