/*
 * Receives a single string result; its meaning is set by whoever calls it.
 */
package app.peltetro.callback;

public interface StringCallback {
    void onResult(String data);
}
