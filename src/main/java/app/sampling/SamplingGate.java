/*
 * Process-wide singleton that passes track calls on to report only for a random sample of them.
 */
package app.sampling;

import android.content.Context;

public class SamplingGate {

    private static SamplingGate instance = new SamplingGate();
    /**
     * 采样率
     */
    private int sampleRate = 10000;


    /**
     * 获取实例
     *
     * @return {@link SamplingGate}
     */
    public static SamplingGate getInstance() {
        return instance;
    }

    /**
     * 随机采样
     *
     * @return 是否继续统计数据，true：是
     */
    private boolean shouldSample() {
        // A rate of 0 or below blocks every call. With 10000, Math.random() returns a value in [0,
        // 1) that must be at most 0.0001, so about one call in 10000 passes.
        if (sampleRate <= 0) {
            return false;
        }
        double sampling = Math.random();
        return sampling <= 1.0d / sampleRate;
    }


    private void report(Context context, String pingbackEvent, String data) {
    }

    /**
     * 发送通用日志
     *
     * @param context 上下文
     */
    public void track(Context context, String pingbackEvent, String data) {
        if (shouldSample()) {
            report(context, pingbackEvent, data);
        }
    }
}
