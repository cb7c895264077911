package org.velreren.video.module;

import android.content.Context;

/**
 * Subscriber registration step with nothing to register.
 */
public final class EighthRegisterStep {

    public static final EighthRegisterStep INSTANCE = new EighthRegisterStep();

    private EighthRegisterStep() {
    }

    /**
     * Takes no action for any context or process name.
     */
    public final void register(Context context, String processName) {
        // intentionally left blank
    }
}
