package arconfig

import app.storage2.MusesPrefs
import muses.identity.MusesContext
import java.io.File

/**
 * Folder overrides of the AR session, read from the camera preferences; an unset or empty value
 * means no override, and the callers fall back to the app's own folders.
 */
object SoDirConfig {

    private fun read(key: String): String? {
        val context = MusesContext.INSTANCE.getContextSafe() ?: return null
        return MusesPrefs.instance.readString(context, key, "").takeIf { it.isNotEmpty() }
    }

    /** The folder holding the human-analysis library, when overridden. */
    @JvmStatic
    fun libHolder(): File? = read("ar_lib_dir")?.let { File(it) }

    /** One folder that replaces both the AR root and the model folder, when overridden. */
    @JvmStatic
    fun dirOverride(): String? = read("ar_dir_override")

    /** The folder of the render libraries, when overridden. */
    @JvmStatic
    fun soDir(): String? = read("ar_so_dir")
}
