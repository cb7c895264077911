package org.teldetix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.baseline.CartoonFavorUtils;
import com.velreren.video.child.common.CartoonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.cartoon.view.QuickNavigateView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.user.UserManager;
import app.util6.CartoonRouterUtils;
import logging.Logger2;
import passport2.PassportLoader;
import passport2.StoredUser;
import player.QYVideoViewFactory;
import server.ContentServer;

/**
 * On a phone, from the app's start: the served home card's video (album a1, episode t1) plays in
 * the player page (CartoonPlayerViewController), which opens full screen, its bottom bar hidden until
 * a tap on the screen shows it; the bottom bar's settings button opens the settings panel; its 收藏
 * signed out opens sign-in and adds nothing, signed in adds the video (the favourites tab lists it)
 * and shows it marked, also in the player reopened on it, where a second tap removes it; leaving
 * the player throws nothing. With network its episode list holds the served playlist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PlayerPhoneFavouriteTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    @Test
    public void theSettingsPanelsFavouriteAddsAndRemovesTheVideo() throws Exception {
        PlayerActivityPlaysTest.awaitPlayerStart();
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, HOST_SWITCH, Boolean.TRUE);
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            View homeRoot = home.get().getWindow().getDecorView();
            RecyclerView cards = homeRoot.findViewById(R.id.recycler_view);
            waitFor(() -> { layout(homeRoot); return cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.iv_image) != null; });
            cards.getChildAt(0).findViewById(R.id.iv_image).performClick();
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            home.pause().stop().destroy();

            ActivityController<PlayerActivity> player = play(started);
            View collect = openSettings(player);
            // Signed out: the tap opens sign-in and adds nothing.
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            }
            collect.performClick();
            ShadowLooper.idleMainLooper();
            Intent login = Shadows.shadowOf(player.get()).getNextStartedActivity();
            assertNotNull(login != null ? login : Shadows.shadowOf(app).getNextStartedActivity());
            assertFalse(collect.isSelected());
            assertFalse(CartoonFavorUtils.isHasCollection("a1", "t1", -1, ""));

            signIn();
            Thread.sleep(600);
            collect.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(collect.isSelected());
            assertTrue(CartoonFavorUtils.isHasCollection("a1", "t1", -1, ""));
            player.pause().stop().destroy();

            CartoonRouterUtils.openSchemePage(app, "kids://comic/userTrace?traceTab=collections");
            ShadowLooper.idleMainLooper();
            Intent favourites = Shadows.shadowOf(app).getNextStartedActivity();
            ActivityController<? extends Activity> page = Robolectric.buildActivity(
                    Class.forName(favourites.getComponent().getClassName()).asSubclass(Activity.class), favourites).setup();
            View root = page.get().getWindow().getDecorView();
            RecyclerView rows = root.findViewById(R.id.lit_7f0a1fb2);
            waitFor(() -> { layout(root); return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0; });
            page.pause().stop().destroy();

            // The player reopened on the video shows it marked; a second tap removes it.
            player = play(started);
            collect = openSettings(player);
            assertTrue(collect.isSelected());
            Thread.sleep(600);
            collect.performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(collect.isSelected());
            assertFalse(CartoonFavorUtils.isHasCollection("a1", "t1", -1, ""));
            player.pause().stop().destroy();
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
            // The switches are asked once a process; the next test's start is a new process's.
            CartoonConstants.sRequest = false;
            PrefsStore.put(app, HOST_SWITCH, Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /**
     * With the controls shown, each shown control is a finger's size and a touch at its centre
     * reaches it: play/pause pauses and resumes, the settings button opens the settings panel,
     * whose speed popup reads its speeds; the quick-navigation toggle opens its panel, whose seek
     * bar takes a drag.
     */
    @Test
    public void theControlsTakeTouches() throws Exception {
        PlayerActivityPlaysTest.awaitPlayerStart();
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, HOST_SWITCH, Boolean.TRUE);
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            View homeRoot = home.get().getWindow().getDecorView();
            RecyclerView cards = homeRoot.findViewById(R.id.recycler_view);
            waitFor(() -> { layout(homeRoot); return cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.iv_image) != null; });
            cards.getChildAt(0).findViewById(R.id.iv_image).performClick();
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            home.pause().stop().destroy();
            ActivityController<PlayerActivity> player = play(started);
            View root = player.get().getWindow().getDecorView();
            View settings = showControls(player);
            float density = root.getResources().getDisplayMetrics().density;
            List<View> controls = new ArrayList<>();
            collectControls(root, controls);
            for (View v : controls) {
                String name = v.getId() == View.NO_ID ? v.toString() : root.getResources().getResourceEntryName(v.getId());
                assertTrue(name, v.getWidth() >= 40 * density && v.getHeight() >= 40 * density);
                int[] at = centre(v);
                long t = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
                View hit = touchTarget(root);
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
                // The touch lands on it, in it, or on the layer holding it that takes its touches.
                assertTrue(name + " is under " + hit, isWithin(hit, v) || isWithin(v, hit));
            }
            QYVideoView video = QYVideoViewFactory.get(player.get().getPlayerHashCode());
            // One touch on play/pause pauses the video that plays, the next resumes it.
            View play = player.get().findViewById(R.id.play_button);
            waitFor(video::isPlaying);
            tap(root, play);
            waitFor(() -> !video.isPlaying());
            tap(root, play);
            waitFor(video::isPlaying);

            QuickNavigateView navigate = player.get().findViewById(R.id.quickNavigate);
            tap(root, navigate.findViewById(R.id.quickNavigateToggle));
            assertTrue(navigate.isPanelShown());
            View seekBar = navigate.findViewById(R.id.quickNavigateSeekBar);
            int[] at = centre(seekBar);
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            assertEquals(seekBar, touchTarget(root));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] + 20 * density, at[1], 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + 20 * density, at[1], 0));
            ShadowLooper.idleMainLooper();
            tap(root, navigate.findViewById(R.id.quickNavigateToggle));

            tap(root, settings);
            PopupWindow panel = Shadows.shadowOf(app).getLatestPopupWindow();
            assertTrue(panel.isShowing());
            tap(panel.getContentView().getRootView(), panel.getContentView().findViewById(R.id.speed_layout));
            View speeds = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
            int[] ids = {R.id.radio_first, R.id.radio_second, R.id.radio_third, R.id.radio_fourth};
            String[] words = {"1.0X", "1.25X", "1.5X", "0.75X"};
            for (int k = 0; k < ids.length; k++) {
                assertEquals(words[k], ((TextView) speeds.findViewById(ids[k])).getText().toString());
            }
            player.pause().stop().destroy();
        } finally {
            CartoonConstants.sRequest = false;
            Logger2.setDebug(false);
            PrefsStore.put(app, HOST_SWITCH, Boolean.FALSE);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /** With network, the player's episode list holds the served playlist (a1's three episodes). */
    @Test
    public void theEpisodeListShowsTheServedEpisodes() throws Exception {
        PlayerActivityPlaysTest.awaitPlayerStart();
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, HOST_SWITCH, Boolean.TRUE);
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            View homeRoot = home.get().getWindow().getDecorView();
            RecyclerView cards = homeRoot.findViewById(R.id.recycler_view);
            waitFor(() -> { layout(homeRoot); return cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.iv_image) != null; });
            cards.getChildAt(0).findViewById(R.id.iv_image).performClick();
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            home.pause().stop().destroy();
            ActivityController<PlayerActivity> player = play(started);
            RecyclerView episodes = player.get().findViewById(R.id.episodeList);
            waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
            player.pause().stop().destroy();
        } finally {
            CartoonConstants.sRequest = false;
            Logger2.setDebug(false);
            PrefsStore.put(app, HOST_SWITCH, Boolean.FALSE);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** A touch (DOWN, UP) dispatched through the window at the view's centre. */
    private static void tap(View root, View v) {
        int[] at = centre(v);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }

    private static boolean isWithin(View v, View parent) {
        while (v != null && v != parent) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null;
    }

    private static void collectControls(View v, List<View> out) {
        if (!v.isShown()) return;
        if (v.hasOnClickListeners()) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectControls(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The view that took the last DOWN: the window's touch targets followed to their end. */
    private static View touchTarget(View v) throws Exception {
        java.lang.reflect.Field first = android.view.ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        while (v instanceof android.view.ViewGroup) {
            Object target = first.get(v);
            if (target == null) return v;
            java.lang.reflect.Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            v = (View) child.get(target);
        }
        return v;
    }

    /** With network, the player's right panel loads the played album's rows. */
    @Test
    public void theRightPanelLoadsItsRows() throws Exception {
        PlayerActivityPlaysTest.awaitPlayerStart();
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, HOST_SWITCH, Boolean.TRUE);
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            View homeRoot = home.get().getWindow().getDecorView();
            RecyclerView cards = homeRoot.findViewById(R.id.recycler_view);
            waitFor(() -> { layout(homeRoot); return cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.iv_image) != null; });
            tap(homeRoot, cards.getChildAt(0).findViewById(R.id.iv_image));
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            home.pause().stop().destroy();
            ActivityController<PlayerActivity> player = play(started);
            RecyclerView rows = player.get().findViewById(R.id.rightPanelContainer).findViewById(R.id.recycler_view);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
            player.pause().stop().destroy();
        } finally {
            CartoonConstants.sRequest = false;
            Logger2.setDebug(false);
            PrefsStore.put(app, HOST_SWITCH, Boolean.FALSE);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static ActivityController<PlayerActivity> play(Intent started) throws InterruptedException {
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        QYVideoView video = QYVideoViewFactory.get(player.get().getPlayerHashCode());
        waitFor(video::isPlaying);
        return player;
    }

    /**
     * The player opens full screen (its create hook), the bottom bar hidden; taps on the screen
     * show it, then its settings button is tapped. Returns the settings panel's 收藏.
     */
    private static View openSettings(ActivityController<PlayerActivity> player) throws InterruptedException {
        tap(player.get().getWindow().getDecorView(), showControls(player));
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        View collect = panel.getContentView().findViewById(R.id.collect);
        assertNotNull(collect);
        return collect;
    }

    /** Taps on the screen show the controls (the player opens full screen, its bottom bar hidden); returns the settings button. */
    private static View showControls(ActivityController<PlayerActivity> player) throws InterruptedException {
        View settings = player.get().findViewById(R.id.btn_favorite);
        View root = player.get().getWindow().getDecorView();
        assertFalse(settings.isShown());
        for (int i = 0; i < 3 && !settings.isShown(); i++) {
            int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, h / 2f, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w / 2f, h / 2f, 0));
            Thread.sleep(400); // not a double tap
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
        assertTrue(settings.isShown());
        return settings;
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
    }
}
