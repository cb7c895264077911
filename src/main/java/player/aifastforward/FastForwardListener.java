/*
 * Callbacks for when the presenter performs a jump seek or toggles the preview popup.
 */
package player.aifastforward;

public interface FastForwardListener {
    void onJumpPerformed();
    void onPreviewToggled(boolean visible);
}
