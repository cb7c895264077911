package app.range

import app.math.PerThreadRandom
import kotlin.random.Random
import log.format.Marker2

/**
 * Platform helpers for adding suppressed exceptions and creating the default [Random].
 * All methods are open and can be overridden.
 */
open class ExceptionUtil {

    /**
     * Lookups run once, when this object is first used, and are cached; each is null when the
     * running platform's Throwable has no such public method.
     */
    private object ThrowableMethods {
        val addSuppressedMethod =
            Throwable::class.java.methods.firstOrNull {
                // The single Throwable parameter check keeps any other overload from being picked.
                it.name == "addSuppressed" &&
                    it.parameterTypes.singleOrNull() == Throwable::class.java
            }
        val getSuppressedMethod =
            Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }

    /**
     * Default [addSuppressed] implementation.
     * Invokes method [Throwable.addSuppressed] via reflection; does nothing if the method is not found.
     *
     * You can override it.
     * @param cause the exception where you add another exception.
     * @param exception the exception, which needs to be added.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // With no method found this is a no-op, so the suppressed exception is dropped without an
        // error.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Not supported by this implementation; always throws [NullPointerException].
     */
    open fun defaultImpl(): Marker2 = throw NullPointerException()

    /**
     * Default [Random] creator implementation
     */
    open fun createRandom(): Random = PerThreadRandom()

}
