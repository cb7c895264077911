/*
 * Draws the top bar over a card video: title, back, share or remove button, operator logo, and in
 * landscape a clock and battery gauge. Layer events show or hide it; showing it (event 9) posts
 * handler message 100 five seconds later, which handleLayerMessage turns back into hiding, unless
 * the player controller asks for layers to stay visible. setLayerVisibility is the single gate: it
 * refuses to show in portrait without ability 10 or a title, picks buttons through
 * updateWindowMode, and starts or stops the message 1002 clock loop, which refreshes the time once
 * a minute while visible in landscape. Battery updates arrive as message 1001 carrying level and
 * total.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.PlayerController;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.utils.CardVideoScreenUtils;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecard.common.widget.BatteryView;
import org.velreren.basecard.common.widget.ButtonView;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoHeaderBar extends AbsVideoLayerView implements View.OnClickListener {
    protected View headerBg;

    protected ButtonView shareButton;
    protected ImageView backButton;
    protected TextView titleText;
    protected TextView batteryTimeText;
    protected ButtonView removeButton;
    protected ImageView operatorLogo;
    protected BatteryView batteryLevel;

    /**
     * Last battery fraction drawn by this header instance.
     */
    float lastProgress = 1.0f;
    protected boolean isTimeScheduled = false;
    protected String timeText = "";

    public CardVideoHeaderBar(Context context) {
        super(context);
    }

    public CardVideoHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoHeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLayoutFileName() {
        return "card_video_header_default";
    }

    /**
     * Looks up each child by resource name through the plugin resource tool, so a cast fails at
     * once if the layout holds a different widget type. Clicks from back, share and logo all go to
     * onClick here; the bar, clock and battery start hidden until a show event passes the checks
     * in setLayerVisibility.
     */
    @Override
    protected void initViews(View contentView, ResourcesToolForPlugin mResourceTool) {
        headerBg = ResourceViewUtils.findView(contentView, mResourceTool, "video_header_bg");
        titleText = (TextView) ResourceViewUtils.findView(contentView, mResourceTool, "video_title");
        backButton = (ImageView) ResourceViewUtils.findView(contentView, mResourceTool, "video_header_back_btn");
        operatorLogo = (ImageView) ResourceViewUtils.findView(contentView, mResourceTool, "operator_logo");
        shareButton = (ButtonView) ResourceViewUtils.findView(contentView, mResourceTool, "video_header_share_btn");
        removeButton = (ButtonView) ResourceViewUtils.findView(contentView, mResourceTool, "video_header_remove_btn");
        
        batteryTimeText = (TextView) ResourceViewUtils.findView(contentView, mResourceTool, "card_video_battery_time");
        batteryLevel = (BatteryView) ResourceViewUtils.findView(contentView, mResourceTool, "card_video_battery_level");

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        operatorLogo.setOnClickListener(this);
        batteryTimeText.setVisibility(View.GONE);
        batteryLevel.setVisibility(View.GONE);
        setLayerVisibility(View.GONE);
    }

    @Override
    public void onLayerEvent(ICardVideoLayer container, View actionView, int event, Bundle actionProps) {
        // Events 3, 7 and 10 hide the bar; going through setLayerVisibility also cancels the
        // pending auto-hide and stops the clock loop.
        switch (event) {
            case 3:
            case 7:
            case 10: {
                setLayerVisibility(View.GONE);
                break;
            }
            case 9: {
                
                animateVisibility(this, true);
                setLayerVisibility(View.VISIBLE);

                // The auto-hide is skipped only when a controller exists and reports
                // isAlwaysShowLayer; with no video view or no controller it is armed.
                boolean canSchedule = true;
                if (videoView != null) {
                    PlayerController controller = videoView.getPlayerController();
                    if (controller != null && controller.isAlwaysShowLayer()) {
                        canSchedule = false;
                    }
                }
                if (canSchedule) {
                    // Removing first keeps a single pending hide, so repeated show events restart
                    // the five-second countdown instead of stacking.
                    handler.removeMessages(100);
                    handler.sendEmptyMessageDelayed(100, 5000L);
                }
                break;
            }
            case 18: {
                // Event 18 cancels the auto-hide, keeping the bar up until something else hides
                // it; event 19 arms the five-second timer again.
                handler.removeMessages(100);
                break;
            }
            case 19: {
                handler.sendEmptyMessageDelayed(100, 5000L);
            }
                break;
        }
    }

    /**
     * Share and remove are reset to GONE first so a mode switch never leaves the other mode's
     * button showing. Landscape shows back, clock and battery, plus share with ability 16; every
     * other mode hides those and shows remove with ability 18. videoView is read without a check,
     * so this relies on the null guard in setLayerVisibility.
     */
    protected void updateWindowMode(CardVideoWindowMode windowMode) {
        removeButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        if (windowMode == CardVideoWindowMode.LANDSCAPE) {
            backButton.setVisibility(View.VISIBLE);
            batteryTimeText.setVisibility(View.VISIBLE);
            batteryLevel.setVisibility(View.VISIBLE);
            if(videoView.hasAbility(16)) {
                shareButton.setVisibility(View.VISIBLE);
            }
        } else {
            backButton.setVisibility(View.GONE);
            batteryTimeText.setVisibility(View.GONE);
            batteryLevel.setVisibility(View.GONE);
            if(videoView.hasAbility(18)) {
                removeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clearing pending 1002 first means at most one clock loop runs; true fires an immediate
     * refresh, and each 1002 handled in handleLayerMessage posts the next one a minute later.
     */
    protected void scheduleTimeUpdate(boolean isVisible) {
        handler.removeMessages(1002);
        if (isVisible) {
            handler.sendEmptyMessage(1002);
        }
    }

    @Override
    public View getLayerView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Branches on view id against the three registered views; a view matching none of them
        // does nothing.
        if (v.getId() == backButton.getId()) {
            if (videoView != null) {
                CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
                if (dispatcher != null) {
                    CardVideoEventParams eventParam = createEventParams();
                    if (eventParam != null) {
                        // Back requests portrait: the dispatcher gets event -1111113 with the
                        // PORTRAIT ordinal under PARAM_WINDOW_MODE and change source 1.
                        eventParam.putIntParam("PARAM_WINDOW_MODE", CardVideoWindowMode.PORTRAIT.ordinal());
                        eventParam.putIntParam("PARAM_CHANGE_SOURCE", 1);
                        dispatcher.onVideoEvent(videoView, v, -1111113, eventParam);
                    }
                }
            }
        } else if (v.getId() == shareButton.getId()) {
            if (videoView != null) {
                // Share sends layer action 7 through the video view first, then reports event
                // -1111132 to the dispatcher.
                videoView.sendLayerAction(this, v, 7, null);
                CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
                if (dispatcher != null) {
                    CardVideoEventParams eventParam = createEventParams();
                    if (eventParam != null) {
                        dispatcher.onVideoEvent(videoView, v, -1111132, eventParam);
                    }
                }
            }
        } else if (v.getId() == operatorLogo.getId()){
        	if (videoView!=null){
        		videoView.sendLayerAction(this, null, 20, null);
        	}
        }
    }

    @Override
    public void setLayerVisibility(int visibility) {
        // Nothing happens at all while no video view is attached.
        if (videoView != null) {
            if (visibility == View.VISIBLE) {
                if (videoView.getWindowMode() == CardVideoWindowMode.PORTRAIT) {
                    // In portrait the bar is shown only with ability 10 and a non-empty title;
                    // otherwise the view is set GONE directly and the method returns before super,
                    // the timer removal and the clock scheduling.
                    if (!videoView.hasAbility(10)
                            || TextUtils.isEmpty(titleText.getText())) {
                        setVisibility(View.GONE);
                        return;
                    }
                }
                updateWindowMode(videoView.getWindowMode());
            }
            super.setLayerVisibility(visibility);
            if (visibility == View.GONE) {
                handler.removeMessages(100);
            }

            // The clock runs only when visible in landscape; any other result, INVISIBLE included,
            // stops it.
            if (visibility == View.VISIBLE && videoView.getWindowMode() == CardVideoWindowMode.LANDSCAPE) {
                scheduleTimeUpdate(true);
            } else {
                scheduleTimeUpdate(false);
            }
        }
    }

    @Override
    protected void handleLayerMessage(Message msg) {
        // The base class handles the message first; the three codes below are the ones this bar
        // reacts to.
        super.handleLayerMessage(msg);
        if (msg.what == 100) {
            setLayerVisibility(View.GONE);
        } else if (msg.what == 1001) {
            int level = msg.arg1;
            int total = msg.arg2;
            // A level of 0 or less is ignored, so the last drawn gauge stays.
            if (level > 0) {
                // For example level 45 and total 100 give 0.45; against the initial 1.0 the gap is
                // above the 1e-7 threshold, so the gauge is set and redrawn, while a repeated
                // 45/100 skips the redraw.
                float percent = 1.0f * level / total;
                if (Math.abs(lastProgress - percent) > 0.0000001) {
                    lastProgress = percent;
                    batteryLevel.setPercent(percent);
                    batteryLevel.invalidate();
                }
            }
        } else if (msg.what == 1002) {
            // The 60000 ms delay makes the clock text refresh once a minute; removing first keeps
            // only one pending tick.
            batteryTimeText.setText(CardVideoScreenUtils.getCurrentTime());
            handler.removeMessages(1002);
            handler.sendEmptyMessageDelayed(1002, 60000L);
        }
    }
}
