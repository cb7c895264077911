/*
 * Overlay holding one button that shows the play or pause state and lets the user toggle it. Event
 * 7610 sets playing and 769/7611 clear it, and the button icon follows that flag. The started
 * flag, set by 767 and cleared by 768, stops play events from showing the button. A tap reports
 * action 1174 when playing and 1173 otherwise, with code 7005, to the controller's action
 * listener.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.action.listener.CardVideoActionListener;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.model.CardVideoLayerParams;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.view.interfaces.CardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoPauseBar extends AbsVideoLayerView implements View.OnClickListener {
    protected ImageView playButton;
    /**
     * Drives both the icon and the action a tap sends; release sets it to false.
     */
    protected boolean playing = false;
    /**
     * True between events 767 and 768; release does not reset it.
     */
    protected boolean started = false;

    /**
     * Each drawable is loaded once on first use and then reused.
     */
    private Drawable playDrawable;
    private Drawable pauseDrawable;

    public CardVideoPauseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoPauseBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_pause_default_layer";
    }

    @Override
    protected void bindViews(View view, ResourcesToolForPlugin resourceTool) {
        playButton = CardViewUtils.findViewByName(view, resourceTool, "btn_play");
        playButton.setOnClickListener(this);
    }

    /**
     * A true flag shows the card_video_play_btn drawable and a false flag shows
     * card_video_pause_btn.
     */
    private void updateButtonIcon(boolean playing) {
        if (playing) {
            if (playDrawable == null) {
                playDrawable = getContext().getResources().getDrawable(resourceTool.getResourceIdForDrawable("card_video_play_btn"));
            }
            playButton.setImageDrawable(playDrawable);
        } else {
            if (pauseDrawable == null) {
                pauseDrawable = getContext().getResources().getDrawable(resourceTool.getResourceIdForDrawable("card_video_pause_btn"));
            }
            playButton.setImageDrawable(pauseDrawable);
        }
    }

    @Override
    public void release() {
        playing = false;
        hideView(playButton);
    }

    @Override
    public void onVideoEvent(CardVideoEvent event) {
        switch (event.type) {
            case 767:
                started = true;
                hideView(playButton);
                break;
            case 768:
                started = false;
                break;
            case 769:
            case 7611:
                onPauseEvent();
                break;
            case 7610:
                onPlayEvent(event);
                break;
            case 7612:
                hideView(playButton);
                break;
            case 7615:
                hideView(playButton);
                break;
            case 76104:
                onPlayerStart(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLayerAction(CardVideoLayer source, View target, CardVideoLayerParams params) {
        switch (params.type) {
            case 3:
            case 7:
            case 12:
                hideView(playButton);
                break;
            case 10:
                // Action 10 shows the button only in PORTRAIT, while action 26 below shows it in
                // any window mode.
                if (controller != null && controller.getWindowMode() == CardVideoWindowMode.PORTRAIT) {
                    updateButtonIcon(playing);
                    showView(playButton);
                }
                break;
            case 22:
                hideView(playButton);
                break;
            case 26:
                updateButtonIcon(playing);
                showView(playButton);
                break;
            default:
                break;
        }
    }

    private void onPlayerStart(CardVideoEvent event) {
        hideView(playButton);
    }

    protected void onPlayEvent(CardVideoEvent event) {
        playing = true;
        updateButtonIcon(true);
        // For example, a play event with data 7004 never shows the button; any other play event
        // shows it only when started is false and the window is PORTRAIT.
        if (!started && event.data != 7004) {
            if (controller != null && controller.getWindowMode() == CardVideoWindowMode.PORTRAIT) {
                showView(playButton);
            }
        }
    }

    protected void onPauseEvent() {
        playing = false;
        updateButtonIcon(false);
    }


    @Override
    public void onClick(View v) {
        // Compares against the button bound in bindViews, which must not be null.
        if (v.getId() == playButton.getId()) {
            if (controller != null) {
                CardVideoActionListener event = controller.getActionListener();
                // When playing is true the action is 1174, otherwise 1173. The listener is used
                // without a null check, so it must be set whenever the factory returns args.
                CardVideoActionArgs args = buildEvent(playing ? 1174 : 1173);
                if (args != null) {
                    args.code = 7005;
                    event.onAction(controller, v, args);
                }
            }
        }
    }
}
