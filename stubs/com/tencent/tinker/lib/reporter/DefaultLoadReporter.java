// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the default load reporter. The stand-in loads no patch, so it never calls these; each does
// nothing here.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import java.io.File;

public class DefaultLoadReporter implements LoadReporter {

    public final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
    }

    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
    }

    public void onLoadException(Throwable e, int errorCode) {
    }

    public void onLoadFileMd5Mismatch(File file, int fileType) {
    }

    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
    }

    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
    }

    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
    }

    public void onLoadInterpret(int type, Throwable e) {
    }

    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
    }
}
