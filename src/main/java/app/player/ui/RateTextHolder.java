/*
 * Builds the rate-switch tip, a line of text about the current or target video rate with the rate
 * label highlighted and a VIP icon shown or hidden. bindItem routes by the item's level, and for
 * the default level by its multi-rate flag, to one builder. Each builder sets spanText, spanRanges
 * and highlightType and puts the text on textView. onStateChanged later reuses those three fields
 * to re-apply spans at the new text width. vipMode, written only by onStateChanged, decides which
 * VIP image updateVipIcon loads.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.velreren.qyui.component.QYControlTextView;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.velreren.context.QyContext;

import app.player.model.BaseTips;
import app.player.model.RateTips;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import com.velreren.video.child.R;
import app.player.text.TextSpanUtils;

public class RateTextHolder extends BasePanel<RateTips, BaseTips.DefaultLayoutProvider> {
    /**
     * A click enables the host's audio track. Drawing uses the VIP link color with no underline
     * and no shadow.
     */
    private ClickableSpan vipClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (host != null) {
                host.setAudioTrackEnabled(true);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(QyContext.j(), R.color.vipLinkColor));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    private ImageView icon;
    private QYControlTextView textView;
    private SpannableStringBuilder spanText;
    /**
     * Holds the last value passed to onStateChanged. It stays false until the first state change,
     * so updateVipIcon loads the alternate image until then.
     */
    private boolean vipMode;

    /**
     * Character ranges of the highlighted text as found by findLastMatchRanges; the list is empty
     * when no span is wanted.
     */
    private List<int[]> spanRanges;

    /**
     * The mode passed to applySpansWithStyle on a state change; builders store 1, 2 or 3.
     */
    private int highlightType;

    public RateTextHolder(Activity activity, View parentView, View container) {
        super(activity, parentView, container);
    }

    /**
     * The tip text always names the default-rate label rather than rateDes, and that label is what
     * gets highlighted. isVip decides both whether the icon shows and the last flag passed to
     * highlightLastMatch.
     */
    private void appendRateText(Context context, RateTips item, StringBuilder sb, FenleNex crtRate, FenleNex item2Rate, String rateDes,
                                boolean isVip) {
        String defaultRate = getDefaultRateLabel(item2Rate);
        sb.append(context.getString(R.string.switchingToVipRate, defaultRate));

        if (!isVip) {
            icon.setVisibility(View.GONE);
            spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), defaultRate, textWidth, highlightColor, false);
        } else {
            updateVipIcon();
            icon.setVisibility(View.VISIBLE);
            spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), defaultRate, textWidth, highlightColor, true);
        }
        spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), defaultRate);
        highlightType = 3;
    }

    private void appendZqyhText(Context context, RateTips item, StringBuilder sb, FenleNex crtRate, FenleNex item2Rate, String rateDes,
                                boolean isVip) {
        appendRateText(context, item, sb, crtRate, item2Rate, rateDes, isVip);
    }

    /**
     * The icon is hidden first, so a null host or a non-VIP host leaves it hidden. Only a VIP host
     * shows it, with the VIP image.
     */
    private void appendVipText(Context context, FenleNex item2Rate, StringBuilder sb) {
        icon.setVisibility(View.GONE);
        String defaultRate = getDefaultRateLabel(item2Rate);
        if (host != null && host.isVip()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.vipIcon);
            sb.append(context.getString(R.string.switchedToVipRate, defaultRate));
            spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), defaultRate, textWidth, highlightColor, true);
            spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), defaultRate);
            highlightType = 3;
        } else {
            sb.append(context.getString(R.string.switchedToRate, defaultRate));
            spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), defaultRate, textWidth, highlightColor, false);
            spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), defaultRate);
            highlightType = 3;
        }
    }

    /**
     * A label containing 1080P, 2K or 4K anywhere (so "4K HDR" too) gets the VIP wording and icon
     * when the passport reports a valid VIP, and the method returns early. Otherwise the wording
     * depends on whether the label equals the default-rate name.
     */
    private void appendResolutionText(Context context, RateTips item, StringBuilder sb, String rateDes) {
        String defaultRateStr = activity.getString(R.string.defaultRateName);
        if (rateDes.contains("1080P") || rateDes.contains("2K") || rateDes.contains("4K")) {
            if (PlayerPassportUtils.isValidVip()) {
                updateVipIcon();
                icon.setVisibility(View.VISIBLE);
                sb.append(context.getString(R.string.switchingToVipRate, rateDes));
                spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), rateDes, textWidth, highlightColor, true);
                spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), rateDes);
                highlightType = 3;
                return;
            }
        }
        item.getDefaultRate();
        if (rateDes.equals(defaultRateStr)) {
            sb.append(context.getString(R.string.switchingToNamedRate, defaultRateStr));
        } else {
            sb.append(context.getString(R.string.switchingToRate, rateDes));
        }
        spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), rateDes, textWidth, highlightColor, false);
        spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), rateDes);
        highlightType = 3;
    }


    /**
     * For a VIP bitstream, the wording and icon follow the host's VIP state, and a null host
     * counts as non-VIP. For other bitstreams the icon stays hidden, and the wording depends on
     * whether rateDes equals the default-rate name.
     */
    private void appendBitstreamText(Context context, FenleNex item2Rate, StringBuilder sb, String rateDes, RateTips item) {
        icon.setVisibility(View.GONE);
        String defaultRateStr = activity.getString(R.string.defaultRateName);
        boolean isVip = host != null && host.isVip();
        if (item2Rate.isVipBitStream) {
            if (!isVip) {
                icon.setVisibility(View.GONE);
                sb.append(context.getString(R.string.switchedToRate, rateDes));
                spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), rateDes, textWidth,
                        highlightColor, false);
            } else if (host != null && host.isVip()) {
                updateVipIcon();
                icon.setVisibility(View.VISIBLE);
                sb.append(context.getString(R.string.switchedToVipRate, rateDes));
                spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), rateDes, textWidth, highlightColor, true);
            }
        } else {
            if (rateDes.equals(defaultRateStr)) {
                sb.append(context.getString(R.string.switchedToNamedRate, defaultRateStr));
            } else {
                sb.append(context.getString(R.string.switchedToRate, rateDes));
            }
            spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), rateDes, textWidth,
                    highlightColor, false);
        }
        spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), rateDes);
        highlightType = 3;
    }

    /**
     * The hint is appended only on a metered network or when mobile flow is available. Otherwise
     * sb keeps only what the caller put in it.
     */
    private void appendFlowText(StringBuilder sb, String flowDes) {
        if (NetworkUtils.isNetworkMetered(activity)) {
            sb.append(activity.getString(R.string.mobileDataRateHint, flowDes));
        } else if (PlayerTrafficHelper.isMobileFlowAvailable()) {
            sb.append(activity.getString(R.string.mobileDataRateHint, flowDes));
        }
        spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), flowDes, textWidth, highlightColor, false);
        spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), flowDes);
        highlightType = 3;
    }

    /**
     * An auto-switch item shows the default-rate label instead of the generic flow name. The
     * target array carries an empty second entry next to flowDes, and highlightType 1 tells
     * onStateChanged how to re-apply the spans.
     */
    private void bindFlowItem(RateTips item) {
        String flowDes = activity.getString(R.string.flowRateName);
        if (item.isAutoSwitch()) {
            FenleNex defaultRate = item.getDefaultRate();
            flowDes = getDefaultRateLabel(defaultRate);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(R.string.flowRateHint, flowDes));
        if (host.isVip()) {
            updateVipIcon();
            icon.setVisibility(View.VISIBLE);
            spanText = TextSpanUtils.buildHighlightedText(activity, sb.toString(), new String[]{flowDes, ""}, textWidth, highlightColor, 1, true);
        } else {
            icon.setVisibility(View.GONE);
            spanText = TextSpanUtils.buildHighlightedText(activity, sb.toString(), new String[]{flowDes, ""}, textWidth, highlightColor, 1, false);
        }
        spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), flowDes, "");
        highlightType = 1;
        if (spanText != null) {
            textView.setText(spanText);
        }
    }

    /**
     * Returns false, so nothing shows, when there is no default rate or its description is null or
     * the ignored-rate name. A rate for which isZqyhRate holds shows its label with the VIP icon,
     * and rate 512 above 25 fps swaps in the frame-rate label.
     */
    private boolean bindFrameRateItem(RateTips item) {
        FenleNex defaultRate = item.getDefaultRate();
        if (defaultRate == null) return false;
        String rateDes = defaultRate.getDescription();
        if (rateDes == null || rateDes.equals(activity.getString(R.string.ignoredRateName))) return false;
        icon.setVisibility(View.GONE);
        if (FenleNexUtils.isZqyhRate(defaultRate)) {
            rateDes = getDefaultRateLabel(defaultRate);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.vipIcon);
        } else if (defaultRate.getRate() == 512 && defaultRate.getFrameRate() > 25) {
            rateDes = getHighFrameRateLabel(defaultRate);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(QyContext.j().getString(R.string.currentRateHint, rateDes));
        spanText = TextSpanUtils.buildHighlightedText(activity, sb.toString(), new String[]{rateDes}, textWidth, highlightColor, 2, false);
        spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), rateDes);
        highlightType = 2;
        if (textView != null) {
            textView.setText(spanText);
        }
        return true;
    }

    /**
     * Returns the same label whatever rate is passed.
     */
    private String getDefaultRateLabel(FenleNex defaultRate) {
        return activity.getString(R.string.zqyhRateName);
    }

    /**
     * 90 and 120 get their own labels; any other frame rate, such as 60, gets the generic
     * high-frame-rate name.
     */
    private String getHighFrameRateLabel(FenleNex defaultRate) {
        if (defaultRate.getFrameRate() == 90) {
            return activity.getString(R.string.frameRate90Name);
        } else if (defaultRate.getFrameRate() == 120) {
            return activity.getString(R.string.frameRate120Name);
        }
        return activity.getString(R.string.highFrameRateName);
    }

    private void updateVipIcon() {
        if (vipMode) {
            icon.setImageResource(R.drawable.vipIcon);
        } else {
            icon.setImageResource(R.drawable.vipIconAlt);
        }
    }

    /**
     * Prefixes the host's subtitle text and highlights the ignored-rate name within the result.
     * The icon is hidden.
     */
    private void showPlainText(String text) {
        String[] targets = new String[]{activity.getString(R.string.ignoredRateName)};
        StringBuilder sb = new StringBuilder();
        sb.append(host.getSubtitleText(false));
        sb.append(text);
        spanText = TextSpanUtils.highlightLastMatch(activity, sb.toString(), targets[0], textWidth, highlightColor, false);
        spanRanges = TextSpanUtils.findLastMatchRanges(sb.toString(), targets);
        highlightType = 1;
        icon.setVisibility(View.GONE);
        if (textView != null) {
            textView.setText(spanText);
        }
    }

    /**
     * Uses the fixed default-rate label whatever the item's rate, and shows the VIP icon.
     */
    private void showVipHint(RateTips item) {
        FenleNex rate = item.getDefaultRate();
        String rateDes = activity.getString(R.string.zqyhRateName);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.vipIcon);
        String text = activity.getString(R.string.vipRateHint, rateDes);
        spanText = TextSpanUtils.highlightLastMatch(activity, text, rateDes, textWidth, highlightColor, true);
        spanRanges = TextSpanUtils.findLastMatchRanges(text, rateDes);
        highlightType = 3;
        textView.setText(spanText);
    }

    private void showNoRateHint(RateTips item) {
        String noVideoTips = activity.getString(R.string.ignoredRateName);
        showPlainText(activity.getString(R.string.switchingToNamedRate, noVideoTips));
    }

    /**
     * Returns false when there is no default rate, or, on the plain path, when the label is null
     * or the ignored-rate name. The label is chosen in order with later rules winning: the
     * default-rate label or the description, then the rate-4 name, then the high-frame-rate label
     * for rate 512 above 25 fps. Example: rate 512 at 120 fps ends with the 120 fps label.
     */
    public boolean bindRateItem(RateTips item) {
        FenleNex crtRate = item.getCurrentRate();
        FenleNex item2Rate = item.getDefaultRate();
        if (item2Rate == null) return false;
        StringBuilder sb = new StringBuilder();
        Context context = QyContext.j();

        String rateDes = FenleNexUtils.isZqyhRate(item2Rate)
                ? getDefaultRateLabel(item2Rate)
                : item2Rate.getDescription();

        if (item2Rate.getRate() == 4) {
            rateDes = context.getString(R.string.rate4Name);
        }

        if (item2Rate.getRate() == 512 && item2Rate.getFrameRate() > 25) {
            rateDes = getHighFrameRateLabel(item2Rate);
        }
        // The branches below append to this prefix.
        sb.append(host.getSubtitleText(false));

        // A locked item gets the flow wording whatever its rate type.
        if (item.isLocked()) {
            appendFlowText(sb, rateDes);
        } else if (FenleNexUtils.isZqyhRate(item2Rate)) {
            appendZqyhText(context, item, sb, crtRate, item2Rate, rateDes, host.isVip());
        } else {
            icon.setVisibility(View.GONE);
            if (rateDes == null || rateDes.equals(activity.getString(R.string.ignoredRateName))) {
                return false;
            }

            // When the current rate equals the target, plain text is shown without spans and no
            // ranges are recorded.
            if (FenleNexUtils.isSameFenleNex(crtRate, item2Rate)) {
                sb.append(context.getString(R.string.currentRateHint, rateDes));
                spanText = new SpannableStringBuilder(sb);
                spanRanges = new ArrayList<>();
                textView.setText(spanText);
                return true;
            }

            appendResolutionText(context, item, sb, rateDes);
        }

        // spanText was set by the append method chosen above.
        textView.setText(spanText);
        return true;
    }


    /**
     * Works like bindRateItem but passes true for the subtitle prefix and returns no result. An
     * empty description falls back to the string resource for the numeric rate, and then the
     * high-frame-rate and rate-4 overrides apply.
     */
    public void bindRateDefault(RateTips item) {
        FenleNex item2Rate = item.getDefaultRate();
        if (item2Rate == null) return;

        Context context = QyContext.j();
        int rate = item2Rate.getRate();
        StringBuilder sb = new StringBuilder();
        sb.append(host.getSubtitleText(true));
        String rateDes = item2Rate.getDescription();
        if (TextUtils.isEmpty(rateDes)) {
            rateDes = context.getString(FenleNexUtils.getRateResId(rate));
        }
        if (item2Rate.getRate() == 512 && item2Rate.getFrameRate() > 25) {
            rateDes = getHighFrameRateLabel(item2Rate);
        }

        if (item2Rate.getRate() == 4) {
            rateDes = context.getString(R.string.rate4Name);
        }
        if (FenleNexUtils.isZqyhRate(item2Rate)) {
            appendVipText(context, item2Rate, sb);
        } else {
            appendBitstreamText(context, item2Rate, sb, rateDes, item);
        }

        textView.setText(spanText);
    }

    /**
     * Level 1 shows the no-rate hint, 2 the flow hint, 3 the frame-rate hint and 4 the VIP hint.
     * Any other level takes the multi-rate or default path. Only level 3 and the multi-rate path
     * can return false.
     */
    @Override
    public boolean bindItem(RateTips item) {
        switch (item.getLevel()) {
            case 1:
                showNoRateHint(item);
                return true;
            case 2:
                bindFlowItem(item);
                return true;
            case 3:
                return bindFrameRateItem(item);
            case 4:
                showVipHint(item);
                return true;
            default:
                if (item.isMultiRate()) {
                    return bindRateItem(item);
                } else {
                    bindRateDefault(item);
                    // A pending reset is consumed once: the flag is cleared and the item's reset
                    // delay is set to 2000.
                    if (item.isPendingReset()) {
                        item.setPendingReset(false);
                        item.setResetDelay(2000);
                    }
                    return true;
                }
        }
    }

    /**
     * Recomputes textWidth for the new orientation, swaps the VIP image and re-applies spans from
     * the stored ranges and type, which is why every builder keeps them. The image is set even
     * while the icon is hidden, and visibility is left as it was.
     */
    @Override
    protected void onStateChanged(boolean isFullScreen, boolean isVip) {
        super.onStateChanged(isFullScreen, isVip);
        vipMode = isVip;
        textWidth = TipsDimens.calculateTextWidth(activity, secondaryPanel, host.getOrientation());
        if (isVip) {
            icon.setImageResource(R.drawable.vipIcon);
        } else {
            icon.setImageResource(R.drawable.vipIconAlt);
        }
        TextSpanUtils.applySpansWithStyle(activity, spanText, spanRanges, textWidth, highlightColor, highlightType);
        textView.setText(spanText);
        textView.setAdaptive(true);
        textView.setTextSizeLevel(textHeight);
    }

    @Override
    protected void initView(View parentView) {
        icon = parentView.findViewById(R.id.rateIcon);
        textView = parentView.findViewById(R.id.rateText);
        // Selects the text view after a 200 ms delay; a selected Android TextView with marquee
        // ellipsizing is the one that scrolls.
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
