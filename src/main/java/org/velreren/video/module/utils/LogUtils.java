/*
 * Sends v/d/i/w/e calls to one replaceable static logger. The default logger writes to android Log
 * only while the debug flag is on. setLogger ignores null, so a logger is always present. A custom
 * logger receives the raw varargs and is not gated by the flag unless it checks isDebug itself.
 */
package org.velreren.video.module.utils;

import android.util.Log;

import keep.KeepAnnotation;

/**
 * 日志
 */
@KeepAnnotation
public final class LogUtils {

    @KeepAnnotation
    public interface ILog{
        void v(String tag, Object... msgs);
        void d(String tag, Object... msgs);
        void i(String tag, Object... msgs);
        void w(String tag, Object... msgs);
        void e(String tag, Object... msgs);
    }

    private static ILog sLogger = new DefaultLog();

    /**
     * Defaults to false, so the default logger prints nothing until setDebug(true) is called.
     */
    private static boolean sDebug = false;

    private LogUtils(){}

    public static void setLogger(ILog logger){
        if(logger != null){
            sLogger = logger;
        }
    }

    public static void setDebug(boolean debug){
        sDebug = debug;
    }

    public static boolean isDebug(){
        return sDebug;
    }

    public static void v(String tag, Object... msgs){
        sLogger.v(tag, msgs);
    }

    public static void d(String tag, Object... msgs){
        sLogger.d(tag, msgs);
    }

    public static void i(String tag, Object... msgs){
        sLogger.i(tag, msgs);
    }

    public static void w(String tag, Object... msgs){
        sLogger.w(tag, msgs);
    }

    public static void e(String tag, Object... msgs){
        sLogger.e(tag, msgs);
    }

    /**
     * With no messages it returns "". A single message goes through String.valueOf, so a lone null
     * gives "null". With several, nulls are skipped and the rest are joined with no separator:
     * ("a", null, 3) gives "a3". An exception from one message's toString drops only that message.
     */
    private static String joinMsgList(Object... msgs){
        if(msgs.length == 0){
            return "";
        }
        if(msgs.length == 1){
            return String.valueOf(msgs[0]);
        }
        StringBuilder builder = new StringBuilder();
        for(Object msg: msgs){
            try{
                if(msg != null){
                    builder.append(String.valueOf(msg));
                }
            }catch (Exception e){}

        }
        return builder.toString();
    }

    @KeepAnnotation
    public static class DefaultLog implements LogUtils.ILog{

        @Override
        public void v(String tag, Object... msgs) {
            // The flag is checked on every call, so switching debug at runtime takes effect
            // immediately.
            if(!isDebug()){
                return;
            }
            Log.v(tag, joinMsgList(msgs));
        }

        @Override
        public void d(String tag, Object... msgs) {
            if(!isDebug()){
                return;
            }
            Log.d(tag, joinMsgList(msgs));
        }

        @Override
        public void i(String tag, Object... msgs) {
            if(!isDebug()){
                return;
            }
            Log.i(tag, joinMsgList(msgs));
        }

        @Override
        public void w(String tag, Object... msgs) {
            if(!isDebug()){
                return;
            }
            Log.w(tag, joinMsgList(msgs));
        }

        @Override
        public void e(String tag, Object... msgs) {
            if(!isDebug()){
                return;
            }
            Log.e(tag, joinMsgList(msgs));
        }
    }


}
