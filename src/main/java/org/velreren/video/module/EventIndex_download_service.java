/*
 * Registers an event index with the EventMetroManager singleton, passing a fresh Index_Download
 * instance on each addEventIndex call.
 */
package org.velreren.video.module;

import org.greenrobot.eventbus.EventMetroManager;
import org.velreren.video.module.eventindex.Index_Download;

public class EventIndex_download_service {
    public EventIndex_download_service() {
    }

    public static void addEventIndex() {
        EventMetroManager.getInstance().addEventIndex(new Index_Download());
    }
}
