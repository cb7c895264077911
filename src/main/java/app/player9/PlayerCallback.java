package app.player9;

import app.activity2.ActivityLifecycleListener;
import app.player4.ViewportChangeInfo;
import vr.GyroController;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;
import com.iqiyi.videoview.playerpresenter.gesture.PlayerContext;

/**
 * 播放器回调接口
 */
public interface PlayerCallback
        extends ActivityLifecycleListener, IVideoProgressListener, IOnMovieStartListener, PlayerContext, GyroController
{

    /**
     * 面板显示状态变化
     *
     * @param panelType     面板类型
     * @param visible       是否显示
     */
    void onPlayerStateChanged(ViewportChangeInfo panelType, boolean visible);

    /**
     * 是否正在展示内容
     *
     * @return true表示正在展示内容
     */
    boolean isShowing();

    /**
     * 播放器是否已就绪
     *
     * @return true表示播放器已就绪
     */
    boolean isPlayerReady();

}
