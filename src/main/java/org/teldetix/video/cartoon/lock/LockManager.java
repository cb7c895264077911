package org.teldetix.video.cartoon.lock;

import android.app.Activity;
import android.content.Context;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.account2.FenbeMexNotifier;
import app.account2.LockListener;

/**
 * Gates of the child pages: the login page for actions that need an account, and the parents'
 * digit lock (ParentalDigitLockDialog) before actions only parents may take.
 */
public final class LockManager {

    /** Runs once the parents' lock has been opened. */
    public interface UnlockCallback {
        void run();
    }

    private LockManager() {
    }

    public static void startLogin(Context context, BabelStatics statics) {
        CartoonPassportUtils.launchLogin(context, statics);
    }

    /** Login from page rpage. */
    public static void startLogin(Context context, String rpage) {
        startLogin(context, new BabelStatics().setPageId(rpage));
    }

    /** Shows the parents' digit lock. */
    public static void show(Context context, BabelStatics statics) {
        open(context, statics, null);
    }

    public static void showLock(Context context, BabelStatics statics) {
        show(context, statics);
    }

    /** Shows the parents' digit lock and runs callback once it is opened. */
    public static void checkLock(Activity activity, BabelStatics statics, UnlockCallback callback) {
        open(activity, statics, callback);
    }

    /**
     * The dialog tells the listener on top of FenbeMexNotifier's stack how it ended and takes it
     * off when dismissed, so each dialog gets its own listener.
     */
    private static void open(Context context, BabelStatics statics, final UnlockCallback callback) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        FenbeMexNotifier.getInstance().registerListener2(new LockListener() {
            @Override
            public void doClose() {
            }

            @Override
            public void doSuccess() {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        new ParentalDigitLockDialog(context, statics).show();
    }
}
