/*
 * Styles the icon and text children of a CombinedTextView on top of the inherited alignment
 * handling. Each method returns true only when its child is visible and false otherwise; icons go
 * through an AutoResizeImageStyler, and text goes through a TextViewStyleRender with base styling
 * suppressed.
 */
package app.view.style

import android.widget.TextView
import com.velreren.qyui.view.AutoResizeImageView
import com.velreren.qyui.view.CombinedTextView
import dispatch.Dispatcher2
import dispatch.TokenColorSink

class CombinedTextStyler<V : CombinedTextView> : LinearAlignStyler<V>() {
    private val iconStyler = AutoResizeImageStyler()
    private val textStyler = TextViewStyleRender<TextView>()

    /**
     * 不要应用整体的默认style，只关注具体的视图
     */
    init {
        textStyler.setSuppressBase(true)
    }

    fun styleText(view: V, params: StyleParams): Boolean {
        if (view.isTextVisible()) {
            val textView = view.getTextView()
            // TokenColorSink and Dispatcher2 views only read the style set and clear their
            // callback, so the text styler is skipped for them.
            if (view is TokenColorSink) {
                params.styleSet.mQYCStyleSet
                view.setCallback(null)
            } else if (view is Dispatcher2) {
                params.styleSet.mQYCStyleSet
                view.setCallback(null)
            } else {
                textStyler.bind(textView, params)
            }
            return true
        }
        return false
    }

    fun styleIcon(iconTextView: V, params: StyleParams): Boolean {
        if (iconTextView.isIconVisible()) {
            val iconView = iconTextView.getIconView()
            iconStyler.bind(iconView, params)
            if (iconView is AutoResizeImageView) {
                iconView.requestLayout()
            }
            return true
        }
        return false
    }
}
