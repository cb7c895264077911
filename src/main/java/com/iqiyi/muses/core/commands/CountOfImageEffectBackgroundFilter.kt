/*
 * Predicate over any value, null included, that returns false for every input.
 */
package com.iqiyi.muses.core.commands

object CountOfImageEffectBackgroundFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return false
    }
}
