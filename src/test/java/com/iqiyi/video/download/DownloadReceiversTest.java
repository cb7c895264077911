package com.iqiyi.video.download;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.iqiyi.video.download.autodown.AutoDownloadConfig;

/**
 * The download service's start (QiyiDownloadCenterService, DownloadLoadManager's init) registers
 * DownloadBizReceiver; the player's core-type broadcast is kept in the auto-download settings.
 */
@RunWith(RobolectricTestRunner.class)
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
