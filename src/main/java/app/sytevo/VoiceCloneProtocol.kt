/*
 * Gates the AI voice clone page behind a login lock and a one-time agreement. verifyFenbeMexThen
 * asks LoginGate first; once the lock passes, proceedOrShowDialog opens the page at once if the
 * agreed flag is stored, or else shows a dialog with a checkbox, a policy link and cancel and
 * agree buttons. Agreeing with the box ticked stores the flag and opens the page. onSuccess runs
 * on lock close, on cancel, or when there is no FragmentActivity, but not when the page opens.
 */
package app.sytevo

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.account2.LockListener
import app.account2.LoginGate
import app.dialog5.CenterDialogBuilder
import app.dialog5.FragmentCallback
import app.dialog5.FragmentListener
import app.ktv.entry.KtvRecordEntryHelper
import logging.Logger2
import app.mode.PrefsStore
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.AdPingbackSender
import app.util6.DeviceUtils2
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

/**
 * AI 音色克隆协议（弹窗 + 复选框）
 */
object VoiceCloneProtocol {

    /**
     * 验证家长锁
     */
    @JvmStatic
    fun verifyFenbeMexThen(
        activity: Activity,
        babelStatics: BabelStatics?,
        rpage: String? = null,
        onSuccess: Runnable? = null
    ) {
        // A passed lock goes on to the agreement check. A closed lock only runs onSuccess, which
        // makes that runnable the exit path.
        LoginGate.requireLogin(activity, babelStatics, object : LockListener {
            override fun doSuccess() {
                Logger2.info(TAG, "fenbeMex passed")
                proceedOrShowDialog(activity, babelStatics, rpage, onSuccess)
            }

            override fun doClose() {
                Logger2.info(TAG, "fenbeMex closed/cancelled")
                onSuccess?.run()
            }
        })
    }

    /**
     * Does nothing when the params carry no margins; assigning them back makes the view request a
     * new layout.
     */
    private fun setTopMargin(view: View, topMarginPx: Int) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.topMargin = topMarginPx
        view.layoutParams = lp
    }

    private fun applyLayoutForMode(activity: Activity, contentView: View) {
        // On other screens the sizes from the layout XML are kept.
        if (!DeviceUtils2.isLargeScreen()) return

        // title: line spacing + paddings + font size
        contentView.findViewById<FontTextView?>(R.id.tv_title)?.let { tvTitle ->
            tvTitle.setLineSpacing(activity.resources.getDimension(R.dimen.title_line_spacing_large), 1f)
            tvTitle.setPadding(
                tvTitle.paddingLeft,
                activity.resources.getDimensionPixelSize(R.dimen.title_padding_top_large),
                tvTitle.paddingRight,
                tvTitle.paddingBottom
            )
            // getDimension already returns pixels, so PX units avoid scaling the size twice.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(R.dimen.title_text_size_large))
        }

        // v_space: top margin
        contentView.findViewById<View?>(R.id.v_space)?.let { spaceView ->
            setTopMargin(spaceView, activity.resources.getDimensionPixelSize(R.dimen.content_spacing))
        }

        // ll_container: padding
        contentView.findViewById<LinearLayout?>(R.id.ll_container)?.let { container ->
            container.setPadding(
                activity.resources.getDimensionPixelSize(R.dimen.agree_text_size_large),
                container.paddingTop,
                activity.resources.getDimensionPixelSize(R.dimen.close_icon_height_large),
                container.paddingBottom
            )
        }
        // cb_agree: drawable padding + icon size
        contentView.findViewById<CheckBox?>(R.id.cb_agree)?.let { cb ->
            cb.compoundDrawablePadding = activity.resources.getDimensionPixelSize(R.dimen.checkbox_drawable_padding)
            // Index 0 is the left drawable. setCompoundDrawables uses the drawable's current
            // bounds, so they are set here first. A checkbox with no left drawable is left as it
            // is.
            val icon = cb.compoundDrawables[0]
            if (icon != null) {
                val iconSize = activity.resources.getDimensionPixelSize(R.dimen.checkbox_icon_size)
                icon.setBounds(0, 0, iconSize, iconSize)
                cb.setCompoundDrawables(icon, null, null, null)
            }
        }

        // tv_agree: font size
        contentView.findViewById<FontTextView?>(R.id.tv_agree)?.let { tvAgree ->
            tvAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(R.dimen.agree_text_size_large))
        }
    }

    private fun setButtonEnabled(button: FontTextView?, enabled: Boolean) {
        // A null button, which is what comes back before the dialog view exists, is ignored.
        if (button == null) return
        button.isEnabled = enabled
        button.setBackgroundResource(if (enabled) R.drawable.btn_enabled_bg else R.drawable.btn_disabled_bg)
    }

    // ==================== 私有方法 ====================

    private fun hasAgreed(activity: Activity): Boolean {
        // With nothing stored, the default false applies, so the first call shows the dialog.
        return PrefsStore.getBoolean(activity, PREF_AGREED, false)
    }

    private fun saveAgreement(activity: Activity) {
        PrefsStore.put(activity, PREF_AGREED, true)
    }

    private fun openTarget(activity: Activity, rpage: String?) {
        KtvRecordEntryHelper.startAiVoiceClonePage(activity, rpage)
    }

    private fun proceedOrShowDialog(
        activity: Activity,
        babelStatics: BabelStatics?,
        rpage: String?,
        onSuccess: Runnable?
    ) {
        if (hasAgreed(activity)) {
            openTarget(activity, rpage)
        } else {
            showAgreementDialog(activity, babelStatics, rpage, onSuccess)
        }
    }

    private fun applyClickableAgreement(activity: Activity, tvAgreement: FontTextView) {
        val agreementPrefix = activity.getString(R.string.ai_creation_voice_clone_agree_prefix)
        val policyText = activity.getString(R.string.ai_creation_voice_clone_agree_policy)
        val fullText = agreementPrefix + policyText

        val spannable = SpannableStringBuilder(fullText)
        // The span covers only the policy part. For example, a 5-char prefix plus 4-char policy
        // text gives a span from 5 to 9, and the prefix stays plain.
        spannable.setSpan(
            PrivacyPolicySpan(activity),
            agreementPrefix.length,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvAgreement.text = spannable
        // LinkMovementMethod routes taps to the ClickableSpan; without it the text would be styled
        // but not clickable.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showAgreementDialog(
        activity: Activity,
        babelStatics: BabelStatics?,
        rpage: String?,
        onSuccess: Runnable?
    ) {
        // The dialog needs supportFragmentManager, so any other activity is treated as a cancel:
        // onSuccess runs and the page stays closed.
        if (activity !is FragmentActivity) {
            Logger2.warn(TAG, "activity is not FragmentActivity, skip dialog")
            onSuccess?.run()
            return
        }
        val fm = activity.supportFragmentManager

        val contentView = LayoutInflater.from(activity).inflate(
            R.layout.dialog_voice_clone_protocol,
            null
        )
        applyLayoutForMode(activity, contentView)
        // All four ids must be in the layout, or !! throws.
        val ivClose: View = contentView.findViewById<View>(R.id.iv_close)!!
        applyIconSize(activity, ivClose as ImageView)
        val cbAgree = contentView.findViewById<CheckBox>(R.id.cb_agree)!!
        val vSpace = contentView.findViewById<View>(R.id.v_space)!!
        val tvAgree = contentView.findViewById<FontTextView>(R.id.tv_agree)!!

        // A one-slot array works as a mutable holder. The refresh function and AgreeClickListener
        // are created before the dialog exists and read it from here once it is stored after
        // show().
        val dialogRef = arrayOfNulls<DialogFragment?>(1)
        applyClickableAgreement(activity, tvAgree)

        vSpace.visibility = View.VISIBLE

        // Looks up the primary button again on each call, because it only exists once the dialog
        // view is built.
        fun refreshButtonState() {
            setButtonEnabled(findDialogTextView(dialogRef[0]), cbAgree.isChecked)
        }

        cbAgree.setOnCheckedChangeListener { _, isChecked ->
            refreshButtonState()
            // Each toggle updates the button and sends a check_on or check_off event for
            // service_terms.
            if (isChecked) {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        babelStatics,
                        "service_terms",
                        "check_on"
                    )
                )
            } else {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        babelStatics,
                        "service_terms",
                        "check_off"
                    )
                )
            }
        }

        // The primary button starts with the disabled background to match the unticked checkbox.
        val dialog = CenterDialogBuilder(fm)
            .setShowCloseButton(false)
            .setContentView(contentView)
            .setContentBottomMargin(activity.resources.getDimensionPixelSize(R.dimen.dialog_content_margin_bottom))
            .setButtonContainerPadding(
                activity.resources.getDimensionPixelSize(R.dimen.content_spacing),
                activity.resources.getDimensionPixelSize(R.dimen.dialog_button_padding)
            )
            .setSecondaryButtonStyled(
                activity.getString(R.string.ai_creation_voice_clone_dialog_cancel),
                ButtonStyle.SECONDARY,
                CancelClickListener(babelStatics, onSuccess))
            .setPrimaryButtonStyled(
                activity.getString(R.string.ai_creation_voice_clone_dialog_agree),
                ButtonStyle.PRIMARY,
                AgreeClickListener(cbAgree, babelStatics, activity, rpage, dialogRef))
            .setPrimaryButtonBackground(R.drawable.btn_disabled_bg)
            .setTag(TAG)
            .show()

        dialogRef[0] = dialog

        // Runs the pending show transaction now so the dialog view may already exist for the
        // refresh below; any exception from it is swallowed.
        runCatching { fm.executePendingTransactions() }

        // The refresh is repeated on later message-loop turns because the button may not exist yet
        // right after show; calling it again just sets the same state.
        refreshButtonState()

        // 布局完成后
        contentView.post { refreshButtonState() }
        dialog.view?.post { refreshButtonState() }
        dialog.dialog?.window?.decorView?.post { refreshButtonState() }

        PingbackHelper.sendBlock(babelStatics, "service_terms")
    }

    private class PrivacyPolicySpan(private val activity: Activity) : ClickableSpan() {
        override fun onClick(widget: View) {
            AdPingbackSender.openWebPage(activity, PRIVACY_POLICY_URL, "", null)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The policy link is drawn in a fixed colour with no underline.
            ds.color = Color.parseColor("#01D059")
            ds.isUnderlineText = false
        }
    }

    private class CancelClickListener(
        private val babelStatics: BabelStatics?,
        private val onSuccess: Runnable?
    ) : FragmentListener {
        /**
         * Cancel sends its event, dismisses the dialog and runs onSuccess, the same exit path as a
         * closed lock.
         */
        override fun onFragment(dialog: DialogFragment) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics,
                    "service_terms",
                    "cancel"
                )
            )
            dialog.dismiss()
            onSuccess?.run()
        }
    }

    private class AgreeClickListener(
        private val cbAgree: CheckBox,
        private val babelStatics: BabelStatics?,
        private val activity: Activity,
        private val rpage: String?,
        private val dialogRef: Array<DialogFragment?>
    ) : FragmentCallback {
        override fun call(dialog: DialogFragment) {
            // With the box unticked, a tap only re-syncs the button state and leaves the dialog
            // open.
            if (!cbAgree.isChecked) {
                setButtonEnabled(findDialogTextView(dialogRef[0]), cbAgree.isChecked)
                return
            }
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics,
                    "service_terms",
                    "agree"
                )
            )
            // The flag is saved before the page opens, so later calls skip the dialog.
            saveAgreement(activity)
            dialog.dismiss()
            openTarget(activity, rpage)
        }
    }

    private fun applyIconSize(activity: Activity, ivClose: ImageView) {
        val iconWidthPx = activity.resources.getDimensionPixelSize(
            if (DeviceUtils2.isLargeScreen()) R.dimen.close_icon_width_large else R.dimen.close_icon_width
        )
        val iconHeightPx = activity.resources.getDimensionPixelSize(
            if (DeviceUtils2.isLargeScreen()) R.dimen.close_icon_height_large else R.dimen.close_icon_height
        )
        // Reuses the existing params or creates new ones; width and height are overwritten either
        // way, with the large-screen sizes when isLargeScreen() is true.
        val iconLp = (ivClose.layoutParams ?: ViewGroup.LayoutParams(iconWidthPx, iconHeightPx)).apply {
            width = iconWidthPx
            height = iconHeightPx
        }
        ivClose.layoutParams = iconLp
    }

    private fun findDialogTextView(dialogFragment: DialogFragment?): FontTextView? {
        // Searches the fragment's view first and then the dialog window. It returns null when the
        // fragment, its dialog or btn_primary is missing.
        dialogFragment?.view?.findViewById<FontTextView?>(R.id.btn_primary)?.let { return it }

        val dialog = dialogFragment?.dialog ?: return null
        val viewById: View? = dialog.findViewById(R.id.btn_primary)
        return viewById as FontTextView?
    }

    private const val TAG = "VoiceCloneProtocolDlg"
    private const val PREF_AGREED = "ai_creation_voice_clone_protocol_agreed"
    private const val PRIVACY_POLICY_URL =
        "https://privacy.example/ai_creation_privacy_policy.html"
}
