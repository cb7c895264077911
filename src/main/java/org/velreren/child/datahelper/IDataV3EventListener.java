package org.velreren.child.datahelper;

/**
 * Receives the data events that DataEventSystem broadcasts for the event types it registered for.
 */
public interface IDataV3EventListener {

    /**
     * eventType is the broadcast type, data its payload (may be null), type the page or player
     * index it concerns.
     */
    void onDataEvent(int eventType, Object data, int type);
}
