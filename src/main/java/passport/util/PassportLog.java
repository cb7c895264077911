/*
 * Passport logging in two parts. Static helpers route messages to DebugLog and LogRouter at
 * several levels. A lazily created singleton keeps the most recent 200 lines in memory. The level
 * helpers build their text through join: it formats when the first part holds a "%" and more parts
 * follow, and otherwise concatenates the parts. Info-level helpers always write. Debug-level
 * helpers write only while DebugLog reports debugging enabled. Logout details are assembled into a
 * multi-line block and sent through the trace channel.
 */
package passport.util;

import logging.DebugLog;
import app.log6.LogRouter;
import app.passport2.PassportBridge;
import com.velreren.video.child.utils.StringUtils;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Isolated passport-related logging utilities.
 */
public class PassportLog {

    public static void logInfo(String tag, String message) {
        PassportBridge.getTokenApi();
        // Each info line goes to DebugLog under the fixed "[Passport_SDK]" tag and to LogRouter at
        // verbose level under "PASSPORT".
        DebugLog.i("[Passport_SDK]", tag, message);
        LogRouter.verbose("PASSPORT", tag, message);
    }

    public static void logFormat(String tag, String format, Object... args) {
        // Unlike join, this applies String.format without a guard, so a pattern that does not
        // match its arguments throws to the caller.
        logInfo("[Passport_SDK]", String.format(format, args));
    }

    public static boolean isLogEnabled() {
        PassportBridge.getTokenApi();
        return DebugLog.isDebugEnabled();
    }

    public static void logHttp(String url, JSONObject json) {
        // An empty url or a null body writes nothing.
        if (StringUtils.isEmpty(url) || json == null) return;
        try {
            // Only urls that PBUtils.isPassportUrl accepts are logged; the url and the body go out
            // as two separate lines.
            if (!PBUtils.isPassportUrl(url)) return;
            LogRouter.info("PASSPORT_HTTP", "[Passport_SDK]", url);
            LogRouter.info("PASSPORT_HTTP", "[Passport_SDK]", json.toString());
        } catch (Exception e) {
            // silently ignore
        }
    }

    public static void logTrace(String message) {
        LogRouter.info("PASSPORT_TRACE", "[Passport_SDK]", message);
        LogRouter.fatal();
    }

    public static void logLogout(boolean isExpired, boolean isKeepData,
                                  String logoutReason, int scene, String uid) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            // A true isExpired prints "active" and a false one prints "unActive".
            sb.append("logoutType").append(" : ").append(isExpired ? "active" : "unActive").append("\n");
            sb.append("uid").append(" : ").append(uid).append("\n");
            sb.append("reasonCode").append(" : ").append(logoutReason).append("\n");
            sb.append("scene").append(" : ").append(scene).append("\n");
            // The raw code and its readable text are both written; for example "DEL_BY_UID" gets
            // its description, and "9" appears twice unchanged.
            sb.append("logoutReason").append(" : ").append(describeLogoutReason(logoutReason)).append("\n");
            sb.append("saveToken").append(" : ").append(isKeepData).append("\n");
            logTrace(sb.toString());
        } catch (Exception e) {
            // silently ignore
        }
    }

    public static String describeLogoutReason(String code) {
        // A null or empty code gives "".
        if (PBUtils.isNullOrEmpty(code)) return "";
        switch (code) {
            case "1":
            case "DEL_BY_AUTH": return "客户端主动退登";
            case "2": return "切换账号触发前账号退登";
            case "3": return "关联账号管理";
            case "4": return "播放并发触发主动退登";
            case "5": return "播放并发push消息退登";
            case "DEL_BY_UID": return "修改密码、风控退登";
            case "DEL_BY_UID_DEVICE": return "在播设备管理踢登";
            case "DEL_BY_UID_DID_AGENT": return "在线设备管理踢登";
            case "DEL_BY_LOGIN_CONTROL": return "登录设备数量超出限制踢登";
            case "EXPIRED": return "过期";
            // Unknown codes come back unchanged, so the log still shows them.
            default: return code;
        }
    }

    // ---- Level methods: each takes a tag and message parts. When the first part holds a format
    // placeholder and more parts follow, the parts are formatted; otherwise they are joined.

    public static void log(String tag, Object... msgs) {
        logInfo(tag, join(msgs));
    }

    public static void info(String tag, Object... msgs) {
        logInfo(tag, join(msgs));
    }

    /** Written at info level whatever the debug switch says. */
    public static void logAll(String tag, Object... msgs) {
        logInfo(tag, join(msgs));
    }

    public static boolean isDebug() {
        return isLogEnabled();
    }

    public static void d(String tag, Object... msgs) {
        logDebug(tag, join(msgs));
    }

    public static void debug(String tag, Object... msgs) {
        logDebug(tag, join(msgs));
    }

    public static void b(String tag, Object... msgs) {
        logDebug(tag, join(msgs));
    }

    public static void logArgs(String tag, Object... msgs) {
        logDebug(tag, join(msgs));
    }

    /** Debug lines are written only while passport logging is enabled. */
    public static void logDebug(String tag, String message) {
        // Checked on every call, so switching debugging on or off takes effect at once.
        if (!isLogEnabled()) return;
        LogRouter.debug("PASSPORT", tag, message);
    }

    public static void debugWithMethod(String tag, String method, String message) {
        logDebug(tag, method + ": " + message);
    }

    public static void warning(String tag, Object... msgs) {
        // Warnings are written at error level under "PASSPORT_WARN", whatever the debug switch
        // says.
        LogRouter.error("PASSPORT_WARN", tag, join(msgs));
    }

    public static void logWarning(String tag, Object... msgs) {
        warning(tag, msgs);
    }

    public static void error(String tag, Object... msgs) {
        LogRouter.error("PASSPORT", tag, join(msgs));
    }

    public static void logError(String tag, Object... msgs) {
        error(tag, msgs);
    }

    private static String join(Object... msgs) {
        // A null or empty argument list gives "".
        if (msgs == null || msgs.length == 0) return "";
        // A single part is never formatted, so "50%" stays literal. ("uid=%s", 42) gives "uid=42",
        // while ("%d", "x") fails to format and falls back to "%dx".
        if (msgs.length > 1 && msgs[0] instanceof String && ((String) msgs[0]).contains("%")) {
            Object[] args = new Object[msgs.length - 1];
            System.arraycopy(msgs, 1, args, 0, args.length);
            try {
                return String.format((String) msgs[0], args);
            } catch (RuntimeException e) {
                // not a usable pattern: fall back to joining the parts
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // A null part is appended as "null".
            sb.append(msg);
        }
        return sb.toString();
    }

    // ---- In-memory record of recent passport events, attached to feedback and debug pages.

    private static final int MAX_RECORDS = 200;
    /**
     * The field is volatile, so a thread that reads it outside the lock in getInstance sees a
     * fully built object.
     */
    private static volatile PassportLog instance;
    /**
     * Every access locks on this list, because lines may be added from several threads.
     */
    private final LinkedList<String> logQueue = new LinkedList<>();

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static PassportLog getInstance() {
        if (instance == null) {
            synchronized (PassportLog.class) {
                if (instance == null) {
                    instance = new PassportLog();
                }
            }
        }
        return instance;
    }

    /** Keeps the line; the oldest lines are dropped beyond the limit. */
    public void addLog(String line) {
        synchronized (logQueue) {
            logQueue.addLast(line);
            while (logQueue.size() > MAX_RECORDS) {
                logQueue.removeFirst();
            }
        }
    }

    public void append(String line) {
        addLog(line);
    }

    public void log(String line) {
        addLog(line);
    }

    public void record(String line) {
        addLog(line);
    }

    public void recordError(String line) {
        addLog(line);
    }

    /** A copy of the kept lines, oldest first. */
    public LinkedList<String> getLogQueue() {
        synchronized (logQueue) {
            // The copy lets callers iterate without holding the lock or seeing later changes.
            return new LinkedList<>(logQueue);
        }
    }

    /** The kept lines, one a line. */
    public String getLogs() {
        StringBuilder sb = new StringBuilder();
        synchronized (logQueue) {
            for (String line : logQueue) {
                // Each line, the last included, ends with '\n'; an empty list gives "".
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }
}
