/*
 * Shows the player voice-search guide at most once a day: when the checker allows it, the showing
 * is recorded and true is returned.
 */
package app.melroro

import app.globals.AppContext

object PlayerMelroRo {
    fun tryShowGuide(): Boolean {
        if (DateLimitChecker.isUnderLimit("PLAYER_VOICE_SEARCH_GUIDE")) {
            DateLimitStore.recordShow(AppContext.getAppContext(), "PLAYER_VOICE_SEARCH_GUIDE")
            return true
        }
        return false
    }
}
