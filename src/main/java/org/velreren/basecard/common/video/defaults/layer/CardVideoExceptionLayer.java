/*
 * Shows a tip layout with two buttons that share one click handler, and ignores layer events. A
 * click can take one of three paths. It can report the player's error as event -1111115. It can
 * start playback from a CardVideoPlayInfo stored in the host view's tag. In retry mode, it resumes
 * a paused player or replays the player's current info as play event 17.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.CardVideoController;
import org.velreren.basecard.common.video.CardVideoPlayInfo;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoExceptionLayer extends AbsVideoLayerView implements View.OnClickListener, ICardVideoLayer {
    protected TextView tipText;
    protected TextView tipText2;
    protected TextView button1;
    protected TextView button2;
    protected RelativeLayout tipRoot;

    protected boolean isErrorShown = false;
    /**
     * Chooses the onClick branch: false reports an error or uses the tag info, true resumes or
     * replays the player's own info. No code in this class sets it.
     */
    protected boolean isRetrying = false;

    public CardVideoExceptionLayer(Context context) {
        super(context);
    }

    public CardVideoExceptionLayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CardVideoExceptionLayer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_tip_default";
    }

    /**
     * Layer events are ignored; this layer reacts only to clicks.
     */
    @Override
    public void onLayerEvent(ICardVideoLayer from, View v, int e, Bundle b) {
    }

    @Override
    protected void bindViews(View view, ResourcesToolForPlugin tool) {
        tipRoot = (RelativeLayout) ResourceViewUtils.findViewByName(view, tool, "card_video_tip_root");
        tipText = (TextView) ResourceViewUtils.findViewByName(view, tool, "player_exception_tip");
        button1 = (TextView) ResourceViewUtils.findViewByName(view, tool, "player_exception_button1");
        button2 = (TextView) ResourceViewUtils.findViewByName(view, tool, "player_exception_button2");
        tipText2 = (TextView) ResourceViewUtils.findViewByName(view, tool, "player_exception_tip2");

        // Both buttons share one listener, so onClick behaves the same for either button.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a host view or an event dispatcher, the click does nothing.
        if (videoView != null) {
            CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
            if (dispatcher != null) {
                CardVideoController player = videoView.getPlayer();
                CardVideoPlayInfo info = null;
                if (!isRetrying) {
                    // When the player reports an error, the click is consumed here: event -1111115
                    // is sent with PARAM_PAUSE_LEVEL 1 if params can be built, and the method
                    // returns even if they cannot.
                    if (player != null && player.hasError() && player.hasError()) {
                        CardVideoEventParams params = createEventParams();
                        if (params != null) {
                            params.putInt("PARAM_PAUSE_LEVEL", 1);
                            dispatcher.onVideoViewEvent(videoView, v, -1111115, params);
                        }
                        return;
                    } else if (videoView instanceof View) {
                        View decorView = (View) videoView;
                        // The tag is read once and cleared, so a second click does not start the
                        // same stored info again.
                        Object oInfo = decorView.getTag();
                        if (oInfo instanceof CardVideoPlayInfo) {
                            info = (CardVideoPlayInfo) oInfo;
                            decorView.setTag(null);
                        }
                    }
                } else {
                    if (player != null) {
                        info = player.getPlayInfo();
                        // An active, paused player is resumed in place with argument 1 instead of
                        // being restarted through play event 17.
                        if (player.isActive() && player.isPaused()) {
                            player.resume(1);
                            return;
                        }
                    }
                }
                // Play event 17 is sent only when some info was found. Otherwise the click has no
                // effect.
                if (info != null)
                    dispatcher.onPlayEvent(videoView.getDataProvider(), info, 17);
            }
        }
    }
}
