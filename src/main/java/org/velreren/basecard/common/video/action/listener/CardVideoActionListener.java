package org.velreren.basecard.common.video.action.listener;

import android.view.View;

import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.view.interfaces.ICardVideoView;

/**
 * Takes the user actions of a card video view's layers (play, pause, seek ...).
 */
public interface CardVideoActionListener {
    /** @return whether the action was handled */
    boolean onAction(ICardVideoView videoView, View target, CardVideoActionArgs args);
}
