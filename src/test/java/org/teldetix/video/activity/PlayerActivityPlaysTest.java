package org.teldetix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;

import java.io.File;

import org.teldetix.video.mode.PlayData;
import com.velreren.video.child.common.CartoonConstants;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import client.module.ClientModuleManager;
import logging.Logger2;
import server.ContentServer;

import player.QYVideoViewFactory;

/**
 * The player screen plays what a home card asks for: a tap on the served home card's item (its
 * play event, album and episode) starts PlayerActivity with the item's play data, and the
 * player SDK (set up by the app's lazy start) runs its own states to playing on the simplified big
 * core, whose native decoder is the stand-in of stubs/com/norvabex/player/mctoplayer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityPlaysTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    /**
     * Waits, as a user does, until the app's lazy start (CartoonAppInit, a second after start) has
     * set the player SDK up and its kernel loader has finished.
     */
    public static void awaitPlayerStart() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!ClientModuleManager.getInstance().getConfig().isPrepared() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(ClientModuleManager.getInstance().getConfig().isPrepared());
    }

    @Before
    public void playerStarted() throws InterruptedException {
        awaitPlayerStart();
    }

    @Test
    public void aCardsVideoReachesPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home page comes from the stand-in content server, reached through the debug host switch.
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, HOST_SWITCH, Boolean.TRUE);
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = home.findViewById(R.id.recycler_view);
            long end = System.currentTimeMillis() + 15000;
            while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 2000, 400);
            // The first served card's item (album a1, episode t1) is tapped.
            list.getChildAt(0).findViewById(R.id.iv_image).performClick();
            ShadowLooper.idleMainLooper();

            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("t1", ((PlayData) started.getSerializableExtra("playdata")).getTvId());

            PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
            QYVideoView video = QYVideoViewFactory.get(activity.getPlayerHashCode());
            assertNotNull(video);
            end = System.currentTimeMillis() + 10000;
            while (!video.isPlaying() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(String.valueOf(video.getCurrentState()), video.isPlaying());
        } finally {
            // The switches are asked once a process; the next test's start is a new process's.
            CartoonConstants.sRequest = false;
            PrefsStore.put(app, HOST_SWITCH, Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
