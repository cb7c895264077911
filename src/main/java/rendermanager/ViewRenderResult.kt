package rendermanager

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.view.style.CombinedTextStyler
import app.view.style.ImageStyler
import app.view.style.LinearAlignStyler
import app.view.style.RecordTagUtil
import app.view.style.StyleRenderRecord
import app.view.style.TextViewStyleRender
import app.view.style.ViewBinder
import app.view.style.ViewStyleRender
import app.view.style.YogaStyleBinder
import com.velreren.qyui.flexbox.yoga.AbsYogaLayout
import com.velreren.qyui.style.render.manager.CombineTextViewRender
import com.velreren.qyui.style.render.manager.ViewRender
import com.velreren.qyui.view.CombinedTextView
import ui.style.ThemeManager

/**
 * Hands out renderers bound to one view each, with the binder that fits the view's type and the
 * theme of [themeManager]. A view that was rendered before keeps its StyleRenderRecord, so
 * rendering the same style again is skipped.
 */
abstract class ViewRenderResult(
    protected val themeManager: ThemeManager,
    protected val context: Context?
) {

    fun forView(view: View): ViewRender<View> =
        bind(ViewRender(recordOf(view)), view, ViewStyleRender())

    fun forTextView(view: TextView): ViewRender<TextView> =
        bind(ViewRender(recordOf(view)), view, TextViewStyleRender())

    fun forImageView(view: ImageView): ViewRender<ImageView> =
        bind(ViewRender(recordOf(view)), view, ImageStyler())

    fun forLinearLayout(view: LinearLayout): ViewRender<LinearLayout> =
        bind(ViewRender(recordOf(view)), view, LinearAlignStyler())

    fun forYogaLayout(view: AbsYogaLayout): ViewRender<AbsYogaLayout> =
        bind(ViewRender(recordOf(view)), view, YogaStyleBinder())

    fun forCombinedTextView(view: CombinedTextView): CombineTextViewRender<CombinedTextView> =
        bind(CombineTextViewRender(recordOf(view)), view, CombinedTextStyler())

    /**
     * Called for every renderer handed out, after it is bound.
     */
    protected open fun onBind(render: ViewRender<*>) {
    }

    private fun <V : View, R : ViewRender<V>> bind(render: R, view: V, binder: ViewBinder<in V>): R {
        render.view = view
        render.renderer = binder
        render.theme = themeManager.getThemeConfig()
        render.recoder.render = render
        onBind(render)
        return render
    }

    private fun recordOf(view: View): StyleRenderRecord =
        RecordTagUtil.getRecord(view) ?: StyleRenderRecord()
}
