package com.velreren.qyhotfix.tinker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.velreren.qyhotfix.debug.TinkerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The hot-fix's result service (the manifest's, started with a merge result as the patch library
 * starts it): a failed merge shows the failure that the patch reporter kept and leaves the raw
 * patch file; a successful one deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchResultServiceExTest {

    private static void handle(boolean success, File rawPatch) {
        PatchResult result = new PatchResult();
        result.isSuccess = success;
        result.rawPatchFilePath = rawPatch.getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatchResultServiceEx.class)
                .putExtra(AbstractResultService.RESULT_EXTRA, result);
        Robolectric.buildIntentService(PatchResultServiceEx.class, intent).create().handleIntent();
    }

    @Test
    public void failedMergeShowsTheKeptFailureAndKeepsThePatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File raw = new File(context.getFilesDir(), "failed.apk");
        assertTrue(raw.createNewFile());
        PatchReporterEx reporter = new PatchReporterEx(context);
        reporter.onPatchPackageCheckFail(raw, -8);
        reporter.onPatchResult(raw, false, 5L);

        handle(false, raw);

        assertTrue(TinkerConsole.getLog(), TinkerConsole.getLog().contains(
                "Patch merge error message:\nmethodName:onPatchPackageCheckFail\npatchFile:failed.apk\nerrorCode:-8"));
        assertTrue(raw.exists());
    }

    @Test
    public void successfulMergeDeletesTheRawPatch() throws Exception {
        File raw = new File(RuntimeEnvironment.getApplication().getFilesDir(), "merged.apk");
        assertTrue(raw.createNewFile());

        handle(true, raw);

        assertFalse(raw.exists());
    }
}
