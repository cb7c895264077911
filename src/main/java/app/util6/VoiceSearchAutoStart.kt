/*
 * Records each voice search auto-start under one fixed key through DateLimitStore.recordShow,
 * using the app context.
 */
package app.util6

import app.melroro.DateLimitStore
import app.globals.AppContext

object VoiceSearchAutoStart {
    private const val voiceSearchKey = "VOICE_SEARCH_AUTO_START"
    fun markVoiceSearchAutoStart() {
        DateLimitStore.recordShow(
            context = AppContext.getAppContext(),
            key = voiceSearchKey
        )
    }
}
