/*
 * Contract for a logger: one method per severity plus a level setter.
 */
package logging2;

public interface LogSink
{
    /**
     * 设置日志级别
     */
    public void setLevel(int level);

    /**
     * 打印错误日志
     */
    public void error(String message);

    /**
     * 打印警告日志
     */
    public void warn(String message);

    /**
     * 打印信息日志
     */
    public void info(String message);

    /**
     * 打印调试日志
     */
    public void debug(String message);
}
