/*
 * Holds a single process-wide boolean, starting false, read through a static getter.
 */
package flags

class GlobalFlag {
    companion object {
        private var enabled = false

        @JvmStatic
        fun isEnabled(): Boolean = enabled
    }
}
