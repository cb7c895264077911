/*
 * Wires the passport module into two registries for one process name. ModuleCenter records
 * "passport" as living in that process and maps IPassportApiV2 to the "passport" key.
 */
package org.velreren.video.module;

import android.content.Context;

import passport2.PassportModuleV2;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.backup.ModuleCenter;

public class ModuleRegisterpassport {
    public ModuleRegisterpassport() {
    }

    public static void registerModules(Context context, String processName) {
        List<String> processList = Arrays.asList(processName);
        ModuleCenter.getInstance().initModuleProcessMap("passport", processList);
        ModuleCenter.getInstance().initModuleApiMap("org.velreren.video.module.api.passport.IPassportApiV2", "passport");
        // The list holds only processName, so the v2 ModuleManager gets PassportModuleV2 only when
        // it names the running process; the icommunication registry below gets it regardless.
        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("passport", PassportModuleV2.getInstance());
        }
        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("passport", PassportModuleV2.getInstance());
    }

    public static void registerModules(Context context) {
        // Defaulting to the current process name lets the v2 registration above go ahead in
        // whatever process calls this.
        registerModules(context, ModuleManager.getCurrentProcessName());
    }
}
