/*
 * Tells the host process, through the plugin module, when playback starts or ends. Each method
 * sends a PluginExBean addressed to the package android.app.fw, and the two differ only in the
 * number given to the bean.
 */
package org.velreren.android.coreplayer.utils;

import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugin.exbean.PluginExBean;

public class PlayerFWUtils {
    public static void notifyFWPluginEntryPlay() {
        PluginExBean exbean = new PluginExBean(40962);
        exbean.setPackageName("android.app.fw");
        ModuleManager.getInstance().getPluginModule().sendDataToHostProcessModule(exbean);
    }

    public static void notifyFWPluginExitPlay() {
        PluginExBean exbean = new PluginExBean(40963);
        exbean.setPackageName("android.app.fw");
        ModuleManager.getInstance().getPluginModule().sendDataToHostProcessModule(exbean);
    }
}
