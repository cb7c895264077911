/*
 * Immutable pair of an integer error code and a description, both set once in the constructor and
 * read through getters.
 */
package webview2;

public class WebResourceError {
    public WebResourceError(int errorCode, String description) {
        mErrorCode = errorCode;
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    private final int mErrorCode;
    private final String mDescription;
}
