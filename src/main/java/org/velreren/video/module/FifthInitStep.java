package org.velreren.video.module;

/**
 * Subscriber init step with nothing to do.
 */
public final class FifthInitStep {

    public static final FifthInitStep INSTANCE = new FifthInitStep();

    private FifthInitStep() {
    }

    /**
     * Has no effect.
     */
    public final void init() {
        // intentionally left blank
    }
}
