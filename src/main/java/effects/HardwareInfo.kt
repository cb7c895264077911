/*
 * Takes the last space-separated word of the first Hardware line in /proc/cpuinfo, and falls back
 * to Build.HARDWARE when there is no such line or the read fails.
 */
package effects

import android.os.Build
import java.io.File

val soc: String
    get() {
        val hardware = runCatching {
            val cpuinfoFile = File("/proc/cpuinfo")
            val lines = cpuinfoFile.readLines()
            lines.filter { it.startsWith("Hardware", ignoreCase = true) }.firstOrNull()?.substringAfterLast(' ')
        }.getOrNull()
        return hardware ?: Build.HARDWARE
    }
