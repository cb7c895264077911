package app.callback;

/**
 * Result of an action with one value: onSuccess with the value (for the order request, the map of
 * network timings), onError when there is none.
 */
public interface ActionCallback {
    void onSuccess(Object value);

    void onError(Object value);
}
