/*
 * Shows a tip naming the current audio track's language, with the language name resized and bolded
 * inside a localized sentence, and sends a pingback each time it does. shouldDisplay is the entry
 * point: it builds the sentence, styles it through showHighlightedText and reports. The styling
 * reads textSize, textHeight and highlightColor, which BasePanel fills in onStateChanged, so their
 * values are whatever that call last computed.
 */
package app.player.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.velreren.qyui.component.QYControlTextView;

import java.util.HashMap;

import app.player.model.BaseTips;
import app.player.model.LanguageTips;
import app.player.text.TextSpanUtils;
import app.pingback.PlyModes;
import com.velreren.video.child.R;
import player.audio.AudioTrackLabels;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

public class AudioTrackPanel extends BasePanel<LanguageTips, BaseTips.DefaultLayoutProvider> {
    private QYControlTextView textView;

    public AudioTrackPanel(Activity activity, View contentView, View portraitView) {
        super(activity, contentView, portraitView);
    }

    @Override
    protected void initView(View rootView) {
        // The text view is looked up inside the panel's root view; every later styling call uses
        // this field without checking it.
        textView = (QYControlTextView) rootView.findViewById(R.id.p_audio_track_text);
    }

    private void showHighlightedText(String text, String language) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setAdaptive(true);
        textView.setTextSizeLevel(textHeight);
        if (language == null) {
            language = "";
        }
        // The styled range is the first occurrence of the language name in the sentence; e.g. text
        // "Audio: English" with name "English" gives start 7 and end 14. A null name was turned
        // into "" just above, so its length is 0.
        int start = text.indexOf(language);
        int end = start + language.length();
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The highlight-colored space span covers only the single character before the name, and
        // is skipped when the name starts the text, because start - 1 would then be -1.
        if (start > 0) {
            spannable.setSpan(new TextSpanUtils.SpaceSpan(highlightColor), start - 1, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    private void reportPingback() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("t", "21");
        // The page value follows the inherited enabled flag: fullPly while enabled, halfPly
        // otherwise.
        maps.put("rpage", enabled ? PlyModes.fullPly : PlyModes.halfPly);
        maps.put("block", "duoyingui_bottom_layer");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, maps);
    }

    @Override
    public boolean shouldDisplay(LanguageTips model) {
        // With no current track nothing is styled or reported and the panel is not shown.
        // Otherwise the forced flag picks which string resource wraps the language name, and that
        // same name is then highlighted.
        AudioTrack audioTrack = model.getCurrentTrack();
        if (audioTrack != null) {
            String name = AudioTrackLabels.getLanguageName(audioTrack);
            String url = model.isForced() ? activity.getString(R.string.p_language_forced, name)
                : activity.getString(R.string.p_language_default, name);
            showHighlightedText(url, name);
            reportPingback();
            return true;
        }
        return false;
    }
}
