/*
 * Offers a static event-index hook that does nothing when called.
 */
package org.velreren.video.module;

public class EventIndex_playrecord {
    public EventIndex_playrecord() {
    }

    public static void addEventIndex() {

    }
}
