package com.velreren.video.child.user_traces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.user.UserManager;
import app.util6.CartoonRouterUtils;
import logging.Logger2;
import passport2.PassportLoader;
import passport2.StoredUser;
import server.ContentServer;

/**
 * From the app's start as the start command runs it (debug on, the host switch on, the content
 * stand-in), signed in: the user center's 消息 opens the message center, which lists the served
 * notices; a finger's touch on a notice's title opens its detail page, which lists the served
 * messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MessageCenterNoticeTapTest {

    /** Longer than the pages' double-tap windows (ClickThrottle's, on the real clock). */
    private static final long DOUBLE_TAP_MS = 700;

    @Test
    public void aTouchOnANoticeOpensItsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            signIn();
            CartoonRouterUtils.openChildCenter(app);
            ActivityController<ChildCenterActivity> user = Robolectric.buildActivity(ChildCenterActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            ShadowLooper.idleMainLooper();
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drop what the page's start opened
            }
            Thread.sleep(DOUBLE_TAP_MS);
            user.get().findViewById(R.id.my_info_text).performClick();
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull("消息 opened nothing", started);
            assertEquals(MessageCenterActivity.class.getName(), started.getComponent().getClassName());

            ActivityController<MessageCenterActivity> messages = Robolectric.buildActivity(MessageCenterActivity.class, started).setup();
            View window = messages.get().getWindow().getDecorView();
            RecyclerView list = window.findViewById(R.id.recycler_view);
            waitFor(() -> list.getChildCount() == 2);
            assertEquals(List.of("Star helper", "Parents' mailbox"), texts(list, R.id.tv_name));

            // A finger's tap on the first notice's title, where the screen shows it.
            View title = list.getChildAt(0).findViewById(R.id.tv_name);
            int[] at = new int[2];
            title.getLocationInWindow(at);
            assertTrue("the title has no size", title.getWidth() > 0 && title.getHeight() > 0);
            float x = at[0] + title.getWidth() / 2f;
            float y = at[1] + title.getHeight() / 2f;
            Thread.sleep(DOUBLE_TAP_MS);
            long down = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();

            started = shadowOf(app).getNextStartedActivity();
            assertNotNull("the tap opened nothing", started);
            assertEquals(MessageDetailCenterActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(101, started.getIntExtra("notice_account", 0));
            ActivityController<MessageDetailCenterActivity> detail = Robolectric.buildActivity(MessageDetailCenterActivity.class, started).setup();
            RecyclerView rows = detail.get().findViewById(R.id.rv_notice_detail);
            waitFor(() -> rows.getChildCount() == 2);
            assertEquals("Star helper", ((TextView) detail.get().findViewById(R.id.page_title)).getText().toString());
            assertEquals(List.of("You earned a star for watching Little Boat", "A new star chart is open"),
                    texts(rows, R.id.tv_notice_content));
            detail.pause().stop().destroy();
            messages.pause().stop().destroy();
            user.pause().stop().destroy();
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

    private static void signIn() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
        UserManager.getInstance().updateUser(user, false, null);
        ShadowLooper.idleMainLooper();
    }

    /** The text of each shown row's view {@code id}, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Lets the page's requests come back and its window lay out (at most ten seconds). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
