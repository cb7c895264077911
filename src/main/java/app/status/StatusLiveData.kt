/*
 * Holds the latest value in one LiveData and posts one-shot OnceValue events in a second LiveData,
 * with observer lists grouped under the common and forever keys. setValue and dispatchValue always
 * store the value. With an event, they also post a new OnceValue and mark it handled. The lazily
 * created ObserverDispatcher passes each event's value, when take() returns one, to every
 * observer, common list before forever list.
 */
package app.status

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class StatusLiveData<T>(initialValue: T?) {
    private class ObserverDispatcher<T>(private val observers: Map<String, List<PriorityObserver<T>>>) : Observer<OnceValue<T>> {
        override fun onChanged(event: OnceValue<T>) {
            event.take()?.let { value ->
                observers.forEach {
                    it.value.forEach { observer ->
                        observer.onChanged(value)
                    }
                }
            }
        }
    }

    /**
     * A null initial value leaves the LiveData unset, so valueOrDefault returns the default until
     * a value is dispatched.
     */
    private val liveData = if (initialValue != null) MutableLiveData(initialValue) else MutableLiveData<T>()
    private val eventLiveData = MutableLiveData<OnceValue<T>>()
    private val observers = linkedMapOf<String, MutableList<PriorityObserver<T>>>().apply {
        put(COMMON_KEY, mutableListOf())
        put(FOREVER_KEY, mutableListOf())
    }

    private val observerDispatcher: Lazy<ObserverDispatcher<T>> = lazy { ObserverDispatcher(observers) }

    fun valueOrDefault(defaultValue: T): T {
        return liveData.value ?: defaultValue
    }

    fun setValue(value: T) {
        dispatchValue(value,true)
    }

    /**
     * 保留LiveData的原有特性，是否触发事件
     */
    fun dispatchValue(value: T, withEvent: Boolean) {
        liveData.value = value
        if (withEvent) {
            eventLiveData.value = OnceValue(value)
            eventLiveData.value!!.markHandled(true)
        }
    }

    companion object {
        const val FOREVER_KEY = "forever"
        const val COMMON_KEY = "common"
    }
}
