package app.account2;

import android.content.Context;

import app.passport.LoginModuleCallback;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import fenbemex.FenbeMexManager;

/**
 * The gates in front of what only a parent should do: {@link #requireLogin} shows the parental
 * lock (the kind the parent chose) and tells the listener whether it was unlocked or closed;
 * {@link #launchLogin} opens the login page.
 */
public class LoginGate {

    private LoginGate() {
    }

    /**
     * Shows the parental lock; listener.doSuccess() once a parent unlocks it, doClose() when it is
     * closed. The lock dialog reports to the listener on top of {@link FenbeMexNotifier} and pops
     * it when dismissed.
     */
    public static void requireLogin(Context context, BabelStatics statics, LockListener listener) {
        if (context == null || listener == null) {
            return;
        }
        FenbeMexNotifier.getInstance().registerListener2(listener);
        LockDialogFactory.createLockDialog(context, statics == null ? new BabelStatics() : statics,
                FenbeMexManager.getInstance().getLockType()).show();
    }

    /**
     * As {@link #requireLogin} when gated is true (the switch for the action says a parent must
     * unlock it); otherwise the action goes ahead at once.
     */
    public static void requireLoginIf(Context context, BabelStatics statics, LockListener listener, boolean gated) {
        if (listener == null) {
            return;
        }
        if (gated) {
            requireLogin(context, statics, listener);
        } else {
            listener.doSuccess();
        }
    }

    public static void requestLogin(Context context, BabelStatics statics, LockListener listener) {
        requireLogin(context, statics, listener);
    }

    public static void verify(Context context, BabelStatics statics, LockListener listener) {
        requireLogin(context, statics, listener);
    }

    /** Opens the login page; statics say where it was opened from. */
    public static void launchLogin(Context context, BabelStatics statics) {
        CartoonPassportUtils.startLoginPageWithStatics(context, false, statics);
    }

    public static void showLogin(Context context, BabelStatics statics) {
        launchLogin(context, statics);
    }

    /** Opens the login page; callback is told whether the user logged in. */
    public static void launchLoginWithCallback(Context context, BabelStatics statics, LoginModuleCallback callback) {
        CartoonPassportUtils.startLoginPageWithCallback(context, false, statics, callback);
    }

    public static void showLogin(Context context, BabelStatics statics, LoginModuleCallback callback) {
        launchLoginWithCallback(context, statics, callback);
    }
}
