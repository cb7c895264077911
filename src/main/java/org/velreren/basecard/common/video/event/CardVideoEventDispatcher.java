package org.velreren.basecard.common.video.event;

import android.view.View;

import java.util.Map;

import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.action.listener.CardVideoActionListener;
import org.velreren.basecard.common.video.view.interfaces.ICardVideoView;

/**
 * Hands the events of a card video view's layers (pause, play, seek, share, window changes ...,
 * each a negative event type with its {@link CardVideoEventParams}) to the view's action
 * listener, the page that shows the view. Each event goes as {@link CardVideoActionArgs} of the
 * same type: the params object is its data and the params' text values (rseat, rpage ...) are its
 * pingback parameters.
 */
public class CardVideoEventDispatcher {

    /** An empty params object for the next event. */
    public CardVideoEventParams obtainEventParams() {
        return new CardVideoEventParams();
    }

    /**
     * Sends the event to the view's action listener.
     *
     * @return whether the listener handled it; false without a view or listener
     */
    public boolean dispatchEvent(ICardVideoView videoView, View target, int eventType, CardVideoEventParams params) {
        if (videoView == null) {
            return false;
        }
        CardVideoActionListener listener = videoView.getActionListener();
        if (listener == null) {
            return false;
        }
        CardVideoActionArgs args = new CardVideoActionArgs(eventType);
        if (params != null) {
            args.data = params;
            for (Map.Entry<String, Object> entry : params.values.entrySet()) {
                if (entry.getValue() instanceof String) {
                    args.addParam(entry.getKey(), (String) entry.getValue());
                }
            }
        }
        return listener.onAction(videoView, target, args);
    }

    /** An event a layer raises: sent as {@link #dispatchEvent} sends it. */
    public boolean onVideoEvent(ICardVideoView videoView, View target, int eventType, CardVideoEventParams params) {
        return dispatchEvent(videoView, target, eventType, params);
    }

    /** An event the view itself raises: sent as {@link #dispatchEvent} sends it. */
    public boolean onVideoViewEvent(ICardVideoView videoView, View target, int eventType, CardVideoEventParams params) {
        return dispatchEvent(videoView, target, eventType, params);
    }
}
