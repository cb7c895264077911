/*
 * Receives a native code together with an untyped payload.
 */
package player.component;

public interface DataListener {
    void onData(long nativeCode, Object data);
}
