package app.player11;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public class Logger2 {

    /**
     * Only this level logs without the "PLY_BIZ" tag.
     */
    public static void info(String message, Object... args) {
        PlayerSdkLog.i(message, joinArgs(args));
    }

    /** Debug line under the caller's own tag, its parts joined as in the other levels. */
    public static void log(String tag, Object... args) {
        PlayerSdkLog.d(tag, joinArgs(args));
    }

    public static void debug(String message, Object... args) {
        PlayerSdkLog.d("PLY_BIZ", message, joinArgs(args));
    }

    public static void warn(String message, Object... args) {
        PlayerSdkLog.w("PLY_BIZ", message, joinArgs(args));

    }

    public static void error(String message, Object... args) {
        PlayerSdkLog.e("PLY_BIZ", message, joinArgs(args));
    }

    /**
     * Arguments are joined with no separator and nulls are dropped. For example, ("a", null, 3)
     * gives "a3", and a single null gives "".
     */
    private static String joinArgs(Object... args) {
        if (args == null || args.length == 0) return "";
        if (args.length == 1) return toStringSafe(args[0]);
        StringBuilder sb = new StringBuilder();
        for (Object item : args) {
            if (item != null) {
                sb.append(toStringSafe(item));
            }
        }
        return sb.toString();
    }

    private static String toStringSafe(Object val) {
        if (val == null) return "";
        return val.toString();
    }

}
