/*
 * Registers the PayModule singleton with the icommunication ModuleManager under the "pay" key,
 * making it reachable by that name.
 */
package org.velreren.video.module

import android.content.Context
import org.velreren.video.module.icommunication.ModuleManager
import app.pay2.PayModule

object NetworkModuleRegistrar {
    fun register(context: Context, processName: String?) {
        ModuleManager.getInstance().registerModule("pay", PayModule.getInstance())
    }
}
