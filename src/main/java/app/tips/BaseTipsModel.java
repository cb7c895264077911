/*
 * Abstract tips panel model that hands its PanelType to PanelSpec and exposes an index and a
 * visibility flag, which default to 0 and false.
 */
package app.tips;

import renlavan.RenlaVanHolder;
import player.panel2.PanelSpec;
import player.panel2.PanelType;

public abstract class BaseTipsModel<T extends RenlaVanHolder> extends PanelSpec<T, PanelSpec.PanelSpecData> {
    private int index;
    private boolean visible;

    public BaseTipsModel(PanelType panelType) {
        super(panelType);
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
