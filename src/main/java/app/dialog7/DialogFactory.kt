/*
 * Builds and shows the app's modal dialogs from one object of static entry points, most of which
 * chain CenterDialogBuilder or ImageCenterDialogBuilder calls for title, message or an inflated
 * content view, styled buttons and listeners, then call show() and return the fragment. Most
 * button callbacks dismiss the dialog first and then run the caller's Runnable or lambda, so
 * caller code runs after the close request. The AI generating dialog shares state with
 * stopProgressAnimation and completeProgressAnimation through the progress bar's view tag keyed by
 * R.id.progressBar, which holds the running ObjectAnimator; that bar works on a 0 to 1000 scale.
 * The download-progress helpers only forward to a VideoDownloadProgressDialog and do nothing for a
 * null fragment or any other type.
 */
package app.dialog7

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.globals.AppContext

import app.dialog5.CenterDialogBuilder
import app.dialog5.CenterDialogFragment
import app.dialog5.DismissListener
import app.dialog5.FragmentCallback
import app.dialog5.FragmentListener
import app.dialog5.ImageCenterDialogBuilder
import app.dialog5.ImgCenterDialogFragment
import app.dialog5.SimpleAction

import app.pingback3.PingbackHelper

import app.resources6.DrawableResourceIds

import app.resources7.ResourceIdTable
import app.resources7.ResourceIds
import com.velreren.video.child.R

import app.util6.AdPingbackSender
import app.util6.DeviceUtils2

import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.customdialog.ImageTipsStyle
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.WebPAnimImageView

import kotlin.math.ceil

/**
 * 应用级弹窗工厂。
 */
object DialogFactory {

    /**
     * Two pingbacks are sent as soon as the dialog is built, before show() runs; a third is sent
     * only when the primary button is tapped.
     */
    @JvmStatic
    fun showRankExplanationDialog(
        fragmentManager: FragmentManager,
        context: Context,
        content: String
    ): CenterDialogFragment {
        // Cases: large screen uses rank_dialog_width_large; other screens use rank_dialog_width
        // while CartoonConstants.phone_rebuild is false; with phone_rebuild true the value is 0,
        // and that 0 is still passed to setMaxWidth.
        val margin = when {
            DeviceUtils2.isLargeScreen() ->
                context.resources.getDimensionPixelSize(R.dimen.rank_dialog_width_large)
            !DeviceUtils2.isLargeScreen() && !CartoonConstants.phone_rebuild ->
                context.resources.getDimensionPixelSize(R.dimen.rank_dialog_width)
            else -> 0
        }
        // Chosen by the same three cases as the width, and a 0 result is likewise passed on to
        // setMaxScrollHeight.
        val contentHeight = when {
            DeviceUtils2.isLargeScreen() ->
                context.resources.getDimensionPixelSize(R.dimen.rank_dialog_scroll_height_large)
            !DeviceUtils2.isLargeScreen() && !CartoonConstants.phone_rebuild ->
                context.resources.getDimensionPixelSize(R.dimen.rank_dialog_scroll_height)
            else -> 0
        }
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                BabelStatics().setRseat("hot"),
                "details_button",
                "details"
            )
        )
        PingbackHelper.sendBlock(BabelStatics().setRseat("hot"), "details")
        return CenterDialogBuilder(fragmentManager)
            .setTitle("奇巴布榜单说明")
            .setShowCloseButton(false)
            .setMessage(content)
            .setMaxWidth(margin)
            .setMaxScrollHeight(contentHeight)
            .setPrimaryButtonStyled("我知道了", ButtonStyle.PRIMARY, object : FragmentCallback {
                // The tap pingback is sent before dismiss(), built from a fresh BabelStatics on
                // each tap.
                override fun call(dialog: DialogFragment) {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(
                            BabelStatics().setRseat("hot"),
                            "details",
                            "ok"
                        )
                    )
                    dialog.dismiss()
                }
            })
            .setTag("RankExplanationDialog")
            .show()
    }

    /**
     * Title and both button labels come from string resources, and the message is buildPrivacyText
     * output, so its two policy phrases arrive as clickable spans.
     */
    @JvmStatic
    fun showSecondPrivacyConfirmDialog(
        fragmentManager: FragmentManager,
        context: Context,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): CenterDialogFragment {
        val title = context.getString(R.string.second_privacy_title)
        // Passed to setMessage as a CharSequence so the spans set by buildPrivacyText are kept.
        val message = buildPrivacyText(context)
        val confirm = context.getString(R.string.second_privacy_confirm)
        val cancel = context.getString(R.string.second_privacy_cancel)
        return CenterDialogBuilder(fragmentManager)
            .setTitle(title)
            .setShowCloseButton(false)
            .setShowContentArea(true)
            .setMessage(message)
            .setButtonWeights(2f, 1f)
            .setPrimaryButtonStyled(confirm, ButtonStyle.PRIMARY, object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    dialog.dismiss()
                    // onConfirm runs only after dismiss() has been called on this dialog.
                    onConfirm.run()
                }
            })
            .setSecondaryButtonStyled(cancel, ButtonStyle.SECONDARY, object : FragmentListener {
                override fun onFragment(dialog: DialogFragment) {
                    dialog.dismiss()
                    // onCancel may be null; the cancel button still dismisses the dialog in that
                    // case.
                    onCancel?.run()
                }
            })
            .setTag("SecondPrivacyConfirmDialog")
            .show()
    }

    /**
     * Privacy notice with the caller's message (its policy links stay tappable); the confirm and
     * cancel buttons close the dialog first and then run the caller's action.
     */
    @JvmStatic
    fun showPrivacyConfirm(
        fragmentManager: FragmentManager,
        context: Context,
        message: SpannableStringBuilder,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): CenterDialogFragment {
        // Uses the same confirm and cancel string resources as showSecondPrivacyConfirmDialog, but
        // sets no title.
        val confirm = context.getString(R.string.second_privacy_confirm)
        val cancel = context.getString(R.string.second_privacy_cancel)
        return CenterDialogBuilder(fragmentManager)
            .setShowCloseButton(false)
            .setShowContentArea(true)
            .setMessage(message)
            .setButtonWeights(2f, 1f)
            .setPrimaryButtonStyled(confirm, ButtonStyle.PRIMARY, object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    dialog.dismiss()
                    onConfirm.run()
                }
            })
            .setSecondaryButtonStyled(cancel, ButtonStyle.SECONDARY, object : FragmentListener {
                override fun onFragment(dialog: DialogFragment) {
                    dialog.dismiss()
                    onCancel?.run()
                }
            })
            .setTag("PrivacyConfirmDialog")
            .show()
    }

    /**
     * Fills an inflated layout with the code, three fixed step strings and a count line, then
     * hosts it as the dialog's content view with a close button shown.
     */
    @JvmStatic
    fun showSubscribeWechatDialog(
        fragmentManager: FragmentManager,
        context: Context,
        codeStr: String,
        count: Int,
        onCopyClick: Runnable,
        onClose: Runnable? = null,
        onCancel: Runnable? = null
    ): CenterDialogFragment {
        // Inflated with a null parent, so the root element's layout_ attributes are not applied at
        // this point.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_subscribe_wechat, null)
        // The !! makes a layout without this id throw NullPointerException while building, instead
        // of leaving the field blank.
        contentView.findViewById<FontTextView>(R.id.codeText)!!.text = codeStr
        contentView.findViewById<FontTextView>(R.id.stepText1)!!.text =
            context.resources.getString(R.string.subscribe_step_1)
        contentView.findViewById<FontTextView>(R.id.stepText2)!!.text =
            context.resources.getString(R.string.subscribe_step_2)
        contentView.findViewById<FontTextView>(R.id.stepText3)!!.text =
            context.resources.getString(R.string.subscribe_step_3)
        // count is the format argument of subscribe_count, so the number is placed into that
        // resource string.
        contentView.findViewById<FontTextView>(R.id.countText)!!.text =
            context.resources.getString(R.string.subscribe_count, count)
        val builder = CenterDialogBuilder(fragmentManager)
            .setTitle("关注微信公众号")
            .setShowCloseButton(true)
            .setContentView(contentView)
            .setPrimaryButton("复制星星码", object : FragmentCallback {
                // This callback does not dismiss the dialog, unlike most buttons in this object,
                // so nothing here closes it after onCopyClick runs.
                override fun call(dialog: DialogFragment) {
                    onCopyClick.run()
                }
            })
            .setTag("SubscribeQbbWechatDialog")
        // Close and cancel go to separate builder hooks, a SimpleAction for close and a
        // DismissListener for cancel, and each is registered only when its Runnable is non-null.
        if (onClose != null) {
            builder.setCloseListener(object : SimpleAction {
                override fun perform() {
                    onClose.run()
                }
            })
        }
        if (onCancel != null) {
            builder.setCancelListener(object : DismissListener {
                override fun onDismiss() {
                    onCancel.run()
                }
            })
        }
        return builder.show()
    }

    /**
     * Uses the positive image style, a fixed upgrade title and no button icons; returns the shown
     * ImgCenterDialogFragment.
     */
    @JvmStatic
    fun showUpdateDialog(
        fragmentManager: FragmentManager,
        message: String,
        confirmText: String,
        secondaryText: String? = null,
        onConfirm: Runnable,
        onCancel: Runnable? = null,
        onDismiss: Runnable? = null
    ): ImgCenterDialogFragment {
        val builder = ImageCenterDialogBuilder(fragmentManager)
            .setImageStyle(ImageTipsStyle.POSITIVE)
            .setTitle("版本升级")
            .setMessage(message)
            .setShowPrimaryIcon(false)
            .setShowSecondaryIcon(false)
            .setPrimaryButton(confirmText, ButtonStyle.PRIMARY, object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    dialog.dismiss()
                    onConfirm.run()
                }
            })
            .setTag("UpdateDialog")
        // A secondary button exists only for non-null, non-empty secondaryText; with null or "" no
        // button calls onCancel, so onCancel never runs.
        if (!secondaryText.isNullOrEmpty()) {
            builder.setSecondaryButton(secondaryText, ButtonStyle.SECONDARY, object : FragmentListener {
                override fun onFragment(dialog: DialogFragment) {
                    dialog.dismiss()
                    onCancel?.run()
                }
            })
        }
        // onDismiss goes to setDismissListener, a hook separate from the secondary button's
        // onCancel.
        if (onDismiss != null) {
            builder.setDismissListener(object : DismissListener {
                override fun onDismiss() {
                    onDismiss.run()
                }
            })
        }
        return builder.show()
    }

    @JvmStatic
    fun showMessageDialog(
        fragmentManager: FragmentManager,
        message: String,
        confirmText: String,
        secondaryText: String?,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): ImgCenterDialogFragment {
        // Delegates with named arguments, so this dialog gets the same image style and fixed
        // upgrade title, and onDismiss keeps its null default.
        return showUpdateDialog(
            fragmentManager = fragmentManager,
            message = message,
            confirmText = confirmText,
            secondaryText = secondaryText,
            onConfirm = onConfirm,
            onCancel = onCancel
        )
    }

    /**
     * Returns null in two cases: the FragmentManager has already saved its state, where committing
     * a fragment transaction would throw IllegalStateException, or showSafely reports failure.
     */
    @JvmStatic
    fun showVideoDownloadProgress(
        fragmentManager: FragmentManager,
        downloadingText: String,
        cancelable: Boolean,
        duration: Long,
        fakeProgress: Boolean,
        onClose: Runnable?
    ): VideoDownloadProgressDialog? {
        if (fragmentManager.isStateSaved()) {
            return null
        }
        // The instance is configured inside apply before it is shown: the cancelable flag and
        // close action are set first, then showSafely runs.
        return VideoDownloadProgressDialog.newInstance(downloadingText, duration, fakeProgress).apply {
            setCancelable(cancelable)
            setCloseAction(onClose)
            if (!showSafely(fragmentManager, "VideoDownloadProgressDialog")) {
                // Because apply is inline, this return leaves showVideoDownloadProgress itself, so
                // the caller receives null rather than the unshown instance.
                return null
            }
        }
    }

    /**
     * Fixed title and message, no close button and no icons; the primary button uses the VIP style
     * and the secondary the plain one.
     */
    @JvmStatic
    fun showVipConcurrentDialog(
        fragmentManager: FragmentManager,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): ImgCenterDialogFragment {
        return ImageCenterDialogBuilder(fragmentManager)
            .setImageStyle(ImageTipsStyle.POSITIVE)
            .setTitle("温馨提示")
            .setMessage("切换账号自动退出当前账号，登陆后可查看会员开通优惠。")
            .setShowCloseButton(false)
            .setShowPrimaryIcon(false)
            .setShowSecondaryIcon(false)
            .setPrimaryButton("登录新账号", ButtonStyle.VIP, object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    dialog.dismiss()
                    onConfirm.run()
                }
            })
            .setSecondaryButton("取消", ButtonStyle.SECONDARY, object : FragmentListener {
                override fun onFragment(dialog: DialogFragment) {
                    dialog.dismiss()
                    onCancel?.run()
                }
            })
            .setTag("VipConcurrentDialog")
            .show()
    }

    @JvmStatic
    fun showVipDecorationsDialog(
        fragmentManager: FragmentManager,
        context: Context,
        message: String,
        onConfirm: Runnable
    ): ImgCenterDialogFragment {
        // The message is written into messageText of the custom layout rather than through
        // setMessage, and no title is set.
        val contentView = LayoutInflater.from(context).inflate(R.layout.vip_decorations_dialog_layout, null)
        contentView.findViewById<FontTextView>(R.id.messageText)!!.text = message
        return ImageCenterDialogBuilder(fragmentManager)
            .setImageStyle(ImageTipsStyle.POSITIVE)
            .setShowCloseButton(false)
            .setShowPrimaryIcon(false)
            .setContentView(contentView)
            .setPrimaryButton("知道啦", ButtonStyle.VIP, object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    dialog.dismiss()
                    onConfirm.run()
                }
            })
            .setTag("VipDecorationsDialog")
            .show()
    }

    /**
     * Same pattern as showSubscribeWechatDialog but takes Kotlin function types instead of
     * Runnable, and the copy button again does not dismiss the dialog.
     */
    @JvmStatic
    fun showWechatAddEnterpriseDialog(
        fragmentManager: FragmentManager,
        context: Context,
        codeStr: String,
        onCopyClick: () -> Unit,
        onClose: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ): CenterDialogFragment {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wechat_add_enterprise, null)
        contentView.findViewById<FontTextView>(R.id.codeText)!!.text = codeStr
        val builder = CenterDialogBuilder(fragmentManager)
            .setTitle("添加企业微信助手")
            .setShowCloseButton(true)
            .setContentView(contentView)
            .setPrimaryButton("复制去添加", object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    onCopyClick.invoke()
                }
            })
            .setTag("WechatAddEnterpriseDialog")
        // Each optional lambda is registered only when non-null, close through SimpleAction and
        // cancel through DismissListener.
        if (onClose != null) {
            builder.setCloseListener(object : SimpleAction {
                override fun perform() {
                    onClose.invoke()
                }
            })
        }
        if (onCancel != null) {
            builder.setCancelListener(object : DismissListener {
                override fun onDismiss() {
                    onCancel.invoke()
                }
            })
        }
        return builder.show()
    }

    /**
     * Animates the progress property linearly from 0 to 900 over duration ms; with the max of 1000
     * set in showGeneratingDialog the bar stops at 90%. Example: duration 5000 gives 450 at 2500
     * ms and holds 900 from 5000 ms until completeProgressAnimation drives the rest.
     */
    private fun animateProgress(progressBar: ProgressBar, duration: Long) {
        val animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 900).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
        }
        // Storing the animator under the R.id.progressBar tag is what lets stopProgressAnimation
        // and completeProgressAnimation find and cancel it later.
        progressBar.setTag(R.id.progressBar, animator)
        animator.start()
    }

    /**
     * Forwards to startFakeProgressIfIdle only when the fragment is a VideoDownloadProgressDialog.
     */
    @JvmStatic
    fun setDownloadDuration(fragment: DialogFragment?, duration: Long) {
        (fragment as? VideoDownloadProgressDialog)?.startFakeProgressIfIdle(duration)
    }

    /**
     * Keeps the view's existing layout params when present so their margins and rules survive;
     * only a view without params gets new ViewGroup.LayoutParams.
     */
    private fun setViewSize(view: View, width: Int, height: Int) {
        val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
        layoutParams.width = width
        layoutParams.height = height
        // Reassigning layoutParams makes the view request a new layout; changing width and height
        // on the object alone would not.
        view.layoutParams = layoutParams
    }

    private fun setTopMargin(view: View, topMargin: Int) {
        // Returns without change when the params are null or not MarginLayoutParams, since only
        // those carry a top margin.
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        layoutParams.topMargin = topMargin
        view.layoutParams = layoutParams
    }

    /**
     * Sets the content bottom margin and button container padding from dimension resources and
     * returns the same builder so the chain can continue; showClearMemoryDialog sets these three
     * values inline.
     */
    private fun applyDialogSpacing(builder: CenterDialogBuilder, context: Context): CenterDialogBuilder {
        val resources = context.resources
        return builder
            .setContentBottomMargin(resources.getDimensionPixelSize(R.dimen.content_bottom_margin))
            .setButtonContainerPadding(
                resources.getDimensionPixelSize(R.dimen.button_container_padding_horizontal),
                resources.getDimensionPixelSize(R.dimen.button_container_padding_vertical)
            )
    }

    /**
     * Adjusts only a LinearLayout root. Every screen gets new left, top and right padding with the
     * bottom kept; large screens also get a larger square image, a larger bar, larger text and top
     * margins. Child views missing from the layout are skipped.
     */
    private fun applyLayoutScaling(context: Context, view: View) {
        val layout = view as? LinearLayout ?: return
        val large = DeviceUtils2.isLargeScreen()
        val sidePadding = context.resources.getDimensionPixelSize(
            if (large) R.dimen.generating_padding_large else R.dimen.generating_padding
        )
        // The top padding uses the same dimension as the two sides, e.g. generating_padding_large
        // for all three on a large screen.
        layout.setPadding(
            sidePadding,
            context.resources.getDimensionPixelSize(
                if (large) R.dimen.generating_padding_large else R.dimen.generating_padding
            ),
            sidePadding,
            layout.paddingBottom
        )
        // Other screens stop here and keep the layout's own sizes for image, text and bar.
        if (!large) return

        // Width and height both come from generating_image_size_large, so the image becomes
        // square.
        view.findViewById<ImageView>(R.id.animImage)?.let { imageView ->
            setViewSize(
                imageView,
                context.resources.getDimensionPixelSize(R.dimen.generating_image_size_large),
                context.resources.getDimensionPixelSize(R.dimen.generating_image_size_large)
            )
        }
        view.findViewById<FontTextView>(R.id.generatingText)?.let { textView ->
            setTopMargin(textView, context.resources.getDimensionPixelSize(R.dimen.generating_top_margin_large))
            // getDimension already returns pixels, so the size is not scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.generating_text_size_large))
        }
        view.findViewById<ProgressBar>(R.id.progressBar)?.let { progressBar ->
            setViewSize(
                progressBar,
                context.resources.getDimensionPixelSize(R.dimen.progress_width_large),
                context.resources.getDimensionPixelSize(R.dimen.progress_height_large)
            )
            setTopMargin(progressBar, context.resources.getDimensionPixelSize(R.dimen.generating_top_margin_large))
        }
    }

    /**
     * Makes the first occurrence of each of two link phrases inside privacy_text clickable; each
     * span opens its own page through AdPingbackSender.openWebPage. A phrase that is not found is
     * left as plain text, so with both missing the result carries no spans. The spans respond to
     * taps only in a TextView with a movement method such as LinkMovementMethod.
     */
    @JvmStatic
    fun buildPrivacyText(context: Context): CharSequence {
        val rawText = context.getString(R.string.privacy_text)
        val firstLink = context.getString(R.string.child_privacy_link)
        val secondLink = context.getString(R.string.basic_privacy_link)
        val spannable = SpannableStringBuilder(rawText)
        // indexOf returns only the first match, so a later repeat of the same phrase stays plain.
        val firstStart = rawText.indexOf(firstLink)
        val secondStart = rawText.indexOf(secondLink)
        // One insertion-ordered map holding cross=1 is built per call and shared by both spans.
        val extraPageParams = linkedMapOf("cross" to "1")
        if (firstStart != -1) {
            // The span covers start up to start plus length, exclusive: a start of 10 and a link
            // length of 6 cover characters 10 to 15, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
            // inserted at either edge out of the link.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AdPingbackSender.openWebPage(
                        context,
                        "https://www.app.example/common/qibabu/cartoon_privateh.html",
                        "",
                        extraPageParams
                    )
                }

                // super applies the paint's link colour and underline; the next two lines then
                // replace them with a fixed colour and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#63AEF4")
                    ds.isUnderlineText = false
                }
            }, firstStart, firstStart + firstLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (secondStart != -1) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AdPingbackSender.openWebPage(
                        context,
                        "https://www.app.example/common/qibabu/privacy_base.html",
                        "",
                        extraPageParams
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#63AEF4")
                    ds.isUnderlineText = false
                }
            }, secondStart, secondStart + secondLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Returns a width for the generating dialog, or 0 when the view is not a LinearLayout, has no
     * generatingText, or measures to nothing. Example: measured width 300 and text width 250.3
     * give ceil 251, plus paddings 40 and 40 and spacing 24 makes 355; adding twice a side padding
     * of 20 makes 395, doubled to 790 on a large screen.
     */
    private fun measureContentWidth(context: Context, view: View): Int {
        val layout = view as? LinearLayout ?: return 0
        val textView = view.findViewById<FontTextView>(R.id.generatingText) ?: return 0
        // Both specs are UNSPECIFIED, so measuredWidth is the layout's natural width without any
        // parent limit.
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val spacing = context.resources.getDimensionPixelSize(R.dimen.content_bottom_margin)
        // Takes the larger of the measured width and the single-line text width plus horizontal
        // padding and content_bottom_margin; ceil rounds a fractional text width up.
        val desiredWidth = maxOf(
            layout.measuredWidth,
            ceil(textView.paint.measureText(textView.text?.toString().orEmpty()).toDouble()).toInt() +
                layout.paddingStart + layout.paddingEnd + spacing
        )
        // A 0 result tells showGeneratingDialog to leave the max width unset.
        if (desiredWidth <= 0) {
            return 0
        }
        val sidePadding = context.resources.getDimensionPixelSize(
            if (DeviceUtils2.isLargeScreen()) R.dimen.generating_padding_large else R.dimen.generating_padding
        ) * 2
        val totalWidth = desiredWidth + sidePadding
        return if (totalWidth <= 0) 0 else if (DeviceUtils2.isLargeScreen()) totalWidth * 2 else totalWidth
    }

    @JvmStatic
    fun stopProgressAnimation(fragment: DialogFragment?) {
        // Views are looked up through the shown dialog's window decorView; a null fragment, dialog
        // or window ends the call.
        val decorView = fragment?.dialog?.window?.decorView ?: return
        decorView.findViewById<ProgressBar>(R.id.progressBar)?.let { progressBar ->
            (progressBar.getTag(R.id.progressBar) as? ObjectAnimator)?.cancel()
            // Clearing the tag after cancelling means completeProgressAnimation later finds no old
            // animator and starts from the bar's current progress.
            progressBar.setTag(R.id.progressBar, null)
        }
        decorView.findViewById<WebPAnimImageView>(R.id.animImage)?.pauseAnimation()
    }

    /**
     * Calls cancelAnimation on the fragment only when it is a VideoDownloadProgressDialog; any
     * other fragment is ignored.
     */
    @JvmStatic
    fun dismissDownloadProgress(fragment: DialogFragment?) {
        (fragment as? VideoDownloadProgressDialog)?.cancelAnimation()
    }

    @JvmStatic
    fun completeProgressAnimation(fragment: DialogFragment?) {
        fragment?.view?.findViewById<View>(android.R.id.content)
        // Without a dialog window holding the progress bar nothing happens.
        val progressBar = fragment?.dialog?.window?.decorView?.findViewById<ProgressBar>(R.id.progressBar) ?: return
        (progressBar.getTag(R.id.progressBar) as? ObjectAnimator)?.cancel()
        // Runs 300 ms from the current progress to 1000: from 900 it fills the last 100 steps,
        // from 450 the remaining 550 in the same 300 ms.
        val animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, 1000).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        // The new animator replaces the cancelled one in the tag so a later stopProgressAnimation
        // can still cancel it.
        progressBar.setTag(R.id.progressBar, animator)
        animator.start()
    }

    /**
     * Calls finishProgress on the fragment only when it is a VideoDownloadProgressDialog.
     */
    @JvmStatic
    fun resumeDownloadProgress(fragment: DialogFragment?) {
        (fragment as? VideoDownloadProgressDialog)?.finishProgress()
    }

    /**
     * Forwards the float progress only to a VideoDownloadProgressDialog; other fragments are
     * ignored.
     */
    @JvmStatic
    fun setDownloadProgress(fragment: DialogFragment?, progress: Float) {
        (fragment as? VideoDownloadProgressDialog)?.setProgress(progress)
    }

    @JvmStatic
    fun showDeleteVoiceDialog(
        fragmentManager: FragmentManager,
        onDelete: Runnable,
        onCancel: Runnable?
    ): CenterDialogFragment {
        // Strings are read through AppContext.get() since this method takes no Context parameter.
        val context = AppContext.get()
        return CenterDialogBuilder(fragmentManager)
            .setTitle(context.getString(R.string.ai_delete_voice_title))
            .setShowCloseButton(false)
            .setSecondaryButtonStyled(
                context.getString(R.string.ai_delete_voice_cancel),
                ButtonStyle.SECONDARY,
                object : FragmentListener {
                    override fun onFragment(dialog: DialogFragment) {
                        dialog.dismiss()
                        onCancel?.run()
                    }
                }
            )
            .setPrimaryButtonStyled(
                context.getString(R.string.ai_delete_voice_confirm),
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        onDelete.run()
                    }
                }
            )
            .setTag("AiDeleteVoiceDialog")
            .show()
    }

    @JvmStatic
    fun showGenerateFailDialog(
        fragmentManager: FragmentManager,
        message: String? = null,
        onConfirm: Runnable? = null,
        onClose: Runnable? = null
    ): ImgCenterDialogFragment {
        // Title, message and button text all come from string resources; the negative image style
        // is used and the close button is shown.
        val context = AppContext.get()
        val safeMessage = context.getString(R.string.ai_generate_fail_message)
        val builder = ImageCenterDialogBuilder(fragmentManager)
            .setImageStyle(ImageTipsStyle.NEGATIVE)
            .setTitle(context.getString(R.string.ai_generate_fail_title))
            .setMessage(safeMessage)
            .setShowCloseButton(true)
            .setShowPrimaryIcon(false)
            .setPrimaryButton(
                context.getString(R.string.ai_generate_fail_button),
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        onConfirm?.run()
                    }
                }
            )
            .setTag("AiGenerateFailDialog")
        // The close hook is registered only when onClose is non-null; onConfirm may also be null
        // and the button still dismisses.
        if (onClose != null) {
            builder.setCloseListener(object : SimpleAction {
                override fun perform() {
                    onClose.run()
                }
            })
        }
        return builder.show()
    }

    /**
     * Shows a progress dialog: the inflated layout is scaled for the screen, its image animation
     * started and its text set; it is then measured to pick a max width, and after show() the bar
     * is animated toward 90% when a positive duration is given.
     */
    @JvmStatic
    fun showGeneratingDialog(
        fragmentManager: FragmentManager,
        context: Context,
        generatingText: String,
        cancelable: Boolean,
        duration: Long,
        showCloseButton: Boolean,
        onClose: Runnable?
    ): CenterDialogFragment {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ai_generating, null)
        // Scaling runs before the text is set and the layout measured, so measureContentWidth sees
        // the final padding, text size and string.
        applyLayoutScaling(context, contentView)
        // The image animation starts on the inflated view before show(); stopProgressAnimation
        // later pauses it through the dialog window.
        contentView.findViewById<WebPAnimImageView>(R.id.animImage)?.startAnimation()
        contentView.findViewById<FontTextView>(R.id.generatingText)!!.text = generatingText
        val horizontalMargin = measureContentWidth(context, contentView)
        val progressBar = contentView.findViewById<ProgressBar>(R.id.progressBar)
        // A max of 1000 matches the 900 target of animateProgress and the 1000 target of
        // completeProgressAnimation.
        progressBar?.max = 1000
        val builder = CenterDialogBuilder(fragmentManager)
            .setShowCloseButton(showCloseButton)
            .setCancelable(cancelable)
            .setContentView(contentView)
            .setTag("AiGeneratingDialog")
        // A 0 width from measureContentWidth leaves the builder's own max width in place.
        if (horizontalMargin > 0) {
            builder.setMaxWidth(horizontalMargin)
        }
        if (onClose != null) {
            builder.setCloseListener(object : SimpleAction {
                override fun perform() {
                    onClose.run()
                }
            })
        }
        // The bar animation starts only after show() returns, and only for a positive duration and
        // a present bar; with duration 0 the bar stays put until completeProgressAnimation.
        return builder.show().also {
            if (duration > 0 && progressBar != null) {
                animateProgress(progressBar, duration)
            }
        }
    }

    @JvmStatic
    fun showHasCreationDialog(
        fragmentManager: FragmentManager,
        onGoToDraft: Runnable,
        onCancel: Runnable? = null
    ): CenterDialogFragment {
        val context = AppContext.get()
        val builder = CenterDialogBuilder(fragmentManager)
            .setShowCloseButton(true)
            .setShowContentArea(true)
            .setTitle(context.getString(R.string.ai_has_creation_title))
            .setPrimaryButtonStyled(
                context.getString(R.string.ai_has_creation_button),
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        onGoToDraft.run()
                    }
                }
            )
            .setTag("AiHasCreationDialog")
        // onCancel is wired to the close hook, not to setCancelListener.
        if (onCancel != null) {
            builder.setCloseListener(object : SimpleAction {
                override fun perform() {
                    onCancel.run()
                }
            })
        }
        return builder.show()
    }

    @JvmStatic
    fun showAiQuitConfirmDialog(
        fragmentManager: FragmentManager,
        onAbandon: Runnable,
        onQuit: Runnable?
    ): CenterDialogFragment {
        val context = AppContext.get()
        // applyDialogSpacing is applied to the partial chain before the buttons are added and
        // returns the same builder for them.
        return applyDialogSpacing(
            CenterDialogBuilder(fragmentManager)
                .setTitle(context.getString(R.string.ai_quit_title))
                .setShowCloseButton(false)
                .setShowContentArea(true)
                .setMessage(context.getString(R.string.ai_quit_message)),
            context
        )
            .setSecondaryButtonStyled(
                context.getString(R.string.ai_quit_abandon),
                ButtonStyle.SECONDARY,
                object : FragmentListener {
                    // The secondary button runs onAbandon, which is required; the primary button
                    // runs the optional onQuit.
                    override fun onFragment(dialog: DialogFragment) {
                        dialog.dismiss()
                        onAbandon.run()
                    }
                }
            )
            .setPrimaryButtonStyled(
                context.getString(R.string.ai_quit_continue),
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        onQuit?.run()
                    }
                }
            )
            .setTag("AiQuitConfirmDialog")
            .show()
    }

    @JvmStatic
    fun showSavedDraftDialog(
        fragmentManager: FragmentManager,
        onConfirm: Runnable?
    ): CenterDialogFragment {
        // A single button with an optional callback; it still dismisses when onConfirm is null.
        val context = AppContext.get()
        return CenterDialogBuilder(fragmentManager)
            .setShowCloseButton(false)
            .setShowContentArea(true)
            .setTitle(context.getString(R.string.ai_saved_draft_title))
            .setPrimaryButtonStyled(
                context.getString(R.string.ai_saved_draft_button),
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        onConfirm?.run()
                    }
                }
            )
            .setTag("AiSavedDraftDialog")
            .show()
    }

    @JvmStatic
    fun showClearSearchHistoryDialog(
        fragmentManager: FragmentManager,
        message: String,
        confirmText: String,
        cancelText: String,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): CenterDialogFragment {
        // The message argument is used as the title, and no body message is set.
        return CenterDialogBuilder(fragmentManager)
            .setTitle(message)
            .setShowCloseButton(false)
            .setPrimaryButtonStyled(confirmText, ButtonStyle.PRIMARY, object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    dialog.dismiss()
                    onConfirm.run()
                }
            })
            .setSecondaryButtonStyled(cancelText, ButtonStyle.SECONDARY, object : FragmentListener {
                override fun onFragment(dialog: DialogFragment) {
                    dialog.dismiss()
                    onCancel?.run()
                }
            })
            .setTag("ClearSearchHistoryDialog")
            .show()
    }

    @JvmStatic
    fun showClearMemoryDialog(
        fragmentManager: FragmentManager,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): CenterDialogFragment {
        val context = AppContext.get()
        val resources = context.resources
        // Sets the same bottom margin and button padding that applyDialogSpacing applies.
        return CenterDialogBuilder(fragmentManager)
            .setTitle(context.getString(R.string.clear_memory_title))
            .setShowCloseButton(false)
            .setShowContentArea(true)
            .setMessage(context.getString(R.string.clear_memory_message))
            .setContentBottomMargin(resources.getDimensionPixelSize(R.dimen.content_bottom_margin))
            .setButtonContainerPadding(
                resources.getDimensionPixelSize(R.dimen.button_container_padding_horizontal),
                resources.getDimensionPixelSize(R.dimen.button_container_padding_vertical)
            )
            .setSecondaryButtonStyled(
                context.getString(R.string.clear_memory_cancel),
                ButtonStyle.SECONDARY,
                object : FragmentListener {
                    override fun onFragment(dialog: DialogFragment) {
                        dialog.dismiss()
                        onCancel?.run()
                    }
                }
            )
            .setPrimaryButtonStyled(
                context.getString(R.string.clear_memory_confirm),
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        onConfirm.run()
                    }
                }
            )
            .setTag("InteractClearMemoryDialog")
            .also { builder ->
                if (!DeviceUtils2.isLargeScreen()) {
                    // Only screens that are not large get a max width; large screens keep the
                    // builder's own width.
                    builder.setMaxWidth(resources.getDimensionPixelSize(R.dimen.interact_dialog_width))
                }
            }
            .show()
    }

    @JvmStatic
    fun showMapJumpDialog(
        fragmentManager: FragmentManager,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): CenterDialogFragment {
        val context = AppContext.get()
        // The content area is hidden, so the dialog shows only the title and two buttons.
        return CenterDialogBuilder(fragmentManager)
            .setTitle(context.getString(R.string.map_jump_title))
            .setShowCloseButton(false)
            .setShowContentArea(false)
            .setSecondaryButtonStyled(
                context.getString(R.string.map_jump_cancel),
                ButtonStyle.SECONDARY,
                object : FragmentListener {
                    override fun onFragment(dialog: DialogFragment) {
                        dialog.dismiss()
                        onCancel?.run()
                    }
                }
            )
            .setPrimaryButtonStyled(
                context.getString(R.string.map_jump_confirm),
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        onConfirm.run()
                    }
                }
            )
            .setTag("InteractMapJumpDialog")
            .also { builder ->
                if (!DeviceUtils2.isLargeScreen()) {
                    // As in showClearMemoryDialog, only screens that are not large get the
                    // interact_dialog_width limit.
                    builder.setMaxWidth(context.resources.getDimensionPixelSize(R.dimen.interact_dialog_width))
                }
            }
            .show()
    }

    @JvmStatic
    fun showIntimacyExplanationDialog(
        fragmentManager: FragmentManager,
        explanation: String = "",
        onConfirm: Runnable? = null
    ): ImgCenterDialogFragment {
        // With the default empty explanation the message is "".
        return ImageCenterDialogBuilder(fragmentManager)
            .setImageStyle(ImageTipsStyle.POSITIVE)
            .setTitle("奇巴布亲密度说明")
            .setMessage(explanation)
            .setShowCloseButton(true)
            .setShowPrimaryIcon(false)
            .setPrimaryButton("知道啦", ButtonStyle.PRIMARY, object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    // onConfirm runs before dismiss() here, the reverse of most buttons in this
                    // object.
                    onConfirm?.run()
                    dialog.dismiss()
                }
            })
            .setTag("IntimacyExplanationDialog")
            .show()
    }

    @JvmStatic
    fun showIntimacyUpgradeDialog(
        fragmentManager: FragmentManager,
        context: Context,
        message: String,
        myAvatarUrl: String,
        friendAvatarUrl: String,
        onConfirm: Runnable? = null
    ): AvatarDialog {
        // AvatarDialog.newInstance gets the message, both avatar URLs and onConfirm, is shown
        // under the IntimacyUpgradeDialog tag and then returned.
        return AvatarDialog.newInstance(message, myAvatarUrl, friendAvatarUrl, onConfirm).also { dialog ->
            dialog.show(fragmentManager, "IntimacyUpgradeDialog")
        }
    }

    @JvmStatic
    fun showParentControlPrivacyDialog(
        fragmentManager: FragmentManager,
        context: Context,
        content: CharSequence,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): CenterDialogFragment {
        val contentView = LayoutInflater.from(context).inflate(R.layout.cartoon_parent_control_privacy_dialog, null)
        val messageView = contentView.findViewById<FontTextView>(R.id.contentText)!!
        messageView.text = content
        // LinkMovementMethod lets ClickableSpans in content, such as those from buildPrivacyText,
        // respond to taps; without it they are drawn but ignore touches.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        return CenterDialogBuilder(fragmentManager)
            .setTitle("您正在进入家长中心")
            .setShowCloseButton(true)
            .setContentView(contentView)
            .setPrimaryButtonStyled(
                "我知道了",
                ButtonStyle.PRIMARY,
                object : FragmentCallback {
                    override fun call(dialog: DialogFragment) {
                        dialog.dismiss()
                        onConfirm.run()
                    }
                }
            )
            .setTag("ParentControlPrivacyDialog")
            .also { builder ->
                if (onCancel != null) {
                    // The cancel listener is registered only when onCancel is non-null; the
                    // primary button still dismisses and runs onConfirm.
                    builder.setCancelListener(object : DismissListener {
                        override fun onDismiss() {
                            onCancel.run()
                        }
                    })
                }
            }
            .show()
    }

    @JvmStatic
    fun showPrivacyDialog(
        fragmentManager: FragmentManager,
        context: Context,
        title: CharSequence,
        content: CharSequence,
        confirmText: CharSequence,
        cancelText: CharSequence,
        onConfirm: Runnable,
        onCancel: Runnable?
    ): CenterDialogFragment {
        // Title and button labels go through toString(), so any spans in them are dropped, while
        // content goes to setMessage as a CharSequence and keeps its spans.
        return CenterDialogBuilder(fragmentManager)
            .setTitle(title.toString())
            .setShowCloseButton(false)
            .setShowContentArea(true)
            .setMessage(content)
            .setButtonWeights(2f, 1f)
            .setPrimaryButtonStyled(confirmText.toString(), ButtonStyle.PRIMARY, object : FragmentCallback {
                override fun call(dialog: DialogFragment) {
                    dialog.dismiss()
                    onConfirm.run()
                }
            })
            .setSecondaryButtonStyled(cancelText.toString(), ButtonStyle.SECONDARY, object : FragmentListener {
                override fun onFragment(dialog: DialogFragment) {
                    dialog.dismiss()
                    // onCancel may be null; the secondary button still dismisses the dialog in
                    // that case.
                    onCancel?.run()
                }
            })
            .setTag("PrivacyDialog")
            .show()
    }
}
