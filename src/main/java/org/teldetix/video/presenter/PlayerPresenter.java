/*
 * Connects an Activity to a player view built by QYVideoViewFactory and forwards the Activity's
 * lifecycle, key and touch events to the video presenter and to a view controller. The constructor
 * creates the view, parses the launch intent and builds the presenter, event logic and controller.
 * The playerId it obtains is the key for the per-player singletons (CurrentVideoPlayStats,
 * PlayerDataManager, UIRefreshHandler, PlayerPageDataMgr) read throughout. The expected order is
 * constructor, then onActivityCreate (which creates listenerController), then start, resume, pause
 * and stop as needed, and finally onActivityDestory, which nulls every field so the instance
 * cannot be reused.
 */
package org.teldetix.video.presenter;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.baselib.utils.app.IntentUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;

import java.io.Serializable;

import org.teldetix.video.cartoon.ui.CartoonPlayerViewController;
import org.teldetix.video.cartoon.ui.IPlayerViewController;
import org.teldetix.video.cartoon.ui.PlayerListenerController;
import org.teldetix.video.cartoon.ui.QYVideoDefaultListener;
import org.teldetix.video.cartoon.ui.SchedulesPlayerViewController;
import org.teldetix.video.cartoon.ui.UIRefreshHandler;
import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.data.DlanPlayDataCenter;
import org.teldetix.video.data.PlayerDataManager;
import com.velreren.video.child.model.PlayerUIConfig;
import org.teldetix.video.event.IPlayerUIEvent;
import org.teldetix.video.event.QYPlayerDoEventLogicDefaultImpl;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.player.IQYVideoViewPresenter;
import org.teldetix.video.player.VideoPlayerPresenter;
import org.teldetix.video.sdkadater.QYVideoViewFactory;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.tools.RequestParamUtils;
import org.teldetix.video.utils.PlayerAudioUtils;
import org.teldetix.video.utils.PlayerDataFilter;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.card.model.Card;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.data.PlayerPageDataMgr;

public class PlayerPresenter {

	/**
	 * Single-method screen-press callback; nothing in this class implements or calls it.
	 */
	public interface IResumeCallBack{
		void userPressScreen();
	};
	/**
	 * Key returned by QYVideoViewFactory.create. Destroy resets it to 0 after removing the view,
	 * unless mini mode keeps the player alive.
	 */
	private int playerId;
	/**
	 * Set only when the launch intent carries no PlayData. It is replaced when a new intent names
	 * a different album and is handed to the video presenter on every resume.
	 */
	private PlayerExtraObject extraObject;

	private IPlayerUIEvent uiEventListener;
	private Activity activity;
	private IQYVideoViewPresenter videoViewPresenter;
	private IPlayerViewController playerViewController;
	private PlayerListenerController listenerController;
	/**
	 * Refreshed on every resume; while true, resumePlayback does nothing.
	 */
	boolean keyguardLocked;
	/**
	 * Created lazily by filterExtraObject; until then isPlayDataLegal treats the data as legal.
	 */
	private PlayerDataFilter dataFilter;
	/**
	 * Receives this presenter; it is registered with PlayerAudioUtils on each unlocked resume and
	 * dropped on destroy.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new NegativeClickListener(this); 

	/**
	 * The view is created from the application context and anchored to root before initPlayer
	 * runs, because every lifecycle method relies on the fields initPlayer sets.
	 */
	public PlayerPresenter(Activity activity, ViewGroup root) {
		this.activity = activity;
		Pair<Integer, QYVideoView> pair = QYVideoViewFactory.create(activity
				.getApplicationContext());
		playerId = pair.first;

		QYVideoView videoView = pair.second;

		videoView.setParentAnchor(root);
		initPlayer(videoView);
	}

	/**
	 * parsePlayData must run before the from-type check, because it stores the UI config in
	 * PlayerDataManager that the controller choice reads.
	 */
	private void initPlayer(QYVideoView videoView) {
		videoViewPresenter = new VideoPlayerPresenter(activity, videoView,
				playerId);
		uiEventListener = new QYPlayerDoEventLogicDefaultImpl(activity,
				videoViewPresenter);

		PlayData playData = parsePlayData(activity.getIntent());

		// From type 2 selects the schedules controller; every other value gets the cartoon
		// controller.
		if (PlayerDataManager.getInstance().getPlayerUIConfig(playerId)
				.getFromType() == 2) {
			playerViewController = new SchedulesPlayerViewController(activity,
					videoViewPresenter);
		} else {
			playerViewController = new CartoonPlayerViewController(activity,
					videoViewPresenter);
		}
		playerViewController.setQYPlayerUIEventSelfListener(uiEventListener);
		videoViewPresenter.setPlayerViewController(playerViewController);
		// Playback starts here only for an intent carrying PlayData; otherwise extraObject reaches
		// the presenter on resume.
		if (playData != null) {
			videoViewPresenter.playback(playData);
		}

		UIRefreshHandler.getInstance(playerId).setQYPlayerUIEventSelfListener(
				uiEventListener);
		UIRefreshHandler.getInstance(playerId).setPlayerViewController(
				playerViewController);

		// One listener object serves as player listener, play-info fetch callback and info-change
		// listener.
		QYVideoDefaultListener listener = new QYVideoDefaultListener(
				playerViewController);
		videoView.setPlayerListener(listener)
				.setFetchPlayInfoCallback(listener).setPlayerInfoChangeListener(listener);

	}

	/**
	 * listenerController is created only once, so repeated calls re-register broadcasts on the
	 * same instance before event 4179 is posted.
	 */
	public void onActivityCreate() {
		playerViewController.onActivityCreated();
		
		if (listenerController == null) {
			listenerController = new PlayerListenerController(
					UIRefreshHandler.getInstance(playerId), activity, playerId);
			}
		
		listenerController.registerBroadcastOnActivityCreate();
		
		listenerController.setResumeMothedCallBack(new ClubRequestCallback(this));
		
		PlayerPageDataMgr.getInstance(playerId).init(activity);
		
		EventBusUtils.post(new EventMessage<Integer>().setEventID(
				4179).setData(1));
	}

	private void initAudio() {
		PlayerAudioUtils.setApplicationContext(activity);
		PlayerAudioUtils.setOnAudioFocusChangeListener(audioFocusListener);
	}
	
	/**
	 * Starts playback only when the stats report it stopped (passes false); the pause twin below
	 * passes true only while playing. Both do nothing after destroy because uiEventListener is
	 * null.
	 */
	final void startPlaybackIfPaused() {
		if (!CurrentVideoPlayStats.getInstance(playerId).isPlaying()
				&& uiEventListener != null) {
			uiEventListener.doPauseOrStart(false,
					RequestParamUtils.createDefault());
		}
	}

	final void pausePlaybackIfPlaying() {
		if (CurrentVideoPlayStats.getInstance(playerId).isPlaying()
				&& uiEventListener != null) {
			uiEventListener.doPauseOrStart(true,
					RequestParamUtils.createDefault());
		}
	}
	
	private void abandonAudioFocusIfNeeded() {
		/* 播放音频的时候不放弃Audio Focus */
		if (videoViewPresenter != null && !videoViewPresenter.isCurrentPlayAudioMode()) {
			PlayerAudioUtils.abandonAudioFocus();
		}
	}
	
	private void requestAudioFocus() {
		PlayerAudioUtils.requestAudioFocus();
	}

	/**
	 * When the intent has no playerUIConfig extra, one is built from its extras. Example: an
	 * intent with only playdata gives fullScreen true, windowMode 0, playMode 0.
	 */
	private PlayData parsePlayData(Intent intent) {
		Serializable serializableExtra = IntentUtils.getSerializableExtra(intent,
				"playdata");

		int mode = IntentUtils.getIntExtra(intent,
				"playmode", 0);
		int windowMode = IntentUtils.getIntExtra(intent,
				"playerwidowmode", 0);

		Serializable obj = intent.getSerializableExtra("playerUIConfig");
		PlayerUIConfig playerUIConfig;
		if (obj == null) {
			playerUIConfig = new PlayerUIConfig.Builder()
					.isFullScreen(
							IntentUtils.getBooleanExtra(intent,
									"isFullScreen", true))
					.windowMode(windowMode).playMode(mode).build();
		} else {
			playerUIConfig = (PlayerUIConfig) obj;
			// For from type 4, the albumlist and page_st strings are copied into
			// PlayerDataManager, defaulting to "".
			if (playerUIConfig.getFromType() == 4) {
				PlayerDataManager.getInstance().setAlbumList(playerId, intent.getExtras().getString("albumlist", ""));
				PlayerDataManager.getInstance().setPage_st(playerId, intent.getExtras().getString("page_st", ""));
			}
		}
		PlayerDataManager.getInstance().setPlayerUIConfig(playerId,
				playerUIConfig);

		if (playerUIConfig.getFromType() == 2) {
			Card card = (Card) IntentUtils.getSerializableExtra(intent,
					"schedulesCard");
			// For from type 2, the schedules card is stored under the PlayData's album and tv ids,
			// and only when PlayData is present.
			if (serializableExtra instanceof PlayData) {
				PlayerPageDataMgr.getInstance(playerId).setEpisodeCard(
						((PlayData) serializableExtra).getAlbumId(),
						((PlayData) serializableExtra).getTvId(), card);
			}
		}

		PlayData pd = null;

		if (serializableExtra != null && serializableExtra instanceof PlayData) {
			pd = (PlayData) serializableExtra;

		} else {
			extraObject = filterExtraObject(intent);
			// finish() does not stop this method; it still goes on and returns null.
			if (!isPlayDataLegal()) {
				activity.finish();
			}
			
			if (extraObject != null
					&& extraObject.getForStatistics() != null) {
				if (extraObject.getForStatistics().fromType != 30) {
				}

				// Adds playertype 0 to the statistics JSON: "" becomes {"playertype":0}, and
				// {"a":1} becomes {"a":1,"playertype":0}. Unparsable text is left unchanged, with
				// the trace printed only in debug builds.
				try {

					String albumExtInfo = extraObject.getForStatistics().albumExtInfo;
					JSONObject obj2 = null;
					if (StringUtils.isEmpty(albumExtInfo)) {
						obj2 = new JSONObject();
					} else {
						obj2 = new JSONObject(albumExtInfo);
					}
					obj2.put("playertype", 0);
					extraObject.getForStatistics().albumExtInfo = obj2
							.toString();
				} catch (Exception e) {
					if (DebugLog.isDebug())
						e.printStackTrace();
				}
			}

		}
		return pd;
	}

	/**
	 * One filter is reused, so isPlayDataLegal reflects the most recently filtered intent.
	 */
	private PlayerExtraObject filterExtraObject(Intent intent) {
		if (dataFilter == null) {
			dataFilter = new PlayerDataFilter(playerId);
		}
		return dataFilter.filterIntentData(activity, intent);
	}
	
	private boolean isPlayDataLegal() {
		return dataFilter != null ? dataFilter.isLegalForPlayData() : true;
	}

	public void onActivityStart() {
		if (videoViewPresenter != null) {
			videoViewPresenter.onActivityStarted();
		}
	}

	/**
	 * Broadcasts are registered even while the keyguard blocks resumePlayback.
	 */
	public void onActivityResume(Activity activity) {
		if (playerViewController != null) {
			playerViewController.onActivityResumed();
		}
		
		keyguardLocked = ((KeyguardManager) activity
				.getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
		if (keyguardLocked) {
			DebugLog.d("CARTOON_PLAYER", "生命周期 >>>> " + "手机屏幕还是锁屏状态，等待解锁广播");
		}

		resumePlayback();

		if (listenerController != null)
			listenerController.registerBroadcast();
	}
	
	/**
	 * Audio focus is requested before the presenter resumes, and the whole step is skipped while
	 * the keyguard is locked.
	 */
	final void resumePlayback() {
		if (!keyguardLocked) {
			initAudio();
			requestAudioFocus();  
			if (videoViewPresenter != null) {
				videoViewPresenter.onActivityResume(extraObject);
			}
		}
	}

	/**
	 * Focus is released only after both the presenter and the controller have paused.
	 */
	public void onActivityPause() {
		if (videoViewPresenter != null) {
			videoViewPresenter.onActivityPaused();

		}

		if (playerViewController != null) {
			playerViewController.onActivityPaused();
		}

		abandonAudioFocusIfNeeded(); 
	}

	/**
	 * Returns true only when the new intent filters to an object, is legal and names a different
	 * album. A same-album or illegal intent leaves the current state untouched and returns false.
	 * From type 104 forces categoryId 5.
	 */
	public boolean onActivityNewIntent(Intent intent) {
		boolean isNeedRefreshView = false;
		PlayerExtraObject newObject = filterExtraObject(intent);
		if (newObject != null) {
			if (newObject.getForStatistics() != null
					&& newObject.getForStatistics().fromType == 104) {
				newObject.getForStatistics().categoryId = 5;
			}
			if (isPlayDataLegal()) {
				if (PlayTools.isContainSameAlbum(extraObject, newObject,
						playerId)) {

				} else {
					extraObject = newObject;
					if (videoViewPresenter != null) {
						videoViewPresenter.stopPlayback(false);
						// The filtered object is attached to the intent before the presenter reads
						// it.
						intent.putExtra("EXTRA_NAME_FORSTATISTICS", newObject);
						videoViewPresenter.onActivityNewIntent(intent);
					}
					isNeedRefreshView = true;
				}
			}
		} 
		return isNeedRefreshView;
	}

	/**
	 * In audio mode playback is neither paused nor are broadcasts unregistered, so sound continues
	 * after stop. The stop callbacks themselves always run.
	 */
	public void onActivityStop() {
		if (videoViewPresenter != null
				&& !videoViewPresenter.isCurrentPlayAudioMode()) {
			videoViewPresenter.pause(RequestParamUtils
					.createDefault(2));

			if (listenerController != null)
				listenerController.unRegisterBroadCast();

		}

		if (videoViewPresenter != null) {
			videoViewPresenter.onActivityStoped();
		}
		if (playerViewController != null) {
			playerViewController.onActivityStoped();
		}
	}
	
	public void onActivityDestory() {
		if (activity != null ) {
			WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes(); 	
			// -1 removes the window's brightness override and restores the system brightness.
			layoutParams.screenBrightness = - 1; 
			activity.getWindow().setAttributes(layoutParams);
		}
		
		if (uiEventListener != null) {
			uiEventListener.onDestroy();
		}

		if (videoViewPresenter != null) {
			videoViewPresenter.onActivityDestroy();
		}

		if (playerViewController != null) {
			playerViewController.onActivityDestoryed();
		}
		if (listenerController != null) {
			listenerController.unRegisterBroadCastOnActivityDestory();
		}
		
		// Outside mini mode the per-player data and the factory entry are released. In mini mode
		// they are kept, and event 4178 is posted with the still-valid playerId.
		if (!isInMiniMode()) {
			PlayerDataManager.getInstance().onDestroy(playerId);
			PlayerPageDataMgr.getInstance(playerId).release();
			
			QYVideoViewFactory.remove(playerId);
			playerId = 0;
			
		} else {
			listenerController.unRegisterBroadCast();
			EventBusUtils.post(new EventMessage<Integer>().setData(playerId).setEventID(
					4178));
		}
		listenerController = null;
		uiEventListener = null;
		extraObject = null;
		dataFilter = null;
		videoViewPresenter = null;
		playerViewController = null;
		audioFocusListener = null;
		activity = null;
	}
	
	
	/**
	 * Requires all three: playing, play mode 1, and a UI config whose supportMini is 1.
	 */
	private boolean isInMiniMode() {
		return CurrentVideoPlayStats.getInstance(playerId).isPlaying()
				&& PlayerDataManager.getInstance().getCurrentPlayMode(playerId) == 1
				&& PlayerDataManager.getInstance().getPlayerUIConfig(playerId).getSupportMini() == 1;
	}

	/**
	 * Volume keys go to DLNA volume control (true for up) while connected, otherwise to local
	 * volume handling. A first Back press returns the controller's answer, and repeats are only
	 * logged. Every other path returns true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (DlanPlayDataCenter.getInstance(playerId).isConnected()) {
				DebugLog.log("EmbeddedPlayerUI", "onKeyDown ",
						event.getKeyCode());
				playerViewController.onDlanKeyVolumeContral((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) ? true
						: false);
				break;
			} else {
				playerViewController.onKeyVolumeMethod(event);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			DebugLog.log("onkeyBack start", System.currentTimeMillis());
			if (event.getRepeatCount() == 0) {
				return playerViewController.onKeyBackEvent();
			} else {
				DebugLog.log("onkeyBack finish", System.currentTimeMillis());
			}
			break;

		}
		return true;
	}

	/**
	 * Returns true when no controller exists, including after destroy.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(playerViewController != null )
			return playerViewController.onTouchEvent(event);
		
		return true;
	}
}
