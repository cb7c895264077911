package org.velreren.video.module;

/**
 * Subscriber init step with nothing to do.
 */
public final class EighthInitStep {

    public static final EighthInitStep INSTANCE = new EighthInitStep();

    private EighthInitStep() {
    }

    /**
     * Has no effect.
     */
    public final void init() {
        // intentionally left blank
    }
}
