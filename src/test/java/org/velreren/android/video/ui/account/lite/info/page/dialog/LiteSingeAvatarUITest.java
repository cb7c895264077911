package org.velreren.android.video.ui.account.lite.info.page.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.passportsdk.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.user.UserManager;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import passport2.PassportLoader;

/**
 * The half-screen avatar page uploads the chosen picture on Save; when the upload fails (here no
 * server answers) the page says so and Save can be tapped again to retry.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteSingeAvatarUITest {

    @After
    public void logOutAgain() {
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
    }

    @Test
    public void saveCanBeTappedAgainAfterAFailedUpload() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport();
        UserManager.getInstance().updateUser(user, false, null);

        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }
        Intent start = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 32);
        LiteAccountActivity activity = Robolectric.buildActivity(LiteAccountActivity.class, start).setup().get();
        LiteSingeAvatarUI.show(activity, picture.getPath());
        ShadowLooper.idleMainLooper();
        LiteSingeAvatarUI page = (LiteSingeAvatarUI) activity.getSupportFragmentManager()
                .findFragmentByTag(LiteSingeAvatarUI.TAG);
        assertNotNull(page);
        View window = page.getDialog().getWindow().getDecorView();
        View save = window.findViewById(R.id.psdk_half_info_save);
        // A finger's tap on Save, where the dialog shows it.
        int[] at = new int[2];
        save.getLocationInWindow(at);
        float x = at[0] + save.getWidth() / 2f;
        float y = at[1] + save.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));

        String failed = app.getString(R.string.psdk_tips_upload_avator_failure);
        for (int i = 0; i < 250 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertTrue("Save no longer responds after the failed upload", save.isClickable());
    }
}
