/*
 * Builds debug labels: a simple class name, an identity hash in hex, and a description of a
 * continuation. For a dispatched continuation, describe returns its own toString. For any other
 * continuation it runs toString plus "@" and the hex hash inside a try, so a toString that throws
 * falls back to the full class name with the same hash.
 */
package app.coroutines2;

import concurrent.DispatchedContinuation;
import continuations.Continuation;
import kotlin.Result;
import kotlin.ResultKt;

public final class DebugNames {
    public static final String simpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static final String identityHex(Object obj) {
        // Uses the identity hash, so an overridden hashCode has no effect here; a hash of 255
        // becomes "ff".
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String describe(Continuation<?> continuation) {
        if (continuation instanceof DispatchedContinuation) {
            return continuation.toString();
        }
        Object value;
        try {
            Result.Companion companion = Result.Companion;
            value = Result.constructor_impl(continuation + "@" + identityHex(continuation));
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            value = Result.constructor_impl(ResultKt.createFailure(th));
        }
        // Falls back to the class name when building the description failed
        return (String) (Result.exceptionOrNull_impl(value) != null ? continuation.getClass().getName() + "@" + identityHex(continuation) : value);
    }
}
