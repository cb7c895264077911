/*
 * Shows the playback-speed tip: the host's title text followed by either a normal-speed message or
 * a speed-change message naming the speed label. shouldDisplay builds the text and the span bounds
 * into fields. applySpans, which also runs on every state change, applies a bold, resized span
 * with colored pads to those bounds.
 */
package app.player.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.velreren.qyui.component.QYControlTextView;

import java.util.HashMap;
import java.util.Map;

import app.player.model.BaseTips;
import app.player.model.SpeedTips;
import com.velreren.video.child.R;
import app.player.text.TextSpanUtils;

public class SpeedTextHolder extends BasePanel<SpeedTips, BaseTips.DefaultLayoutProvider> {
    /**
     * Speeds are keyed in hundredths, so 150 maps to the 1.5X label.
     */
    public static final Map<Integer, String> speedLabels = new HashMap<>();
    private QYControlTextView textView;
    private SpannableStringBuilder spanText;
    /**
     * Bounds of the bold span in spanText. Both are zero for normal speed, which makes the span
     * empty.
     */
    private int spanStart, spanEnd;

    static {
        speedLabels.put(75, "0.75X");
        speedLabels.put(100, "正常速度");
        speedLabels.put(125, "1.25X");
        speedLabels.put(150, "1.5X");
        speedLabels.put(200, "2X");
        speedLabels.put(300, "3X");
    }

    public SpeedTextHolder(Activity activity, View parentView, View container) {
        super(activity, parentView, container);
    }

    @Override
    public boolean shouldDisplay(SpeedTips item) {
        spanText = new SpannableStringBuilder();
        int speed = item.getSpeed();
        int initialPos = 0;

        String padding = host.getTitleText(false);
        if (!TextUtils.isEmpty(padding)) {
            spanText.append(padding);
            initialPos += padding.length();
        }

        if (speed == 100) {
            spanText.append(activity.getString(R.string.normalSpeedHint));
            spanStart = 0;
            spanEnd = 0;
        } else {
            spanText.append(activity.getString(R.string.speedChangedHint, speedLabels.get(speed)));
            // These are fixed offsets into the formatted hint: the span starts six characters
            // after the title prefix and ends five characters before the end. Example: a
            // 2-character title gives a spanStart of 8.
            spanStart = initialPos + 6;
            spanEnd = spanText.length() - 5;
        }

        applySpans();
        return true;
    }

    /**
     * Sets the text only when spanText exists, so before the first shouldDisplay it only updates
     * the view's size settings.
     */
    private void applySpans() {
        textView.setAdaptive(true);
        textView.setTextSizeLevel(textHeight);

        if (spanText != null) {
            // The size span takes textWidth as its size.
            spanText.setSpan(new AbsoluteSizeSpan(textWidth), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A leading pad needs at least one character before the span, so normal speed (start
            // 0) gets none.
            if (spanStart > 0) {
                spanText.setSpan(new TextSpanUtils.SpaceSpan(highlightColor), spanStart - 1, spanStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A pad is added after the span only when the span is not empty and at least one more
            // character follows it.
            if (spanEnd > spanStart && spanEnd < spanText.length() - 1) {
                spanText.setSpan(new TextSpanUtils.SpaceSpan(highlightColor), spanEnd, spanEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spanText);
        }
    }

    @Override
    protected void onStateChanged(boolean isFullScreen, boolean isVip) {
        super.onStateChanged(isFullScreen, isVip);
        applySpans();
    }


    @Override
    protected void initView(View parentView) {
        textView = parentView.findViewById(R.id.tipsText);
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setSelected(true);
                }
            }
        }, 200);
    }
}
