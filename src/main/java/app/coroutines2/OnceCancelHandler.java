/*
 * A terminal ChildNode that hands the Throwable to its callback at most once; an atomic flag turns
 * later or concurrent invokes into no-ops.
 */
package app.coroutines2;

import functions.Function1;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import app.util2.UnitValue;

final class OnceCancelHandler extends ChildNode {
    /**
     * The updater finds the field through this name string, which must match the volatile int
     * field exactly, or class initialisation fails.
     */
    private static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked$volatile");
    private final Function1<Throwable, UnitValue> onCancel;
    /**
     * Holds 0 until the first invoke, then 1 for good.
     */
    private volatile int _invoked$volatile = 0;

    public OnceCancelHandler(Function1<? super Throwable, UnitValue> function1) {
        this.onCancel = (Function1<Throwable, UnitValue>) function1;
    }

    private static final AtomicIntegerFieldUpdater getInvokedUpdater() {
        return invokedUpdater;
    }

    @Override // ChildNode
    public boolean isTerminal() {
        return true;
    }

    @Override // ChildNode
    public void invoke(Throwable th) {
        // Only the first call passes the callback through
        if (getInvokedUpdater().compareAndSet(this, 0, 1)) {
            this.onCancel.invoke(th);
        }
    }
}
