/*
 * Base for a coroutine that is at once its own job, continuation and scope. The constructor links
 * it to the parent Job found in the given context and uses that context plus itself as its own
 * context. resumeWith turns the result into a job state and completes once. onCompletionInternal
 * then routes the final state to onCancelled or onCompleted, which subclasses override.
 */
package app.coroutines2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineStart;

public abstract class AbstractCoroutine<T> extends JobSupport implements Job, Continuation<T>, CoroutineScope {
    private final CoroutineContext context;

    protected void onCompletionValue(Object state) {
        afterResume(state);
    }

    protected void onCancelled(Throwable cause, boolean handled) {
    }

    protected void onCompleted(T value) {
    }

    /**
     * active is passed to JobSupport as the starting state. With initParentJob false no parent
     * link is made, and a context without a Job gives a null parent.
     */
    public AbstractCoroutine(CoroutineContext parentContext, boolean initParentJob, boolean active) {
        super(active);
        if (initParentJob) {
            initParentJob(parentContext.get(Job.Key));
        }
        this.context = parentContext.plus(this);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public String nameString() {
        String coroutineName = CoroutineContextUtils.getCoroutineName(this.context);
        if (coroutineName == null) {
            return super.nameString();
        }
        // For a context named "loader", the result is "\"loader\":" followed by the base name.
        // Without a name, only the base name is used.
        return "\"" + coroutineName + "\":" + super.nameString();
    }

    @Override
    protected final void onCompletionInternal(Object state) {
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally completedExceptionally = (CompletedExceptionally) state;
            onCancelled(completedExceptionally.cause, completedExceptionally.isHandled());
        } else {
            onCompleted((T) state);
        }
    }

    @Override
    public final void handleJobException(Throwable e) {
        CoroutineExceptionHandlers.handleCoroutineException(this.context, e);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        Object state = makeCompletingOnce(SuccessCallback.toState(result));
        // When makeCompletingOnce returns PENDING_COMPLETION the state is not final yet, so
        // afterResume is not called here.
        if (state != JobStates.PENDING_COMPLETION) {
            onCompletionValue(state);
        }
    }

    public final <R> void startCoroutine(CoroutineStart start, R receiver, Function2<? super R, ? super Continuation<? super T>, ? extends Object> block) {
        // The start strategy decides how block runs, with receiver as its receiver and this
        // coroutine as its completion.
        start.invoke(block, receiver, this);
    }

    @Override
    protected String cancelMessage() {
        return DebugNames.simpleClassName(this) + " was cancelled";
    }
}
