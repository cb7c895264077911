/*
 * Shows the home voice-search guide at most once a day: when the checker allows it, the showing is
 * recorded and true is returned.
 */
package app.melroro

import app.globals.AppContext

object HomeMelroRo {
    fun tryShowGuide(): Boolean {
        if (DateLimitChecker.isUnderLimit("HOME_VOICE_SEARCH_GUIDE")) {
            DateLimitStore.recordShow(AppContext.getAppContext(), "HOME_VOICE_SEARCH_GUIDE")
            return true
        }
        return false
    }
}
