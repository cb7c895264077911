/*
 * Runs the bottom control bar of a player: a seek bar, a time label, a lock button and a
 * definition (rate) button. User gestures become messages on the per-player PlayerUiHandler. The
 * player pushes state back through updateProgress, onPlayerProgress, updateRate and
 * updateLockIcon. Many branches ask PlayDataCenter whether the player isLooping, and if so use the
 * DLNA controller and DlnaUtils labels in place of local playback. Lock state is shared by
 * isLocked and pendingShow, which onScreenLockChanged and toggleLock both read and write. The
 * panel registers with EventBusUtils in onShow and unregisters in onHide, so bus events reach
 * handleEventMessageInMain only between those calls.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.player.dialog.RatePopWindow;
import app.player.util.PlayerSettingsUtils;
import app.log5.ListUtils;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util9.SeekBarUtils;
import app.webbridge.WebBridge;
import dlna.DlnaUtils;
import dlna.PlayerDlnaController;
import app.globals.AppContext;
import logging.Logger;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.player.PlayerLauncher;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

/**
 * @Package org.teldetix.video.cartoon.ui
 * @brief 底部控制条
 */
public class PlayerControlPanel extends PanelMsgUIBase  {
	SeekBar mSeekBar;
	TextView mDuration;
	ImageView mLock;
	TextView mRate;
	RelativeLayout mControllerBar;
	/**
	 * When true, setContainerVisible keeps the bar hidden even when asked to show it.
	 */
	public boolean hiddenByUser = false;
	
	/**
	 * Last value stored by updateLockIcon; toggleLock reads it as the state before the toggle, and
	 * onScreenLockChanged compares requests against it.
	 */
	private boolean isLocked;

	/**
	 * Total length from the last updateProgress; it is the seek bar maximum and the right-hand
	 * time when not looping.
	 */
	private int duration;
	private RatePopWindow popupWindow;

	/**
	 * Passed to every pingback; it starts empty and this class never reassigns it.
	 */
	private String videoId = "";
	/**
	 * Marks that onScreenLockChanged(false) toggled the lock, so the next
	 * onScreenLockChanged(true) toggles it back once.
	 */
	private boolean pendingShow;

	protected PlayerControlPanel(Activity activity, int mPlayerId, ViewGroup container) {
		super(activity, mPlayerId, container);
	}

	@Override
	protected void initViews(ViewGroup container) {
			// With a non-null root, View.inflate attaches the layout and returns the container
			// itself, so findViews searches the whole container.
			View bottomView = View.inflate(activity,
					DeviceUtils2.isLargeScreen() ? R.layout.player_bottom_large
							: R.layout.player_bottom, container);
			findViews(bottomView);
			SeekBarUtils.setThumbOffset(mSeekBar,
					AppContext.getContext().getResources()
							.getDimensionPixelOffset(R.dimen.control_height_large));
			// On down and up, the parent is asked not to intercept. Every event is then fed to the
			// seek bar's own onTouchEvent by hand, and true is returned so the event counts as
			// consumed here.
			mSeekBar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					switch (arg1.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						arg0.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						break;
					}
					case MotionEvent.ACTION_UP: {
						arg0.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					}
					default:
						break;
					}
					arg0.onTouchEvent(arg1);
					return true;
				}
			});
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// On release it sends a pingback, then message 20 with the final progress in
					// arg1, then empty message 49, in that order.
					PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), videoId, ""));
					Message m = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
					m.arg1 = seekBar.getProgress();
					m.sendToTarget();
					PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49);
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					// Keeps the starting progress for the direction test in onProgressChanged,
					// sends message 19 and drops any pending message 1.
					lastProgress = arg0.getProgress();
					PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
					PlayerUiHandler.getInstance(playerId).removeMessages(1);
				}

				@Override
				public void onProgressChanged(SeekBar arg0, int progress,
						boolean arg2) {
					// While looping, the right-hand time comes from getPlaySpeed; otherwise it
					// comes from duration.
					int d = (PlayDataCenter.getInstance(playerId).isLooping()) ? PlayDataCenter
							.getInstance(playerId).getPlaySpeed() : duration;
					setTimeText(progress, d);
					// Direction compares against the progress at touch start, not the previous
					// callback: starting at 100, both 80 and 100 give -1 and 120 gives 1.
					int dir = (lastProgress < progress) ? 1 : -1; 
					// Only user drags send scrub messages, so setProgress calls from
					// updateProgress do not echo back to the handler.
					if (arg2) {
						sendProgressMessage(progress, dir);
					}
				}
			});
	}
	private int lastProgress = 0;
	/**
	 * Builds message 69 with the scrub position in arg1 and the direction (1 or -1) in arg2.
	 */
	private void sendProgressMessage(int scrubTime, int dir) {
		Message m = new Message();
		m.arg1 = scrubTime;
		m.arg2 = dir;
		m.what = 69;
		PlayerUiHandler.getInstance(playerId).sendMessage(m);
	}
	private int resolution = 0;

	/**
	 * Rate 2048 wins over is1080p and shows an image at control height, rate_2048_zqyh when isZQYH
	 * is set. Any other rate with is1080p shows rate_1080p. All remaining rates show a
	 * wrap-content text label, with background 0 clearing any earlier image.
	 */
	private void updateRateButton(int rate, boolean isZQYH, boolean is1080p) {
		if (rate == 2048) {
			mRate.setText("");
			ViewGroup.LayoutParams params = mRate.getLayoutParams();
			params.height = activity.getResources().getDimensionPixelSize(
					DeviceUtils2.isLargeScreen() ? R.dimen.control_height_large
							: R.dimen.control_height);
			mRate.setLayoutParams(params);
			mRate.setBackgroundResource(isZQYH ? R.drawable.rate_2048_zqyh
					: R.drawable.rate_2048);
		} else {
			if (is1080p) {
				mRate.setText("");
				ViewGroup.LayoutParams params = mRate.getLayoutParams();
				params.height = activity.getResources().getDimensionPixelSize(
						DeviceUtils2.isLargeScreen() ? R.dimen.control_height_large
								: R.dimen.control_height);
				mRate.setLayoutParams(params);
				mRate.setBackgroundResource(R.drawable.rate_1080p);
			} else {
				ViewGroup.LayoutParams params = mRate.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mRate.setLayoutParams(params);
				// Looping labels come from DlnaUtils.getRateLabel; otherwise from the string
				// resource that PlayerSettingsUtils maps the rate to.
				mRate.setText(PlayDataCenter.getInstance(playerId).isLooping() ? DlnaUtils
						.getRateLabel(rate) : AppContext.getContext().getResources()
						.getString(PlayerSettingsUtils.getRateIconResId(rate)));
				mRate.setBackgroundResource(0);
			}
		}
	}

	private void setTimeText(int durationSeek, int duration) {
		// Produces position/total from TextHelper.formatDuration, e.g. setTimeText(30000, 600000)
		// joins the two formatted values with a slash.
		String time = TextHelper.formatDuration(durationSeek) + "/"
				+ TextHelper.formatDuration(duration);
		if (mDuration != null) {
			mDuration.setText(time);
		}
	}

	private void findViews(View view) {
		mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		mDuration = (TextView) view.findViewById(R.id.duration_text);
		mLock = (ImageView) view.findViewById(R.id.lock_button);
		mRate = (TextView) view.findViewById(R.id.rate_button);
		mControllerBar = (RelativeLayout) view
				.findViewById(R.id.controller_bar);
		// Both buttons route to the single onClick, which dispatches on the view id.
		mLock.setOnClickListener(v -> PlayerControlPanel.this.onClick(v));
		mRate.setOnClickListener(v -> PlayerControlPanel.this.onClick(v));

	}

	@Override
	protected void onShow() {
		// Unless the lock-screen coordinator holds a lock for this player, showing counts as
		// onScreenLockChanged(true) and hiding counts as onScreenLockChanged(false).
		if (!LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
			onScreenLockChanged(true);
		}
		EventBusUtils.register(this);
	}
	
	@Override
	protected void onHide() {
		if (!LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
			onScreenLockChanged(false);
		}
		EventBusUtils.unregister(this);
	}
	
	@Override
	protected void setContainerVisible(boolean visible) {
		// The pingback is sent on every call, whether the bar ends up shown or hidden.
		boolean showControl = visible && !hiddenByUser;
		super.setContainerVisible(showControl);
		Logger.info("CARTOON_PLAYER", "EduPlayerPanelAreaUIMgr", "showOrHidden ishow:", showControl);
		PingbackHelper.sendBlock(getPingbackStatics(), videoId);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEventMessageInMain(ParamBuilder<Boolean> message) {
		// Only limit 4280 is handled, and its Boolean value is the lock flag; other limits fall
		// through untouched.
		switch(message.getLimit()) {
		case 4280:
			onScreenLockChanged(message.getValue());
			break;
		}
	}

	public void onScreenLockChanged(Boolean isLock) {
		// A lock request while the coordinator already holds a lock only clears pendingShow.
		if(isLock && LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
			pendingShow = false;
			return;
		}
		
		if(!PlayerLauncher.isPipEnabled() && !PlayDataCenter.getInstance(playerId).isLooping()) {
			int mode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
			// Trace: isLocked true and a call with false sets pendingShow and toggles, so isLocked
			// becomes false. A later call with true differs from isLocked and finds pendingShow
			// set, so it toggles back to true. Play mode 1 is skipped.
			if(mode != 1 && isLock != isLocked) {
				if(!isLock) {
					pendingShow = true;
					toggleLock(false);
				} else {
					if(pendingShow) {
						pendingShow = false;
						toggleLock(false);
					}
				}
			}
		}
	}
	
	public void updateProgress(long time, long duration, long buffer) {
		this.duration = (int) duration;
		// Max is set before progress so the new position is not clamped to an old maximum.
		mSeekBar.setMax(this.duration);
		mSeekBar.setProgress((int) time);
		// Secondary progress is buffer plus time: time 30000 and buffer 5000 shade up to 35000.
		mSeekBar.setSecondaryProgress((int) (buffer + time));
		setTimeText((int) time, this.duration);
	}
	
	public void updateRate(FenleNex rate) {
		if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
			mRate.setText(R.string.rate_fixed_text);
			mRate.setBackground(null);
			return;
		}
		if (PlayDataCenter.getInstance(playerId).isLooping()) {
			int resolution = PlayDataCenter.getInstance(playerId).getQimo().getResolution();
			String  rateLabel = TextHelper.isNullString(DlnaUtils
					.getRateLabel(resolution)) ? AppContext.getContext().getResources()
					.getString(R.string.rate_default_text) : DlnaUtils.getRateLabel(resolution);
			mRate.setText(rateLabel);
			mRate.setBackgroundResource(0);
		} else {
			updateRateButton(rate.getRate(), rate.getIsZQYH(),
					rate.is1080P());
		}
	}

	public void onPlayerProgress(boolean isLock, long position) {
		// While looping the icon is drawn as locked whatever isLock says. The stored duration is
		// reused, and buffer 0 makes secondary progress equal to the position.
		updateLockIcon(PlayDataCenter
				.getInstance(playerId).isLooping() ? 
						true : isLock);
		updateProgress((int) position, duration, 0);
	}
	
	/**
	 * Returns before storing isLocked if the views are not bound yet; the selected state is the
	 * inverse of the lock flag.
	 */
	public void updateLockIcon(boolean isLock) {
		if (mLock == null)
			return;
		isLocked = isLock;
		mLock.setSelected(!isLock);
	}
	
	public void dismissPopup() {
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void onClick(View view) {
		int id = view.getId();
		if(R.id.lock_button == id) {
			toggleLock(true);
		} else if (R.id.rate_button == id) {
			// The rate button does nothing during local playback, or when looping with an empty
			// episode list.
			if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
				return;
			}
			List<PlayDataCenter.PlaylistItem> list = PlayDataCenter.getInstance(playerId).getEpisodes();
			if(PlayDataCenter.getInstance(playerId).isLooping() && ListUtils.isEmpty(list)) {
				return;
			}
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), videoId, "definition"));
			// A selected button means the popup is open or was just dismissed, so a tap then is
			// ignored.
			if (view.isSelected() == false) {
				showDefinitionPopup();
			} 
		}
	}
	
	/**
	 * Looping: the target is true only when the current state is 1, and it goes to
	 * setControlEnabled. Otherwise pausePlayback gets the pre-toggle lock, wrapped in the focus
	 * guard when needFocusGuard is set. The posture preference also posts event 4098 with the
	 * inverse. Either way the icon ends at !targetLock, so a local toggle flips isLocked.
	 */
	private void toggleLock(boolean needFocusGuard) {
		boolean channelMode = PlayDataCenter.getInstance(playerId).isLooping();
		boolean targetLock = false;
		if (channelMode) {
			if (PlayDataCenter.getInstance(playerId).getCurrentState() == 1) {
				targetLock = true;
			}
			PlayerDlnaController.getInstance(playerId).setControlEnabled(targetLock);
		} else {
			// A copy is taken because the lambda needs an effectively final value, and isLocked
			// changes later in this method.
			boolean prevLock = isLocked;
			if (needFocusGuard) {
				LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> PlayerUiHandler.getInstance(playerId)
						.pausePlayback(prevLock, 5, true));
			} else {
				PlayerUiHandler.getInstance(playerId)
						.pausePlayback(prevLock, 5, true);
			}

			if(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
				EventBusUtils.post(new ParamBuilder<>().setLimit(4098).setValue(!prevLock));
			}
			targetLock = prevLock;
		}

		// Only lock-button toggles (needFocusGuard true) evaluate script through WebBridge.
		if (needFocusGuard) {
			String js = targetLock ? "" : "";
			WebBridge.evaluateJs(js);
		}

		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), videoId, isLocked? "" : ""));
		updateLockIcon(!targetLock);
	}

	public void showDefinitionButton(boolean visible) {
		// The rate button is made visible only while the DLNA controller has a current device;
		// with none, nothing changes.
		MQimoService.DeviceDesc currentDevice = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
		if(currentDevice==null){
			return;
		}
		mRate.setVisibility(View.VISIBLE);
	}

	private void showDefinitionPopup() {
		// The popup is built lazily; its dismiss callback clears the reference, so the next open
		// builds a fresh one.
		if(popupWindow == null) {
			popupWindow = new RatePopWindow(activity, getPingbackStatics(), true, playerId);
			popupWindow.setListener(new RatePopWindow.RateListener() {

				@Override
				public void onRateSelected(int rate, boolean isZQYH, boolean is1080p) {
					updateRateButton(rate, isZQYH, is1080p);
				}

				@Override
				public void onDismiss() {
					// The 200 ms delay keeps the button selected briefly after dismissal, and
					// onClick ignores taps during that window.
					mRate.postDelayed(new Runnable() {

						@Override
						public void run() {
							mRate.setSelected(false);
						}
					}, 200L);
					popupWindow = null;
				}
			});
		}
		popupWindow.showAsDropDown(mControllerBar);
		mRate.setSelected(true);
	}
	
	public void onKeyEvent(KeyEvent event) {
		// Volume up and down move the level by one step and mute sets it to 0; the pingbacks below
		// are sent for every key, including unhandled ones.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() + 1, true);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() - 1, true);
			break;
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			PlayerSettingsUtils.setVolumeWithUi(0, true);
			break;
		default:
			break;
		}
		PingbackReporter.sendEvent(0, null, null, null, "");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), videoId, ""));
	}
	
}
