package com.baidu.duersdk.message.imcheck;

/**
 * Probes the channels for a CheckPassagewayRunnable, one at a time.
 */
public interface CheckPassagewayListener {

    /**
     * Probe this channel; answer through the runnable (checkNext or complete).
     */
    void readyCheck(CheckPassagewayRunnable runnable, Passageway passageway);

    /**
     * @param index the channel the round ended on, 0 when it ran past the last one
     */
    void checkComplete(int index);
}
