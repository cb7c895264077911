/*
 * Callback with no arguments, invoked to request a refresh.
 */
package app.dialog4;

public interface RefreshListener {
    void onRefresh();
}
