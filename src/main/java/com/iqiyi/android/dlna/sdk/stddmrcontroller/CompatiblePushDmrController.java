/*
 * Waits for the renderer to leave active playback before pushing a new URL. pushUrl reads the
 * transport state, and if canPush rejects it, sends stop and polls the state every 500 ms. Polling
 * ends when canPush accepts the state or three seconds have passed, and the base pushUrl then runs
 * in every case. All device calls go through the inherited StdDmrController methods, so
 * availability checks and error results come from there.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import android.text.TextUtils;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaType;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;

import org.cybergarage.upnp.Device;
import org.cybergarage.util.Debug;
import org.cybergarage.util.TimerUtil;

public class CompatiblePushDmrController extends StdDmrController {

    private static final String TAG = CompatiblePushDmrController.class.getSimpleName()+": ";

    /**
     * Upper bound in milliseconds for the polling loop. Elapsed time is checked after each 500 ms
     * wait and state query, so about six polls happen before giving up.
     */
    private static final long MAX_WAIT_TIME = 3000;

    protected CompatiblePushDmrController(Device targetDmrD) {
        super(targetDmrD);
    }

    /**
     * Rejects PLAYING and PAUSED_PLAYBACK. Rejects TRANSITIONING only when
     * Util.shouldCheckTransation() is true. Accepts any other result string, including a null one,
     * because TextUtils.equals then returns false for every comparison.
     */
    private boolean canPush(ActionResult result) {
        Debug.e(TAG, " canPush " , result.toString());
        if (TextUtils.equals("PLAYING", result.getResultString())
                || TextUtils.equals("PAUSED_PLAYBACK", result.getResultString())) {
            Debug.e(TAG, "canPush return false");
            return false;
        } else {
            if (Util.shouldCheckTransation() && TextUtils.equals("TRANSITIONING", result.getResultString())) {
                Debug.e(TAG, "canPush got state:", result.getResultString(), ", return false!");
                return false;
            } else {
                Debug.e(TAG, "canPush got state:", result.getResultString(), ", return true!");
                return true;
            }
        }
    }

    @Override
    public ActionResult pushUrl(String url, String title, MediaType mediaType) {
        Debug.e(TAG, "CompatiblePushDmrController pushUrl");
        ActionResult state = getTransportState();
        if (!canPush(state)) {
            // The stop result is ignored, and the loop decides only by re-reading the transport
            // state.
            stop();
            long start = System.currentTimeMillis();
            while (true) {
                Debug.e(TAG, "CompatiblePushDmrController pushUrl wait 500");
                TimerUtil.wait(500);
                state = getTransportState();

                // The loop leaves on the first acceptable state or once MAX_WAIT_TIME has elapsed.
                // The timeout branch also breaks to the push, so a renderer stuck in PLAYING still
                // receives the URL after about 3 s.
                if (canPush(state)) {
                    Debug.e(TAG, "CompatiblePushDmrController pushUrl, do push!");
                    break;
                } else if (System.currentTimeMillis() - start >= MAX_WAIT_TIME) {
                    Debug.e(TAG, "CompatiblePushDmrController pushUrl, timeout push!");
                    break;
                }
                Debug.e(TAG, "CompatiblePushDmrController pushUrl got state:", state+",used time:",System.currentTimeMillis() - start+"", " wait once more");
            }
        } else {
            Debug.e(TAG, "CompatiblePushDmrController pushUrl, direct push!");
        }
        // Reached on all three paths: direct push, accepted after waiting, or timed out.
        return super.pushUrl(url, title, mediaType);
    }
}
