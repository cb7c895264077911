/*
 * Base for download events: it supplies the category "BIG_CORE_EVENT_DOWNLOAD", and each subclass
 * supplies its type.
 */
package download.events;

import event.BaseEvent;

public class DownloadEvent extends BaseEvent {

    @Override
    protected String getCategory() {
        return "BIG_CORE_EVENT_DOWNLOAD";
    }

}
