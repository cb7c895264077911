/*
 * Handles the outcome of a patch run delivered to Tinker's result service. A null result is logged
 * and ignored. A successful upgrade patch has its raw file deleted, then a screen-off listener is
 * registered with a ScreenOffKillCallback. A failed non-upgrade result removes the patch through
 * QYTinkerManager. killProcessQuietly ends the current process.
 */
package com.velreren.qyhotfix.reporter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.velreren.qyhotfix.QYTinkerManager;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class QYPatchResultService extends DefaultTinkerResultService {

    @Override
    public void a(PatchResult result) {
        if (result == null) {
            TinkerLog.a("Tinker.QYPatchResult", "QYPatchResultService received null result!!!!");
            return;
        }
        if (result.isSuccess) {
            Log.i("Tinker.QYPatchResult", "loading patch:success");
        } else {
            Log.i("Tinker.QYPatchResult", "loading patch:fail");
        }
        TinkerLog.c("Tinker.QYPatchResult", "QYPatchResultService receive result: %s", result.toString());

        com.tencent.tinker.lib.util.nul.a(getApplicationContext());
        if (result.isSuccess) {
            if (result.isUpgradePatch) {
                final File rawFile = new File(result.rawPatchFilePath);
                if (rawFile.exists()) {
                    // after recover, we delete the origin raw file
                    TinkerLog.c("Tinker.QYPatchResult", "save delete raw patch file");
                    // The raw file is deleted only when it still exists; a missing file is simply
                    // skipped.
                    SharePatchFileUtil.b(rawFile);
                }
                TinkerLog.c("Tinker.QYPatchResult", "tinker wait screen to restart process");
                // The waiter registers its receiver in its constructor, so the new object is not
                // stored. Registration is made on the application context.
                new ScreenOffWaiter(getApplicationContext(), new ScreenOffKillCallback(this));
            }
        }
        // Failed upgrade patches are left in place; only a result that is both failed and
        // non-upgrade reaches deletePatch.
        if (!result.isSuccess && !result.isUpgradePatch) {
            QYTinkerManager.deletePatch(getApplication());
        }
    }


    final void killProcessQuietly() {
        TinkerLog.c("Tinker.QYPatchResult", "app is background now, i can kill quietly");
        // killProcess on this process's own pid ends it, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    static class ScreenOffWaiter {
        ScreenOffWaiter(Context context, ScreenOffListener listener) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            ScreenOffReceiver offReceiver = new ScreenOffReceiver(this, listener);
            // ACTION_SCREEN_OFF is only delivered to receivers registered at runtime, not ones
            // declared in the manifest, which is why registerReceiver is used.
            context.registerReceiver(offReceiver, filter);
        }

        interface ScreenOffListener {
            void onScreenOff();
        }
    }
}
