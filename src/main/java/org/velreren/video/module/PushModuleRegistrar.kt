/*
 * Registers the AudioPlayRecordModule singleton under the "audio_rc" key in the icommunication
 * ModuleManager, so lookups by that key reach it.
 */
package org.velreren.video.module

import android.content.Context
import org.velreren.video.module.icommunication.ModuleManager
import app.playrecord.AudioPlayRecordModule

object PushModuleRegistrar {
    fun register(context: Context, processName: String?) {
        ModuleManager.getInstance().registerModule("audio_rc", AudioPlayRecordModule.getInstance())
    }
}
