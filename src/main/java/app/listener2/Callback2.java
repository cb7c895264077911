/*
 * Receives results as JSON text, and audio data tagged with an event name.
 */
package app.listener2;

public interface Callback2 {
    void onResult(String json);
    boolean handleAudio(byte[] data, String eventName);
}
