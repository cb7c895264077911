/*
 * A job contract that is itself a coroutine context element, stored under the shared JobKey: it
 * covers cancel, start, join, state queries, completion callbacks and child attachment.
 * DefaultImpls supplies static bridges: the four context operations delegate to
 * CoroutineContext.Element's defaults, and cancel decodes a default-argument mask before calling
 * the job.
 */
package app.coroutines2;

import continuations.Continuation;
import functions.Function1;
import functions.Function2;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;
import app.util2.UnitValue;

public interface Job extends CoroutineContext.Element {
    /**
     * Every job shares this key, so looking up Job.key in a context yields the job held there.
     */
    public static final JobKey key = JobKey.instance;

    public static final class DefaultImpls {
        /**
         * Bit 0 of i marks the exception as defaulted, so i = 1 cancels with null whatever was
         * passed. A non-null obj signals a super call with default arguments, which is refused
         * with UnsupportedOperationException.
         */
        public static void cancel(Job job, CancellationException cancellationException, int i, Object obj) {
            if (obj == null) {
                if ((i & 1) != 0) {
                    cancellationException = null;
                }
                job.cancel(cancellationException);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
        }

        public static <R> R fold(Job job, R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
            return CoroutineContext.Element.DefaultImpls.fold(job, r, function2);
        }

        public static <E extends CoroutineContext.Element> E get(Job job, CoroutineContext.Key<E> key) {
            return CoroutineContext.Element.DefaultImpls.get(job, key);
        }

        public static CoroutineContext minusKey(Job job, CoroutineContext.Key<?> key) {
            return CoroutineContext.Element.DefaultImpls.minusKey(job, key);
        }

        public static CoroutineContext plus(Job job, CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus(job, context);
        }
    }

    public static final class JobKey implements CoroutineContext.Key<Job> {
        /**
         * The private constructor leaves this as the only JobKey, and since equals is not
         * overridden, matching on the key is by identity.
         */
        static final JobKey instance = new JobKey();

        private JobKey() {
        }
    }

    void cancel(CancellationException cancellationException);

    DisposableHandle invokeOnCompletion(boolean z, boolean z2, Function1<? super Throwable, UnitValue> function1);

    ChildHandle attachChild(ParentJob parentJob);

    CancellationException getCancellationException();

    boolean isActive();

    boolean isCancelled();

    Object join(Continuation<? super UnitValue> continuation);

    boolean start();
}
