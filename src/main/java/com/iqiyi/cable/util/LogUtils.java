/*
 * Formats messages with String.format, prefixes tags with "Cable_", and forwards them to the
 * logger supplied by the installed CableInitializer, which is fetched once and cached. Debug
 * messages are sent only when Cable.isDebug is true, while warnings and errors are always sent.
 * Cable must be initialized first, because both the debug check and the first logger lookup go
 * through the initializer.
 */
package com.iqiyi.cable.util;

import android.util.Log;

import com.iqiyi.cable.Cable;
import com.iqiyi.cable.CableConfig;
import com.iqiyi.cable.CableInitializer;

public class LogUtils {

    /**
     * volatile so the double-checked lookup in getLogger publishes a fully built logger to other
     * threads.
     */
    private static volatile CableInitializer.ILog logger;

    private static CableInitializer.ILog getLogger(){
        if(logger == null){
            synchronized (LogUtils.class){
                if(logger == null){
                    logger = CableInitializer.getInitializer().initLog();
                }
            }
        }
        return logger;
    }

    private LogUtils(){}

    public static void d(String tag,String format,Object... args){
        if(Cable.isDebug()){
            tag = prefixTag(tag);
            // Formatting happens after the debug check, so disabled debug messages cost no
            // formatting.
            final String msg = String.format(format,args);
            getLogger().d(tag,msg);
        }
    }

    public static void w(String tag,String format,Object... args){
        tag = prefixTag(tag);
        final String msg = String.format(format,args);
        getLogger().w(tag,msg);
    }

    public static void e(String tag,String format,Object... args){
        tag = prefixTag(tag);
        final String msg = String.format(format,args);
        getLogger().e(tag,msg);
    }

    /**
     * For example, "Process" becomes "Cable_Process".
     */
    private static String prefixTag(String tag){
        return "Cable_"+tag;
    }

    /**
     * Passes tag and message to android.util.Log unchanged.
     */
    public static class Default implements CableInitializer.ILog, CableConfig.Logger2 {

        @Override
        public void d(String tag, String msg) {
            Log.d(tag,msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag,msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag,msg);
        }
    }

}
