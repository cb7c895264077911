package com.velreren.video.child.cocos_puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.time.Duration;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import app.mode.PrefsStore;
import butterknife.internal.DebouncingOnClickListener;
import app.network4.NetworkTypeUtils;

/**
 * The puzzle and drawing games home: its drawing entry opens the game list in the drawing
 * ("scrawl") mode, and back hands its caller what changed while it was open.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHomeActivityTest {

    @Test
    public void drawingEntryOpensTheScrawlListAndBackReportsNoChange() throws Exception {
        // The entries ignore a tap within a second of the app's last throttled tap, on the clock
        // that Robolectric keeps (an earlier test's tap may stand later on it than this test's
        // now). The clock moves before the network state is read: the entries take that state
        // from a cache kept on the same clock.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // ButterKnife lets a bound click through while a static flag is up; a message on the main
        // looper puts it back up after each click, and Robolectric drops that message when the
        // test that clicked last ends, so the flag is put back here.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), "puzzle_show_new", false);
        PrefsStore.put(RuntimeEnvironment.getApplication(), "scrawl_show_new", false);
        ActivityController<GameHomeActivity> controller = Robolectric.buildActivity(GameHomeActivity.class).setup();
        GameHomeActivity home = controller.get();
        NetworkTypeUtils.fetchNetworkInfo(RuntimeEnvironment.getApplication(), true);
        home.findViewById(R.id.color_anim_view).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("scrawl", started.getStringExtra("gameType"));

        home.onBackPressed();
        ShadowActivity shadow = shadowOf(home);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertFalse(result.getBooleanExtra("isLoginCallback", true));
        assertFalse(result.getBooleanExtra("hasScoreChange", true));
        // Both lists stored that they have no new game.
        assertFalse(result.getBooleanExtra("game_show_new", true));
        assertTrue(home.isFinishing());
    }
}
