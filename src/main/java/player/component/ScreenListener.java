/*
 * Callbacks for a visibility change and for a new screen type.
 */
package player.component;

public interface ScreenListener {
    void onVisibilityChanged(boolean visible);

    void onModeChanged(int screenType);
}
