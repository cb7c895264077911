/*
 * Declares the fingerprint module to live in the caller's process and registers its singleton
 * under "fingerprint". The process map is filled before the check; the v2 registration runs only
 * when the current process name equals the given one, whereas the icommunication registration runs
 * unconditionally.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.security.fp.FingerPrintModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class FingerprintModuleRegistrar {

    public static void register(Context context, String processName) {
        List<String> fingerprintProcessList = Arrays.asList(processName);
        ModuleCenter.getInstance().initModuleProcessMap("fingerprint",
                fingerprintProcessList);
        if (fingerprintProcessList.contains(ModuleManager.getCurrentProcessName())) {
            org.velreren.video.module.v2.ModuleManager.registerModule("fingerprint",
                    FingerPrintModule.getInstance());
        }
        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("fingerprint",
                FingerPrintModule.getInstance());
    }
}
