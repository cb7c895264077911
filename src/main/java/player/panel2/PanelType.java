/*
 * Identifies a panel kind by numeric id and says whether it floats.
 */
package player.panel2;

public interface PanelType {
    boolean isFloating();
    int getTypeId();
}
