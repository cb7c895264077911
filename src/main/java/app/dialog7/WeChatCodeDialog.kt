/*
 * Shows a dialog holding a code to copy, using a large or a normal layout picked by screen size,
 * and on large screens a QR image whose URL comes from WeChatWorkManager. initViews runs from the
 * constructor and expects the layout chosen by getLayoutId to be in place. showCode then sizes the
 * window from dimension resources, shows it as non-cancelable and fills in the code. Close and
 * copy taps each send a pingback cloned from the dialog's statics with page add_WeChatWork and the
 * tap as block.
 */
package app.dialog7

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.cartoon.config.WeChatWorkManager
import app.player.dialog.BaseDialog2
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.ToastUtils
import app.util9.ClipboardHelper
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import app.globals.AppContext

class WeChatCodeDialog(context: Context, babelStatics: BabelStatics) : BaseDialog2(context, babelStatics) {
    private var copyButton: FontTextView? = null
    private var closeButton: ImageView? = null
    private var codeText: FontTextView? = null
    private var qrImage: FrescoImageView? = null

    init {
        initViews()
    }

    override fun getLayoutId(): Int {
        // isLargeScreen picks the layout here and is checked again in initViews, onCopyClicked and
        // showCode, so all four rely on getting the same answer.
        if (DeviceUtils2.isLargeScreen()) return R.layout.dialog_wechat_code_large
        return R.layout.dialog_wechat_code
    }

    protected fun initViews() {
        copyButton = findViewById<FontTextView>(R.id.copyButton)
        closeButton = findViewById<ImageView>(R.id.closeButton)
        codeText = findViewById<FontTextView>(R.id.codeText)
        if (DeviceUtils2.isLargeScreen()) {
            // With no QR URL, the image view is never looked up and qrImage stays null.
            if (WeChatWorkManager.scoreTaskWechatQrCode != null) {
                qrImage = findViewById<FrescoImageView>(R.id.qrCodeImage)
                qrImage?.setImageUrl(WeChatWorkManager.scoreTaskWechatQrCode)
            }
        }
        closeButton?.setOnClickListener { this.onCloseClicked(it) }
        copyButton?.setOnClickListener { onCopyClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(statics, "add_WeChatWork", "close")
        )
        dismiss()
    }

    private fun onCopyClicked(view: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(statics, "add_WeChatWork", "copy")
        )
        // Copies whatever the code view currently shows, which is the string that showCode set.
        ClipboardHelper.getInstance(context)
            .copyText("score_center_add_wechat_enterprise", codeText?.text.toString())
        ToastUtils.showShortText("复制成功")
        // On small screens, where no QR URL is loaded, the copy also opens the WeChat profile.
        if (!DeviceUtils2.isLargeScreen()) {
            WeChatWorkManager.openWeChatProfile(context, statics, 3)
        }
    }

    /**
     * Used in place of plain show to get the sized, dimmed, non-cancelable window.
     */
    fun showCode(codeStr: String) {
        val window = getWindow()
        if (window != null) {
            val wlParams = window.getAttributes()
            if (DeviceUtils2.isLargeScreen()) {
                wlParams.width =
                    AppContext.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.largeDialogWidth)
                wlParams.height =
                    AppContext.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.largeDialogHeight)
            } else {
                wlParams.width =
                    AppContext.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.dialogWidth)
                wlParams.height =
                    AppContext.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.dialogHeight)
            }
            window.setAttributes(wlParams)
            // Half-dims the content behind the dialog.
            window.setDimAmount(0.5f)
        }
        // Back presses and outside taps do not close the dialog, which leaves the close button as
        // the tap that dismisses it.
        setCancelable(false)
        super.show()
        // The text is set after super.show(), and the copy button later reads it from this view.
        codeText?.setText(codeStr)
    }
}
