/*
 * Declares the view side of a player panel component: showing, hiding, a visibility query and a
 * click-data listener, plus a movie-start callback.
 */
package app.player.bottom;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;

import player.component.DataListener;
import player.component.ViewComponent;

public interface ComponentView<T extends MiddlePresenterContract> extends ViewComponent<T>, IOnMovieStartListener {
    void show(boolean show, boolean immediately);

    void hide(boolean immediately);

    boolean isShowing();

    void setPlayerComponentClickListener(DataListener clickListener);

}
