package org.velreren.video.module;

import org.greenrobot.eventbus.EventMetroManager;

import app.eventbus2.BaiduSapiSubscriberIndex;

public class EventIndexRegistrar {

    /**
     * Adds the index of the passport extra module (registered by EventSubscriberRegistrar) to the
     * event bus index list.
     */
    public static void registerEventIndex() {
        EventMetroManager.getInstance().addEventIndex(new BaiduSapiSubscriberIndex());
    }
}
