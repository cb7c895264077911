/*
 * Wraps an int type id for tips panels. Value 0 is floating and prints as KEYBOARD_TIPS_CUSTOM, 1
 * prints as KEYBOARD_TIPS_COMMON, and any other value is non-floating and prints as UNKNOWN.
 */
package app.tips;

import player.panel2.PanelType;

public class TipsType implements PanelType {
    private final int value;

    public TipsType(int value) {
        this.value = value;
    }

    @Override
    public boolean isFloating() {
        return this.value == 0;
    }

    @Override
    public int getTypeId() {
        return this.value;
    }

    @Override
    public String toString() {
        int i = this.value;
        if (i == 0) {
            return "KEYBOARD_TIPS_CUSTOM";
        }
        if (i != 1) {
            return "UNKNOWN";
        }
        return "KEYBOARD_TIPS_COMMON";
    }
}
