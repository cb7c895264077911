/*
 * Registers the PlayerModule singleton as "player" with the icommunication ModuleManager; the
 * one-argument overload forwards a null project, and no argument is read.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.video.child.play.PlayerModule;

import org.velreren.video.module.icommunication.ModuleManager;

public class ModuleRegisterplayer {
    public ModuleRegisterplayer() {
    }

    public static void registerModules(Context context, String project) {
        ModuleManager.getInstance().registerModule("player", PlayerModule.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, null);
    }
}
