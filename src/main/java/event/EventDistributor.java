/*
 * Sends an event to the listeners stored for its integer type in a static SparseArray. Each
 * non-null listener is called in list order, and the whole broadcast runs inside a trace section.
 */
package event;

import android.util.SparseArray;

import java.util.ArrayList;

import playerhelper.TraceHelper;

public class EventDistributor {
    private static SparseArray<ArrayList<EventListener2>> listeners = new SparseArray<>();

    public static void broadcastEvent(int eventType, Object eventData, int extra0) {
        TraceHelper.beginSection("DataEventDistributeMgr.broadcastEvent");
        // A type with no registered list yields null and notifies nobody, but the trace section is
        // still ended.
        ArrayList<EventListener2> curList = listeners.get(eventType);
        if (curList != null) {
            for (int i = 0; i < curList.size(); i++) {
                EventListener2 l = curList.get(i);
                if (l != null) {
                    l.onEvent(eventType, eventData, extra0);
                }
            }
        }

        TraceHelper.endSection();
    }
}
