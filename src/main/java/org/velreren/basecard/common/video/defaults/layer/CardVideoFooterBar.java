/*
 * Footer control bar for a card video player: it inflates a named layout, binds its play/pause,
 * full-screen, rate and directional-flow views to one click handler, and turns each click into an
 * event sent through the video view's event dispatcher. Layer events coming from the video view
 * drive it the other way: rate payloads update the rate label, several events hide the bar, and
 * event 11 shows it and arms a five-second auto-hide. That timer is handler message 110, and
 * handleLayerMessage turns it into layer event 12, which this bar answers by hiding itself.
 * Subclasses swap the layout and the area treated as the control view through getLayoutName and
 * getControlView.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.CardVideoController;
import org.velreren.basecard.common.video.CardVideoRate;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.helper.CardVideoNetworkUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * 默认的footer bar实现，点击全屏等
 */
public class CardVideoFooterBar extends AbsVideoLayerView implements View.OnClickListener {


    //<editor-fold desc="固定属性">
    protected LottieAnimationView playPauseButton;
    protected ImageView playPauseSelector;
    protected CardVideoProgressBar progressBar;
    protected View fullScreenButton;
    protected ViewGroup leftLayout;
    protected TextView changeRateButton;
    protected TextView directionalFlowButton;
    //</editor-fold>

    protected boolean isPaused = false;

    /**
     * Read only inside initViews, so changing it after the views are bound does not show or hide
     * the full-screen button.
     */
    protected boolean showFullScreen = false;
    /**
     * Chooses the window mode sent with a full-screen click, and showRate needs it true before it
     * will make the rate button visible.
     */
    protected boolean isPortrait = false;
    /**
     * Not read in this class; CardVideoFooterBar2 uses it to keep the whole view gone whatever
     * visibility the layer is asked for.
     */
    protected boolean isHidden = false;

    //<editor-fold desc="构造函数">
    public CardVideoFooterBar(Context context) {
        super(context);
    }

    public CardVideoFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoFooterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //</editor-fold>

    public int getLayerType() {
        // Layer type id for this footer; CardVideoFooterBar2 overrides it with 6.
        return 5;
    }

    @Override
    protected String getLayoutName() {
        return "card_video_footer_default";
    }

    @Override
    protected void initViews(View rootView, ResourcesToolForPlugin resourceTool) {
        // Each view is looked up by its name through the plugin resource tool, so these names must
        // exist in the layout returned by getLayoutName or the casts and setters below get nothing
        // to work on.
        leftLayout = (ViewGroup) ResourceViewUtils.findViewByName(rootView, resourceTool, "left_layout");
        playPauseButton = (LottieAnimationView) ResourceViewUtils.findViewByName(rootView, resourceTool,
                "btn_player_or_pause");
        playPauseSelector = (ImageView) ResourceViewUtils.findViewByName(rootView, resourceTool,
                "btn_player_or_pause_selector");
        PlayPauseAnimListener animListener = new PlayPauseAnimListener(this);
        playPauseButton.a(animListener);
        fullScreenButton = (View) ResourceViewUtils.findViewByName(rootView, resourceTool, "btn_full_screen");
        changeRateButton = (TextView) ResourceViewUtils
                .findViewByName(rootView, resourceTool, "btn_change_rate");
        directionalFlowButton = (TextView) ResourceViewUtils
                .findViewByName(rootView, resourceTool, "btn_directional_flow");
        // The directional flow label is set once here from the network helper and is not refreshed
        // anywhere else in this class.
        directionalFlowButton.setText(CardVideoNetworkUtils.getDirectionalFlowText(getContext()));
        progressBar = (CardVideoProgressBar) ResourceViewUtils.findViewByName(rootView, resourceTool, "progress_bar");

        // All five views share onClick, which tells them apart by comparing view ids.
        playPauseButton.setOnClickListener(this);
        playPauseSelector.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        changeRateButton.setOnClickListener(this);
        directionalFlowButton.setOnClickListener(this);
        fullScreenButton.setVisibility(showFullScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLayerVisibility(int visibility) {
        this.setVisibility(visibility);
    }

    @Override
    public int getLayerVisibility() {
        return this.getVisibility();
    }

    @Override
    public void onClick(View v) {
        // The play button and its selector do the same thing, so either one toggles pause.
        if (v.getId() == playPauseButton.getId() || v.getId() == playPauseSelector.getId()) {
            dispatchPauseToggle(v);
        } else if (v.getId() == fullScreenButton.getId()) {
            // Each branch quietly does nothing when the video view, its dispatcher or the created
            // params are null.
            if (videoView != null) {
                CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
                if (dispatcher != null) {
                    CardVideoEventParams eventParams = createEventParams();

                    if (eventParams != null) {
                        // Sends event -1111113 with the target window mode as an ordinal, PORTRAIT
                        // when isPortrait is true and LANDSCAPE otherwise, plus change source 1.
                        eventParams.putInt("PARAM_WINDOW_MODE",
                            isPortrait ? CardVideoWindowMode.PORTRAIT.ordinal() : CardVideoWindowMode.LANDSCAPE.ordinal());
                        eventParams.putInt("PARAM_CHANGE_SOURCE", 1);
                        dispatcher.dispatchEvent(videoView, v, -1111113, eventParams);
                    }
                }
            }
        } else if (v.getId() == changeRateButton.getId()) {
            if (videoView != null) {
                // The rate click first passes layer event 3 to the layers and only then sends
                // -1111135 to the dispatcher; this bar's own onLayerEvent treats event 3 as a
                // hide.
                videoView.dispatchLayerEvent(this, v, 3, null);
                CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
                if (dispatcher != null) {
                    CardVideoEventParams eventParams = createEventParams();

                    if (eventParams != null) {
                        dispatcher.dispatchEvent(videoView, v, -1111135, eventParams);
                    }
                }
            }
        } else if (v.getId() == directionalFlowButton.getId()) {
            if (videoView != null) {
                CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
                if (dispatcher != null) {
                    CardVideoEventParams eventParams = createEventParams();

                    if (eventParams != null) {
                        eventParams.putString("rseat", "full_data");
                        eventParams.putString("PARAM_CLICK_RPAGE", "full_ply");
                        eventParams.putString("PARAM_VIDEO_H5_URL", CardVideoNetworkUtils.getDirectionalFlowUrl());

                        // Unlike the other branches this event is dispatched with a null view,
                        // carrying the page, seat and URL values put just above.
                        dispatcher.dispatchEvent(videoView, null, -1111136, eventParams);
                    }
                }
            }
        }
    }

    /**
     * Sends -1111115 when isPaused is true and -1111114 otherwise, always with pause level 1;
     * nothing in this class changes isPaused, so the choice depends on whoever sets that field.
     */
    protected void dispatchPauseToggle(View v) {
        if (videoView != null) {
            CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
            if (dispatcher != null) {
                CardVideoEventParams eventParams = createEventParams();

                if (eventParams != null) {
                    eventParams.putInt("PARAM_PAUSE_LEVEL", 1);
                    dispatcher.dispatchEvent(videoView, v, isPaused ? -1111115 : -1111114, eventParams);
                }
            }
        }
    }

    @Override
    public void onLayerEvent(ICardVideoLayer layer, View layerView, int eventType, Bundle args) {
        // Events 2, 5 and 6 may carry a CardVideoRate under PARAM_VIDEO_RATE, stored either as a
        // Parcelable or as a Serializable; the Parcelable lookup goes first and the Serializable
        // one runs only when it returns null.
        if (eventType == 2
                || eventType == 5
                || eventType == 6) {
            if (args != null) {
                Object object  = args.getParcelable("PARAM_VIDEO_RATE");
                if (object == null) {
                    object = args.getSerializable("PARAM_VIDEO_RATE");
                }

                if (object instanceof CardVideoRate) {
                    showRate((CardVideoRate) object);
                }
            }
        } else if (eventType == 3
                || eventType == 7
                || eventType == 12) {
            // Event 12 is also what the auto-hide timer broadcasts, so a fired timer ends up here.
            setLayerVisibility(GONE);
        } else if (eventType == 11) {
            // Event 11 reveals the control area and the layer, and the auto-hide is skipped while
            // the controller reports paused, so a paused video keeps its controls on screen.
            setViewVisible(getControlView(), true);
            setLayerVisibility(View.VISIBLE);
            CardVideoController controller;
            boolean shouldHide = true; // 是否要自动隐藏
            if (videoView != null) {
                controller = videoView.getController();
                if (controller != null && controller.isPaused()) {
                    shouldHide = false;
                }
            }

            if (shouldHide) {
                // Message 110 hides the controls after 5 seconds. Each show replaces any pending
                // hide, so the timer counts from the latest show.
                handler.removeMessages(110);
                handler.sendEmptyMessageDelayed(110, 5000L);
            }
        } else if (eventType == 18) {
            // Event 18 cancels a pending auto-hide, and event 19 queues another one 5000 ms later.
            handler.removeMessages(110);
        } else if (eventType == 19) {
            handler.sendEmptyMessageDelayed(110, 5000L);
        }
    }

    /**
     * The view made visible on event 11; here it is the bar itself, while CardVideoFooterBar2
     * returns its inner control layout.
     */
    protected View getControlView() {
        return this;
    }

    /**
     * When the rate has no desc, the label text comes from the network helper for rate.rate, and
     * when both are empty the label is left as it was. The button is made visible only when the
     * video view has ability 5 and isPortrait is true; this method never hides it.
     */
    protected void showRate(CardVideoRate rate) {
        if (rate != null && rate.valid()) {
            String showValue = rate.desc;
            if (TextUtils.isEmpty(showValue)) {
                showValue = CardVideoNetworkUtils.getRateDesc(getContext(), resourcesToolForPlugin, rate.rate);
            }

            if (!TextUtils.isEmpty(showValue)) {
                changeRateButton.setText(showValue);
                if (videoView.hasAbility(5)
                        && isPortrait) {
                    changeRateButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void handleLayerMessage(Message msg) {
        // The parent handles the message first; message 110 then broadcasts layer event 12 with no
        // source layer or view.
        super.handleLayerMessage(msg);
        if (msg.what == 110) {
            if (videoView != null) {
                videoView.dispatchLayerEvent(null, null, 12, null);
            }
        }
    }
}
