/*
 * Acts as the Looper's message-logging Printer to time each main-thread message, treating
 * alternate println calls as the start and end of one dispatch. At the start it records wall and
 * thread clocks and starts the BlockSampler. At the end it stops the sampler and posts a loop
 * event for every message, plus a block event when the wall time passes the threshold. These
 * events reach BlockHandler through background tasks. It relies on BlockHandler.init having
 * already created the sampler.
 */
package com.qualafen.crashreporter.core.block;

import android.os.SystemClock;
import android.util.Printer;

import com.qualafen.crashreporter.utils.JobManager;

public class BlockLoopMonitor implements Printer {

    public interface BlockListener {

        void onBlockEvent(long blockStartWallMillis, long blockEndWallMillis, long blockBlockThreadMillis, long blockThreadEndMillis);

        void onLoopEvent(long blockStartWallMillis, long blockEndWallMillis);
    }

    private long blockThresholdMillis = 500;//ms

    private long blockStartWallMillis;
    private long blockStartThreadMillis;
    private boolean sampling;

    BlockListener listener = null;

    public BlockLoopMonitor() {
        // Reads the threshold once at construction, so it should be built after BlockHandler.init;
        // otherwise the loop monitor keeps BlockHandler's 500 ms default.
        this(BlockHandler.getInstance(), BlockHandler.getInstance().getBlockThresholdMillis());
    }

    BlockLoopMonitor(BlockListener listener, long blockThresholdMillis) {
        this.blockThresholdMillis = blockThresholdMillis;
        this.listener = listener;
    }

    @Override
    public void println(String x) {
        ISamplerStrategy blockStrategy = BlockHandler.getInstance().getBlockSampler().getSamplerStrategy();
        // When sampling is not needed, calls are ignored and the start/end toggle does not
        // advance.
        if (blockStrategy.isNeedSampler()) {
            if (!sampling) {
                blockStartWallMillis = System.currentTimeMillis();
                blockStartThreadMillis = SystemClock.currentThreadTimeMillis();
                sampling = true;
                startSampling();
            } else {
                sampling = false;
                // Despite its name, this is the wall-clock end time, compared against
                // blockStartWallMillis.
                long blockThreadEndMillis = System.currentTimeMillis();

                reportLoop(blockThreadEndMillis);
                if (isBlocked(blockThreadEndMillis)) {
                    reportBlock(blockThreadEndMillis);
                }
                stopSampling();
            }

        }

    }

    private void startSampling() {
        BlockSampler blockSampler = BlockHandler.getInstance().getBlockSampler();
        if (blockSampler != null) {
            blockSampler.start();
        }
    }

    private void stopSampling() {
        BlockSampler blockSampler = BlockHandler.getInstance().getBlockSampler();
        if (blockSampler != null) {
            blockSampler.stop();
        }
    }

    private boolean isBlocked(long blockEndWallMillis) {
        // The comparison is strict: with a 500 ms threshold, 500 ms is not a block and 501 ms is.
        return (blockEndWallMillis - blockStartWallMillis) > blockThresholdMillis;
    }

    private void reportBlock(long blockEndWallMillis) {
        // Copies the start times into locals because the next message's println overwrites the
        // fields before the posted task runs.
        final long blockStartWallMillis = this.blockStartWallMillis;
        final long blockStartThreadMillis = this.blockStartThreadMillis;
        // Thread CPU time must be read here on the monitored thread, since currentThreadTimeMillis
        // measures the calling thread and the task runs elsewhere.
        final long blockBlockThreadMillis = SystemClock.currentThreadTimeMillis();

        JobManager.getInstance().postRunnable(new BlockEventTask(this, blockStartWallMillis, blockEndWallMillis, blockStartThreadMillis, blockBlockThreadMillis));
    }

    private void reportLoop(long blockEndWallMillis) {
        final long blockStartWallMillis = this.blockStartWallMillis;
        JobManager.getInstance().postRunnable(new LoopEventTask(this, blockStartWallMillis, blockEndWallMillis));
    }

}
