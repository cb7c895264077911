package app.base;

/** Told when a dialog's action is done, with its result. */
public interface ActionCallback {
    void onAction(Object result);
}
