/*
 * Shows one tip line whose text has a bold, resized range with optional colored pads around it,
 * plus an optional animated icon. shouldDisplay copies the styling values from the SpannableTips
 * item into fields and builds the text and icon. onStateChanged later re-applies the text from
 * those same fields. applyText relies on applySpans, which reads spanText and spanRange, so
 * nothing shows until shouldDisplay has run with non-empty text.
 */
package app.player.ui;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.velreren.qyui.component.QYControlTextView;

import org.velreren.basecore.aeanimation.QYIcon;

import app.player.model.BaseTips;
import app.player.model.SpannableTips;
import app.player11.PlayTools;
import com.velreren.video.child.R;
import app.player.text.TextSpanUtils;

public class HighlightTextHolder extends BasePanel<SpannableTips, BaseTips.DefaultLayoutProvider> {

    protected QYIcon icon;

    private QYControlTextView textView;
    private SpannableStringBuilder spanText;
    private TextSpanUtils.Range2 spanRange;
    /**
     * A zero in either size falls back to textSize in applySpans.
     */
    private int primarySize, secondarySize; // 字号
    /**
     * 1 pads before the range, 2 pads after it and 3 pads both sides; any other value adds no
     * pads.
     */
    private int spanSides; // 空格位置
    /**
     * Zero means the pads use highlightColor.
     */
    private int spanStyleId; // 颜色
    private boolean useAlternate; // 是否使用备选样式

    public HighlightTextHolder(Activity activity, View parentView, View container) {
        super(activity, parentView, container);
    }

    /**
     * Example: with text of length 10, range 3..6 and sides 3, pads go on [2,3) and [6,7), then
     * the size and bold spans cover [3,6). A range starting at 0 gets no leading pad, and one
     * ending at the last character or later gets no trailing pad.
     */
    private void applySpans(boolean isFull) {
        if (spanText == null) return;
        if (spanRange == null) return;
        int s = spanRange.getStart();
        int e = spanRange.getEnd();

        if (spanSides == 1 || spanSides == 3) {
            if (s > 0) spanText.setSpan(new TextSpanUtils.SpaceSpan(spanStyleId == 0 ? highlightColor : spanStyleId), s - 1, s, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spanSides == 2 || spanSides == 3) {
            if (e < spanText.length() - 1) spanText.setSpan(new TextSpanUtils.SpaceSpan(spanStyleId == 0 ? highlightColor : spanStyleId), e, e + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isFull) {
            // isFull picks primarySize; otherwise secondarySize is used.
            spanText.setSpan(new AbsoluteSizeSpan(primarySize == 0 ? textSize : primarySize), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanText.setSpan(new AbsoluteSizeSpan(secondarySize == 0 ? textSize : secondarySize), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void applyText(boolean isFull) {
        if (spanText == null) return;
        applySpans(isFull);
        textView.setAdaptive(true);
        textView.setTextSizeLevel(textHeight);
        textView.setText(spanText);

        // useAlternate applies the icon style, passing the enabled flag; otherwise the default
        // text style is restored.
        if (useAlternate) {
            TextSpanUtils.applyIconStyle(activity, textView, enabled);
        } else {
            TextSpanUtils.resetTextStyle(activity, textView);
        }
    }

    @Override
    protected boolean shouldDisplay(SpannableTips item) {
        // A null or empty text makes the tip not display and leaves the earlier fields untouched.
        String text = item.getText();
        if (!TextUtils.isEmpty(text)) {
            spanText = new SpannableStringBuilder(text);
            spanRange = item.getStyleProvider();
            primarySize = item.getMarginTop();
            secondarySize = item.getMarginBottom();
            spanSides = item.getPriority();
            spanStyleId = item.getIconRes();
            useAlternate = item.isDismissible();

            // Full-screen is judged here from the host's orientation.
            applyText(PlayTools.isFullScreenType(host.getOrientation()));
            String iconId = item.getTitle();
            // The icon is made visible here when a title is given. An empty title hides it.
            if (!TextUtils.isEmpty(iconId)) {
                ViewUtils.visibleView(icon);
                icon.loadAnimationWithColor(iconId, item.getLayoutStyle());
            } else {
                icon.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onStateChanged(boolean isFull, boolean vipMode) {
        super.onStateChanged(isFull, vipMode);
        applyText(vipMode);
    }

    @Override
    protected void initView(View parentView) {
        textView = parentView.findViewById(R.id.tipsText);
        icon = parentView.findViewById(R.id.tipsIcon);
    }
}
