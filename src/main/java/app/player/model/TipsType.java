/*
 * Wraps the int id that each tip passes in and reports it as the PanelType id; only id 0 counts as
 * floating.
 */
package app.player.model;

import player.panel2.PanelType;

public class TipsType implements PanelType {
    protected final int type;

    public TipsType(int type) {
        this.type = type;
    }

    @Override public boolean isFloating() {
        return type == 0;
    }

    @Override public int getTypeId() {
        return this.type;
    }

    @Override public String toString() {
        // Gives a readable label for ids 0 to 7, so a printed panel type shows a name; any other
        // id falls through to UNKNOWN.
        switch (type) {
            case 1:
                return "BOTTOM_TIPS_COMMON";
            case 2:
                return "BOTTOM_TIPS_COMMON_SPANNABLE";
            case 0:
                return "BOTTOM_TIPS_CUSTOM";
            case 3:
                return "BOTTOM_TIPS_RATE";
            case 4:
                return "BOTTOM_TIPS_DOLBY";
            case 5:
                return "BOTTOM_TIPS_SPEED";
            case 6:
                return "BOTTOM_TIPS_SUBTITLE";
            case 7:
                return "BOTTOM_TIPS_LANGUAGE";
        }
        return "UNKNOWN";
    }
}
