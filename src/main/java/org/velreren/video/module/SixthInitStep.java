package org.velreren.video.module;

/**
 * Subscriber init step with nothing to do.
 */
public final class SixthInitStep {

    public static final SixthInitStep INSTANCE = new SixthInitStep();

    private SixthInitStep() {
    }

    /**
     * Has no effect.
     */
    public final void init() {
        // intentionally left blank
    }
}
