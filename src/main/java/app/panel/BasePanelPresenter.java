/*
 * Base panel presenter that binds a PanelView subtype to PanelSpec with PanelSpecData and passes
 * the panel type up.
 */
package app.panel;

import panelview.PanelView;
import player.panel2.PanelSpec;
import player.panel2.PanelType;

public abstract class BasePanelPresenter<T extends PanelView>
        extends PanelSpec<T, PanelSpec.PanelSpecData>{
    public BasePanelPresenter(PanelType type) {
        super(type);
    }
}
