/*
 * Declares what a panel component accepts from its controller: lock state, hiding, showing,
 * orientation-based full-screen layout and configuration changes.
 */
package app.player.bottom;

import android.content.res.Configuration;

public interface PanelContract<T extends PanelViewContract> extends ComponentView<T> {

    void setPanelLocked(boolean isLocked);

    void hidePanel();

    void setPanelShown(boolean b);

    void setPanelFullScreen(boolean isPortrait);

    void onConfigurationChanged(Configuration newConfig);
}
