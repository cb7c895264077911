/*
 * Shows the club terms string in a TextView and turns the bracketed terms title inside it into a
 * colored, non-underlined link that opens a web page through AdPingbackSender.
 * setPrivacyTextLimited only caps the view width before delegating to setPrivacyText.
 */
package app.privacy

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.AdPingbackSender

object PrivacyTextHelper {

    fun setPrivacyText(textView: TextView) {
        val fullText = textView.context.getString(R.string.club_service_terms)
        val privacyKey = "《俱乐部服务条款》"
        val keyStart = fullText.indexOf(privacyKey)

        // When the resource text lacks the title, plain text is shown and any earlier movement
        // method is cleared, so no stale link handling remains.
        if (keyStart < 0) {
            textView.text = fullText
            textView.movementMethod = null
            return
        }

        val spannableString = SpannableStringBuilder(fullText)
        // The end index is exclusive; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the link.
        val keyEnd = keyStart + privacyKey.length
        spannableString.setSpan(
            createLinkSpan(textView),
            keyStart,
            keyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // A transparent highlight hides the press background that LinkMovementMethod draws over
        // the span.
        textView.highlightColor = Color.TRANSPARENT
        textView.text = spannableString
        // Without LinkMovementMethod the span would still draw, but taps would never reach
        // onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setPrivacyTextLimited(textView: TextView) {
        textView.maxWidth = textView.resources.getDimensionPixelSize(R.dimen.privacy_text_max_width)
        setPrivacyText(textView)
    }

    private fun createLinkSpan(textView: TextView) = LinkSpan(textView.context, ContextCompat.getColor(textView.context, R.color.privacy_link))

    class LinkSpan(private val context: Context, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            AdPingbackSender.openWebPage(context, "https://www.kidsvideo.example/common/cartoon_permission/club_permission.html", "", mutableMapOf<String, String>())
        }

        // super applies the default link color and underline first; both are then replaced by the
        // resource color and no underline.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
        }
    }

}
