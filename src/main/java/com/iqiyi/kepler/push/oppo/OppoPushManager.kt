/*
 * Sets up the OP_PUSH push type as a singleton broadcast sender. init stores an app key and
 * secret. startWork needs both to be non-blank; it first creates an Android notification channel
 * group and channel, then passes the context, the credentials and an OppoPushCallback to v5.aux.d.
 * stopWork calls v5.aux.e. The callback only logs its events, except registration: a non-null
 * register id is broadcast to the app as the OP_PUSH token.
 */
package com.iqiyi.kepler.push.oppo

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import push.log.PushLogger

import com.iqiyi.pushservice.PushType

import app.push.PushBroadcastSender

import broadcast.PushBroadcast

object OppoPushManager : PushBroadcastSender() {

    override val pushType = PushType.OP_PUSH

    private val tag = "OppoPushManager"

    /**
     * Written by init and read by startWork. It stays null until init runs, so calling startWork
     * first ends at the parameter check.
     */
    private var appKey: String? = null

    private var appSecret: String? = null

    override fun getTag(): String = tag

    // Only whether the credentials are present is logged.
    @JvmStatic
    fun init(appKey: String?, appSecret: String?) {
        this.appKey = appKey
        this.appSecret = appSecret
        PushLogger.debug(
            tag, "init, k: " +
                ((!appKey.isNullOrBlank()).toString()) +
                ", s: " + ((!appSecret.isNullOrBlank()).toString())
        )
    }

    override fun startWork(context: Context) {
        PushLogger.debug(tag, "startWork")
        // Local copies let the null-or-blank check smart-cast them to non-null String for the call
        // below, which the mutable properties would not allow.
        val k = appKey
        val s = appSecret
        // Missing credentials stop here, so no channels are created and v5.aux.d is not called;
        // for example, init("key", "  ") leaves a blank secret and ends at this return.
        if (k.isNullOrBlank() || s.isNullOrBlank()) {
            PushLogger.debug(tag, "startWork, param error")
            return
        }

        // A failure while creating channels is caught and logged, so v5.aux.d below still runs.
        try {
            // The safe cast gives null if the service is not a NotificationManager, and channel
            // creation is then skipped.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.let {
                createNotificationChannels(notificationManager = it)
            }
        } catch (t: Throwable) {
            PushLogger.error(tag, "startWork, createChannel error: $t")
        }

        v5.aux.d(context, k, s, OppoPushCallback(context))
    }

    override fun stopWork() {
        PushLogger.debug(tag, "stopWork")
        v5.aux.e()
    }

    private fun createNotificationChannels(notificationManager: NotificationManager) {
        // Notification channels exist only from API 26 (Android O), so older devices skip channel
        // setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        createNotificationChannel(
            notificationManager = notificationManager,
            channelId = "pushChannelNormalId",
            channelNormalName = "常规推送",
            pushChannelGroupId = "pushChannelGroupId",
            pushChannelGroupName = "推送消息"
        )
    }

    private fun createNotificationChannel(
        notificationManager: NotificationManager,
        channelId: String,
        channelNormalName: String,
        pushChannelGroupId: String,
        pushChannelGroupName: String
    ) {
        // Checked again so this method is guarded on its own, not only when reached through
        // createNotificationChannels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // The group is created before the channel so the channel can be assigned to it by id.
        val channelGroup = NotificationChannelGroup(pushChannelGroupId, pushChannelGroupName)
        notificationManager.createNotificationChannelGroup(channelGroup)
        val channel = NotificationChannel(
            channelId,
            channelNormalName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.group = pushChannelGroupId
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * A new callback is built on each startWork call with that call's context, which sendToken
     * uses for the broadcast.
     */
    private class OppoPushCallback(private val context: Context) : w5.aux {

        private val tag = "OppoPushCallback"

        private fun sendToken(context: Context, token: String) {
            PushLogger.debug(tag, "oppo sendToken: $token")
            PushBroadcast.send(context, "com.iqiyi.pushsdk.TOKEN_MSG", token, PushType.OP_PUSH)
        }

        // Error callback.
        override fun a(errorCode: Int, message: String?, info: String?, extra: String?) {
            PushLogger.debug(tag, "onError: $errorCode, $message, $info, $extra")
        }

        // Notification status callback.
        override fun c(responseCode: Int, status: Int) {
            PushLogger.debug(tag, "onGetNotificationStatus: $responseCode, $status")
        }

        // Push status callback.
        override fun d(responseCode: Int, status: Int) {
            PushLogger.debug(tag, "onGetPushStatus: $responseCode, $status")
        }

        // Registration callback; the register id is passed on as the token.
        override fun b(responseCode: Int, registerId: String?, info: String?, extra: String?) {
            PushLogger.debug(tag, "onRegister: $responseCode, $registerId, $info, $extra")
            // A null id sends nothing; any non-null id, even an empty one, is broadcast.
            if (registerId == null) {
                PushLogger.warn(tag, "onRegister: registerID is null")
                return
            }
            sendToken(context, registerId)
        }

        // Push time callback.
        override fun e(responseCode: Int, pushTime: String) {
            PushLogger.debug(tag, "onSetPushTime: $responseCode, $pushTime")
        }

        // Unregistration callback.
        override fun f(responseCode: Int, info: String?, extra: String?) {
            PushLogger.debug(tag, "onUnRegister: $responseCode, $info, $extra")
        }
    }
}
