/*
 * Declares one callback through which an Event2 reaches a listener.
 */
package common.listener;

public interface EventListener2 {
    void dispatch(Event2 event);
}
