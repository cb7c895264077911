/*
 * Shows a dimmed confirmation dialog from ConstraintBinding, with agreement text and close, skip
 * and confirm controls. Each control runs its callback, if there is one, and then dismisses, so
 * the dialog still closes when the optional skip or close callback is null. createBinding must
 * fill the binding before bindListeners runs in init.
 */
package app.sytevo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.sytevo.text.AgreementLinks
import app.binding.ConstraintBinding
import app.player.dialog.DefaultLayoutDialog
import androidx.viewbinding.ViewBinding
import com.velreren.video.child.pingback.BabelStatics

/**
 * 通用确认弹窗
 * @param context 上下文
 * @param confirmClick 确认按钮回调
 * @param skipAction 跳过按钮回调，可为null
 * @param closeAction 关闭按钮回调，可为null
 */
class ConfirmDialog(
    context: Context,
    babelStatics: BabelStatics,
    private val confirmClick: () -> Unit,
    private val skipAction: (() -> Unit)?,
    private val closeAction: (() -> Unit)?
) : DefaultLayoutDialog(context, babelStatics) {

    /** 使用 View Binding */
    private lateinit var binding: ConstraintBinding

    /**
     * bindListeners reads the lateinit binding, so createBinding must already have run by this
     * point; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    init {
        bindListeners()
    }

    override fun createBinding(): ViewBinding {
        binding = ConstraintBinding.inflate(LayoutInflater.from(context))
        return binding
    }

    protected fun bindListeners() {
        // 设置协议链接
        AgreementLinks.setupAgreementText(binding.thirdText)

        // 关闭按钮
        binding.imageView.setOnClickListener { onCloseClicked(it) }

        // 跳过按钮
        binding.firstText.setOnClickListener { onSkipClicked(it) }

        // 确认按钮
        binding.secondText.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        closeAction?.invoke()
        dismiss()
    }

    private fun onSkipClicked(view: View) {
        skipAction?.invoke()
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        confirmClick()
        dismiss()
    }

    /**
     * The flags are applied after super.show(), once the dialog window is available; the area
     * behind it is dimmed at 0.5.
     */
    override fun show() {
        super.show()
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.5f)
        }
    }
}
