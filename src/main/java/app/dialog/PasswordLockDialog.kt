/*
 * Confirmation popup for a parent-lock change, with close, cancel and confirm controls. initViews
 * picks one of three modes once. A non-empty title means the change-password page; otherwise the
 * lock type read from FenbeMexManager chooses between the digital and idioms unlock pages. That
 * choice sets the prompt text and the page id used by the shown, cancel and confirm pingbacks.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.pingback3.PingbackHelper
import app.player.dialog.BaseDialog2
import app.util6.DeviceUtils2
import app.util6.ScreenUtils
import app.util6.TextHelper
import com.iqiyi.video.adview.R
import com.velreren.video.child.pingback.BabelStatics
import fenbemex.FenbeMexManager
import ui.binding.ImageThreeTextBinding

class PasswordLockDialog(
    context: Context,
    statics: BabelStatics,
    private val title: String
) : BaseDialog2(context, statics) {

    private lateinit var binding: ImageThreeTextBinding
    private var listener: PasswordLockListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_image_three_text

    override fun createBinding(): ViewBinding {
        binding = ImageThreeTextBinding.inflate(LayoutInflater.from(context))
        return binding
    }

    init {
        initViews()
    }

    protected fun initViews() {
        // Read once here and captured by the click lambdas, so clicks log the same page as the one
        // shown even if the lock type changes later.
        val type = FenbeMexManager.getInstance().lockType
        val isNullOrEmpty = TextHelper.isNullString(title)
        // Title takes precedence: title "x" with lock type 1 shows change_password_pop. An empty
        // title shows digital_unlock_pop with type 1 and idioms_unlock_pop with any other type,
        // such as 0.
        if (!isNullOrEmpty){
            binding.thirdText.text = title
            PingbackHelper.sendBlock(statics.setRseat("parent_lock"), "change_password_pop")
        } else if (type == 1){
            binding.thirdText.text = "确认切换为数字解锁方式吗"
            PingbackHelper.sendBlock(statics.setRseat("parent_lock"), "digital_unlock_pop")
        } else {
            binding.thirdText.text = "确认切换为成语解锁方式吗"
            PingbackHelper.sendBlock(statics.setRseat("parent_lock"), "idioms_unlock_pop")
        }
        binding.image.setOnClickListener(::onCloseClick)
        binding.firstText.setOnClickListener { onCancelClick(type, it) }
        binding.secondText.setOnClickListener { onConfirmClick(type, it) }
    }

    fun setListener(listener: PasswordLockListener) {
        this.listener = listener
    }

    /**
     * Closes without a pingback or listener call, unlike cancel and confirm.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Dismisses first, then logs cancel under the page id picked by the same title-then-type order
     * as initViews.
     */
    private fun onCancelClick(type: Int, view: View) {
        dismiss()
        if (!TextHelper.isNullString(title)) {
            PingbackHelper.sendEventWithRandom(statics.setRseat("parent_lock").setPageId("change_password_pop").setBlockId("cancel"))
        } else if (type == 1) {
            PingbackHelper.sendEventWithRandom(statics.setRseat("parent_lock").setPageId("digital_unlock_pop").setBlockId("cancel"))
        } else {
            PingbackHelper.sendEventWithRandom(statics.setRseat("parent_lock").setPageId("idioms_unlock_pop").setBlockId("cancel"))
        }
    }

    /**
     * Calls onConfirm when a listener is set, then logs confirm under the same page id chosen in
     * initViews.
     */
    private fun onConfirmClick(type: Int, view: View) {
        listener?.onConfirm()
        if (!TextHelper.isNullString(title)){
            PingbackHelper.sendEventWithRandom(statics.setRseat("parent_lock").setPageId("change_password_pop").setBlockId("confirm"))
        } else if (type == 1){
            PingbackHelper.sendEventWithRandom(statics.setRseat("parent_lock").setPageId("digital_unlock_pop").setBlockId("confirm"))
        } else {
            PingbackHelper.sendEventWithRandom(statics.setRseat("parent_lock").setPageId("idioms_unlock_pop").setBlockId("confirm"))
        }
    }

    override fun show() {
        window?.run {
            val params = attributes
            params.x = 0
            // Large screens get the full screen size, others the portrait size; a 0.5 dim is set
            // before super.show.
            params.width = if (DeviceUtils2.isLargeScreen()) ScreenUtils.getInstance().screenWidth else ScreenUtils.getInstance().portraitWidth
            params.height = if (DeviceUtils2.isLargeScreen()) ScreenUtils.getInstance().height else ScreenUtils.getInstance().portraitHeight
            attributes = params
            setDimAmount(0.5f)
        }
        super.show()
    }

    interface PasswordLockListener {
        fun onConfirm()
    }

}
