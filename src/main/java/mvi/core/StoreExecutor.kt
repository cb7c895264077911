package mvi.core

/**
 * Base class for store executors.
 * Handles intents asynchronously and can send messages, labels back to the store.
 * Ability to get current store state.
 */
abstract class StoreExecutor<in Intent : Any, State : Any, Message : Any, Label : Any> {

    /**
     * Must be set before sendMessage or sendLabel is called, otherwise the lateinit access throws.
     * BaseStore sets it from its init block.
     */
    private lateinit var callbacks: Callbacks<State, Message, Label>

    /**
     * Handle intent asynchronously and send messages, labels back to store.
     */
    abstract fun execute(intent: Intent, state: () -> State)

    protected fun sendMessage(message: Message) {
        callbacks.onMessage(message)
    }

    protected fun sendLabel(label: Label) {
        callbacks.onLabel(label)
    }

    /**
     * A second call replaces the previous callbacks, so messages then go only to the newest store.
     */
    fun setCallbacks(callbacks: Callbacks<State, Message, Label>) {
        this.callbacks = callbacks
    }

    interface Callbacks<State : Any, in Message : Any, in Label : Any> {
        fun onMessage(message: Message)
        fun onLabel(label: Label)
    }
}
