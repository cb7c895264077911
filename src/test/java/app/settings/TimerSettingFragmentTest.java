package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;

import com.velreren.video.child.R;
import com.velreren.video.child.setting.SettingActivityPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.mode.PrefsStore;
import app.talvadex.TalvaDexManager;

/**
 * The parents' watch-time setting: the settings page's watch-time row opens the timer page, whose
 * weekday plus button steps the limit by ten minutes and whose confirm saves it; the page opened
 * again reads the saved minutes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class TimerSettingFragmentTest {

    @Test
    public void plusAndConfirmSaveTheWeekdayMinutesThatThePageReadsBack() throws Exception {
        ActivityController<SettingActivityPhone> page = Robolectric.buildActivity(SettingActivityPhone.class).setup();
        ShadowLooper.idleMainLooper();
        int steps = TalvaDexManager.sittingAngleLimit / 10 + 1;
        int minutes = (TalvaDexManager.getInstance().getPrimaryLimitC() / 10 + 1) % steps * 10;

        Fragment timer = openTimer(page);
        timer.requireView().findViewById(R.id.weekdayPlus).performClick();
        timer.requireView().findViewById(R.id.confirmButton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(minutes, TalvaDexManager.getInstance().getPrimaryLimitC());
        assertEquals(minutes, PrefsStore.getInt(RuntimeEnvironment.getApplication(), "workday_timer", -1));
        page.get().getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the page's leaving animation
        TextView weekday = openTimer(page).requireView().findViewById(R.id.weekdayText);
        String expected = minutes == 0 ? page.get().getString(R.string.timerNoLimit)
                : page.get().getString(R.string.timerMinutes, minutes);
        assertEquals(expected, weekday.getText().toString());
        page.pause().stop().destroy();
    }

    /**
     * Taps the settings page's watch-time row and returns the timer page it opens. The settings
     * page takes one tap a second (a shared guard that other clicks also set), so the tap waits one.
     */
    private static Fragment openTimer(ActivityController<SettingActivityPhone> page) throws InterruptedException {
        Thread.sleep(1100);
        page.get().findViewById(R.id.kids_time_toggle).performClick();
        ShadowLooper.idleMainLooper();
        Fragment timer = page.get().getSupportFragmentManager().findFragmentByTag("SettingTimeControlFragment");
        assertTrue(timer instanceof TimerSettingFragment);
        assertTrue(timer.isAdded());
        return timer;
    }
}
