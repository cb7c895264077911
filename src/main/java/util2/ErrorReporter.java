/*
 * Static front that forwards error codes, module, detail and an optional float value to reporter;
 * while reporter is null, each call does nothing.
 */
package util2;

import com.iqiyi.video.qyplayersdk.adapter.IPlayerBizException;

/**
 * 错误收集器
 */
public class ErrorReporter {
    private static IPlayerBizException reporter;

    public static void reportWithValue(int code, float value, String module, String detail) {
        if (reporter != null) {
            reporter.report(code, value, module, detail);
        }
    }

    public static void report(int code, String module, String detail) {
        if (reporter != null) {
            reporter.report(code, module, detail);
        }
    }
}
