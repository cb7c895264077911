package core;

import paycallback.InitRegistry;

/** Makes sure the pay module is set up before a cashier opens. */
public final class PayInit {

    private PayInit() {
    }

    /** Runs the pay module's pending set-up steps; does nothing when none is waiting. */
    public static void ensureInit() {
        InitRegistry.runAll();
    }
}
