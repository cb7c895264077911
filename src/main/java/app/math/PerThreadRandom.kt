/*
 * Each thread gets its own java.util.Random, created on first use, and DelegatingRandom forwards
 * calls to it.
 */
package app.math

class PerThreadRandom : DelegatingRandom() {
    private val randomStore = RandomThreadLocal()

    override fun getRandom(): java.util.Random = randomStore.get()

    class RandomThreadLocal internal constructor() : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }
}
