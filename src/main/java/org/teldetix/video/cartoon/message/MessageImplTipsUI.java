/*
 * Shows short playback tips over the player about stream quality. onShow expects a TipsUIType
 * first argument, pads the view to clear the landscape top bar, and hands off to one of three
 * builders. Each builder sets the text, makes the tip layout visible and schedules a delayed
 * message on a main-thread Handler; that message asks the host to hide the Tip layer. Because each
 * builder removes pending hide messages before posting its own, the newest tip always gets its
 * full display time. initView must run before onShow, because the builders write to the views it
 * inflates.
 */
package org.teldetix.video.cartoon.message;


import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.globals.AppContext;

import app.resources6.DrawableResourceIds;

import org.teldetix.video.mode.FenleNex;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.merch.PlayerSessionManager;

import app.player.util.PlayerSettingsUtils;

import app.util6.TextHelper;

public class MessageImplTipsUI extends BaseMessage2 {
    public enum TipsUIType {
        ratechanging,
        ratechanged,
        switchstream
    }

    private View view;
    private TextView tipsText;
    /**
     * A latch that limits the switch-stream tip to one showing per instance; it is set to true and
     * never reset.
     */
    private boolean rateNoticeShown = false;
    /**
     * Bound to the main looper, so the hide call always runs on the UI thread.
     */
    private Handler hideHandler;

    public MessageImplTipsUI(Activity activity, int stageType) {
        super(activity, stageType);
        hideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 4097 hides layer 261. Earlier pending hides are removed before each new
                // one is posted.
                if (msg.what == 4097) {
                    host.hideMessageLayer(PanelMsgUIMgr.UIMessageType.Tip);
                }
            }
        };
    }

    @Override
    public void onEvent(int event, Object... objects) {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initView() {
        view = View.inflate(activity, R.layout.layout_message_tips, null);
        tipsText = (TextView) view.findViewById(R.id.txt_tips);
    }

    @Override
    public void onShow(Object... objects) {
        // Calls whose first argument is not a TipsUIType are ignored, including an empty array.
        if (TextHelper.isArrayShorterThan(objects, 1) || !(objects[0] instanceof TipsUIType)) {
            return;
        }
        int topOffset = getTopOffset();
        // The offset is applied as bottom padding and recomputed on every show, because the top
        // bar's visibility and height can change between tips.
        view.setPadding(0, 0, 0, topOffset);
        TipsUIType type = (TipsUIType) objects[0];
        switch (type) {
            case ratechanging:
                showRateChanging(objects);
                break;
            case ratechanged:
                showRateChanged();
                break;
            case switchstream:
                showSwitchStream();
                break;
        }
    }

    private int getTopOffset() {
        //顶部栏可见时按其高度计算偏移，否则用默认值
        int topOffset = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_tips_offset_default);
        View landTopLayer = activity.findViewById(R.id.layout_land_top);
        // A bar that is visible but not yet laid out has height 0, so the default offset is used.
        // For example, a 120px bar with a 16px extra dimension gives 136.
        if (landTopLayer != null && landTopLayer.getVisibility() == View.VISIBLE && landTopLayer.getHeight() > 0) {
            topOffset = landTopLayer.getHeight() +
                    activity.getResources().getDimensionPixelOffset(R.dimen.dimen_tips_offset_extra);
        }
        return topOffset;
    }

    @Override
    public void onRefresh(Object... objects) {
        onShow(objects);
    }

    /**
     * Expects the bitrate id in objects[1] and an optional Boolean in objects[2]; the Boolean
     * matters only for id 2048, where true swaps in a fixed label. Ids 512 and 2048 use the
     * special string, so bid 512 gives str_rate_changing_special with the regular label, and bid
     * 2048 with true gives the special string with the fixed label.
     */
    public void showRateChanging(Object... objects) {
        if (TextHelper.isArrayShorterThan(objects, 2)) {
            return;
        }
        if (!(objects[1] instanceof Integer)) {
            return;
        }
        boolean isZQYH = false;

        int bid = (int) objects[1];
        String rateLabel = AppContext.get().getString(PlayerSettingsUtils.getRateLabelResId(bid));
        if (2048 == bid) {
            if (!TextHelper.isArrayShorterThan(objects, 3) && (objects[2] instanceof Boolean)) {
                isZQYH = (boolean) objects[2];
                if (isZQYH) {
                    rateLabel = "帧绮映画";
                }
            }
        }
        if (bid == 512 || bid == 2048) {
            tipsText.setText(Html.fromHtml(AppContext.get().getString(R.string.str_rate_changing_special, rateLabel)));
        } else
            tipsText.setText(Html.fromHtml(AppContext.get().getString(R.string.str_rate_changing, rateLabel)));
        view.findViewById(R.id.layout_tips).setVisibility(View.VISIBLE);
        hideHandler.removeMessages(4097);
        Message msg = hideHandler.obtainMessage(4097);
        // This tip stays for 4 seconds; the other two tips stay for 3.
        hideHandler.sendMessageDelayed(msg, 4000);
    }

    public void showSwitchStream() {
        // The tip is skipped when there is no current rate, during local playback, or once it has
        // already been shown. The latch is set before the text is built.
        FenleNex rate = PlayerSessionManager.sharedInstance().getCurrentRate(playerId);
        if (rate == null) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            return;
        }
        if (rateNoticeShown) {
            return;
        }
        rateNoticeShown = true;
        String rateLabel = AppContext.get().getString(PlayerSettingsUtils.getRateLabelResId(rate.rt));
        StringBuffer stringRes = new StringBuffer();
        stringRes.append("当前清晰度为[" + rateLabel + "]，如需切换请点击右上角[···]");
        SpannableStringBuilder style = new SpannableStringBuilder(stringRes);//设置文字
        // indexOf finds the label's first occurrence, which is the bracketed one because the label
        // comes first in the text, so only that span is colored.
        int index = stringRes.indexOf(rateLabel);
        style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_rate_highlight)), index, index + rateLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色
        tipsText.setText(style);
        view.findViewById(R.id.layout_tips).setVisibility(View.VISIBLE);
        hideHandler.removeMessages(4097);
        Message msg = hideHandler.obtainMessage(4097);
        hideHandler.sendMessageDelayed(msg, 3000);
    }

    public void showRateChanged() {
        FenleNex rate = PlayerSessionManager.sharedInstance().getCurrentRate(playerId);
        if (rate == null) {
            return;
        }
        String rateLabel = AppContext.get().getString(PlayerSettingsUtils.getRateLabelResId(rate.getRate()));
        // The rate comes from the session rather than an argument. The fixed label replaces the
        // normal one only when the rate is 2048 and flagged, the same rule showRateChanging
        // applies to its Boolean.
        if (rate.getRate() == 2048 && rate.getIsZQYH()) {
            rateLabel = "帧绮映画";
        }
        if (rate.getRate() == 512 || rate.getRate() == 2048) {
            tipsText.setText(Html.fromHtml(AppContext.get().getString(R.string.str_rate_changed_special, rateLabel)));
        } else {
            tipsText.setText(Html.fromHtml(AppContext.get().getString(R.string.str_rate_changed, rateLabel)));
        }
        view.findViewById(R.id.layout_tips).setVisibility(View.VISIBLE);
        hideHandler.removeMessages(4097);
        Message msg = hideHandler.obtainMessage(4097);
        hideHandler.sendMessageDelayed(msg, 3000);
    }
}
