/*
 * Reads size and margin dimensions for a single view from XML through the ViewSizeAttrs styleable
 * and applies them when asked. Each height, width and margin group passes four stored values and
 * autoScale to FontSizeUtils.selectByLevel with -1f as the first argument, and acts only on a
 * positive result. computeHeightSpec and computeWidthSpec take the spec the caller would otherwise
 * use and return either that spec or an EXACTLY spec of the chosen size. applyMargins writes left,
 * top and bottom margins into MarginLayoutParams and reassigns the layout params only when a value
 * really changed.
 */
package app.image5

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.velreren.video.child.R
import com.velreren.qyui.component.font.FontSizeUtils

class ViewSizeAttrs constructor(
    view: View, context: Context,
    attrs: AttributeSet?
) {
    /**
     * Passed to every selectByLevel call; it stays true when the XML does not set it.
     */
    private var autoScale = true
    // XML 已转换的运行时像素值（或 0 表示未设置）
    private var heightMin = 0f
    private var heightMax = 0f
    private var heightStart = 0f
    private var heightEnd = 0f

    private var widthMin = 0f
    private var widthMax = 0f
    private var widthStart = 0f
    private var widthEnd = 0f

    private var leftMin = 0f
    private var leftMax = 0f
    private var leftRef = 0f
    private var leftScale = 0f

    private var leftPadMin = 0f
    private var leftPadMax = 0f
    private var leftPadRef = 0f
    private var leftPadScale = 0f

    private var topMin = 0f
    private var topMax = 0f
    private var topRef = 0f
    private var topScale = 0f

    private var bottomMin = 0f
    private var bottomMax = 0f
    private var bottomRef = 0f
    private var bottomScale = 0f

    private val targetView: View

    init {
        // Margins are later read from and written to this view's layout params.
        targetView = view
        if (attrs != null) {
            // All reads happen only when an AttributeSet is given; otherwise every value stays 0
            // and autoScale stays true.
            val a = context.obtainStyledAttributes(attrs, R.styleable.ViewSizeAttrs)
            // height
            heightMin = a.getDimension(R.styleable.ViewSizeAttrs_heightMin, heightMin)
            heightMax = a.getDimension(R.styleable.ViewSizeAttrs_heightMax, heightMax)
            heightStart = a.getDimension(R.styleable.ViewSizeAttrs_heightStart, heightStart)
            heightEnd = a.getDimension(R.styleable.ViewSizeAttrs_heightEnd, heightEnd)
            // width
            widthMin = a.getDimension(R.styleable.ViewSizeAttrs_widthMin, widthMin)
            widthMax = a.getDimension(R.styleable.ViewSizeAttrs_widthMax, widthMax)
            widthStart = a.getDimension(R.styleable.ViewSizeAttrs_widthStart, widthStart)
            widthEnd = a.getDimension(R.styleable.ViewSizeAttrs_widthEnd, widthEnd)
            // left
            leftMin = a.getDimension(R.styleable.ViewSizeAttrs_leftMin, leftMin)
            leftMax = a.getDimension(R.styleable.ViewSizeAttrs_leftMax, leftMax)
            leftRef = a.getDimension(R.styleable.ViewSizeAttrs_leftRef, leftRef)
            leftScale = a.getDimension(R.styleable.ViewSizeAttrs_leftScale, leftScale)
            // left pad 复用相同属性键
            leftPadMin = a.getDimension(R.styleable.ViewSizeAttrs_leftMin, leftPadMin)
            leftPadMax = a.getDimension(R.styleable.ViewSizeAttrs_leftMax, leftPadMax)
            leftPadRef = a.getDimension(R.styleable.ViewSizeAttrs_leftRef, leftPadRef)
            leftPadScale = a.getDimension(R.styleable.ViewSizeAttrs_leftScale, leftPadScale)
            // top
            topMin = a.getDimension(R.styleable.ViewSizeAttrs_topMin, topMin)
            topMax = a.getDimension(R.styleable.ViewSizeAttrs_topMax, topMax)
            topRef = a.getDimension(R.styleable.ViewSizeAttrs_topRef, topRef)
            topScale = a.getDimension(R.styleable.ViewSizeAttrs_topScale, topScale)
            // bottom
            bottomMin = a.getDimension(R.styleable.ViewSizeAttrs_bottomMin, bottomMin)
            bottomMax = a.getDimension(R.styleable.ViewSizeAttrs_bottomMax, bottomMax)
            bottomRef = a.getDimension(R.styleable.ViewSizeAttrs_bottomRef, bottomRef)
            bottomScale = a.getDimension(R.styleable.ViewSizeAttrs_bottomScale, bottomScale)

            autoScale = a.getBoolean(R.styleable.ViewSizeAttrs_autoScale, autoScale)

            // The TypedArray goes back to the pool after every value has been copied into fields.
            a.recycle()
        }
    }

    fun computeHeightSpec(defaultHeightSpec: Int): Int {
        // Example: a result of 48.7 becomes an EXACTLY spec of 48 px; a result of 0 or less
        // returns the caller's spec untouched.
        val use = FontSizeUtils.selectByLevel(-1f, heightMin, heightMax, heightStart, heightEnd, autoScale)
        if (use > 0f) {
            return View.MeasureSpec.makeMeasureSpec(use.toInt(), View.MeasureSpec.EXACTLY)
        }
        return defaultHeightSpec
    }

    fun computeWidthSpec(defaultWidthSpec: Int): Int {
        val use = FontSizeUtils.selectByLevel(-1f, widthMin, widthMax, widthStart, widthEnd, autoScale)
        if (use > 0f) {
            return View.MeasureSpec.makeMeasureSpec(use.toInt(), View.MeasureSpec.EXACTLY)
        }
        return defaultWidthSpec
    }

    fun applyMargins() {
        // Layout params may be null before the view is added to a parent; the type check below is
        // then false and nothing changes.
        val lp = targetView.layoutParams
        var changed = false
        // Only margin-capable params are adjusted; any other params type is left as it is.
        if (lp is ViewGroup.MarginLayoutParams) {
            val leftUse = FontSizeUtils.selectByLevel(-1f, leftMin, leftMax, leftRef, leftScale, autoScale)
            // Only positive results are written, so these attributes cannot force a margin to 0,
            // and only the left, top and bottom margins are set here.
            if (leftUse > 0f) {
                val px = leftUse.toInt()
                // Comparing before assigning keeps changed false when the margin already matches,
                // which avoids a needless relayout.
                if (lp.leftMargin != px) {
                    lp.leftMargin = px
                    changed = true
                }
            }
            val topUse = FontSizeUtils.selectByLevel(-1f, topMin, topMax, topRef, topScale, autoScale)
            if (topUse > 0f) {
                val px = topUse.toInt()
                if (lp.topMargin != px) {
                    lp.topMargin = px
                    changed = true
                }
            }
            val bottomUse = FontSizeUtils
                .selectByLevel(-1f, bottomMin, bottomMax, bottomRef, bottomScale, autoScale)
            if (bottomUse > 0f) {
                val px = bottomUse.toInt()
                if (lp.bottomMargin != px) {
                    lp.bottomMargin = px
                    changed = true
                }
            }
        }
        if (changed) {
            // Reassigning layoutParams makes the view request a new layout so the new margins take
            // effect.
            targetView.layoutParams = lp
        }
    }
}
