package com.velreren.video.child.qigsaw.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.R;
import com.velreren.video.child.shortvideo.ShortVideoActivity;
import com.velreren.video.child.shortvideo.ShortVideoClassifyActivity;
import com.velreren.video.child.shortvideo.ShortVideoFragment1;
import com.velreren.video.child.shortvideo.ShortVideoPlayActivity;

import java.io.File;

import logging.Logger2;
import player.QYVideoViewFactory;
import server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.teldetix.video.activity.PlayerActivityPlaysTest;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A short video link goes through the app's scheme router to the module's entrance, the split
 * installer, which forwards by pid: "shortVideo" to the short video home, whose interest tab shows
 * the served cards and whose recommend tab opens the feed with the served video card, which plays
 * its video (once the app's lazy start has set the player SDK up); a link with
 * a topic id to the tag grid with the served topic. With the parents' short video switch off the
 * link only tells so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoInstallerTest {

    private Application app;
    private ContentServer server;

    @Before
    public void serve() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device has a front camera: without one the served switches turn short videos off
        // (as an earlier test's answer may have: the app's store outlives a test, the switch is
        // put back on).
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        PrefsStore.setShortVideoSwitch(true);
        server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
    }

    @After
    public void stop() {
        PrefsStore.setShortVideoSwitch(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
        Logger2.setDebug(false);
        System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
        server.stop();
    }

    /** Opens link and returns the page that the entrance forwards to (the entrance has closed). */
    private Intent throughTheEntrance(String link) {
        CartoonRouterUtils.openSchemePage(app, link);
        return forwarded();
    }

    /** The page that the entrance, just started, forwards to (the entrance has closed). */
    private Intent forwarded() {
        ShadowLooper.idleMainLooper();
        Intent entrance = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(entrance);
        assertEquals(ShortVideoInstaller.class.getName(), entrance.getComponent().getClassName());
        ActivityController<ShortVideoInstaller> installer = Robolectric.buildActivity(ShortVideoInstaller.class, entrance).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(installer.get().isFinishing());
        Intent page = Shadows.shadowOf(app).getNextStartedActivity();
        installer.pause().stop().destroy();
        assertNotNull(page);
        return page;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void waitUntilShown(Activity page, String text) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 60000; !shows(root, text) && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("shows " + text + " " + server.requests(), shows(root, text));
    }

    @Test
    public void aShortVideoLinkOpensTheHomeWithTheServedInterestCardsAndFeed() throws Exception {
        PlayerActivityPlaysTest.awaitPlayerStart();
        Intent page = throughTheEntrance("iqiyi://router/comic/shortVideo");
        assertEquals(ShortVideoActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<ShortVideoActivity> home = Robolectric.buildActivity(ShortVideoActivity.class, page).setup();
        waitUntilShown(home.get(), "Dance videos");
        // the recommend tab: the feed, through the entrance, draws the served video card (type 53)
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        home.get().findViewById(R.id.tab_recommend).performClick();
        Intent feed = forwarded();
        assertEquals(ShortVideoPlayActivity.class.getName(), feed.getComponent().getClassName());
        ActivityController<ShortVideoPlayActivity> play = Robolectric.buildActivity(ShortVideoPlayActivity.class, feed).setup();
        waitUntilShown(play.get(), "Dinosaur Dance");
        // the feed plays the card's video in the player it put in the card
        ShortVideoFragment1 feedList = (ShortVideoFragment1) play.get().getSupportFragmentManager().getFragments().get(0);
        QYVideoView video = QYVideoViewFactory.get(ReflectionHelpers.<int[]>getField(feedList, "mPlayerIds")[0]);
        for (long end = System.currentTimeMillis() + 10000; !video.isPlaying() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(video.getCurrentState()), video.isPlaying());
        play.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void aTopicLinkOpensTheTagGridOfTheServedTopic() throws Exception {
        Intent page = throughTheEntrance("iqiyi://router/comic/shortVideo?topicid=7");
        assertEquals(ShortVideoClassifyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("7", page.getStringExtra("tag_id"));
        ActivityController<ShortVideoClassifyActivity> grid = Robolectric.buildActivity(ShortVideoClassifyActivity.class, page).setup();
        waitUntilShown(grid.get(), "# Dinosaurs");
        assertEquals("2026.01.01-2026.02.01", ((TextView) grid.get().findViewById(R.id.tv_deadline)).getText().toString());
        // the top-three header and the two served videos of the grid
        RecyclerView list = grid.get().findViewById(R.id.ptr_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
        grid.pause().stop().destroy();
    }

    @Test
    public void theTagGridOfTheLastPageLoadsNoMoreWhenDraggedAtTheEnd() throws Exception {
        Intent page = throughTheEntrance("iqiyi://router/comic/shortVideo?topicid=7");
        ActivityController<ShortVideoClassifyActivity> grid = Robolectric.buildActivity(ShortVideoClassifyActivity.class, page).setup();
        waitUntilShown(grid.get(), "# Dinosaurs");
        RecyclerView list = grid.get().findViewById(R.id.ptr_list);
        int served = server.requests().size();
        // the served page has no next page: a drag at the end of the grid asks for nothing again
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 200, 0));
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("requests", served, server.requests().size());
        assertEquals(3, list.getAdapter().getItemCount());
        grid.pause().stop().destroy();
    }

    @Test
    public void withTheSwitchOffALinkOnlyTellsSo() {
        // no request here: without the debug mode no debug notice comes over the one looked at
        Logger2.setDebug(false);
        PrefsStore.setShortVideoSwitch(false);
        CartoonRouterUtils.openSchemePage(app, "iqiyi://router/comic/shortVideo");
        ShadowLooper.idleMainLooper();
        View toast = ShadowToast.getLatestToast().getView();
        TextView text = toast == null ? null : toast.findViewById(R.id.toastText);
        assertEquals("您已将该功能关闭，请至家长中心开启该功能后使用",
                text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            assertTrue(name, !name.startsWith("com.velreren.video.child.shortvideo.") && !name.startsWith("com.velreren.video.child.qigsaw."));
        }
    }
}
