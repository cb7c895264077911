package com.iqiyi.video.download.video.engine.downloadcenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import com.iqiyi.video.download.QiyiDownloadCenterService;

/**
 * The download service's start registers the download center's two receivers: network loss and
 * the removal of the storage card stop every downloader, and with no download left running the
 * service lets go of the wake lock a download holds. The download manager is set up once per
 * process, and tests share one JVM: this class runs in a sandbox of its own (its own
 * instrumentation configuration), so its app start is a process start, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.iqiyi.video.download.video.engine.downloadcenter")
public class VideoDownloadCenterReceiversTest {

    @Test
    public void networkLossAndCardRemovalStopTheDownloads() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(QiyiDownloadCenterService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        PowerManager.WakeLock downloadLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(downloadLock);

        // A download is running and holds the lock; the network goes away.
        downloadLock.acquire();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(downloadLock.isHeld());

        // A download is running again; the storage card is taken out.
        downloadLock.acquire();
        assertTrue(downloadLock.isHeld());
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///storage/sdcard1")));
        ShadowLooper.idleMainLooper();
        assertFalse(downloadLock.isHeld());
    }
}
