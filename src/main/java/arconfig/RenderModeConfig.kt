package arconfig

import app.storage2.MusesPrefs
import muses.identity.MusesContext

/**
 * The AR session's render mode, kept in the camera preferences; off until it is switched on.
 */
object RenderModeConfig {

    @JvmStatic
    fun isHighPerformance(): Boolean {
        val context = MusesContext.INSTANCE.getContextSafe() ?: return false
        return MusesPrefs.instance.readBoolean(context, "render_mode_high_performance", false)
    }
}
