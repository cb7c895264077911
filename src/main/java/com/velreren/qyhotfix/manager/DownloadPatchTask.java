package com.velreren.qyhotfix.manager;

import android.text.TextUtils;

/**
 * A patch check's background work (on the patch thread): asks the server for the patch info,
 * verifies it, and downloads and merges a new patch; once it is handed over to be merged, its
 * timestamp is saved as handled (a failed request or download leaves it for the next check).
 */
final class DownloadPatchTask implements Runnable {
    private final String timeStamp;

    DownloadPatchTask(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void run() {
        checkAndMerge(timeStamp);
    }

    static boolean checkAndMerge(String timeStamp) {
        String patchInfo = PatchManager.requestPatchInfo();
        if (TextUtils.isEmpty(patchInfo)) {
            return false;
        }
        PatchVerifyResult result = PatchManager.checkAndCreatePatchInfo(timeStamp, patchInfo);
        if (result.resultCode != 0 || !PatchManager.downloadAndMergePatch(result.patch, timeStamp)) {
            return false;
        }
        PatchManager.saveLastUpdate(timeStamp);
        return true;
    }
}
