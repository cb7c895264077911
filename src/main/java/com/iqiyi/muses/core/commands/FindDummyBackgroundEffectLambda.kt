/*
 * Function from a background path to an EffectItem; every call throws NullPointerException
 * instead.
 */
package com.iqiyi.muses.core.commands

import app.download.effect.EffectItem

class FindDummyBackgroundEffectLambda(private val command: Command) : (String) -> EffectItem {
    override fun invoke(bgPath: String): EffectItem {
        throw NullPointerException()
    }
}
