/*
 * Notified when a connection closes, either normally or with the Throwable behind the error.
 */
package app.events2;

public interface ConnectionListener {
    void connectionClosed();

    void connectionClosedOnError(Throwable throwable);
}
