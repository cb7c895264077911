package camerasupport;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera parameter helpers of the bank-card scanner: the preview size closest to the screen,
 * the focus mode and the torch.
 */
public final class IpGridRenderer {
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    private static final double MAX_ASPECT_DISTORTION = 0.15;

    private IpGridRenderer() {
    }

    /**
     * The supported preview size with the screen's aspect ratio (either orientation, within 15%)
     * and the most pixels, an exact screen-size match first; the camera's current preview size
     * when none fits.
     */
    public static Point findPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        Camera.Size current = parameters.getPreviewSize();
        Point fallback = current == null ? new Point(screenResolution) : new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty() || screenResolution == null) {
            return fallback;
        }
        double screenRatio = screenResolution.x < screenResolution.y
                ? (double) screenResolution.y / screenResolution.x
                : (double) screenResolution.x / screenResolution.y;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            int w = size.width;
            int h = size.height;
            if (w * h < MIN_PREVIEW_PIXELS) {
                continue;
            }
            int longSide = Math.max(w, h);
            int shortSide = Math.min(w, h);
            if (longSide == Math.max(screenResolution.x, screenResolution.y)
                    && shortSide == Math.min(screenResolution.x, screenResolution.y)) {
                return new Point(w, h);
            }
            double ratio = (double) longSide / shortSide;
            if (Math.abs(ratio - screenRatio) > MAX_ASPECT_DISTORTION) {
                continue;
            }
            if (best == null || w * h > best.width * best.height) {
                best = size;
            }
        }
        return best == null ? fallback : new Point(best.width, best.height);
    }

    /**
     * Picks the focus mode: auto focus (continuous picture/video first unless disabled or in safe
     * mode), else macro / extended depth of field; leaves the mode when none is supported.
     */
    public static void applyPreviewSettings(Camera.Parameters parameters, boolean autoFocus,
                                            boolean disableContinuous, boolean safeMode) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        String mode = null;
        if (autoFocus) {
            if (safeMode || disableContinuous) {
                mode = first(modes, Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                mode = first(modes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        if (mode == null && !safeMode) {
            mode = first(modes, Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF);
        }
        if (mode != null && !mode.equals(parameters.getFocusMode())) {
            parameters.setFocusMode(mode);
        }
    }

    /** Torch on or off through the flash mode, when the camera supports it. */
    public static void setTorch(Camera.Parameters parameters, boolean on) {
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on
                ? first(modes, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON)
                : first(modes, Camera.Parameters.FLASH_MODE_OFF);
        if (mode != null && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
        }
    }

    private static String first(List<String> supported, String... wanted) {
        if (supported == null) {
            return null;
        }
        for (String w : wanted) {
            if (supported.contains(w)) {
                return w;
            }
        }
        return null;
    }
}
