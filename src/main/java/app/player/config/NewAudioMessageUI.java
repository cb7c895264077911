/*
 * Runs the full-screen audio player panel for one player id. It inflates and binds the layout,
 * then copies playback state from onEvent and onRefresh into the seek bar, time labels, title,
 * rotating cover and play button. Taps become PlayerUiHandler messages or calls on session
 * singletons. A playlist loaded through PlayerDataManager fills a RecyclerView whose selection
 * follows the playing item, and its first card also supplies the album title and favourite state.
 * Error, tip and VIP panels replace mainPanel inside panelContainer through showPanel and are
 * removed by hidePanel. Baby-lock mode hides navigation and swallows touches until a
 * "BabyUnlocked" refresh arrives; initView must run before the view-touching methods.
 */
package app.player.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.merch.PlayDataCenter;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.RecordModule;

import app.ads.CartoonApi;
import app.log5.ListUtils;
import app.commonres.AnimRes;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.globals.AppContext;
import app.dialog5.AccountGuard;
import app.dialog7.ShareDialog3;
import app.talvadex.TalvaDexManager;
import logging.Logger2;
import app.player.dialog.LoginChecker;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.promo.EmptyMessageUi;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.playerres.AnimIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.playlist.PlaylistRequest;
import app.mode.PrefsStore;
import lanmetra.RequestParams;
import app.playback.PlayerStatisticsHelper;
import app.player.lock.LockTimerManager;
import app.timer.OnTimerSettingListener;
import app.timer.TimerSettingDialog;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.PlayerDataSizeUtils;
import app.account2.LockListener;
import app.account2.LoginGate;

import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import dlna.PlayerDlnaController;

import hessian.Qimo;

import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.adapter.RecycleListAdapter;
import org.teldetix.video.cartoon.message.BaseMessage2;
import org.teldetix.video.cartoon.message.MessageImplEduAudioVIPBuyUI;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.message.MessageImplNewVIPBuyUI;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.cartoon.message.PlayErrorMessageUi;
import org.teldetix.video.cartoon.message.VipTrialMessage;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.child.datahelper.INetReqCallback;

public class NewAudioMessageUI extends BaseMessage2 {

	/**
	 * Created in initPlaylist with a type code that depends on whether the session is an edu
	 * player. Its selected position is moved by scrollToPlaying and it is released in onHide.
	 */
	private RecycleListAdapter<_B> playlistAdapter;

	/**
	 * Looked up in initView from PlayerDataManager and never replaced afterwards. Readers check it
	 * for null because the lookup may return nothing.
	 */
	private EpisodeCardDataManager playlistData;

	/**
	 * Loaded in initView and attached to the cover while playing. It is cancelled in onPause and
	 * restarted in onResume.
	 */
	private Animation rotateAnimation;

	/**
	 * Album favourite state. It is set from the judge_favorite response or the card's
	 * has_favourite entry and inverted after each toggle request in toggleFavourite.
	 */
	private boolean isFavourite;
	/**
	 * True when PlayDataHelper treats the session video id as a preview id. In that case
	 * updateLoopVisibility shows timingText, which shares, instead of toVideoText.
	 */
	private boolean isSingleRecord;

	/**
	 * Adapter items are replaced only while this is true. refreshPlaylistCard clears it, and a
	 * successful playlist request sets it again so new data reaches the list.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Set only by enterBabyLockMode and exitBabyLockMode. While true, showVipBuy shows no panel
	 * and updateLoopVisibility leaves the buttons alone.
	 */
	private boolean isBabyLocked;

	/**
	 * Kept so onHide can dismiss it; replaced on each showSingleRecordDialog call.
	 */
	private PlayerToastDialog toastDialog;
	/**
	 * Non-null only while a timer dialog created by showTimingDialog is open or not yet dismissed.
	 */
	private TimerSettingDialog timingDialog;
	/**
	 * Null means no network warning is showing. showNetworkWarning, hidePanel, the negative button
	 * and NetWorkStatusTip all reset it.
	 */
	private CartoonCommonDialog networkDialog;

	private View rootView;

	/**
	 * Last duration in ms received by updateProgress. The seek bar listener uses it as the total
	 * while the user drags.
	 */
	private int durationMs;

	/**
	 * Changed only by setPlaying. It decides the pingback block names, the direction
	 * togglePlayback reports, and whether lockBabyScreen starts playback first.
	 */
	private boolean isPlaying;
	private boolean isPaused;
	/**
	 * A favourite tap made while logged out sets these two fields. The login listener registered
	 * in initView then replays toggleFavourite with pendingCard and clears both.
	 */
	private boolean isPendingLogin = false;

	private Card pendingCard = null;

	RelativeLayout headerLayout;
	RelativeLayout coverLayout;

	TextView titleView;
	FrescoImageView coverImage;
	ImageView playIcon;
	SeekBar progressSeekBar;
	TextView toVideoText;
	TextView currentTimeText;
	TextView totalTimeText;
	ImageView playToggleButton;
	ImageView nextButton;
	ImageView prevButton;
	TextView lockText;
	TextView timingText;
	TextView timerHintText;
	TextView countdownText;
	TextView loopModeText;
	RecyclerView playlistView;

	RelativeLayout overlayLayout;
	RelativeLayout timingLayout;

	LinearLayout bottomBar;
	RelativeLayout panelContainer;
	RelativeLayout mainPanel;

	RelativeLayout controlBar;
	ImageView backButton;
	ImageView vipIcon;
	FontTextView trafficText;
	RelativeLayout infoLayout;
	FontTextView favouriteButton;
	FontTextView albumTitleText;

	/**
	 * Builds no views; the layout and every bound view exist only after initView.
	 */
	public NewAudioMessageUI(Activity activity, int playerId) {
		super(activity, playerId);
	}

	/**
	 * Both values are milliseconds formatted by TextHelper.formatDuration. Called from
	 * updateProgress and from the seek bar listener while dragging.
	 */
	private void setTimeTexts(int progressMs, int durationMs) {
		currentTimeText.setText(TextHelper.formatDuration(progressMs));
		totalTimeText.setText(TextHelper.formatDuration(durationMs));
	}

	/**
	 * Moves the list selection to the playing item and scrolls only when needed. An empty albumId
	 * is replaced by the session's getTvId value and an empty tvId by getSessionVideoId, which is
	 * the same pair updateNextPrevVisibility passes to indexOfTvId. Does nothing before
	 * playlistData exists.
	 */
	public void scrollToPlaying(String albumId, String tvId) {
		if (playlistData == null) {
			return;
		}

		if (TextHelper.isStringEmpty(albumId)) {
			albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
		}

		if (TextHelper.isStringEmpty(tvId)) {
			tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
		}

		// Null until initPlaylist has installed the layout manager, so early calls return without
		// selecting anything.
		LinearLayoutManager layoutManager = (LinearLayoutManager) playlistView.getLayoutManager();
		if (layoutManager == null) {
			return;
		}

		// A negative index from the lookup is clamped to 0, so an unmatched id selects the first
		// row. Example: the item at index 7 with rows 0 to 4 fully visible is selected and row 6
		// is scrolled to the top with offset 0.
		int position = Math.max(CardUtils.indexOfTvId(playlistData.getFirstCardItems(), albumId, tvId), 0);
		// When the selection already matches, nothing is scrolled, so repeated calls on each
		// refresh do not move a list the user has scrolled.
		if (playlistAdapter.getSelectedPosition() != position) {
			playlistAdapter.setSelectedPosition(position);
			int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
			int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
			// scroll only when the playing item is not fully visible, leaving one item above it
			if (position > lastVisible || position < firstVisible) {
				layoutManager.scrollToPositionWithOffset(position > 1 ? position - 1 : 0, 0);
			}
		}
	}

	/**
	 * Shows the parental countdown only when the "parent_timer_checked" preference is on. A timer
	 * type above 0 shows the countdown in place of the hint text.
	 */
	private void updateTimerText() {
		Context context = AppContext.getContext();
		if (PrefsStore.getBoolean(context, "parent_timer_checked", false)) {
			int type = LockTimerManager.getInstance().getTimerType();
			timerHintText.setVisibility(type > 0 ? View.GONE : View.VISIBLE);
			countdownText.setVisibility(type > 0 ? View.VISIBLE : View.INVISIBLE);
			// getTimeLeft is in seconds and is scaled to ms; a negative value shows as 0. Example:
			// 90 becomes 90000, which formatDuration renders as the remaining time.
			int remainMs = LockTimerManager.getInstance().getTimeLeft() >= 0 ? LockTimerManager.getInstance().getTimeLeft() * 1000 : 0;
			countdownText.setText(TextHelper.formatDuration(remainMs));
			// When an active timer reaches 0, a toast is shown and the timer is stopped. The
			// isTimerStopped check keeps the next progress tick from showing the toast again.
			if (type > 0 && remainMs == 0 && TalvaDexManager.getInstance().isPrimaryEnabled() && !LockTimerManager.getInstance().isTimerStopped()) {
				ToastUtils.showShortText("为您播放完本集内容后结束");
				LockTimerManager.getInstance().stopTimer();
			}
		}
	}

	/**
	 * Called from onResume and on "onMovieStart". When the flag is true it also rescrolls the
	 * playlist to the playing item. Does nothing without album info.
	 */
	private void refreshPlayerInfo(boolean z) {
		if (PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId) == null) {
			return;
		}

		this.coverImage.setImageUrl(PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getImg());
		// The traffic label is hidden when offline, when the 3G play switch is on, or once
		// playback state is marked completed. togglePlayback sets completed on the first manual
		// start, so the label stays hidden after that.
		if (!NetworkUtils2.isNetworkConnected(AppContext.getContext()) || PrefsStore.isPlay3gSwitchOn(true) || PlaybackState2.getOrCreate(this.playerId).isCompleted()) {
			this.trafficText.setVisibility(View.GONE);
		} else {
			// Only the second value of the rate pair is shown, followed by a fixed suffix.
			Pair<String, String> rates = PlayerDataSizeUtils.getRateDataSizes(this.playerId);
			this.trafficText.setVisibility(View.VISIBLE);
			this.trafficText.setText(((String) rates.second) + "流量");
		}
		updateLoopState();
		updateTitle();
		updateLoopVisibility();
		if (z) {
			scrollToPlaying("", "");
		}

		updateNextPrevVisibility();
	}

	/**
	 * Called from onHide and writes through RecordModule for this player id. The 5 s thresholds
	 * compare seek bar ms against PlaybackState2's duration.
	 */
	private void savePlaybackProgress() {
		PlaybackState2 state = PlaybackState2.getOrCreate(playerId);
		// The progress comes from the seek bar position. Records are skipped for the first 5 s of
		// playback. Within 5 s of the end, progress is saved as 0 so the next play starts over.
		// For example, 58 s of 60 s is saved as 0.
		int progressMs = progressSeekBar != null ? progressSeekBar.getProgress() : 0;
		int durationMs = state.getDuration();
		if (progressMs <= 5000) {
			return;
		}

		if (durationMs - progressMs <= 5000) {
			progressMs = 0;
		}

		RecordModule.getInstance(playerId).addRecord(progressMs);
	}

	/**
	 * Shows an overlay panel in place of mainPanel. Calls from other threads are reposted through
	 * PlayerUiHandler with the same arguments, because views may only be touched on the main
	 * looper. A null panel still hides mainPanel but adds nothing.
	 */
	private void showPanel(BaseMessage2 baseMessage2, Object... args) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			PlayerUiHandler.getInstance(this.playerId).post(new Runnable() {

				@Override
				public void run() {
					showPanel(baseMessage2, args);
				}
			});
			return;
		}
		this.mainPanel.setVisibility(View.GONE);
		this.panelContainer.setVisibility(View.VISIBLE);
		if (baseMessage2 == null) {
			return;
		}

		// initView runs on every show, so the panel gets a fresh view before it is added.
		baseMessage2.initView();
		// The container is emptied first, so only one panel is attached at a time. onShow receives
		// the arguments only when there are some.
		if (!(panelContainer == null || baseMessage2.getView() == null)) {
			panelContainer.removeAllViews();
			panelContainer.addView(baseMessage2.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (args == null || args.length <= 0) {
				baseMessage2.onShow();
			} else {
				baseMessage2.onShow(args);
			}
		}

		// Posts the same 4181 event setPlaying posts, here with false, each time a panel is shown
		// on the main thread.
		EventBusUtils.post(new ParamBuilder<>().setLimit(4181).setValue(false));
	}

	/**
	 * Must run before any other view access. Next, previous and favourite taps are wrapped by
	 * ClickThrottle.throttleClick; the others go straight to onClick, which applies its own 500 ms
	 * check only for toVideoText.
	 */
	private void bindViews(View view) {
		coverLayout = (RelativeLayout) view.findViewById(R.id.coverLayout);
		titleView = (TextView) view.findViewById(R.id.titleView);
		coverImage = (FrescoImageView) view.findViewById(R.id.coverImage);
		playIcon = (ImageView) view.findViewById(R.id.playIcon);
		progressSeekBar = (SeekBar) view.findViewById(R.id.progressSeekBar);
		toVideoText = (TextView) view.findViewById(R.id.toVideoText);
		currentTimeText = (TextView) view.findViewById(R.id.currentTimeText);
		totalTimeText = (TextView) view.findViewById(R.id.totalTimeText);
		playToggleButton = (ImageView) view.findViewById(R.id.playToggleButton);
		nextButton = (ImageView) view.findViewById(R.id.nextButton);
		prevButton = (ImageView) view.findViewById(R.id.prevButton);
		lockText = (TextView) view.findViewById(R.id.lockText);
		timingText = (TextView) view.findViewById(R.id.timingText);
		timerHintText = (TextView) view.findViewById(R.id.timerHintText);
		countdownText = (TextView) view.findViewById(R.id.countdownText);
		loopModeText = (TextView) view.findViewById(R.id.loopModeText);
		playlistView = (RecyclerView) view.findViewById(R.id.playlistView);
		backButton = (ImageView) view.findViewById(R.id.backButton);
		overlayLayout = (RelativeLayout) view.findViewById(R.id.overlayLayout);
		timingLayout = (RelativeLayout) view.findViewById(R.id.timingLayout);
		bottomBar = (LinearLayout) view.findViewById(R.id.bottomBar);
		panelContainer = (RelativeLayout) view.findViewById(R.id.panelContainer);
		mainPanel = (RelativeLayout) view.findViewById(R.id.mainPanel);
		controlBar = (RelativeLayout) view.findViewById(R.id.controlBar);
		vipIcon = (ImageView) view.findViewById(R.id.vipIcon);
		trafficText = (FontTextView) view.findViewById(R.id.trafficText);
		infoLayout = (RelativeLayout) view.findViewById(R.id.infoLayout);
		favouriteButton = (FontTextView) view.findViewById(R.id.favouriteButton);
		albumTitleText = (FontTextView) view.findViewById(R.id.albumTitleText);
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		this.toVideoText.setOnClickListener(this::onClick);
		this.timingLayout.setOnClickListener(this::onClick);
		this.playToggleButton.setOnClickListener(this::onClick);
		this.nextButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
		this.prevButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
		this.timingText.setOnClickListener(this::onClick);
		this.lockText.setOnClickListener(this::onClick);
		this.loopModeText.setOnClickListener(this::onClick);
		this.backButton.setOnClickListener(this::onClick);
		this.favouriteButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
	}

	/**
	 * Sends both pingback forms, then asks PlayerUiHandler to switch to video with message 40
	 * (arg1 0, arg2 1, obj true). It marks the session statistics with a new rseat.
	 */
	private void jumpToVideo() {
		PingbackSender.sendClick("dhw_audio", getPlayPingbackBlock(), "dhw_audio_tovideo");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayPingbackBlock(), "dhw_audio_tovideo"));
		PlayerUiHandler.getInstance(this.playerId).obtainMessage(40, 0, 1, true).sendToTarget();
		BabelStatics babelStatics = PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId);
		if (babelStatics != null) {
			babelStatics.setRseat("dhw_player");
		}
		// Drops any pending message 1, as onStartTrackingTouch does.
		PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
	}

	/**
	 * Selected state of loopModeText mirrors the session's single-loop flag; null-checked because
	 * it can run before bindViews.
	 */
	private void updateLoopState() {
		TextView textView = this.loopModeText;
		if (textView != null) {
			textView.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(this.playerId));
		}
	}

	/**
	 * Returns null when the item or its click_event is missing. With the flag true the value comes
	 * from applyEnglishOffset(2); otherwise it comes from the card statistics with default 1, and
	 * fromType defaults to 107.
	 */
	private PlayData buildPlayData(_B item, boolean z) {
		if (!(item == null || item.click_event == null)) {
			int speed;
			if (z) {
				speed = PlayerStatisticsHelper.applyEnglishOffset(2);
			} else {
				speed = PlayerStatisticsHelper.resolveFromSubType(item.card == null ? null : item.card.statistics, 1);
			}
			int fromType = PlayerStatisticsHelper.resolveFromType(item.card != null ? item.card.statistics : null, 107);
			// The UI option is set to true unless the resolved value is 1 or 2.
			PlayerSessionManager.sharedInstance().setUiOption(this.playerId, !(speed == 2 || speed == 1));
			return new PlayData.PlayDataBuilder().setAlbumId(item.click_event.data.album_id).setTvId(item.click_event.data.tv_id).setRcCheckPolicy(2).setCtype(item.ctype).setSaveRc(false).setPlayerStatistics(PlayerStatisticsHelper.createItemStatistics(item, fromType, speed, PlayerSessionManager.sharedInstance().getBabelStatics(playerId))).build();
		}
		return null;
	}

	/**
	 * Sends pingbacks, plays the back animation, and calls onBackClick only after the animation's
	 * duration so the animation finishes first. With a null view only the pingbacks are sent.
	 */
	private void animateBack(View view) {
		PingbackSender.sendClick("dhw_audio", getPlayPingbackBlock(), "back");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayPingbackBlock(), "back"));
		if (view != null) {
			AccountGuard.getInstance().play(0);
			Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.backAnim);
			view.startAnimation(anim);
			view.postDelayed(new Runnable() {

				@Override
				public void run() {
					PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
				}
			}, anim.getDuration());
		}
	}

	/**
	 * Flips single-track looping.
	 */
	private void toggleSingleLoop() {
		boolean currentLoop = PlayerSessionManager.sharedInstance().isSingleLoop2(this.playerId);
		boolean newLoop = !currentLoop;

		// When PlayDataCenter reports looping, the change applies only if the current DLNA device
		// is a dongle type; other devices change nothing.
		if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
			MQimoService.DeviceDesc deviceDesc = PlayerDlnaController.getInstance(this.playerId).getCurrentDevice();
			if (deviceDesc != null && MQimoService.isDongleType(deviceDesc.type)) {

				// The session flag is set before the remote update. The failure callback shows a
				// toast and restores the old value, while success updates the button and shows the
				// confirmation dialog.
				PlayerSessionManager.sharedInstance().setSingleLoop(this.playerId, newLoop);
				PlayerDlnaController.getInstance(this.playerId).updateQimoVideo(PlayDataCenter.getInstance(this.playerId).getQimo(), new MQimoService.ResultCallback() {

					@Override
					public void onResult(boolean z, Object... objArr) {
						if (z) {
							loopModeText.setSelected(newLoop);
							showSingleRecordDialog(newLoop);
							return;
						}
						ToastUtils.showShortText(newLoop ? "设置单集循环失败！" : "取消单集循环失败！");
						PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !newLoop);
					}
				});
			}
		} else {
			// Local path: button and session flag change together only when loopModeText exists,
			// but the dialog is shown either way.
			TextView textView = this.loopModeText;
			if (textView != null) {
				textView.setSelected(newLoop);
				PlayerSessionManager.sharedInstance().setSingleLoop(this.playerId, newLoop);
			}
			showSingleRecordDialog(newLoop);
		}
		// Pingbacks use the state before the flip and are sent on every path, including the dongle
		// path that changed nothing.
		PingbackSender.sendClick("dhw_audio", getPlayPingbackBlock(), !currentLoop ? "dhw_audio_single" : "dhw_audio_order");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayPingbackBlock(), !currentLoop ? "dhw_audio_single" : "dhw_audio_order"));
	}

	/**
	 * Flips the album favourite with an optimistic UI update. Does nothing for a null card.
	 */
	private void toggleFavourite(Card card) {
		if (card == null) {
			return;
		}

		// When NetworkUtils2.isNetworkAvailable() returns true, only LoginChecker.checkLogin runs
		// and nothing is toggled.
		if (NetworkUtils2.isNetworkAvailable()) {
			LoginChecker.checkLogin(this.activity, getStatistics());
			return;
		}
		// Proceeds when logged in or when the button is already selected. requestFavourite
		// receives the state before the flip, so a favourite album sends delete and any other
		// album sends save.
		if (CartoonPassportUtils.isLoggedIn() || favouriteButton.isSelected()) {
			PingbackReporter.sendEvent(0, null, null, null, "dhw_Pla_Collect");
			requestFavourite(getAlbumId(card), this.isFavourite);
			Map<String, String> otherInfo = card.mOthers;
			if (otherInfo != null) {
				// Stores the new state as a string in the card, so a later refreshPlaylistCard
				// reads has_favourite and keeps the button in step.
				otherInfo.put("has_favourite", this.isFavourite ? "false" : "true");
			}
			favouriteButton.setSelected(!this.isFavourite);
			new PlayerToastDialog(this.activity, isFavourite ? PlayerToastDialog.dialogMsg.favor_cancel : PlayerToastDialog.dialogMsg.favor_success).show();
			if (isFavourite) {
				PingbackSender.sendClick("dhw_audio", getCollectPingbackBlock(), "dhw_audio_uncollect");
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics().setExtraInfo("cancel"), getCollectPingbackBlock(), "dhw_audio_uncollect"));
			} else {
				PingbackSender.sendClick("dhw_audio", getCollectPingbackBlock(), "dhw_audio_collect");
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics().setExtraInfo("collect"), getCollectPingbackBlock(), "dhw_audio_collect"));
			}
			isFavourite = !isFavourite;
			return;
		}

		// Logged out and not yet favourite: the card is parked and login is launched. The initView
		// login listener finishes the toggle after a successful login.
		isPendingLogin = true;
		pendingCard = card;
		LoginGate.launchLogin(this.activity, PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_Pla_Collect", "dhw_login"));
	}

	/**
	 * Starts playback first if stopped, sends PlayerUiHandler message 71, then switches the layout
	 * into lock mode.
	 */
	private void lockBabyScreen() {
		PingbackSender.sendClick("dhw_audio", getPlayPingbackBlock(), "dhw_audio_babylock");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayPingbackBlock(), "dhw_audio_babylock"));
		if (!this.isPlaying) {
			togglePlayback();
		}
		PlayerUiHandler.getInstance(this.playerId).obtainMessage(71).sendToTarget();
		enterBabyLockMode();
	}

	/**
	 * The local variable holds the state before the toggle.
	 */
	private void togglePlayback() {
		boolean playing;
		if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
			// For a looping session the state is read from PlayDataCenter, where 1 counts as
			// playing, and control passes to the DLNA controller.
			playing = PlayDataCenter.getInstance(this.playerId).getCurrentState() == 1;
			PlayerDlnaController.getInstance(this.playerId).setControlEnabled(playing);
		} else {
			playing = isPlaying;
			// Locally, pausePlayback receives the current state with 5 and true.
			PlayerUiHandler.getInstance(this.playerId).pausePlayback(playing, 5, true);
			// On a start from stopped while the traffic label shows and the network is connected,
			// the label is hidden and playback is marked completed. refreshPlayerInfo then keeps
			// the label hidden.
			if (!playing && trafficText != null && trafficText.getVisibility() == View.VISIBLE && NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
				trafficText.setVisibility(8);
				PlaybackState2.getOrCreate(playerId).setCompleted(true);
			}
			// With the "EYES_SITTING_POSTURE" preference on, event 4098 is posted with the new
			// state.
			if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
				EventBusUtils.post(
					new ParamBuilder<>()
						.setLimit(4098)
						.setValue(!playing)
				);
			}
		}
		// Pingback names come from the state before the toggle, so pausing reports dhw_audio_stop.
		PingbackSender.sendClick("dhw_audio", getPlayPingbackBlock(), playing ? "dhw_audio_stop" : "dhw_audio_play");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayPingbackBlock(), playing ? "dhw_audio_stop" : "dhw_audio_play"));
	}

	/**
	 * Opens at most one timer dialog. The change listener refreshes the countdown text, dismisses
	 * the dialog and clears the field, so the next tap builds a new dialog.
	 */
	private void showTimingDialog() {
		if (timingDialog == null || !timingDialog.isShowing()) {
			(timingDialog = new TimerSettingDialog(this.activity, this.playerId, new OnTimerSettingListener() {

				@Override
				public void onTimerSettingChanged(boolean z) {
					updateTimerText();
					if (timingDialog != null) {
						timingDialog.dismissDialog();
						timingDialog = null;
					}
				}
			})).setPingbackEnabled(true).show();
		}
	}

	/**
	 * The adapter type code depends on isEduPlayer2. Must run before initFromPlayer because
	 * refreshPlaylistCard writes into this adapter.
	 */
	private void initPlaylist() {
		LinearLayoutManagerWrap layoutManager = new LinearLayoutManagerWrap(this.activity, 1, false).setTag("MessageImplNewAudioUI");
		playlistView.setLayoutManager(layoutManager);
		if (PlayerSessionManager.sharedInstance().isEduPlayer2(this.playerId)) {
			playlistAdapter = new RecycleListAdapter<>(this.activity, 1133, this.playerId);
		} else {
			playlistAdapter = new RecycleListAdapter<>(this.activity, 1134, this.playerId);
		}
		playlistView.setAdapter(playlistAdapter);
	}

	/**
	 * Prefers the card's "album_id" entry, then the album_id of the first item's click_event data,
	 * and returns "" when neither exists.
	 */
	private String getAlbumId(Card card) {
		String albumId = card.getOtherStr("album_id", "");

		if (TextHelper.isStringEmpty(albumId)) {
			if (card.bItems == null || card.bItems.size() < 1 || card.bItems.get(0).click_event == null || card.bItems.get(0).click_event.data == null) {
				albumId = "";
			} else {
				albumId = card.bItems.get(0).click_event.data.album_id;
			}
		}

		return albumId;
	}

	/**
	 * Asks the judge_favorite endpoint whether the audio is collected. An empty id sends nothing,
	 * failures are ignored, and malformed JSON is only logged.
	 */
	private void requestFavouriteState(String str) {
		if (TextHelper.isStringEmpty(str)) {
			return;
		}
		RequestParams<String> request = new RequestParams<>();
		StringBuffer requestUrl = new StringBuffer(CartoonApi.baseUrl());
		requestUrl.append("cartoon_function/audio/judge_favorite");
		UrlParamBuilder.appendDefaultParams(requestUrl);
		requestUrl.append("&audioId=");
		requestUrl.append(str);
		request.setUrl(requestUrl.toString());
		CartoonRequestManager.getInstance().sendWithContext(null, request, new ResponseCallback<String>() {

			@Override
			public void onSuccess(int i, String rspString) {
				// The button is needed to show the result, so a response arriving before bindViews
				// is dropped.
				if (favouriteButton == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(rspString);
					// Only the string "true" under isCollected counts as favourite; a missing key
					// gives optString's empty default and therefore false.
					if ("true".equals(json.optString("isCollected"))) {
						isFavourite = true;
					} else {
						isFavourite = false;
					}
					favouriteButton.setSelected(isFavourite);
				} catch (JSONException exception) {
					Logger2.error("PadV2MessageImplNewAudioUI", "update audio favourite: invalid response, exception=", exception.getClass().getSimpleName());
				}
			}

			@Override
			public void onFail(int i, Object obj) {
			}
		});
	}

	/**
	 * Chooses the panel for an ERROR message. A null, empty or non-PlayerErrorV2 argument gives an
	 * EmptyMessageUi. Jump type 3 gives a PlayErrorMessageUi with mode 1, and jump type 4 one
	 * whose mode depends on the error details.
	 */
	private BaseMessage2 createErrorPanel(Object... errorInfo) {
		PlayErrorMessageUi uiFrag;
		if (errorInfo == null) {
			return new EmptyMessageUi(this.activity, 3);
		} else if (TextHelper.isArrayShorterThan(errorInfo, 1) || !(errorInfo[0] instanceof PlayerErrorV2)) {
			return new EmptyMessageUi(activity, 3);
		} else {
			PlayerErrorV2 playerError = (PlayerErrorV2) errorInfo[0];

			if (PlayErrorJumpUtils.getJumpType(playerError.getCodeString()) == 3) {
				return new PlayErrorMessageUi(this.activity, this.playerId, 1, 3);
			} else if (PlayErrorJumpUtils.getJumpType(playerError.getCodeString()) == 4) {
				// Details equal to this code select mode 2; anything else selects mode 1.
				uiFrag = new PlayErrorMessageUi(this.activity, this.playerId, TextUtils.equals(playerError.getDetails(), "Q00312")?2:1, 3);
				return uiFrag;
			} else {
				return new EmptyMessageUi(this.activity, 3);
			}
		}
	}

	private String getCollectPingbackBlock() {
		return "dhw_audio_sinlist";
	}

	/**
	 * Block name for play-related pingbacks, chosen from the network check and the isPlaying
	 * field. setPlaying uses the same test for its block-show events.
	 */
	private String getPlayPingbackBlock() {
		if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
			return this.isPlaying ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop";
		}
		return this.isPlaying ? "dhw_audio_play" : "dhw_audio_stop";
	}

	/**
	 * Rescrolls the list, sends play and update commands to ForeAudioService, then shows the edu
	 * or standard VIP purchase panel unless baby lock is on or the activity is finishing.
	 */
	private void showVipBuy() {
		scrollToPlaying("", "");
		ForeAudioService.Controller audioController = ForeAudioService.controller;
		audioController.startCommand(this.activity, "BUTTON_PLAY", "", true);
		audioController.sendCommand(this.activity, "BUTTON_UPDATE");
		if (!this.isBabyLocked && !this.activity.isFinishing()) {
			BaseMessage2 messageUi = PlayerSessionManager.sharedInstance().isEduPlayer2(this.playerId) ? new MessageImplEduAudioVIPBuyUI(this.activity, this.playerId) : new MessageImplNewVIPBuyUI(this.activity, this.playerId);
			// The trial tip runs only while isFeatureDisabled is true and the per-user preference
			// under the user id plus a suffix is false. This method reads that preference but
			// never writes it.
			if (CartoonPassportUtils.isFeatureDisabled() && !((Boolean) PrefsStore.get(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)).booleanValue()) {
				LoginChecker.showTrialTip(this.activity, 1);
				TrialWatchingData data = PlayerSessionManager.sharedInstance().getTrialData(this.playerId);
				// A trial with solvevia_type 1 also restarts playback.
				if (data != null && data.solvevia_type == 1) {
					PlayerUiHandler.getInstance(this.playerId).restartPlayback();
				}
			}
			showPanel(messageUi);
		}
	}

	/**
	 * True only when playlistData exists, a card is found for the id, and that card has at least
	 * one item.
	 */
	private boolean hasPlaylistItems(String str) {
		return (this.playlistData == null || this.playlistData.findCard(str) == null || this.playlistData.findCard(str).bItems == null || this.playlistData.findCard(str).bItems.size() <= 0) ? false : true;
	}

	/**
	 * Requests the playlist keyed by the session's getTvId value. The flag passed is true when the
	 * session album id is non-empty. Does nothing without album info.
	 */
	private void initFromPlayer() {
		if (PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId) == null) {
			return;
		}
		requestPlaylistCard(PlayerSessionManager.sharedInstance().getTvId(this.playerId), !TextUtils.isEmpty(PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId)));
	}

	/**
	 * Uses the first subshow card and works only when it has items.
	 */
	private void refreshPlaylistCard() {
		if (!(this.playlistData == null || this.playlistData.getSubshowCards() == null || this.playlistData.getSubshowCards().size() == 0)) {
			Card card = (Card) this.playlistData.getSubshowCards().get(0);
			if (!ListUtils.isListEmpty(card.bItems)) {
				List<_B> flatItems = this.playlistData.getFirstCardItems();
				// Items are set only on the first load, so later refreshes keep the existing list
				// and adapter state.
				if (this.isFirstLoad) {
					playlistAdapter.setDisplayMode(0);
					playlistAdapter.setItems(flatItems, false);
				}
				isFirstLoad = false;
				// Even after the first load, each refresh rescrolls, retitles and updates next and
				// previous.
				resetProgressFromPlayer();
				updateTitle();
				updateNextPrevVisibility();
				albumTitleText.setText(card.getOtherStr("title", ""));
				albumTitleText.setSelected(true);
				// A card without its own album_id asks the server, using the fallback id from
				// getAlbumId. Otherwise the card's has_favourite entry, which toggleFavourite also
				// writes, decides the button.
				if (TextHelper.isStringEmpty(card.getOtherStr("album_id", ""))) {
					requestFavouriteState(getAlbumId(card));
				} else {
					isFavourite = TextHelper.contentEquals(card.getOtherStr("has_favourite", ""), "true");
					favouriteButton.setSelected(isFavourite);
				}
			}
		}
	}

	/**
	 * Only rescrolls the playlist to the session's current item; the seek bar is left alone.
	 */
	private void resetProgressFromPlayer() {
		scrollToPlaying("", "");
	}

	/**
	 * Brings mainPanel back, empties panelContainer and closes any network warning.
	 */
	private void hidePanel() {
		mainPanel.setVisibility(View.VISIBLE);
		panelContainer.setVisibility(View.GONE);
		if (panelContainer != null) {
			panelContainer.removeAllViews();
		}
		if (networkDialog != null && networkDialog.isShowing()) {
			networkDialog.dismiss();
			networkDialog = null;
		}
	}

	/**
	 * Uses cached cards when hasPlaylistItems finds them. Otherwise it asks PlayerDataManager,
	 * sending the tv id and audio play ids only when hasAlbum is true. A failed request leaves the
	 * UI as it was.
	 */
	public void requestPlaylistCard(String albumId, boolean hasAlbum) {
		String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
		if (hasPlaylistItems(albumId)) {
			refreshPlaylistCard();
			return;
		}
		PlaylistRequest.TabsParams params = new PlaylistRequest.TabsParams();
		params.albumId = albumId;
		params.tvId = hasAlbum ? tvId : "";
		params.audioPlayIds = hasAlbum ? PlayerSessionManager.sharedInstance().getSessionAlbumId(this.playerId) : "";
		PlayerDataManager.getInstance(this.playerId).requestContentData(albumId, params.tvId, 1, new INetReqCallback<Object>() {

			@Override
			public void onFail(INetReqCallback.ResultCode resultCode, Object obj) {
			}

			@Override
			public void onSuccess(Object obj) {
				// The flag is reset so refreshPlaylistCard loads the new items into the adapter.
				isFirstLoad = true;
				refreshPlaylistCard();
			}
		}, params);
	}

	/**
	 * Routes all bound click listeners by view id.
	 */
	public void onClick(View view) {
		int id = view.getId();
		if (id != R.id.toVideoText) {
			if (id == R.id.timingLayout) {
				onTimingClicked();
			} else if (id == R.id.playToggleButton) {
				NewAudioMessageUI self = this;
				// The play toggle runs inside LockScreenPlaybackCoordinator's focus guard, not
				// directly.
				LockScreenPlaybackCoordinator.runWithFocusGuard(this.playerId, self::togglePlayback);
			} else if (id == R.id.nextButton) {
				PingbackSender.sendClick("dhw_audio", getPlayPingbackBlock(), "dhw_audio_next");
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayPingbackBlock(), "dhw_p_next"));
				// Next is message 22 with obj true and previous is empty message 23; both are also
				// throttled in bindViews.
				PlayerUiHandler.getInstance(this.playerId).obtainMessage(22, true).sendToTarget();
			} else if (id == R.id.prevButton) {
				PingbackSender.sendClick("dhw_audio", getPlayPingbackBlock(), "dhw_audio_previous");
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayPingbackBlock(), "dhw_p_pri"));
				PlayerUiHandler.getInstance(this.playerId).sendEmptyMessage(23);
			} else if (id == R.id.lockText) {
				lockBabyScreen();
			} else if (id == R.id.loopModeText) {
				toggleSingleLoop();
			} else if (id == R.id.backButton) {
				animateBack(this.backButton);
			} else if (id == R.id.timingText) {
				// timingText is the share button; updateLoopVisibility shows it only for preview
				// items.
				shareAudio();
			} else if (id == R.id.favouriteButton) {
				// The card is found with the session's getTvId value, the same key
				// refreshPlaylistCard and updateTitle use.
				toggleFavourite(playlistData.findCard(PlayerSessionManager.sharedInstance().getTvId(playerId)));
			}
		} else if (!ClickThrottle.isRapidClickWithin(500)) {
			jumpToVideo();
		}
	}

	/**
	 * An active parental timer, meaning type above 0, must pass LoginGate before the dialog opens,
	 * so it cannot be changed freely. Closing the gate does nothing.
	 */
	private void onTimingClicked() {
		PingbackSender.sendClick("dhw_audio", getPlayPingbackBlock(), "dhw_audio_timing");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayPingbackBlock(), "dhw_audio_timing"));

		if (LockTimerManager.getInstance().getTimerType() > 0) {
			LoginGate.requireLogin(this.activity, PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId), new LockListener() {

				@Override
				public void doSuccess() {
					showTimingDialog();
				}

				@Override
				public void doClose() {
				}
			});
		} else {
			showTimingDialog();
		}
	}

	/**
	 * Shows mainPanel, sets the cover icon and installs the seek bar listener.
	 */
	private void initControls() {
		mainPanel.setVisibility(View.VISIBLE);
		panelContainer.setVisibility(View.GONE);
		PingbackReporter.sendEvent(21, "", "", "play_full_video", "");
		this.playIcon.setImageResource(R.drawable.playFullIcon);
		this.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int rawProgress, boolean isfromUser) {
				// Totals come from durationMs. For a looping session the value comes from
				// PlayDataCenter.getPlaySpeed instead.
				int durationTotal = durationMs;
				if (PlayDataCenter.getInstance(playerId).isLooping()) {
					durationTotal = PlayDataCenter.getInstance(NewAudioMessageUI.this.playerId).getPlaySpeed();
				}
				setTimeTexts(rawProgress, durationTotal);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Message 19 marks the start of a drag, and pending message 1 is removed so it
				// cannot fire mid-drag.
				PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
				PlayerUiHandler.getInstance(playerId).removeMessages(1);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Message 20 carries the chosen position in ms in arg1. Message 1 is posted again
				// after 5000 ms.
				Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
				msg.arg1 = seekBar.getProgress();
				msg.sendToTarget();
				PlayerUiHandler.getInstance(NewAudioMessageUI.this.playerId).sendDelayedMessage(1, 5000);
			}
		}); 
		// A muted session sets the cover at once and calls setPlaying(true) after 300 ms.
		if (PlaybackState2.getOrCreate(this.playerId).isMuted()) {
			this.coverImage.setImageUrl(PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getImg());
			this.coverImage.postDelayed(new Runnable() {

				@Override
				public void run() {
					setPlaying(true);
				}
			}, 300);
		}
	}

	/**
	 * Kept in toastDialog so onHide can dismiss it.
	 */
	private void showSingleRecordDialog(boolean z) {
		this.toastDialog = new PlayerToastDialog(this.activity, z ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel);
		this.toastDialog.show();
	}

	/**
	 * When NetworkUtils2.isNetworkAvailable() returns true, only the network warning is shown.
	 */
	private void shareAudio() {
		if (NetworkUtils2.isNetworkAvailable()) {
			showNetworkWarning();
			return;
		}
		// The title falls back to the on-screen title. Gender defaults to 0 when no current child
		// is known.
		String audioTitle = PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getTitle();
		if (TextUtils.isEmpty(audioTitle)) {
			audioTitle = this.titleView.getText().toString();
		}
		int gender = 0;
		UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
		if (!(userData == null || userData.mCurrentChild == null)) {
			gender = userData.mCurrentChild.gender;
		}
		String tvId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
		String sessionTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
		String coverUrl = PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getImg();
		// The dialog is built only when both the tv id and a title are present; otherwise nothing
		// happens.
		if (!TextUtils.isEmpty(tvId) && !TextUtils.isEmpty(audioTitle)) {
			ShareDialog3 dialog = new ShareDialog3.ShareDialogBuilder(this.activity, "分享到").setShareType("webpage").setTitle("我的宝宝喜欢听《" + audioTitle + "》，推荐给你哟！").setDescription(this.activity.getString(ResourceIdTable.descriptionText)).setImageUrl(coverUrl).setUrl("https://share.example/common/cartoon_share_detail.html?pageType=audio&uid=" + CartoonPassportUtils.getUserId() + "&audio_id=" + tvId + "&tv_id=" + sessionTvId + "&gender=" + gender).setActionListener(new ShareDialog3.ShareActionListener() {

				@Override
				public void sharePYQ() {
					PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_audio_share", "dhw_audio_share_pyq"));
				}

				@Override
				public void shareWXHY() {
					PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_audio_share", "dhw_audio_share_hy"));
				}

				@Override
				public void close() {
				}
			}).build();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// A dismissal of any kind sends the close block.
					PingbackHelper.sendBlock(getStatistics(), "dhw_audio_share_close");
				}
			});
			dialog.show();
			PingbackHelper.sendBlock(getStatistics(), "dhw_audio_share");
		}
	}

	/**
	 * Lock-mode bottom bar. With an active timer and the preference on, only the countdown stays
	 * visible; otherwise the whole bar becomes INVISIBLE (4), which keeps its space.
	 */
	private void applyTimerLayout() {
		int remainingMs = LockTimerManager.getInstance().getTimerType();
		boolean timerEnabled = PrefsStore.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
		if (remainingMs > 0 && timerEnabled) {
			this.loopModeText.setVisibility(8);
			this.vipIcon.setVisibility(8);
			this.timerHintText.setVisibility(8);
			this.lockText.setVisibility(8);
            this.toVideoText.setVisibility(8);
			this.countdownText.setVisibility(0);
			this.timingText.setVisibility(8);
		} else {
			bottomBar.setVisibility(4);
		}
		// Unit 0 is pixels, so the dimension's pixel size is applied as is.
		countdownText.setTextSize(0, (float) this.activity.getResources().getDimensionPixelSize(DrawableResourceIds.lockedCountdownTextSize));
		countdownText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.countdownIcon, 0, 0, 0);
	}

	/**
	 * Undoes applyTimerLayout: the hint or countdown is chosen with the same rule as
	 * updateTimerText, and the text size and icon are restored.
	 */
	private void restoreNormalLayout() {
		int type = LockTimerManager.getInstance().getTimerType();
		boolean z = PrefsStore.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
		if (type > 0 && z) {
			this.timerHintText.setVisibility(View.GONE);
			this.countdownText.setVisibility(View.VISIBLE);
		} else {
			this.timerHintText.setVisibility(View.VISIBLE);
			this.countdownText.setVisibility(View.INVISIBLE);
		}
		this.bottomBar.setVisibility(View.VISIBLE);
		this.loopModeText.setVisibility(View.VISIBLE);
		this.vipIcon.setVisibility(View.VISIBLE);
		this.lockText.setVisibility(View.VISIBLE);
		updateLoopVisibility();
		this.countdownText.setTextSize(0, (float) this.activity.getResources().getDimensionPixelSize(DrawableResourceIds.countdownTextSize));
		this.countdownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Clears the flag first so updateLoopVisibility inside restoreNormalLayout applies again.
	 */
	private void exitBabyLockMode() {
		isBabyLocked = false;
		coverLayout.setBackground(activity.getResources().getDrawable(R.drawable.panelBackground));
		setPlayerLayoutSize(false);
		restoreNormalLayout();
		controlBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		// The playlist must be visible before updateNextPrevVisibility, which skips all work while
		// the list is GONE.
		playlistView.setVisibility(View.VISIBLE);
		updateNextPrevVisibility();
		// Returning false lets touches reach the seek bar and timing area again.
		progressSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		backButton.setVisibility(View.VISIBLE);
		timingLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
		layoutParams.width = -1;
		layoutParams.height = -2;
		infoLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Lock mode: the playlist, navigation and back button are hidden. Because playlistView is
	 * GONE, updateNextPrevVisibility leaves next and previous hidden until exit.
	 */
	private void enterBabyLockMode() {
		this.isBabyLocked = true;
		this.coverLayout.setBackground(null);
		setPlayerLayoutSize(true);
		this.playlistView.setVisibility(8);
		applyTimerLayout();
		this.prevButton.setVisibility(8);
		this.nextButton.setVisibility(8);
		this.controlBar.setVisibility(8);
		// Returning true consumes every touch, so neither seeking nor timer changes are possible
		// while locked.
		this.progressSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		this.timingLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		this.backButton.setVisibility(8);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.infoLayout.getLayoutParams();
		// Example: a 1920 px wide screen gives the info block 960 px.
		layoutParams.width = ScreenUtils.getInstance().getWidth() / 2;
		layoutParams.height = -2;
		this.infoLayout.setLayoutParams(layoutParams);
		PingbackSender.sendBlockShow("dhw_audio", "dhw_audio_babylock", 0);
		PingbackHelper.sendBlock(getStatistics(), "dhw_audio_babylock");
	}

	/**
	 * Handles panel messages forwarded by onRefresh.
	 */
	private void handleUiMessage(PanelMsgUIMgr.UIMessageType uIMessageType, Object... objArr) {
		switch (uIMessageType) {
			case Loading:
				if (objArr.length <= 0) {
					return;
				}
				// A nested array whose first element is "playback" restores mainPanel if hidden,
				// rescrolls to the session PlayData, shows the loading overlay and shows the
				// stopped state. The next onRefresh hides the overlay.
				if (objArr[0] instanceof Object[]) {
					Object[] objArr2 = (Object[]) objArr[0];
					if (objArr2[0] instanceof String) {
						if (TextHelper.contentEquals((CharSequence) objArr2[0], "playback")) {
							if (mainPanel.getVisibility() == 8) {
								hidePanel();
							}
							PlayData data = PlayerSessionManager.sharedInstance().getPlayData(playerId);
							scrollToPlaying(data.getAlbumId(), data.getTvId());
							overlayLayout.setVisibility(View.VISIBLE);
							setPlaying(false);
							return;
						}
					}
					// The no-playing status only closes any overlay panel.
					if ((objArr2[0] instanceof MessageImplLoadUI.MsgLoadStatus) && objArr2[0] == MessageImplLoadUI.MsgLoadStatus.noPlayingStauts) {
						hidePanel();
						return;
					}
					return;
				}
				return;
			case NetWorkStatusTip:
				// If NetworkUtils2.isNetworkAvailable() returns true a warning is shown; otherwise
				// an open warning is closed.
				if (NetworkUtils2.isNetworkAvailable()) {
					showNetworkWarning();
				} else if (networkDialog != null && networkDialog.isShowing()) {
					networkDialog.dismiss();
					networkDialog = null;
				}
				break;
			case BUY_SUCCESS:
				// After purchase, the panel closes and the current item is rebuilt into PlayData
				// and played. Nothing plays when no matching item or click_event exists.
				hidePanel();
				String tvId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
				String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
				PlayData data = buildPlayData(playlistData.findItem(tvId, videoId), false);
				if (data != null) {
					PlayerUiHandler.getInstance(this.playerId).playVideo(data);
					return;
				}
				return;
			case ERROR:
				// The warning check runs before the error panel, so both can appear.
				if (NetworkUtils2.isNetworkAvailable()) {
					showNetworkWarning();
				}
				if (objArr.length <= 0 || !(objArr[0] instanceof Object[])) {
					showPanel(createErrorPanel());
					return;
				} else if (objArr[0] instanceof Object[]) {
					// The first element of the nested array goes both to createErrorPanel and to
					// the panel's onShow.
					showPanel(createErrorPanel(((Object[]) objArr[0])[0]), ((Object[]) objArr[0])[0]);
					return;
				} else {
					return;
				}
			case Tip:
				showPanel(new MessageImplTipsUI(this.activity, this.playerId));
				return;
			case SOLVEVIA_TIPS:
				showPanel(new VipTrialMessage(this.activity, this.playerId));
				return;
			case BuyVip:
				showVipBuy();
				break;
			default:
				return;
		}
	}

	/**
	 * Builds a warning only while the activity is alive and none is showing; reporting on show is
	 * turned off.
	 */
	private void showNetworkWarning() {
		if (!AppUtil.isActivityGone(this.activity) && (this.networkDialog == null || !this.networkDialog.isShowing())) {
			this.networkDialog = new CartoonCommonDialog.Builder(this.activity).setStatics(getStatistics()).setPingbackRseat("dhw_nowifi").setMessage(this.activity.getString(R.string.noWifiTip)).setNegativeButton(this.activity.getString(ResourceIdTable.negativeButtonText), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Clearing the field lets a later call build a new warning.
					networkDialog = null;
				}
			}).setReportOnShow(false).build();
			this.networkDialog.show();
			AccountGuard.getInstance().play(1);
		}
	}

	/**
	 * Sizes coverLayout. Normal mode uses 60% of the screen width after four cover margins; lock
	 * mode uses the full screen. Both use the full height.
	 */
	private void setPlayerLayoutSize(boolean fullscreen) {
		if (!fullscreen) {
			RelativeLayout.LayoutParams coverLayoutLp = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();

			int heightPx = ScreenUtils.getInstance().getHeight();
			int widthPx = ScreenUtils.getInstance().getWidth() - activity.getResources().getDimensionPixelOffset(DrawableResourceIds.coverMargin) * 4;

			if (coverLayoutLp != null) {
				// Integer math multiplies before dividing. Example: width 2000 and margin 50 give
				// (2000 - 200) * 6 / 10 = 1080.
				coverLayoutLp.width = widthPx * 6 / 10;
				coverLayoutLp.height = heightPx;
				coverLayout.setLayoutParams(coverLayoutLp);
			}
		} else {
			RelativeLayout.LayoutParams coverLayoutLp = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();

			int heightPx = ScreenUtils.getInstance().getHeight();
			int widthPx = ScreenUtils.getInstance().getWidth();

			if (coverLayoutLp != null) {
				coverLayoutLp.width = widthPx;
				coverLayoutLp.height = heightPx;
				coverLayout.setLayoutParams(coverLayoutLp);
			}
		}
	}

	/**
	 * Does nothing while the playlist is GONE, which is how lock mode keeps next and previous
	 * hidden. Next is otherwise always shown.
	 */
	private void updateNextPrevVisibility() {
		if (this.playlistView == null || this.playlistView.getVisibility() != 8) {
			this.nextButton.setVisibility(0);
			String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
			String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
			if (!(this.playlistData == null || TextHelper.isStringEmpty(tvId) || TextHelper.isStringEmpty(videoId))) {
				int itemIndex = CardUtils.indexOfTvId(this.playlistData.getFirstCardItems(), tvId, videoId);
				// Previous is hidden on the first item (index 0) or when the item is not found; it
				// is left unchanged without playlist data or ids.
				this.prevButton.setVisibility(itemIndex <= 0 ? 8 : 0);
			}
		}
	}

	/**
	 * Preview items show the share button. Otherwise toVideoText is hidden when
	 * UserControlDataOperator contains the album or the session came in with from-type 5.
	 */
	private void updateLoopVisibility() {
		if (isBabyLocked) {
			return;
		}
		if (isSingleRecord) {
			this.toVideoText.setVisibility(8);
			this.timingText.setVisibility(0);
			return;
		}
		boolean isFavorite;
		if (UserControlDataOperator.getInstance().containsAlbum(PlayerSessionManager.sharedInstance().getTvId(this.playerId)) || PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 5) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
		this.toVideoText.setVisibility(isFavorite ? 8 : 0);
		this.timingText.setVisibility(8);
	}

	/**
	 * The title comes from the session player title, then the DLNA Qimo video name for looping
	 * sessions, then the playlist card's title. It may end up empty.
	 */
	public void updateTitle() {
		String currentTitle = PlayerSessionManager.sharedInstance().getPlayerTitle(this.playerId);
		if (TextHelper.isStringEmpty(currentTitle)) {
			if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
				Qimo qimo = PlayDataCenter.getInstance(this.playerId).getQimo();
				if (qimo != null) {
					currentTitle = qimo.getVideoName();
				}
			}
			if (TextHelper.isStringEmpty(currentTitle) && this.playlistData != null) {
				String tvId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
				if (this.playlistData.findCard(tvId) != null) {
					currentTitle = this.playlistData.findCard(tvId).getOtherStr("title", "");
				}
			}
		}
		this.titleView.setText(currentTitle);
		this.titleView.setSelected(true);
	}

	/**
	 * Ignored until bindViews has run. Pingbacks and event 4181 are sent only when both the cover
	 * and the animation exist.
	 */
	public void setPlaying(boolean z) {
		if (this.playToggleButton != null) {
			this.isPlaying = z;
			this.playToggleButton.setImageResource(z ? R.drawable.pauseIcon : R.drawable.playIcon);
			if (!(this.coverImage == null || this.rotateAnimation == null)) {
				if (z) {
					this.coverImage.setAnimation(this.rotateAnimation);
					this.rotateAnimation.start();
				} else {
					this.coverImage.clearAnimation();
				}
				// The same connected test as getPlayPingbackBlock picks the block names.
				if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
					PingbackSender.sendBlockShow("dhw_audio", this.isPlaying ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop", 0);
					PingbackHelper.sendBlock(getStatistics(), this.isPlaying ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop");
				} else {
					PingbackSender.sendBlockShow("dhw_audio", this.isPlaying ? "dhw_audio_play" : "dhw_audio_stop", 0);
					PingbackHelper.sendBlock(getStatistics(), this.isPlaying ? "dhw_audio_play" : "dhw_audio_stop");
				}
				EventBusUtils.post(
					new ParamBuilder<>()
						.setLimit(4181)
						.setValue(z)
				);
			}
		}
	}

	/**
	 * Sends delete when the album is already favourite and save otherwise. Both callbacks are
	 * empty, so failures leave the UI already flipped by toggleFavourite.
	 */
	public void requestFavourite(String audioId, boolean alreadyFavorite) {
		RequestParams<String> request = new RequestParams<>();
		StringBuffer requestUrl = new StringBuffer(CartoonApi.baseUrl());
		requestUrl.append("ct_page/audio/favorite");
		UrlParamBuilder.appendDefaultParams(requestUrl);
		requestUrl.append("&handleType=");
		requestUrl.append(alreadyFavorite ? "delete" : "save");
		requestUrl.append("&audioId=");
		requestUrl.append(audioId);
		request.setUrl(requestUrl.toString());
		CartoonRequestManager.getInstance().sendWithContext(null, request, new ResponseCallback<Object>() {
			@Override
			public void onSuccess(int i, Object obj) {
			}

			@Override
			public void onFail(int arg0, Object arg1) {
			}
		});
	}

	/**
	 * Event 1 must carry exactly three Long values: progress, duration and buffered ms. It also
	 * refreshes the countdown. Event 2 only retitles.
	 */
	@Override
	public void onEvent(int eventCode, Object... args) {
		if (eventCode == 1 && args != null && args.length == 3) {
			updateProgress(((Long) args[0]).longValue(), ((Long) args[1]).longValue(), ((Long) args[2]).longValue());
			updateTimerText();
		} else if (eventCode == 2) {
			updateTitle();
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

	/**
	 * Build order matters: views are bound before anything reads them, and the adapter exists
	 * before initFromPlayer fills it.
	 */
	@Override
	public void initView() {
		rootView = View.inflate((Context) activity, ResourceIds.audioPanelLayout, (ViewGroup) null);
		bindViews(rootView);
		rotateAnimation = AnimationUtils.loadAnimation(activity, AnimIds.rotateAnim);
		Logger2.info("CARTOON_PLAYER", "PadV2MessageImplNewAudioUI", "init audio ui");
		playlistData = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
		isSingleRecord = PlayDataHelper.isPreviewTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
		favouriteButton.setVisibility(PlayerDataManager.getInstance(this.playerId).isCollectSwitchOn() ? View.VISIBLE : View.GONE);
		setPlayerLayoutSize(false);
		initControls();
		initPlaylist();
		updateLoopVisibility();
		isFirstLoad = true;
		initFromPlayer();
		updateNextPrevVisibility();
		updateLoopState();
		PingbackSender.sendPage("dhw_audio");
		// With a notch, CPU levels 3 and 4 get a fixed back button margin and size. Other levels
		// shift the button right by the notch height.
		if (ImmersionHelper.getNotchHeight(activity) > 0) {
			ViewGroup.LayoutParams params = this.backButton.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				int iLevel = DeviceUtils2.getCpuLevel();
				if (iLevel == 3 || iLevel == 4) {
					((ViewGroup.MarginLayoutParams) params).topMargin = this.activity.getResources().getDimensionPixelOffset(DrawableResourceIds.backButtonTopMargin);
					params.width = this.activity.getResources().getDimensionPixelOffset(DrawableResourceIds.backButtonSize);
					params.height = this.activity.getResources().getDimensionPixelOffset(DrawableResourceIds.backButtonSize);
				} else if (ImmersionHelper.getNotchHeight(this.activity) > 0) {
					((ViewGroup.MarginLayoutParams) params).leftMargin = ImmersionHelper.getNotchHeight(this.activity);
				}
				this.backButton.setLayoutParams(params);
			}
		}
		// Keyed by this instance's hash code; onHide removes it with the same key. Only login
		// reacts, replaying a parked favourite tap.
		LoginListenerRegistry.getInstance().registerListener(hashCode() + "", new LoginListener() {

			@Override
			public void logout() {
			}

			@Override
			public void login() {
				if (isPendingLogin) {
					toggleFavourite(pendingCard);
					isPendingLogin = false;
					pendingCard = null;
				}

			}

			@Override
			public void onLoginUserInfoChanged() {
			}
		});
	}

	/**
	 * Stops the cover rotation while the activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		rotateAnimation.cancel();
		isPaused = true;
	}

	/**
	 * Restarts rotation and refreshes album info, traffic label and list position.
	 */
	@Override
	public void onResume() {
		super.onResume();
		rotateAnimation.start();
		isPaused = false;
		refreshPlayerInfo(true);
	}

	/**
	 * Removes the login listener, saves progress from the seek bar, releases the adapter and
	 * dismisses dialogs.
	 */
	@Override
	public void onHide() {
		LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "");
		savePlaybackProgress();
		if (playlistAdapter != null) {
			playlistAdapter.release();
		}
		if (toastDialog != null) {
			toastDialog.dismiss();
		}
		if (timingDialog != null) {
			timingDialog.dismiss();
		}
	}

	/**
	 * Refreshes only the countdown and title; views are expected from a prior initView.
	 */
	@Override
	public void onShow(Object... args) {
		updateTimerText();
		updateTitle();
	}

	/**
	 * A visible loading overlay is hidden on any refresh. Command strings arrive as the first
	 * element of a nested array.
	 */
	@Override
	public void onRefresh(Object... args) {
		if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
			overlayLayout.setVisibility(View.GONE);
		}
		if (args.length > 0 && (args[0] instanceof Object[])) {
			Object[] msg = (Object[]) args[0];
			if (TextHelper.isArrayShorterThan(msg, 1)) {
				return;
			}

			// A true Boolean and "uploadHistory" end handling here. "InitPrepared" reloads the
			// playlist, and "BabyUnlocked" leaves lock mode.
			if (msg[0] instanceof Boolean && (Boolean) msg[0]) {
				return;
			} else if (msg[0] instanceof String && TextHelper.contentEquals((String) msg[0], "InitPrepared")) {
				initFromPlayer();
			} else if (msg[0] instanceof String && TextHelper.contentEquals((String) msg[0], "BabyUnlocked")) {
				exitBabyLockMode();
			} else if (msg[0] instanceof String && TextHelper.contentEquals((String) msg[0], "uploadHistory")) {
				return;
			} else if (msg[0] instanceof String && TextHelper.contentEquals((String) msg[0], "onMovieStart")) {
				// On a new start the overlay panel closes, the preview flag is recomputed for the
				// new video, and the playing state and info are refreshed.
				if (mainPanel.getVisibility() == 8) {
					hidePanel();
				}
				isSingleRecord = PlayDataHelper.isPreviewTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
				setPlaying(true);
				refreshPlayerInfo(true);
				PingbackSender.sendBlockShow("dhw_audio", "dhw_audio_play", 0);
				PingbackHelper.sendBlock(getStatistics(), "dhw_audio_play");
			} else if (msg[0] instanceof PanelMsgUIMgr.UIMessageType) {
				// UI messages take their payload from the second element.
				handleUiMessage((PanelMsgUIMgr.UIMessageType) msg[0], msg[1]);
			}
		}
	}

	/**
	 * The long values are narrowed to int. The secondary bar shows progress plus buffered, so
	 * 30000 ms played with 10000 ms buffered marks 40000.
	 */
	public void updateProgress(long progressMs, long durationMs, long bufferedMs) {
		this.durationMs = (int) durationMs;
		this.progressSeekBar.setMax(this.durationMs);
		this.progressSeekBar.setProgress((int) progressMs);
		this.progressSeekBar.setSecondaryProgress((int) (progressMs + bufferedMs));
		setTimeTexts((int) progressMs, this.durationMs);
	}
}
