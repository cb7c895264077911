package app.concurrent

/**
 * An element of [IndexedHeap]: it knows the heap that holds it (null when in none) and its slot
 * there (-1 when in none).
 */
interface HeapNode {
    var heap: IndexedHeap<*>?
    var index: Int
}
