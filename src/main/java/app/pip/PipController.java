/*
 * Declares the contract for a picture-in-picture playback controller, which also receives video
 * progress callbacks through the interface it extends.
 */
package app.pip;

import android.app.Activity;

import app.player.PlayerListenerAdapter;

import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;

public interface PipController extends IVideoProgressListener {

    public abstract long getDuration();

    public abstract boolean isPipAvailable();

    public abstract void onActivityResume();

    public abstract void onCompletion();

    public abstract void onMovieStart();

    public abstract void onNextVideoPrepareStart();

    public abstract void onPipModeChanged(boolean flag);

    public abstract void onPipReset();

    public abstract void release();

    public abstract void sendPingback(String s);

    public abstract void setPipActive(boolean flag);

    public abstract void setPipListener(PlayerListenerAdapter playerListener);

    /**
     * Takes the same activity and three flags as PipHelper.updatePipActions.
     */
    public abstract void updatePipActions(Activity activity1, boolean flag, boolean flag1, boolean flag2);
}
