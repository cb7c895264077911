/*
 * Consumer that forwards each value to a listener set later. accept throws NullPointerException
 * until setListener receives a non-null listener.
 */
package app.listener

import androidx.core.util.Consumer

open class DelegatingConsumer<T> : Consumer<T> {
    private var listener: Consumer<T>? = null

    fun setListener(listener: Consumer<T>?) {
        this.listener = listener
    }

    override fun accept(t: T) {
        if (listener == null) throw NullPointerException("Listener is not set.")
        listener!!.accept(t)
    }
}
