/*
 * Lazily flattens a sequence: each source element goes through transformer, then iteratorFactory,
 * and every element of the resulting sub-iterators is yielded in order. Each iterator() call
 * starts a fresh pass with its own state, and a new source element is pulled only when the current
 * sub-iterator is used up.
 */
package app.flatten

/**
 * 展平序列：对源序列的每个元素先应用 transformer，再由 iteratorFactory 取得子迭代器，
 * 按顺序输出各子迭代器中的全部元素。
 */
class FlatMapSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iteratorFactory: (R) -> Iterator<E>
) : Sequence<E> {

    override fun iterator(): Iterator<E> {
        return object : Iterator<E> {
            private val sourceIterator = sequence.iterator()
            private var currentIterator: Iterator<E>? = null
            private var state = 0 // 0=未确定, 1=有下一个, 2=已结束

            /**
             * Empty sub-iterators are skipped: for sources a and b where a yields nothing and b
             * yields x, the first hasNext settles on b's iterator.
             */
            private fun advance(): Boolean {
                if (currentIterator?.hasNext() == true) {
                    state = 1
                    return true
                }
                while (sourceIterator.hasNext()) {
                    val result = transformer(sourceIterator.next())
                    val sub = iteratorFactory(result)
                    if (sub.hasNext()) {
                        currentIterator = sub
                        state = 1
                        return true
                    }
                }
                state = 2
                currentIterator = null
                return false
            }

            override fun hasNext(): Boolean = when (state) {
                1 -> true
                2 -> false
                else -> advance()
            }

            override fun next(): E {
                if (state == 2) throw NoSuchElementException()
                if (state == 0 && !advance()) throw NoSuchElementException()
                // Resetting to 0 makes the next hasNext re-run advance, which checks the current
                // sub-iterator before pulling new source elements.
                state = 0
                return currentIterator!!.next()
            }
        }
    }
}
