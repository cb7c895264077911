package app.debug2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velreren.video.child.R;
import com.velreren.video.child.init.SplashAdManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.mode.PrefsStore;
import proxy.MainProxyApplication;

/**
 * The splash ad debug page shows the saved ad's frequency settings and today's shows (a count kept
 * under an earlier day reads 0); a new request, which the ad service answers with no ad, drops the
 * saved ad, and the page shows it as unconfigured when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the apps of earlier test classes leave their delayed lazy starts, which would
// ask for the splash ad (and drop the saved one) on this test's app.
@Config(instrumentedPackages = "app.debug2")
public class SplashAdDebugFragmentTest {

    @Test
    public void showsTheSavedAdAndDropsItWhenNoAdIsServed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.put(app, "SPLASH_AD_INFO", "{}");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // The app's lazy start asks for the splash ad too (and drops a saved one that is not served
        // again); it runs first here, as on a device, where the ad below was saved before. The
        // start's delayed job may be running it already: wait until it has dropped the first one.
        MainProxyApplication.onActivityRestored(activity);
        for (long end = System.currentTimeMillis() + 20000; !PrefsStore.getString(app, "SPLASH_AD_INFO", "").isEmpty()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        PrefsStore.put(app, "SPLASH_AD_INFO", "{\"id\":\"7\",\"code\":0,\"img_2_1\":\"\",\"img_4_3\":\"\","
                + "\"img_16_9\":\"\",\"show_second\":5,\"start_date\":\"\",\"end_date\":\"\",\"scheme\":\"\","
                + "\"frequency\":\"2h\",\"daily_show_times\":3}");
        PrefsStore.put(app, "SPLASH_AD_SHOW_DATE", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000)));
        PrefsStore.put(app, "SPLASH_AD_SHOW_COUNT", 2);
        PrefsStore.put(app, "LAUNCH_AD_SWITCH_OPENED", true);

        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SplashAdDebugFragment()).commitNow();

        assertEquals("2h", ((TextView) activity.findViewById(R.id.tv_frequency)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_daily_times)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_today_count)).getText().toString());

        SplashAdManager.INSTANCE.requestSplashAd();
        controller.pause().resume();

        assertEquals("未配置", ((TextView) activity.findViewById(R.id.tv_frequency)).getText().toString());
        assertEquals("暂无返回数据", ((TextView) activity.findViewById(R.id.tv_ad_json)).getText().toString());
        PrefsStore.remove(app, "LAUNCH_AD_SWITCH_OPENED", false);
    }
}
