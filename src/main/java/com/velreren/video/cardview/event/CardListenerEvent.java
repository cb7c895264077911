package com.velreren.video.cardview.event;

import android.view.View;

/**
 * Click listener of the card rows. A row puts an EventData in its view's tag and sets this as the
 * view's click listener; a click hands the view and its EventData to onCardEvent. Views whose tag
 * is not an EventData are ignored.
 */
public abstract class CardListenerEvent implements View.OnClickListener, CardEventListener {

    @Override
    public void onClick(View v) {
        Object tag = v == null ? null : v.getTag();
        if (tag instanceof EventData) {
            onCardEvent(v, (EventData) tag);
        }
    }

    /**
     * One click of a card row, as the row puts it in its view's tag or hands it to the listener.
     */
    public static class EventData {

        /** What the click asks for. */
        public enum EventCode {
            /** play the item */
            START_PLAYER,
            /** download the item */
            START_DOWN,
            /** play the item of a focus (banner) picture */
            START_PLAYER_FOCUS,
            /** open a user's page (data: the user's id) */
            START_SOMEONE,
            /** open the topic of an event/theme row */
            START_TOPIC
        }

        public final EventCode code;
        public final Object source;
        public final Object data;
        public final int position;

        public EventData(EventCode code, Object source, Object data) {
            this(code, source, data, 0);
        }

        public EventData(EventCode code, Object source, Object data, int position) {
            this.code = code;
            this.source = source;
            this.data = data;
            this.position = position;
        }
    }
}
