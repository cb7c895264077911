package app.policy

import app.melroro.AudioMelroRo
import app.melroro.HomeMelroRo
import app.melroro.PlayerMelroRo

/**
 * Whether a voice search of the given type starts with its spoken guide. The home (1), player (4)
 * and audio (5) searches play it at most once a day (each call that says yes counts as a show);
 * the other types always play it.
 */
object MelroRoPolicy {
    fun needsGuide(type: Int): Boolean {
        return when (type) {
            1 -> HomeMelroRo.tryShowGuide()
            4 -> PlayerMelroRo.tryShowGuide()
            5 -> AudioMelroRo.tryShowGuide()
            else -> true
        }
    }
}
