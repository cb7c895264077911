package com.velreren.video.child.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velreren.qyhotfix.QYTinkerManager;
import com.velreren.qyhotfix.tinker.PatchReporterEx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URLDecoder;
import java.util.Collections;

/**
 * The app's start (CartoonApplicationDelegate.onCreate, the application-like object the patch
 * library is given) installs the hot-fix: its saved patch record is read back, and a failed merge
 * of a downloaded patch file ("patch<timestamp>.zip") is reported with its failure type, its
 * message and the saved patch id and version. The module installs once per process, and tests
 * share one JVM: this class runs in a sandbox of its own, so its app start is a process start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velreren.qyhotfix")
public class QYVideoHotfixTest {

    @Test
    public void appStartInstallsTheHotfixAndAFailedMergeIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("qyhotfix", 4).edit()
                .putString("pchv", "7").putString("pchid", "p-7").commit();
        assertEquals("7", QYVideoHotfix.getLoadedPatchVersion());

        final String[] report = new String[2];
        QYTinkerManager.setExternalReporter((url, body) -> {
            report[0] = url;
            report[1] = body;
        });
        try {
            File patch = new File(context.getFilesDir(), "patch1650000000.zip");
            PatchReporterEx reporter = new PatchReporterEx(context);
            reporter.onPatchDexOptFail(patch, Collections.singletonList(new File("classes.dex")),
                    new IllegalStateException("dexopt"));
            reporter.onPatchResult(patch, false, 42L);

            assertNotNull("no report", report[1]);
            assertTrue(report[0], report[0].contains("p1=2_22_229"));
            JSONObject entry = new JSONArray(report[1]).getJSONObject(0);
            assertEquals(2, entry.getInt("processre"));
            assertEquals(42L, entry.getLong("processtm"));
            assertTrue(URLDecoder.decode(entry.getString("errmsg"), "UTF-8").startsWith("methodName:onPatchDexOptFail\npatchFile:patch1650000000.zip"));
            assertEquals("p-7", entry.getString("patchid"));
            assertEquals("7", entry.getString("patchver"));
        } finally {
            QYTinkerManager.setExternalReporter(null);
        }
    }
}
