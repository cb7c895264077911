/*
 * Declares the presenter side of a panel: it controls a ComponentView, receives movie-start
 * callbacks, takes a landscape callback and a click listener, and offers show and hide control
 * plus two separate visibility queries.
 */
package app.player.bottom;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;

import app.player9.LandscapeCallback;
import player.component.ComponentController;
import player.component.DataListener;

public interface MiddlePresenterContract<T extends ComponentView> extends ComponentController<T>, IOnMovieStartListener {
    void setDataListener(LandscapeCallback listener);

    /**
     * configure vertical player panel visible state
     */
    void showComponent(boolean state, boolean immediately);

    /**
     * get panel visible state
     */
    boolean isShowing();

    boolean isComponentShown();

    void hideComponent(boolean isAbort);

    void setPlayerComponentClickListener(DataListener clickListener);

}
