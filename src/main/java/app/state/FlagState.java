/*
 * Mutable holder for an enabled flag and an int level; the level can be set but is not read here.
 */
package app.state;

public class FlagState {
    private boolean enabled;
    private int level;

    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setLevel(int level) {
        this.level = level;
    }
}
