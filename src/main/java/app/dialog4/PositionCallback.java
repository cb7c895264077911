/*
 * Deprecated callback reporting a selected index or a dismissal.
 */
package app.dialog4;

@Deprecated
public interface PositionCallback {
    void onPositionSelected(int idx);

    void onDismissed();
}
