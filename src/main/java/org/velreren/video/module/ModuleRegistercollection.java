/*
 * Registers the CollectionModule singleton under the key "collection" with the icommunication
 * ModuleManager; the one-argument overload forwards a null project, and neither overload reads its
 * context or project.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.video.child.collection.model.CollectionModule;

import org.velreren.video.module.icommunication.ModuleManager;

public class ModuleRegistercollection {
    public ModuleRegistercollection() {
    }

    public static void registerModules(Context context, String project) {
        ModuleManager.getInstance().registerModule("collection", CollectionModule.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, null);
    }
}
