/*
 * Starts or resumes Kotlin coroutines from Java by intercepting a continuation and handing it to
 * CoroutineDispatch with a Unit result. If any step throws, the error continuation is resumed with
 * that failure and the throwable is then rethrown to the caller.
 */
package app.coroutines;

import dispatch.CoroutineDispatch;

import app.util2.UnitValue;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public final class CoroutineUtils {

    /**
     * Completes the continuation with a failed Result, then rethrows the same throwable unchecked,
     * so the failure reaches both the continuation and the caller.
     */
    private static final void resumeWithError(Continuation<?> completion, Throwable throwable) {
        completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(throwable)));
        throw sneakyThrow(throwable);
    }

    public static final void resumeWithUnit(Continuation<? super UnitValue> fn, Continuation<?> onError) {
        try {
            Continuation it = IntrinsicsKt.intercepted(fn);
            CoroutineDispatch.resumeDispatched(it, Result.constructor_impl(UnitValue.INSTANCE));
        } catch (Throwable e) {
            resumeWithError(onError, e);
        }
    }

    /**
     * Builds a new coroutine from fn and the receiver, with onError as its completion, so the
     * block's final result or failure also arrives in onError.
     */
    public static final <R, T> void startUndispatched(Function2<? super R, ? super Continuation<? super T>, ? extends Object> fn, R receiver, Continuation<? super T> onError) {
        try {
            Continuation it = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(fn, receiver, onError));
            CoroutineDispatch.resumeDispatched(it, Result.constructor_impl(UnitValue.INSTANCE));
        } catch (Throwable e) {
            resumeWithError(onError, e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
