/*
 * Confirmation popup built from a view binding, with an image and a title text that both act as
 * buttons. Construction logs the successfully_set_pop block. Either tap calls the optional
 * listener's onSuccess, dismisses, and then logs a click whose block id tells which control was
 * pressed. show sizes the window by screen class before displaying.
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
import com.iqiyi.video.adview.R
import com.velreren.video.child.pingback.BabelStatics
import ui.binding.ImageTwoTextBinding

class PasswordAgainDialog(
    context: Context,
    statics: BabelStatics
) : BaseDialog2(context, statics) {

    private lateinit var binding: ImageTwoTextBinding
    /**
     * Optional; taps made before setListener only dismiss and log.
     */
    private var listener: PasswordAgainListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_image_two_text

    override fun createBinding(): ViewBinding {
        binding = ImageTwoTextBinding.inflate(LayoutInflater.from(context))
        return binding
    }

    init {
        initViews()
    }

    protected fun initViews() {
        PingbackHelper.sendBlock(statics.setRseat("password_again"), "successfully_set_pop")

        // The image closes and the title text confirms, yet both end in onSuccess. Only the logged
        // block id (dhw_close or confirm) differs.
        binding.image.setOnClickListener(::onCloseClick)
        binding.titleText.setOnClickListener(::onConfirmClick)
    }

    fun setListener(listener: PasswordAgainListener) {
        this.listener = listener
    }

    private fun onCloseClick(view: View) {
        listener?.onSuccess()
        dismiss()
        PingbackHelper.sendEventWithRandom(statics.setRseat("password_again").setPageId("successfully_set_pop").setBlockId("dhw_close"))
    }

    private fun onConfirmClick(view: View) {
        listener?.onSuccess()
        dismiss()
        PingbackHelper.sendEventWithRandom(statics.setRseat("password_again").setPageId("successfully_set_pop").setBlockId("confirm"))
    }

    override fun show() {
        window?.run {
            val params = attributes
            params.x = 0
            // Large screens use the full screen size, others the portrait size.
            params.width = if (DeviceUtils2.isLargeScreen()) ScreenUtils.getInstance().screenWidth else ScreenUtils.getInstance().portraitWidth
            params.height = if (DeviceUtils2.isLargeScreen()) ScreenUtils.getInstance().height else ScreenUtils.getInstance().portraitHeight
            attributes = params
            setDimAmount(0.5f)
        }
        super.show()
    }

    interface PasswordAgainListener {
        fun onSuccess()
    }
}
