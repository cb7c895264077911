/*
 * Static entry points for starting coroutines. Each method forwards its arguments unchanged to
 * Builders or RunBlocking and adds no logic of its own.
 */
package app.coroutines2;

import app.util2.UnitValue;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineStart;

public final class CoroutineBuilders {

    /**
     * As in Kotlin's default-argument bridges, the int is a bit mask of omitted parameters and the
     * Object is a marker. Both are passed through untouched.
     */
    public static DeferredValue async$default(CoroutineScope $this$async, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object obj) {
        return Builders.async($this$async, context, start, block, i, obj);
    }

    public static final <T> DeferredValue<T> async(CoroutineScope $this$async, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        return Builders.async($this$async, context, start, block);
    }

    /**
     * Same bridge form as async$default, for launch, which returns the started Job rather than a
     * DeferredValue.
     */
    public static Job launch$default(CoroutineScope $this$launch, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object obj) {
        return Builders.launch($this$launch, context, start, block, i, obj);
    }

    public static final Job launch(CoroutineScope $this$launch, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        return Builders.launch($this$launch, context, start, block);
    }

    /**
     * The bridge form again, for runBlocking, which can throw InterruptedException.
     */
    public static Object runBlocking$default(CoroutineContext context, Function2 block, int i, Object obj) throws InterruptedException {
        return RunBlocking.runBlocking(context, block, i, obj);
    }

    public static final <T> T runBlocking(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
        return RunBlocking.runBlocking(context, block);
    }

    /**
     * $completion is the caller's continuation. By Kotlin's suspend convention, the returned
     * Object is either the result or a marker that the call suspended.
     */
    public static final <T> Object withContextSuspend(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> $completion) {
        return Builders.withContextSuspend(context, block, $completion);
    }
}
