/*
 * Process-wide click gate shared by every debounced listener.
 */
package com.ss.android.melrevan.views

internal class DebounceGate {
    companion object {
        // 点击防抖开关，点击后关闭，延迟执行resetTask重新打开
        var enabled: Boolean = true
        val resetTask = Runnable { enabled = true }
    }
}
