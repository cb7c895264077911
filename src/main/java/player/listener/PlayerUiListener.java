/*
 * Declares two callbacks: one sets a view's visibility, the other passes a rate code.
 */
package player.listener;

public interface PlayerUiListener {
    void setViewVisible(boolean isSwitchVisible);
    void onRateChanged(int rateCode);
}
