package passport2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTrackerFactory;

import app.passport2.PassportBridge;

/**
 * The passport side of a module's user tracker: listens for the user manager's local broadcast of a
 * changed current user and hands the old and new user to the module's tracker until stopTracking.
 */
public class PassportUserTracker implements UserTrackerFactory.ISdkUserTracker {

    private static final String ACTION_CURRENT_USER_CHANGED = "com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED";
    private static final String EXTRA_NEW_USER = "com.iqiyi.passportsdk.EXTRA_NEW_USER";
    private static final String EXTRA_LAST_USER = "com.iqiyi.passportsdk.EXTRA_LAST_USER";

    private UserTrackerFactory.IModuleUserTracker moduleTracker;
    private LocalBroadcastManager broadcaster;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserTrackerFactory.IModuleUserTracker tracker = moduleTracker;
            if (tracker == null || intent == null || !ACTION_CURRENT_USER_CHANGED.equals(intent.getAction())) {
                return;
            }
            UserInfo newUser = (UserInfo) intent.getParcelableExtra(EXTRA_NEW_USER);
            UserInfo lastUser = (UserInfo) intent.getParcelableExtra(EXTRA_LAST_USER);
            tracker.onCurrentUserChanged_public(lastUser, newUser);
        }
    };

    public PassportUserTracker() {
        Context context = PassportBridge.getContext();
        if (context != null) {
            broadcaster = LocalBroadcastManager.getInstance(context);
            broadcaster.registerReceiver(receiver, new IntentFilter(ACTION_CURRENT_USER_CHANGED));
        }
    }

    @Override
    public void stopTracking() {
        moduleTracker = null;
        if (broadcaster != null) {
            broadcaster.unregisterReceiver(receiver);
            broadcaster = null;
        }
    }

    @Override
    public void setModuleUserTracker(UserTrackerFactory.IModuleUserTracker cb) {
        moduleTracker = cb;
    }
}
