/*
 * Takes the hardware name from the first /proc/cpuinfo line containing Hardware, falling back to
 * Build.HARDWARE if reading fails or nothing matches.
 */
package app.media2

import android.os.Build
import java.io.File

fun getHardware(): String {
    val hardware = runCatching {
        File("/proc/cpuinfo")
            .readLines()
            .filter { line ->
                line.contains("Hardware", ignoreCase = true)
            }.getOrNull(0)
            ?.substringAfter(' ')
    }.getOrNull()
    return hardware ?: Build.HARDWARE
}
