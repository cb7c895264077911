/*
 * Text view that chooses between two text sizes depending on whether its text is made only of
 * letters, digits and dots, and that can size itself by font size steps. Each size comes from XML
 * as a named token or as a dp value. In large mode with super-large fonts, a token resolves to its
 * extra-large variant. init sets the starting size from the initial text, and onTextChanged
 * switches sizes whenever the text moves between the two kinds.
 */
package com.iqiyi.videoview.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import player.FontSizeUtils
import app.player11.PlayTools
import app.res2.StyleAttrs
import com.velreren.video.child.utils.StringUtils
import com.velreren.qyui.component.font.FontSizeUtils as FontTokens
import org.velreren.context.font.FontUtils
import java.util.regex.Pattern

class QYPTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var defaultTextSize: Float = 0f
    private var alnumTextSize: Float = 0f
    private var alphanumeric: Boolean = false
    private var minWidthDp: Int = 0
    private var minHeightDp: Int = 0
    private var largeMode: Boolean = false

    /**
     * Matches only non-empty strings of ASCII letters, digits and '.', so "1.5x" passes but "1:30"
     * and "a b" do not.
     */
    private fun isAlphanumeric(s: String): Boolean {
        if (StringUtils.isEmpty(s)) {
            return false
        }
        val regex = "^[A-Z.a-z0-9]+$"
        val pattern = Pattern.compile(regex)
        return pattern.matcher(s).matches()
    }

    /**
     * Sets the height to heightDp plus 3dp per font size step and copies it into any existing
     * layout params, so the parent's layout height is replaced as well.
     */
    private fun applyFixedHeight() {
        val sizeModeFactor = FontSizeUtils.getFontSizeIndexFor(largeMode)
        minimumHeight = PlayTools.dpToPxInt(minHeightDp + sizeModeFactor * 3)
        maxHeight = minimumHeight
        val params = layoutParams
        if (params != null) {
            params.height = minimumHeight
        }
    }

    /**
     * Adds 6dp per font size step; after this call minWidthDp holds the pixel value rather than
     * dp.
     */
    private fun applyMinWidth() {
        val sizeModeFactor = FontSizeUtils.getFontSizeIndexFor(largeMode)
        minWidthDp = PlayTools.dpToPxInt(minWidthDp + sizeModeFactor * 6)
        minWidth = minWidthDp
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        // the text size is only switched when the kind of text changes
        val isDigital = isAlphanumeric(text.toString())
        // If the chosen size is 0 the current size is kept, and a switch to alphanumeric text with
        // no alnum size falls back to the default size.
        if (alphanumeric != isDigital) {
            alphanumeric = isDigital
            if (alnumTextSize > 0 && isDigital) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, alnumTextSize)
            } else if (defaultTextSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
            }
            super.onTextChanged(text, start, lengthBefore, lengthAfter)
        }
    }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.QYPTextView)
            largeMode = typedArray.getBoolean(StyleAttrs.QYPTextView_largeMode, false)
            var textSizeToken = typedArray.getString(StyleAttrs.QYPTextView_textSizeToken)
            if (textSizeToken != null && textSizeToken.isNotEmpty()) {
                // Token and dp are alternatives: a non-empty token is used, and the dp attribute
                // is read only when no token is given.
                if (largeMode && FontSizeUtils.isSuperLargeFont()) {
                    defaultTextSize = FontSizeUtils.getFontSizeByKey(textSizeToken, FontUtils.FontSizeType.EXTRALARGE)
                } else {
                    defaultTextSize = FontTokens.getTokenTextSize(textSizeToken)
                }
            } else {
                val textSizeDp = typedArray.getInt(StyleAttrs.QYPTextView_textSizeDp, 0)
                // A missing dp attribute gives 0, which leaves the size from the superclass
                // untouched below.
                defaultTextSize = 1f * PlayTools.dpToPxInt(textSizeDp)
            }
            textSizeToken = typedArray.getString(StyleAttrs.QYPTextView_alnumTextSizeToken)
            if (textSizeToken != null && textSizeToken.isNotEmpty()) {
                if (largeMode && FontSizeUtils.isSuperLargeFont()) {
                    alnumTextSize = FontSizeUtils.getFontSizeByKey(textSizeToken, FontUtils.FontSizeType.EXTRALARGE)
                } else {
                    alnumTextSize = FontTokens.getTokenTextSize(textSizeToken)
                }
            } else {
                val textSizeDp = typedArray.getInt(StyleAttrs.QYPTextView_alnumTextSizeDp, 0)
                alnumTextSize = 1f * PlayTools.dpToPxInt(textSizeDp)
            }
            // Text set from XML arrives while the size fields are still 0, so the initial text is
            // checked here to apply the right starting size.
            if (alnumTextSize > 0 && !TextUtils.isEmpty(text) && isAlphanumeric(text.toString())) {
                alphanumeric = true
                setTextSize(TypedValue.COMPLEX_UNIT_PX, alnumTextSize)
            } else if (defaultTextSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
            }

            minWidthDp = typedArray.getInt(StyleAttrs.QYPTextView_minWidthDp, 0)
            if (minWidthDp > 0) {
                applyMinWidth()
            }
            minHeightDp = typedArray.getInt(StyleAttrs.QYPTextView_heightDp, 0)
            typedArray.recycle()
            // The height is applied only when heightDp is given; otherwise the text view measures
            // its height normally.
            if (minHeightDp > 0) {
                applyFixedHeight()
            }
        }
    }
}
