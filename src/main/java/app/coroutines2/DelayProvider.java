/*
 * Chooses one Delay when the class loads. It uses the main dispatcher if the system property
 * kotlinx.coroutines.main.delay is true and that dispatcher is present and implements Delay;
 * otherwise it uses DefaultDelay.instance.
 */
package app.coroutines2;

import concurrent.DispatcherChecks;
import concurrent.SystemProps;

public final class DelayProvider {
    private static final boolean useMainDelay = SystemProps.getBoolean("kotlinx.coroutines.main.delay", false);
    /**
     * Static fields initialise in textual order, so useMainDelay must stay declared above this
     * line or createDelay reads it as false.
     */
    private static final Delay delay = createDelay();

    public static final Delay getDelay() {
        return delay;
    }

    private static final Delay createDelay() {
        if (!useMainDelay) {
            return DefaultDelay.instance;
        }
        MainDispatcher dispatcher = DispatcherRegistry.getMainDispatcher();
        if (!DispatcherChecks.isMissing(dispatcher) && (dispatcher instanceof Delay)) {
            return (Delay) dispatcher;
        }
        return DefaultDelay.instance;
    }
}
