/*
 * Shows the audio voice-search guide at most once a day: when the checker allows it, the showing
 * is recorded and true is returned.
 */
package app.melroro

import app.globals.AppContext

object AudioMelroRo {
    fun tryShowGuide(): Boolean {
        if (DateLimitChecker.isUnderLimit("AUDIO_VOICE_SEARCH_GUIDE")) {
            DateLimitStore.recordShow(AppContext.getAppContext(), "AUDIO_VOICE_SEARCH_GUIDE")
            return true
        }
        return false
    }
}
