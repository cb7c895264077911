/*
 * Serves DelegatingRandom calls from ThreadLocalRandom, fetching the calling thread's generator on
 * every call.
 */
package random

import app.math.DelegatingRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider: DelegatingRandom() {
    /**
     * Calling current() each time, instead of caching, gives every thread its own generator
     * without shared contention.
     */
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

    /**
     * Returns a value in [0, until); until must be positive or IllegalArgumentException is thrown.
     */
    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    /**
     * Returns a value in [from, until); from must be below until, so nextInt(3, 3) throws
     * IllegalArgumentException.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
