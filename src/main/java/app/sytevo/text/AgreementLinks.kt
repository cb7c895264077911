/*
 * Turns consent sentences in a TextView into two tappable rule links, each of which opens a web
 * page through AdPingbackSender.openWebPage. setupAgreementText uses a hardcoded sentence with
 * fixed span offsets and spans drawn in the link colour. setupActivityRuleLinks reads its sentence
 * from a string resource and finds the link texts by searching for them. Its spans also send a
 * pingback before opening the page, and they take the TextView's text colour. Both functions set
 * LinkMovementMethod, which the spans need in order to receive taps.
 */
package app.sytevo.text

import android.content.Context
import android.content.ContextWrapper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.AdPingbackSender
import com.velreren.video.child.baseview.BaseNewActivity
import java.util.LinkedHashMap

object AgreementLinks {

    /**
     * A link span with a colour fixed at construction and no underline. It opens the URL on tap
     * without sending a pingback.
     */
    class UrlClickSpan(
        private val context: Context,
        private val url: String,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            AdPingbackSender.openWebPage(context, url, "", LinkedHashMap())
        }

        override fun updateDrawState(ds: TextPaint) {
            // The superclass applies the default link styling first, and the two lines below then
            // override its colour and underline.
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    /**
     * Because it reads the TextView's current text colour at draw time, the link matches the
     * surrounding text.
     */
    class PingbackLinkSpan(
        private val textView: TextView,
        private val page: String?,
        private val block: String?,
        private val url: String
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            val ctx = textView.context
            val activity = ctx.baseActivity()
            // The pingback is sent only when page and block are both non-null and the context
            // chain leads to a BaseNewActivity. The page opens in every case.
            if (page != null && block != null && activity != null) {
                // Builds the click statistics from the activity's getBabelStatics3 value, with
                // this span's page and block applied.
                val clickStatics = PingbackHelper.cloneWithPageAndBlock(
                    activity.getBabelStatics3(),
                    page,
                    block
                )
                PingbackHelper.sendEventWithRandom(clickStatics)
            }
            AdPingbackSender.openWebPage(textView.context, url, "", LinkedHashMap())
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = textView.currentTextColor
            ds.isUnderlineText = false
        }
    }

    fun setupAgreementText(textView: TextView) {
        val context = textView.context
        val fullText = "请确认，您是家长，同意孩子参与活动，阅读并同意《童乐园趣味二创活动规则》和《星视界童乐园AI创作个人信息处理规则》"
        val spannable = SpannableStringBuilder(fullText)

        val acRulesText = "《童乐园趣味二创活动规则》"
        // These offsets are written by hand and not found by search, so they must change whenever
        // fullText changes. The first 《 sits at index 23 and the text is 13 characters long,
        // giving the span 23..36. The second link starts at 37, after "和", and is 20 characters
        // long, giving 37..57, which is the end of the sentence.
        val acRulesStart = 23
        val acRulesUrl = "https://www.videoapp.example/common/kids/aiceate_ac_rules.html"
        val acRulesEnd = acRulesStart + acRulesText.length
        spannable.setSpan(
            UrlClickSpan(context, acRulesUrl, ContextCompat.getColor(context, R.color.linkColor)),
            acRulesStart,
            acRulesEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privacyText = "《星视界童乐园AI创作个人信息处理规则》"
        val privacyStart = 37
        val privacyUrl = "https://www.videoapp.example/common/kids/aiceate_privacy_policy.html"
        val privacyEnd = privacyStart + privacyText.length
        spannable.setSpan(
            UrlClickSpan(context, privacyUrl, ContextCompat.getColor(context, R.color.linkColor)),
            privacyStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannable
        // Without this movement method, the ClickableSpans are drawn but never receive clicks.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setupActivityRuleLinks(textView: TextView) {
        val context = textView.context
        val fullText = context.getString(R.string.activityRuleAgreement)
        val acRulesText = "《童乐园趣味二创活动规则》"
        val privacyText = "《星视界童乐园AI创作个人信息处理规则》"
        val acRulesStart = fullText.indexOf(acRulesText)
        val privacyStart = fullText.indexOf(privacyText)

        // If the resource text lacks either link text, indexOf returns -1. Passing that to setSpan
        // would throw, so the plain text is shown with no links instead.
        if (acRulesStart < 0 || privacyStart < 0) {
            textView.text = fullText
            return
        }

        val spannable = SpannableStringBuilder(fullText)
        spannable.setSpan(
            PingbackLinkSpan(
                textView,
                "activity_rule",
                "activity_rule",
                "https://www.videoapp.example/common/kids/aiceate_ac_rules.html"
            ),
            acRulesStart,
            acRulesStart + acRulesText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            PingbackLinkSpan(
                textView,
                "privacy",
                "privacy",
                "https://www.videoapp.example/common/kids/aiceate_privacy_policy.html"
            ),
            privacyStart,
            privacyStart + privacyText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        applyLinkText(textView, spannable)
    }

    private fun applyLinkText(textView: TextView, builder: SpannableStringBuilder) {
        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A highlight colour of 0 is transparent, so tapping a link does not flash a background.
        // setupAgreementText skips this helper and keeps the default highlight.
        textView.highlightColor = 0
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until a BaseNewActivity is found. It
     * returns null once a context is reached that is not a wrapper.
     */
    private fun Context.baseActivity(): BaseNewActivity? {
        var current: Context? = this
        while (current != null) {
            if (current is BaseNewActivity) return current
            val wrapper = current as? ContextWrapper
            current = wrapper?.baseContext
        }
        return null
    }
}
