/*
 * View side paired with TopComponentApi. It takes a click listener, shows or hides itself with
 * optional animation, and reports whether it is showing.
 */
package app.player.portrait;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;

import player.component.DataListener;
import player.component.ViewComponent;

public interface TopComponentView<T extends TopComponentApi> extends ViewComponent<T>, IOnMovieStartListener {

    void setPlayerComponentClickListener(DataListener listener);

    void show(boolean hasAnimator);

    void hide(boolean hasAnimator);

    boolean isShowing();

}
