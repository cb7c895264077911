package app.child.permission;

/**
 * Result of a permission check: true when the permission (or network) is available.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
