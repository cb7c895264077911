/*
 * Runs a countdown of one tick per second, starting from 60, by posting messages to itself, and
 * reports each value to an IUI. Sending MSG_SMS_PROCESS starts or continues the countdown.
 * MSG_SMS_FINISH stops it early. When the count runs out, or on finish, the count is reset to 60
 * and reCount is called so the ui can restore its idle state.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Handler;
import android.os.Message;

import passport.util.PassportLog;

import java.lang.ref.WeakReference;

public class ReceiveSmsHandler extends Handler {
    public static final int MSG_SMS_PROCESS = 1;
    public static final int MSG_SMS_FINISH = 2;
    /**
     * Starting value of count, and the value it is reset to after each run.
     */
    public static final int MSG_SMS_INTERVAL = 60;
    /**
     * Held weakly so that queued messages, which reference this handler, do not keep the ui
     * reachable.
     */
    private WeakReference<IUI> uiRef;
    private int count = MSG_SMS_INTERVAL;

    public ReceiveSmsHandler(IUI ui) {
        uiRef = new WeakReference<IUI>(ui);
    }

    public interface IUI {
        void countDown(int value);

        void reCount();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_SMS_PROCESS: {
                // Worked run: the first tick calls countDown(59), and the sixtieth calls
                // countDown(0). The sixty-first tick finds count at 0, calls reCount and resets
                // count to 60, about 60 seconds after the start.
                if (count > 0) {
                    // If the ui has been collected, no next tick is posted, so the countdown stops
                    // with count left where it was.
                    if (uiRef.get() != null) {
                        try {
                            uiRef.get().countDown(--count);
                        } catch (Exception e) {
                            PassportLog.d("ReceiveSmsHandler", e.getMessage());
                        }
                        // The next tick is posted even when countDown threw, so an exception in
                        // the ui does not end the countdown.
                        sendEmptyMessageDelayed(MSG_SMS_PROCESS, 1000);
                    }
                } else {
                    if (uiRef.get() != null) {
                        try {
                            uiRef.get().reCount();
                        } catch (Exception e) {
                            PassportLog.d("ReceiveSmsHandler", e.getMessage());
                        }
                    }
                    count = MSG_SMS_INTERVAL;
                }
                break;
            }
            case MSG_SMS_FINISH: {
                count = MSG_SMS_INTERVAL;
                // Removing the pending PROCESS messages ensures that no tick scheduled before the
                // finish still fires afterwards.
                removeMessages(MSG_SMS_PROCESS);
                if (uiRef.get() != null) {
                    uiRef.get().reCount();
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
