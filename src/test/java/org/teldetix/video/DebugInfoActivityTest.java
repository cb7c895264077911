package org.teldetix.video;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.setup.DownloadController;

/**
 * The player core's debug info page, opened once the player's start has set the core up
 * (DownloadController.init, as PumaPlayerInitializer runs it), names the core in use with its
 * kernel id and lists the loaded libraries and the device's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugInfoActivityTest {

    @Test
    public void showsTheCoreInUse() {
        Application app = RuntimeEnvironment.getApplication();
        // With no downloaded core libraries the set-up picks kernel "5", the simplified big core
        // that the app carries itself.
        DownloadController.getInstance().init(app, false, false);

        DebugInfoActivity page = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        String text = ((TextView) page.findViewById(com.iqiyi.video.qyplayersdk.R.id.debug_text)).getText().toString();

        assertTrue(text, text.startsWith("当前内核 : 大播放精简版内核   id : 5"));
        assertTrue(text, text.contains("当前加载的so : ") && text.contains("当前设备基本信息:"));
    }
}
