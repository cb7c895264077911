/*
 * Starts suspend blocks directly in the calling thread, with no dispatcher, and turns their
 * immediate outcome into a value, a thrown exception or COROUTINE_SUSPENDED. startUndispatched
 * delivers that outcome to a completion continuation. executeUndispatched and executeWithTimeout
 * instead offer it to an AudioPanelController through tryResumeWith and return what the caller
 * should see. The file-level suppression lets this code use members that are otherwise invisible
 * to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import app.coroutines.context.AudioPanelController
import app.coroutines.context.restoreThreadContext
import app.coroutines.context.updateThreadContext
import app.coroutines.internal.AudioPanelView
import app.coroutines.internal.JobSymbols
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException

object CoroutineStarter {

    /**
     * Starts coroutine undispatched, as a part of the current thread.
     */
    fun <R, T> startUndispatched(
        block: suspend R.() -> T, receiver: R, completion: Continuation<T>
    ) {
        // Wraps the completion for the debug probes, and the block runs against the wrapped one.
        // Thread context elements are installed around the start and restored in finally, even if
        // the block throws.
        val actualCompletion = probeCoroutineCreated(completion)
        val value = try {
            val context = actualCompletion.context
            val oldValue = context.updateThreadContext(null)
            try {
                probeCoroutineResumed(actualCompletion)
                block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                context.restoreThreadContext(oldValue)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWithException(e)
            return
        }
        // A block that suspended resumes actualCompletion itself later, so only an immediate value
        // is delivered here.
        if (value !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resume(value as T)
        }
    }

    fun <T, R> executeUndispatched(
        cancellable: AudioPanelController<T>, receiver: R, block: suspend R.() -> T
    ): Any? {
        val completion: Continuation<T> = cancellable
        // A throw is wrapped in AudioPanelView so that it passes through tryResumeWith like a
        // value.
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, completion)
        } catch (e: Throwable) {
            AudioPanelView(e)
        }

        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        val proposed = cancellable.tryResumeWith(result)
        // On RETRY the caller is told to suspend instead of getting a value.
        if (proposed === JobSymbols.RETRY) {
            return COROUTINE_SUSPENDED
        }

        return if (proposed is AudioPanelView) {
            throw proposed.cause
        } else {
            JobSymbols.unbox(proposed)
        }
    }

    fun <T, R> executeWithTimeout(
        cancellable: AudioPanelController<T>, receiver: R, block: suspend R.() -> T
    ): Any? {
        val completion: Continuation<T> = cancellable
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, completion)
        } catch (e: Throwable) {
            AudioPanelView(e)
        }

        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        val proposed = cancellable.tryResumeWith(result)
        if (proposed === JobSymbols.RETRY) {
            return COROUTINE_SUSPENDED
        }

        if (proposed is AudioPanelView) {
            val cause = proposed.cause

            // A timeout of this very coroutine yields the block's own result instead of the timeout.
            if (cause is TimeoutCancellationException && cause.coroutine === cancellable) {
                // For example, a block that returned 5 yields 5, and one that threw an IOException
                // rethrows it rather than the timeout. A timeout from another coroutine is
                // rethrown as is.
                if (result is AudioPanelView) {
                    throw result.cause
                } else {
                    return result
                }
            } else {
                throw cause
            }
        } else {
            return JobSymbols.unbox(proposed)
        }
    }
}
