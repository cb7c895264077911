/*
 * Immutable holder for an opened legacy Camera, with the id, facing and sensor orientation read
 * when it was opened.
 */
package camera.access;

import android.hardware.Camera;

import com.iqiyi.finance.bankcardscan.camera.open.CameraFacing;

/**
 * 摄像头信息的包装类
 */
public final class CameraDevice {

    private final int cameraId;
    private final Camera camera;
    private final CameraFacing facing;
    private final int orientation;

    public CameraDevice(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        // The text form shows the id, then the facing and the orientation joined by a comma.
        return "Camera #" + cameraId + " : " + facing + ',' + orientation;
    }

}
