/*
 * Panel type wrapping an int id. Id 0 is floating and prints as PANEL_TIPS_CUSTOM, id 1 prints as
 * PANEL_TIPS_COMMON, and any other id prints UNKNOWN and is not floating.
 */
package app.panel;

import player.panel2.PanelType;

public class PanelTipsType implements PanelType {
    private final int value;

    public PanelTipsType(int value){
        this.value = value;
    }

    @Override
    public boolean isFloating() {
        return value == 0;
    }

    @Override
    public int getTypeId() {
        return value;
    }

    @Override
    public String toString() {
        switch (value) {
            case 0:
                return "PANEL_TIPS_CUSTOM";
            case 1:
                return "PANEL_TIPS_COMMON";
            default:
                return "UNKNOWN";
        }
    }
}
