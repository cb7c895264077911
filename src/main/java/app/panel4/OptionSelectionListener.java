/*
 * Single callback that asks its implementer to enter or leave full-screen mode.
 */
package app.panel4;

public interface OptionSelectionListener {
    void setFullScreen(boolean fullScreen);
}
