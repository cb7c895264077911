/*
 * Resolves plugin class names in three ways: a fixed table turns each legacy name into its current
 * one, a current name passes through unchanged, and any other name is accepted only if the class
 * can be loaded. The table is filled once in the static initializer and only read afterwards. Java
 * finishes class initialization before resolveClassName can run, so callers always see the
 * complete table.
 */
package app.plugin.registry;

import android.text.TextUtils;

import java.util.Map;

import java.util.HashMap;
import passport.util.ExceptionLogger;

/**
 * 插件类名注册表
 */
public class PluginClassRegistry
{
    /**
     * Keys are legacy names and values are current names; resolveClassName checks keys first, then
     * values.
     */
    private final static Map<String, String> classNameMap = new HashMap<>();
    
    static
    {
        // 旧类名到当前插件类名的映射
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.aux",     "org.velreren.video.module.plugincenter.exbean.BuiltInInstance");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.com5",    "org.velreren.video.module.plugincenter.exbean.OnLineInstance");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.lpt3",    "org.velreren.video.module.plugincenter.exbean.SdcardInstance");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.com7",    "org.velreren.video.module.plugincenter.exbean.RelyOnInstance");
        
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.aux",   "org.velreren.video.module.plugincenter.exbean.state.BasePluginState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.con",   "org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com4",  "org.velreren.video.module.plugincenter.exbean.state.InstallingState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.nul",   "org.velreren.video.module.plugincenter.exbean.state.DownloadPausedState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com1",  "org.velreren.video.module.plugincenter.exbean.state.DownloadingState");
        // Some current names are nested classes written with '$', the form Class.forName expects,
        // e.g. RelyOnInstance$RelyDownloadingState.
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.com9",   "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyDownloadingState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com9",  "org.velreren.video.module.plugincenter.exbean.state.UninstallingState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com6",  "org.velreren.video.module.plugincenter.exbean.state.OriginalState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com8",  "org.velreren.video.module.plugincenter.exbean.state.UninstalledState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com7",  "org.velreren.video.module.plugincenter.exbean.state.UninstallFailedState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.lpt1",  "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyOnUninstalledState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.lpt2",  "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyOriginalState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.prn",   "org.velreren.video.module.plugincenter.exbean.state.DownloadedState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.com8",   "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyDownloadedState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.con",   "org.velreren.video.module.plugincenter.exbean.BuiltInInstance$BuiltInDownloadedState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com5",  "org.velreren.video.module.plugincenter.exbean.state.OffLineState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com2",  "org.velreren.video.module.plugincenter.exbean.state.InstallFailedState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.nul",  "org.velreren.video.module.plugincenter.exbean.BuiltInInstance$BuiltInIntallFailedState");
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com3",  "org.velreren.video.module.plugincenter.exbean.state.InstalledState");
        
    }

    
    /**
     * Returns the current name for className, or null when it is null, empty or names no loadable
     * class. Example: the key ending exbean.com5 gives ...exbean.OnLineInstance, passing
     * ...exbean.OnLineInstance returns it unchanged through the value check, and an unlisted name
     * such as java.lang.String returns itself after a successful load.
     */
    public static String resolveClassName(String className)
    {
        // TextUtils.isEmpty covers both null and the empty string, so neither reaches the map.
        if (TextUtils.isEmpty(className))
        {
            return null;
        }
        
        // The key lookup runs before the value check, so a listed legacy name is always
        // translated.
        if (classNameMap.containsKey(className))
        {
            return classNameMap.get(className);
        }
        else if (classNameMap.containsValue(className))
        {
            // A name already in current form is returned without loading it; containsValue scans
            // every entry.
            return className;
        }
        else
        {
            try
            {
                // Loading by name confirms the class exists and may run its static initializer;
                // only ClassNotFoundException is caught, so other load failures reach the caller.
                Class.forName(className);
                return className;
            }
            catch (ClassNotFoundException e)
            {
                // A missing class is logged and reported as null instead of thrown.
                ExceptionLogger.logException(e);
                return null;
            }
        }
    }
}
