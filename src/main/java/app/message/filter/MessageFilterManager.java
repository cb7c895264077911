/*
 * Drops repeated push messages by keeping a bounded list of seen message ids in FilterStore.
 * filterAndRecord checks an id against the stored list and appends it when it is new. Both public
 * methods are synchronized on the singleton, so a check and its record happen as one step.
 */
package app.message.filter;

import android.content.Context;
import android.text.TextUtils;

import push.log.PushLogger;
import storage.FilterStore;

public class MessageFilterManager {

    private MessageFilterManager() {

    }

    private static class InstanceHolder {
        private static final MessageFilterManager INSTANCE = new MessageFilterManager();
    }

    public static MessageFilterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True means drop the message. A null context always drops, and an empty id is never dropped
     * and never recorded.
     */
    public synchronized boolean filterAndRecord(Context context, String messageId) {
        if (context == null) {
            PushLogger.log("MessageFilterManager", "filterMessage error pushId = " + messageId);
            return true;
        }
        boolean filtered = isFiltered(context, messageId);
        if (!filtered) {
            recordMessage(context, messageId);
        }
        return filtered;
    }

    private boolean isFiltered(Context context, String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            PushLogger.log("MessageFilterManager", "filterMessage messageId empty");
            return false;
        }
        boolean filtered = matchesFilterList(context, messageId);
        PushLogger.log("MessageFilterManager", "filterMessage messageId = " + messageId + " result = " + filtered);
        return filtered;
    }

    private boolean matchesFilterList(Context context, String messageId) {
        String stored = FilterStore.getFilterList(context);
        if (TextUtils.isEmpty(stored)) {
            return false;
        }
        if (TextUtils.isEmpty(messageId)) {
            PushLogger.log("MessageFilterManager", "filterMessage messageId empty");
            return false;
        }

        // Each stored entry and the message id consist of parts joined by a literal "$$$"
        String[] base = stored.split("&@&@&@");
        String[] times = messageId.split("\\$\\$\\$", -1);
        for (String item : base) {
            String[] list = item.split("\\$\\$\\$", -1);
            if (TextUtils.equals(times[0], list[0])) {
                return true;
            } else if (times.length > 1 && list.length > 1 && TextUtils.equals(times[1], list[1])) {
                return true;
            }
        }
        return false;
    }

    public synchronized void recordMessage(Context context, String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        String stored = FilterStore.getFilterList(context);
        stored = stored == null ? "" : stored;
        String[] list = stored.split("&@&@&@");
        // With more than 50 split parts, everything up to and including the first separator is cut
        // off before the new id is appended; 6 is the separator's length. A new list starts with a
        // separator, so the first cut removes only the empty leading part, and each later cut
        // removes the oldest id.
        if (list != null && list.length > 50) {
            stored = stored.substring(stored.indexOf("&@&@&@") + 6);
            stored = stored.concat("&@&@&@" + messageId);
        } else {
            stored = stored.concat("&@&@&@" + messageId);
        }
        PushLogger.log("FILTER", stored);
        FilterStore.saveFilterList(context, stored);
    }
}
