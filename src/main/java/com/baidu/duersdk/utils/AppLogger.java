/*
 * Wraps android.util.Log with per-level switches and optional file output. Each public v/d/i/w/e
 * overload checks its level flag, builds a tag from a string or a class's simple name, writes to
 * logcat and then hands the same tag, level letter, message and throwable to writeLog. writeLog
 * appends a text record to storage when file writing is on. The level flags are derived from DEBUG
 * and only change through setDEBUG, while the file switches and the tag map are read again on
 * every call.
 */
package com.baidu.duersdk.utils;

import android.text.format.Time;
import android.util.Log;

import java.util.HashMap;

public class AppLogger {

    private final static String APPNAME = "";

    // 值为"true"的tag的日志单独写入文件
    public static final HashMap<String, String> DEBUG_LOGTAGMAP = new HashMap<>();

    public static boolean DEBUG = true; // 主开关
    public static boolean DEBUG_WRITEFILE = false ; //写文件主开关
    public static boolean DEBUG_WRITEFILE_ALL = false; //所有日志写入同一文件

    /**
     * These flags are evaluated once, when the class loads; assigning the public DEBUG field
     * directly leaves them unchanged, so logging is switched on or off through setDEBUG.
     */
    private static boolean LOGV_ON = DEBUG & true;
    private static boolean LOGD_ON = DEBUG & true;
    private static boolean LOGI_ON = DEBUG & true;
    private static boolean LOGW_ON = DEBUG & true;
    private static boolean LOGE_ON = DEBUG & true;

    /**
     * Recomputes all five level flags from the new value, so v through e always switch together.
     */
    public static void setDEBUG(boolean dEBUG) {
        DEBUG = dEBUG;
        LOGV_ON = DEBUG & true;
        LOGD_ON = DEBUG & true;
        LOGI_ON = DEBUG & true;
        LOGW_ON = DEBUG & true;
        LOGE_ON = DEBUG & true;
    }

    public static boolean getDEBUG(){
        return DEBUG;
    }

    public static void setDEBUG_WRITEFILE(boolean write){
        DEBUG_WRITEFILE = write;
    }

    public static void setDEBUG_WRITEFILE_ALL(boolean write) {
        DEBUG_WRITEFILE_ALL = write;
    }

    /**
     * The tag gets the APPNAME prefix before it reaches logcat and writeLog, so keys in
     * DEBUG_LOGTAGMAP must match the prefixed tag.
     */
    public static void v(String tag, String msg) {
        if (LOGV_ON) {
            tag = APPNAME + tag;
            Log.v(tag, msg);

            writeLog("v", tag, msg, null);
        }
    }

    /**
     * The class's simple name becomes the tag, e.g. com.x.Foo gives Foo, which is also the key
     * looked up in DEBUG_LOGTAGMAP and the name used for the per-tag log file.
     */
    public static void v(Class<?> clazz, String msg) {
        if (LOGV_ON) {
            String tag = APPNAME + clazz.getSimpleName();
            Log.v(tag, msg);

            writeLog("v", tag, msg, null);
        }
    }

    /**
     * DEBUG
     */
    public static void d(Class<?> clazz, String msg) {
        if (LOGD_ON) {
            String tag = APPNAME + clazz.getSimpleName();
            Log.d(tag, msg);

            writeLog("d", tag, msg, null);
        }
    }

    public static void d(String tag, String msg) {
        if (LOGD_ON) {
            tag = APPNAME + tag;
            Log.d(tag, msg);

            writeLog("d", tag, msg, null);
        }
    }

    /**
     * INFO
     */
    public static void i(String tag, String msg) {
        if (LOGI_ON) {
            tag = APPNAME + tag;
            Log.i(tag, msg);

            writeLog("i", tag, msg, null);
        }
    }

    /**
     * String.format runs only inside the enabled branch, so disabled logging skips the formatting
     * cost; the result then goes through i(tag, msg), which checks LOGI_ON again.
     */
    public static void i(String tag, String format, Object... args) {
        if (LOGD_ON) {
            i(tag, String.format(format, args));
        }
    }

    public static void i(Class<?> clazz, String msg) {
        if (LOGI_ON) {
            String tag = APPNAME + clazz.getSimpleName();
            Log.i(tag, msg);

            writeLog("i", tag, msg, null);
        }
    }

    /**
     * WARNING
     */
    public static void w(Class<?> clazz, String msg) {
        if (LOGW_ON) {
            String tag = APPNAME + clazz.getSimpleName();
            Log.w(tag, msg);

            writeLog("w", tag, msg, null);
        }
    }

    /**
     * The throwable reaches both logcat and writeLog, where its stack trace is appended to the
     * file record.
     */
    public static void w(Class<?> clazz, String msg, Throwable t) {
        if (LOGW_ON) {
            String tag = APPNAME + clazz.getSimpleName();
            Log.w(tag, msg, t);

            writeLog("w", tag, msg, t);
        }
    }

    public static void w(String tag, String msg) {
        if (LOGW_ON) {
            tag = APPNAME + tag;
            Log.w(tag, msg);

            writeLog("w", tag, msg, null);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (LOGW_ON) {
            tag = APPNAME + tag;
            Log.w(tag, msg, t);

            writeLog("w", tag, msg, t);
        }
    }

    /**
     * ERROR
     */
    public static void e(String tag, String msg) {
        if (LOGE_ON) {
            tag = APPNAME + tag;
            Log.e(tag, msg);

            writeLog("e", tag, msg, null);
        }
    }

    public static void e(Class<?> clazz, String msg) {
        if (LOGE_ON) {
            String tag = APPNAME + clazz.getSimpleName();
            Log.e(tag, msg);

            writeLog("e", tag, msg, null);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (LOGE_ON) {
            tag = APPNAME + tag;
            Log.e(tag, msg, t);

            writeLog("e", tag, msg, t);
        }
    }

    public static void e(Class<?> clazz, String msg, Throwable t) {
        if (LOGE_ON) {
            String tag = APPNAME + clazz.getSimpleName();
            Log.e(tag, msg, t);

            writeLog("e", tag, msg, t);
        }
    }

    /**
     * 写日志到文件
     */
    private static void writeLog(String level, String tag, String msg, Throwable tr) {
        // Nothing is written unless DEBUG_WRITEFILE is on; after that a record is written when
        // DEBUG_WRITEFILE_ALL is set, or otherwise only when the map holds the exact string "true"
        // for this tag, and any other value or a missing entry keeps the tag out of the file.
        if (DEBUG_WRITEFILE) {
            boolean writeLog = DEBUG_WRITEFILE_ALL;

            if (writeLog == false) {
                if(DEBUG_LOGTAGMAP != null && DEBUG_LOGTAGMAP.get(tag) != null && "true".equals(DEBUG_LOGTAGMAP.get(tag))) {
                    writeLog = true;
                }
            }

            if (writeLog) {
                try {
                    StringBuffer buf = new StringBuffer();
                    String proc = "";
                    try {
                        // If reading or converting the pid fails, proc stays empty and the record
                        // is still written.
                        proc = StringUtil.toLongString((long) android.os.Process.myPid());
                    } catch (Exception e) {
                        // ignore
                    }

                    // Record layout: with pid 1234, tag Net, level w and message timeout, the
                    // record is a blank line, then "proc:1234-Net-w", then "timeout" on the next
                    // line.
                    buf.append("\n\n"
                            + "proc:"
                            + proc);
                    buf.append("-"
                            + tag
                            + "-"
                            + level
                            + "\n"
                            + msg);

                    if (tr != null) {
                        buf.append("\n"
                                + Log.getStackTraceString(tr)
                                + "\n");
                    }

                    // Combined mode sends every tag to sdkLogAll.txt; per-tag mode writes to
                    // sdkLog.<tag>.txt, e.g. sdkLog.Net.txt, so each tag enabled in the map gets
                    // its own file.
                    if (DEBUG_WRITEFILE_ALL) {
                        FileUtil.appendStrToFile("sdcard/baidu/duersdk/sdkLogAll.txt", buf.toString());
                    } else {
                        FileUtil.appendStrToFile("sdcard/baidu/duersdk/sdkLog." + tag + ".txt", buf.toString());
                    }

                } catch (Exception e) {
                    // Write errors are printed and swallowed, so a failed file append does not
                    // throw to the logging caller.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs each byte as its 8-bit pattern and its signed value, each pair followed by a comma, at
     * warning level; e.g. {5, -1} gives "00000101/5,11111111/-1,".
     */
    public static void logByte(String tag, byte[] data ) {
        StringBuffer byteSequence = new StringBuffer();
        // Null data gives an empty string, and the loop also stops once DEBUG is off, in which
        // case w drops the message anyway.
        for (int i = 0; data != null && i < data.length && getDEBUG(); i++) {
            byteSequence.append(AppLogger.byteToBit(data[i]) + "/" + data[i] + "," );
        }
        AppLogger.w(tag, byteSequence.toString());
    }

    /**
     * byte转换 1 - 00000001
     */
    private static String byteToBit(byte b) {
        // The shift promotes b to a sign-extended int, and masking each shift with 0x1 keeps a
        // single bit, so negative bytes still print eight digits, e.g. -128 gives 10000000.
        return ""
                + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }

    /**
     * Builds a year/month/day/hour:minute:second stamp in the GMT+8 zone without zero padding,
     * e.g. 9 hours, 5 minutes and 3 seconds print as 9:5:3.
     */
    private static String getCurrentTime() {
        Time t;
        t = new Time("GMT+8"); // 加上Time Zone资料。
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        // Time.month is zero-based, so the value shown is one less than the calendar month.
        int month = t.month;
        int date = t.monthDay;
        int hour = t.hour; // 0-23
        int minute = t.minute;
        int second = t.second;

        return year + "/" + month + "/" + date + "/" + hour + ":" + minute + ":" + second;
    }
}
