/*
 * Adds a new Index_ event index to the shared EventMetroManager singleton whenever addEventIndex
 * is called.
 */
package org.velreren.video.module;

import org.greenrobot.eventbus.EventMetroManager;
import org.velreren.video.module.eventindex.Index_;

public class EventIndex_download {
    public EventIndex_download() {
    }

    public static void addEventIndex() {
        EventMetroManager.getInstance().addEventIndex(new Index_());
    }
}
