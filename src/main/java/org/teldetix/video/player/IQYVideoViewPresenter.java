/*
 * Declares the presenter contract a player screen drives. It binds an Activity and a view
 * controller, loads PlayData with an optional QYPlayerConfig and forwards Activity lifecycle
 * events. It also exposes transport control, bitrate and audio-track switching, an audio mode and
 * statistics queries. start and pause take a RequestParam and report success as a boolean, while
 * stopPlayback's flag decides whether the media player is released.
 */
package org.teldetix.video.player;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import org.teldetix.video.cartoon.ui.IPlayerViewController;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.mode.FenleNex;

public interface IQYVideoViewPresenter{
	/*
	 * 获取用于生命周期匹配的 Activity 的 hashCode
	 * */
	int getHashCode();
	/*
	 * 设置用于生命周期匹配的 Activity
	 * */
	void setActivity(Activity activity);

	/*
	 * 设置播放器视图控制器
	 */
	 void setPlayerViewController(IPlayerViewController qyControllerInvoke);

	/*
	 * 初始化加载
	 * */
	void playback(PlayData playData, QYPlayerConfig config);

	/*
	 * 播放指定数据
	 * */
	void playback(PlayData data);

	/* 生命周期 */
	void onActivityNewIntent(Intent intent);

	void onActivityDestroy();

	void onActivityPaused();

	void onActivityStoped();

	void onActivityStarted();

	void onActivityResume(PlayerExtraObject playerExtraObject);

	/*
	 * 开始播放视频
	 * */
	boolean start(RequestParam result);

	/*
	 * 暂停视频播放
	 * */
	boolean pause(RequestParam result);

	/*
	 * 关闭player
	 * 参数表示是否释放播放器
	 * */
	void stopPlayback(boolean isReleaseMediaplayer);

	/*
	 * 重播
	 * */
	 void replay(QYPlayerConfig config);

	/*
	 * 获得当前的播放时间
	 * */
	long getCurrentPosition();
	
	/*
	 * 获得视频总时间
	 * */
	long getDuration();
	
	/*
	 * 获得当前播放BitStream
	 * */
	BitRateInfo getCurrentCodeRates();
	
	/*
	 * 跳转至指定时间
	 * */
	 int seekTo(final int mesc);
	
	/* 切换码流 */
	void changeRate(FenleNex rate, BitRateInfo _codeRate);

	/* 当前是否处于播放状态 */
	boolean isPlaying();

	/*
	 * 返回当前可以进行播放的状态
	 * @return true 暂停 ，false 开始
	 * */
    boolean isPause();

	/*
	 * 静音
	 * true:静音
	 * */
	void setMute(boolean isMute);
	
	/*
	 * 获得播放器信息，可能为null
	 * @return PlayerInfo 返回PlayerInfo对象
	 * */
	PlayerInfo getNullablePlayerInfo();
	
	/*
	 * 设置播放器视图尺寸
	 * */
	void setVideoViewSize(final int width, final int height);
	
	/* 检查网络状态 */
	void checkNetWork();
	
	/*
	 * 切换音频模式
	 * */
	AudioTrack switchAudioMode(final int mode);

	/* 是否支持电台模式 */
	boolean isSurpportAudioMode();
	
	/* 获得统计信息 */
	String retrieveStatistics(final int statisticsCode);

	/* 切换到电台模式 */
	void startPlayAudio();

	/*
	 * 当前是否处于电台模式
	 * */
	boolean isCurrentPlayAudioMode();

	void setPreloadFunction(boolean isBack);

	/**
	 * Takes a numeric command code and a string argument instead of a typed method; the valid
	 * codes are not defined in this interface.
	 */
	void invokeQYPlayerCommand(final int command, String value);
}
