/*
 * Shows the fixed rules text with a tappable 《AIGC使用规则》 title that calls onClickRules. The bound
 * message is ignored.
 */
package app.chat.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.globals.AppContext
import app.ui.binding.SingleTextBinding
import app.playback2.TrackItem

/**
 * 使用规则消息视图持有者
 */
class RulesMessageViewHolder(
    private val binding: SingleTextBinding,
    private val onClickRules: () -> Unit
) : MessageViewHolder(binding.root) {
    override fun bind(message: TrackItem) {
        bindRulesText()
    }

    // 构建规则文本
    private fun bindRulesText() {
        val text = AppContext.getAppContext().resources.getString(R.string.ai_chat_rules)
        val ssb = SpannableStringBuilder(text)
        // The ai_chat_rules string must contain this marker because the span range is built from
        // its index. end adds the marker's 10 characters, so the span covers exactly the title.
        val start = text.indexOf("《AIGC使用规则》")
        val end = start + 10
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickRules()
            }

            // Draws the link in the record state color, without an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = AppContext.getAppContext().resources.getColor(R.color.kids_chat_record_state_color)
                ds.isUnderlineText = false
            }
        }
        ssb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        binding.text.movementMethod = LinkMovementMethod.getInstance()
        binding.text.text = ssb
    }
}
