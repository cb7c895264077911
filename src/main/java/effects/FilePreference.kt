/*
 * Property delegate that keeps each String property as the whole text of one file in dir. A read
 * returns an empty string when that file is missing or is not a regular file.
 */
package effects

import app.fileutil.resolveChild
import java.io.File
import java.util.Locale
import kotlin.reflect.KProperty

// 简单的基于文件的 Preference 工具
internal class FilePreference(
    private val dir: File,
    private val name: String,
) {
    private fun resolveKey(property: KProperty<*>): String {
        // An empty name makes the lower-cased property name the file name. Otherwise, every
        // property using this instance maps to the same file.
        return if (name.isEmpty()) property.name.lowercase(Locale.CHINESE) else name
    }

    private fun readFile(name: String): String {
        val file = dir.resolveChild(name)
        return if (file.exists() && file.isFile) {
            file.readText() ?: ""
        } else {
            ""
        }
    }

    private fun writeFile(name: String, value: String) {
        dir.resolveChild(name).writeText(value)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return readFile(resolveKey(property))
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        return writeFile(resolveKey(property), value)
    }
}
