/*
 * A process-wide singleton holding one mutable boolean that starts true; getInstance returns the
 * same eagerly created object every time.
 */
package app.quanoren;

public class DebugSwitch {
    private static final DebugSwitch INSTANCE = new DebugSwitch();
    private boolean enabled = true;

    private DebugSwitch() {
    }

    public static DebugSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
