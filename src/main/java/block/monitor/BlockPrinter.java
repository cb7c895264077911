/*
 * Receives the main Looper's message-logging lines, where a line starting with '>' marks the start
 * of a message and '<' its end. On a start line it records wall-clock time and thread CPU time and
 * starts the stack sampler. On an end line it stops the sampler and, when the wall time went over
 * the configured threshold and both costs pass a sanity check, asks the dispatcher to notify its
 * listeners.
 */
package block.monitor;

import android.os.SystemClock;
import android.util.Printer;

/**
 * 1. 接收 Looper 消息
 * 2. 计算事件耗时
 * 3. 通知 BlockDispatcher
 */
public final class BlockPrinter extends MonitorBase implements Printer {

    private BlockDispatcher dispatcher;
    private FrameSampleAdapter frameAdapter;
    private long blockStartTime;
    private long cpuStartTime;

    BlockPrinter(MonitorConfig config, BlockDispatcher dispatcher, FrameSampleAdapter frameAdapter) {
        super(config);
        this.dispatcher = dispatcher;
        this.frameAdapter = frameAdapter;
    }

    private boolean isOverThreshold(long eventEndTime) {
        return eventEndTime - blockStartTime > getConfig().getThreshold();
    }

    /**
     * Drops samples with under 1 ms of thread CPU time or more than 10 s of either time; for
     * example, a message that took 3000 ms of wall time but used 0 ms of CPU is not reported.
     */
    private boolean isInvalidSample(long stampThreadCost, long stampTimeCost) {
        return stampThreadCost < 1 || stampTimeCost > 10000 || stampThreadCost > 10000;
    }

    private void reportIfValid(long eventEndTime) {
        // CPU time of the calling thread, compared with cpuStartTime taken at the matching '>'
        // line.
        long blockEndTimestamp = SystemClock.currentThreadTimeMillis();
        // With a 2000 ms threshold, a message running from 1000 to 3500 ms of wall time that used
        // 300 ms of CPU gives costs 2500 and 300, which pass the check and are sent on.
        long stampTimeCost = eventEndTime - blockStartTime;
        long stampThreadCost = blockEndTimestamp - cpuStartTime;
        if (isInvalidSample(stampThreadCost, stampTimeCost)) {
            return;
        }
        notifyListeners(stampTimeCost, stampThreadCost);
    }

    private void notifyBlockEnd(long eventEndTime) {
        onBlock(blockStartTime, eventEndTime);
    }

    @Override
    public void onBlock(long timeCost, long threadTimeCost) {
        dispatcher.onBlock(timeCost, threadTimeCost);
    }

    boolean isEnabled() {
        return dispatcher != null && dispatcher.isEnabled();
    }

    public void notifyListeners(long timeCost, long threadTimeCost) {
        dispatcher.notifyListeners(timeCost, threadTimeCost);
    }

    public void stopSampling(long timeCost, long threadTimeCost) {
        dispatcher.stopSampling(timeCost, threadTimeCost);
    }

    public void startSampling(long timeCost, long threadTimeCost) {
        dispatcher.startSampling(timeCost, threadTimeCost);
    }

    /**
     * 接收 Looper 消息，按首字符区分消息处理的开始与结束
     * @param x Looper 输出的日志行
     */
    @Override
    public void println(String x) {
        if (isEnabled()) {
            if (x.charAt(0) == '>') {
                blockStartTime = System.currentTimeMillis();
                cpuStartTime = SystemClock.currentThreadTimeMillis();
                startSampling(blockStartTime, cpuStartTime);
            } else if (x.charAt(0) == '<') {
                long eventEndTime = System.currentTimeMillis();
                notifyBlockEnd(eventEndTime);
                // Only the wall-clock duration is compared with the threshold; thread time matters
                // only in the validity check.
                if (isOverThreshold(eventEndTime)) {
                    reportIfValid(eventEndTime);
                }
                // Runs for every finished message, whether or not it was over the threshold, so
                // sampling does not continue into idle time.
                stopSampling(eventEndTime, eventEndTime);
            }
        }
    }

}
