package org.velreren.video.module;

import org.greenrobot.eventbus.EventMetroManager;

import eventindex.ExtraSubscriberIndex;

public class EventIndexRegistrar {

    /**
     * Adds ExtraSubscriberIndex to the event bus index list.
     */
    public static void registerEventIndex() {
        EventMetroManager.getInstance().addEventIndex(new ExtraSubscriberIndex());
    }
}
