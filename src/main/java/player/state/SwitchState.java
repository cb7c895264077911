/*
 * Contract for a single on/off switch that can be read and set.
 */
package player.state;

public interface SwitchState {
    boolean isSwitchOn();

    void setSwitchOn(boolean on);
}
