/*
 * Offers a static event-index hook that does nothing when called.
 */
package org.velreren.video.module;

public class EventIndex_collection {
    public EventIndex_collection() {
    }

    public static void addEventIndex() {

    }
}
