/*
 * View-side contract for the landscape middle panel, paired with PlayerLandscapeContract. It adds
 * panel visibility with a lock argument, layout-params copying and lock queries.
 */
package player.landscape;

import android.os.Bundle;
import android.view.ViewGroup;

import app.player9.BundleRequester;

public interface PlayerPanelContract<T extends PlayerLandscapeContract> extends ComponentView<T>, BundleRequester {
    void applyPanelVisibility(boolean locked, boolean animated
            , boolean animEnable, boolean miniShow, Bundle data);

    void setTitleVisible(boolean titleVisible);

    void setControlsVisible(boolean b, boolean animated);

    ViewGroup.MarginLayoutParams getLayoutParamsCopy();

    boolean isComponentVisible();

    boolean isLocked();
}
