/*
 * Receives the "audio.appwidget.action.change" broadcast and forwards widget updates or removals
 * to the AudioModeNotificationService given at construction. The extra.action_type value picks the
 * path: "updated" passes the source ComponentName and widget ids, "disabled" passes only the
 * component, and any other value is logged and ignored.
 */
package com.iqiyi.videoview.module.audiomode.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.iqiyi.videoview.module.audiomode.AudioModeNotificationService
import logging.DebugLog

/**
 * Widget 变化（更新/移除）的广播接收器
 */
class AudioAppWidgetChangeReceiver(
    private val service: AudioModeNotificationService
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent, or any other action, ends here without logging.
        if (context != null && intent != null && "audio.appwidget.action.change" == intent.action) {
            val actionType = intent.getStringExtra("extra.action_type")
            DebugLog.print(TAG, "Receive action: ", actionType)
            if (actionType != null) {
                // Unrecognized or missing action types have no effect beyond the log line above.
                when (actionType) {
                    "updated" -> updateWidgets(
                        context,
                        intent.getParcelableExtra<ComponentName>("sourceName"),
                        intent.getIntArrayExtra("appWidgetIds")
                    )

                    "disabled" -> removeWidget(
                        context,
                        intent.getParcelableExtra<ComponentName>("sourceName")
                    )
                }
            }
        }
    }

    private fun updateWidgets(
        context: Context,
        name: ComponentName?,
        appWidgetIds: IntArray?
    ) {
        // A missing sourceName drops the update; appWidgetIds may still be null and is passed on
        // unchanged.
        if (name != null) {
            service.onWidgetsUpdated(name, appWidgetIds)
        }
    }

    private fun removeWidget(
        context: Context,
        name: ComponentName?
    ) {
        if (name != null) {
            // A missing sourceName drops the removal, so the service is only told about named
            // widgets.
            service.onWidgetRemoved(name)
        }
    }

    companion object {
        private const val TAG = "AudioAppWidgetChangeReceiver"
    }
}
