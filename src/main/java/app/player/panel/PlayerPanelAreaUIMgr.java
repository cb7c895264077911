/*
 * Runs the player's bottom control panel. initViews inflates the layout, binds the views and sends
 * every click through onControlClick, which toggles playback, opens the volume, speed or
 * definition popups, goes back, or enters picture-in-picture. Playback, seek and PiP requests go
 * as numbered messages to the per-player PlayerUiHandler, and state is read from the
 * PlayDataCenter and PlayerSessionManager instances keyed by playerId. The playing flag, duration
 * and pendingAutoPause are shared by the seek listener, togglePlayPause and autoPlayOrPause.
 * onShow registers on the event bus and onHide unregisters, and each may also auto-resume or
 * auto-pause. release dismisses the popups and nulls activity and container, so it must be the
 * last call.
 */
package app.player.panel;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.player.dialog.SpeedSelectPopup;
import app.player.util.PlayerSettingsUtils;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util9.SeekBarUtils;
import app.volume.VolumePopup;
import app.webbridge.WebBridge;
import app.log5.ListUtils;
import app.globals.AppContext;
import logging.LogHolder;
import dlna.DlnaUtils;
import dlna.PlayerDlnaController;
import player.portrait.rate.PortraitRatePopWindow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

/**
 * Bottom control panel of the player.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li>Manages seek-bar, play/pause button, volume button, speed/definition selectors and picture-in-picture entry.</li>
 *   <li>Displays time label and definition label.</li>
 *   <li>Handles lock-screen auto-pause and resume.</li>
 *   <li>Switches between the two layouts used in {@link TeldeVioActivity}.</li>
 * </ul>
 */
public class PlayerPanelAreaUIMgr extends PanelMsgUIBase {

	/**
	 * updateProgress sets the maximum to the stored duration, so progress values use the same
	 * units as the positions passed there.
	 */
	SeekBar seekBar;
	TextView timeText;
	ImageView volumeButton;
	TextView definitionText, rateText;
	FrameLayout rightArea, definitionArea;
	ImageView playButton;
	FontTextView speedText;

	LinearLayout bottomLayout;
	TextView pipText;
	ImageView statusIcon;

	TextView badgeText; //角标$

	private VolumePopup settingsPopup; //声音弹窗$
	private SpeedSelectPopup speedPopup;
	private PortraitRatePopWindow definitionPopup;
	/**
	 * setContainerVisible reads this flag, so while it is true every show request turns into a
	 * hide.
	 */
	public boolean panelDisabled = false; // 为true时隐藏面板$
	/**
	 * Every pingback sent from this panel uses this value as its block.
	 */
	private String blockName = "play_control";
	/**
	 * Progress captured when a drag starts. onProgressChanged compares against it to get the seek
	 * direction.
	 */
	private int seekProgress = 0;

	/**
	 * Written only through setPlayingState. togglePlayPause and autoPlayOrPause read it to decide
	 * which way to toggle.
	 */
	private boolean playing; // false:暂停 true:正在播放$
	/**
	 * Total length last passed to updateProgress. Outside looping mode it is also the total shown
	 * in the time label while dragging.
	 */
	private int duration;
	/**
	 * updateBadge stores 1 for type 1 with count 3, 2 for type 1 with any other count, and 0
	 * otherwise.
	 */
	private int badgeType = 0; // 0, 1 或 2，由 updateBadge 设置$
	/**
	 * Written by the definition popup's selection callback.
	 */
	private int selectedDefinition; // 同步选中的definition
	/**
	 * Guards the event-bus registration so onShow, onHide and release never register or unregister
	 * twice.
	 */
	private boolean registered; // 标记事件注册状态

	// 锁屏后自动暂停标志
	private boolean pendingAutoPause;

	/**
	 * Passes all arguments unchanged to PanelMsgUIBase.
	 */
	protected PlayerPanelAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
		super(activity, playerId, container);

	}

	/**
	 * Each lookup assumes the inflated layout contains that id. Seven views get a click listener,
	 * and all of them go to onControlClick, which branches on the view id. The seek bar gets its
	 * listeners in initViews instead.
	 */
	private void bindViews(View root) {
		seekBar = (SeekBar) root.findViewById(R.id.seek_bar);
		timeText = (TextView) root.findViewById(R.id.time_text);
		volumeButton = (ImageView) root.findViewById(R.id.volume_button);
		definitionText = (TextView) root.findViewById(R.id.definition_text);
		playButton = (ImageView) root.findViewById(R.id.play_button);
		speedText = (FontTextView) root.findViewById(R.id.speed_text);
		rateText = (TextView) root.findViewById(R.id.rate_text);
		bottomLayout = (LinearLayout) root.findViewById(R.id.bottom_layout);
		pipText = (TextView) root.findViewById(R.id.pip_text);
		badgeText = (TextView) root.findViewById(R.id.badge_text);
		rightArea = (FrameLayout) root.findViewById(R.id.right_area);
		definitionArea = (FrameLayout) root.findViewById(R.id.definition_area);
		statusIcon = (ImageView) root.findViewById(R.id.status_icon);

		playButton.setOnClickListener(v -> onControlClick(v));
		volumeButton.setOnClickListener(v -> onControlClick(v));
		definitionArea.setOnClickListener(v -> onControlClick(v));
		root.findViewById(R.id.back_button).setOnClickListener(v -> onControlClick(v));
		rateText.setOnClickListener(v -> onControlClick(v));
		pipText.setOnClickListener(v -> onControlClick(v));
		badgeText.setOnClickListener(v -> onControlClick(v));
	}

	/**
	 * Used by initViews when protect mode is on. In TeldeVioActivity the layout method that runs
	 * afterwards resets the volume and definition visibility again.
	 */
	private void showPlaceholder() {
		volumeButton.setVisibility(View.VISIBLE);
		volumeButton.setImageResource(R.drawable.volume_icon);
		definitionArea.setVisibility(View.GONE);
		badgeText.setVisibility(View.GONE);
	}

	/**
	 * Plays the click animation first and runs onBackClick only after a delay equal to the
	 * animation's duration, so the back action never cuts the animation short.
	 */
	private void animateView(View v) {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.click_anim);
		v.startAnimation(animation);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
			}
		}, animation.getDuration());
	}

	/**
	 * sendJsCommand is true for button taps and false for automatic toggles from autoPlayOrPause.
	 * At the end the button shows the opposite of willPlay.
	 */
	private void togglePlayPause(boolean sendJsCommand) {
		// play or pause

		boolean isDlnaMode = PlayDataCenter.getInstance(playerId).isLooping();
		boolean willPlay = false;
		// In looping mode the DLNA controller is switched instead of the local player. A current
		// state of 1 gives willPlay true, so the panel then shows paused.
		if (isDlnaMode) {
			if (PlayDataCenter.getInstance(playerId).getCurrentState()
				== 1)
				willPlay = true;
			PlayerDlnaController.getInstance(playerId).setControlEnabled(willPlay);
		}
		else {
			// Local copy taken before setPlayingState flips the field, so the lambda passes the
			// pre-toggle state whenever it runs. For example, playing true means
			// pausePlayback(true, 5, true) and the button then shows paused.
			boolean isPlaying = playing;
			if (sendJsCommand){
				// Only tap-initiated toggles go through the lock-screen focus guard. Automatic
				// ones call the handler directly.
				LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> {
					PlayerUiHandler.getInstance(playerId).pausePlayback(isPlaying, 5,true);
				});
			}
			else{
				PlayerUiHandler.getInstance(playerId).pausePlayback(isPlaying, 5,true);
			}
			// When the EYES_SITTING_POSTURE preference is on, posts event 4098 carrying the new
			// playing state, which is the negation of the old one. handleEventMessageInMain does
			// not react to this limit.
			if (PrefsStore.getBoolean(AppContext.getContext(),"EYES_SITTING_POSTURE",false)){
				EventBusUtils.post(new ParamBuilder<Boolean>()
					.setLimit(4098)
					.setValue(!isPlaying));
			}
			willPlay = isPlaying;

		}
		String command = willPlay ? "" : "";
		if (sendJsCommand)
			WebBridge.evaluateJs(command);

		// Reads playing before setPlayingState below, so the action name is "pause" when playback
		// was running and "play" when it was not.
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), blockName, playing ? "pause" : "play"));
		// 播放状态反显
		setPlayingState(!willPlay);
	}

	/**
	 * The popup is created lazily and nulled in onDismiss, so each opening builds a fresh one. The
	 * panel container is hidden while it is shown and made visible again on dismissal.
	 */
	private void showDefinitionPopup() {
		if (definitionPopup == null) {
			definitionPopup = new PortraitRatePopWindow(activity, getPingbackStatics(), false, playerId);
			definitionPopup.setListener(new PortraitRatePopWindow.RateListener() {
				@Override
				public void onRateSelected(int rate, boolean canDolby, boolean hd1080p) {
					// Keeps the chosen rate and refreshes the label with the popup's Dolby and
					// 1080p flags.
					selectedDefinition = rate;
					updateDefinitionLabel(rate, canDolby, hd1080p);
				}

				@Override
				public void onDismiss() {
					// The selected flag stays on for 200 ms after dismissal. Because
					// onControlClick ignores taps on a selected definition area, a tap in that
					// window cannot reopen the popup.
					definitionArea.postDelayed(new Runnable() {
						@Override
						public void run() {
							definitionArea.setSelected(false);
						}
					}, 200);
					definitionPopup = null;
					setContainerVisible(true);
				}
			});
		}
		setContainerVisible(false);
		WebBridge.evaluateJs("");
		definitionPopup.showAsDropDown(definitionArea);
		definitionArea.setSelected(true);
	}

	/**
	 * Works as a toggle. A showing popup is dismissed and message 17 is removed from the handler,
	 * otherwise a new VolumePopup is built each time.
	 */
	private void showSettingsPopup() {
		//声音设置$
		PingbackReporter.sendEvent(0, null, null, null, "");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), blockName, ""));
		int offsetX, offsetY;
		if (settingsPopup != null && settingsPopup.isShowing()) {
			settingsPopup.dismiss();
			PlayerUiHandler.getInstance(playerId).removeMessages(17);
		}
		else {
			settingsPopup = new VolumePopup(activity, playerId);
			if (activity instanceof TeldeVioActivity) {
				settingsPopup.applyProgressDrawable();
			}
			// Centres the popup over the button and lifts it above it. Example: button 60x60 with
			// maxWidth 200 and maxHeight 300 gives offsetX (60-200)/2 = -70 and offsetY
			// -(60+300-10) = -350. Measured from the anchor's bottom-left corner, that puts the
			// popup 10 px over the button's top edge.
			offsetX = (volumeButton.getWidth() - VolumePopup.maxWidth) / 2;
			offsetY = -(volumeButton.getHeight() + VolumePopup.maxHeight - 10);
			// A non-focusable PopupWindow does not take key events, so volume keys keep reaching
			// the window beneath it.
			settingsPopup.setFocusable(false);
			settingsPopup.showAsDropDown(volumeButton, offsetX, offsetY);
		}
		WebBridge.evaluateJs("");
	}

	/**
	 * Unlike the definition popup, this one is created once and reused, because its onDismiss does
	 * not clear the field.
	 */
	private void showSpeedPopup() {
		if (speedPopup == null) {
			speedPopup = new SpeedSelectPopup(activity, getPingbackStatics(), null, playerId);
			speedPopup.setSpeedListener(new SpeedSelectPopup.SpeedSelectListener() {
				@Override
				public void onSpeedSelected(int speed) {
					// Copies the stored UI config with only the speed replaced and saves it before
					// telling the handler to change speed.
					PlayerUIConfig uiConfig = new PlayerUIConfig.Builder()
							.copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId))
							.setSpeed(speed)
							.build();
					PlayerSessionManager.sharedInstance().setUiConfig(playerId, uiConfig);
					PlayerUiHandler.getInstance(playerId).setVideoSpeed(speed);
					// The speed arrives as a percentage. For example 150 becomes 1.5 and 100
					// becomes "1.0" on the label.
					double newSpeed = speed * 1.0 / 100;
					rateText.setText(newSpeed + "");
				}

				@Override
				public void onDismiss() {
					// Deselects 200 ms after dismissal. While rateText is selected, onControlClick
					// returns early, which blocks reopening.
					rateText.postDelayed(new Runnable() {
						@Override
						public void run() {
							rateText.setSelected(false);
						}
					}, 200);
				}
			});
		}
		speedPopup.showAsDropDown(rateText);
		rateText.setSelected(true);
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), blockName, "dhw_beisu"));
	}

	/**
	 * Only on large screens: both sides become the large_button_size dimension, truncated from
	 * float pixels to int. Other screens keep their layout sizes.
	 */
	private void resizeForTablet(View view) {
		if (DeviceUtils2.isLargeScreen()) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width = (int) activity.getResources().getDimension(DrawableResourceIds.large_button_size);
			layoutParams.height = (int) activity.getResources().getDimension(DrawableResourceIds.large_button_size);
			view.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Sends message 69 with the progress in arg1 and the direction, 1 or -1, in arg2. Only
	 * user-driven seek-bar changes call it.
	 */
	private void sendPlayerMessage(int arg1, int arg2) {
		Message msg = new Message();
		msg.arg1 = arg1;// progress
		msg.arg2 = arg2;// dir
		msg.what = 69;
		PlayerUiHandler.getInstance(playerId).sendMessage(msg);
	}

	/**
	 * Rate 2048 is checked first, so its hd1080p flag is ignored, and canDolby picks between the
	 * two icons. Otherwise hd1080p shows the 1080p icon, and anything else shows a text label with
	 * the icon hidden.
	 */
	private void updateDefinitionLabel(int rate, boolean canDolby, boolean hd1080p) {
		if (rate == 2048) {
			definitionText.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(canDolby ? R.drawable.rate_dolby_icon : R.drawable.rate_4k_icon);
		} else if (hd1080p) {
			definitionText.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.rate_1080p_icon);
		} else {
			definitionText.setVisibility(View.VISIBLE);
			String rateLabel;
			// In looping mode the label comes from DlnaUtils. Otherwise a string resource id is
			// resolved through PlayerSettingsUtils.
			if (PlayDataCenter.getInstance(playerId).isLooping()) {
				rateLabel = DlnaUtils.getRateLabel(rate);
			} else {
				int wR = PlayerSettingsUtils.getRateLabelResId(rate);
				rateLabel = AppContext.getContext().getResources().getString(wR);
			}
			// Any label that TextHelper.isNullString accepts is replaced with an empty string
			// before setText.
			if (TextHelper.isNullString(rateLabel)) {
				rateLabel = "";
			}
			definitionText.setText(rateLabel);
			statusIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Formats as "position/total" using TextHelper.formatDuration for both sides. The null check
	 * lets this run before the views are bound.
	 */
	private void updateTimeLabel(int progress, int duration) {
		String timeStr = TextHelper.formatDuration(progress) + '/' + TextHelper.formatDuration(duration);
		if (timeText != null) {
			timeText.setText(timeStr);
		}
	}

	/**
	 * 显示音量按钮，隐藏清晰度区域
	 * */
	public void showFullscreenLayout() {
		// initViews picks this layout for TeldeVioActivity when isInvention() is false. It differs
		// from showCompactLayout only in showing the volume button and hiding the definition area.
		volumeButton.setVisibility(View.VISIBLE);
		volumeButton.setImageResource(R.drawable.volume_icon);
		playButton.setImageResource(R.drawable.play_icon);
		resizeForTablet(volumeButton);
		resizeForTablet(playButton);
		definitionArea.setVisibility(View.GONE);
		seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekbar_progress));
		bottomLayout.setBackground(null);
		pipText.setVisibility(View.GONE);
		badgeText.setVisibility(View.GONE);

	}

	/**
	 * 隐藏音量按钮，显示清晰度区域
	 * */
	public void showCompactLayout() {
		// initViews picks this layout for TeldeVioActivity when isInvention() is true. The hidden
		// volume button is still resized, so its size is correct if another method shows it later.
		volumeButton.setVisibility(View.GONE);
		volumeButton.setImageResource(R.drawable.volume_icon);
		playButton.setImageResource(R.drawable.play_icon);
		resizeForTablet(volumeButton);
		resizeForTablet(playButton);
		definitionArea.setVisibility(View.VISIBLE);
		seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekbar_progress));
		bottomLayout.setBackground(null);
		pipText.setVisibility(View.GONE);
		badgeText.setVisibility(View.GONE);
	}

	/**
	 * In looping mode the value comes from getTimeout() instead of the device volume. The button
	 * is selected when the value is zero or below, e.g. 0 gives selected.
	 */
	public void updateVolumeState() {
		int volume = 0;
		if (PlayDataCenter.getInstance(playerId).isLooping()) {
			volume = PlayDataCenter.getInstance(playerId).getTimeout();
		} else {
			volume = PlayerSettingsUtils.getCurrentVolume();
		}
		volumeButton.setSelected(volume <= 0);
	}

	/**
	 * The null check makes calls before bindViews a no-op, so those calls do not update playing
	 * either. The button's selected state is always the inverse of playing.
	 */
	public void setPlayingState(boolean isPlaying) {
		if (playButton == null)
			return;
		playing = isPlaying;
		playButton.setSelected(!isPlaying);
	}

	/**
	 * 隐藏所有弹窗（仅显示中的才dismiss避免无意义操作）
	 */
	public void dismissPopups() {
		// Only showing popups are dismissed, and the fields are kept for reuse here. release is
		// the method that clears them.
		if (settingsPopup != null && settingsPopup.isShowing()) {
			settingsPopup.dismiss();
		}
		if (speedPopup != null && speedPopup.isShowing()) {
			speedPopup.dismiss();
		}
		if (definitionPopup != null && definitionPopup.isShowing()) {
			definitionPopup.dismiss();
		}
	}

	/**
	 * Shows the PiP label unless isControlHidden returns true for the current config's from type.
	 */
	public void updatePipLabelVisibility() {
		PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerId);
		boolean isControlHidden = isControlHidden(uiConfig.getFromType());
		if (isControlHidden) {
			pipText.setVisibility(View.GONE);
			return;
		}
		pipText.setVisibility(View.VISIBLE);
	}

	/**
	 * The checks run in this order: TeldeVioActivity, negative PiP support, from type 1 or 2, then
	 * from type 3, which hides only when getPlayMode2 is 1. Example: from type 3 with play mode 0
	 * falls through and returns false, so PiP is shown.
	 */
	public boolean isControlHidden(int fromType) {
		if (activity instanceof TeldeVioActivity) {
			return true;
		}
		if (PlayerLauncher.queryPipSupport() < 0) {
			return true;
		}
		switch (fromType) {
			case 1:
			case 2:
				return true;
			case 3:
				boolean isWatchPage = PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1;
				return isWatchPage;
			default:
				break;
		}
		return false;
	}

	public void onControlClick(View v) {
		int id = v.getId();

		// A tap passes true, so the toggle uses the focus guard.
		if (R.id.play_button == id) {
			// play or pause
			togglePlayPause(true);
			return;
		}
		else if (R.id.volume_button == id) {
			showSettingsPopup();
		}
		else if (R.id.definition_area == id) { // 清晰度$
			// Ignored for local playback. In looping mode with no episodes, nothing happens and
			// not even a pingback is sent.
			if (!PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
				List<PlayDataCenter.PlaylistItem> episodes = PlayDataCenter.getInstance(playerId).getEpisodes();
				if (PlayDataCenter.getInstance(playerId).isLooping() && ListUtils.isEmpty(episodes)) {
					return;
				}
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), blockName, "definition"));
				// A selected area means the popup is open or was dismissed less than 200 ms ago.
				if (!v.isSelected()) {
					showDefinitionPopup();
				}
			}
		}
		else if (R.id.back_button == id) {
			animateView(v);
		}
		else if (R.id.rate_text == id) {
			if (v.isSelected()) {
				return;
			}
			showSpeedPopup();
		}
		else if (R.id.pip_text == id) {
			WebBridge.evaluateJs("");
			int pipSup = PlayerLauncher.queryPipSupport();

			// A support value of 0 shows the permission dialog instead. Any other value goes on to
			// enter picture-in-picture.
			if (pipSup == 0) {
				// 引导用户打开画中画权限
				if (AppUtil.isActivityGone(activity)) {
					return;
				}
				new CartoonCommonDialog.Builder(activity)
						.setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
						.setMessage(activity.getString(ResourceIdTable.pip_permission_tip))
						.setNegativeButton("", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Opens the system picture-in-picture settings for this
									// package. Any exception, for example no activity handling the
									// intent, is caught and only its class name is logged.
									Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
											Uri.parse("package:" + activity.getPackageName()));
									activity.startActivity(intent);
								} catch (Exception e) {
									LogHolder.logError("PortPlayerPanelAreaUIMgr",
											"openPictureInPictureSettings failed, type=", e.getClass().getSimpleName());
								}
							}
						})
						.setPositiveButton("", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.build()
						.show();
				return;
			}
			// Sets the static PiP flag and cancels any pending message 1, the same one the seek
			// listener cancels and re-posts. It then sends message 64 with arg1 0 and arg2 -1.
			PlayerLauncher.pipActive = true;
			PlayerUiHandler.getInstance(playerId).removeMessages(1);
			PlayerUiHandler.getInstance(playerId).obtainMessage(
					64, 0, -1).sendToTarget();
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), blockName, "mini_player"));
		}
	}

	/**
	 * Closes all popups first. Down and up change the current volume by one step, and mute sets it
	 * to 0. Other key codes change nothing, but the icon refresh and pingbacks still run.
	 */
	public void handleVolumeKey(KeyEvent event) {
		//隐藏其他弹窗，更新声音弹窗状态$
		dismissPopups();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				PlayerSettingsUtils.setVolumeWithUi(0, true);    //静音$
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() - 1, true);
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() + 1, true);
				break;

			default:
				break;
		}
		// Refreshes the mute look from the new volume, so a step down to 0 shows the button
		// selected.
		updateVolumeState();
		PingbackReporter.sendEvent(0, null, null, null, "");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), blockName, ""));
	}

	// ==========================================================================
	// Base class overrides
	// ==========================================================================

	/** {@inheritDoc} — inflates the bottom panel layout and wires up touch listeners. */
	@Override
	protected void initViews(ViewGroup container) {
		// Passing the container as root makes View.inflate attach the layout to it, and bindViews
		// then looks up the views under that root.
		View root = View.inflate(activity, ResourceIds.player_panel_layout, container);
		bindViews(root);

		SeekBarUtils.applyThumbOffset(seekBar, AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.seekbar_thumb_offset));//底下seekbar
		// Stops parent views from intercepting the gesture on down and up, so an enclosing
		// scrolling view does not take the drag. The event is then passed to the seek bar's own
		// onTouchEvent and consumed, so the change listener below still fires.
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent ev) {
				final int actionMasked = ev.getAction();
				switch (actionMasked) {
					case MotionEvent.ACTION_DOWN: {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					}
				}
				v.onTouchEvent(ev);
				return true;
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release, message 20 carries the final progress. Message 1 is re-posted with a
				// 5000 ms delay after onStartTrackingTouch removed it, and then message 49 is
				// sent.
				Message message = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
				message.arg1 = seekBar.getProgress();
				message.sendToTarget();
				PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
				PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Saves the starting progress for the direction check and removes message 1 for
				// the length of the drag.
				seekProgress = seekBar.getProgress();
				PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
				PlayerUiHandler.getInstance(playerId).removeMessages(1);
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress,
			                              boolean changeByUser) {
				// The local name shadows the field, hence the qualified
				// PlayerPanelAreaUIMgr.this.duration. In looping mode getPlaySpeed() is used as
				// the total instead.
				int duration = PlayDataCenter.getInstance(playerId).isLooping() ?
						PlayDataCenter.getInstance(playerId).getPlaySpeed() : PlayerPanelAreaUIMgr.this.duration;
				updateTimeLabel(progress, duration);
				// Example: a drag starting at 1000 gives 1 at 1500 and -1 at 800. An unchanged
				// value also gives -1.
				int dir = seekProgress < progress ? 1 : -1;
				// 如果是用户触发的
				if (changeByUser) {
					sendPlayerMessage(progress, dir);
				}
			}
		});
		// A from type of 2 swaps in the alternative thumb drawable.
		if (PlayerSessionManager.sharedInstance()
		                        .getUiConfig(playerId).getFromType() == 2) {
			seekBar.setThumb(activity.getResources().getDrawable(R.drawable.seekbar_thumb));
		}
		PrefsStore.isEnglishModeOn();
		if (AppUtil.isProtectModeOn()) {
			showPlaceholder();
		}

		// Outside TeldeVioActivity no layout method runs, and only the PiP label visibility is
		// set.
		if (activity instanceof TeldeVioActivity) {
			if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention()) {
				showCompactLayout();
			}
			else {
				showFullscreenLayout();
			}
		}
		else {
			updatePipLabelVisibility();
		}
	}

	/**
	 * {@inheritDoc} — shows the panel and triggers lock-screen auto-playback check.
	 */
	@Override
    protected void onShow() {
        // 锁屏后点击进入前台不自动播放做特殊处理
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            // A lock-screen session for this player skips the auto-resume. Otherwise
            // autoPlayOrPause(true) resumes only a pause it made itself.
            autoPlayOrPause(true);
        }
		// Event 4280 is only received between onShow and onHide or release.
		if (!registered) {
			EventBusUtils.register(this);
			registered = true;
		}
	}

	/**
	 * Unregisters the event bus listener, dismisses any open popups,
	 * removes all views from the container, and nulls activity/container references.
	 */
	public void release() {
		// Clears all three popups and the view tree, and drops the activity and container
		// references. Methods that use activity or container cannot run after this.
		if (registered) {
			EventBusUtils.unregister(this);
			registered = false;
		}

		if (settingsPopup != null) {
			settingsPopup.dismiss();
			settingsPopup = null;
		}
		if (definitionPopup != null) {
			definitionPopup.dismiss();
			definitionPopup = null;
		}
		if (speedPopup != null) {
			speedPopup.dismiss();
			speedPopup = null;
		}
		if (container != null) {
			container.removeAllViews();
		}
		this.activity = null;
		this.container = null;
	}

	/**
	 * {@inheritDoc} — hides the panel and triggers lock-screen auto-pause check.
	 */
	@Override
    protected void onHide() {
        // 锁屏后不自动暂停处理
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            // Outside a lock-screen session, hiding may pause playback and record it in
            // pendingAutoPause so that onShow can resume it.
            autoPlayOrPause(false);
        }
		if (registered) {
			EventBusUtils.unregister(this);
			registered = false;
		}
	}

	/**
	 * Sets the container visibility (always hidden while {@link #panelDisabled} is set)
	 * and sends Pingback statistics on every show/hide call.
	 *
	 * @param isShow true to show, false to hide
	 */
	@Override
	public void setContainerVisible(boolean isShow) {
		// panelDisabled wins over any show request, e.g. isShow true with panelDisabled true
		// becomes false. The block pingback is sent on every call, including hides and the calls
		// made by the definition popup.
		isShow = isShow && !panelDisabled;
		super.setContainerVisible(isShow);
		LogHolder.logDebug("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", isShow);
		PingbackHelper.sendBlock(getPingbackStatics(), blockName);
	}

	public void resetPanel() {
	}

	/** Passes the current rate to the definition popup, if it exists. */
	public void onRateChanged(FenleNex rate) {
		// definitionPopup is nulled when it is dismissed, so the rate only reaches a popup that is
		// still alive.
		if (definitionPopup != null) {
			definitionPopup.setCurrentRate(rate);
		}
	}

	/**
	 * Hides the volume button while a cast device is present and updates the PiP button visibility.
	 *
	 * @param isHalfLandscape {@code true} hides the PiP button
	 */
	public void updateFullscreenState(boolean isHalfLandscape) {
		// Without a cast device the method returns at once, so isHalfLandscape matters only while
		// a device is present.
		MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
		if (device == null) {
			return;
		}
		volumeButton.setVisibility(View.GONE);
		// For device types that are neither dongle nor DLNA, the hidden volume button is also
		// deselected.
		if (!MQimoService.isDongleType(device.type) && !MQimoService.isDlnaType(device.type)) {
			volumeButton.setSelected(false);
		}
		PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerId);
		boolean isPipControlHidden = isControlHidden(uiConfig.getFromType());
		if (isPipControlHidden) {
			pipText.setVisibility(View.GONE);
			return;
		}
		boolean fullscreen = !isHalfLandscape;
		// PiP is shown only when not half-landscape, English mode is off and continuous play is
		// allowed.
		pipText.setVisibility(fullscreen && !PrefsStore.isEnglishModeOn() && PlayerSessionManager.sharedInstance().isContinuousPlayAllowed() ? View.VISIBLE : View.GONE);
	}

	/** Event bus subscriber for auto-play/pause events posted on the main thread. */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<Boolean> builder) {
        // Only limit 4280 is handled, and its value goes straight to autoPlayOrPause on the main
        // thread. Other limits, including 4098 posted by togglePlayPause, are ignored.
        switch (builder.getLimit()) {
            case 4280:
                // 线程切到UIThread
                autoPlayOrPause(builder.getValue());
                break;

			default:
				break;
		}
	}

    /**
     * 锁屏后回到前台是否自动播放/暂停处理
     */
    public void autoPlayOrPause(Boolean value) {
        // The value is unboxed, so it must not be null. When this player owns media, a resume
        // request only clears the pending flag.
        if (value && LockScreenPlaybackCoordinator.isMediaOwner(playerId)) {
            pendingAutoPause = false;
            return;
        }
        // Nothing happens in PiP, in looping mode, when play mode 2 is 1, or when playback is
        // already in the requested state.
        if (PlayerLauncher.isPipEnabled() || PlayDataCenter.getInstance(playerId).isLooping() ||
                PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 ||
                value == playing) {
            return;
        }

		// 锁屏不自动播放处理：锁屏操作造成的暂停不做自动播放
		if (!value) {
			pendingAutoPause = true;
			togglePlayPause(false);
			return;
		}
		if (value && pendingAutoPause) {
			pendingAutoPause = false;
			togglePlayPause(false);
			return;
		}
	}

	/**
	 * Updates seek-bar progress and secondary progress.
	 *
	 * @param current  current playback position
	 * @param total    total duration
	 * @param buffer   secondary (buffer) offset
	 */
	public void updateProgress(long current, long total, long buffer) {
		// Both values are cast to int. Secondary progress is position plus buffer, e.g. 30000 +
		// 5000 gives 35000.
		duration = (int) total;
		seekBar.setMax(duration);
		seekBar.setProgress((int) current);
		seekBar.setSecondaryProgress((int) (current + buffer));
		updateTimeLabel((int) current, duration);
	}

	/** Refreshes the definition popup list if it exists. */
	public void refreshDefinitionPopup() {
		if (definitionPopup != null) {
			definitionPopup.reload();
		}
	}

	/**
	 * Updates the definition label.
	 * @param rate current rate
	 */
	public void updateRate(FenleNex rate) {
		// A null rate is ignored.
		if (rate == null) {
			return;
		}
		// Local playback always shows the fixed local label, whatever the rate.
		if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
			definitionText.setVisibility(View.VISIBLE);
			definitionText.setText(ResourceIdTable.local_playback_label);
			statusIcon.setVisibility(View.GONE);
			return;
		}
		// In looping mode the label is left as it is.
		if (PlayDataCenter.getInstance(playerId).isLooping()) {
			return;
		}
		// getIsZQYH is passed as the canDolby flag.
		updateDefinitionLabel(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
	}

	/**
	 * 播放暂停操作UI更新
	 *
	 * @param isPlaying 是否正在播放
	 * @param position  播放位置
	 */
	public void updateProgressState(boolean isPlaying, long position) {
		// Always hides the corner tag.
		updatePlaybackState(isPlaying, position, true);
	}

	/**
	 * 播放暂停操作UI更新
	 *
	 * @param isPlaying     是否正在播放
	 * @param position      播放位置
	 * @param shouldHideTag 是否需要隐藏角标
	 */
	public void updatePlaybackState(boolean isPlaying, long position, boolean shouldHideTag) {
		// In looping mode the button always shows the playing state, whatever isPlaying says.
		setPlayingState(PlayDataCenter.getInstance(playerId).isLooping() ?
				true : isPlaying);
		// Reuses the stored duration with a buffer of 0, so the secondary progress equals the
		// position.
		updateProgress((int) position, duration, 0);
		updateVolumeState();
		if (shouldHideTag) {
			hideCornerTag();
		}
	}

	/**
	 * 根据拿到的rate展示相应的rate label
	 * @param rate
	 */
	public void updateRateLabel(int rate) {
    	// Passes false for both flags, so only rate 2048 gets an icon, and it is the 4K icon.
    	updateDefinitionLabel(rate, false, false);
	}

	public void updateBadge(int badgeType, int badgeNum) {
		// Non-positive counts, types of 9999 or more, a missing view or a gone activity leave the
		// badge untouched. Visibility is never changed here.
		if (badgeNum <= 0 || badgeType >= 9999 || badgeText == null
				|| AppUtil.isActivityGone(activity)) {
			return;
		}
		// Example: type 1 with count 5 gives the alternative background and stores 2. Type 1 with
		// count 3 gives the normal background, selected, and stores 1. Any other type stores 0 and
		// deselects.
		if (badgeType == 1
				&& badgeNum != 3) {
			badgeText
					.setBackground(activity.getResources().getDrawable(R.drawable.badge_background_alt));
			this.badgeType = 2;
		}
		else if (badgeType == 1) {
			badgeText
					.setBackground(activity.getResources().getDrawable(R.drawable.badge_background));
			badgeText.setSelected(true);
			this.badgeType = 1;
		}
		else {
			this.badgeType = 0;
			badgeText
					.setBackground(activity.getResources().getDrawable(R.drawable.badge_background));
			badgeText.setSelected(false);
		}
	}

	public void hideCornerTag() {
		// The tag is hidden only in protect mode. Otherwise this call changes nothing.
		if (AppUtil.isProtectModeOn()) {
			badgeText.setVisibility(View.GONE);
		}
	}
}
