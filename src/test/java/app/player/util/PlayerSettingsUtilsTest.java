package app.player.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.globals.AppContext;
import app.mode.PrefsStore;

/**
 * The player's volume gesture sets the media volume through this helper: on the day's first
 * change around the loud level, the loudness tip is shown and the volume is held at 60% of the
 * maximum at most, never raised above what the user asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsUtilsTest {

    @Test
    public void loweringALoudVolumeKeepsTheLowerValueOnTheDaysFirstTip() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        PrefsStore.put(app, "big_volume_tips", 0L);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        PlayerSettingsUtils.setVolume(2);

        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
