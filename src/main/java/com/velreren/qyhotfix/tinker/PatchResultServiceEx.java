/*
 * Handles the final patch merge result in Tinker's result service. It logs the result to
 * TinkerConsole and stops the separate patch service process. On success it deletes the raw patch
 * file and creates a ScreenWaitRestarter with a RestartCallback for this service. On failure it
 * logs the merge error text stored in TinkerDebug, if there is any.
 */
package com.velreren.qyhotfix.tinker;

import android.text.TextUtils;

import com.velreren.qyhotfix.debug.TinkerConsole;
import com.velreren.qyhotfix.debug.TinkerDebug;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class PatchResultServiceEx extends DefaultTinkerResultService{

    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            TinkerLog.e("Tinker.QYPatchResult", "QYPatchResultService received null result!!!!");
        } else {
            TinkerConsole.putLog("Patch merge finish! Patch result :\n" + result.toString());

            // Runs for both success and failure, before the result is acted on.
            TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
            if (result.isSuccess) {
                // Once the merge has succeeded the raw patch is deleted; if the file is already
                // gone, this step is skipped.
                File rawFile = new File(result.rawPatchFilePath);
                if (rawFile.exists()) {
                    TinkerLog.i("Tinker.QYPatchResult", "save delete raw patch file");
                    SharePatchFileUtil.safeDeleteFile(rawFile);
                }

                TinkerLog.i("Tinker.QYPatchResult", "tinker wait screen to restart process");
                new ScreenWaitRestarter(getApplicationContext(), new RestartCallback(this));
            } else {
                // Read back through TinkerDebug, which is where PatchReporterEx puts its failure
                // message; when it is empty, only a generic line is logged.
                String status = TinkerDebug.getTinkerMergeErrorMsg(getApplicationContext());
                if (TextUtils.isEmpty(status)) {
                    TinkerConsole.putLog("Patch merge failed! retry to merge patch?");
                } else {
                    TinkerConsole.putLog("Patch merge error message:\n" + TinkerDebug.getTinkerMergeErrorMsg(getApplicationContext()));
                }
            }
        }
    }

    final void killProcessInBackground() {
        TinkerLog.i("Tinker.QYPatchResult", "app is background now, i can kill quietly");
        // Kills this process by its own pid, which ends it at once without further cleanup in this
        // method.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
