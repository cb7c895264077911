/*
 * Registers the share module under "share". The process map lists just the caller's process, the
 * v2 manager receives the module only when running in that process, and the icommunication manager
 * always receives it.
 */
package org.velreren.video.module;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

import app.share3.ShareModule;

public class ShareModuleRegistrar {

    public static void register(Context context, String processName) {
        List<String> shareProcessList = Arrays.asList(processName);
        ModuleCenter.getInstance().initModuleProcessMap("share",
                shareProcessList);
        if (shareProcessList.contains(ModuleManager.getCurrentProcessName())) {
            org.velreren.video.module.v2.ModuleManager.registerModule("share",
                    ShareModule.getInstance());
        }
        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("share",
                ShareModule.getInstance());
    }
}
