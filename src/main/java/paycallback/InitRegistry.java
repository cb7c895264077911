package paycallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pay module's set-up steps until a cashier is about to open; {@link #runAll} runs each
 * registered step once and forgets it.
 */
public final class InitRegistry {

    private static final List<InitCallback> pending = new ArrayList<>();

    private InitRegistry() {
    }

    public static synchronized void register(InitCallback callback) {
        if (callback != null) {
            pending.add(callback);
        }
    }

    /** Runs the steps registered so far, in order, and clears them. */
    public static void runAll() {
        List<InitCallback> steps;
        synchronized (InitRegistry.class) {
            if (pending.isEmpty()) {
                return;
            }
            steps = new ArrayList<>(pending);
            pending.clear();
        }
        for (InitCallback step : steps) {
            step.init();
        }
    }
}
