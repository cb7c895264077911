/*
 * Exposes the player's layout to the view layer: full-screen and landscape queries, the root,
 * anchor, overlay and tip layouts, a container for each UI layer including top and bottom ads, and
 * the video view with its configuration. It is PresenterAware of PlayerViewCallback, which in turn
 * extends ValueCallback2 of this type.
 */
package app.player4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.VideoViewConfig;

import app.res2.PresenterAware;

public interface PlayerLayoutHost extends PresenterAware<PlayerViewCallback> {

    boolean isFullScreen();

    boolean isLandscape();

    ViewGroup getRootContainer();

    RelativeLayout getAnchorLayout();

    RelativeLayout getOverlayLayout();

    RelativeLayout getTipLayout();

    ViewGroup getSideContainer();

    ViewGroup getPortraitContainer();

    ViewGroup getFloatContainer();

    ViewGroup getControlContainer();

    ViewGroup getBottomContainer();

    ViewGroup getTopContainer();

    ViewGroup getAdContainerTop();

    ViewGroup getAdContainerBottom();

    ViewGroup getMaskContainer();

    ViewGroup getCoverContainer();

    ViewGroup getGestureContainer();

    View getVideoView();

    QYVideoView getQYVideoView();

    VideoViewConfig getVideoViewConfig();
}
