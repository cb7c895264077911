/*
 * Shows a popup for one player id that changes volume with a vertical SoundVerticalBar or, for
 * some devices, with increase and decrease buttons. When PlayDataCenter reports looping, input
 * goes to PlayerDlnaController; otherwise the bar sets the value through PlayerSettingsUtils.
 * Construction and every interaction restart a delayed message 17 on the player's PlayerUiHandler,
 * and bar changes also reschedule message 1. dismiss drops the activity and bar references, after
 * which applyProgressDrawable does nothing.
 */
package app.volume;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.resources6.DrawableResourceIds;
import app.globals.AppContext;
import app.merch.PlayDataCenter;
import com.velreren.video.child.R;
import app.player.util.PlayerSettingsUtils;
import app.util6.AppUtil;
import app.util6.ScreenUtils;

import com.velreren.video.cartoon.qimo.MQimoService;

import dlna.PlayerDlnaController;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.volume.SoundVerticalBar;

/**
 * 竖立的拖动音量条
 * 
 */
public class VolumePopup extends PopupWindow {

	/** 弹窗宽度 */
	public static int maxWidth;
	/** 弹窗高度，取屏幕高度的六成 */
	public static int maxHeight;
	private SoundVerticalBar volumeBar;
	private ImageView increaseButton,decreaseButton;
	private Activity activity;
	private int playerId;

	static {
		// These are computed once at class load and shared by all popups; for example, a
		// 1920-pixel screen height gives maxHeight 1920 * 6 / 10 = 1152.
		maxWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.popupWidthDimenId);
		maxHeight = ScreenUtils.getInstance().getScreenHeight() * 6 / 10;
	}

	/**
	 * playerId and activity must be assigned before initView, because initView and initVolumeBar
	 * read both.
	 */
	public VolumePopup(Activity activity, int playerId) {
		this.activity = activity;
		this.playerId = playerId;
		initView();
	}

	/**
	 * These are attached only in button mode. Each click steps the volume via onVolumeKeyChange
	 * (true raises it, false lowers it) and restarts the hide timer.
	 */
	private void bindButtonListeners(){
		increaseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlayerDlnaController.getInstance(getPlayerId(VolumePopup.this)).onVolumeKeyChange(true);
				restartHideTimer(VolumePopup.this);
			}
		});
		decreaseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlayerDlnaController.getInstance(getPlayerId(VolumePopup.this)).onVolumeKeyChange(false);
				restartHideTimer(VolumePopup.this);
			}
		});
	}
	
	/**
	 * In looping mode the bar has max 100, starts at PlayDataCenter.getTimeout and feeds
	 * setDlnaMode. Otherwise it spans PlayerSettingsUtils.getMaxVolume and starts at the current
	 * volume. Both listeners restart message 17 and replace any pending message 1 with one due in
	 * 5000 ms; only the second also calls dismissPanel.
	 */
	private void initVolumeBar(){
		if(PlayDataCenter.getInstance(playerId).isLooping()){
			volumeBar.setMax(100);
			volumeBar.applyVolume(PlayDataCenter.getInstance(playerId).getTimeout());
			volumeBar.setVolumeListener(new VolumeListener() {
				@Override
				public void onVolumeChanged(int currentValue) {
					PlayerDlnaController.getInstance(getPlayerId(VolumePopup.this)).setDlnaMode(currentValue);
					restartHideTimer(VolumePopup.this);
					PlayerUiHandler.getInstance(getPlayerId(VolumePopup.this)).removeMessages(1);
					PlayerUiHandler.getInstance(getPlayerId(VolumePopup.this)).sendDelayedMessage(1, 5000L);
				}
			});
		}else{
			volumeBar.setMax(PlayerSettingsUtils.getMaxVolume(this.activity));
			volumeBar.applyVolume(PlayerSettingsUtils.getCurrentVolume());
			volumeBar.setVolumeListener(new VolumeListener() {
				@Override
				public void onVolumeChanged(int currentValue) {
					PlayerSettingsUtils.setVolume(currentValue);
					restartHideTimer(VolumePopup.this);
					PlayerUiHandler.getInstance(getPlayerId(VolumePopup.this)).removeMessages(1);
					PlayerUiHandler.getInstance(getPlayerId(VolumePopup.this)).sendDelayedMessage(1, 5000L);
					PlayerUiHandler.getInstance(getPlayerId(VolumePopup.this)).dismissPanel();
				}
			});
		}
	}
	
	/**
	 * These static accessors let the anonymous listeners reach this popup's state through
	 * VolumePopup.this.
	 */
	private static int getPlayerId(VolumePopup popup) {
		return popup.playerId;
	}

	private static void restartHideTimer(VolumePopup popup) {
		popup.scheduleHideMessage();
	}

	/**
	 * Removing message 17 before posting keeps one pending at a time, so each call pushes it to
	 * 2000 ms after the latest interaction.
	 */
	private void scheduleHideMessage() {
		PlayerUiHandler.getInstance(playerId).removeMessages(17);
		PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(17, 2000);
	}

	/**
	 * Does nothing when the bar or activity is null, which is the case after dismiss.
	 */
	public void applyProgressDrawable() {
		if (volumeBar != null && activity != null) {
			(volumeBar).setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressDrawableId));
		}
	}

	/**
	 * The hide timer starts here, before the popup is shown. The bar is set up in both modes, then
	 * replaced by the buttons only when looping and the current device is known and is neither
	 * dongle nor DLNA type.
	 */
	public void initView() {
		View contentView = View.inflate(AppContext.getContext(), R.layout.volume_popup_layout, null);
		setContentView(contentView);
		setWidth(maxWidth);
		setHeight(maxHeight);
		setFocusable(true);
		setOutsideTouchable(false);
		setBackgroundDrawable(new BitmapDrawable());
		
		volumeBar = (SoundVerticalBar) contentView.findViewById(R.id.volumeBarId);
		increaseButton = (ImageView) contentView.findViewById(R.id.increaseButtonId);
		decreaseButton  = (ImageView) contentView.findViewById(R.id.decreaseButtonId);
		

		scheduleHideMessage();
		
		increaseButton.setVisibility(View.GONE);
		decreaseButton.setVisibility(View.GONE);
		volumeBar.setVisibility(View.VISIBLE);
		
		initVolumeBar();
		
		MQimoService.DeviceDesc curDevice=PlayerDlnaController.getInstance(playerId).getCurrentDevice();
		if(PlayDataCenter.getInstance(playerId).isLooping()&&curDevice!=null&&(!MQimoService.isDongleType(curDevice.type))&&(!MQimoService.isDlnaType(curDevice.type))){
			increaseButton.setVisibility(View.VISIBLE);
			decreaseButton.setVisibility(View.VISIBLE);
			volumeBar.setVisibility(View.GONE);
			bindButtonListeners();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// This releases the popup's hold on the activity and the bar once it closes.
		this.activity = null;
		this.volumeBar = null;
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Showing is skipped when AppUtil.isActivityGone reports the stored activity as gone.
		if (AppUtil.isActivityGone(this.activity)) {
			return;
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}
}
