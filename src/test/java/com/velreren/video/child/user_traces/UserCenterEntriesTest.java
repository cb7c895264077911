package com.velreren.video.child.user_traces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.passportsdk.model.UserInfo;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.player.dialog.PingbackDialog;
import app.user.UserManager;
import app.util6.CartoonRouterUtils;
import passport2.PassportLoader;
import passport2.StoredUser;

/**
 * The user center's entries, each tapped as its route opens the page: 我的下载 and 我的收藏 open the
 * center's detail page on the downloads tab (1) and the favourites tab (2), 消息 opens the message
 * center and 家长中心 shows the parents' lock before the parents' centre. A touch on 我的作品 opens the
 * signed-in user's club works page; signed out, sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterEntriesTest {

    /** Longer than the user center's double-tap window (ClickThrottle's 600 ms, on the real clock). */
    private static final long DOUBLE_TAP_MS = 700;

    @Test
    public void downloadsOpensTheDownloadsTab() throws InterruptedException {
        Intent start = tap(R.id.download_layout);
        assertTrue(start.getComponent().getClassName().endsWith("ChildCenterDetailActivity"));
        assertEquals(1, start.getIntExtra("page_tab_index", -1));
    }

    @Test
    public void favouritesOpensTheFavouritesTab() throws InterruptedException {
        Intent start = tap(R.id.center_layout);
        assertTrue(start.getComponent().getClassName().endsWith("ChildCenterDetailActivity"));
        assertEquals(2, start.getIntExtra("page_tab_index", -1));
    }

    @Test
    public void messagesOpensTheMessageCenter() throws InterruptedException {
        Intent start = tap(R.id.my_info_text);
        String page = start.getComponent().getClassName();
        assertTrue(page, page.endsWith(".MessageCenterActivity") || page.endsWith(".MessageCenterNPhoneActivity"));
    }

    @Test
    public void parentsCentreShowsTheParentsLock() throws InterruptedException {
        Activity center = openUserCenter();
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(DOUBLE_TAP_MS);
        center.findViewById(R.id.caption_text).performClick();
        ShadowLooper.idleMainLooper();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertNotSame("the entry showed nothing", before, lock);
        assertTrue(String.valueOf(lock), lock instanceof PingbackDialog);
        assertTrue(lock.isShowing());
    }

    @Test
    public void worksOpensTheSignedInUsersClubWorks() throws InterruptedException {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
        UserManager.getInstance().updateUser(user, false, null);
        try {
            Intent start = touchWorks();
            assertTrue(start.getComponent().getClassName().endsWith("ClubMineActivity"));
            assertEquals("1001", start.getStringExtra("userId"));
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
        }
    }

    @Test
    public void worksSignedOutOpensSignIn() throws InterruptedException {
        assertEquals(LiteAccountActivity.class.getName(), touchWorks().getComponent().getClassName());
    }

    /** A finger's touch on 我的作品, where the user center shows it; returns the page it opened. */
    private static Intent touchWorks() throws InterruptedException {
        Activity center = openUserCenter();
        View works = center.findViewById(R.id.lit_7f0a0ff5);
        View window = center.getWindow().getDecorView();
        int[] at = new int[2];
        works.getLocationInWindow(at);
        assertTrue("我的作品 has no size", works.getWidth() > 0 && works.getHeight() > 0);
        float x = at[0] + works.getWidth() / 2f;
        float y = at[1] + works.getHeight() / 2f;
        Thread.sleep(DOUBLE_TAP_MS);
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("我的作品 opened nothing", start);
        return start;
    }

    /** The user center as its route opens it. */
    private static Activity openUserCenter() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openChildCenter(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        Activity center = Robolectric.buildActivity(ChildCenterActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the page's start opened
        }
        return center;
    }

    /** Taps the entry of the user center; returns the page it opened. */
    private static Intent tap(int entry) throws InterruptedException {
        Activity center = openUserCenter();
        Thread.sleep(DOUBLE_TAP_MS); // a tap of its own, after those of earlier pages
        center.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the entry opened nothing", start);
        return start;
    }
}
