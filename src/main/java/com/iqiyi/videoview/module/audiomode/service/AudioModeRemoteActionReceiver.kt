/*
 * Handles widget clicks during background playback: for the "audio.mode.receiver" action it
 * reports the click to WidgetPingback, then posts the action type string to the work handler as
 * message 560 to be acted on there. Intents without a non-empty actionType extra are dropped
 * before logging or reporting.
 */
package com.iqiyi.videoview.module.audiomode.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import logging.DebugLog
import app.player11.WidgetPingback

/**
 * 后台播放时，Widget View点击后的广播接收器
 */
class AudioModeRemoteActionReceiver(private val workHandler: Handler) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && MODE_RECEIVER_ACTION == intent.action) {
            val actionType = intent.getStringExtra(PARAM_KEY_ACTION_TYPE)
            if (actionType != null && actionType.isNotEmpty()) {
                val sourceName = intent.getStringExtra(PARAM_KEY_SOURCE_NAME)
                // Example: a missing or empty sourceName is reported as "unspecified", so the
                // pingback always gets a source.
                val from = if (sourceName != null && sourceName.isNotEmpty()) sourceName else "unspecified"
                DebugLog.print(TAG, "Audio remote view clicked from (", from, ": action_type is ", actionType)
                WidgetPingback.reportWidgetClick(from, actionType)
                // The handler must read msg.obj as the actionType String.
                val msg: Message = workHandler.obtainMessage(MSG_NOTIFY_ACTION)
                msg.obj = actionType
                workHandler.sendMessage(msg)
            }
        }
    }

    companion object {
        private const val TAG = "AudioModeRemoteActionReceiver"
        private const val MODE_RECEIVER_ACTION = "audio.mode.receiver"
        private const val PARAM_KEY_ACTION_TYPE = "actionType"
        private const val PARAM_KEY_SOURCE_NAME = "sourceName"
        /**
         * Message code the work handler must match to receive the click action.
         */
        private const val MSG_NOTIFY_ACTION = 560
    }
}
