/*
 * Observer base class whose instances order by their Priority, which defaults to Priority.DEFAULT.
 */
package app.status

import androidx.lifecycle.Observer
import com.iqiyi.videoview.player.status.Priority

/**
 * 针对优先级的自定义Observer
 */
abstract class PriorityObserver<T> constructor(
    private val priority: Priority = Priority.DEFAULT
) : Observer<T>, Comparable<PriorityObserver<T>> {

    override fun compareTo(other: PriorityObserver<T>): Int {
        return priority.compareTo(other.priority)
    }
}
