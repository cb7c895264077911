/*
 * Wraps one QYVideoView for one player id and turns the page's play, pause, resume and bitrate
 * requests into calls on it. startPlay is the common path for play, replay and playWithData: it
 * picks and gates the bitrate, fills in statistics, builds or adjusts the player config and calls
 * doPlay. start and pause decide between competing requests by priority and source, using
 * lastRequestParam and the per-player PlaybackState2 flags. All per-player state lives in
 * PlaybackState2, PlayerSessionManager and the LockScreenPlaybackCoordinator checks, keyed by
 * playerId. The PlayerController side answers the mask layers from the same view, and most of its
 * members do nothing. setPanel must be called before playing for the loading message, monitoring
 * and preloading to run, and release clears the panel again.
 */
package app.player.presenter;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.globals.AppContext;

import logging.Logger;

import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import app.player4.PlayerController;
import app.status.StatusRepoManager;
import com.iqiyi.videoview.player.status.RepoType;
import player.state2.PlayerFlagsRepo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import app.player.hub.PlayerHub;
import app.player.model.BaseTips;
import app.player.splitscreen.SplitScreenCloseable;
import app.player11.PlayerRequestParam;
import app.player4.PlayerAdapter;
import app.player4.PlayerConfig;
import app.player4.PlayerEventAdapter;
import app.player4.PlayerInteractCallback;
import app.player4.ScaleTypeState;
import app.player4.ViewportChangeInfo;
import app.player9.ScreenClickAnimController;
import app.ui.panel.MovieTrack;
import callback5.InterceptListener;
import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.interceptor.IDoPlayInterceptor;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorInterceptor;
import com.iqiyi.videoview.player.QiyiAdListener;
import com.iqiyi.videoview.player.VideoViewConfig;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.video.module.download.exbean.DownloadObject;
import pingback.params.PingbackParams;
import player.state.ConfigHolder;
import player.state.DecodeState;
import player.state.ExtraInfo;
import player.state.ObjectCache;
import player.state.PlayerStatus;
import player.state.RateSettings;
import player.state.SwitchState;
import player.support.PlayerSettings;

import app.child.growth.CartoonDetailRequest;
import app.child.growth.DanmuManager;
import app.child.growth.InventionManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;

import app.player.util.PlayerMonitor;
import app.player.util.FenleNexFactory;
import app.player.util.PlayerSettingsUtils;

import app.utils.SharedPrefs;

import app.util6.AppUtil;
import app.util6.TextHelper;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerDownloadConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.player.utils.StateFactory;
import com.iqiyi.video.qyplayersdk.preload.PreLoadConfig;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerEventListener;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.AudioPlaybackGuard;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;

/**
 * 播放器管理类
 */
public class VideoViewPresenter implements VideoPlayerPresenter, PlayerController
{
	/**
	 * Set once in the constructor after a non-null check, and nothing here reassigns it. The null
	 * checks below therefore only guard the paths that read it.
	 */
	private QYVideoView	videoView;
	/**
	 * Created on the first setupPreload call that has a view, then reused on later calls. release
	 * sets it back to null, so the next setupPreload builds a fresh fetcher.
	 */
	private IFetchNextVideoInfo nextVideoFetcher;
	/**
	 * Set by setPanel and cleared by release. While it is null, startPlay skips the loading
	 * message, preload setup, monitoring and the player-info update, and the preload fetcher
	 * returns no next video.
	 */
	private PlayerEventListener panelUi;
	/**
	 * The last request that pause accepted. start compares each new request's priority and source
	 * against it. Every successful start resets it to the default rate, and a locking pause stores
	 * createRateWithFive.
	 */
	private RequestParam lastRequestParam = FenleNexFactory.createDefaultRate();
	/**
	 * Key for every per-player singleton used here: PlaybackState2, PlayDataCenter,
	 * PlayerDataManager, InventionManager, DanmuManager and the coordinator calls.
	 */
	private int         playerId;
	/**
	 * The last built config. buildConfig copies from it, so a surface type chosen once stays in
	 * use for later plays.
	 */
	private QYPlayerConfig playerConfig;
	/** The player's state repos for the mask layers' listeners: the audio mode's flags. */
	private final PlayerFlagsRepo playerFlags = new PlayerFlagsRepo();
	/**
	 * Holds playerFlags under RepoType.AUDIO_MODE. The constructor registers it, so getRepoManager
	 * and getPlayerFlags expose the same flags.
	 */
	private final StatusRepoManager repoManager = new StatusRepoManager();

	/**
	 * Uses a SurfaceView surface by passing false for useTextureView.
	 */
	public VideoViewPresenter(QYVideoView videoView, int playerId)
	{
		this(videoView, playerId, false);
	}

	public VideoViewPresenter(QYVideoView videoView, int playerId, boolean useTextureView)
	{
		// Rejects a null view before anything is stored. Because of this check, the presenter
		// always starts with a view.
		PreconditionUtils.requireNonNull(videoView);
		this.videoView = videoView;
		this.playerId = playerId;
		this.playerConfig = buildPlayerConfig(useTextureView);
		repoManager.putRepo(RepoType.AUDIO_MODE, playerFlags);
	}

	/**
	 * Starts from a fresh builder, so the only non-default setting is the control config: the
	 * surface type and auto-skip of opening and ending.
	 */
	private QYPlayerConfig buildPlayerConfig(boolean useTextureView)
	{
		QYPlayerConfig.Builder builder = new QYPlayerConfig.Builder();

		// The skip setting counts only when the stored string is exactly "1". For example, "1"
		// turns auto-skip on, while a missing key (read as "-1") or any other value leaves it off.
		boolean skipOpeningEnding =
				"1".equals(SharedPrefs.getDefaultString(AppContext.getContext(), "KEY_SETTING_SKIP", "-1"));
		// surfaceType: 2 为 TextureView，1 为 SurfaceView
		QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
				.surfaceType(useTextureView ? 2 : 1)
				.isAutoSkipTitleAndTrailer(skipOpeningEnding).build();
		builder.controlConfig(controlConfig);

		QYPlayerConfig playerConfig = builder.build();
		return playerConfig;
	}

	/**
	 * Blocks start while the device is in keyguard-restricted input mode. Audio-only playback and
	 * active lock-screen playback for this player are exempt. For example, a locked screen in
	 * video mode with no lock session returns true, and start then refuses the request.
	 */
	private boolean shouldInterceptPlay()
    {
        KeyguardManager kgMgr = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager is treated as not locked, so playback is not blocked.
        boolean isKeyGuardMode = kgMgr != null ? kgMgr.inKeyguardRestrictedInputMode() : false;
        boolean isAudioOnlyMode = isAudioMode();
        boolean isLocked = LockScreenPlaybackCoordinator.isLockActiveFor(playerId);
        if(isKeyGuardMode && !isAudioOnlyMode && !isLocked)
            return true;
        return false;
    }

	/**
	 * Rebuilds the config with scale type 0 and the requested surface, stores it, then plays.
	 */
	public void playWithConfig(PlayData data, boolean useTextureView)
	{
		playerConfig = buildConfig(0, useTextureView);
		startPlay(data, playerConfig);
	}

    /**
     * Common play path. The coordinator may veto, and then nothing changes. Otherwise the
     * per-player state is reset and the session play data is stored. The config and play data are
     * passed through the coordinator, the bitrate is chosen and gated, statistics are added, and
     * then the video view plays.
     */
    public void startPlay(final PlayData playData, QYPlayerConfig mConfig)
    {
        // A veto here returns before any reset, so the previous session play data and playback
        // state stay as they were.
        if (!LockScreenPlaybackCoordinator.canReplay(playerId, playData)) {
            return;
        }

        Logger.i("CARTOON_PLAYER", "VideoViewPresenter",
                " playback() tvId=", playData.getTvId());
        // Resets the playback state before the new play data is stored, which also clears the
        // trial data left from the previous video.
        resetPlaybackState();
        PlayerSessionManager.sharedInstance().setPlayData(this.playerId, playData);

        mConfig = LockScreenPlaybackCoordinator.applyAudioConfigFor(playerId, mConfig);
        // Every later step reads localPlayData, the coordinator's version, not the caller's
        // playData.
        PlayData localPlayData = LockScreenPlaybackCoordinator.prepareLockPlayData(playerId, playData);

        int bitrate = localPlayData.getBitRate();
        // -1 means no bitrate was requested. The fallback order is a saved bitrate (VIP users
        // only), then the default from PlayerSettingsUtils.
        if (bitrate == -1)
        {
            bitrate = takeSavedBitRate();
            if (bitrate == -1)
            {
                bitrate = PlayerSettingsUtils.getDefaultRate(AppContext.getContext());
            }
        }
        // 高清晰度 非会员不让播
        if (bitrate >= 512 && !CartoonPassportUtils.isVipUser()) {
        	bitrate = 8;
		}
        // 高清晰度 非登录用户不让播
        if (bitrate >= 16 && !CartoonPassportUtils.isLoggedIn() && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
        	bitrate = 8;
		}
        // The ctype is -1 when the tvId ends in "01" and 0 otherwise. For example, "12301" gives
        // -1 and "12302" gives 0. An empty tvId also gives 0.
        int ctype2 = 0;

        if(!TextUtils.isEmpty(localPlayData.getTvId())&&localPlayData.getTvId().endsWith("01")){
        	ctype2 = -1;
        }
        PlayData.PlayDataBuilder playDataBuilder = new PlayData.PlayDataBuilder().copyFrom(localPlayData)
                .setBitRate(bitrate).setCtype(ctype2);

        // ctp is "13" for preview tvIds and "-1" otherwise. updateCtpStatistic writes the same
        // value again after doPlay.
        Map<String ,String> extraStatistics = new HashMap<>();
        if (PlayDataHelper.isPreviewTvId(localPlayData.getTvId())) {
            extraStatistics.put("ctp", "13");
        } else {
            extraStatistics.put("ctp", "-1");
        }

        // is_zhishi is added only when the play_detail card is loaded. The card's "buy" value
        // "true" gives 1, and any other value, including the "false" default, gives 0.
        CartoonDetailRequest request = PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_detail);
        if (request != null) {
            Card card = request.card;
            if (card != null) {
                String buyStr = card.getOtherStr("buy", "false");
                int buy = "true".equals(buyStr) ? 1 : 0;
                Logger.d("VideoViewPresenter", "buildPlayData: isKnowledge=", buy);
                extraStatistics.put("is_zhishi", buy + "");
            }
        }

        // The extra statistics are merged on top of the copied statistics, and the same map goes
        // into both the vv2 map and the new biz map.
        playDataBuilder.setPlayerStatistics(new PlayerStatistics.Builder().
                copyFrom(localPlayData.getPlayerStatistics()).
                mergeVV2Map(extraStatistics).
                vv2BizNewMap(extraStatistics).build());
        PlayData newPlayData = playDataBuilder.build();

        // Preloading is set up only when the page is not auto-playing. Invention mode turns
        // next-video preloading off, and any other mode turns it on.
        if(panelUi != null){
            panelUi.onUiMessage(true, PanelMsgUIMgr.UIMessageType.Loading, "playback");
            if(!PlayDataCenter.getInstance(this.playerId).isAutoPlay()) {
                if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).isInvention()) {
                    setupPreload(false);
                } else {
                    // 开始播放下一部视频
                    setupPreload(true);
                }
            }
		}

		// There are four doPlay paths. In protect mode, a copy of the config with VV upload turned
		// off is used. With a null config, the view's current config is used as the base, or the
		// view keeps its own config when protect mode is off.
		if(videoView!=null){
            if(mConfig!=null) {
                if (AppUtil.isProtectModeOn()) {
                    QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder()
                            .copyFrom(mConfig.getStatisticsConfig())
                            .isNeedUploadVV(false).build();
                    QYPlayerConfig newConfig = new QYPlayerConfig.Builder().copyFrom(mConfig)
                            .statisticsConfig(statisticsConfig).build();
                    videoView.doPlay(newPlayData, newConfig);
                } else {
                    videoView.doPlay(newPlayData, mConfig);
                }
            }else{
                if (AppUtil.isProtectModeOn()) {
                    QYPlayerConfig oldConfig = videoView.getPlayerConfig();
                    QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder()
                            .copyFrom(oldConfig.getStatisticsConfig())
                            .isNeedUploadVV(false).build();
                    QYPlayerConfig newConfig = new QYPlayerConfig.Builder().copyFrom(oldConfig)
                            .statisticsConfig(statisticsConfig).build();
                    videoView.doPlay(newPlayData, newConfig);
                } else {
                    videoView.doPlay(newPlayData);
                }
            }
            // The coordinator is told only after doPlay has been issued.
            LockScreenPlaybackCoordinator.onFailureAccepted(playerId);

            if(this.panelUi!=null){
                // Records the gated bitrate, not the requested one, together with the panel's
                // class name.
                PlayerMonitor.INSTANCE.startPlay(this.playerId, newPlayData.getAlbumId(), newPlayData.getTvId(),
                        bitrate, panelUi.getClass().getSimpleName());
            }

            // Statistics slot 45 is set to "3" after every play.
            videoView.updateStatistics(45, "3");

            // Runs after doPlay so that it updates the statistics JSON of the new play.
            updateCtpStatistic(newPlayData.getTvId());
            PlaybackState2.getOrCreate(this.playerId).setStarted(true);

            if(panelUi!=null){
                // Sends the panel whatever player info the view reports right after doPlay, which
                // may be null.
                panelUi.updatePlayerInfo(getNullablePlayerInfo());
            }
        }
    }

	/**
	 * For VIP users, reads the value PlaybackState2 keeps under getPosition and resets it to -1,
	 * so it is used only once. For other users, returns -1 and leaves the stored value alone.
	 */
	private int takeSavedBitRate() {
		int bitrate = -1;
		if (CartoonPassportUtils.isVipUser())
		{
			int rate = PlaybackState2.getOrCreate(playerId).getPosition();
			PlaybackState2.getOrCreate(playerId).setPosition(-1);
			if (rate != -1)
			{
				bitrate = rate;
			}
		}
		return bitrate;
	}

    /**
     * Reads the same stored value as takeSavedBitRate but switches the running player to it.
     * Unlike takeSavedBitRate, it clears the value for every user, VIP or not.
     */
    private void applySavedBitRate() {
        if (CartoonPassportUtils.isVipUser())
        {
            int rate = PlaybackState2.getOrCreate(playerId).getPosition();
            if (rate != -1)
            {
                changeBitRate(new FenleNex(rate), getBitRateInfo());
            }
        }
        PlaybackState2.getOrCreate(playerId).setPosition(-1);
    }

    /**
     * With a panel and no auto play, resumes the view and applies a saved bitrate. With a panel
     * and auto play, it stops there. Otherwise it goes on to the state checks: replay when idle,
     * stopped or inited, or a priority-2 start when paused and not locked.
     */
    @Override
    public void onActivityResume() {
        Logger.w("CARTOON_PLAYER", "VideoViewPresenter", "onActivityResume()", PlayDataCenter.getInstance(playerId).isAutoPlay());

        if (panelUi != null) {
            if (!PlayDataCenter.getInstance(playerId).isAutoPlay()) {
                if (videoView != null) {
                    // The view is told to resume playback unless the next video was preloaded.
                    videoView.onActivityResumed(!PlaybackState2.getOrCreate(playerId).isPreloaded());
                }
				applySavedBitRate();
			}
			if (PlayDataCenter.getInstance(playerId).isAutoPlay()) {
				return;
			}
		}
		// Returns when there is no view or no current state.
		BaseState currentState = videoView == null ? null : (BaseState) videoView.getCurrentState();
		if (currentState == null) {
			Logger.w("CARTOON_PLAYER", "VideoViewPresenter", "onActivityResume()", "currentSate is null");
			return;
		}

        // In fullscreen, only the seeking flag is cleared and no replay or start happens.
        if(PlaybackState2.getOrCreate(playerId).isFullscreen()){
			PlaybackState2.getOrCreate(playerId).setSeeking(false);
			return;
		}

		Logger.w("CARTOON_PLAYER", "VideoViewPresenter", "onActivityResume()", "currentSate is ", currentState.getStateType());
		// An idle, stopped or just-initialised player replays the stored play data with the
		// default config. A paused player that is not locked is asked to resume with priority 2,
		// which goes through start's priority rules.
		if (currentState.isOnIdle() || currentState.isOnStopped() || currentState.isOnInited())
		{
			if (PlayerSessionManager.sharedInstance().getPlayData(this.playerId) != null) {
				// Replays through play, so the default config is rebuilt from the stored config.
				play(PlayerSessionManager.sharedInstance().getPlayData(this.playerId));
			}
		} else if (currentState.isOnPaused() && !PlaybackState2.getOrCreate(this.playerId).isLocked()) {
			// A priority-2 start succeeds when the last accepted pause had priority below 2, or
			// the same priority and matching source. For example, after a priority-1 pause,
			// start(2) plays.
			RequestParam param = FenleNexFactory.createRate(2);
			start(param);
		}
	}
	
    @Override
	public void play(PlayData playData)
	{
		playerConfig = buildDefaultConfig();
		startPlay(playData, playerConfig);
	}

	@Override
	public void play(PlayData playData, int videoScaleType)
	{
		playerConfig = buildConfig(videoScaleType, false);
		startPlay(playData, playerConfig);
	}

	/**
	 * Runs at the start of every play that the coordinator allows.
	 */
	private void resetPlaybackState() {
		PlaybackState2.getOrCreate(playerId).reset();

		PlayerSessionManager.sharedInstance().setTrialData(this.playerId, null);
	}

	/**
	 * Copies the view's current config and changes only whether playback records are saved. It
	 * needs a non-null view, and its only caller checks for one.
	 */
	private void updateRecordSaving(boolean isSaved)
	{
		QYPlayerConfig playerConfig = videoView.getPlayerConfig();
		QYPlayerRecordConfig recordConfig = new QYPlayerRecordConfig.Builder()
				.copyFrom(playerConfig.getPlayerRecordConfig()).isSavePlayerRecord(isSaved).build();
		QYPlayerConfig newPlayerConfig = new QYPlayerConfig.Builder()
				.copyFrom(playerConfig).playerRecordConfig(recordConfig).build();
		videoView.setQYPlayerConfig(newPlayerConfig);
	}

	/**
	 * Reads the statistics JSON from slot 83, keeps its other keys and overwrites ctp. An empty
	 * string starts a new object. If the stored string cannot be parsed, the exception is caught
	 * and the slot is left unchanged.
	 */
	private void updateCtpStatistic(String tvId) {
		if (videoView!=null) {
			String statisticsJson = videoView.retrieveStatistics(83);
			Logger.i("VideoViewPresenter", "updateStatExtStatistic: hasStatExt=", !TextHelper.isEmptySequence(statisticsJson));
			try {
				JSONObject obj;
				if (!TextHelper.isEmptySequence(statisticsJson)) {
					obj = new JSONObject(statisticsJson);
				} else {
					obj = new JSONObject();
				}

				String ctp = "-1";
				if (PlayDataHelper.isPreviewTvId(tvId)) {
					ctp = "13";
				}
				obj.put("ctp", ctp);
				videoView.updateStatistics(83, obj.toString());
			} catch (JSONException e) {
			}

		}


	}

	private QYPlayerConfig buildDefaultConfig()
	{
		return buildConfig(0, false);
	}

	/**
	 * Builds on the stored config. The surface type comes from its control config (1 if it has
	 * none), and useTextureView forces 2. Play mode 1 turns off the download check. The statistics
	 * config is replaced with a new one that has only IR upload turned off, so other statistics
	 * flags are not copied over.
	 */
	private QYPlayerConfig buildConfig(int videoScaleType, boolean useTextureView)
	{
		int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
		// Side effect: a null stored config becomes QYPlayerConfig.DEFAULT before it is read.
		if (playerConfig == null)
			playerConfig = QYPlayerConfig.DEFAULT;
		int surfaceType = 1;
		if (playerConfig.getControlConfig() != null)
		{
			surfaceType = playerConfig.getControlConfig().getSurfaceType();
		}
		if (useTextureView)
			surfaceType = 2;
		QYPlayerDownloadConfig downloadConfig = QYPlayerDownloadConfig.getDefault();
		if (playMode == 1)
		{
			downloadConfig = new QYPlayerDownloadConfig.Builder().copyFrom(downloadConfig).isCheckDownload(false)
					.build();
		}

        // Needs the view's current config and its control config to be non-null. Background play
        // stays on once it is on, or while lock-screen playback is active.
        boolean isBackstagePlayUnLive= LockScreenPlaybackCoordinator.isLockActiveFor(playerId)
                || videoView.getPlayerConfig().getControlConfig().isBackstagePlay4Unlive();

		QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
				.copyFrom(playerConfig.getControlConfig())
                .backstagePlay4UnLive(isBackstagePlayUnLive)
                .surfaceType(surfaceType)
                .onlyPlayAudio(LockScreenPlaybackCoordinator.resolveFocusCode(playerId, playMode))
				.errorCodeVersion(2)
				.videoScaleType(videoScaleType).build();
		QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder().isNeedUploadIR(false).build();
		QYPlayerConfig newConfig = new QYPlayerConfig.Builder().copyFrom(playerConfig)
				.controlConfig(controlConfig)
				.statisticsConfig(statisticsConfig)
				.downloadConfig(downloadConfig)
				.build();
		return newConfig;
	}


	// ////////////////////////////////////
	// / /////// QYPlayer方法 /////////////
	// ////////////////////////////////////

    @Override
	public View getPlayerView()
	{
		// Returns null when there is no view or no render view.
		return videoView != null && videoView.getRenderView() != null ? videoView.getRenderView().getView() : null;
	}

	@Override
	public BitRateInfo getBitRateInfo()
	{
		// Returns null when there is no view or the view has no player info yet.
		return videoView != null && videoView.getNullablePlayerInfo() != null ? videoView.getNullablePlayerInfo()
				.getBitRateInfo() : null;
	}

	@Override
	public PlayerInfo getNullablePlayerInfo()
	{
		return videoView != null ? videoView.getNullablePlayerInfo() : null;
	}

	public void setVolume(int leftVolume, int rightVolume)
	{
		// No null check; this relies on the view set in the constructor.
		videoView.setVolume(leftVolume, rightVolume);
	}

	public int getAudioLanguage()
	{
		// Returns 0 when there is no view or no current audio track.
		return videoView != null?(videoView.getCurrentAudioTrack() != null ? videoView.getCurrentAudioTrack().getLanguage() : 0):0;
	}

	@Override
	public long getCurrentPosition()
	{
		return videoView == null ? 0 : videoView.getCurrentPosition();
	}

	@Override
	public long getDuration()
	{
		return videoView == null ? 0 : videoView.getDuration();
	}

	@Override
	public long getBufferLength()
	{
		return videoView == null ? 0 : videoView.getBufferLength();
	}

	@Override
	public IState getCurrentState()
	{
		// Returns an idle state instead of null when there is no view.
		if (videoView != null) {
			return videoView.getCurrentState();
		}
		return StateFactory.createIdleState();
	}

	@Override
	public void changeVideoSpeed(int speed)
	{
		if (videoView != null) {
			videoView.changeVideoSpeed(speed);
		}
	}

    @Override
    public boolean isPlaying() {
        if (videoView == null)
            return false;
        // The cast assumes the view always reports a non-null BaseState.
        BaseState currentState = (BaseState) videoView.getCurrentState();
        boolean isOnPlaying = currentState.isOnPlaying();
        return isOnPlaying;
    }

    @Override
    public boolean isAudioMode() {
        // A preview session video counts as audio mode even when the view plays video. Otherwise
        // only the view's audio mode 1 counts.
        if (PlayDataHelper.isPreviewTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId))) {
            return true;
        } else if (videoView != null && videoView.getCurrentAudioMode() == 1) {
            return true;
        }
        return false;
    }

	/**
	 * Does nothing with player events.
	 */
	public void onPlayerEvent(int event, int arg1, int arg2)
	{

	}

	@Override
	public void updatePlayStatistics() {
		if (videoView!=null){
			CartoonDetailRequest request = PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_detail);
			if (request != null && request.card != null) {
				Logger.i("VideoViewPresenter", "updatePlayStatics: buy=", request.card.getOtherStr("buy","false"));
				int buy = "true".equals(request.card.getOtherStr("buy","false")) ? 1 : 0;
				videoView.updateStatistics2BizData("is_zhishi", buy+"");
				videoView.updateStatistics2BizNewData("is_zhishi", buy+"");
			}
		}
	}

    private void pausePlayback()
    {
        if (videoView != null)
		{
			videoView.pause();
			PlaybackState2.getOrCreate(playerId).setMuted(false); // 播放器暂停后，就不是静音状态了
		}
    }

	/**
	 * The coordinator is told before the view starts. The muted flag is set to true after start,
	 * the opposite of pausePlayback.
	 */
	private void startPlayback(RequestParam requestParam) {
		if (videoView != null) {
			LockScreenPlaybackCoordinator.onPlaybackRequested(playerId, requestParam);
			videoView.start();
			// Starting always clears the locked flag that pause may have set.
			PlaybackState2.getOrCreate(playerId).setLocked(false);// 开始播放后 就是非锁定态
			PlaybackState2.getOrCreate(playerId).setMuted(true);
		}
	}

    /**
     * The view is stopped only if present. The InventionManager call and the DanmuManager release
     * run even without a view. The manager call receives the session play data, which may be null.
     */
    @Override
	public void stopPlayback(boolean clearLastFrame)
	{
		if (videoView != null)
		{
			videoView.stopPlayback(clearLastFrame);
		}
		InventionManager.getInstance(playerId).onPlayStart(PlayerSessionManager.sharedInstance().getPlayData(playerId));
        DanmuManager.getInstance(playerId).release();
	}

	@Override
	public int getPlayerId() {
		return playerId;
	}

	public void setMute(boolean isMute)
	{
		if (videoView != null){
			videoView.setMute(isMute);
		}
	}

    @Override
    public void onActivityPause() {
        if (videoView != null)
		{
			videoView.onActivityPaused();
		}
    }

    /**
     * Returns 1 when the seek was passed to the view and 2 when there is no view. The coordinator
     * is told about the seek in both cases.
     */
    @Override
	public int seekTo(int progress)
	{
		LockScreenPlaybackCoordinator.onSdkSeek(playerId, progress);
		int result = 2;
		if (videoView != null)
		{
			videoView.seekTo(progress);
			result = 1;
		}
		return result;
	}

	/**
	 * Runs only when the view reports both video dimensions above 0, so setFixedSizeKeepRatio
	 * never divides by zero from here.
	 */
	@Override
	public void fitVideoToSize(int width, int height)
	{
		int videoWidth = 0;
		int videoHeight = 0;
		if (null != videoView)
		{
			QYVideoInfo videoInfo = videoView.getVideoInfo();
			if (null != videoInfo)
			{
				videoWidth = videoInfo.getWidth();
				videoHeight = videoInfo.getHeight();
			}
		}
		if (videoHeight > 0 && videoWidth > 0)
			setFixedSizeKeepRatio(videoWidth, videoHeight, width, height);
	}

	/**
	 * Fits the video inside the box and keeps its ratio, using integer division. Example: video
	 * 1920x1080 in a 1000x1000 box gives 1000x562. Video 1920x1080 in a 2000x900 box is too wide,
	 * so it gives 1600x900.
	 */
	public void setFixedSizeKeepRatio(int videoWidth, int videoHeight, int width, int height)
	{
		if (videoView != null)
		{
			int fixedWidth;
			int fixedHeight;
			if (width * videoHeight > height * videoWidth)
			{
				fixedWidth = height * videoWidth / videoHeight;
				fixedHeight = height;
			} else
			{
				fixedWidth = width;
				fixedHeight = width * videoHeight / videoWidth;
			}
			videoView.setFixedSize(fixedWidth, fixedHeight);
		}
	}
	
	@Override
	public void setVideoSize(int width, int height)
	{
		if (videoView != null)
		{
			// Passes a fixed orientation value of 2 and scale 0, whereas setPlayerSize passes the
			// caller's orientation.
			videoView.doChangeVideoSize(width, height, 2, 0);
		}
	}

	/**
	 * The core is told the orientation the video is laid out for, with the default scale type.
	 */
	@Override
	public void setPlayerSize(int orientation, int width, int height)
	{
		if (videoView != null)
		{
			videoView.doChangeVideoSize(width, height, orientation, 0);
		}
	}

	@Override
	public boolean isInitialized()
	{
		return videoView != null;
	}

	@Override
	public String retrieveStatistics(int type) {
		if (videoView == null) {
			return null;
		}
		return videoView.retrieveStatistics(type);
	}

	/**
	 * Languages 0 and 1 are skipped. The last track above 1 other than 3 wins, and 3 is kept only
	 * if nothing else has been chosen. Examples: [1,3,4,5] gives 5, [3,1] gives 3, [0,1] gives -1.
	 * A null or empty list also gives -1.
	 */
	public int getPreferredAudioTrack() {
		List<AudioTrack> supportedAudioTrackList = null;
		if (videoView != null && videoView.getNullableAudioTrackInfo() != null) {
			supportedAudioTrackList = videoView.getNullableAudioTrackInfo().getAllAudioTracks();
		}
		int audioLanguage = -1;
		if (supportedAudioTrackList != null && supportedAudioTrackList.size() > 0) {
			for (AudioTrack audioTrack : supportedAudioTrackList) {
				if(audioTrack.getLanguage() > 1 && audioTrack.getLanguage() != 3){
					audioLanguage = audioTrack.getLanguage();
				}else if(audioTrack.getLanguage() == 3 && audioLanguage == -1){
					audioLanguage = 3;
				}
			}
			return audioLanguage;
		}
		return -1;
	}

/**
 * Stores the play data as the session data first, turns off next-video preloading and asks the
 * core to keep the last picture and the video ratio. It then preloads the given data with record
 * saving and loop play off, and switches to it.
 */
public boolean playInteractNext(PlayData playData) {
		if (this.videoView != null && playData != null) {
			PlayerSessionManager.sharedInstance().setPlayData(playerId, playData);
			try {
				setupPreload(false);
				int type = 22;
				String json = "{\"keep_last_picture\":1}";
				videoView.invokeQYPlayerCommand(type, json);
				videoView.setKeepVideoRatio(true);
				QYPlayerConfig oldConfig = videoView.getPlayerConfig();
				if(oldConfig!=null){
					QYPlayerRecordConfig recordConfig = new QYPlayerRecordConfig.Builder()
							.copyFrom(oldConfig.getPlayerRecordConfig()).isSavePlayerRecord(false).build();
					QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
							.copyFrom(oldConfig.getControlConfig()).loopPlay(false).build();
					QYPlayerConfig newConfig = new QYPlayerConfig.Builder().copyFrom(oldConfig)
							.playerRecordConfig(recordConfig)
							.controlConfig(controlConfig)
							.build();
					videoView.doPreload(playData, newConfig, null);
				}else{
					videoView.doPreload(playData, null);
				}

				// The result of startNextMovie is only logged. The method still returns true when
				// it is false.
				boolean b = videoView.startNextMovie();
				Logger.i("CARTOON_PLAYER", "VideoViewPresenter",
						"playInteractNext startNextMovie=", b, " tvId=", playData.getTvId());
			} catch (Throwable throwable) {
				Logger.e("VideoViewPresenter", "playInteractNext failed, type=",
						throwable.getClass().getSimpleName());
				return false;
			}
			return true;
		}
		return false;
	}

    /**
     * Checks run in this order: coordinator gate, null request, keyguard interception, then
     * arbitration against the last accepted pause. Each success resets lastRequestParam to the
     * default and starts playback.
     */
    @Override
    public boolean start(RequestParam requestParam) {
	    //如果没解锁或解锁失败，任何播放请求都不执行
        if (requestParam != null && !LockScreenPlaybackCoordinator.canStartFor(playerId, requestParam))
            return false;
        if (requestParam == null)
			return false;

        if (shouldInterceptPlay())
        {
            Logger.log("CARTOON_PLAYER", "VideoViewPresenter",
                    ", reuqest play, but need intercept. requestParam=", requestParam);
            return false;
        }

		// Example with a last pause of priority 1 from source 3: a start with priority 2 succeeds,
		// priority 1 from source 3 succeeds, and priority 1 from source 4 fails.
		if(requestParam.getPriority() > lastRequestParam.getPriority()){
			Logger.log("CARTOON_PLAYER", "VideoViewPresenter",
					"; start successfully cause by priority. param=", requestParam);
			lastRequestParam = FenleNexFactory.createDefaultRate();
			startPlayback(requestParam);
            return true;
		} else if (requestParam.getPriority() == lastRequestParam.getPriority()) {
		    // At equal priority 0, the start also succeeds when the last pause came from source 1,
		    // whatever the new request's source.
		    if (lastRequestParam.getPriority() == 0) {
                if (lastRequestParam.getSource() == 1
                        || requestParam.getSource() == lastRequestParam.getSource())
                {
                    Logger.log("CARTOON_PLAYER", "VideoViewPresenter",
                            "; start successfully, last pause priority is defalut. param=", requestParam);
                    lastRequestParam = FenleNexFactory.createDefaultRate();
                    startPlayback(requestParam);
                    return true;
                }
            } else
            {
                if (requestParam.getSource() == lastRequestParam.getSource())
                {
                    Logger.log("CARTOON_PLAYER", "VideoViewPresenter",
                            "; start successfully cause by same source. param=", requestParam);
                    lastRequestParam = FenleNexFactory.createDefaultRate();
                    startPlayback(requestParam);
                    return true;
                }
            }
        }
        Logger.w("CARTOON_PLAYER", "VideoViewPresenter",
                ", start play failure; requestParam=", requestParam, ", lastRequestParm=",
                lastRequestParam);
        return false;
	}

	/**
	 * Any non-null request is passed to the coordinator, even one that is then refused. A locked
	 * player stays locked, and any pause keeps it locked. Priority 5 also locks. Locked pauses
	 * store createRateWithFive and always succeed. The locked flag is cleared only by
	 * startPlayback.
	 */
	@Override
	public boolean pause(RequestParam requestParam) {
        if (requestParam != null)
            LockScreenPlaybackCoordinator.handlePlaybackCommand(playerId, requestParam);
	    if (requestParam == null)
			return false;

		boolean highStatus = PlaybackState2.getOrCreate(playerId).isLocked() || requestParam.getPriority() == 5;
		PlaybackState2.getOrCreate(playerId).setLocked(highStatus);
		if(highStatus){
             lastRequestParam = FenleNexFactory.createRateWithFive();
			Logger.log("CARTOON_PLAYER", "VideoViewPresenter",
					"; user request pause sucessfully. requestParam=", requestParam);
			pausePlayback();
			return true;
		}

		boolean mIsPlaying = videoView == null ? false : videoView.isPlaying();
		// Besides a higher priority, a pause also succeeds whenever the view is playing, whatever
		// its priority, or when canOverridePause allows it.
		if(requestParam.getPriority() > lastRequestParam.getPriority() || canOverridePause(requestParam) || mIsPlaying){
			// The accepted request is stored so that start can later match it by priority
			// and source.
			lastRequestParam = requestParam;
			Logger.log("CARTOON_PLAYER", "VideoViewPresenter",
					"; pause sucessfully. requestParam=", requestParam);
			pausePlayback();
			return true;
		}

		Logger.log("CARTOON_PLAYER", "VideoViewPresenter",
				", pause failure, requestParam=", requestParam, ", lastRequestParam=", lastRequestParam);

		return false;
	}

	/**
	 * Only in the prepared state: a request with priority 1 or higher, or any request when the
	 * last pause came from source 1, may override.
	 */
	private boolean canOverridePause(RequestParam requestParam) {

        if (videoView != null && ((BaseState)videoView.getCurrentState()).isOnPrepared()) {
            if (requestParam.getPriority() >= 1) {
                return true;
            }

            if (lastRequestParam.getSource() == 1) {
                return true;
            }
        }
		return false;
	}

    @Override
    public void onActivityStop() {
        if (videoView != null)
		{
			videoView.onActivityStop();
		}
    }

    @Override
	public void onActivityStart() {
		if (videoView != null)
		{
			videoView.onActivityStart();
		}
	}

	/**
	 * Sets switch mode 1 on the caller's rate object before passing it to the view.
	 */
	@Override
	public void changeBitRate(FenleNex rate, BitRateInfo bitRateInfo) {
		if (videoView != null) {
			rate.setSwitchMode(1);
			videoView.changeBitRate(rate);
		}
	}


	/**
	 * Stores a freshly built default config and replays with it.
	 */
	public void replayDefault() {
		playerConfig = buildDefaultConfig();
		replay(playerConfig);
	}

	/**
	 * A null config falls back to the default config. Without session play data, nothing happens.
	 */
	@Override
	public void replay(QYPlayerConfig mConfig) {
		PlayData mPlayData = PlayerSessionManager.sharedInstance().getPlayData(this.playerId);
		if (mConfig == null)
		{
			mConfig = buildDefaultConfig();
		}
		if (mPlayData != null) {
			startPlay(mPlayData, mConfig);
		}
	}

	/**
	 * While lock-screen playback is active, no switch happens and the current track is returned.
	 * Otherwise, audio mode 1 turns off record saving, any other mode turns it on, and then the
	 * view switches.
	 */
	@Override
	public AudioTrack switchAudioTrack(int audioMode)
	{
        //如果当前是临时解锁播放 则不允许切换至 音频播放
        if (LockScreenPlaybackCoordinator.isLockActiveFor(playerId))
        {
            return videoView == null ? null : videoView.getCurrentAudioTrack();
        }
		if (videoView != null) {
			// 切换到音频模式后，播放记录不入库
			if (audioMode == 1) {
				updateRecordSaving(false);
			} else {
				updateRecordSaving(true);
			}
			return videoView.switchAudioMode(audioMode);

		}
		return null;

	}

	public boolean isAudioModeSupported() {
		return videoView != null && videoView.isSurpportAudioMode();
	}

	/**
	 * canPreload comes from the coordinator for this request. Both fetch methods return the
	 * panel's play data after AudioPlaybackGuard filtering, or null when there is no panel or
	 * lock-screen playback is active. The next video uses the default config, passed through the
	 * coordinator.
	 */
	@Override
	public void setupPreload(boolean isPreloadVideo) {
        boolean canPreload = LockScreenPlaybackCoordinator.canPlayOnResume(playerId, isPreloadVideo);

		if(videoView!=null){
			if (nextVideoFetcher == null) {
				nextVideoFetcher = new IFetchNextVideoInfo() {

	                @Override
					public PlayData fetchNextVideoInfo(int extraInfoType) {
						Logger.w("CARTOON_PLAYER",
								"VideoViewPresenter", "setPreloadFunction()",
								"fetchNextVideoInfo;fromSource=",
								extraInfoType);
						// Reads panelUi when the core calls, so after release the fetcher returns
						// null.
						if(panelUi!=null && !LockScreenPlaybackCoordinator.isLockActiveFor(playerId)){
                            PlayData playData = panelUi.getPlayData();
                            playData = AudioPlaybackGuard.filterPlayData(playerId, playData);
                            return playData;
                        }
	               		return null;
	                }
	                
	                @Override
					public PlayData getNextVideoInfo(int extraInfoType) {
						Logger.w("CARTOON_PLAYER",
								"VideoViewPresenter", "setPreloadFunction()",
								"fetchNextVideoInfo;");
	                    if(panelUi!=null && !LockScreenPlaybackCoordinator.isLockActiveFor(playerId)){
                            PlayData playData = panelUi.getPlayData();
                            playData = AudioPlaybackGuard.filterPlayData(playerId, playData);
                            return playData;
                        }
	                    return null;
	                }
	                
	                @Override
					public PlayData retrieveNextLocalEpisodeVideo(String tvId, String albumId) {
	                    return null;
	                }
	                
	                @Override
	                public QYPlayerConfig fetchNextVideoConfig() {
	                    QYPlayerConfig config = LockScreenPlaybackCoordinator.applyAudioConfigFor(playerId, buildDefaultConfig());
	                    return config;
	                }

	                @Override
					public String fetchNextTvId() {
	                    return null;
	                }

	            };
			}

			// Preloading is passed 30 as its time2Preload value.
			videoView.setPreloadFunction(nextVideoFetcher, new PreLoadConfig.Builder().isNeedPreload(canPreload)
				.time2Preload(30).build());
		}
		
	}

	@Override
	public void release() {
        // The view is destroyed unless the play mode is 1 and
        // CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND is false. In that one case the view is left
        // running. The fetcher and panel are always cleared.
        if(PlayerSessionManager.sharedInstance().getPlayMode2(playerId)!=1 ||
                CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND){
            if (videoView != null) {
                videoView.onActivityDestroyed();
            }
        }
		nextVideoFetcher = null;
		this.panelUi = null;
		
	}

	@Override
	public void setPanel(PlayerEventListener panelUi) {
		this.panelUi = panelUi;
	}

	/** Auto play of a starting video, and whether the mobile-network tip holds it. */
	private volatile boolean autoPlay = true;
	private volatile boolean mobileNetworkTipDue;

	@Override
	public int getVideoWidth() {
		QYVideoInfo videoInfo = videoView != null ? videoView.getVideoInfo() : null;
		return videoInfo != null ? videoInfo.getWidth() : 0;
	}

	@Override
	public int getVideoHeight() {
		QYVideoInfo videoInfo = videoView != null ? videoView.getVideoInfo() : null;
		return videoInfo != null ? videoInfo.getHeight() : 0;
	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	@Override
	public boolean isAutoPlay() {
		// Example: with autoPlay true and the mobile-network tip due, this returns false until
		// setMobileNetworkTip(false).
		return autoPlay && !mobileNetworkTipDue;
	}

	@Override
	public void setMobileNetworkTip(boolean due) {
		this.mobileNetworkTipDue = due;
	}

	// ---- the player controller the page's mask layers talk to ----
	// The mask layers' click listeners (app.player.masklayer's factory) drive the page's player
	// through app.player4.PlayerController: these members answer from the page's video view and
	// this presenter.

    @Override
    public int getPlayMode() {
        // Reads the session manager, so the no-op setPlayMode has no effect on it.
        return PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
    }

    @Override
    public PlayData getPlayData() {
        // Returns the view's current play data, which can differ from the session play data that
        // replay and onActivityResume use.
        return videoView != null ? videoView.getNullablePlayData() : null;
    }

    @Override
    public BitRateInfo getCurrentBitRateInfo() {
        return getBitRateInfo();
    }

    @Override
    public void playWithData(PlayData playData, QYPlayerConfig playerConfig) {
        // A null config falls back to the stored config, which can itself still be null.
        startPlay(playData, playerConfig != null ? playerConfig : this.playerConfig);
    }

    @Override
    public IBuyBizController getBuyBizController() {
        IContentBuy contentBuy = videoView != null ? videoView.getContentBuy() : null;
        // The cast assumes the biz controller is an IBuyBizController.
        return contentBuy != null ? (IBuyBizController) contentBuy.getBizController() : null;
    }

    @Override
    public TrialWatchingData getTrialWatchingData() {
        return videoView != null ? videoView.getTrialWatchingData() : null;
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        return videoView != null ? videoView.getNullableAudioTrackInfo() : null;
    }

    @Override
    public BuyInfo getBuyInfo() {
        IBuyBizController buyBizController = getBuyBizController();
        // Returns null when there is no view, no content buy or no controller. The cast assumes a
        // BuyInfo.
        return buyBizController != null ? (BuyInfo) buyBizController.getBuyInfo() : null;
    }

    @Override
    public int getCurrentAudioMode() {
        return videoView != null ? videoView.getCurrentAudioMode() : 0;
    }

    @Override
    public AudioTrack getCurrentAudioTrack() {
        return videoView != null ? videoView.getCurrentAudioTrack() : null;
    }

    @Override
    public int getCurrentMaskLayerType() {
        // When a view is present, this needs its layer manager to be non-null.
        return videoView != null ? videoView.getPelraVoLayerManager().getCurrentMaskLayerType() : 0;
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo() {
        return getNullablePlayerInfo();
    }

    @Override
    public MovieJsonEntity getMovieJsonEntity() {
        return videoView != null ? videoView.getMovieJsonEntity() : null;
    }

    @Override
    public QYVideoInfo getQYVideoInfo() {
        return videoView != null ? videoView.getVideoInfo() : null;
    }

    @Override
    public QYVideoView getQYVideoView() {
        return videoView;
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        return videoView != null ? videoView.getSubtitleInfo() : null;
    }

    @Override
    public String getTKCloudRank() {
        return "";
    }

    @Override
    public void hideMaskLayer(int maskLayerType) {
        if (videoView != null) {
            videoView.hideMaskLayer(maskLayerType);
        }
    }

    @Override
    public String invokeQYPlayerCommand(int command, String param) {
        return videoView != null ? videoView.invokeQYPlayerCommand(command, param) : null;
    }

    @Override
    public boolean isPlayBackground() {
        return videoView != null && videoView.isPlayBackground();
    }

    @Override
    public boolean isMuted() {
        return videoView != null && videoView.isMuted();
    }

    /**
     * Pauses directly, without the priority rules of pause(RequestParam). lastRequestParam and the
     * locked and muted flags are left unchanged.
     */
    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void setFixedSize(int width, int height) {
        if (videoView != null) {
            videoView.setFixedSize(width, height);
        }
    }

    /**
     * Starts directly. There is no coordinator check, no keyguard check and no flag change, unlike
     * start(RequestParam).
     */
    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void startLoad() {
        if (videoView != null) {
            videoView.startLoad();
        }
    }

    @Override
    public PlayerFlagsRepo getPlayerFlags() {
        // The same instance that the constructor registered in repoManager.
        return playerFlags;
    }

    @Override
    public void showMaskLayer(int maskLayerType, ViewGroup container, boolean show) {
        if (videoView != null) {
            videoView.showMaskLayer(maskLayerType, container, show);
        }
    }

    @Override
    public StatusRepoManager getRepoManager() {
        return repoManager;
    }

    @Override
    public void switchToVideoMode() {
        // Goes through switchAudioTrack with 0, so the lock-screen rule applies and record saving
        // is turned back on.
        switchAudioTrack(0);
    }

    // The page draws no watermark of its own over the player (only the core's, which the video
    // view shows or hides), and its audio mode is the video view's (isAudioMode).
    @Override public boolean hasWatermark() { return false; }
    @Override public void setWatermarkVisible(boolean visible) {}
    @Override public void setAudioModeActive(boolean active) {}

	// The rest of the controller belongs to the full player page's panels, ads, casting and
	// screen modes, which this page runs through its own view controllers: here the controller
	// does nothing and answers false, 0 or null.
    @Override public boolean isInPip() { return false; }
    @Override public long getPlayedDuration() { return 0; }
    @Override public MovieTrack getCurrentPanel() { return null; }
    /**
     * Does nothing. Stopping goes through stopPlayback.
     */
    @Override public void stop() {}
    @Override public void onVrReady() {}
    @Override public SplitScreenCloseable createShikanPanel(int type, String title, boolean show, String extra, boolean animate) { return null; }
    /**
     * Does nothing. Bitrate changes go through changeBitRate and the saved-bitrate path.
     */
    @Override public void setDefaultRate(FenleNex rate) {}
    @Override public void setPanelLocked(boolean locked) {}
    @Override public boolean isLoadingAd() { return false; }
    @Override public ExtraInfo getExtraInfo() { return null; }
    @Override public void setScreenMode(int screenMode, boolean relayout, boolean forceRelayout) {}
    @Override public DecodeState getDecodeState() { return null; }
    @Override public void setControlsVisible(boolean visible) {}
    @Override public void setVipLocked(boolean locked) {}
    @Override public boolean isPlayingAd() { return false; }
    @Override public void onPlaybackFinish() {}
    /**
     * Does nothing, unlike replay(QYPlayerConfig), which replays the session play data.
     */
    @Override public void replay() {}
    @Override public void dismissAllPanels() {}
    @Override public String getTitle() { return null; }
    @Override public boolean checkPlayerTipLater(PlayerRequestParam requestParam) { return false; }
    @Override public void attachToContainer(int screenMode, ViewGroup surfaceContainer, boolean playOnScreen) {}
    @Override public boolean isDolbyEnabled() { return false; }
    @Override public PlayerAdapter getPlayerAdapter() { return null; }
    @Override public void attachOverlayLayout(RelativeLayout overlayLayout) {}
    @Override public void onPanelCommand(int what, MovieTrack panel) {}
    @Override public PlayerHub getPlayerHub() { return null; }
    @Override public boolean isPanelShowing() { return false; }
    @Override public void resetPlayer() {}
    @Override public void setFocusLock(boolean locked) {}
    /**
     * Does nothing, while getPlayMode reads the mode from the session manager.
     */
    @Override public void setPlayMode(int playMode) {}
    @Override public void setRate(FenleNex rate) {}
    @Override public void setDanmakuOn(boolean on) {}
    @Override public boolean isVerticalVideo() { return false; }
    @Override public int getLanguageDescription(int position) { return 0; }
    @Override public void setVideoViewConfig(VideoViewConfig config) {}
    @Override public int getOrientation() { return 0; }
    @Override public void hideControls() {}
    @Override public int getScaleMode() { return 0; }
    @Override public boolean isVipVideo() { return false; }
    @Override public boolean isCastStarted() { return false; }
    /**
     * Returns null rather than the presenter's stored QYPlayerConfig.
     */
    @Override public PlayerConfig getPlayerConfig() { return null; }
    @Override public boolean isCasting() { return false; }
    @Override public boolean isSplitScreen() { return false; }
    @Override public void setPlayerTitle(String title) {}
    @Override public void setFullScreenState(boolean fullScreen, boolean fromUser, int type) {}
    @Override public boolean canSwitchMode(boolean commonDlan) { return false; }
    @Override public AudioTrack findAudioTrack(boolean draw) { return null; }
    @Override public void setViewportMode(int viewportMode, boolean recalculateOnly, boolean force) {}
    @Override public void attachView(View view) {}
    @Override public void onPipChanged(boolean pip, int rotation, int orientation) {}
    @Override public void notifyPanelEvent(int what, int arg, Object data) {}
    @Override public void setLayerVisible(int type, boolean visible) {}
    @Override public boolean isMultiViewPlaying() { return false; }
    @Override public boolean isHalfScreen() { return false; }
    @Override public int getDimension(int id) { return 0; }
    @Override public void handleScreenOrientation(int screenModeType) {}
    @Override public int getPanelIndex() { return 0; }
    @Override public SwitchState getSwitchState() { return null; }
    @Override public void setTrialMode(boolean trialMode) {}
    @Override public void onPanelDismiss() {}
    @Override public ObjectCache getObjectCache() { return null; }
    @Override public boolean isLiveStream() { return false; }
    @Override public PlayerSettings getPlayerSettings() { return null; }
    /**
     * Returns false even when isInitialized returns true.
     */
    @Override public boolean isPlayerCreated() { return false; }
    @Override public RateSettings getRateSettings() { return null; }
    @Override public void setFontSizeType(int sizeType) {}
    @Override public void updateViewport(ViewportChangeInfo changeInfo) {}
    @Override public void setAdPaused(boolean paused) {}
    @Override public String getAlbumId() { return null; }
    @Override public PlayerInteractCallback getInteractCallback() { return null; }
    @Override public void showTrafficWarning() {}
    @Override public void putExtra(String key, String value) {}
    @Override public PlayerStatus getPlayerStatus() { return null; }
    @Override public int getPlayerType() { return 0; }
    @Override public void setStateObserver(IPlayStateObserver observer) {}
    @Override public void changeAudioTrack(AudioTrack audioTrack) {}
    @Override public void changeSubtitle(String subtitle) {}
    @Override public void changeZqyhRateAndAudioTrack(FenleNex rate, AudioTrack audioTrack) {}
    @Override public void addTips(BaseTips tips) {}
    @Override public player.data.PlayDataHelper getPlayDataHelper() { return null; }
    @Override public void setScreenLocked(boolean locked) {}
    /**
     * Returns false. The lock state this presenter uses is PlaybackState2's locked flag.
     */
    @Override public boolean isScreenLocked() { return false; }
    @Override public VideoViewConfig getVideoConfig() { return null; }
    @Override public boolean isPreviewMode() { return false; }
    @Override public void setSecondaryTitle(String title) {}
    @Override public boolean isPortrait() { return false; }
    @Override public void attachOverlay(View parent) {}
    @Override public FenleNex getCurrentFenleNex() { return null; }
    @Override public int getFontSizeType() { return 0; }
    @Override public List<FenleNex> getRestrictedRates() { return null; }
    @Override public TitleTailInfo getTitleTailInfo() { return null; }
    @Override public List<AudioTrack> getAudioTracks() { return null; }
    @Override public void updateBottomButton() {}
    @Override public void setPanelState(boolean updateOnly, boolean visible) {}
    @Override public void setBrightness(int brightness) {}
    @Override public void setViewSize(int width, int height) {}
    @Override public ScreenClickAnimController getScreenClickAnimController() { return null; }
    @Override public boolean isAdShowing() { return false; }
    @Override public boolean isAutoRate() { return false; }
    @Override public boolean isSupportAutoRate() { return false; }
    @Override public boolean isVRSource() { return false; }
    @Override public int getBufferPercent() { return 0; }
    @Override public void setInterceptListener(InterceptListener listener) {}
    @Override public boolean isAutoResume() { return false; }
    @Override public ScaleTypeState getScaleTypeState() { return null; }
    @Override public void setInteractCallback(PlayerInteractCallback callback) {}
    @Override public boolean isOnline() { return false; }
    @Override public DownloadObject getDownloadObject() { return null; }
    @Override public void refreshSubtitle() {}
    @Override public AudioTrack getDefaultAudioTrack() { return null; }
    @Override public String getAlbumTitle() { return null; }
    @Override public void setMultiViewFlag(boolean multiView) {}
    @Override public void addPanel(MovieTrack panel) {}
    @Override public void onStartPlay() {}
    @Override public void enablePip(boolean enable) {}
    @Override public boolean isTouchEnabled() { return false; }
    @Override public void sendPingback(PingbackParams params) {}
    @Override public void setTiny(boolean tiny) {}
    @Override public ConfigHolder getConfigHolder() { return null; }
    @Override public String getPlayerVersion() { return null; }
    @Override public void onConfigurationChanged(Configuration newConfig) {}
    @Override public void onIQHimeroModeChanged(boolean open) {}
    @Override public void onPipModeChanged(boolean inPictureInPictureMode) {}
    @Override public void onRightPanelShowOrHide(boolean showing, int rightPanelWidth) {}
    @Override public boolean isShowTitle() { return false; }
    @Override public void preloadRewardAD() {}
    @Override public boolean isLandscape() { return false; }
    @Override public void sendPlayerStop() {}
    @Override public void dispatchLayer(ViewportChangeInfo changeInfo) {}
    @Override public boolean requestAudioFocus() { return false; }
    @Override public void setFullScreenAndAnim(boolean fullScreen) {}
    @Override public void setAdListener(QiyiAdListener adListener) {}
    @Override public List<FenleNex> filterRates(List<FenleNex> rates, List<FenleNex> availableRates) { return null; }
    /**
     * Does nothing, while isPlayBackground reads the view.
     */
    @Override public void setPlayBackground(boolean playBackground) {}
    @Override public void setSurfaceFrameRate(float frameRate) {}
    @Override public void showOrHideAdView(int type, boolean show) {}
    @Override public String getPlayerTag() { return null; }
    @Override public BitRateInfo getPendingBitRateInfo() { return null; }
    @Override public void setFloatingPosition(Integer position, Integer width, boolean recalculateOnly) {}
    @Override public void toFreeUnlockAd(Bundle bundle) {}
    /**
     * Does nothing, unlike the two-argument playWithConfig, which builds a config and plays.
     */
    @Override public void playWithConfig(PlayData playData, QYPlayerConfig playerConfig, boolean autoPlay) {}
    @Override public void setDrawerVisible(int what, boolean visible) {}
    @Override public void updateAudioTrackPingback(int position) {}
    /**
     * Does nothing. Statistics are written straight to the view by startPlay, updateCtpStatistic
     * and updatePlayStatistics.
     */
    @Override public void updateStatistics(int what, String extra) {}
    @Override public void onNetworkControlled() {}
    @Override public int getCurrentLayerType() { return 0; }
    @Override public void setPlayerEventListener(PlayerEventAdapter playerEventListener) {}
    @Override public void onPanelChanged(int type, boolean fullScreen, Object data) {}
    @Override public boolean isPausedByAd() { return false; }
    @Override public boolean checkPlayerTip(PlayerRequestParam request) { return false; }
    @Override public boolean isShowingTinyMode() { return false; }
    /**
     * Does nothing. Videos are played through play, playWithData or replay.
     */
    @Override public void playVideo(PlayData playData) {}
    @Override public String getRc() { return null; }
    @Override public void setErrorInterceptor(IOnErrorInterceptor onErrorInterceptor) {}
    /**
     * Returns false whatever PlaybackState2's fullscreen flag, which onActivityResume reads.
     */
    @Override public boolean isFullScreen() { return false; }
    @Override public void setDoPlayInterceptor(IDoPlayInterceptor doPlayInterceptor) {}
    @Override public void setAudioTrack(AudioTrack audioTrack) {}
    @Override public void setInterceptShowing(boolean showing) {}
    @Override public void sendPlayerRequest(PlayerRequestParam requestParam) {}
    @Override public void setPlayRestricted(boolean restricted) {}
    @Override public void playPreviewVideo(int start, String preview, boolean fromUser, String rseat, boolean showTips) {}
    /**
     * Does nothing, unlike start(RequestParam).
     */
    @Override public void start(PingbackParams pingbackParams) {}
    /**
     * Does nothing. Resuming happens in onActivityResume.
     */
    @Override public void resume(PlayerRequestParam requestParam) {}
    @Override public void updatePlayerState() {}
    @Override public VideoViewConfig getVideoViewConfig() { return null; }
    @Override public int getBubbleTopMargin() { return 0; }
    @Override public int getBubbleBackgroundRes() { return 0; }
    @Override public boolean isSolveVia() { return false; }
    @Override public boolean canShowSpeedTip() { return false; }
    @Override public void abandonAudioFocus() {}
    @Override public void onActivityCreate() {}
    /**
     * Does nothing. Teardown happens in release.
     */
    @Override public void onActivityDestroy() {}
}
