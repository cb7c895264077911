/*
 * Turns a broadcast with the debug capture action into one call on DebugMiraRenManager, chosen by
 * which extra the intent carries. Commands are tried in a fixed order, so an intent with several
 * extras runs only the first one that matches. Any exception is logged by its message instead of
 * escaping the receiver.
 */
package com.velreren.video.child.debug.miraren

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.Logger2
import app.netutil.DebugMiraRenManager

class DebugNetworkCaptureCommandReceiver : BroadcastReceiver() {

    // Handles the debug capture commands: clear, status, mark and enable.
    override fun onReceive(context: Context?, intent: Intent?) {
        // Intents with any other action, or with no action, are ignored without logging.
        if (intent == null || intent.action != ACTION_DEBUG_NETWORK_CAPTURE) return

        try {
            // Order decides: clear beats status, status beats mark, and mark beats enable. For
            // example, clear=true plus mark runs only the reset. clear and status count only when
            // true, while mark and enable count as soon as the extra exists, whatever its value.
            when {
                intent.getBooleanExtra("clear", false) -> {
                    DebugMiraRenManager.resetSession()
                    Logger2.info(TAG, "broadcast clear")
                }
                intent.getBooleanExtra("status", false) -> {
                    DebugMiraRenManager.logStatus()
                }
                intent.hasExtra("mark") -> {
                    // A label extra wins over the mark value. If mark holds a non-string value and
                    // no label is given, the marker label is null.
                    val label = intent.getStringExtra("label") ?: intent.getStringExtra("mark")
                    DebugMiraRenManager.addMarker(label)
                    Logger2.debug(TAG, "broadcast mark=", label)
                }
                intent.hasExtra("enable") -> {
                    val enable = intent.getBooleanExtra("enable", false)
                    val session = intent.getStringExtra("session")
                    val reset = intent.getBooleanExtra("reset", false)
                    // The callback gets whether the change was allowed, and only logs it together
                    // with the request values.
                    DebugMiraRenManager.setCaptureEnabled(
                        enable,
                        session,
                        reset
                    ) { allowed ->
                        logEnableBroadcast(enable, session, reset, allowed)
                    }
                }
                else -> Logger2.warn(TAG, "unknown command")
            }
        } catch (th: Throwable) {
            Logger2.error(TAG, "onReceive fail: ", th.message)
        }
    }

    private fun logEnableBroadcast(
        enable: Boolean,
        session: String?,
        reset: Boolean,
        allowed: Boolean
    ) {
        Logger2.debug(TAG, "broadcast enable=", enable.toString(), " session=", session, " reset=", reset.toString(), " allowed=", allowed.toString())
    }

    companion object {
        private const val TAG = "DebugMiraRenReceiver"
        private const val ACTION_DEBUG_NETWORK_CAPTURE = "com.velreren.video.child.DEBUG_NETWORK_CAPTURE"
    }
}
