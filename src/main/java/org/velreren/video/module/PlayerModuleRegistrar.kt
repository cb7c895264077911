/*
 * Registers the InventionRecordModule singleton under the "invention_rc" key in the icommunication
 * ModuleManager, so lookups by that key reach it.
 */
package org.velreren.video.module

import android.content.Context
import org.velreren.video.module.icommunication.ModuleManager
import app.playrecord.InventionRecordModule

object PlayerModuleRegistrar {
    fun register(context: Context, processName: String?) {
        ModuleManager.getInstance().registerModule("invention_rc", InventionRecordModule.getInstance())
    }
}
