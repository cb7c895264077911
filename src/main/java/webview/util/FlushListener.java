package webview.util;

/**
 * Told when the web view's pending data is to be written out.
 */
public interface FlushListener {
    void onFlush();
}
