/*
 * Controller contract for a top component. On top of the generic component and movie-start
 * callbacks, it wires click and layer callbacks, shows and hides the component, and reports its
 * visibility.
 */
package app.player.portrait;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;

import app.player9.AudioPlayerCallback;
import player.component.ComponentController;
import player.component.DataListener;

public interface TopComponentApi<T extends TopComponentView> extends ComponentController<T>, IOnMovieStartListener {

    void setPlayerComponentClickListener(DataListener listener);

    void setLayerCallback(AudioPlayerCallback portraitCallback);

    boolean isShowing();

    boolean isComponentVisible();

    void showComponent(boolean animated);

    void hideComponent(boolean animated);

}
