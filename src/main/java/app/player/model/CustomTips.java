/*
 * Tip with type id 0, the one id TipsType treats as floating.
 */
package app.player.model;

import app.player.ui.EmptyPanel;

public class CustomTips extends BaseTips<EmptyPanel, BaseTips.DefaultLayoutProvider> {
    public CustomTips() {
        super(new TipsType(0));
    }
}
