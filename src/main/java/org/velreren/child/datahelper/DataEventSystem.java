/*
 * Keeps a static registry of listeners for each integer event type and dispatches events to them
 * synchronously, on whichever thread calls broadcastEvent. registerListener adds a listener at
 * most once per type, and unregisterListener removes it again. broadcastEvent calls onDataEvent on
 * each listener in registration order, then also forwards event types 9 and 12 to PlayDlanUtils.
 * All state is one static map shared by every caller.
 */
package org.velreren.child.datahelper;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

import org.velreren.android.coreplayer.utils.PlayDlanUtils;
import org.velreren.android.coreplayer.utils.TraceUtils;

public class DataEventSystem {
    /**
     * Lists are created lazily on first registration for a type and stay in the map even after
     * they become empty.
     */
    private static SparseArray<ArrayList<IDataV3EventListener>> listenersByType = new SparseArray();

    public static void registerListener(int eventType, IDataV3EventListener listener) {
        ArrayList<IDataV3EventListener> listeners = (ArrayList) listenersByType.get(eventType);
        if (listeners == null) {
            listeners = new ArrayList();
        }
        // Duplicates are detected by identity, so the same object registered twice for one type is
        // stored once; a null listener never matches and can be added repeatedly, which
        // broadcastEvent tolerates by skipping nulls.
        for (IDataV3EventListener o : listeners) {
            if (o != null && o == listener) {
                return;
            }
        }
        listeners.add(listener);
        // Needed for a list just created above; for an existing list it re-stores the same
        // reference.
        listenersByType.put(eventType, listeners);
    }

    public static void unregisterListener(int eventType, IDataV3EventListener listener) {
        ArrayList<IDataV3EventListener> listeners = (ArrayList) listenersByType.get(eventType);
        if (listeners != null) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                // Only the first identical entry is removed; an unknown type or listener leaves
                // the registry unchanged.
                if (((IDataV3EventListener) it.next()) == listener) {
                    it.remove();
                    return;
                }
            }
        }
    }

    public static void broadcastEvent(int eventType, Object object, int type) {
        TraceUtils.beginSection("DataEventDistributeMgr.broadcastEvent");
        ArrayList<IDataV3EventListener> listeners = (ArrayList) listenersByType.get(eventType);
        if (listeners != null) {
            // The loop walks a copy of the list, so a listener removed during dispatch neither
            // shifts the remaining listeners nor throws as an iterator would.
            ArrayList<IDataV3EventListener> snapshot = new ArrayList<>(listeners);
            for (int i = 0; i < snapshot.size(); i++) {
                IDataV3EventListener listener = snapshot.get(i);
                if (listener != null) {
                    listener.onDataEvent(eventType, object, type);
                }
            }
        }
        // Types 9 and 12 are forwarded even when no listener is registered, and only the type
        // codes go on, not the payload object.
        if (eventType == 9 || eventType == 12) {
            PlayDlanUtils.broadcastEvent(eventType, type);
        }
        TraceUtils.endSection();
    }
}
