package com.qualafen.crashreporter.core.block;

/**
 * Decides whether this process samples block reports: the switch, and the outcome of the rate check.
 */
public interface ISamplerStrategy {

    boolean isNeedSampler();

    boolean isSamplerOpen();
}
