/*
 * Styles a view from a CSS string by picking the ThemeManager render entry point that matches the
 * view's runtime type. applyWithKey tests the view against a fixed list of types and hands it to
 * one private helper, and every helper makes the same two choices. A non-null themeKey selects the
 * ThemeManager registered under that key, otherwise the default one is used. A non-null style name
 * selects the render(styleName, css) overload, otherwise render(css) is called. The applier keeps
 * no state beyond the theme key fixed at construction.
 */
package ui.style

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.qyui.flexbox.yoga.AbsYogaLayout
import com.velreren.qyui.view.CombinedTextView
import dispatch.Dispatcher2
import dispatch.TokenColorSink
import dispatch.TokenSource

/**
 * 统一的CSS样式应用器
 * 使用这个类来应用CSS样式，会自动识别View类型并调用相应的API
 */
class CssStyleApplier(private val themeKey: String? = null) {

    /**
     * Generic path that wraps the view with forView. It serves the three dispatch types and any
     * view no other branch matches. For example, themeKey "x" with a null styleName leads to
     * getRenderViewForTheme(appContext, "x").forView(view).render(css).
     */
    private fun applyToView(view: View, styleName: String?, css: String) {
        if (themeKey != null) {
            if (styleName != null) {
                // Here and in every other branch, ThemeManager receives the view's application
                // context rather than the view's own context.
                ThemeManager.getRenderViewForTheme(view.context.applicationContext, themeKey).forView(view).render(styleName, css)
            } else {
                ThemeManager.getRenderViewForTheme(view.context.applicationContext, themeKey).forView(view).render(css)
            }
        } else {
            if (styleName != null) {
                ThemeManager.getRenderView(view.context.applicationContext).forView(view).render(styleName, css)
            } else {
                ThemeManager.getRenderView(view.context.applicationContext).forView(view).render(css)
            }
        }
    }

    /**
     * Makes the same four-way choice as applyToView, but wraps the view with forImageView.
     */
    private fun applyToImageView(view: ImageView, styleName: String?, css: String) {
        if (themeKey != null) {
            if (styleName != null) {
                ThemeManager.getRenderViewForTheme(view.context.applicationContext, themeKey).forImageView(view).render(styleName, css)
            } else {
                ThemeManager.getRenderViewForTheme(view.context.applicationContext, themeKey).forImageView(view).render(css)
            }
        } else {
            if (styleName != null) {
                ThemeManager.getRenderView(view.context.applicationContext).forImageView(view).render(styleName, css)
            } else {
                ThemeManager.getRenderView(view.context.applicationContext).forImageView(view).render(css)
            }
        }
    }

    /**
     * Only reached for LinearLayouts that matched none of the earlier branches in applyWithKey, so
     * a CombinedTextView never arrives here.
     */
    private fun applyToLinearLayout(layout: LinearLayout, styleName: String?, css: String) {
        if (themeKey != null) {
            if (styleName != null) {
                ThemeManager.getRenderViewForTheme(layout.context.applicationContext, themeKey).forLinearLayout(layout).render(styleName, css)
            } else {
                ThemeManager.getRenderViewForTheme(layout.context.applicationContext, themeKey).forLinearLayout(layout).render(css)
            }
        } else {
            if (styleName != null) {
                ThemeManager.getRenderView(layout.context.applicationContext).forLinearLayout(layout).render(styleName, css)
            } else {
                ThemeManager.getRenderView(layout.context.applicationContext).forLinearLayout(layout).render(css)
            }
        }
    }

    /**
     * Handles TextViews, except those that also match one of the dispatch types checked before
     * TextView.
     */
    private fun applyToTextView(view: TextView, styleName: String?, css: String) {
        if (themeKey != null) {
            if (styleName != null) {
                ThemeManager.getRenderViewForTheme(view.context.applicationContext, themeKey).forTextView(view).render(styleName, css)
            } else {
                ThemeManager.getRenderViewForTheme(view.context.applicationContext, themeKey).forTextView(view).render(css)
            }
        } else {
            if (styleName != null) {
                ThemeManager.getRenderView(view.context.applicationContext).forTextView(view).render(styleName, css)
            } else {
                ThemeManager.getRenderView(view.context.applicationContext).forTextView(view).render(css)
            }
        }
    }

    /**
     * Yoga layouts are tested last before the fallback, so a layout that is also a LinearLayout is
     * styled through forLinearLayout instead.
     */
    private fun applyToYogaLayout(layout: AbsYogaLayout, styleName: String?, css: String) {
        if (themeKey != null) {
            if (styleName != null) {
                ThemeManager.getRenderViewForTheme(layout.context.applicationContext, themeKey).forYogaLayout(layout).render(styleName, css)
            } else {
                ThemeManager.getRenderViewForTheme(layout.context.applicationContext, themeKey).forYogaLayout(layout).render(css)
            }
        } else {
            if (styleName != null) {
                ThemeManager.getRenderView(layout.context.applicationContext).forYogaLayout(layout).render(styleName, css)
            } else {
                ThemeManager.getRenderView(layout.context.applicationContext).forYogaLayout(layout).render(css)
            }
        }
    }

    /**
     * The fully qualified parameter type is the same class as the imported CombinedTextView.
     */
    private fun applyToCombinedTextView(view: com.velreren.qyui.view.CombinedTextView, styleName: String?, css: String) {
        if (themeKey != null) {
            if (styleName != null) {
                ThemeManager.getRenderViewForTheme(view.context.applicationContext, themeKey).forCombinedTextView(view).render(styleName, css)
            } else {
                ThemeManager.getRenderViewForTheme(view.context.applicationContext, themeKey).forCombinedTextView(view).render(css)
            }
        } else {
            if (styleName != null) {
                ThemeManager.getRenderView(view.context.applicationContext).forCombinedTextView(view).render(styleName, css)
            } else {
                ThemeManager.getRenderView(view.context.applicationContext).forCombinedTextView(view).render(css)
            }
        }
    }

    /**
     * 应用CSS样式（不带样式键）
     */
    fun apply(view: View, cssStyle: String) {
        // A null style name makes every helper call the render(css) overload.
        applyWithKey(view, null, cssStyle)
    }

    /**
     * 应用CSS样式（带样式键）
     */
    fun applyWithKey(view: View, styleName: String?, cssStyle: String) {
        // The when expression takes the first matching branch, so order decides the handler. A
        // view matching Dispatcher2, TokenSource or TokenColorSink goes to the generic forView
        // path even if it is also a TextView or ImageView. Any view matching no listed type also
        // falls through to forView.
        when (view) {
            is Dispatcher2 -> applyToView(view, styleName, cssStyle)
            is TokenSource -> applyToView(view, styleName, cssStyle)
            is TokenColorSink -> applyToView(view, styleName, cssStyle)
            is TextView -> applyToTextView(view, styleName, cssStyle)
            is ImageView -> applyToImageView(view, styleName, cssStyle)
            is com.velreren.qyui.view.CombinedTextView -> applyToCombinedTextView(view, styleName, cssStyle)
            is LinearLayout -> applyToLinearLayout(view, styleName, cssStyle)
            is AbsYogaLayout -> applyToYogaLayout(view, styleName, cssStyle)
            else -> applyToView(view, styleName, cssStyle)
        }
    }
}
