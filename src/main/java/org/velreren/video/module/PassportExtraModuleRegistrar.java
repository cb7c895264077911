/*
 * Makes the passport extra module available under "passport_extra". It records the caller's
 * process as the module's only process, registers the singleton with the v2 manager only when the
 * current process matches that name, and always registers it with the icommunication manager.
 */
package org.velreren.video.module;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

import passport2.PassportExtraModule;

public class PassportExtraModuleRegistrar {

    public static void register(Context context, String processName) {
        List<String> passportExtraProcessList = Arrays.asList(processName);
        ModuleCenter.getInstance().initModuleProcessMap("passport_extra",
                passportExtraProcessList);

        if (passportExtraProcessList.contains(ModuleManager.getCurrentProcessName())) {
            org.velreren.video.module.v2.ModuleManager.registerModule("passport_extra",
                    PassportExtraModule.getInstance());
        }
        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("passport_extra",
                PassportExtraModule.getInstance());
    }
}
