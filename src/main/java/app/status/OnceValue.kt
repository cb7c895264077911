package app.status

/**
 * A value handed out once: take() gives it until it has been taken or marked handled, then null.
 */
class OnceValue<T>(private val value: T) {

    private var handled = false

    fun take(): T? {
        if (handled) {
            return null
        }
        handled = true
        return value
    }

    fun markHandled(handled: Boolean) {
        this.handled = handled
    }
}
