/*
 * Tips model holding text, always typed as TipsType 1, which prints as KEYBOARD_TIPS_COMMON and is
 * not floating.
 */
package app.tips;

import renlavan.TextTipHolder;

public class TipsContent extends BaseTipsModel<TextTipHolder> {
    private CharSequence text;

    public TipsContent() {
        super(new TipsType(1));
    }

    public CharSequence getText() {
        return this.text;
    }
}
