package com.velreren.qyhotfix.tinker;

import android.text.TextUtils;

import com.velreren.qyhotfix.util.PatchErrorStore;
import com.velreren.qyhotfix.util.PatchLogger;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * Result service that deletes the raw patch after a successful merge and restarts the process when
 * the screen turns off.
 */
public class PatchResultServiceEx extends DefaultTinkerResultService{

    @Override
    public void a(PatchResult result) {
        if (result == null) {
            com.tencent.tinker.lib.util.aux.a("Tinker.QYPatchResult", "QYPatchResultService received null result!!!!");
        } else {
            PatchLogger.log("Patch merge finish! Patch result :\n" + result.toString());

            // Called before the success branch, so it runs for failed merges as well.
            com.tencent.tinker.lib.util.prn.a(getApplicationContext());
            if (result.isSuccess) {
                File rawFile = new File(result.rawPatchFilePath);
                if (rawFile.exists()) {
                    com.tencent.tinker.lib.util.aux.c("Tinker.QYPatchResult", "save delete raw patch file");
                    // The raw patch is deleted only on success and only if it still exists.
                    SharePatchFileUtil.c(rawFile);
                }

                com.tencent.tinker.lib.util.aux.c("Tinker.QYPatchResult", "tinker wait screen to restart process");
                // The restart waits for the screen event instead of killing the app while it is in
                // use.
                new ScreenWaitRestarter(getApplicationContext(), new RestartCallback(this));
            } else {
                // Reads the message PatchReporterEx stored when a merge fails; when it is empty,
                // only a generic line gets logged.
                String status = PatchErrorStore.getErrorMessage(getApplicationContext());
                if (TextUtils.isEmpty(status)) {
                    PatchLogger.log("Patch merge failed! retry to merge patch?");
                } else {
                    PatchLogger.log("Patch merge error message:\n" + PatchErrorStore.getErrorMessage(getApplicationContext()));
                }
            }
        }
    }

    /**
     * Ends this process immediately; it must only be called when the app is in the background.
     */
    final void killProcessInBackground() {
        com.tencent.tinker.lib.util.aux.c("Tinker.QYPatchResult", "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
