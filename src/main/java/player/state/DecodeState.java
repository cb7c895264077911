/*
 * Contract for an int decode mode plus active and visible flags.
 */
package player.state;

public interface DecodeState {
    int getMode();

    boolean isActive();

    void setActive(boolean active);

    void setMode(int mode);

    void setVisible(boolean visible);
}
