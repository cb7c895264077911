/*
 * Makes the v2 passport module available under "passport". The caller's process becomes its single
 * entry in the process map; v2 registration follows only when the current process has that name,
 * and the icommunication registration happens regardless.
 */
package org.velreren.video.module;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

import passport2.PassportModuleV2;

public class PassportModuleRegistrar {

    public static void register(Context context, String processName) {
        List<String> passportProcessList = Arrays.asList(processName);
        ModuleCenter.getInstance().initModuleProcessMap("passport",
                passportProcessList);

        if (passportProcessList.contains(ModuleManager.getCurrentProcessName())) {
            org.velreren.video.module.v2.ModuleManager.registerModule("passport",
                    PassportModuleV2.getInstance());
        }
        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("passport",
                PassportModuleV2.getInstance());
    }
}
