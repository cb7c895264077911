/*
 * Holds one current state, turns intents into messages and labels through a StoreExecutor, and
 * folds messages into new state with a Reducer. dispatch posts each intent to the main-thread
 * Handler. Messages the executor sends are reduced, and when the state changes only observers
 * whose selected slice changed are called; labels go straight to label observers.
 */
package mvi.core

import android.os.Handler
import android.os.Looper
import app.album.PortraitStatsLogger

/**
 * Base class for reactive stores.
 * Provide Intents, get State and observe Labels.
 */
abstract class BaseStore<Intent : Any, State : Any, Message : Any, Label : Any>(
    initialState: State,
    private val executor: StoreExecutor<Intent, State, Message, Label>,
    reducer: Reducer<State, Message>
) {

    internal data class StateObserver<S, T>(val id:Int,val selector: (S) -> T, val observer: (T) -> Unit, var lastValue: T? ,val caller:String)

    private var nextObserverId:Int = 0
    private var stateValue: State = initialState
    internal val stateObservers = mutableListOf<StateObserver<State, Any?>>()
    internal val labelObservers = mutableListOf<(Label) -> Unit>()
    private val reducer: Reducer<State, Message> = reducer
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Wires the executor back to this store; the executor's sendMessage and sendLabel would fail
     * on its lateinit callbacks before this runs.
     */
    init {
        executor.setCallbacks(object : StoreExecutor.Callbacks<State, Message, Label> {
            override fun onMessage(message: Message) {
                reduceMessage(message)
            }

            override fun onLabel(label: Label) {
                notifyLabelObservers(label)
            }
        })
    }

    private fun reduceMessage(message: Message) {
        val newState = reducer.reduce(stateValue, message)
        // Equality decides, so a reducer returning an equal state notifies no one.
        if (newState != stateValue) {
            val oldState = stateValue
            stateValue = newState
            PortraitStatsLogger.logReduce(message, true, stateObservers.size)
            notifyStateObservers(oldState, newState)
        }
    }

    private fun notifyStateObservers(oldState: State, newState: State) {
        // A copy is walked so observers may subscribe or dispose during notification; observers
        // added mid-loop wait for the next change.
        val observers = ArrayList(stateObservers)
        for (observer in observers) {
            val oldValue = observer.selector(oldState)
            val newValue = observer.selector(newState)
            // A selector returning 3 both before and after is skipped, even though other parts of
            // the state changed.
            if (oldValue != newValue) {
                PortraitStatsLogger.logNotify(observer.id,observer.caller)
                observer.observer(newValue)
                observer.lastValue = newValue
            }
        }
    }

    private fun notifyLabelObservers(label: Label) {
        // This loop walks a copy of the list, so an observer may dispose itself or subscribe others
        // during the callback.
        for (observer in ArrayList(labelObservers)) observer(label)
    }

    open fun getState() = stateValue

    /**
     * Observe labels.
     * Labels is the special type of output messages.
     */
    open fun observeLabel(observer: (Label) -> Unit): Disposable {
        labelObservers += observer

        return object : Disposable {
            override fun dispose() {
                labelObservers -= observer
            }
        }
    }

    /**
     * Observe state sub values changes.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T> observeState(selector: (State) -> T, observer: (T) -> Unit): Disposable {
        val caller = PortraitStatsLogger.currentCaller()
        val id = nextObserverId++
        PortraitStatsLogger.logAddObserver(id,caller,stateObservers.size+1)

        // The casts let observers of any slice type share one list; the selector's result is what
        // the observer receives.
        val stObserver = StateObserver(id , selector as (State) -> Any?, observer as (Any?) -> Unit, selector(stateValue),caller)
        stateObservers.add(stObserver)

        // The observer fires at once with the current slice, before observeState returns.
        stObserver.observer(stObserver.lastValue)

        return Subscription(stObserver, this)
    }

    open fun dispose2() {
        PortraitStatsLogger.logDispose(stateObservers.size,labelObservers.size)
        stateObservers.clear()
        labelObservers.clear()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Dispatch the new intents.
     */
    open fun dispatch(intent: Intent) {
        PortraitStatsLogger.logDispatch(intent, PortraitStatsLogger.currentCaller())
        // The intent runs on a later main-loop turn rather than inline, and the state lambda
        // returns the value current when the executor asks.
        handler.post { executor.execute(intent) { stateValue } }
    }

}
