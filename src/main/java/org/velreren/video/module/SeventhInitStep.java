package org.velreren.video.module;

/**
 * Subscriber init step with nothing to do.
 */
public final class SeventhInitStep {

    public static final SeventhInitStep INSTANCE = new SeventhInitStep();

    private SeventhInitStep() {
    }

    /**
     * Has no effect.
     */
    public final void init() {
        // intentionally left blank
    }

}
