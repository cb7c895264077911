package com.iqiyi.passportsdk.ipc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * A tracker of another process binds UserTrackerService, which hears the user manager's change of
 * the signed-in user and hands it to the tracker's module.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTrackerServiceTest {

    @Test
    public void userChangeReachesTheBoundTracker() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<UserTrackerService> controller = Robolectric.buildService(UserTrackerService.class).create();
        UserTrackerService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UserTrackerService.class),
                new ComponentName(app, UserTrackerService.class), service.onBind(null));

        final List<String> seen = new ArrayList<>();
        RemoteUserTracker tracker = new RemoteUserTracker(app);
        tracker.setModuleUserTracker((oldUser, newUser) -> seen.add(oldUser.getUserStatus() + ">" + newUser.getUserStatus()));
        ShadowLooper.idleMainLooper();

        UserInfo signedIn = new UserInfo();
        signedIn.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED")
                .putExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER", signedIn)
                .putExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER", new UserInfo()));
        ShadowLooper.idleMainLooper();
        assertEquals("[LOGOUT>LOGIN]", seen.toString());

        tracker.stopTracking();
        controller.destroy();
    }
}
