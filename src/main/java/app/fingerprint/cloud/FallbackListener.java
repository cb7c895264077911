/*
 * Turns any response into callback.onSuccess(null) and any failure into callback.onError(null),
 * ignoring the body, status and reason.
 */
package app.fingerprint.cloud;

public final class FallbackListener implements ResponseListener {

    public final FingerPrintRequest.Callback2 callback;

    public FallbackListener(FingerPrintRequest.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String reasonPhrase) {
        callback.onError(null);
    }

    @Override
    public void onResponse(String responseBody) {
        callback.onSuccess(null);
    }

}
