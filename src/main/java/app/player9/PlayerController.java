package app.player9;

import android.view.View;
import android.widget.SeekBar;

import app.app.callbacks.PlayerViewCallback;
import app.player.model.BaseTips;
import app.ui.panel.MovieTrack;
import vr.GyroController;
import vr.VrViewListener;

import com.iqiyi.videoview.player.VideoViewConfig;

import org.teldetix.video.mode.FenleNex;

import player.listener.PlayerStateListener;

/**
 * 播放控制器接口
 */
public interface PlayerController extends PlayerViewCallback, VrViewListener, GyroController, PlayerStateListener {

    /**
     * 启动播放
     */
    void start();



    /**
     * 暂停播放
     */
    void pausePlayback();

    /**
     * 释放播放器资源
     */
    void release();

    /**
     * 显示加载动画
     */
    void showLoading();

    /**
     * 隐藏加载动画
     */
    void hideLoading();

    /**
     * 判断播放器是否已经创建，但没有释放
     *
     * @return 播放器是否已经创建
     */
    boolean isInitialized();

    /**
     * 添加播放浮层
     *
     * @param overlay 浮层
     */
    void addOverlay(MovieTrack overlay);

    /**
     * 获取播放器配置
     *
     * @return 播放器配置
     */
    VideoViewConfig getVideoViewConfig();



    /**
     * 是否处于广告播放
     *
     * @return 是否正在播放广告
     */
    boolean isAdPlaying();

    /**
     * 画面大小变化
     *
     * @param width     宽度
     * @param height    高度
     */
    void onSizeChanged(int width, int height);

    /**
     * 更新显示区域
     */
    void updateDisplayRect(float w, float max, float tw, float th, float newSize, boolean animated);

    /**
     * 设置可用倍速
     *
     * @param rates 倍速列表
     */
    void setAvailableRates(int[] rates);

    /**
     * 播放器倍速在可用范围内
     *
     * @param rateValue    倍速
     */
    boolean isRateAvailable(int rateValue);

    /**
     * 设置屏幕方向
     *
     * @param screenOrientation    屏幕方向
     */
    void setScreenOrientation(int screenOrientation);

    /**
     * Whether the player is in clean mode.
     */
    boolean isCleanMode();

    /**
     * Returns a duration value; the number 2 is kept as it stands in the name.
     */
    int getDuration2();

    /**
     * 是否播放结束
     *
     * @return 是否已完成
     */
    boolean isCompleted();

    /**
     * 隐藏控制控件
     */
    void hideControls();

    /**
     * Receives SeekBar progress changes; fromUser separates user drags from programmatic updates.
     */
    void onSeekBarProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser);

    /**
     * 是否正在播放广告
     *
     * @return 是否广告播放中
     */
    boolean isAdShowing();

    /**
     * Shows the control widgets, the counterpart of hideControls.
     */
    void showControls();

    /**
     * 当前是否支持音频模式
     *
     * @return 是否支持音频模式
     */
    boolean isSupportAudioMode();

    /**
     * Registers a BaseTips instance as the state listener.
     */
    void setStateListener(BaseTips baseTips);

    /**
     * 是否半屏
     *
     * @return 是否半屏
     */
    boolean isHalfScreen();

    /**
     * Called when picture-in-picture mode is entered or left.
     */
    void onPipModeChanged(boolean isInPip);

    /**
     * 获取播放器配置信息
     *
     * @return 播放器配置
     */
    VideoViewConfig getConfig();

    /**
     * 是否处于音频模式
     *
     * @return 是否音频模式
     */
    boolean isAudioMode();

    /**
     * 是否正在缓冲
     *
     * @return 是否缓冲中
     */
    boolean isBuffering();

    /**
     * 是否正在拖拽进度条
     *
     * @return 是否正在拖拽
     */
    boolean isSeeking();

    /**
     * Whether seeking is currently allowed.
     */
    boolean isSeekEnabled();

    /**
     * 获取当前播放进度
     *
     * @return 播放进度
     */
    int getProgress();

    /**
     * Returns the buffered progress, alongside getProgress.
     */
    int getBufferProgress();

    /**
     * 获取当前分辨率
     *
     * @return 分辨率
     */
    FenleNex getCurrentFenleNex();

    /**
     * 设置视频分辨率
     *
     * @param quality 分辨率
     */
    void setVideoQuality(int quality);

    /**
     * 设置标题显示
     *
     * @param title    标题文本
     */
    void setTitle(String title);

    /**
     * 设置时长
     *
     * @param duration 时长
     */
    void setDuration(long duration);

    /**
     * 获取音量
     *
     * @return 音量
     */
    int getVolume();

    /**
     * 获取是否可以播放
     *
     * @return   是否可播放
     */
    boolean isPrepared();

    /**
     * Seeks to the given time, taken as a long.
     */
    void seekTo2(long time);

    /**
     * 是否处于直播
     *
     * @return 是否直播
     */
    boolean isLive();

    /**
     * 是否可交互
     *
     * @return true表示可交互
     */
    boolean isInteractive();

    /**
     * 是否加载中
     *
     * @return 是否加载中
     */
    boolean isLoading();

    /**
     * 设置是否全屏
     *
     * @param fullScreen 是否全屏
     */
    void setFullScreen(boolean fullScreen);

    /**
     * 设置是否静音
     *
     * @param muted 是否静音
     */
    void setMuted(boolean muted);

    /**
     * 设置是否可交互
     *
     * @param interactive true表示可交互
     */
    void setInteractive(boolean interactive);

    /**
     * Whether the player is in portrait orientation.
     */
    boolean isPortrait();

    /**
     * 设置源视频比
     *
     * @param scale 画幅比
     */
    void setAspectRatio(double scale);

    /**
     * 设置播放模式
     *
     * @param mode 模式
     */
    void setPlayerMode(int mode);

    /**
     * Whether touch input is enabled.
     */
    boolean isTouchEnabled();

    /**
     * 设置音量
     *
     * @param volume 音量
     */
    void setVolume(int volume);

    /**
     * 设置控制控件的可见性
     *
     * @param visible 是否可见
     */
    void setControlsVisible(boolean visible);

    // ==================== 子控件管理 ====================

    /**
     * 根据类型获取子控件
     *
     * @param viewType 控件类型
     * @return 对应的子控件视图
     */
    View getChildView(int viewType);

    /**
     * Whether playback is currently running.
     */
    boolean isCurrentlyPlaying();
}
