package com.iqiyi.video.download;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.iqiyi.video.download.autodown.AutoDownloadConfig;

/**
 * The download center service's start (DownloadLoadManager's init) registers
 * DownloadBizReceiver; the player's core-type broadcast is kept in the auto-download settings.
 * The download service sets up its manager once per process, and tests share one JVM: this class
 * runs in a sandbox of its own (its own instrumentation configuration), so its app start is a
 * process start, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.iqiyi.video.download")
public class DownloadReceiversTest {

    @Test
    public void playerCoreTypeIsKeptForAutoDownload() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(QiyiDownloadCenterService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        context.sendBroadcast(new Intent(DownloadLoadManager.PLAY_CORE_ACTION)
                .putExtra("current_play_core", "core_hcdn_test"));
        ShadowLooper.idleMainLooper();
        assertEquals("core_hcdn_test", AutoDownloadConfig.getInstance().getPlayCore());
    }
}
