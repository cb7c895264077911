/*
 * View side of the component pair, typed by its presenter, with show and hide calls that take an
 * animation flag, a visibility query and a click-listener hookup.
 */
package player.landscape;

import player.component.DataListener;
import player.component.ViewComponent;

public interface ComponentView<T extends ComponentPresenter> extends ViewComponent<T> {
    void show(boolean isAnim);

    void hide(boolean isAnim);

    void onVideoSizeChanged();

    boolean isShowing();

    void setPlayerComponentClickListener(DataListener listener);
}
