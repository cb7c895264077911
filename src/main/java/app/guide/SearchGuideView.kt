/*
 * Shows a voice guide overlay pinned to the bottom of its parent. showGuide sets the title, speaks
 * it through WebBridge and, after 5000 ms, swaps the tip image and hides the close image. 300 ms
 * after that, the tip and banner are hidden and the hint image shows a close icon. Taps on the
 * hint or tip images send a click pingback and then call the listener given to setClickListener,
 * so neither image responds to taps until that method is called.
 */
package app.guide

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.globals.AppContext
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.pingback.BabelStatics
import app.pingback3.PingbackHelper
import app.util6.ScreenUtils
import app.voice3.ScreenLayout
import app.webbridge.WebBridge

class SearchGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val babelStatics: BabelStatics
) : RelativeLayout(context, attrs) {
    private val views: GuideViews

    private val hideRunnable: Runnable = Runnable {
        showTipThenHide()
    }

    init {
        val inflater = LayoutInflater.from(context)
        // CartoonConstants.pad_test picks one of two layouts, and both must contain every id that
        // GuideViews looks up.
        val root = if (CartoonConstants.pad_test) {
            inflater.inflate(R.layout.deer_query_view2, this)
        } else {
            inflater.inflate(R.layout.deer_query_view, this)
        }
        views = GuideViews(root)
        // Runs during init, so the context must be an Activity or the cast in positionAtBottom
        // throws.
        positionAtBottom()
    }

    private fun showText(text: String) {
        views.titleText.text = text
        views.titleText.maxWidth =
            AppContext.getContext().resources.getDimension(R.dimen.view_x320).toInt()
        views.picImage.visibility = View.GONE
        views.bannerLayout.isEnabled = false
        views.tipImage.visibility = View.VISIBLE
        views.bannerLayout.visibility = View.VISIBLE
        views.hintImage.visibility = View.GONE
        views.tipImage.setImageUrl(
            "https://img.cdn.example/guide/guide_tip_1.webp"
        )
    }

    private fun positionAtBottom() {
        val params = views.rootLayout.layoutParams as LayoutParams
        // The left margin is the value from ScreenLayout.updateScreenHeight plus a quarter of the
        // album width in integer division, for example 100 plus 402/4 gives 200.
        val leftPadding = ScreenLayout.updateScreenHeight(context as Activity).toInt() +
            (ScreenUtils.getInstance().getAlbumWidth() / 4)
        params.leftMargin = leftPadding
        params.addRule(ALIGN_PARENT_BOTTOM)
        views.rootLayout.layoutParams = params
        // The block exposure pingback is sent once for each constructed view.
        PingbackHelper.sendBlock(babelStatics, "deer")
    }

    fun setClickListener(clickListener: View.OnClickListener) {
        views.hintImage.setOnClickListener { v ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics,
                    "deer",
                    "click"
                )
            )
            clickListener.onClick(v)
        }
        views.tipImage.setOnClickListener { v ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics,
                    "deer",
                    "click"
                )
            )
            views.closeImage.visibility = View.GONE
            clickListener.onClick(v)
        }
    }

    fun showFinalState() {
        views.tipImage.visibility = View.GONE
        views.bannerLayout.visibility = View.GONE
        views.hintImage.visibility = View.VISIBLE
        views.hintImage.loadImageResource(R.drawable.icon_circle_close)
    }

    private fun showTipThenHide() {
        views.closeImage.visibility = View.GONE
        views.tipImage.setImageUrl(
            "https://img.cdn.example/guide/guide_tip_2.webp"
        )
        // handler is null while the view is detached, and then the final state is never shown.
        handler?.postDelayed({ showFinalState() }, 300L)
    }

    fun showGuide(showClose: Boolean) {
        PingbackHelper.sendBlock(babelStatics, "deer_guide")
        val text = context.getString(R.string.deer_guide_text)
        showText(text)
        // The speech request is sent right after the text is shown, independent of the close-image
        // choice below.
        WebBridge.evaluateJs(context.getString(R.string.deer_guide_text))
        if (showClose) {
            views.closeImage.visibility = View.VISIBLE
            views.closeImage.loadImageResource(R.drawable.deer_guide_close)
        } else {
            views.closeImage.visibility = View.GONE
        }
        // If the view is detached, nothing is scheduled and the guide stays in its first state.
        handler?.postDelayed(hideRunnable, 5000L)
    }
}
