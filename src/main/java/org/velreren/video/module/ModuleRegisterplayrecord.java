/*
 * Registers the PlayRecordModule singleton as "playrecord" with the icommunication ModuleManager;
 * the one-argument overload forwards a null project, and no argument is read.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.video.child.history.PlayRecordModule;

import org.velreren.video.module.icommunication.ModuleManager;

public class ModuleRegisterplayrecord {
    public ModuleRegisterplayrecord() {
    }

    public static void registerModules(Context context, String project) {
        ModuleManager.getInstance().registerModule("playrecord", PlayRecordModule.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, null);
    }
}
