/*
 * Callback that receives named engine events with parameters and a byte slice given by offset and
 * length.
 */
package asr;

public interface AsrEventListener {
    void onEvent(final String name, final String params, final byte[] data, int offset, int length);
}
