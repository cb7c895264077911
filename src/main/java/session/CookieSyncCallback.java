package session;

/** Told when the login cookies have been written to the WebView. */
public interface CookieSyncCallback {
    void onSynced();
}
