/*
 * The callback pair for HTTP requests: onResponse receives the body, and onFailure receives the
 * status and the reason.
 */
package app.fingerprint.cloud;

public interface ResponseListener {

    void onFailure(int statusCode, String reasonPhrase);

    void onResponse(String response);

}
