package org.velreren.video.module;

import android.content.Context;

/**
 * Subscriber registration step with nothing to register.
 */
public final class FirstRegisterStep {

    public static final FirstRegisterStep INSTANCE = new FirstRegisterStep();

    private FirstRegisterStep() {
    }

    /**
     * Takes no action for any context or process name.
     */
    public final void register(Context context, String processName) {
        // intentionally left blank
    }
}
