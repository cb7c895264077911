/*
 * Provides an activity that sets no content view, turns an incoming notification-click intent into
 * a push broadcast and finishes at once. Both onCreate and onNewIntent run handleIntent and then
 * finish. handleIntent checks canNavigate, reads the PUSH_MSG_EXTRA string through getPushMsg and
 * transformPushMsg, and sends it with the subclass's pushType. Subclasses set pushType and may
 * override the tag, the navigation check and how the message is read or reshaped.
 */
package com.iqiyi.kepler.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.monitor.PageTraceHooks

import push.log.PushLogger

import com.iqiyi.pushservice.PushType

import java.net.URISyntaxException

import org.json.JSONException

import broadcast.PushBroadcast

abstract class BaseTransferActivity : Activity() {

    protected open fun getTag(): String = "BaseTransferActivity"

    protected open fun canNavigate(): Boolean = true

    abstract val pushType: PushType

    @Throws(URISyntaxException::class, JSONException::class)
    protected open fun getPushMsg(fromIntent: Intent): String {
        // The intent goes through its URI form only to log the action; the extra is read from
        // fromIntent itself.
        val intent = Intent.parseUri(fromIntent.toUri(Intent.URI_INTENT_SCHEME), Intent.URI_INTENT_SCHEME)
        PushLogger.debug(getTag(), "handleIntent intent: ", intent.action)
        // A missing extra throws here. handleIntent catches it, so nothing is broadcast, but the
        // activity still finishes.
        val extras = fromIntent.getStringExtra("PUSH_MSG_EXTRA")
            ?: throw IllegalStateException("extras is null")
        PushLogger.debug(getTag(), "handleIntent extra: ", extras)
        return transformPushMsg(extras)
    }

    @Throws(JSONException::class)
    protected open fun transformPushMsg(pushMsg: String): String {
        return pushMsg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PageTraceHooks.onPageCreated(this)
        super.onCreate(savedInstanceState)
        PushLogger.debug(getTag(), "onCreate, intent: ${intent}")
        val fromIntent = intent
        handleIntent(fromIntent)
        // Finishing right after handling means each launch handles its intent once, and the
        // activity closes whether or not a broadcast was sent.
        finish()
    }

    // Broadcasts the push message carried by the intent as a notification click.
    private fun handleIntent(fromIntent: Intent) {
        // When canNavigate returns false nothing is broadcast, but the callers still finish the
        // activity.
        if (!canNavigate()) {
            PushLogger.debug(getTag(), "canNavigate is false")
            return
        }
        try {
            val pushMsg = getPushMsg(fromIntent = fromIntent)
            PushBroadcast.send(
                this,
                "com.iqiyi.pushsdk.PUSH_MSG.notification_click",
                pushMsg,
                pushType
            )
        } catch (t: Throwable) {
            PushLogger.error(getTag(), "handleIntent error", t)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        PushLogger.debug(getTag(), "onNewIntent, intent: $intent")
        handleIntent(intent)
        finish()
    }

    override fun onDestroy() {
        PushLogger.debug(getTag(), "onDestroy")
        super.onDestroy()
    }

    override fun onPause() {
        PushLogger.debug(getTag(), "onPause")
        super.onPause()
        PageTraceHooks.onPageResumed(this)
    }

    override fun onResume() {
        PageTraceHooks.onPageStarted(this)
        PushLogger.debug(getTag(), "onResume")
        super.onResume()
        PageTraceHooks.onPageDestroyed(this)
    }
}
