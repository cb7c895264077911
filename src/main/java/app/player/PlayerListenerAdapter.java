/*
 * Abstract base that joins the activity-state, player callback, video-progress, movie-start and VR
 * render listener interfaces and leaves their methods to subclasses; its one static helper accepts
 * only modes 1 and 2.
 */
package app.player;

import app.activity2.ActivityStateListener;
import app.callbacks.PlayerCallback;
import vr.VrRenderListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;

public abstract class PlayerListenerAdapter implements ActivityStateListener, PlayerCallback, IVideoProgressListener, IOnMovieStartListener, VrRenderListener {


    public static boolean isValidMode(int mode) {
        return mode == 1

                || mode == 2



        ;
    }
}
