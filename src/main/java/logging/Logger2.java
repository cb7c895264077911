package logging;

import android.util.Log;

/**
 * The app's debug log. Every call writes to android.util.Log only while debug logging is on
 * ({@link #setDebug(boolean)}, set from the "debug" preference at start-up); the first argument is
 * the tag, the rest are joined into the message, and a Throwable among them is written with its
 * stack trace.
 */
public class Logger2 {

    static final String DEFAULT_TAG = "Logger2";

    private static volatile boolean debug;

    /**
     * For callers written against a Kotlin companion ({@code Logger2.Companion.logException(e)});
     * the calls are the same static ones.
     */
    public static final Logger2 Companion = new Logger2();

    private static final int BUFFER_LIMIT = 64 * 1024;

    /**
     * The most recent lines written (about the last 64K characters), attached to crash reports.
     */
    public static final StringBuffer logBuffer = new StringBuffer();

    /**
     * The most recent lines written by the trace calls.
     */
    public static final StringBuffer traceBuffer = new StringBuffer();

    /**
     * Builds a message only when it will be written.
     */
    public interface LazyMessage {
        String getMessage();
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return debug;
    }

    public static boolean isLoggable() {
        return debug;
    }

    public static boolean r() {
        return debug;
    }

    /**
     * The message is asked for only while debug logging is on.
     */
    public static void logLazy(int level, LazyMessage message) {
        if (!debug || message == null) {
            return;
        }
        write(level <= 1 ? Log.DEBUG : Log.INFO, DEFAULT_TAG, new Object[]{message.getMessage()});
    }

    /**
     * Marks a web page load in the log.
     */
    public static void onLoadUrl() {
        write(Log.DEBUG, DEFAULT_TAG, new Object[]{"loadUrl"});
    }

    /**
     * Written even while debug logging is off.
     */
    public static void errorAlways(Object tag, Object... messages) {
        emit(Log.ERROR, tag, messages);
    }

    public static void logErrorAlways(Object tag, Object... messages) {
        emit(Log.ERROR, tag, messages);
    }

    public static void setIsDebug(boolean enabled) {
        setDebug(enabled);
    }

    /**
     * Writes the object's declared fields, name=value, one per line.
     */
    public static void printObjFileds(Object obj) {
        if (!debug || obj == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(obj.getClass().getName());
        for (java.lang.reflect.Field field : obj.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                sb.append('\n').append(field.getName()).append('=').append(field.get(obj));
            } catch (Exception e) {
                sb.append('\n').append(field.getName()).append("=?");
            }
        }
        Log.d(DEFAULT_TAG, sb.toString());
    }

    public static void B(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void C(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void F(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void a(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void alert(Object tag, Object... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void bizLog(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void d(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debug(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugAll(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugArgs(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugConcat(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugJoin(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugObjects(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugParts(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugValues(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugWithPrefix(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void debugWithValue(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void e(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void error(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void errorObjects(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void errorValues(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void event(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void errorWithDetail(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void errorWithException(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void errorWithThrowable(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void exception(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void f(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void flush(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void i(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void info(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void infoArgs(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void infoConcat(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void infoJoin(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void infoJoined(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void infoObjects(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void infoValues(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void infoWithValue(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void j(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void l(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void log(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logAll(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logArgs(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logArray(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logConcat(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logContent(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logDebug(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logDetail(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logError(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void logErrorIfEnabled(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void logErrorWithThrowable(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void logEvent(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logException(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void logFields(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logFormat(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logFull(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logInfo(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void logInfoParts(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void logJoined(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logJsonIfEnabled(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logLine(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logMessage(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logRaw(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logMethod(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logModule(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logObjects(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logParams(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logParts(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logResult(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logState(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logTagged(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logText(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logThrowable(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void logTime(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logTrace(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
        if (debug) {
            keep(traceBuffer, String.valueOf(tag), messages);
        }
    }

    public static void logValue(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logValues(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logVarargs(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logVerbose(Object tag, Object... messages) {
        write(Log.VERBOSE, tag, messages);
    }

    public static void logWarn(Object tag, Object... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void logWarning(Object tag, Object... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void logWithArgs(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logWithData(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logWithTag(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logWithValue(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logi(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void m(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void moduleDetail(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void moduleInfo(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void moduleLog(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void moduleVerbose(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void notice(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void o(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void print(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void printException(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void printJoined(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void printLog(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void printStack(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void printValues(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void q(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void s(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void severe(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void t(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void tagged(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void trace(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
        if (debug) {
            keep(traceBuffer, String.valueOf(tag), messages);
        }
    }

    public static void trace() {
        write(Log.DEBUG, DEFAULT_TAG, new Object[]{new Throwable("trace")});
    }

    public static void u(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void v(Object tag, Object... messages) {
        write(Log.VERBOSE, tag, messages);
    }

    public static void verbose(Object tag, Object... messages) {
        write(Log.VERBOSE, tag, messages);
    }

    public static void verboseFields(Object tag, Object... messages) {
        write(Log.VERBOSE, tag, messages);
    }

    public static void verboseJoin(Object tag, Object... messages) {
        write(Log.VERBOSE, tag, messages);
    }

    public static void verboseWithValue(Object tag, Object... messages) {
        write(Log.VERBOSE, tag, messages);
    }

    public static void w(Object tag, Object... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void warn(Object tag, Object... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void warnArgs(Object tag, Object... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void warnThrowable(Object tag, Object... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void warning(Object tag, Object... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void wtf(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void h(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logBool(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logFailure(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void logFormatted(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void logWithModule(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void printError(Object tag, Object... messages) {
        write(Log.ERROR, tag, messages);
    }

    public static void setDebugMode(boolean enabled) {
        setDebug(enabled);
    }

    public static void traceValues(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
        if (debug) {
            keep(traceBuffer, String.valueOf(tag), messages);
        }
    }

    public static void detail(Object tag, Object... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void infoParts(Object tag, Object... messages) {
        write(Log.INFO, tag, messages);
    }

    static void write(int priority, Object tag, Object[] messages) {
        if (debug) {
            emit(priority, tag, messages);
        }
    }

    private static void emit(int priority, Object tag, Object[] messages) {
        StringBuilder sb = new StringBuilder();
        String tagText;
        if (tag instanceof Throwable) {
            tagText = DEFAULT_TAG;
            sb.append(Log.getStackTraceString((Throwable) tag));
        } else {
            tagText = String.valueOf(tag);
        }
        if (messages != null) {
            for (Object m : messages) {
                if (m instanceof Throwable) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(Log.getStackTraceString((Throwable) m));
                } else {
                    sb.append(m);
                }
            }
        }
        Log.println(priority, tagText, sb.toString());
        keep(logBuffer, tagText, new Object[]{sb});
    }

    private static void keep(StringBuffer buffer, String tag, Object[] messages) {
        StringBuilder line = new StringBuilder(tag).append(": ");
        if (messages != null) {
            for (Object m : messages) {
                line.append(m);
            }
        }
        synchronized (buffer) {
            buffer.append(line).append('\n');
            if (buffer.length() > BUFFER_LIMIT) {
                buffer.delete(0, buffer.length() - BUFFER_LIMIT);
            }
        }
    }
}

