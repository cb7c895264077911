package camerasupport;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Auto-focus loop of the bank-card scanner: when the camera's focus mode is auto or macro it asks
 * for a focus, and two seconds after each focus ends asks again, until stopped. Other focus modes
 * (continuous, fixed) focus by themselves and are left alone. Focusing starts on creation.
 */
public final class BizWhitelist implements Camera.AutoFocusCallback {
    private static final String TAG = "ScanAutoFocus";
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;
    private final boolean useAutoFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focusAgain = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };
    private boolean stopped;
    private boolean focusing;

    public BizWhitelist(Camera camera) {
        this.camera = camera;
        String focusMode = camera.getParameters().getFocusMode();
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
        start();
    }

    /** Whether this loop drives the focus (auto or macro focus mode). */
    public synchronized boolean isAutoFocus() {
        return useAutoFocus;
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        focusAgainLater();
    }

    private synchronized void focusAgainLater() {
        if (!stopped) {
            handler.removeCallbacks(focusAgain);
            handler.postDelayed(focusAgain, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    public synchronized void start() {
        if (!useAutoFocus) {
            return;
        }
        handler.removeCallbacks(focusAgain);
        if (!stopped && !focusing) {
            try {
                camera.autoFocus(this);
                focusing = true;
            } catch (RuntimeException e) {
                // The camera may refuse while it is busy; try again later.
                Log.w(TAG, "autoFocus failed", e);
                focusAgainLater();
            }
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (useAutoFocus) {
            handler.removeCallbacks(focusAgain);
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.w(TAG, "cancelAutoFocus failed", e);
            }
        }
    }
}
