package org.teldetix.video.cartoon.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

import hessian.Qimo;

import org.teldetix.video.event.IPlayerUIEvent;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;

/**
 * Player screen controller. It receives activity lifecycle, playback progress, casting and input
 * events for one player page.
 */
public interface IPlayerViewController {

	/**
	 * The lifecycle callbacks below mirror the hosting Activity's own callbacks.
	 */
	public void onActivityStoped();

	public void onActivityPaused();

	public void onActivityResumed();

	public void onActivityCreated();

	public void onActivityDestoryed();

	public void onPlayerInfoChanged(PlayerInfo playerInfo);

	/**
	 * Returns true when the back key was consumed by the player UI.
	 */
	public boolean onKeyBackEvent();

	public boolean onTouchEvent(MotionEvent event);

	/** 屏幕手势事件 */
	public void gestureDetectorUpdate(int what, int touchX, int touchY);

	/**
	 * 顶部、底部、右边布局显隐处理
	 * 
	 * @param showOrHidden
	 *            是否显示
	 * @param hashCode
	 *            右侧布局用来判断是否是正常播放页面
	 * @param msgType
	 *            MessageType
	 * @param message
	 *            参数
	 */
	public void showOrHiddenRightPanel(boolean showOrHidden, int hashCode, int msgType, Object message);

	/**
	 * changeByUser tells a user-chosen rate switch from an automatic one.
	 */
	public void onCodeRateChange(boolean changeByUser, FenleNex currentBid, FenleNex targetBid);

	/**
	 * changeByUser tells a user-chosen audio track switch from an automatic one.
	 */
	public void onAudioTarckChange(boolean changeByUser, AudioTrack currentAudioTrack, AudioTrack targetAudioTrack);

	/** 网络变化通知 */
	void networkChanged(int oldtype, int newtype);

	/**
	 * 显示试看提示信息
	 * 
	 * @param data
	 */
	void onTrialWatchingStart(final TrialWatchingData data);

	/**
	 * 显示或隐藏界面
	 * 
	 * @param show
	 *            隐藏或显示
	 * @param message
	 *            界面类型
	 * @param objects
	 *            相对应的参数。
	 */
	void showOrHideMsgLayer(boolean show, PanelMsgUIMgr.UIMessageType message, Object... objects);

	/** 试看结束通知 */
	void onSolveViaComplete();

	/** 是否显示 */
	boolean ishowOrHiddenForMessageType(PanelMsgUIMgr.UIMessageType paramMessageType);

	/** 更新定时器视图 */
	public void updataTimmerView(int paramInt);

	/**
	 * 重新刷新界面尺寸
	 * 
	 * @param touchX
	 *            横向的偏移量
	 * @param touchY
	 *            竖向的偏移量
	 */
	void doResizeScreen(int touchX, int touchY);

	/** 往控制器通知当前正在播放的媒资信息 */
	public void noticeCurrenPlayVideo(PlayerInfo playerInfo);

	/** 下/上一集 */
	public void playNextVideo(boolean autoNext);

	/**
	 * Counterpart to playNextVideo. It takes no autoNext flag.
	 */
	public void playPreviousVideo();

	/** 节目开始 */
	public void onMovieStart();

	/**
	 * Called when the current video finishes playing.
	 */
	public void onCompletion();

	/**
	 * position is the current playback position.
	 */
	void onProgressChanged(long position);

	/**
	 * Same progress update, with an extra int value alongside the position.
	 */
	void onProgressChanged(long position, int paramInt);

	/**
	 * isBuffering says whether buffering is currently in progress.
	 */
	void onBufferingUpdate(boolean isBuffering);

	/**
	 * Sent when preparation of the next video begins.
	 */
	void onNextVideoPrepareStart();

	void onPerVideoPreparePlay();

	/** 是否继续播放 */
	public void onVideoPauseOrPlay(boolean playing);

	/** 设置更新Next当前集和总集数 */
	void updatePreAndNext(int currentNum, int total);

	/** 隐藏弹出层 */
	public void doHidePopupWindow();

	/** 隐藏解锁界面 */
	public void doHideUnlockUI();

	/** 获取视频信息成功 */
	public void onGetAlbumSuccess();

	/** 返回键确认 */
	void backConfirm();

	/** 儿童锁解锁 */
	void babyUnlocked();

	/** 显示字幕 */
	public void onShowSubtitle(String caption);

	/** 乐投播放切换 */
	public void onStartOrStopQimoPlayer(boolean show);

	/** 乐投端切换视频 */
	public void onVideoChangedFromQimo(Qimo video);

	/**
	 * Sets the listener that receives player UI events for this controller.
	 */
	public void setQYPlayerUIEventSelfListener(IPlayerUIEvent mQYPlayerUIEventSelfListener);

	/** 音量键事件 */
	public void onKeyVolumeMethod(KeyEvent event);

	/**
	 * Mute toggle, separate from the volume key handling above.
	 */
	public void onMuteEvent();

	/** 处理乐投模式下音量增减 */
	public void onDlanKeyVolumeContral(boolean isVolumeUp);

	/**
	 * Returns the data for the next video to play.
	 */
	public PlayData fetchNextVideoInfo();

	/**
	 * Switches audio to the given language code and returns the resulting track.
	 */
	public AudioTrack switchAudioMode(int language);
}
