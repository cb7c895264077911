package webview.util;

import android.webkit.PermissionRequest;

/**
 * Which page requests for the camera or microphone the web container grants without asking:
 * only the camera, and only while the page runs the H5 face verification it was opened for.
 */
public final class PermissionChecker2 {

    private PermissionChecker2() {
    }

    /**
     * True when face verification is on for the page and every resource asked for is the camera.
     */
    public static boolean isOriginAllowed(boolean faceVerifyEnabled, PermissionRequest request) {
        if (!faceVerifyEnabled || request == null) {
            return false;
        }
        String[] resources = request.getResources();
        if (resources == null || resources.length == 0) {
            return false;
        }
        for (String resource : resources) {
            if (!PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                return false;
            }
        }
        return true;
    }
}
