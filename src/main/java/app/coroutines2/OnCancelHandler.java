/*
 * A non-terminal ChildNode that passes the Throwable to its callback on every invoke.
 */
package app.coroutines2;

import functions.Function1;
import app.util2.UnitValue;

final class OnCancelHandler extends ChildNode {
    private final Function1<Throwable, UnitValue> onCancel;

    public OnCancelHandler(Function1<? super Throwable, UnitValue> function1) {
        // The cast holds because a function accepting any supertype of Throwable also accepts a
        // Throwable.
        this.onCancel = (Function1<Throwable, UnitValue>) function1;
    }

    @Override // ChildNode
    public boolean isTerminal() {
        return false;
    }

    @Override // ChildNode
    public void invoke(Throwable th) {
        this.onCancel.invoke(th);
    }
}
