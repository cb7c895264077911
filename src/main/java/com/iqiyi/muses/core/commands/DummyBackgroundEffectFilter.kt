/*
 * Predicate over any value, null included, that always returns false.
 */
package com.iqiyi.muses.core.commands

object DummyBackgroundEffectFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?): Boolean {
        return false
    }
}
