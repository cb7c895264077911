/*
 * Applies text style values from a StyleSet to a TextView, either on top of the base view
 * rendering or instead of it. renderView runs the base renderer unless that is suppressed, then
 * applyStyleSet calls one apply method for each property in a fixed order. Many of these compare
 * with the view's current value and write only on a change, and most null values leave the view as
 * it is. Order matters: the font family resets the typeface before bold or italic is added to it,
 * and the line-break step runs last, so it decides the final ellipsize. Gradient text is shaded
 * later through a posted task, and a lazily built typeface cache is shared by all instances.
 */
package app.view.style

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import appcontext.AppContextHolder
import render.RenderConfig
import app.image5.Logger2
import app.image5.ValueParser
import com.velreren.qyui.component.ComponentConfig
import com.velreren.qyui.style.StyleDebugConfig
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.css.Align
import com.velreren.qyui.style.css.Color
import com.velreren.qyui.style.css.FontFamily
import com.velreren.qyui.style.css.FontSize
import com.velreren.qyui.style.css.FontStyle
import com.velreren.qyui.style.css.FontWeight
import com.velreren.qyui.style.css.IncludeFontPadding
import com.velreren.qyui.style.css.LineBreak
import com.velreren.qyui.style.css.MaxWidth
import com.velreren.qyui.style.css.MinWidth
import com.velreren.qyui.style.css.ScaleLevel
import com.velreren.qyui.style.css.ScaleType
import com.velreren.qyui.style.css.TextDecoration
import com.velreren.qyui.style.css.TextGradient
import com.velreren.qyui.style.css.TextLineSpace
import com.velreren.qyui.style.css.TextLines
import com.velreren.qyui.style.css.TextMaxLines
import com.velreren.qyui.style.css.TextShadow
import com.velreren.qyui.style.unit.Aligning
import com.velreren.qyui.style.unit.Decoration
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.view.QyUiTextView
import dispatch.TokenColorSink
import dispatch.TokenHost
import fontcache.FontCache
import theme2.Theme

class TextViewStyleRender<V : TextView> : ViewStyleRender<V>() {
    /**
     * Only the base rendering is skipped; the text properties are still applied, so the value must
     * be set before renderView runs.
     */
    private var suppressBase = false  // TextView 类型的渲染，可以内部控制不让父类默认渲染

    fun setSuppressBase(suppressBase: Boolean) {
        this.suppressBase = suppressBase
    }

    /**
     * Shared by the whole process and filled lazily. A typeface is built only on API P and later,
     * and only when the configured value is positive. Once built it is kept for good; until then
     * each call returns null and checks again.
     */
    private object TypefaceCache {
        private var plainTypeface: Typeface? = null
        private var italicTypeface: Typeface? = null

        fun getPlainTypeface(): Typeface? {
            if (plainTypeface != null) {
                return plainTypeface
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ComponentConfig.getInstance().getFontSize() > 0) {
                    // The configured value is passed as the weight argument of Typeface.create,
                    // non-italic here and italic in getItalicTypeface.
                    plainTypeface = Typeface.create(Typeface.DEFAULT, ComponentConfig.getInstance().getFontSize(), false)
                    return plainTypeface
                }
            }
            return null
        }

        fun getItalicTypeface(): Typeface? {
            if (italicTypeface != null) {
                return italicTypeface
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ComponentConfig.getInstance().getFontSize() > 0) {
                    italicTypeface = Typeface.create(Typeface.DEFAULT, ComponentConfig.getInstance().getFontSize(), true)
                    return italicTypeface
                }
            }
            return null
        }
    }

    override fun renderView(view: V, params: StyleParams) {
        if (!suppressBase) {
            super.renderView(view, params)
        }
        // Text properties are applied even when the base rendering is suppressed.
        applyStyleSet(view, params.styleSet)
    }

    /**
     * 根据样式 set 直接对 View 进行渲染
     *
     * @param view view
     * @param styleSet 样式 set
     */
    protected fun applyStyleSet(view: V, styleSet: StyleSet) {
        val size = styleSet.fontSize
        val family = styleSet.fontFamily
        val textMaxLines = styleSet.textMaxLines
        val textLines = styleSet.textLines
        val lineSpace = styleSet.textLineSpace
        val textAlign = styleSet.textAlign
        val innerAlign = styleSet.innerAlign
        val fontWeight = styleSet.fontWeight
        val fontStyle = styleSet.fontStyle
        val textDecoration = styleSet.textDecoration
        val includeFontPadding = styleSet.includeFontPadding
        val minWidth = styleSet.minWidth
        val maxWidth = styleSet.maxWidth
        val textShadow = styleSet.textShadow
        val lineBreak = styleSet.lineBreak
        val scaleType = styleSet.scaleType
        val scaleLevel = styleSet.scaleLevel

        val gradient = styleSet.textGradient
        // Font family must come before font style, because applyFontStyle builds bold or italic on
        // whatever typeface is set. Max lines comes before lines, which skips when the count
        // already matches. Line break runs last, so its ellipsize choice replaces the END set by
        // applyMaxLines.
        applyFontSize(view, size)
        applyFontFamily(view, family)
        applyFontStyle(view, fontWeight, fontStyle)
        applyMaxLines(view, textMaxLines)
        applyLines(view, textLines)
        applyLineSpace(view, lineSpace)
        // textAlign wins; innerAlign is used only when textAlign is null.
        applyAlign2(view, textAlign ?: innerAlign)
        applyTextColor(view, styleSet)
        applyDecoration(view, textDecoration)
        // This only posts work; the shader is set on a later UI message.
        applyGradient(view, gradient)
        applyIncludeFontPadding(view, includeFontPadding)
        // Both width limits use the same scale inputs, and the maximum is set before the minimum.
        applyMaxWidth(view, maxWidth, scaleType, scaleLevel)
        applyMinWidth(view, minWidth, scaleType, scaleLevel)
        applyTextShadow(view, textShadow)
        applyLineBreak(view, lineBreak)
        if (view is TokenColorSink) {
            val host: TokenHost = view
            styleSet.mQYCStyleSet
            host.setCallback(null)
        }
        val sr = styleSet
        // In debug builds, entries are added to the view's record under the set's css name.
        // Shadow, size, family, line, spacing, align, weight, style, decoration and width entries
        // are recorded; color, gradient, font padding and line break are not.
        if (AppContextHolder.isDebug()) {
            val record = RecordTagUtil.getRecord(view)
            if(null != record){
                record!!.addDebugStyle(sr.getCssName(), textShadow)
                record!!.addDebugStyle(sr.getCssName(), size)
                record!!.addDebugStyle(sr.getCssName(), family)
                record!!.addDebugStyle(sr.getCssName(), textLines)
                record!!.addDebugStyle(sr.getCssName(), textMaxLines)
                record!!.addDebugStyle(sr.getCssName(), lineSpace)
                record!!.addDebugStyle(sr.getCssName(), textAlign)
                record!!.addDebugStyle(sr.getCssName(), innerAlign)
                record!!.addDebugStyle(sr.getCssName(), fontWeight)
                record!!.addDebugStyle(sr.getCssName(), fontStyle)
                record!!.addDebugStyle(sr.getCssName(), textDecoration)
                record!!.addDebugStyle(sr.getCssName(), minWidth)
                record!!.addDebugStyle(sr.getCssName(), maxWidth)
            }
        }
    }

    /**
     * The shadow layer is set only when the radius, either offset or the color differs from the
     * view's. A null shadow leaves any existing shadow as it is. In debug builds a failure is
     * rethrown; otherwise it is logged.
     */
    private fun applyTextShadow(view: V, shadow: TextShadow?) {
        try {
            if (shadow != null
                    && (view.getShadowRadius() != shadow.shadowLayerRadius || view.getShadowDx() != shadow.shadowLayerDx || view.getShadowDy() != shadow.shadowLayerDy || view.getShadowColor() != shadow
                    .shadowLayerColor)) {
                view.setShadowLayer(shadow.shadowLayerRadius, shadow.shadowLayerDx, shadow.shadowLayerDy, shadow.shadowLayerColor)
            }
        } catch (e: Exception) {
            if (AppContextHolder.isDebug()) {
                throw e
            } else {
                Logger2.logThrowable(TAG2, e)
            }
        }

    }

    private fun applyTextColor(view: V, styleSet: StyleSet) {
        val pressedColor = styleSet.pressedColor
        val selectedColor = styleSet.selectedColor
        // fontColor takes precedence over color. When both are null the text color is left
        // unchanged, even if a pressed or selected color is given.
        val color = styleSet.fontColor ?: styleSet.color

        if (null != color) {
            applyColorStates(view, color!!, pressedColor, selectedColor)
        }
    }

    /**
     * A null decoration clears both underline and strike-through. A non-null one only turns on its
     * own flag and leaves the other as it was, so an underline render followed by a through-line
     * render ends with both. Any other attribute changes nothing.
     */
    private fun applyDecoration(view: TextView?, textDecoration: TextDecoration?) {
        if (null != view) {

            if (null == textDecoration) {
                val pa = view.paint
                if (null != pa) {
                    if (pa.isUnderlineText) {
                        pa.isUnderlineText = false
                    }

                    if (pa.isStrikeThruText) {
                        pa.isStrikeThruText = false
                    }
                }
            } else {
                val pa = view.paint
                if (null != pa) {
                    val attribute = textDecoration.attribute
                    if (attribute === Decoration.UNDERLINE) {
                        if (!pa.isUnderlineText) {
                            pa.isUnderlineText = true
                        }
                    } else if (attribute === Decoration.THROUGHLINE) {
                        if (!pa.isStrikeThruText) {
                            pa.isStrikeThruText = true
                        }
                    }
                }
            }

        }
    }

    /**
     * The attribute is read as a Number and converted to a color int; the view's colors are
     * compared with a single-color list before the write.
     */
    private fun applySolidTextColor(view: V, color: Color) {
        if (view.getTextColors() != ColorStateList.valueOf((color.attribute as Number).toInt())) {
            view.setTextColor((color.attribute as Number).toInt())
        }
    }

    /**
     * Unless the view carries the tag "1" under keepTypefaceTag, the typeface is reset to the
     * default on every render, so an earlier family, weight or style does not carry over. An empty
     * family keeps that default. A load failure is rethrown when style debugging is on and logged
     * otherwise, and a null result also keeps the default.
     */
    private fun applyFontFamily(view: V, family: FontFamily?) {
        val rootFlag = view.getTag(RenderConfig.keepTypefaceTag)
        if ("1" != rootFlag?.toString()) {
            view.setTypeface(Typeface.DEFAULT)
        }
        if (family == null)
            return

        val attribute = family.attribute
        if (!ValueParser.isEmpty(attribute)) {
            var typeface: Typeface? = null
            try {
                typeface = FontCache.loadTypeface(AppContextHolder.getContext(), attribute)
            } catch (e: Exception) {
                if (StyleDebugConfig.isDebug) {
                    throw e
                } else {
                    Logger2.logThrowable(TAG2, e)
                }
            }

            if (typeface != null) {
                view.setTypeface(typeface)
            }
        }
    }

    /**
     * Sizes are applied in pixels; getTextSize also reports pixels, so an equal value skips the
     * write.
     */
    private fun applyFontSize(view: V, size: FontSize?) {
        if (size != null) {
            if (view.getTextSize() == size.attribute.size) {
                return
            }
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.attribute.size)
        }
    }

    @SuppressLint("WrongConstant")
    private fun applyFontStyle(view: V, weight: FontWeight?, style: FontStyle?) {
        // A missing weight or style becomes -1. A weight of 1 means bold: with style 2 it becomes
        // bold italic, otherwise plain bold. Any other weight changes nothing and also skips the
        // style-only branch.
        val weightAttr = if (weight != null) (weight.attribute as Number).toInt() else -1
        val styleAttr = if (style != null) (style.attribute as Number).toInt() else -1
        if (weightAttr != -1) {
            when (weightAttr) {
                1 -> if (styleAttr == 2) { //处理粗体斜体
                    // If the cached typeface exists and the view holds the default typeface, as
                    // after applyFontFamily's reset, the cached one replaces it. Otherwise a null
                    // typeface gets the default in bold italic, and any other typeface is restyled
                    // only when its style differs.
                    if (TypefaceCache.getItalicTypeface() != null && view.getTypeface() == Typeface.DEFAULT) {
                        view.setTypeface(TypefaceCache.getItalicTypeface())
                    } else if (view.getTypeface() == null) {
                        view.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC)
                    } else if (view.getTypeface().getStyle() != Typeface.BOLD_ITALIC) {
                        view.setTypeface(view.getTypeface(), Typeface.BOLD_ITALIC)
                    }
                } else { //处理单纯粗体
                    // Same choice for plain bold, using the non-italic cached typeface.
                    if (TypefaceCache.getPlainTypeface() != null && view.getTypeface() == Typeface.DEFAULT) {
                        view.setTypeface(TypefaceCache.getPlainTypeface())
                    } else if (view.getTypeface() == null) {
                        view.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    } else if (view.getTypeface().getStyle() != Typeface.BOLD) {
                        view.setTypeface(view.getTypeface(), Typeface.BOLD)
                    }
                }
                else -> {
                }
            }
        } else if (styleAttr != -1) { //处理单纯的斜体
            // The style value is passed straight through as a Typeface style constant: style 2
            // (Typeface.ITALIC) on the default typeface calls setTypeface with 2, and a style that
            // already matches is left alone.
            if (view.getTypeface() != null) {
                if (view.getTypeface().getStyle() != styleAttr) {
                    view.setTypeface(view.getTypeface(), styleAttr)
                }
            } else {
                view.setTypeface(Typeface.DEFAULT, styleAttr)
            }
        }
    }


    /**
     * For a QyUiTextView, setReportEnabled(false) is called first and set back to true only for
     * values 0 and 1, which also set END. On other views, those two values change nothing. Value 2
     * removes ellipsizing, 3 to 5 choose start, end and middle, and any other value or a null line
     * break gives END.
     */
    private fun applyLineBreak(view: V, lb: LineBreak?) {
        val isQyUi = view is QyUiTextView
        if (isQyUi) {
            (view as QyUiTextView).setReportEnabled(false)
        }

        if (lb != null) {
            val value = lb.attribute
            if (value == 0 || value == 1) {
                if (isQyUi) {
                    val qyUiView = view as QyUiTextView
                    qyUiView.setEllipsize(TextUtils.TruncateAt.END)
                    qyUiView.setReportEnabled(true)
                }
            } else if (value == 2) {
                view.setEllipsize(null)
            } else if (value == 3) {
                view.setEllipsize(TextUtils.TruncateAt.START)
            } else if (value == 4) {
                view.setEllipsize(TextUtils.TruncateAt.END)
            } else if (value == 5) {
                view.setEllipsize(TextUtils.TruncateAt.MIDDLE)
            } else {
                view.setEllipsize(TextUtils.TruncateAt.END)
            }
        } else {
            view.setEllipsize(TextUtils.TruncateAt.END)
        }
    }


    /**
     * A null size inside the style counts as 0, which removes any extra spacing. The multiplier is
     * fixed at 1, and an equal extra spacing skips the call.
     */
    private fun applyLineSpace(view: V, space: TextLineSpace?) {
        if (space != null) {
            val spaceValue = if (null != space.attribute) space.attribute.size else 0f
            if (view.getLineSpacingExtra() == spaceValue) {
                return
            }
            view.setLineSpacing(spaceValue, 1f)
        }
    }

    /**
     * A plain color is set only when neither a pressed nor a selected color is given. Otherwise a
     * state list is built from all three by ViewStyleRender and is always applied.
     */
    private fun applyColorStates(view: V, color: Color, pressedColor: Color?, selectedColor: Color?) {
        if (pressedColor == null && selectedColor == null) {
            applySolidTextColor(view, color)
        } else {
            val resolveColor = ViewStyleRender.createColorStateList(color, pressedColor, selectedColor)
            view.setTextColor(resolveColor)
        }
    }

    private fun applyAlign2(view: V, align: Align?) {
        onAlignChanged(view, align)
    }

    private fun applyGradient(view: V, gradient: TextGradient?) {
        if (gradient != null) {
            // Posting defers measuring and shading until after the current message, so the text
            // and font set in this pass are in place when the shader is sized. A null gradient
            // posts nothing and leaves any earlier shader on the paint.
            view.post { drawGradientShader(gradient, view) }
        }
    }

    /**
     * LEFT and RIGHT also center vertically. TOP and BOTTOM set only vertical gravity. Any other
     * attribute, or a null align, keeps the current gravity.
     */
    override fun onAlignChanged(view: V, align: Align?) {
        if (align != null) {
            if (align!!.attribute === Aligning.CENTER) {
                view.setGravity(Gravity.CENTER)
            } else if (align!!.attribute === Aligning.LEFT) {
                view.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
            } else if (align!!.attribute === Aligning.RIGHT) {
                view.setGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
            } else if (align!!.attribute === Aligning.TOP) {
                view.setGravity(Gravity.TOP)
            } else if (align!!.attribute === Aligning.BOTTOM) {
                view.setGravity(Gravity.BOTTOM)
            }
        }
    }

    private fun applyLines(view: V, lines: TextLines?) {
        if (lines != null) {
            // A positive count is applied only when it differs from both the current max and min
            // lines; with max lines already 2, a lines value of 2 is skipped. Zero or negative
            // values are ignored.
            val linesValue = (lines.attribute as Number).toInt()
            if (view.getMaxLines() != linesValue && view.getMinLines() != linesValue && linesValue > 0) {
                view.setLines(linesValue)
            }
        }
    }

    private fun applyMaxLines(view: V, lines: TextMaxLines?) {
        if (lines != null) {
            // Zero or a negative count removes the limit. If the count already equals the view's
            // max lines, nothing changes, not even the ellipsize.
            val maxLines = (lines.attribute as Number).toInt()
            if (view.getMaxLines() != maxLines) {
                if (maxLines > 0) {
                    view.setEllipsize(TextUtils.TruncateAt.END)
                    // A count of one also switches to single-line mode. For larger counts,
                    // single-line mode is turned off before setMaxLines, so the requested limit is
                    // the one that remains.
                    if (maxLines == 1) {
                        view.setMaxLines(maxLines)
                        view.setSingleLine()
                    } else {
                        view.setSingleLine(false)
                        view.setMaxLines(maxLines)
                    }
                } else {
                    view.setMaxLines(Integer.MAX_VALUE)
                }
            }

        }
    }


    private fun applyIncludeFontPadding(view: V, padding: IncludeFontPadding?) {
        if (padding != null) {
            // Positive values turn font padding on; zero or negative values turn it off.
            val fontPaddingValue = (padding.attribute as Number).toInt()
            view.setIncludeFontPadding(fontPaddingValue > 0)
        }
    }

    override fun applyMinWidth(view: V, width: MinWidth?, scaleType: ScaleType?, scaleLevel: ScaleLevel?) {
        if (width != null) {
            val minWidth = width.attribute
            val unit = minWidth.unit
            // The size is scaled by scaleFont with the scale type and level, then truncated to
            // Int. EM units set the minimum in ems, EXACT sets it in pixels, and other units are
            // ignored. Each setter runs only on a change.
            val size = scaleFont(minWidth.size, scaleType, scaleLevel).toInt()
            if (Sizing.SizeUnit.EM === unit) {
                if (view.getMinEms() != size) {
                    view.setMinEms(size)
                }
            } else if (Sizing.SizeUnit.EXACT === unit) {
                if (view.getMinWidth() != size) {
                    view.setMinWidth(size)
                }
            }
        }
    }

    private fun applyMaxWidth(view: V, width: MaxWidth?, scaleType: ScaleType?, scaleLevel: ScaleLevel?) {
        if (width != null) {
            val maxWidth = width.attribute
            val unit = maxWidth.unit
            // Mirrors applyMinWidth for the maximum: if scaleFont returns 8.6 for an EM size, 8
            // ems are set.
            val size = scaleFont(maxWidth.size, scaleType, scaleLevel).toInt()
            if (Sizing.SizeUnit.EM === unit) {
                if (view.getMaxEms() != size) {
                    view.setMaxEms(size)
                }
            } else if (Sizing.SizeUnit.EXACT === unit) {
                if(view.maxWidth != size) {
                    view.setMaxWidth(size)
                }
            }
        }

    }

    companion object {
        /**
         * Log tag for shadow and font-family failures.
         */
        private val TAG2 = "TextViewStyleSetRender"


        private fun drawGradientShader(gradient: TextGradient?, view: TextView) {
            if (gradient != null) {
                var x1 = 0
                var y1 = 0
                var x2 = 0
                var y2 = 0
                // Unspecified specs give the width the text needs with no limit, not the width it
                // was laid out to.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                val textWidth = view.getMeasuredWidth()
                val fm = view.getPaint().getFontMetricsInt()
                // Height covers one line from the font metrics: ascent -30 and descent 8 give 38.
                val textHeight = fm.descent - fm.ascent

                // angle picks the start and end corners of the shader; anything else runs left to right
                val angle = gradient.angle
                when  (angle) {
                    // 45 runs from bottom-left to top-right, 90 bottom to top, 135 bottom-right to
                    // top-left, 180 right to left, 225 top-right to bottom-left, 270 top to
                    // bottom, and 315 top-left to bottom-right.
                    45 -> {
                        x1 = 0
                        y1 = textHeight
                        x2 = textWidth
                        y2 = 0
                    }
                    90 -> {
                        x1 = 0
                        y1 = textHeight
                        x2 = 0
                        y2 = 0
                    }
                    135 -> {
                        x1 = textWidth
                        y1 = textHeight
                        x2 = 0
                        y2 = 0
                    }
                    180 -> {
                        x1 = textWidth
                        y1 = 0
                        x2 = 0
                        y2 = 0
                    }
                    225 -> {
                        x1 = textWidth
                        y1 = 0
                        x2 = 0
                        y2 = textHeight
                    }
                    270 -> {
                        x1 = 0
                        y1 = 0
                        x2 = 0
                        y2 = textHeight
                    }
                    315 -> {
                        x1 = 0
                        y1 = 0
                        x2 = textWidth
                        y2 = textHeight
                    }
                    else -> {
                        x1 = 0
                        y1 = 0
                        x2 = textWidth
                        y2 = 0
                    }
                }

                // With null positions, the two colors spread evenly between the start and end
                // points. CLAMP extends the edge colors beyond them, so text outside that span,
                // such as later lines at vertical angles, takes an edge color.
                val linearGradient = LinearGradient(
                        x1.toFloat(),
                        y1.toFloat(),
                        x2.toFloat(),
                        y2.toFloat(),
                        intArrayOf(gradient.startColor, gradient.endColor),
                        null,
                        Shader.TileMode.CLAMP)
                view.getPaint().setShader(linearGradient)
                // Redraws so the new shader is used.
                view.invalidate()
            }
            if (gradient == null) {
                view.getPaint().setShader(null)
            }
        }
    }


}
