package camera.access;

import android.hardware.Camera;

import com.iqiyi.finance.bankcardscan.camera.open.CameraFacing;

/**
 * 打开相机的入口类
 */
public final class CameraOpener {

    /**
     * Open a camera with camera id
     * @param cameraId If cameraId < 0, means to use the camera id
     *                 which has CAMERA_FACING_BACK (or camera 0 if none), else use the cameraId specified
     * @return CameraDevice Object or null if cannot find camera specified
     */
    public static CameraDevice open(int cameraId) {
        int numCameras = Camera.getNumberOfCameras();
        // A device with no cameras gives null instead of an exception.
        if (numCameras == 0) {
            return null;
        }
        // A negative id means "pick one": the first back-facing camera, or camera 0 if there is
        // none.
        boolean explicitRequest = cameraId >= 0;
        Camera.CameraInfo selectedCameraInfo = null;
        if (!explicitRequest) {
            // Select the back one if no assigned index
            cameraId = 0;
            while (cameraId < numCameras) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                // Indexing values() by the platform facing constant relies on the enum order
                // matching Camera.CameraInfo (back first, then front).
                if (CameraFacing.values()[cameraInfo.facing] == CameraFacing.BACK) {
                    selectedCameraInfo = cameraInfo;
                    break;
                }
                cameraId++;
            }
        } else {
            if (cameraId < numCameras) {
                selectedCameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, selectedCameraInfo);
            }
        }
        Camera camera;
        // If no back camera was found, the loop leaves cameraId equal to numCameras, which sends
        // control to the fallback branch.
        if (cameraId < numCameras) {
            camera = Camera.open(cameraId);
        } else {
            if (explicitRequest) {
                camera = null;
            } else {
                cameraId = 0;
                camera = Camera.open(0);
                selectedCameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(0, selectedCameraInfo);
            }
        }
        if (camera == null) {
            return null;
        }
        return new CameraDevice(cameraId, camera,
                CameraFacing.values()[selectedCameraInfo.facing], selectedCameraInfo.orientation);
    }
}
