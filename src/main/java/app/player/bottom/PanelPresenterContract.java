/*
 * Declares the presenter-facing panel calls: hide, take new viewport change info, and react when
 * the activity resumes.
 */
package app.player.bottom;

import app.player4.ViewportChangeInfo;

public interface PanelPresenterContract<T extends PanelPresenterViewContract> extends ComponentView<T> {
    void hidePanel();

    void setPlayerPanel(ViewportChangeInfo playerPanel);

    void onActivityResume();
}
