/*
 * Static entry point that routes every logging call and level change through one shared LogProxy,
 * so callers never hold a sink themselves; getSink exposes that proxy directly.
 */
package logging2;

/**
 * 暴露接口，代理日志打印
 */
public class Logger2
{

    private static LogProxy instance = new LogProxy();

    /**
     * 输出错误日志
     */
    public static void logError(String message) {
        getSink().error(message);
    }

    public static LogProxy getSink() {
        return instance;
    }

    /**
     * 输出警告日志
     */
    public static void warn(String message) {
        getSink().warn(message);
    }

    /**
     * 设置日志级别
     */
    public static void setLevel(int level) {
        getSink().setLevel(level);
    }

    /**
     * 输出信息日志
     */
    public static void info(String message) {
        getSink().info(message);
    }

    /**
     * 输出调试日志
     */
    public static void debug(String message) {
        getSink().debug(message);
    }
}
