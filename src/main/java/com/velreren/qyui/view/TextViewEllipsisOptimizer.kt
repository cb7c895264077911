package com.velreren.qyui.view

import android.text.Layout
import android.text.TextUtils
import android.widget.TextView
import app.image5.Logger2

/**
 * 注：如果需要获取省略后的文本内容，请让TextView实现[EllipsisCallback]接口
 *
 * 省略优化器
 */
internal class TextViewEllipsisOptimizer {
    private var fullText: CharSequence = ""
    private var truncatedText: CharSequence? = null
    private var lastEllipsisIndex = 0

    /**
     * Keeps the untruncated text and reports the visible part through EllipsisCallback when the
     * layout shows an ellipsis.
     */
    fun optimize(tv: TextView?, text: CharSequence?, textSize: Int) {
        if (tv == null) return

        val layout = tv.layout
        val oriText = tv.text
        // 当前界面对应的原始文本和上次设置的原始的文本不同，比如界面滑动了，刷新了，需要刷新原始文本的值
        if (truncatedText != null && truncatedText != oriText || TextUtils.isEmpty(fullText) || truncatedText == null) {
            fullText = oriText ?: ""
        }

        if (layout == null) return
        val layoutText = layout.text

        // Truncation is checked only once the layout reaches maxLines.
        if ((layout.lineCount >= tv.maxLines) && !TextUtils.isEmpty(layoutText)) {
            val lastEllipsisIndex = layoutText.toString().indexOf('\u2026')
            // An index of -1 (no ellipsis) or 0 (nothing before it) is skipped.
            if (lastEllipsisIndex > 0) {
                try {
                    // 如果上次的省略号位置没变，且文本相同，则不更新
                    // 否则，更新到当前文本的内容
                    if (lastEllipsisIndex != this.lastEllipsisIndex || layoutText != truncatedText) {
                        // Cuts the full text at the ellipsis position. If fullText is shorter,
                        // subSequence throws and the exception is only logged.
                        val finalText = fullText.subSequence(0, lastEllipsisIndex)
                        truncatedText = finalText
                        if (tv is EllipsisCallback) tv.onTextTruncated(finalText)
                    }
                } catch (e: Exception) {
                    Logger2.logThrowable("TextViewEllipsisOptimizer", e)
                }
            }
        }
    }

    interface EllipsisCallback {
        fun onTextTruncated(originText: CharSequence)
    }
}
