/*
 * Control surface for split-screen playback. Besides opening and closing, it answers state
 * queries, takes viewport, play-state, progress and animation updates, and passes on video bounds
 * and relayout requests. SplitScreenPresenter implements it by forwarding to a host, a layout and
 * the delegate given to openSplitMode, which returns the object used to close later.
 */
package app.player.splitscreen;

import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import app.player4.ViewportChangeInfo;

public interface SplitScreenController extends SplitScreenCloseable, SplitScreenAnimationListener {

    String getPlayerTag();

    void onViewportChanged(ViewportChangeInfo viewportChangeInfo);

    boolean isSplitOpen();

    int getCurrentPosition();

    void onPlayStateChanged(int state);

    void setVideoBounds(int left, int top, int right, int bottom, boolean b);

    void restoreVideo();

    RelativeLayout getContainer();

    QYVideoView getQYVideoView();

    boolean isFullScreen();

    /**
     * 打开分屏模式
     */
    SplitScreenCloseable openSplitMode(SplitScreenDelegate splitScreenDelegate);

    boolean isPlaying();

    boolean isInSplitMode();

    void setRightVisible(boolean visible);

    void setControlsVisible(boolean visible);

    boolean isRightPlaying();

    void release();

    void onAnimationUpdate(boolean opening, int left, int top);

    void onProgressChanged(long position);

    void relayout(int orientation, int left, int top);
}
