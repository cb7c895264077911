/*
 * Tips panel presenter for TipsPanelView, built with panel type id 1, which PanelTipsType prints
 * as PANEL_TIPS_COMMON.
 */
package app.panel;

import panelview.TipsPanelView;

public class PanelTips extends BasePanelPresenter<TipsPanelView> {
    private CharSequence text;

    public PanelTips() {
        super(new PanelTipsType(1));
    }

    public CharSequence getText() {
        return text;
    }
}
