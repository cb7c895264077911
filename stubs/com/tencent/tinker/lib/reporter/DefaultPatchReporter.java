// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the default reporter of a patch merge. The stand-in merges no patch, so it never calls these;
// each does nothing here.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class DefaultPatchReporter {

    public final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    public void onPatchServiceStart(Intent intent) {
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
    }

    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
    }

    public void onPatchException(File patchFile, Throwable e) {
    }

    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
    }

    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
    }

    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
    }

    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
    }
}
