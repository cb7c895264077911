package callback;

/**
 * The outcome of a user action (a pay dialog, a mini program, an animation): success or failure
 * with the result object, or cancel. Callers override only the outcomes they act on.
 */
public interface ActionCallback {
    default void onSuccess(Object result) {
    }

    default void onFailure(Object result) {
    }

    default void onCancel() {
    }
}
