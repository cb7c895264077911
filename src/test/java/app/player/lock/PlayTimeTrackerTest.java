package app.player.lock;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.teldetix.video.cartoon.ui.PlayerUiAdapter;

import app.globals.AppContext;
import app.mode.PrefsStore;

/**
 * The watch time of a player page is stored under that page's own name, also when another player
 * page has started counting before the first one saves.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeTrackerTest {

    static class CartoonPage extends PlayerUiAdapter {
    }

    static class AudioPage extends PlayerUiAdapter {
    }

    @Test
    public void aPageSavesItsWatchTimeUnderItsOwnNameAfterAnotherPageStarted() {
        PlayTimeTracker cartoon = PlayTimeTracker.obtain(new CartoonPage());
        cartoon.recordPlay("album1", "tv1");
        cartoon.recordPlay("album1", "tv1");
        cartoon.recordPlay("album1", "tv1");
        PlayTimeTracker audio = PlayTimeTracker.obtain(new AudioPage());

        cartoon.save();

        String stored = (String) PrefsStore.get(AppContext.getContext(), "VIDEO_PLAY_TIME", "");
        Map<String, Integer> times = new Gson().fromJson(stored, new TypeToken<HashMap<String, Integer>>() {}.getType());
        assertEquals(Integer.valueOf(3), times.get("CartoonPage"));
        assertEquals(null, times.get("AudioPage"));
        cartoon.pause();
        audio.pause();
    }
}
