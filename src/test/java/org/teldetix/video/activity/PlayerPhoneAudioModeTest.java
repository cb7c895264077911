package org.teldetix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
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

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.CartoonApi;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import logging.Logger2;
import player.QYVideoViewFactory;
import server.ContentServer;

/**
 * On a phone, from the app's start: the served home card's album (a1, its episodes t1 to t3 served
 * as the player's episode list) plays episode 1; the settings panel's Sound switches the player to
 * listening (play mode 1, the audio layer shows, with no previous on episode 1); the layer's next
 * plays episode 2, its back-to-video returns to the playing video. Sound on episode 2: next plays
 * episode 3, previous plays 2 then 1, and from episode 1 previous plays nothing else (the
 * no-episode tip is broadcast); back to video again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PlayerPhoneAudioModeTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    @Test
    public void soundListensAndTheAudioLayerPlaysNextAndPreviousEpisodes() throws Exception {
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
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            home.pause().stop().destroy();

            ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, started).setup();
            int id = player.get().getPlayerHashCode();
            QYVideoView video = QYVideoViewFactory.get(id);
            waitFor(video::isPlaying);
            assertEquals("t1", PlayerSessionManager.sharedInstance().getSessionVideoId(id));
            View root = player.get().getWindow().getDecorView();

            // Sound listens: the audio layer shows (play mode 1), its next plays episode 2; back to video.
            View layer = listen(player, id);
            assertFalse(shown(layer, R.id.previous_button));
            playsAfter(root, layer, R.id.next_button, id, "t2");
            tapAndWait(root, layer.findViewById(R.id.to_video_button));
            waitFor(() -> PlayerSessionManager.sharedInstance().getPlayMode2(id) == 0 && !shown(layer, R.id.next_button));
            waitFor(video::isPlaying);

            // The layer sets its previous when it is made, so Sound again on episode 2.
            listen(player, id);
            playsAfter(root, layer, R.id.next_button, id, "t3");
            playsAfter(root, layer, R.id.previous_button, id, "t2");
            playsAfter(root, layer, R.id.previous_button, id, "t1");
            // From episode 1, previous plays nothing else: the no-episode tip is broadcast.
            Shadows.shadowOf(app).clearBroadcastIntents();
            tapAndWait(root, layer.findViewById(R.id.previous_button));
            waitFor(() -> Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.iqiyi.video.child.no_episode".equals(i.getAction())));
            assertEquals("t1", PlayerSessionManager.sharedInstance().getSessionVideoId(id));

            tapAndWait(root, layer.findViewById(R.id.to_video_button));
            waitFor(() -> PlayerSessionManager.sharedInstance().getPlayMode2(id) == 0 && !shown(layer, R.id.next_button));
            player.pause().stop().destroy();
        } finally {
            // The switches are asked once a process; the next test's start is a new process's.
            CartoonConstants.sRequest = false;
            PrefsStore.put(app, HOST_SWITCH, Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /** The bottom bar (shown by a tap on the screen)'s settings button, then the panel's Sound. */
    private static View listen(ActivityController<PlayerActivity> player, int id) throws InterruptedException {
        View root = player.get().getWindow().getDecorView();
        View settings = player.get().findViewById(R.id.btn_favorite);
        for (int i = 0; i < 3 && !settings.isShown(); i++) {
            tapAt(root, root.getResources().getDisplayMetrics().widthPixels / 2f, root.getResources().getDisplayMetrics().heightPixels / 2f);
            Thread.sleep(400); // not a double tap
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
        assertTrue(settings.isShown());
        tap(root, settings);
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        Thread.sleep(600);
        tap(panel.getContentView().getRootView(), panel.getContentView().findViewById(R.id.sound));
        View layer = root.findViewById(R.id.panelMsgContainer);
        waitFor(() -> PlayerSessionManager.sharedInstance().getPlayMode2(id) == 1 && shown(layer, R.id.next_button));
        // The layer asks for the album's episodes; as a user, the test goes on once it lists them.
        RecyclerView episodes = layer.findViewById(R.id.playlist);
        waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        return layer;
    }

    private static void playsAfter(View root, View layer, int button, int id, String episode) throws InterruptedException {
        tapAndWait(root, layer.findViewById(button));
        waitFor(() -> episode.equals(PlayerSessionManager.sharedInstance().getSessionVideoId(id))
                && QYVideoViewFactory.get(id).isPlaying() && shown(layer, R.id.next_button));
    }

    private static boolean shown(View root, int viewId) {
        View v = root.findViewById(viewId);
        return v != null && v.isShown();
    }

    private static void tapAndWait(View root, View target) throws InterruptedException {
        Thread.sleep(600); // the layer drops taps within 500 ms of the last
        tap(root, target);
    }

    /** A finger's tap at the target's centre, dispatched through its window's root view. */
    private static void tap(View root, View target) {
        layout(root);
        assertTrue(target.isShown());
        int[] at = new int[2];
        target.getLocationInWindow(at);
        tapAt(root, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
    }

    private static void tapAt(View root, float x, float y) {
        layout(root);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void layout(View root) {
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }
}
