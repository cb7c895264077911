/*
 * Holds the switch in one field that starts off and changes only through setSwitchOn.
 */
package player.state;

public class SwitchStateImpl implements SwitchState {
    private boolean switchOn = false;

    @Override
    public boolean isSwitchOn() {
        return switchOn;
    }

    @Override
    public void setSwitchOn(boolean on) {
        this.switchOn = on;
    }
}
