package org.velreren.video.module;

/**
 * Subscriber init step with nothing to do.
 */
public final class FourthInitStep {

    public static final FourthInitStep INSTANCE = new FourthInitStep();

    private FourthInitStep() {
    }

    /**
     * Has no effect.
     */
    public final void init() {
        // intentionally left blank
    }
}
