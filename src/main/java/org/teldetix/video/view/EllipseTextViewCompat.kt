/*
 * Text view that lays out its text against a set width. When the text needs more than maxLines
 * lines, it either appends a clickable collapse label to the full text or trims the last visible
 * line and adds an ellipsis plus a clickable expand label. bindText and setCollapsible both drive
 * layoutEllipsis, which builds a StaticLayout and picks one of three outcomes. It then reports the
 * outcome to the listener, sets the measured height from the line count and font metrics, and
 * finally sets the spannable text.
 */
package org.teldetix.video.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.util6.FontLoader
import app.util6.ScreenUtils

class EllipseTextViewCompat : AppCompatTextView {
    /**
     * Decides the over-long case: true keeps the whole text and adds the collapse label, false
     * truncates to maxLines and adds the expand label.
     */
    private var collapsible = false
    var listener: EllipseListener? = null
        private set

    private var leftInset = 0
    private var rightInset = 0

    // ellipsis后缀是否加大展示
    private var enlargedSuffix = false
    private var text: String? = ""

    // 最大行数
    private var maxLines = 4
    private var ellipsis = "..."
    private var expandLabel = "更多"
    private var expandColor = Color.parseColor("#24CA5B")
    private var collapseLabel = "收起"
    private var collapseColor = Color.parseColor("#24CA5B")
    private var clickable = true

    /**
     * Width the text is laid out against, used instead of the view's measured width; it starts at
     * the screen width.
     */
    private var availableWidth = ScreenUtils.getInstance().getScreenWidth()

    constructor(context: Context) : super(context) {
        setupTextView()
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        setupTextView()
    }

    constructor(context: Context, attributes: AttributeSet, i: Int) : super(context, attributes, i) {
        setupTextView()
    }

    private fun setupTextView() {
        movementMethod = LinkMovementMethod.getInstance()
        typeface = FontLoader.getTypeface("round.ttf", 0)
    }

    fun layoutEllipsis() {
        // Example: availableWidth 1080, 20px padding on each side and zero insets give a 1040px
        // layout width.
        val targetWidth = availableWidth - paddingLeft - paddingRight - leftInset - rightInset
        val staticLayout =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder.obtain(text ?: "", 0, text?.length ?: 0, paint, targetWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build()
            } else {
                @Suppress("DEPRECATION")
                StaticLayout(
                    text,
                    paint,
                    targetWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0f,
                    true
                )
            }
        // Copy of the current paint at 1.5 times the text size. It is used only to measure the
        // expand label when enlargedSuffix is set, matching the 1.5 times AbsoluteSizeSpan put on
        // the label.
        val bigPaint = TextPaint().apply {
            this.set(paint)
            this.textSize = this.textSize * 1.5f
        }

        var displayedLines: Int
        var spannable: SpannableString
        if (staticLayout.lineCount > maxLines) {
            // too many lines
            if (collapsible) {
                // The full text is kept with the label appended, so the height below counts every
                // layout line.
                val revisedText = "$text$collapseLabel"
                spannable = revisedText.asClickableCollapse(collapseLabel)
                spannable.setSpan(ForegroundColorSpan(collapseColor),
                    revisedText.length - collapseLabel.length, revisedText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (enlargedSuffix) {
                    spannable.setSpan(AbsoluteSizeSpan((textSize * 1.5f).toInt()),
                        revisedText.length - collapseLabel.length, revisedText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                listener?.onCollapseShown()
                displayedLines = staticLayout.lineCount
            } else {
                // Ellipsize text to fit into maxLines lines.
                val size = if (enlargedSuffix) {
                    paint.measureText(ellipsis) + bigPaint.measureText(expandLabel)
                } else {
                    paint.measureText("$ellipsis$expandLabel")
                }
                // Bounds of the last line allowed (index maxLines - 1); text before startOffset is
                // kept unchanged and only this line is trimmed.
                val endOffset = staticLayout.getLineEnd(maxLines - 1)
                val startOffset = staticLayout.getLineStart(maxLines - 1)
                val currentText = text?.substring(startOffset, endOffset) ?: ""
                // Line breaks are removed from the last line so the ellipsis and label follow on
                // the same line.
                val displayText = currentText.replace("\r\n", "", true).replace("\n", "", true)
                val modText: String
                // When the last line plus ellipsis and label is wider than targetWidth, the loop
                // scans from the end for the shortest tail whose width reaches size and cuts it
                // off. Example: if the last three characters measure at least size but the last
                // two do not, truncateIndex is length - 3. If no tail is wide enough,
                // truncateIndex stays 0 and the whole line is dropped.
                if (paint
                        .measureText("$displayText$ellipsis$expandLabel") > targetWidth) {
                    var truncateIndex = 0
                    for (index in displayText.length - 1 downTo 0) {
                        val substr = displayText.substring(index, displayText.length)
                        val width = paint.measureText(substr)
                        if (width >= size) {
                            truncateIndex = index
                            break
                        }
                    }
                    // get text minus overflowed text and prune it to allow for ellipsis + showMore
                    val prefix = text?.substring(0, startOffset) ?: ""
                    val prunedText = displayText.substring(0, truncateIndex)
                    modText = "$prefix$prunedText$ellipsis$expandLabel"
                } else {
                    val prefix = text?.substring(0, startOffset) ?: ""
                    modText = "$prefix$displayText$ellipsis$expandLabel"
                }
                // The click span, colour and optional size all cover the last expandLabel.length
                // characters, which is exactly the appended label.
                spannable = modText.asClickableExpand(expandLabel)
                // 展开按钮颜色
                spannable.setSpan(ForegroundColorSpan(expandColor),
                    modText.length - expandLabel.length,
                    modText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (enlargedSuffix) {
                    spannable.setSpan(AbsoluteSizeSpan((textSize * 1.5f).toInt()),
                        modText.length - expandLabel.length, modText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                listener?.onExpandShown()
                displayedLines = maxLines
            }
        } else {
            displayedLines = staticLayout.lineCount
            // the entire text fits, just set it
            spannable = text.asSpannable()
            // we're not showing the readMore/readLess toggle, let the listener know.
            listener?.onTextFits()
        }

        // Height is computed, not measured: each displayed line adds the font's bottom-minus-top
        // times lineSpacingMultiplier, plus lineSpacingExtra. Example: a 40px font span,
        // multiplier 1, extra 0 and 4 lines give 160px before padding.
        var textHeight = 0F
        for (i in 0 until displayedLines) {
            textHeight += (lineSpacingMultiplier *
                    (paint.fontMetrics.bottom - paint
                        .fontMetrics.top)) + lineSpacingExtra
        }

        textHeight += paddingTop + paddingBottom
        // +1 to 设置精确的高度
        setMeasuredDimension(measuredWidth, textHeight.toInt() + 1)
        // finally, set the txt.
        setText(spannable)
    }

    fun setCollapsible(collapsible: Boolean) {
        this.collapsible = collapsible
        layoutEllipsis()
    }

    /**
     * Only stores the width and does not redo the layout; the next bindText or setCollapsible call
     * uses it.
     */
    fun setAvailableWidth(availableWidth: Int) {
        this.availableWidth = availableWidth
    }

    /**
     * State is set before layoutEllipsis so the new listener receives this layout's outcome
     * callback.
     */
    fun bindText(text: String?, collapsible: Boolean, listener: EllipseListener?) {
        this.collapsible = collapsible
        this.listener = listener
        this.text = text
        layoutEllipsis()
    }

    /**
     * When clickable is true, covers the trailing label with a span drawn in the link colour
     * without underline. Clicks go to whichever listener is current at click time and are
     * delivered through the LinkMovementMethod set in setupTextView.
     */
    private fun String.asClickableExpand(collapseLabel: String): SpannableString {
        val spannable = SpannableString(this)
        if (clickable) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onExpandClicked()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, length - collapseLabel.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Same as asClickableExpand, except that a click goes to onCollapseClicked.
     */
    private fun String.asClickableCollapse(collapseLabel: String): SpannableString {
        val spannable = SpannableString(this)
        if (clickable) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onCollapseClicked()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, length - collapseLabel.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    private fun String?.asSpannable(): SpannableString {
        val revisedText = this
        return SpannableString(revisedText)
    }

    /**
     * Each layoutEllipsis call invokes one of onExpandShown, onCollapseShown or onTextFits; the
     * click callbacks come from the label spans.
     */
    interface EllipseListener {
        fun onExpandClicked()
        fun onExpandShown()
        fun onTextFits()
        fun onCollapseClicked()
        fun onCollapseShown()
    }
}
