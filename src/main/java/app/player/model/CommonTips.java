/*
 * Plain-text tip with type id 1 that HighlightTextPanel shows. It holds a message and a clickable
 * flag, which stay null and false until set.
 */
package app.player.model;

import app.player.ui.HighlightTextPanel;

public class CommonTips extends BaseTips<HighlightTextPanel, BaseTips.DefaultLayoutProvider> {
    private CharSequence message;
    private boolean clickable;

    public CommonTips() {
        super(new TipsType(1));
    }

    public CharSequence getMessage() {
        return message;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }
}
