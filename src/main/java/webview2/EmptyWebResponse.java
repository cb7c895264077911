package webview2;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * WebResourceResponse(mimeType, encoding, data) to intercept resource requests;
 * EMPTY carries no mime type, encoding or body.
 */
public class EmptyWebResponse extends WebResourceResponse {
    public EmptyWebResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    /**
     * A single shared instance with null mime type, encoding and data stream.
     */
    public static final EmptyWebResponse EMPTY = new EmptyWebResponse(null, null, null);
}
