package org.velreren.basecard.common.video.view.interfaces;

import android.view.View;

import org.velreren.basecard.common.video.action.listener.CardVideoActionListener;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.CardVideoLayerParams;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayerControl;

/**
 * The card video view the layers are bound to.
 */
public interface ICardVideoView {
    ICardVideoPlayer getVideoPlayer();

    ICardVideoPlayerControl getPlayerControl();

    /** The video the view shows. */
    CardVideoData getVideoData();

    CardVideoActionListener getActionListener();

    CardVideoWindowMode getWindowMode();

    /** @return whether the view has the feature of the given flag (12: seeking) */
    boolean hasFeature(int flag);

    /** Hands a layer's action on target to the view's other layers. */
    void notifyEvent(CardVideoLayer source, View target, CardVideoLayerParams params);
}
