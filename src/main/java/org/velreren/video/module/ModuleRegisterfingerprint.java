/*
 * Registers the FingerPrintModule singleton under the key "fingerprint" with the icommunication
 * ModuleManager; the one-argument overload forwards a null project, and no argument is read.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.security.fp.FingerPrintModule;

import org.velreren.video.module.icommunication.ModuleManager;

public class ModuleRegisterfingerprint {
    public ModuleRegisterfingerprint() {
    }

    public static void registerModules(Context context, String project) {
        ModuleManager.getInstance().registerModule("fingerprint", FingerPrintModule.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, null);
    }
}
