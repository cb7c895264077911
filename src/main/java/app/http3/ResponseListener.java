/*
 * Callback with onResponse for parsed data and onError for failures.
 */
package app.http3;

public interface ResponseListener<T> {

    void onResponse(T responseData);

    void onError(Exception e);
}
