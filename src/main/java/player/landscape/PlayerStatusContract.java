/*
 * View contract for the player status layer, paired with PlayerPresenterContract. Many of its
 * methods share names with presenter methods, and getRootView exposes the underlying view.
 */
package player.landscape;

import android.view.View;

public interface PlayerStatusContract<T extends PlayerPresenterContract> extends ComponentView<T> {

    void setLockVisible(boolean anim);

    void setLoading(boolean isLoading);

    boolean isPreviewing();

    void dismissTips();

    View getRootView();

    void setTitleVisible(boolean b);

    void setPlayMode(int focusPlay);

    void setFullScreenMode(boolean fullScreenMode);

    void onMovieStart();

    void onPlayStart();

    void refreshView();
}
