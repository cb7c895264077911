package org.teldetix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;

import org.teldetix.video.mode.PlayData;
import client.module.ClientModuleManager;

import player.QYVideoViewFactory;

/**
 * The player screen plays what a home card asks for: the card's click hands its play data and UI
 * config to PlayerLauncher.startPlayer, whose route starts PlayerActivity with them, and the
 * player SDK (set up by the app's lazy start) runs its own states to playing on the simplified big
 * core, whose native decoder is the stand-in of stubs/com/norvabex/player/mctoplayer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityPlaysTest {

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
        // A home card's video: its album and episode, play order 0, not audio, window mode 0.
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId("202861101").setTvId("1017835400")
                .setRcCheckPolicy(1).setSaveRc(true).build();
        PlayerUIConfig config = new PlayerUIConfig.Builder().setPlayMode(0).setFromType(0).setWindowMode(0).build();
        PlayerLauncher.startPlayer(app, playData, config, null);
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1017835400", ((PlayData) started.getSerializableExtra("playdata")).getTvId());

        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        QYVideoView video = QYVideoViewFactory.get(activity.getPlayerHashCode());
        assertNotNull(video);
        long end = System.currentTimeMillis() + 10000;
        while (!video.isPlaying() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(video.getCurrentState()), video.isPlaying());
    }
}
