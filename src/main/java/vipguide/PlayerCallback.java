package vipguide;

/**
 * Events of a VIP guide shown over the player (prompt animation or tip strip): shown, dismissed
 * when the animation starts playing, hidden when it ends, and selected when it cannot be played.
 */
public interface PlayerCallback {
    void onShow();

    void onDismiss();

    void onHide();

    void onSelect();
}
