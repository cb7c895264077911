/*
 * Keeps the last search-guide list set on this singleton and hands out one entry from it, picked
 * at random.
 */
package app.compat2

import kotlin.random.Random

object SearchGuideHolder {
    private var result: StringListHolder? = null

    val randomGuide: String
        get() = result?.run {
            val itemSize = items.size
            // With no result, or an empty list, the getter returns an empty string.
            if (itemSize <= 0) return ""
            val randomIndex = (0 until itemSize).random(Random)
            items[randomIndex]
        } ?: ""

    fun getResult(): StringListHolder? {
        return result
    }

    fun setResult(result: StringListHolder) {
        this.result = result
    }
}
