/*
 * Text panel for SimpleInfoBoxHolder with TextPanelBase's TipsType 1, at width 1000 or a given
 * width.
 */
package app.ui.panel;

import app.ui2.SimpleInfoBoxHolder;

public class TipMessage extends TextPanelBase<SimpleInfoBoxHolder> {

    // Default width
    public TipMessage() {
        super();
    }

    // Custom width
    public TipMessage(int width) {
        super(width);
    }
}
