/*
 * Binary min-heap whose nodes record their own slot, so a known node can be removed in logarithmic
 * time without searching. Nodes live in a lazily allocated array. insert and removeAt restore
 * order with siftUp and siftDown, and swap keeps each node's index field equal to its slot. The
 * size is written through an atomic field updater, while peek, remove and poll hold the heap's
 * monitor.
 */
package app.concurrent

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class IndexedHeap<T> where T : HeapNode, T : Comparable<T> {

    @Volatile
    private var _size: Int = 0

    /**
     * Null until the first insert; slots at or beyond size are null.
     */
    private var items: Array<T?>? = null

    val size: Int
        get() = sizeUpdater.get(this)

    /**
     * Starts with 4 slots and doubles when full: size 4 in a 4-slot array grows it to 8.
     */
    private fun ensureCapacity(): Array<T?> {
        var array = items
        if (array == null) {
            array = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = array
            return array
        }
        if (size >= array.size) {
            array = array.copyOf(size * 2)
            items = array
        }
        return array
    }

    private fun siftDown(index: Int) {
        var i = index
        while (true) {
            val leftIndex = 2 * i + 1
            if (leftIndex >= size) break
            val rightIndex = leftIndex + 1
            var smallerIndex = leftIndex
            if (rightIndex < size && items!![rightIndex]!! < items!![leftIndex]!!) {
                smallerIndex = rightIndex
            }
            // Stops once the parent is no larger than its smaller child, so equal keys never move.
            if (items!![i]!! <= items!![smallerIndex]!!) break
            swap(i, smallerIndex)
            i = smallerIndex
        }
    }

    private fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val parentIndex = (i - 1) / 2
            if (items!![parentIndex]!! <= items!![i]!!) break
            swap(i, parentIndex)
            i = parentIndex
        }
    }

    private fun swap(i: Int, j: Int) {
        val array = items!!
        val other = array[j]!!
        val current = array[i]!!
        array[i] = other
        array[j] = current
        other.index = i
        current.index = j
    }

    fun insert(item: T) {
        item.heap = this
        val array = ensureCapacity()
        val i = size
        setSize(i + 1)
        array[i] = item
        item.index = i
        siftUp(i)
    }

    fun first(): T? = items?.get(0)

    val isEmpty: Boolean
        get() = size == 0

    fun peek(): T? = synchronized(this) { first() }

    fun remove(item: T): Boolean = synchronized(this) {
        // insert sets heap to this and removeAt sets it back to null, so a node already removed
        // returns false.
        if (item.heap == null) return@synchronized false
        removeAt(item.index)
        true
    }

    fun removeAt(index: Int): T {
        val array = items!!
        // After shrinking, size is the index of the last element, which is swapped into the hole;
        // that element then moves up if it is smaller than its parent, otherwise down.
        setSize(size - 1)
        if (index < size) {
            swap(index, size)
            val parentIndex = (index - 1) / 2
            if (index > 0 && array[index]!! < array[parentIndex]!!) {
                swap(index, parentIndex)
                siftUp(parentIndex)
            } else {
                siftDown(index)
            }
        }
        // After the swaps the removed node sits in the old last slot; it is detached (heap null,
        // index -1) and the slot is cleared.
        val result = array[size]!!
        result.heap = null
        result.index = -1
        array[size] = null
        return result
    }

    fun poll(): T? = synchronized(this) { if (size > 0) removeAt(0) else null }

    private companion object {
        private val sizeUpdater: AtomicIntegerFieldUpdater<IndexedHeap<*>> =
            AtomicIntegerFieldUpdater.newUpdater(IndexedHeap::class.java, "_size")
    }

    private fun setSize(value: Int) {
        sizeUpdater.set(this, value)
    }
}
