/*
 * Base activity that closes itself when a local broadcast with the action "FINISH_SELF_BROADCAST"
 * arrives, and can show a timed tip popup. The receiver is registered in onCreate and removed in
 * onDestroy, so the broadcast reaches every live subclass instance. showTip posts the popup onto
 * the anchor's queue and schedules its removal 5000 ms later. showPopupAt records the activity's
 * simple class name in a shared string list, so later calls for that name return early.
 * popupWindow is the one piece of state shared by showPopupAt, dismissPopup and onPause.
 */
package com.velreren.video.child.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import broadcast.LocalBroadcast
import com.velreren.video.child.baseview.BaseNewActivity
import app.player.dialog.TextPopupWindow
import app.dialog4.SharedStringList
import app.util6.AppUtil
import app.ui.ClickThrottle

/**
 * Base activity that finishes itself on a local broadcast and can show a tip popup
 * once per activity class.
 */
open class BasicBaseActivity : BaseNewActivity() {
    
    /**
     * Holds the tip currently on screen. It is null when no tip is shown or after dismissPopup,
     * which lets showPopupAt tell whether one is already up.
     */
    private var popupWindow: TextPopupWindow? = null
    
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // An intent that is null or has no action is ignored.
            val action = intent?.action ?: return
            if ("FINISH_SELF_BROADCAST" == action) {
                finish()
            }
        }
    }

    protected fun openPrivacyProtect() {
        // ClickThrottle drops a rapid second tap, so the screen is not opened twice.
        if (ClickThrottle.isRapidClick()) return
        startActivityOf(PrivacyProtectActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerFinishReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterFinishReceiver()
    }

    override fun onPause() {
        super.onPause()
        // Pausing removes the tip so it does not outlive the visible screen. The delayed dismissal
        // then finds nothing to do.
        dismissPopup()
    }

    private fun dismissPopup() {
        popupWindow?.let {
            it.dismiss()
            // Clearing the field makes a second call a no-op, for example onPause followed by the
            // 5-second timer.
            popupWindow = null
        }
    }

    private fun registerFinishReceiver() {
        val filter = IntentFilter().apply { addAction("FINISH_SELF_BROADCAST") }
        LocalBroadcast.getInstance(context).registerReceiver(finishReceiver, filter)
    }

    private fun unregisterFinishReceiver() {
        try {
            LocalBroadcast.getInstance(context).unregisterReceiver(finishReceiver)
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from unregistering is printed rather than allowed to
            // escape onDestroy.
            e.printStackTrace()
        }
    }

    protected fun <T> startActivityOf(clazz: Class<T>) {
        startActivity(Intent(this, clazz))
    }

    protected fun showTip(anchor: View, hint: String) {
        if (AppUtil.isActivityGone(this)) return
        
        // the tip is shown only once per activity class
        val items = SharedStringList.INSTANCE.items
        // The name is added only once the popup has actually been shown, so a call whose posted
        // task never runs leaves the tip eligible next time.
        if (items.contains(javaClass.simpleName)) return

        // Showing is deferred to the anchor's message queue rather than done inline.
        anchor.post { showPopupAt(this, hint, anchor) }
        // The tip is removed after 5000 ms even if the user never touches it.
        anchor.postDelayed({ dismissPopupLater(this) }, 5000)
    }

    companion object {
        private fun showPopupAt(activity: BasicBaseActivity, hint: String, anchor: View) {
            if (activity.context == null) return
            
            activity.popupWindow?.let { 
                // This return leaves showPopupAt, not just the let block. A tip that is already
                // showing therefore blocks a second one and the class name is not added again.
                if (it.isShowing) return 
            }

            // The cast throws if the context is not an Activity.
            val ctx = activity.context as Activity
            val statics = activity.getBabelStatics3()
            activity.popupWindow = TextPopupWindow(ctx, 2131560283, statics).apply {
                bindText(2131362392, hint)
            }
            
            activity.popupWindow?.apply {
                setFocusable(false)
                setOutsideTouchable(false)
                setAnimationStyle(2131887054)
                showAtAnchor(anchor, Gravity.BOTTOM, 5)
            }

            SharedStringList.INSTANCE.items.add(activity.javaClass.simpleName)
        }

        private fun dismissPopupLater(activity: BasicBaseActivity) {
            activity.dismissPopup()
        }
    }
}
