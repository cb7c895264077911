package org.teldetix.video;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.teldetix.video.activity.PlayerActivityPlaysTest;

/**
 * The player core's debug info page, opened once the app's lazy start has set the player SDK up
 * (CartoonAppInit, through the kernel loader), names the core in use with its kernel id and lists
 * the loaded libraries and the device's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugInfoActivityTest {

    @Test
    public void showsTheCoreInUse() throws InterruptedException {
        PlayerActivityPlaysTest.awaitPlayerStart();

        DebugInfoActivity page = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        String text = ((TextView) page.findViewById(com.iqiyi.video.qyplayersdk.R.id.debug_text)).getText().toString();

        // With no downloaded core the loader picks the simplified big core (kernel 5), whose native
        // libraries the app ships.
        assertTrue(text, text.startsWith("当前内核 : 大播放精简版内核   id : 5"));
        assertTrue(text, text.contains("当前加载的so : ") && text.contains("当前设备基本信息:"));
    }
}
