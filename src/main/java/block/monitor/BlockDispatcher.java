/*
 * Fans a detected block out to the registered listeners on a ThreadHelper thread, and starts or
 * stops the shared StackSampler around each main-thread message. Every action is skipped while the
 * MonitorConfig is disabled.
 */
package block.monitor;

import java.util.ArrayList;

import apm.util.ThreadHelper;

final class BlockDispatcher extends MonitorBase {

    private ArrayList<BlockListener> listeners = new ArrayList<>();
    private StackSampler sampler;

    interface BlockListener {
        void onBlock(long timeCost, long threadTimeCost);
    }

    BlockDispatcher(MonitorConfig config, StackSampler sampler) {
        super(config);
        this.sampler = sampler;
    }

    boolean isEnabled() {
        return getConfig().isEnabled();
    }

    public void notifyListeners(final long stampTimeCost, final long stampThreadCost) {
        // All listeners run in one posted Runnable, in registration order, so the thread that
        // reports the block does not wait for them.
        if (isEnabled() && listeners.size() > 0) {
            ThreadHelper.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    for (BlockListener listener : listeners) {
                        listener.onBlock(stampTimeCost, stampThreadCost);
                    }
                }
            });
        }
    }

    /**
     * The cost arguments are not used; only the enabled flag and a non-null sampler decide whether
     * the sampler stops.
     */
    public void stopSampling(long timeCost, long threadCost) {
        if (isEnabled() && sampler != null) {
            sampler.stop();
        }
    }

    public void startSampling(long timeCost, long threadCost) {
        if (isEnabled() && sampler != null) {
            sampler.start();
        }
    }

    void addListener(BlockListener listener) {
        // Null listeners are dropped here, so the loop in notifyListeners needs no null check.
        if (listener != null) {
            listeners.add(listener);
        }
    }

}
