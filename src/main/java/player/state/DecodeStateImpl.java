/*
 * Keeps the DecodeState values in plain fields, with no validation or synchronization.
 */
package player.state;

public class DecodeStateImpl implements DecodeState {
    /**
     * Stays -1 until setMode is first called, so getMode returns -1 before that.
     */
    private int mode = -1;
    private boolean active;
    private boolean visible;

    @Override
    public boolean isActive() {
        return active;
    }
    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    @Override
    public void setActive(boolean mode) {
        this.active = mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
    }
}
