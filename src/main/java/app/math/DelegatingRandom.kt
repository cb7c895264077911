package app.math

import kotlin.random.Random

/**
 * An implementation of [Random] that delegates all calls to the [java.util.Random] instance
 * returned by the abstract function [getRandom].
 */
abstract class DelegatingRandom : Random() {
    /**
     * Called on every draw, so implementations may return a different generator each time, e.g.
     * per thread.
     */
    abstract fun getRandom(): java.util.Random

    /**
     * Takes the top bitCount bits of a 32-bit draw, since upper bits of java.util.Random are the
     * better distributed ones.
     */
    override fun nextBits(bitCount: Int): Int =
        RandomBits.upperBits(getRandom().nextInt(), bitCount)

    override fun nextBoolean(): Boolean = getRandom().nextBoolean()

    /**
     * Fills and returns the same array that was passed in.
     */
    override fun nextBytes(array: ByteArray): ByteArray {
        getRandom().nextBytes(array)
        return array
    }

    override fun nextDouble(): Double = getRandom().nextDouble()

    override fun nextFloat(): Float = getRandom().nextFloat()

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextInt(until: Int): Int = getRandom().nextInt(until)

    override fun nextLong(): Long = getRandom().nextLong()
}
