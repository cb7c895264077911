/*
 * Registers the PlayRecordModule singleton under the "playrecord" key in the icommunication
 * ModuleManager, where it can be looked up by name.
 */
package org.velreren.video.module

import android.content.Context
import org.velreren.video.module.icommunication.ModuleManager
import app.playrecord.PlayRecordModule

object OfflineModuleRegistrar {
    fun register(context: Context, processName: String?) {
        ModuleManager.getInstance().registerModule("playrecord", PlayRecordModule.getInstance())
    }
}
