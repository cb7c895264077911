package com.velreren.video.cardview.event;

import android.view.View;

/**
 * Receiver of the card rows' clicks. A row hands over an EventData: what to do (EventCode), who
 * sent it (the card's data helper, or the row's own handler), the item clicked and its position.
 */
public interface CardListenerEvent {

    void onCardEvent(View view, EventData data);

    /**
     * One click of a card row, as the row puts it in its view's tag or hands it to the listener.
     */
    class EventData {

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
