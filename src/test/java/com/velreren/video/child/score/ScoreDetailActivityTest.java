package com.velreren.video.child.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.TestCartoonApplication;
import com.velreren.video.child.score.view.ScoreDetailBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.mode.PrefsStore;
import app.user.UserManager;
import logging.Logger2;
import passport2.PassportLoader;
import passport2.StoredUser;
import server.ContentServer;

/**
 * The star history page shows its title and the three filter buttons (all, earned, spent), the
 * first one selected. A plain Application hosts it until CartoonApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreDetailActivityTest {

    @Test
    public void showsTheTitleAndThreeFilters() {
        // The screens' base reads the app context that the application sets at start.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        ScoreDetailActivity activity = Robolectric.buildActivity(ScoreDetailActivity.class).setup().get();

        assertEquals("星星明细", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        ViewGroup filters = activity.findViewById(R.id.list_container);
        assertEquals(3, filters.getChildCount());
        ScoreDetailBtn all = (ScoreDetailBtn) filters.getChildAt(0);
        // The first filter starts selected: selecting it again changes nothing.
        assertTrue(!all.updateSelected(true));
    }

    /** A points answer that lacks the points shows no "0" stars on the page (signed in, own sandbox). */
    @Test
    @Config(application = TestCartoonApplication.class, instrumentedPackages = "com.velreren.video.child.score")
    public void anAnswerWithoutThePointsShowsNoZeroStars() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = Files.createTempDirectory("score").toFile();
        new File(data, "cartoon_function").mkdir();
        Files.write(new File(data, "cartoon_function/score_user_info.json").toPath(), "{\"code\":\"A00000\",\"data\":{\"t\":1}}".getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(data);
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport();
        UserManager.getInstance().updateUser(user, false, null);
        try {
            ActivityController<ScoreDetailActivity> page = Robolectric.buildActivity(ScoreDetailActivity.class).setup();
            TextView stars = page.get().findViewById(R.id.right_button);
            idleUntil(() -> server.requests().toString().contains("score_user_info"), 10000);
            assertTrue(server.requests().toString().contains("score_user_info"));
            idleUntil(() -> stars.getText().length() > 0, 3000);
            assertEquals("", stars.getText().toString());
            page.pause().stop().destroy();
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }
}
