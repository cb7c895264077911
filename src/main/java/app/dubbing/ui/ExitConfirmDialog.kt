/*
 * Exit confirmation dialog with close, cancel and confirm buttons, each of which sends a block
 * pingback under the page name "exit_pop". Close and cancel dismiss the dialog and then run
 * cancelAction. Confirm runs confirmAction but leaves dismissing to that action. show() sets the
 * window width from a dimension resource and sends a display pingback before showing.
 */
package app.dubbing.ui

import android.content.Context
import android.widget.ImageView
import app.globals.AppContext
import app.pingback3.PingbackHelper
import app.player.dialog.BaseDialog2
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

class ExitConfirmDialog(
    context: Context?,
    statics: BabelStatics?,
    private val confirmAction: () -> Unit,
    private val cancelAction: () -> Unit,
) : BaseDialog2(context, statics) {

    private lateinit var closeBtn: ImageView
    private lateinit var cancelBtn: FontTextView
    private lateinit var confirmBtn: FontTextView
    private val pageName = "exit_pop"

    /**
     * Runs after the BaseDialog2 constructor, so the lookups in initViews rely on the content view
     * already existing by then. The !! makes a missing view id fail immediately.
     */
    init {
        initViews()
    }

    override fun getLayoutId(): Int = R.layout.exitDialog

    protected fun initViews() {
        confirmBtn = findViewById<FontTextView>(R.id.confirmButton)!!
        closeBtn = findViewById<ImageView>(R.id.closeButton)!!
        cancelBtn = findViewById<FontTextView>(R.id.cancelButton)!!
        // Confirm does not call dismiss, so the dialog stays open unless confirmAction closes it.
        confirmBtn.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), pageName, "ok")
            )
            confirmAction()
        }
        // Dismiss happens before cancelAction, so the callback runs with the dialog already
        // closing.
        closeBtn.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), pageName, "close")
            )
            dismiss()
            cancelAction()
        }
        cancelBtn.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), pageName, "cancel")
            )
            dismiss()
            cancelAction()
        }
        // An outside touch closes the dialog without going through these button listeners, so no
        // button pingback or action is sent.
        setCanceledOnTouchOutside(true)
    }

    /**
     * The width is applied to the window attributes before super.show; if there is no window, the
     * size is left as it is.
     */
    override fun show() {
        window?.let { dialogWindow ->
            val params = dialogWindow.attributes
            params.width = AppContext.getContext().resources.getDimensionPixelOffset(
                R.dimen.exit_dialog_width
            )
            dialogWindow.attributes = params
        }
        PingbackHelper.sendBlock(getStatics(), pageName)
        super.show()
    }
}
