/*
 * A concrete card video view that turns its own shown state and pause requests into layer events
 * and dispatcher events. pausePlayback sends one of two dispatcher events, depending on whether
 * the player is playing or paused. onViewShown picks layer events 9 to 12 from the visibility of
 * the primary and secondary layers and from feature 14. It then hides any visible layers, may
 * pause playback and may report play info. The ICardVideoView accessors expose the player through
 * instanceof casts and take an action listener from the card page or the data provider.
 */
package org.velreren.basecard.common.video.defaults.videoview;

import android.content.Context;
import android.view.View;

import org.velreren.basecard.common.video.PlayerController;
import org.velreren.basecard.common.video.action.listener.CardVideoActionListener;
import org.velreren.basecard.common.video.defaults.AbsCardVideoView;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.CardVideoLayerParams;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayerControl;
import org.velreren.basecard.common.video.utils.CardVideoNetworkUtils;
import org.velreren.basecard.common.video.view.interfaces.CardVideoLayer;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Implements the basic functions of {@link AbsCardVideoView}.
 */
public class SimpleCardVideoView extends AbsCardVideoView {

    protected View.OnClickListener clickListener = new VideoViewClickListener(this);

    protected ResourcesToolForPlugin resourcesTool;

    public SimpleCardVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        resourcesTool = ContextUtils.getResourcesTool(context);
    }

    protected void isFullScreenAllowed() {
        // Sends event 11 with no source layer, target or params; the three notify methods below do
        // the same with 12, 9 and 10.
        dispatchLayerEvent(null, null, 11, null);
    }

    protected void notifyEvent12() {
        dispatchLayerEvent(null, null, 12, null);
    }

    protected void notifyEvent9() {
        dispatchLayerEvent(null, null, 9, null);
    }

    protected void notifyEvent10() {
        dispatchLayerEvent(null, null, 10, null);
    }

    @Override
    protected void pausePlayback(View container) {
        // Disabled touch, a missing dispatcher or params, or a player that is neither playing nor
        // paused ends the call with no event.
        if (touchDisabled) {
            return;
        }

        CardVideoEventDispatcher eventDispatcher = getEventDispatcher();
        if (eventDispatcher == null) {
            return;
        }

        final CardVideoEventParams eventParams = CardVideoNetworkUtils.createEventParams(this);
        if (eventParams == null) {
            return;
        }

        if (player != null) {
            if (player.isPlaying()) {
                // Both states send pause level 1; only the event id differs, -1111114 while
                // playing and -1111115 while paused.
                eventParams.putParam("PARAM_PAUSE_LEVEL", 1);
                eventDispatcher.dispatchEvent(this, container, -1111114, eventParams);
            } else if (player.isPaused()) {
                eventParams.putParam("PARAM_PAUSE_LEVEL", 1);
                eventDispatcher.dispatchEvent(this, container, -1111115, eventParams);
            }

        }
    }

    @Override
    protected void onViewShown(View parent) {
        super.onViewShown(parent);

        if (touchDisabled) {
            return;
        }

        // Read once and used for the branch choices below; hasVisibleLayer is asked again after
        // the events have gone out.
        boolean hasVisibleLayers = hasVisibleLayer();
        // With feature 14 off, the primary layer decides: visible sends 12 (then 10 if a secondary
        // layer exists), while hidden with no visible layer sends 11 (then 9). With feature 14 on,
        // only the secondary layer matters: visible sends 10, otherwise 9 when no layer is
        // visible. Example: feature off, primary hidden, nothing visible, secondary present gives
        // 11 then 9.
        if (!isFeatureEnabled(14)) {
            if (primaryLayer != null) {
                if (primaryLayer.getLayerVisibility() == View.VISIBLE) {
                    notifyEvent12();
                    if (secondaryLayer != null) {
                        notifyEvent10();
                    }
                } else {
                    if (!hasVisibleLayers) {
                        isFullScreenAllowed();
                        if (secondaryLayer != null) {
                            notifyEvent9();
                        }
                    }
                }
            }
        } else {
            if (secondaryLayer != null) {
                if (secondaryLayer.getLayerVisibility() == View.VISIBLE) {
                    notifyEvent10();
                } else {
                    if (!hasVisibleLayers) {
                        notifyEvent9();
                    }
                }
            }
        }
        if (hasVisibleLayer()) {
            hideVisibleLayers();
        }

        // Pauses only with feature 13 on and the player currently playing, after the layers are
        // hidden.
        if (isFeatureEnabled(13) && player != null && player.isPlaying()) {
            player.pause(1);
        }

        if (isFeatureEnabled(24)) {
            CardVideoEventDispatcher dispatcher = getEventDispatcher();
            // Event -1111137 carries the current play info in a params object obtained from the
            // dispatcher.
            CardVideoEventParams eventParams = dispatcher.obtainEventParams();
            eventParams.setPlayInfo(getPlayInfo());
            dispatcher.dispatchEvent(this, parent, -1111137, eventParams);
        }
    }

    // The shared card video code (its layers and event dispatcher) reaches this view through
    // ICardVideoView: the player given to the view answers for the player parts it implements,
    // the host page (or else the data provider) takes the actions.

    /** The player's panel control when the player has one, else null. */
    @Override
    public PlayerController getPlayerController() {
        // instanceof is false for a null player, so all three accessors return null until a player
        // is set; one player object may serve all three.
        return player instanceof PlayerController ? (PlayerController) player : null;
    }

    @Override
    public ICardVideoPlayer getVideoPlayer() {
        return player instanceof ICardVideoPlayer ? (ICardVideoPlayer) player : null;
    }

    @Override
    public ICardVideoPlayerControl getPlayerControl() {
        return player instanceof ICardVideoPlayerControl ? (ICardVideoPlayerControl) player : null;
    }

    @Override
    public CardVideoData getVideoData() {
        ICardVideoPlayer videoPlayer = getVideoPlayer();
        return videoPlayer == null ? null : videoPlayer.getVideoData();
    }

    @Override
    public CardVideoActionListener getActionListener() {
        // The card page wins when it implements CardVideoActionListener; the data provider is
        // tried only after it.
        if (cardPage instanceof CardVideoActionListener) {
            return (CardVideoActionListener) cardPage;
        }
        return dataProvider instanceof CardVideoActionListener ? (CardVideoActionListener) dataProvider : null;
    }

    @Override
    public boolean hasFeature(int flag) {
        return isFeatureEnabled(flag);
    }

    /** Hands a shared layer's action to the other layers of this view that are shared layers. */
    @Override
    public void notifyEvent(CardVideoLayer source, View target, CardVideoLayerParams params) {
        if (layerMap == null) {
            return;
        }
        // Entries are visited in index order; the source layer and layers that are not
        // CardVideoLayer are skipped, so a layer never receives its own action.
        for (int i = 0; i < layerMap.size(); i++) {
            ICardVideoLayer layer = layerMap.valueAt(i);
            if (layer instanceof CardVideoLayer && layer != source) {
                ((CardVideoLayer) layer).onLayerAction(source, target, params);
            }
        }
    }

}
