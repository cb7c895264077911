/*
 * Continuation wrapper that keeps thread-context elements right when a result reaches the delegate
 * continuation. The constructor may save a context and its prior value per thread.
 * onCompletionValue restores and clears that pair, installs the delegate context's thread elements
 * and resumes the delegate. It then puts the old values back unless an undispatched completion
 * still holds a saved pair.
 */
package app.coroutines2;

import app.concurrent.DispatchedContinuation;
import app.concurrent.ThreadContext;
import app.util2.TuplesKt;
import app.util2.UnitValue;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class ThreadContextCoroutine<T> extends DispatchedContinuation<T> {
    private final ThreadLocal<Pair<CoroutineContext, Object>> contextValue;
    /**
     * Volatile so any thread can see that a pair was saved, even a thread whose own slot is empty.
     */
    private volatile boolean threadLocalIsSet;

    public ThreadContextCoroutine(CoroutineContext context, Continuation<? super T> uCont) {
        super(context.get(ContextElementKey.INSTANCE) == null ? context.plus(ContextElementKey.INSTANCE) : context, uCont);
        this.contextValue = new ThreadLocal<>();
        // With a CoroutineDispatcher as interceptor, nothing is saved and the flag stays false.
        if (uCont.getContext().get(ContinuationInterceptor.Key) instanceof CoroutineDispatcher) {
            return;
        }
        // The elements are set and at once put back. The returned old value is kept so completion
        // can restore it on this thread.
        Object oldValue = ThreadContext.updateThreadContext(context, null);
        ThreadContext.restoreThreadContext(context, oldValue);
        this.saveThreadContext(context, oldValue);
    }

    @Override
    protected void onCompletionValue(Object state) {
        if (this.threadLocalIsSet) {
            Pair<CoroutineContext, Object> saved = this.contextValue.get();
            if (saved != null) {
                ThreadContext.restoreThreadContext(saved.component1(), saved.component2());
            }

            this.contextValue.remove();
        }

        Object recoverResult = SuccessCallback.recoverResult(state, this.delegate);
        Continuation<T> delegate = this.delegate;
        CoroutineContext delegateContext = delegate.getContext();
        ThreadContextCoroutine<?> undispatchedCompletion = null;
        Object oldState = ThreadContext.updateThreadContext(delegateContext, null);
        // NO_THREAD_ELEMENTS means the delegate context changed nothing on this thread, so no
        // undispatched completion is looked up.
        if (oldState != ThreadContext.NO_THREAD_ELEMENTS) {
            undispatchedCompletion = CoroutineContextUtils.updateUndispatchedCompletion(delegate, delegateContext, oldState);
        }

        try {
            this.delegate.resumeWith(recoverResult);
            UnitValue unit = UnitValue.INSTANCE;
        } catch (Throwable throwable) {
            // On failure the same restore rule runs before the throwable is rethrown.
            if (undispatchedCompletion == null || undispatchedCompletion.isUndispatchedCompleted()) {
                ThreadContext.restoreThreadContext(delegateContext, oldState);
            }

            throw throwable;
        }

        if (undispatchedCompletion == null || undispatchedCompletion.isUndispatchedCompleted()) {
            ThreadContext.restoreThreadContext(delegateContext, oldState);
        }

    }

    /**
     * Returns false only when a pair was saved on some thread but this thread's slot is already
     * empty. This thread's slot is cleared either way.
     */
    public final boolean isUndispatchedCompleted() {
        boolean result = this.threadLocalIsSet && this.contextValue.get() == null;
        this.contextValue.remove();
        return !result;
    }

    public final void saveThreadContext(CoroutineContext context, Object oldValue) {
        this.threadLocalIsSet = true;
        this.contextValue.set(TuplesKt.to(context, oldValue));
    }
}
