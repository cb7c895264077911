package org.velreren.video.module;

/**
 * Subscriber init step with nothing to do.
 */
public final class SecondInitStep {

    public static final SecondInitStep INSTANCE = new SecondInitStep();

    private SecondInitStep() {
    }

    /**
     * Has no effect.
     */
    public final void init() {
        // intentionally left blank
    }
}
