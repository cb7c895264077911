/*
 * Offers a static event-index hook that does nothing when called.
 */
package org.velreren.video.module;

public class EventIndex_player {
    public EventIndex_player() {
    }

    public static void addEventIndex() {

    }
}
