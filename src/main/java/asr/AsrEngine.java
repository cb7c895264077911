/*
 * Speech engine contract: send named events with parameters and a byte slice, and register or
 * remove listeners.
 */
package asr;

public interface AsrEngine {
    void sendEvent(final String name, final String params, final byte[] data, final int offset, final int length);

    void addListener(final AsrEventListener listener);

    void removeListener(final AsrEventListener listener);
}
