/*
 * Registers the PlayerCommunication singleton with the icommunication ModuleManager under the
 * "player" key, so lookups by that name reach it.
 */
package org.velreren.video.module

import android.content.Context
import org.velreren.video.module.icommunication.ModuleManager
import app.player2.PlayerCommunication

object DanmakuModuleRegistrar {
    fun register(context: Context, processName: String?) {
        ModuleManager.getInstance().registerModule("player", PlayerCommunication.getInstance())
    }
}
