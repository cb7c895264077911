// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the installer. It loads, receives and merges no patch: install keeps nothing, a received patch
// is not merged (no result reaches the result service) and there is no patch to clean. Only its
// log goes to the implementation the app gives.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {

    public static void install(ApplicationLike applicationLike, LoadReporter loadReporter, DefaultPatchReporter patchReporter,
                               DefaultPatchListener listener, Class<? extends AbstractResultService> resultServiceClass,
                               UpgradePatch upgradePatchProcessor) {
        TinkerLog.i("Tinker.TinkerInstaller", "install: no patch engine, nothing is loaded");
    }

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        TinkerLog.i("Tinker.TinkerInstaller", "onReceiveUpgradePatch: no patch engine, %s is not merged", patchLocation);
    }

    public static void cleanPatch(Context context) {
    }
}
