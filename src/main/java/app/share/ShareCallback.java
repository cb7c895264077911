package app.share;

/**
 * Receives a share item together with a string value
 */
public interface ShareCallback {
    void onResult(ShareItem2 item, String s);
}
