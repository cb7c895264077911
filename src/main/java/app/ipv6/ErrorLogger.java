package app.ipv6;

/**
 * 错误处理接口
 */
public interface ErrorLogger {
    /**
     * 处理错误
     *
     * @param tag       模块名
     * @param t         异常信息
     * @param status    错误码
     * @param exception 错误介绍
     */
    void logError(String tag, Throwable t, String status, String exception);
}
