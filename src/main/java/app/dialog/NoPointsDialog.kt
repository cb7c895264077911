/*
 * Centered popup with close and get buttons, logged under the no_points_pop block. Setup runs in
 * init, so the lookups and the block pingback happen at construction. Each button logs its click,
 * calls the matching NoPointsListener method and only then dismisses, so the listener runs while
 * the dialog is still showing.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import app.pingback3.PingbackHelper
import app.player.dialog.BaseDialog2
import app.webbridge.WebBridge
import com.iqiyi.video.adview.R
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

class NoPointsDialog(
    context: Context,
    statics: BabelStatics,
    private val listener: NoPointsListener,
    themeResId: Int = R.style.PlayerDialogFullScreen
) : BaseDialog2(context, statics, themeResId) {

    private lateinit var closeBtn: ImageView
    private lateinit var okButton: FontTextView
    private lateinit var messageView: FontTextView

    override fun getLayoutId(): Int = R.layout.dialog_no_points

    init {
        initViews()
    }

    protected fun initViews() {
        // Tapping outside does not dismiss, so each close goes through a button that reports to
        // the listener.
        setCanceledOnTouchOutside(false)

        closeBtn = findViewById(R.id.close_btn)
        okButton = findViewById(R.id.okButton)
        messageView = findViewById(R.id.fontTextView)

        closeBtn.setOnClickListener(::onCloseClick)
        okButton.setOnClickListener(::onOkClick)
        context.resources.getString(R.string.local_video).also(WebBridge::evaluateJs)

        PingbackHelper.sendBlock(statics, "no_points_pop")
    }

    override fun show() {
        window?.run {
            setGravity(Gravity.CENTER)
            attributes = attributes
            setDimAmount(0.5f)
        }
        super.show()
    }

    private fun onCloseClick(view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "no_points_pop", "close"))
        listener.close()
        dismiss()
    }

    private fun onOkClick(view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "no_points_pop", "get"))
        listener.onConfirm()
        dismiss()
    }

    /**
     * Implemented by the caller; onConfirm fires on the get button and close on the close button,
     * once per tap.
     */
    interface NoPointsListener {
        fun onConfirm()
        fun close()
    }

}
