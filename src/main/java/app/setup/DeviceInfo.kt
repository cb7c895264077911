/*
 * Reads device identity: modelName is Build.MODEL without whitespace and uppercased, and hardware
 * prefers the CPU name from /proc/cpuinfo.
 */
package app.setup

import android.os.Build
import java.io.File
import java.util.Locale

/**
 * 当前机型，去除空格。
 */
val modelName: String
    get() = Build.MODEL.filterNot { it.isWhitespace() }.uppercase(Locale.getDefault())

/**
 * cpu 信息。
 */
val hardware: String
    get() {
        // A read failure or no matching line falls back to Build.HARDWARE.
        return runCatching {
            // 取第一条含 Hardware 的行中最后一个空格之后的内容
            File("/proc/cpuinfo")
                .readLines()
                .filter { it.contains("Hardware", true) }
                .firstOrNull()
                ?.substringAfterLast(' ')
        }.getOrNull() ?: Build.HARDWARE
    }
