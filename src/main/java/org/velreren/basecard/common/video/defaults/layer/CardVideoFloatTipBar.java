/*
 * Floating tip bar driven by layer events 5, 20, 21 and 22. The first three reset the bar's style,
 * then show a rate-change tip, a traffic tip or a network tip; event 22 hides the bar at once.
 * Tips that become visible go through scheduleHide, which shows the layer and queues message 10001
 * on autoHideHandler after 2 or 3 seconds, replacing any pending one. On a mobile network without
 * a flow-free state, the network tip becomes a coloured size tip built from the current rate or
 * the video data. startSlideOut plays the exit animation with the shared listener.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.common.utils.NetworkTypeUtils;
import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.CardVideoController;
import org.velreren.basecard.common.video.CardVideoPlayInfo;
import org.velreren.basecard.common.video.CardVideoRate;
import org.velreren.basecard.common.video.utils.CardVideoNetworkUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecard.v3.data.element.Video;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.context.utils.OperatorUtil.OPERATOR;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoFloatTipBar extends AbsVideoLayerView implements ICardVideoLayer {
    protected TextView tipText;
    protected LinearLayout toastRoot;

    private static boolean sTipShown = false;
    protected Animation slideOutAnimation;
    protected AutoHideHandler autoHideHandler;
    protected Animation.AnimationListener animationListener = new FloatTipAnimationListener(this);

    public CardVideoFloatTipBar(Context context) {
        super(context);
    }

    public CardVideoFloatTipBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CardVideoFloatTipBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_float_tip_default";
    }

    @Override
    protected void bindViews(View view, ResourcesToolForPlugin tool) {
        toastRoot = (LinearLayout) ResourceViewUtils.findViewByName(view, tool, "toast_root");
        tipText = (TextView) ResourceViewUtils.findViewByName(view, tool, "player_network_tip");
        // The exit animation is loaded through the plugin resource tool by name, and the listener
        // is attached right away.
        slideOutAnimation = AnimationUtils.loadAnimation(view.getContext(), tool.getResourceForAnim("video_float_tip_bar_out"));
        slideOutAnimation.setAnimationListener(animationListener);
        // onLayerEvent 22 and scheduleHide both use this handler, so bindViews must have run
        // before any layer event arrives.
        autoHideHandler = new AutoHideHandler(this);
    }

    @Override
    public void onLayerEvent(ICardVideoLayer from, View v, int e, Bundle b) {
        // Event 5 needs a bundle and an available network. The rate is read first as a Parcelable
        // and then as a Serializable, so either form is accepted. The tip itself is posted to
        // uiHandler instead of being shown inline.
        if (e == 5) {
            if (b != null) {
                applyDefaultStyle();
                if (NetworkTypeUtils.isNetworkAvailable(CardDebug.getNetworkStatus())) {
                    Object oRate = b.getParcelable("PARAM_VIDEO_RATE");
                    if (oRate == null)
                        oRate = b.getSerializable("PARAM_VIDEO_RATE");
                    if (oRate instanceof CardVideoRate) {
                        final CardVideoRate rate = (CardVideoRate) oRate;
                        uiHandler.post(new FloatTipRateRunnable(this, rate));
                    }
                }
            }
        } else if (e == 20) {
            // Event 20 always shows the traffic tip, which stays for 3 seconds.
            applyDefaultStyle();
            showTrafficTip();
        } else if (e == 21) {
            // Event 21 passes the ordinal of the current network status as the mode and 0 as
            // networkBehavior. With networkBehavior 0, showRateSizeTip never takes its video-data
            // fallback on this path.
            applyDefaultStyle();
            if (!CardVideoNetworkUtils.shouldSkipNetworkTip(videoView)) {
                int mode = CardDebug.getNetworkStatus().ordinal();
                showNetworkTip(mode, 0);
            }
        } else if (e == 22) {
            // Cancels a pending auto-hide before hiding, so a queued 10001 cannot act on the bar
            // later.
            autoHideHandler.removeMessages(10001);
            setLayerVisibility(View.GONE);
        }
    }

    /**
     * Undoes what the mobile branch of showNetworkTip changes. The background drawable is cleared
     * before the colour is set, so the long background resource does not linger. Width and height
     * return to WRAP_CONTENT, replacing the 35dp height, and padding returns to 10dp on every
     * side.
     */
    protected void applyDefaultStyle() {
        if (Build.VERSION.SDK_INT >= 16) {
            toastRoot.setBackground(null);
        } else {
            toastRoot.setBackgroundDrawable(null);
        }
        toastRoot.setBackgroundColor(Color.parseColor("#60000000"));
        ViewGroup.LayoutParams tipRootParams = toastRoot.getLayoutParams();
        tipRootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tipRootParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        toastRoot.setPadding(ViewInflater.dipToPx(10), ViewInflater.dipToPx(10), ViewInflater.dipToPx(10), ViewInflater.dipToPx(10));
    }

    protected void showNetworkTip(int mode, int networkBehavior) {
        // On mobile the bar is widened with a long background, a 35dp height and 20dp horizontal
        // padding before its text is chosen.
        if (NetworkTypeUtils.isMobileNetwork(mode)) {
            // 设置提示框的长背景
            toastRoot.setBackgroundResource(resourcesTool.getResourceIdForDrawable("card_video_play_long_bg"));
            ViewGroup.LayoutParams layoutParams = toastRoot.getLayoutParams();
            layoutParams.height = ViewInflater.dipToPx(toastRoot.getContext(), 35);
            toastRoot.setPadding(ViewInflater.dipToPx(20), 0, ViewInflater.dipToPx(20), 0);
            // When flow-free is off or excluded for this player, the bar shows a size tip and
            // returns early. It shows nothing if the player is neither active nor preparing or has
            // no info, and showSizeTip schedules its own hide. Only the flow-free path falls
            // through to scheduleHide below.
            if (!CardVideoNetworkUtils.isFlowFree() || CardVideoNetworkUtils.isFlowFreeExcluded(videoView.getPlayer())) {
                CardVideoController player = videoView.getPlayer();
                if (player == null || (!player.isActive() && !player.isPreparing()))
                    return;
                CardVideoPlayInfo info = player.getPlayInfo();
                if (info != null)
                    showRateSizeTip(info.getCurrentRate(), info, networkBehavior);
                return;
            } else {
                OPERATOR operator = CardVideoNetworkUtils.getOperator(getContext());
                // The special-cased operator gets its own text; every other operator uses the
                // generic flow-free text.
                if (operator == OPERATOR.China_Mobile) {
                    // 中国移动免流的处理
                    tipText.setText(CardVideoNetworkUtils.getChinaMobileTip(getContext()));
                } else {
                    // 通用免流的处理
                    String flowName = CardVideoNetworkUtils.getFlowName(getContext(), resourcesTool);
                    // An empty flow name leaves the previous text in place, but the bar is still
                    // shown by scheduleHide.
                    if (!TextUtils.isEmpty(flowName)) {
                        String format = getContext().getResources()
                                .getString(resourcesTool.getResourceIdForString("card_video_network_flow_free_toast"), flowName);
                        tipText.setText(format);
                    }
                }
            }
        } else if (!NetworkTypeUtils.isNetworkAvailable(mode)) {
            // 断网提示
            tipText.setText(resourcesTool.getResourceIdForString("tip_network_offline"));
        } else if (NetworkTypeUtils.isWifi(mode)) {
            // Wifi提示
            tipText.setText(resourcesTool.getResourceIdForString("tip_network_wifi2"));
        }
        // Also reached for a mode that matches none of the branches, in which case whatever text
        // was set before is shown for 2 seconds.
        scheduleHide(2000);
    }

    /**
     * Makes the layer visible, then replaces any pending hide. For example, a 3000 ms tip at t=0
     * followed by a 2000 ms tip at t=1000 hides at t=3000.
     */
    private void scheduleHide(int delayMills) {
        setLayerVisibility(View.VISIBLE);
        autoHideHandler.removeMessages(10001);
        autoHideHandler.sendEmptyMessageDelayed(10001, delayMills);
    }

    protected void showTrafficTip() {
        OPERATOR operator = CardVideoNetworkUtils.getOperator(getContext());
        if (operator == OPERATOR.China_Mobile) {
            // 中国移动免流的处理
            tipText.setText(getContext().getString(resourcesTool.getResourceIdForString("china_mobile_tip")));
        } else {
            // 通用免流的处理
            String flowName = CardVideoNetworkUtils.getFlowName(getContext(), resourcesTool);
            if (!TextUtils.isEmpty(flowName)) {
                String format = getContext().getResources()
                        .getString(resourcesTool.getResourceIdForString("card_video_network_tip_toast"), flowName);
                tipText.setText(format);
            }
        }
        scheduleHide(3000);
    }

    /**
     * When a rate exists, its size text is used, or else one built from defalutVideoSize when that
     * is above 0. Otherwise the size is empty and showSizeTip returns false. With no rate, the
     * video's size string is used only when networkBehavior is non-zero; a string that parses to 0
     * yields false.
     */
    protected boolean showRateSizeTip(CardVideoRate rate, CardVideoPlayInfo info, int networkBehavior) {
        String size = "";
        if (rate != null) {
            if (!StringUtils.isEmpty(rate.getSizeText())) {
                size = rate.getSizeText();
            } else  if (rate.defalutVideoSize > 0) {
                size = CardVideoRate.buildSizeText(rate.defalutVideoSize);
            }
            return showSizeTip(size);
        } else if (info != null && networkBehavior != 0
                && info.videoData != null && info.videoData instanceof Video && !StringUtils.isEmpty((((Video) info.videoData).size))) {
            float floatSize = StringUtils.toFloat((Object) ((Video) info.videoData).size, 0f);
            if (floatSize > 0) {
                return showSizeTip(CardVideoRate.buildSizeText(floatSize));
            }
        }
        return false;
    }

    /**
     * Joins three spans: leading text, the size in its own colour, then trailing text. An empty
     * size returns false and leaves the text and visibility unchanged.
     */
    private boolean showSizeTip(String size) {
        if (!StringUtils.isEmpty(size)) {
            String content1 = getStringByName("card_video_network_flow_size_toast");
            String content2 = getStringByName("card_video_network_tip7");

            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(content1);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e7e7e7")), 0, content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);

            spannableString = new SpannableString(size);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0bbe06")), 0, size.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);

            spannableString = new SpannableString(content2);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e7e7e7")), 0, content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);

            tipText.setText(builder);
            // Only a successful build shows the bar and schedules a 2-second hide.
            scheduleHide(2000);
            return true;
        }
        return false;
    }

    protected void startSlideOut() {
        // The listener is set again before every start, so the animation always runs with the
        // current animationListener.
        slideOutAnimation.setAnimationListener(animationListener);
        startAnimation(slideOutAnimation);
    }
}
