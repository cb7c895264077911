/*
 * Registers the download module with two module managers. The v2 manager gets it only when running
 * in the given process. The icommunication manager gets it on every call.
 */
package org.velreren.video.module

import android.content.Context
import org.velreren.video.module.v2.ModuleManager
import org.velreren.video.module.v2.internal.ModuleCenter
import app.download.DownloadModuleManager

object ShareUiModuleRegistrar {
    fun register(context: Context, processName: String?) {
        val processList: MutableList<String?> = ArrayList()
        processList.add(processName)
        ModuleCenter.getInstance().initModuleProcessMap("download", processList)

        // The list holds only processName, so this matches only when the current process name
        // equals it.
        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("download", DownloadModuleManager.getInstance(context))
        }

        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("download", DownloadModuleManager.getInstance(context))
    }
}
