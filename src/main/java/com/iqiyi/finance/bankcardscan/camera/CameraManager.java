/*
 * Owns the camera device for the card scanner and derives the rectangles used to draw and crop
 * with. openDriver opens and configures the camera once through CameraConfigurationManager,
 * startPreview2 and stopPreview2 bracket the preview, and requestPreviewFrame asks for single
 * frames. Six Rect fields are computed lazily and cached: getScanRect sizes a card-shaped rect
 * from the screen, getFramingRect enlarges it, the InPreview getters map both into camera
 * coordinates, and getCenteredScanRect places one inside the other. setScreenSize and
 * setManualFramingRect clear caches so the getters recompute. Most public methods are synchronized
 * on this object.
 */
package com.iqiyi.finance.bankcardscan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import camera.access.CameraDevice;
import camera.access.CameraOpener;

import app.image2.CropImage;

import res.ScanDimenIds;

import camerasupport.BizWhitelist;

import java.io.IOException;

/**
 * Wraps the camera and computes the scan rectangles on screen and in the preview frame.
 */
public final class CameraManager {
    private static final String RECT_KEY =
            CameraManager.class.getSimpleName() + ".RECT";

    private final CameraConfigurationManager configManager;
    private CameraDevice camera;
    /**
     * Non-null only while a preview is running; setTorch and stopPreview2 stop it before clearing
     * it.
     */
    private BizWhitelist autoFocusManager;
    /**
     * Set on the first openDriver and never cleared, closeDriver included, so the resolutions
     * computed then stay in use for later opens.
     */
    private boolean initialized;
    private boolean previewing;
    private int requestedCameraId = -1;
    /**
     * A manual framing size remembered by setManualFramingRect before initialization; openDriver
     * applies it and resets both values to 0.
     */
    private int requestedWidth;
    private int requestedHeight;

    private final Context context;
    private final CameraPreviewCallback previewCallback;

    public CameraManager(Context context) {

        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        this.previewCallback = new CameraPreviewCallback(configManager);
    }

    public void setScreenSize(int width, int height) {
        // The new size goes into the shared screen Point, then every cached rect is cleared so
        // each getter recomputes from it. Called before the first openDriver, this throws because
        // that Point does not exist yet.
        configManager.setScreenResolution(width, height);
        scanRect = null;
        scanRectInPreview = null;
        framingRect = null;
        framingRectInPreview = null;

        cropRect = null;
        centeredScanRect = null;
    }

    /**
     * 切换闪光灯状态（与当前状态不同时才生效）
     */
    public synchronized void setTorch(boolean newSetting) {
        CameraDevice theCamera = camera;
        // Acts only with an open camera, and only when the requested state differs from what
        // isTorchOn reads from the flash mode, so repeated calls with the same value cost one
        // parameter read.
        if (theCamera != null && newSetting != configManager.isTorchOn(theCamera.getCamera())) {
            // An active autofocus helper is stopped before the parameter change and replaced
            // afterwards by a fresh one that is started. If no helper was running, none is
            // created.
            boolean wasAutoFocusManager = autoFocusManager != null;
            if (wasAutoFocusManager) {
                autoFocusManager.stop();
                autoFocusManager = null;
            }
            configManager.setTorch(theCamera.getCamera(), newSetting);
            if (wasAutoFocusManager) {
                autoFocusManager = new BizWhitelist(theCamera.getCamera());
                autoFocusManager.start();
            }
        }
    }

    /**
     * 判断是否是竖屏
     */
    public boolean isPortrait() {
        // The comparison is strict, so a square screen counts as landscape; before initialization
        // this returns false.
        Point screenResolution = configManager.getScreenResolution();
        if (screenResolution != null) {
            return screenResolution.y > screenResolution.x;
        } else {
            return false;
        }
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        CameraDevice theCamera = camera;
        // The camera is opened only when none is held, so a second call reuses it; a null from
        // CameraOpener becomes an IOException.
        if (theCamera == null) {
            theCamera = CameraOpener.open(requestedCameraId);
            if (theCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
        }

        // Screen-dependent setup runs once. A manual size requested earlier is applied only now,
        // because setManualFramingRect needs the screen resolution that initFromCameraConfig has
        // just set.
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraConfig(theCamera);
            if (requestedWidth > 0 && requestedHeight > 0) {
                setManualFramingRect(requestedWidth, requestedHeight);
                requestedWidth = 0;
                requestedHeight = 0;
            }
        }

        Camera cameraObject = theCamera.getCamera();
        Camera.Parameters parameters = cameraObject.getParameters();
        // The flattened parameters are kept so a failed configuration can be rolled back.
        String parametersFlattened =
                parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            // The first try uses safeMode false. If it throws, the saved parameters are restored
            // and a second try with safeMode true follows; a failure there is ignored, leaving the
            // restored parameters. With no saved parameters, the first failure is ignored straight
            // away.
            configManager.setDesiredParameters(theCamera, false);
        } catch (RuntimeException re) {
            // Reset:
            if (parametersFlattened != null) {
                parameters = cameraObject.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    cameraObject.setParameters(parameters);
                    configManager.setDesiredParameters(theCamera, true);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                }
            }
        }

        // Runs even when configuration failed, and can throw IOException to the caller.
        cameraObject.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeDriver() {
        // Only the caches of getScanRect and getScanRectInPreview are cleared here. The rects
        // cached by getFramingRect, getFramingRectInPreview and getCenteredScanRect keep their
        // values.
        if (camera != null) {
            camera.getCamera().release();
            camera = null;
            // Forget the scan rects computed for this camera.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public synchronized void startPreview2() {
        CameraDevice theCamera = camera;
        // Ignored without an open camera or while already previewing; the autofocus helper is
        // created here for the running preview.
        if (theCamera != null && !previewing) {
            theCamera.getCamera().startPreview();
            previewing = true;
            autoFocusManager = new BizWhitelist(theCamera.getCamera());
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public synchronized void stopPreview2() {
        // Autofocus stops before the preview does, and the preview callback is handed a null
        // handler and message 0 before previewing is cleared.
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.getCamera().stopPreview();
            previewCallback.requestPreviewFrame(null, 0);
            previewing = false;
        }
    }

    /**
     * scanRect holds the result of getFramingRect and framingRect holds the result of getScanRect;
     * the preview pairs below cross the same way.
     */
    private Rect scanRect;
    private Rect framingRect;

    /**
     * The scan rect enlarged by 1 / 0.96 and centered on the screen.
     */
    public synchronized Rect getFramingRect() {
        if (scanRect == null) {
            Rect scanningRect = getScanRect();
            if (scanningRect == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            if (screenResolution == null) {
                // Called early, before init even finished
                return null;
            }
            final int WIDTH = scanningRect.width();
            final int HEIGHT = scanningRect.height();

            // Dividing by 0.96 enlarges each side by about 4%. A 1040x655 scan rect becomes
            // 1083x682 after truncation, and on a 1080x1920 screen it sits at left -1, top 619, so
            // it can reach past the screen edges.
            float i = 0.96f;
            final int LONG_EDGE = (int) (WIDTH / i);
            final int SHORT_EDGE = (int) (HEIGHT / i);

            final int LEFT = (screenResolution.x - LONG_EDGE) / 2;
            final int TOP = (screenResolution.y - SHORT_EDGE) / 2;
            scanRect = new Rect(LEFT, TOP, LEFT + LONG_EDGE, TOP + SHORT_EDGE);
        }
        return scanRect;
    }

    /**
     * Preview-coordinate caches: scanRectInPreview serves getFramingRectInPreview and
     * framingRectInPreview serves getScanRectInPreview.
     */
    private Rect scanRectInPreview;
    private Rect framingRectInPreview;

    /**
     * Like {@link #getFramingRect} but coordinates are in terms of the preview frame, not UI.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (scanRectInPreview == null) {
            Rect framingRect = getFramingRect();
            if (framingRect == null) {
                return null;
            }
            // convertToPreview can return null before initialization; then nothing is cached and
            // the next call tries again.
            scanRectInPreview = convertToPreview(framingRect);
        }
        return scanRectInPreview;
    }

    private Rect convertToPreview(Rect sourceRect) {
        // Works on a copy so the cached screen rect is not changed.
        Rect rect = new Rect(sourceRect);
        Point cameraResolution = configManager.getCameraResolution();
        Point screenResolution = configManager.getScreenResolution();
        if (cameraResolution == null || screenResolution == null) {
            // Called early, before init even finished
            return null;
        }
        // In portrait, the screen's axes are swapped against the camera size: x is scaled by
        // camera width over screen height, and y by camera height over screen width. With camera
        // 1280x720 and screen 1080x1920, left 20 becomes 20*1280/1920 = 13 and top 632 becomes
        // 632*720/1080 = 421. Multiplying before dividing keeps integer precision.
        if (isPortrait()) {
            rect.left = rect.left * cameraResolution.x / screenResolution.y;
            rect.right = rect.right * cameraResolution.x / screenResolution.y;
            rect.top = rect.top * cameraResolution.y / screenResolution.x;
            rect.bottom = rect.bottom * cameraResolution.y / screenResolution.x;
        } else {
            rect.left = rect.left * cameraResolution.x / screenResolution.x;
            rect.right = rect.right * cameraResolution.x / screenResolution.x;
            rect.top = rect.top * cameraResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
        }
        return rect;
    }

    private Rect cropRect;

    /**
     * Builds an image cropped to the framing rect in preview coordinates.
     *
     * @param data   A preview frame.
     * @param width  The width of the image.
     * @param height The height of the image.
     * @return The cropped image, or null if the rect is not known yet.
     */
    public CropImage buildLuminanceSource(byte[] data, int width, int height) {
        // Not synchronized itself, but the rect comes from a synchronized getter. It crops at the
        // rect's left and top with its width and height, and returns null until the rect can be
        // computed.
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        return new CropImage(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    public synchronized boolean isAutoFocus() {
        // False whenever no preview is running, since the helper exists only then.
        return autoFocusManager != null && autoFocusManager.isAutoFocus();
    }

    /**
     * Sets a centered scan rect of the given size, or remembers the size until the camera is
     * initialized.
     */
    public synchronized void setManualFramingRect(int width, int height) {

        // Once initialized, the size is clamped to the screen and centered, so 2000x600 on
        // 1080x1920 becomes 1080x600 at left 0, top 660. The result replaces getScanRect's cache
        // and every other derived rect is cleared. Before initialization the size is only stored,
        // and openDriver applies it only if both sides are positive.
        if (initialized) {
            Point screenResolution = configManager.getScreenResolution();
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int LEFT = (screenResolution.x - width) / 2;
            int TOP = (screenResolution.y - height) / 2;
            framingRect = new Rect(LEFT, TOP, LEFT + width, TOP + height);
            framingRectInPreview = null;
            scanRect = null;
            scanRectInPreview = null;
            centeredScanRect = null;
        } else {
            requestedWidth = width;
            requestedHeight = height;
        }

    }

    private Rect centeredScanRect;

    /**
     * The scan rect in preview coordinates, centered inside the framing rect in preview.
     */
    public synchronized Rect getCenteredScanRect() {
        // The result is relative to the framing rect in preview, with 0,0 at its top-left corner,
        // not to the whole frame. A 722x455 framing rect and a 693x436 scan rect give left 14, top
        // 9. Only the two sizes are used, not their positions.
        if (centeredScanRect == null) {
            Rect framingRectInPreview = getFramingRectInPreview();
            if (framingRectInPreview == null) {
                return null;
            }
            Rect scanRectInPreview = getScanRectInPreview();
            if (scanRectInPreview == null) {
                return null;
            }
            int availableW = framingRectInPreview.width();
            int availableH = framingRectInPreview.height();
            int w = scanRectInPreview.width();
            int h = scanRectInPreview.height();
            final int LEFT = (availableW - w) / 2;
            final int TOP = (availableH - h) / 2;
            centeredScanRect = new Rect(LEFT, TOP, LEFT + w, TOP + h);
        }
        return centeredScanRect;
    }

    /**
     * 相机支持像素
     */
    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }

    /**
     * 屏幕分辨率
     */
    public Point getScreenResolution() {
        return configManager.getScreenResolution();
    }

    public synchronized Rect getScanRect() {
        // Needs an open camera. Inside the screen minus a border on each side, the rect takes the
        // card ratio 8560:5398, with portrait fixing the width and landscape the height. On a
        // 1080x1920 screen with a 20 px border, w = 1040 and h = 1040*5398/8560 = 655, placed at
        // left 20, top 632.
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            if (screenResolution == null) {
                // Called early, before init even finished
                return null;
            }
            // minus border
            int borderWidth;
            // getDimensionPixelSize converts the border dimension to whole pixels.
            borderWidth = context.getResources().getDimensionPixelSize(ScanDimenIds.scan_border_width);

            int w;
            int h;
            // card aspect ratio 8560 : 5398
            if (isPortrait()) {
                w = screenResolution.x - 2 * borderWidth;
                h = w * 5398 / 8560;
            } else {
                h = screenResolution.y - 2 * borderWidth;
                w = h * 8560 / 5398;
            }
            final int LEFT = (screenResolution.x - w) / 2;
            final int TOP = (screenResolution.y - h) / 2;
            framingRect = new Rect(LEFT, TOP, LEFT + w, TOP + h);
        }
        return framingRect;
    }

    public synchronized Rect getScanRectInPreview() {
        if (framingRectInPreview == null) {
            Rect framingRect = getScanRect();
            if (framingRect == null) {
                return null;
            }
            // As in getFramingRectInPreview, a null from convertToPreview is not cached.
            framingRectInPreview = convertToPreview(framingRect);
        }
        return framingRectInPreview;
    }

    /**
     * Requests the camera to take a single preview frame.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        CameraDevice theCamera = camera;
        // Does nothing unless a camera is open and previewing. The handler and message are handed
        // to the callback before it is registered as a one-shot callback, so only the next frame
        // is delivered and each frame needs a new call.
        if (theCamera != null && previewing) {
            previewCallback.requestPreviewFrame(handler, message);
            theCamera.getCamera().setOneShotPreviewCallback(previewCallback);
        }
    }

}
