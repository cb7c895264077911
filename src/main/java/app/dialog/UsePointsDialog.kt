/*
 * Points popup with close, yes and consider controls. Construction fills the message from points
 * and totalPoints, puts a star icon into the text and logs the use_points_pop block. Each control
 * logs its own click, calls the listener and dismisses. Yes calls onConfirm, while close and
 * consider both call close and differ only in the logged block.
 */
package app.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.pingback3.PingbackHelper
import app.player.dialog.BaseDialog2
import com.iqiyi.video.adview.R
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import org.teldetix.video.view.PaddedImageSpan

class UsePointsDialog(
    context: Context,
    statics: BabelStatics,
    private val listener: UsePointsListener,
    private val points: Int,
    private val totalPoints: Int,
    themeResId: Int = R.style.PlayerDialogFullScreen
) : BaseDialog2(context, statics, themeResId) {

    private lateinit var closeBtn: ImageView
    private lateinit var okButton: FontTextView
    private lateinit var cancelButton: FontTextView
    private lateinit var messageView: FontTextView

    override fun getLayoutId(): Int = R.layout.dialog_points

    init {
        initViews()
    }

    protected fun initViews() {
        // Tapping outside does not dismiss, so each close goes through a control that reports to
        // the listener.
        setCanceledOnTouchOutside(false)

        closeBtn = findViewById(R.id.close_btn)
        okButton = findViewById(R.id.okButton)
        cancelButton = findViewById(R.id.considerButton)
        messageView = findViewById(R.id.fontTextView)

        closeBtn.setOnClickListener(::onCloseClick)
        okButton.setOnClickListener(::onOkClick)
        cancelButton.setOnClickListener(::onConsiderClick)
        messageView.text = buildMessage()

        PingbackHelper.sendBlock(statics, "use_points_pop")
    }

    private fun buildMessage(): SpannableString {
        // A totalPoints of 0 selects points_no_enough, formatted with points alone. Any other
        // value selects points_not_enough with both; for example, points 5 and totalPoints 3 fill
        // its two placeholders with 5 and 3.
        val textContent = when (totalPoints) {
            0 -> String.format(context.resources.getString(R.string.points_no_enough), points)
            else -> String.format(context.resources.getString(R.string.points_not_enough), points, totalPoints)
        }
        val sb = StringBuilder(textContent)
        val spanString = SpannableString(sb.toString())

        val dr = ContextCompat.getDrawable(context, R.drawable.icon_starry_sky)
        dr?.run {
            // An ImageSpan draws the drawable within its bounds, so the star gets an explicit x26
            // by x22 size.
            setBounds(0, 0, context.resources.getDimensionPixelOffset(R.dimen.x26), context.resources.getDimensionPixelOffset(R.dimen.x22))
        }
        // Replace the "星星" text with the star icon
        val imgSpanSuiChe = PaddedImageSpan(dr)
        // The formatted text must contain 星星; the span covers the two characters of its first
        // occurrence found by indexOf.
        spanString.setSpan(imgSpanSuiChe, textContent.indexOf("星星", 0), textContent.indexOf("星星", 0) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spanString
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
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "use_points_pop", "close"))
        listener.close()
        dismiss()
    }

    private fun onOkClick(view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "use_points_pop", "yes"))
        listener.onConfirm()
        dismiss()
    }

    /**
     * Makes the same listener call as the close button; only the consider block in the pingback
     * differs.
     */
    private fun onConsiderClick(view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "use_points_pop", "consider"))
        listener.close()
        dismiss()
    }

    interface UsePointsListener {
        fun onConfirm()
        fun close()
    }

}
