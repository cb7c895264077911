/*
 * Registers the traffic module under "traffic" in both module managers. The caller's process is
 * recorded as its only process, so v2 registration happens only when the current process name
 * matches; the icommunication registration is unconditional.
 */
package org.velreren.video.module;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

import app.traffic2.TrafficModule;

public class TrafficModuleRegistrar {

    public static void register(Context context, String processName) {
        List<String> trafficProcessList = Arrays.asList(processName);
        ModuleCenter.getInstance().initModuleProcessMap("traffic",
                trafficProcessList);
        if (trafficProcessList.contains(ModuleManager.getCurrentProcessName())) {
            org.velreren.video.module.v2.ModuleManager.registerModule("traffic",
                    TrafficModule.getInstance());
        }
        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("traffic",
                TrafficModule.getInstance());
    }
}
