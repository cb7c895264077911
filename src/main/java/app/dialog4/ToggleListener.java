/*
 * Callback reporting a toggle's new state; isDown is true when down.
 */
package app.dialog4;

public interface ToggleListener {
    void onToggled(boolean isDown);
}
