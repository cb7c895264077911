package app.image5;

import android.util.Log;

import appcontext.AppContextHolder;

/**
 * 日志工具类
 */
public class Logger2 {

    /**
     * 日志接口
     */
    public interface LogSink {

        /**
         * 打印异常日志
         *
         * @param tag       标签
         * @param throwable 异常
         */
        void onThrowable(String tag, Throwable throwable);

        /**
         * 打印日志
         *
         * @param tag     标签
         * @param message 消息
         */
        void onDebug(String tag, Object... message);

        /**
         * 打印错误日志
         *
         * @param tag     标签
         * @param message 消息
         */
        void onError(String tag, Object... message);

    }

    /**
     * 默认的日志接口
     */
    static LogSink sink = new LogSink() {

        @Override
        public void onThrowable(String tag, Throwable e) {
            // Empty message, so only the stack trace carries information.
            Log.e(tag, "", e);
        }

        // Builds the output as caller location plus the parts joined with no separator; null parts
        // are skipped.
        public String format(Object... message) {
            StringBuilder sb = new StringBuilder();
            // Caller location comes first, e.g. "(Foo.java:42) " then the message.
            sb.append(callerTag());
            for (int i = 0; i < message.length; i++) {
                Object item = message[i];
                if (item != null) {
                    sb.append(item);
                }
            }
            return sb.toString();
        }

        @Override
        public void onDebug(String tag, Object... message) {
            // Debug output is not gated by isLogEnabled, unlike logThrowable.
            Log.d(tag, format(message));
        }

        @Override
        public void onError(String tag, Object... message) {
            Log.e(tag, format(message));
        }
    };

    /**
     * Extra hop kept in the stack the frame search walks; inlining it would shift which frame is
     * found.
     */
    static String callerTag() {
        return buildCallerTag();
    }

    /**
     * 打印日志
     *
     * @param tag      标签
     * @param messages 消息
     */
    public static void debug(String tag, Object... messages) {
        sink.onDebug(tag, messages);
    }

    /**
     * 打印异常日志
     *
     * @param tag       标签
     * @param throwable 异常
     */
    public static void logThrowable(String tag, Throwable throwable) {
        // Only throwables check the debug flag; debug and error always reach the sink.
        if (isLogEnabled()) {
            sink.onThrowable(tag, throwable);
        }
    }

    /**
     * 打印错误日志
     *
     * @param tag      标签
     * @param messages 消息
     */
    public static void error(String tag, Object... messages) {
        sink.onError(tag, messages);
    }

    /**
     * 构建调用者标签
     *
     * @return 调用者标签
     */
    private static String buildCallerTag() {
        // Walks the whole current stack on every call, so each formatted message pays this cost.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        int callerIndex = findCallerFrame(stackTraceElements);
        // No frame outside logging classes, so the outermost frame is used.
        if (callerIndex == -1) {
            callerIndex = stackTraceElements.length - 1;
        }

        return "(" + stackTraceElements[callerIndex].getFileName() + ":" + stackTraceElements[callerIndex].getLineNumber() + ") ";
    }

    /**
     * 查找调用者堆栈帧
     *
     * @param stackTraceElements 堆栈帧数组
     * @return 调用者堆栈帧索引
     */
    private static int findCallerFrame(StackTraceElement[] stackTraceElements) {
        // Starts at 3 to skip getStackTrace and the frames inside this class.
        for (int i = 3; i < stackTraceElements.length; i++) {
            String className = stackTraceElements[i].getClassName();
            // Any class whose name contains "Log" is skipped, including unrelated classes with
            // that substring.
            if (!className.contains("Log")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断是否可以打印日志
     *
     * @return 是否可以打印日志
     */
    public static boolean isLogEnabled() {
        // Mirrors the app debug flag, so throwable logging is off in release.
        return AppContextHolder.isDebug();
    }

    /**
     * 打印错误日志, 等同于 {@link #error(String, Object...)}
     *
     * @param tag      标签
     * @param messages 消息
     */
    public static void printError(String tag, Object... messages) {
        // Identical to error; both forward straight to the sink.
        sink.onError(tag, messages);
    }

}
