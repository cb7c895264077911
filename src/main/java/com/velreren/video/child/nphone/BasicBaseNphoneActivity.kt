/*
 * Base screen for the phone pages: each instance registers a local receiver in onCreate and drops
 * it in onDestroy, so one "FINISH_SELF_BROADCAST" closes every open screen built on it. Accepting
 * the privacy dialog saves the agreement flag, turns protect mode off and calls relaunchApp, which
 * starts the transparent activity, broadcasts the finish action and queues a process kill. The
 * class also holds at most one tip popup in the popup field. showTipPopup creates it, and
 * dismissPopup clears it from onPause or from the five-second timer.
 */
package com.velreren.video.child.nphone

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

import app.globals.AppContext
import app.dialog5.BottomDialogBuilder
import app.dialog5.BottomDialogFragment
import app.dialog5.FragmentCallback
import app.dialog5.FragmentListener
import app.dialog5.SimpleAction
import broadcast.LocalBroadcast
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.view.FontTextView
import app.dialog4.SharedStringList
import kotlin.jvm.internal.Ref
import app.player.dialog.TextPopupWindow
import app.mode.PrefsStore
import app.util6.AdPingbackSender
import app.util6.AppUtil
import app.ui.ClickThrottle
import com.velreren.video.child.pingback.PingbackSender

open class BasicBaseNphoneActivity : BaseNewActivity() {
    private var popup: TextPopupWindow? = null

    /**
     * Only an intent whose action exactly matches the finish string closes the screen. A null
     * intent or any other action is ignored.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && "FINISH_SELF_BROADCAST" == intent.action) {
                finish()
            }
        }
    }

    // Opens the transparent activity, closes the other screens and then ends this process.
    private fun relaunchApp() {
        startActivity(Intent("com.velreren.video.child.nphone.TransparentNPhoneActivity"))
        LocalBroadcast.getInstance(this).sendBroadcast(Intent("FINISH_SELF_BROADCAST"))
        // The kill is posted to this thread's looper instead of being run at once. The activity
        // start and the finish broadcast are therefore issued first, and the process ends on a
        // later turn of the loop.
        Handler().post { killProcess() }
    }

    private fun registerFinishReceiver() {
        IntentFilter().apply {
            addAction("FINISH_SELF_BROADCAST")
            // The receiver is registered inside apply, so the filter it gets is the one just given
            // its single action.
            LocalBroadcast.getInstance(context).registerReceiver(finishReceiver, this)
        }
    }

    private fun unregisterFinishReceiver() {
        // An IllegalArgumentException from unregistering is caught and printed, so onDestroy still
        // completes.
        try {
            LocalBroadcast.getInstance(context).unregisterReceiver(finishReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * The close button needs the dialog it closes, but that dialog exists only after build
     * returns. The shared Ref is filled by the assignment after build, and this listener reads it
     * when tapped. If element is still null, the ?. call does nothing.
     */
    private class DismissListener(private val ref: Ref.ObjectRef<BottomDialogFragment>) : SimpleAction {
        override fun perform() {
            ref.element?.dismiss()
        }
    }

    /**
     * Declining only closes the dialog and writes no preference, so a later tap can open it again.
     */
    private class NegativeClickListener : FragmentListener {
        override fun onFragment(dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

    /**
     * Reading this Unit property builds the privacy dialog as a side effect. Each read creates a
     * new dialog from fresh strings and spans.
     */
    private val showPrivacyDialog: Unit
        get() {
            val message = getString(2131820877)
            val left = "《${getString(2131823696)}》"
            val right = "《${getString(2131823697)}》"
            val span = SpannableStringBuilder(message)

            // Each bracketed title is looked up in the message. A title that does not occur gives
            // -1, and its link is skipped, leaving that text plain.
            val leftIndex = message.indexOf(left)
            val rightIndex = message.indexOf(right)

            // Both link handlers share this one map, with "cross" set to "0".
            val params = mutableMapOf("cross" to "0")

            if (leftIndex != -1) {
                // The span covers the whole bracketed title, brackets included. For example, a
                // title found at index 10 with length 6 makes the range 10 to 16, with the end
                // excluded.
                span.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AdPingbackSender.openWebPage(
                            this@BasicBaseNphoneActivity,
                            "https://www.videoapp.example/common/loginProtocol.html",
                            "",
                            params
                        )
                    }

                    // Each link gets a fixed colour and loses the default underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#63AEF4")
                        ds.isUnderlineText = false
                    }
                }, leftIndex, leftIndex + left.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            if (rightIndex != -1) {
                // This link goes through openPrivacyPage, while the first one uses openWebPage.
                span.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AdPingbackSender.openPrivacyPage(
                            this@BasicBaseNphoneActivity,
                            "https://www.videoapp.example/common/kids/cartoon_privateh.html",
                            "",
                            params
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#63AEF4")
                        ds.isUnderlineText = false
                    }
                }, rightIndex, rightIndex + right.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val textView = FontTextView(this).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                text = span
                // The clickable spans respond to taps only because of this movement method.
                movementMethod = LinkMovementMethod.getInstance()
                setTextColor(Color.parseColor("#666666"))
                // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX and is
                // not scaled a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().resources.getDimension(2131165488))
            }

            val dialogRef = Ref.ObjectRef<BottomDialogFragment>()
            val builder = BottomDialogBuilder(this, supportFragmentManager)

            // Back, touch outside and outside clicks are all disabled. Only the close, decline or
            // accept buttons end the dialog.
            dialogRef.element = builder.setTitle(getString(2131820885))
                .setCustomView(textView)
                .setShowCloseButton(true, DismissListener(dialogRef))
                .setSecondaryButton("不同意", Color.parseColor("#F8F8F8"), NegativeClickListener())
                .setPrimaryButton("同意并继续", Color.parseColor("#01D059"), object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        // The flag and protect mode are set before relaunchApp, because the
                        // process is killed soon after. The pingback on the next line still runs,
                        // since relaunchApp only queues the kill.
                        PrefsStore.put(AppContext.getContext(), "AGREE_ENTER_FULL_FUNC", true)
                        AppUtil.setProtectMode(false)
                        relaunchApp()
                        PingbackSender.send("dhw_element", "dhw_privacy", "dhw_ok")
                    }
                })
                .setCancelable(false)
                .setCancelableOnTouchOutside(false)
                .setOutsideClickable(false)
                .setDismissOnOutsideClick(false)
                .build()

        }

    protected fun showPrivacyDialogIfNeeded() {
        // Taps that ClickThrottle reports as rapid are dropped, so a quick double tap does not
        // build two dialogs.
        if (!ClickThrottle.isRapidClick()) {
            showPrivacyDialog
        }
    }

    companion object {
        private fun killProcess() {
            Process.killProcess(Process.myPid())
        }

        /**
         * The method returns without showing anything when the host has no context or a popup is
         * already showing. This keeps the single popup field accurate.
         */
        private fun showPopupWindow(host: BasicBaseNphoneActivity, title: String?, anchor: View) {
            val ctx = host.context ?: return
            if (host.popup?.isShowing == true) return

            // The context must be an Activity, because it is cast before the popup is built.
            val storage = TextPopupWindow(ctx as Activity, 2131560284, host.babelStatics3)
            host.popup = storage

            storage.bindText(2131362392, title)
            storage.isFocusable = false
            storage.setOutsideTouchable(false)
            storage.animationStyle = 2131887054
            storage.showAtAnchor(anchor, Gravity.TOP, 17)

            // The class's simple name is recorded after showing, so showTipPopup skips this screen
            // class from then on.
            SharedStringList.INSTANCE.items.add(host.javaClass.simpleName)
        }

        private fun dismissPopupDelayed(host: BasicBaseNphoneActivity) {
            // This dismisses at once. The five-second wait comes from postDelayed in showTipPopup.
            host.dismissPopup()
        }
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
        // The popup is closed on pause so it does not stay up over a screen that is no longer in
        // front.
        dismissPopup()
    }

    protected fun dismissPopup() {
        // Setting the field to null lets showPopupWindow create a new popup next time.
        popup?.let {
            it.dismiss()
            popup = null
        }
    }

    // Shown once per screen class, hidden again after five seconds.
    protected fun showTipPopup(anchor: View, message: String) {
        if (AppUtil.isActivityGone(this)) return
        if (SharedStringList.INSTANCE.items.contains(javaClass.simpleName)) return

        // Showing is posted to the anchor's queue, and the five-second dismissal is scheduled at
        // the same moment. The dismissal runs even if showPopupWindow returned early.
        anchor.post { showPopupWindow(this, message, anchor) }
        anchor.postDelayed({ dismissPopupDelayed(this) }, 5000L)
    }
}
