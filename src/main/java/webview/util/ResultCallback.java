package webview.util;

/**
 * The outcome of a calendar request made for a page: a result code (10 when the event was
 * added, 12 when it failed or was refused) and the message to show.
 */
public interface ResultCallback {
    void onResult(int resultCode, String msg);
}
