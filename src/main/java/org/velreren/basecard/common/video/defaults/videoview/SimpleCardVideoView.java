package org.velreren.basecard.common.video.defaults.videoview;

import android.content.Context;
import android.view.View;

import org.velreren.basecard.common.video.defaults.AbsCardVideoView;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.utils.CardVideoNetworkUtils;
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

    /**
     * Despite its name, this only dispatches layer event 11 to all layers.
     */
    protected void isFullScreenAllowed() {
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
        // With touch disabled a tap on the container neither pauses nor resumes.
        if (touchDisabled) {
            return;
        }

        CardVideoEventDispatcher eventDispatcher = getEventDispatcher();
        if (eventDispatcher == null) {
            return;
        }

        final CardVideoEventParams eventParams = CardVideoNetworkUtils.buildEventParams(this);
        if (eventParams == null) {
            return;
        }

        // A playing player is sent -1111114 and a paused one -1111115, both with pause level 1;
        // any other state sends nothing.
        if (player != null) {
            if (player.isPlaying()) {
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

        // Taken before the visibility branches, because hideVisibleLayers below changes the
        // answer.
        boolean hasVisibleLayers = hasVisibleLayer();
        // Without feature 14, primaryLayer decides: visible sends 12 (and 10), hidden with no
        // other visible layer sends 11 (and 9); feature 14 uses only secondaryLayer.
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
        // Checked again, not reusing the earlier value, so layers shown by the events above are
        // hidden too.
        if (hasVisibleLayer()) {
            hideVisibleLayers();
        }

        if (isFeatureEnabled(13) && player != null && player.isPlaying()) {
            player.pause(1);
        }

        if (isFeatureEnabled(24)) {
            CardVideoEventDispatcher dispatcher = getEventDispatcher();
            // Assumes a dispatcher exists whenever feature 24 is on; a null here throws
            // NullPointerException.
            CardVideoEventParams eventParams = dispatcher.obtainEventParams();
            eventParams.setPlayInfo(getPlayInfo());
            dispatcher.dispatchEvent(this, parent, -1111137, eventParams);
        }
    }

}
