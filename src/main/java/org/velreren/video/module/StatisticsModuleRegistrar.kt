/*
 * Registers the CollectionModule singleton under the "collection" key in the icommunication
 * ModuleManager, where lookups by that key reach it.
 */
package org.velreren.video.module

import android.content.Context
import org.velreren.video.module.icommunication.ModuleManager
import collection.CollectionModule

object StatisticsModuleRegistrar {
    fun register(context: Context, processName: String?) {
        ModuleManager.getInstance().registerModule("collection", CollectionModule.getInstance())
    }
}
