/*
 * Runs the player's settings panel: it inflates a phone or tablet layout, builds a grid of option
 * buttons, and turns taps into player, login, download, share, cast, timer and brightness actions.
 * All player state is read from shared managers keyed by the inherited style value, and results go
 * back to the host through the inherited listener's onPanelClose and onPanelAction calls. The
 * constructor calls initController, which calls initViews before initData, because initData and
 * layoutOptions use the fields that initViews fills. Some state crosses methods:
 * updateDownloadState stores downloadStatus for onDownloadClick, and a registered login listener
 * reads forbidAfterLogin and pendingRate when login succeeds. release undoes the login and
 * lifecycle registrations made at construction.
 */
package app.talvadex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import app.player.dialog.LoginChecker;
import app.player.dialog.PanelView;
import app.player.dialog.RightPopupWindow;
import app.player.dialog.PingbackDialog;
import app.player.dialog.SpeedSelectPopup;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.passport.LoginModuleCallback;

import dlna.PlayerDlnaController;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import java.util.List;

import app.mode.PrefsStore;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.util6.ParamBuilder;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.DateUtils2;
import app.util6.EventBusUtils;

import app.resources7.ResourceIds;
import app.resources7.ResourceIdTable;

import app.dialog7.VipPurchaseDialog;
import app.dialog7.ReportDialog;
import app.dialog7.CopyTextDialog;
import app.dialog7.PlayerEyeDialog;

import app.account2.LockListener;
import app.account2.LoginGate;

import app.shortcut.ShortcutHelper;

import app.download2.DownloadModuleHelper;

import app.log5.ListUtils;

import app.share2.ShareHelper;

import app.util9.LayoutSizeUtil;

import app.player.lock.LockTimerManager;

import app.timer.OnTimerSettingListener;
import app.timer.TimerSettingDialog;

import forbidden.ForbiddenAlbumChecker;

import com.velreren.video.child.baseline.CartoonFavorUtils;

import app.globals.AppContext;

import logging.Logger2;

/**
 * Also listens to activity lifecycle callbacks so the timer label can be refreshed when the host
 * activity comes back to the front.
 */
public class SettingViewMgr extends PanelView implements Application.ActivityLifecycleCallbacks {
	/**
	 * Option views found in initViews; layoutOptions moves a subset of them into optionGrid, so
	 * views left out of the grid get no place there even though click listeners are attached.
	 */
	TextView collectView;
	TextView downloadView;
	TextView loopView;
	FontTextView soundView;
	TextView timerText;
	SeekBar brightnessBar;
	TextView reportView;
	RelativeLayout brightnessLayout;
	TextView timingView;
	TextView forbidView;
	GridLayout optionGrid;
	TextView eyeView;
	TextView shareView;
	TextView castView;
	TextView danmuView;
	LinearLayout timingLayout;
	LinearLayout speedLayout;
	TextView speedText;
	FrescoImageView backView;

	/**
	 * Created on first use in showSpeedPopup and kept afterwards, so its starting speed is the one
	 * read at that first call.
	 */
	private SpeedSelectPopup speedPopup;

	/**
	 * Share popup, created on first use in showSharePopup and reused after that.
	 */
	private TimerLimitPopup sharePopup;

	/**
	 * Most recent player toast; kept in a field so that release can dismiss it if it is still
	 * showing.
	 */
	private PlayerToastDialog toastDialog;

	//登录成功后是否执行屏蔽
	private boolean forbidAfterLogin = false;

	/**
	 * Set only when the constructor gets an Activity context; cleared in onActivityDestroyed so
	 * the lifecycle callbacks are not unregistered twice.
	 */
	private Activity hostActivity;

	//登录成功后待切换的码率
	private FenleNex pendingRate;

	/**
	 * Registered in initController under the key hashCode() + "", and removed in release under the
	 * same key, so the two keys must stay identical.
	 */
	private LoginListener loginListener = new LoginListener() {
		@Override
		public void logout() {
		}

		@Override
		public void login() {
			// A login started from showForbidLoginDialog takes priority: the album is blocked and
			// the flag is cleared, so a later unrelated login does not block it again.
			if (forbidAfterLogin) {
				forbidAlbum();
				forbidAfterLogin = false;
			} else {
				// Otherwise a stored FenleNex value is applied through PlayerUiHandler, the panel
				// is closed with -1, and the value is cleared so it is applied only once.
				if (pendingRate != null) {
					PlayerUiHandler.getInstance(style).setFenleNex(pendingRate);
					listener.onPanelClose(-1);
					pendingRate = null;
				}
			}

		}

		@Override
		public void onLoginUserInfoChanged() {
		}
	};

	/**
	 * Kept while shown so that a second tap on timing does not stack a second dialog; it is set to
	 * null again when the dialog reports a change.
	 */
	private TimerSettingDialog timerDialog;

	/**
	 * Lifecycle callbacks are registered only for Activity contexts. Several later methods still
	 * cast context to Activity for windows, popups and back handling.
	 */
	public SettingViewMgr(Context activity, RightPopupWindow.PanelCallback cb, int dismissTime) {
		super(activity, cb, dismissTime);
		if (activity instanceof Activity) {
			hostActivity = (Activity) activity;
			registerLifecycle();
		}
		initController();

	}

	/**
	 * Handles events posted to the panel; only event 4 does real work, running the same collect
	 * flow as a tap on the collect button. Other IDs fall through.
	 */
	@Override
	public void handleEvent(int eventID, Object... objects) {
		switch (eventID) {
			case 1:
				if (objects.length > 0) {
					//没有用
					final Object eid = objects[0];
				}
				break;
			case 4:
				onCollectClick();
				break;
		}
	}

	/**
	 * Undoes what the constructor set up: dismisses a showing toast, drops the lifecycle
	 * registration (a no-op once hostActivity is null) and unregisters the login listener.
	 */
	@Override
	public void release() {
		if (toastDialog != null && toastDialog.isShowing()) {
			toastDialog.dismiss();
			toastDialog = null;
		}
		unregisterLifecycle();
		LoginListenerRegistry.getInstance().unregister(hashCode() + "");
	}

	/**
	 * Binds every option view and routes all of their taps to onViewClick through one shared
	 * listener.
	 */
	private void initViews(View view) {
		collectView = view.findViewById(R.id.collect);
		downloadView = view.findViewById(R.id.download);
		loopView = view.findViewById(R.id.loop);
		soundView = view.findViewById(R.id.sound);
		timerText = view.findViewById(R.id.timer_text);
		brightnessBar = view.findViewById(R.id.brightness_bar);
		reportView = view.findViewById(R.id.report);
		brightnessLayout = view.findViewById(R.id.brightness_layout);
		timingView = view.findViewById(R.id.timing);
		forbidView = view.findViewById(R.id.forbid);
		optionGrid = view.findViewById(R.id.option_grid);
		eyeView = view.findViewById(R.id.eye);
		shareView = view.findViewById(R.id.share);
		castView = view.findViewById(R.id.cast);
		danmuView = view.findViewById(R.id.danmu);
		timingLayout = view.findViewById(R.id.timing_layout);
		speedLayout = view.findViewById(R.id.speed_layout);
		speedText = view.findViewById(R.id.speed_text);
		//播放title栏的返回键
		backView = view.findViewById(R.id.back);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewClick(v);
			}

		};
		// Only the collect button is wrapped by ClickThrottle.throttleClick; the other buttons get
		// the plain listener.
		collectView.setOnClickListener(ClickThrottle.throttleClick(clickListener));
		downloadView.setOnClickListener(clickListener);
		timingView.setOnClickListener(clickListener);
		loopView.setOnClickListener(clickListener);
		soundView.setOnClickListener(clickListener);
		reportView.setOnClickListener(clickListener);
		shareView.setOnClickListener(clickListener);
		// The close button has no field of its own; onViewClick recognises it by R.id.close.
		view.findViewById(R.id.close).setOnClickListener(clickListener);
		forbidView.setOnClickListener(clickListener);
		eyeView.setOnClickListener(clickListener);
		castView.setOnClickListener(clickListener);
		danmuView.setOnClickListener(clickListener);
		speedLayout.setOnClickListener(clickListener);
	}

	/**
	 * Picks the tablet or phone layout from DeviceUtils2.isTablet and assigns it to the inherited
	 * view, which initViews then reads. Moving initViews after initData would cause null fields.
	 */
	protected void initController() {
		if (DeviceUtils2.isTablet()) {
			view = View.inflate(context, R.layout.player_setting_tablet, null);
		} else {
			view = View.inflate(context, R.layout.player_setting, null);
		}

		initViews(view);
		ImageView closeBtn = view.findViewById(R.id.close);
		LayoutSizeUtil.applyCoverStyle(closeBtn);
		// The seek listener is attached before initData, so the progress that checkBrightState
		// sets fires onProgressChanged whenever it differs from the bar's current value, and that
		// writes the window brightness back.
		brightnessBar.setOnSeekBarChangeListener(brightnessListener);
		initData();
		// Registering last means a login callback cannot run against unbound views.
		LoginListenerRegistry.getInstance().register(hashCode() + "", loginListener);

	}

	/**
	 * Moves the brightness bar to the current brightness. A window value below 0 means the window
	 * does not override brightness, so the system setting (0 to 255) is read and scaled to 0 to 1.
	 */
	private void checkBrightState() {
		float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
		if (brightness < 0) {
			try {
				// Example: a system value of 128 gives 128 / 255 ≈ 0.502, which becomes progress
				// 50.
				int sysbri = Settings.System.getInt(AppContext.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
				// If reading the setting throws, brightness keeps its negative window value; any
				// negative value passes the low threshold below and ends at 0.
				brightness = sysbri / 255.0f;
			} catch (Exception e) {
				Logger2.warn("SettingViewMgrNew", "checkBrightState: failed to read screen brightness, exception=", e.getClass().getSimpleName());
			}
		}
		//亮度过低时按0处理
		if (brightness * 255 <= 16) {
			// Example: 0.06 × 255 = 15.3, which is at or below 16, so the bar shows 0 rather than
			// 6.
			brightness = 0;
		}
		Logger2.debug("CARTOON_PLAYER", "SettingViewMgrNew", "checkBrightState:", brightness);
		// The 0 to 1 value is mapped to 0 to 100 and truncated, so 0.999 gives 99.
		brightnessBar.setProgress((int) (brightness * 100));
	}

	/**
	 * Asks for confirmation before blocking the album; only the positive button calls forbidAlbum,
	 * and cancel just closes the dialog.
	 */
	private void showForbidDialog(View v) {
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_forbidden_play"));
		new CartoonCommonDialog.Builder(v.getContext())
				.setStatics(PingbackHelper.cloneWithPage(getStatics(), "dhw_forbidden_pop"))
				.setMessage(v.getContext().getString(R.string.forbid_play_tip))
				.setPositiveButton(v.getContext().getString(R.string.forbid_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						forbidAlbum();
					}
				})
				.setNegativeButton(v.getContext().getString(R.string.forbid_cancel), null).build().setHideNavigation(true).show();
	}

	/**
	 * Mirrors the stored single-loop flag on the loop button; the null check allows calls before
	 * views exist.
	 */
	private void updateLoopState() {
		if (loopView != null) {
			loopView.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(style));
		}
	}

	/**
	 * Reads the collect result from PlayerUiHandler and maps it to a toast: status 3 returns with
	 * no toast and no UI change, 1 means removed, 2 means added, and any other value means
	 * failure.
	 */
	private void doCollect() {
		PingbackReporter.sendEvent(0, null, null, null, "dhw_Pla_Collect");
		// The pingback seat and action come from the button state before it is updated, so a
		// selected button reports a cancel.
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", collectView.isSelected() ? "dhw_Pla_nocollect"
				: "dhw_Pla_Collect").setAction(collectView.isSelected() ? "cancel" : "collect"));
		int collectState = PlayerUiHandler.getInstance(style).getPlayerStatus(PlayerSessionManager.sharedInstance().getPlayerInfo(style));
		if (collectState == 3) {
			return;
		}
		PlayerToastDialog.dialogMsg msg = PlayerToastDialog.dialogMsg.favor_fail;
		if (collectState == 1) {
			msg = PlayerToastDialog.dialogMsg.favor_cancel;
		} else if (collectState == 2) {
			msg = PlayerToastDialog.dialogMsg.favor_success;
		}
		// The button ends up selected only for status 2; status 1 or a failure leaves it
		// unselected.
		collectView.setSelected(collectState == 2);
		toastDialog = new PlayerToastDialog(context, msg);
		toastDialog.show();
	}

	/**
	 * Asks the host to close the panel with code 2, then selects the sound button when the play
	 * mode read from the session is 0.
	 */
	private void toggleSound() {
		if (listener != null) {
			listener.onPanelClose(2);
		}
		int media = PlayerSessionManager.sharedInstance().getPlayMode2(style);
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_Pla_SoundOn"));
		soundView.setSelected(media == 0);
	}

	/**
	 * Flips single-episode looping. While PlayDataCenter.isLooping is true, the change goes to the
	 * current cast device; otherwise it is applied locally at once.
	 */
	private void toggleLoop() {
		final boolean isSelectMain = PlayerSessionManager.sharedInstance().isSingleLoop2(style);
		final boolean willSetSelectMain = !isSelectMain;
		PingbackSender.sendClick("dhw_player", "", isSelectMain ? "dhw_p_nocyc"
				: "dhw_p_cyc");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", isSelectMain ? "dhw_p_nocyc" : "dhw_p_cyc"));
		if (PlayDataCenter.getInstance(style).isLooping()) {
			MQimoService.DeviceDesc dongleDev = PlayerDlnaController.getInstance(style).getCurrentDevice();
			// Only a device of dongle type takes the change. With no device or another type,
			// nothing is changed and no toast is shown.
			if (dongleDev != null && MQimoService.isDongleType(dongleDev.type)) {
				// The stored flag is set before the device answers and is reset to isSelectMain in
				// the callback if the update fails; the button changes only on success.
				PlayerSessionManager.sharedInstance().setSingleLoop(style, willSetSelectMain);
				PlayerDlnaController.getInstance(style).updateQimoVideo(PlayDataCenter.getInstance(style).getQimo(), new MQimoService.ResultCallback() {
					@Override
					public void onResult(boolean isSuccess, Object... result) {
						if (isSuccess) {
							loopView.setSelected(willSetSelectMain);
							new PlayerToastDialog(context, willSetSelectMain ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel).show();
						} else {
							ToastUtils.showToast(willSetSelectMain ? "设置单集循环失败！" : "取消单集循环失败！");
							PlayerSessionManager.sharedInstance().setSingleLoop(SettingViewMgr.this.style, isSelectMain);
						}
					}
				});
			}
			// Returns in every case while looping, so the local branch below never runs then.
			return;
		}
		// The stored flag is written only when loopView exists, while the toast below is shown
		// either way.
		if (null != loopView) {
			loopView.setSelected(willSetSelectMain);
			PlayerSessionManager.sharedInstance().setSingleLoop(style, willSetSelectMain);
		}
		new PlayerToastDialog(context, !isSelectMain ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel).show();
	}

	/**
	 * Handles a download tap using the downloadStatus that updateDownloadState last computed; it
	 * does not recompute it here.
	 */
	private void onDownloadClick() {
		PingbackReporter.sendEvent(0, null, null, null, "dhw_Pla_Download");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_Pla_Download"));
		if (NetworkUtils2.isOffline()) {
			LoginChecker.showNetworkDialog(context, getStatics(), false);
			return;
		}

		// For a non-default album type (comic_album_type other than 0), every status except
		// NO_COPYRIGHT_STATE goes to the host as action 1003 with 2. Because isDefaultAlbumType
		// starts false and changes only when a card is read, a missing card also leads here.
		if (!isDefaultAlbumType && downloadStatus != DownloadStatus.NO_COPYRIGHT_STATE) {
			listener.onPanelAction(1003, 2);
			return;
		}
		// 处理下载
		switch (downloadStatus) {
			case DOWNLOADDED_STATE:
				ToastUtils.showShortToast("已在下载队列！");
				break;
			case NOMAL_STATE:
				listener.onPanelAction(1003, 1);
				break;
			case VIP_SUSPEND:
				LoginChecker.showSecurityDialog(context);
				break;
			// VIP users download directly. Other users get the trial prompt if they can try VIP
			// and the per-user preference key ending in SHOW_VIP_TRY_USE1 is still false;
			// otherwise the purchase dialog opens.
			case NEED_LOGIN_VIP_STATE:
				if (CartoonPassportUtils.isVip()) {
					listener.onPanelAction(1003, 1);
				} else {
					if (com.velreren.video.child.passport.PassportUtils.canTryVip() && !(Boolean) PrefsStore.get(AppContext.get(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
						LoginChecker.showPingback(context, 1);
					} else {
						new VipPurchaseDialog(context, getStatics())
								.setProductId("P-VIP-0002")
								.setFallbackPayId("YOUR_PAY_FC")
								.setDialogTitle(context.getString(R.string.download_vip_title))
								.setBannerType(2)
								.show();
						PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
					}
				}
				break;
			case NO_COPYRIGHT_STATE:
				new CopyTextDialog(context, getStatics())
						.setCopyText(context.getString(R.string.download_no_copyright))
						.setAutoDismissDelay(2000)
						.setTextSizeSp(11)
						.show();
				break;
			case NEED_PAY_FOR_VIDEO_STATE:
				new CopyTextDialog(context, getStatics())
						.setCopyText(context.getString(R.string.download_need_pay))
						.setAutoDismissDelay(2000)
						.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Offline taps show the network dialog. A logged-out user tapping an unselected button posts
	 * event 4226 and collects only from the login success callback. A logged-out user with the
	 * button already selected reaches doCollect directly.
	 */
	private void onCollectClick() {
		if (NetworkUtils2.isOffline()) {
			LoginChecker.showNetworkDialog(context, getStatics().setBlockId("dhw_Pla_Collect").setRseat("dhw_login"), false);
			return;
		}

		if (!CartoonPassportUtils.isLoggedIn()) {
			if (!collectView.isSelected()) {
				EventBusUtils.post(new ParamBuilder<>().setEventId(4226).setData("auto_collect"));
				LoginGate.launchLoginWithCallback(context, PingbackHelper.cloneWithBlock(getStatics(), "dhw_Pla_Collect", "dhw_login"), new LoginModuleCallback() {
					@Override
					public void onSuccess(Object o) {
						doCollect();
					}
				});
				return;
			}
		}
		doCollect();
	}

	/**
	 * Blocks the current album. The title comes from the session's album info, and when offline it
	 * is replaced by the title on the first finished download of that album ID, if there is one.
	 */
	private void forbidAlbum() {
		PingbackReporter.sendEvent(0, null, null, null, "dhw_forbidden_play");
		String albumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(style);
		String albumTitle = "";
		if (PlayerSessionManager.sharedInstance().getAlbumInfo(style) != null) {
			albumTitle = PlayerSessionManager.sharedInstance().getAlbumInfo(style).getTitle();
		}
		if (NetworkUtils2.isOffline()) {
			List<DownloadObject> downDatas = DownloadModuleHelper.getFinishedVideoListByAid2(context, albumId);
			if (!ListUtils.isEmpty(downDatas)) {
				albumTitle = downDatas.get(0)._a_t;
			}
		}

		// The callback refreshes a pinned history shortcut and, when
		// ForbiddenAlbumChecker.shouldShowConfirm allows it, shows a confirm toast whose dismissal
		// calls PlayerUiHandler.onBackClick with 0.
		ForbiddenAlbumChecker.forbidAlbum(context, new UsercontrolDataNew.FobiddenAlbum(albumId, albumTitle), true,
				getStatics(), new Runnable() {
					@Override
					public void run() {
						ShortcutHelper.HistoryShortcut.INSTANCE.refreshIfPinned();
						if (ForbiddenAlbumChecker.shouldShowConfirm(context)) {
							toastDialog = new PlayerToastDialog(context, PlayerToastDialog.dialogMsg.fobbid_confirm);
							toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									PlayerUiHandler.getInstance(style).onBackClick(0, (Activity) context);
								}
							});
							toastDialog.show();
						}
					}
				});
	}

	/**
	 * With no current cast device the host gets action 1004. With a device, playback is pushed to
	 * it, restarted, and the panel is closed with -1.
	 */
	private void onCastClick() {
		PingbackReporter.sendEvent(0, null, null, null, "dhw_p_thr_scr");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_p_thr_scr"));
		if (PlayerDlnaController.getInstance(style).getCurrentDevice() == null) {
			listener.onPanelAction(1004);
			return;
		}
		PlayerDlnaController.getInstance(style).pushDlna();
		PlayerUiHandler.getInstance(style).restartPlayback();
		if (listener != null) {
			listener.onPanelClose(-1);
		}
	}

	/**
	 * Opens the eye dialog with the session's statistics for this style.
	 */
	private void showEyeDialog() {
		PingbackSender.sendClick("dhw_player", "", "dhw_play_eye");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_play_eye"));
		PingbackDialog dialog = new PlayerEyeDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(style));
		dialog.setPingbackEnabled(true);
		dialog.show();
	}

	/**
	 * Logged-out users are sent to login and the report dialog is not opened; it opens only for
	 * logged-in users, tagged with the current video ID.
	 */
	private void onReportClick() {
		PingbackSender.sendClick("dhw_player", "", "dhw_Pla_report");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_Pla_report"));
		if (!CartoonPassportUtils.isLoggedIn()) {
			LoginGate.launchLogin(context, PlayerSessionManager.sharedInstance().getBabelStatics(style));
		} else {
			ReportDialog dialog = new ReportDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(style));
			dialog.setBlock(PlayerSessionManager.sharedInstance().getTvId(style));
			dialog.setPingbackEnabled(true);
			dialog.show();
		}
	}

	/**
	 * Shows one timer dialog at a time. Each change refreshes the label, mirrors the timer to a
	 * cast device while looping, and then closes and releases the dialog.
	 */
	private void showTimerDialog() {
		if (timerDialog != null && timerDialog.isShowing()) {
			return;
		}
		timerDialog = new TimerSettingDialog(context, style, new OnTimerSettingListener() {
			@Override
			public void onTimerSettingChanged(boolean isStop) {
				Logger2.verbose("CARTOON_PLAYER", "SettingViewMgrNew", " TimmerCounter #", "播放设置 Timmer:", TalvaDexManager.getInstance().getTimerDesc());
				updateTimerState();
				if (PlayDataCenter.getInstance(style).isLooping()) {
					// The time left is multiplied by 1000 before it is sent, so for example 600
					// becomes 600000.
					PlayerDlnaController.getInstance(style).requestDlnaPlay(LockTimerManager.getInstance().getTimeLeft() * 1000, new MQimoService.ResultCallback() {
						@Override
						public void onResult(boolean isSuccess, Object... result) {
							ToastUtils.showContextToast(AppContext.get(), isSuccess ? "投屏设置定时成功！" : "投屏设置定时失败！");
						}
					});
				}
				if (timerDialog != null) {
					timerDialog.dismissDialog();
					timerDialog = null;
				}
			}
		});
		timerDialog.setPingbackEnabled(true);
		timerDialog.show();

	}

	/**
	 * Reuses or creates the share popup. Because onViewClick ignores share taps while shareView is
	 * selected, the popup cannot be reopened until 200 ms after it is dismissed.
	 */
	private void showSharePopup() {
		if (sharePopup == null) {
			sharePopup = new TimerLimitPopup((Activity) context, getStatics(),
					new TimerLimitPopup.ClickListener() {
						@Override
						public void onClickEvent(int type) {
							// Type 10002 passes category 1 to shareTo and type 10001 passes 2;
							// other types are ignored.
							switch (type) {
								case 10002:
									PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "share_pyq"));
									shareTo(1);
									break;
								case 10001:
									PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "share_hy"));
									shareTo(2);
									break;
								default:
							}
						}
					},
					new TimerLimitPopup.DismissListener() {

						@Override
						public void onDismiss() {
							shareView.postDelayed(new Runnable() {
								@Override
								public void run() {
									shareView.setSelected(false);
								}
							}, 200);
						}
					});
		}
		try {
			sharePopup.showAboveAnchor(shareView, ((Activity) context).findViewById(android.R.id.content));
		} catch (Exception e) {
			Logger2.warn("SettingViewMgrNew", "show share popup failed, exception=", e.getClass().getSimpleName());
		}
		// The selected state is set even when showing the popup threw and the exception was only
		// logged.
		shareView.setSelected(true);
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "share"));
	}

	/**
	 * Speeds are stored as hundredths, so a value of 150 is shown as "1.5X" and 100 as "1.0X".
	 */
	private void showSpeedPopup() {
		if (speedPopup == null) {
			speedPopup = new SpeedSelectPopup((Activity) context, getStatics(), "play_set"
					, PlayerSessionManager.sharedInstance().getUiConfig(style).getSpeed());
			speedPopup.setSpeedListener(new SpeedSelectPopup.SpeedSelectListener() {
				@Override
				public void onSpeedSelected(int speedValue) {
					// The session's UI config is rebuilt as a copy with only the speed changed,
					// then stored and applied to the player, so the other config fields are kept.
					PlayerUIConfig config = new PlayerUIConfig.Builder().copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(style)).setSpeed(speedValue).build();
					PlayerSessionManager.sharedInstance().setUiConfig(style, config);
					PlayerUiHandler.getInstance(style).setVideoSpeed(speedValue);
					speedText.setText(speedValue * 1d / 100d + "X");
				}

				@Override
				public void onDismiss() {
					// Clearing the selection 200 ms after dismissal is what lets onViewClick open
					// the popup again.
					speedText.postDelayed(new Runnable() {
						@Override
						public void run() {
							speedText.setSelected(false);
						}
					}, 200);
				}
			});
		}
		try {
			speedPopup.showBesideView(speedLayout, ((Activity) context).findViewById(android.R.id.content));
		} catch (Exception e) {
			Logger2.warn("SettingViewMgrNew", "show speed popup failed, exception=", e.getClass().getSimpleName());
		}
		speedText.setSelected(true);
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "dhw_pla_ok", "dhw_beisu"));
	}

	/**
	 * Fills every control from the current state in one pass. layoutOptions must follow
	 * updateLoopState and come before any use of the grid.
	 */
	private void initData() {
		updateDownloadState();
		checkBrightState();
		updateLoopState();
		layoutOptions(PlayDataCenter.getInstance(style).isLooping());
		updateTimerState();
		updateCollectState();
		PingbackHelper.sendBlock(getStatics(), "play_set");

		danmuView.setSelected(PrefsStore.isDanmuSwitchOn());
		speedText.setText(PlayerSessionManager.sharedInstance().getUiConfig(style).getSpeed() * 1d / 100d + "X");

		// backView may not exist in both layouts, hence the null check; when present it closes the
		// panel with -1.
		if (backView != null) {
			backView.setOnClickListener((v) -> {
				listener.onPanelClose(-1);
			});
		}
	}

	/**
	 * Rebuilds the grid from scratch each call. In the looping layout there are at most 5 options
	 * (download, timing, loop, share, report), which fit one row of 5. Otherwise there are at most
	 * 9, which fit 2 rows of 5.
	 */
	private void layoutOptions(boolean isTstq) {
		optionGrid.removeAllViews();
		if (isTstq) {
			boolean needDongle = false;
			if (null != PlayerDlnaController.getInstance(style).getCurrentDevice()) {
				needDongle = MQimoService.isDongleType(PlayerDlnaController.getInstance(style).getCurrentDevice().type);
			}
			// The loop button appears here only when the current cast device is of dongle type;
			// brightness is hidden in this mode.
			optionGrid.setColumnCount(5);
			optionGrid.setRowCount(1);
			optionGrid.addView(downloadView);
			optionGrid.addView(timingLayout);
			if (needDongle) {
				optionGrid.addView(loopView);
			}
		} else {
			optionGrid.setColumnCount(5);
			optionGrid.setRowCount(2);
			// Collect, speed and danmu are optional: collect depends on the collect switch, speed
			// is left out in English mode, and danmu needs fromType other than 6 plus
			// CartoonConstants.bullet_switch.
			if (PlayerDataManager.getInstance(style).isCollectSwitchOn()) {
				optionGrid.addView(collectView);
			}
			optionGrid.addView(timingLayout);
			optionGrid.addView(loopView);
			optionGrid.addView(eyeView);
			optionGrid.addView(forbidView);
			if (!PrefsStore.isEnglishModeOn()) {
				optionGrid.addView(speedLayout);
			}
			if (PlayerSessionManager.sharedInstance().getUiConfig(style).getFromType() != 6 && CartoonConstants.bullet_switch) {
				optionGrid.addView(danmuView);
			}
		}
		// Share and report are appended last in both layouts.
		optionGrid.addView(shareView);
		optionGrid.addView(reportView);
		brightnessLayout.setVisibility(isTstq ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sends each tap to its handler by view ID; IDs that match no branch do nothing.
	 */
	public void onViewClick(View v) {
		int id = v.getId();
		if (id == R.id.download) {
			onDownloadClick();
		} else if (id == R.id.forbid) {
			// Logged-in users get the confirm dialog; others get a login prompt that blocks the
			// album after login succeeds.
			if (CartoonPassportUtils.isLoggedIn()) {
				showForbidDialog(v);
			} else {
				showForbidLoginDialog();
			}
		} else if (id == R.id.timing) {
			onTimingClick();
		} else if (id == R.id.loop) {
			toggleLoop();
		} else if (id == R.id.report) {
			onReportClick();
		} else if (id == R.id.close) {
			PingbackSender.sendClick("dhw_player", "", "dhw_p_morb");
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_Sideslip_back"));
			if (listener != null) {
				listener.onPanelClose(-1);
			}
		} else if (id == R.id.eye) {
			showEyeDialog();
		} else if (id == R.id.cast) {
			onCastClick();
		} else if (id == R.id.share) {
			// While the share or speed control is selected its popup is open, so a tap is ignored
			// instead of opening it twice.
			if (!shareView.isSelected()) {
				showSharePopup();
			}
		} else if (id == R.id.danmu) {
			// The danmu switch flips locally, sends a pingback for the new state, tells the player
			// through message 53 with the new boolean, and saves it under "danmu_switch".
			danmuView.setSelected(!danmuView.isSelected());
			if (danmuView.isSelected()) {
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_bullet_controlopen"));
			} else {
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_bullet_controlclose"));
			}
			PlayerUiHandler.getInstance(style).obtainMessage(53, danmuView.isSelected()).sendToTarget();
			PrefsStore.put(AppContext.get(), "danmu_switch", danmuView.isSelected());
		} else if (id == R.id.sound) {
			toggleSound();
		} else if (id == R.id.speed_layout) {
			if (!speedText.isSelected()) {
				showSpeedPopup();
			}
		} else if (id == R.id.collect) {
			onCollectClick();
		}
	}

	/**
	 * Writes the bar position to the window as a 0 to 1 brightness.
	 */
	private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			progress = progress < 0 ? 0 : progress;
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			// Progress is floored at 6 before scaling, so 0 gives 0.06 and 50 gives 0.5; the
			// window brightness never drops below 0.06 from this bar.
			float persentage = StringUtils.toFloat(Math.max(progress, 6), 0f) / 100f;
			lp.screenBrightness = persentage;
			Logger2.info("CARTOON_PLAYER", "SettingViewMgrNew", "lp.screenBrightness:", lp.screenBrightness);
			((Activity) context).getWindow().setAttributes(lp);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			PingbackSender.sendClick("dhw_player", "", "dhw_Pla_Light");
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_Pla_Light"));
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

	/**
	 * Set by updateDownloadState and read by onDownloadClick; it keeps its previous value when
	 * offline or when no card manager is found.
	 */
	private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;
	/**
	 * Set inside getDownloadStatus whenever a card exists; true only when comic_album_type is 0.
	 */
	private Boolean isDefaultAlbumType = false;

	/**
	 * Maps the card's download flags to a status in a fixed order: a null card or comic_dl_ctrl
	 * other than 1 gives NO_COPYRIGHT_STATE; a level of 40 gives NEED_PAY_FOR_VIDEO_STATE; VIP
	 * content gives VIP_SUSPEND or NEED_LOGIN_VIP_STATE for suspended or non-VIP users; comic_dl
	 * other than 1 gives NO_COPYRIGHT_STATE; anything else gives NOMAL_STATE.
	 */
	private DownloadStatus getDownloadStatus(Card card) {
		if (card == null) {
			return DownloadStatus.NO_COPYRIGHT_STATE;
		}
		int canDl = card.getOtherInt("comic_dl", 0);
		int vipType = card.getOtherInt("comic_dl_levle", 0);
		int hasGoldLimit = card.getOtherInt("comic_dl_ctrl", 0);
		int needVip = card.getOtherInt("comic_vip", 0);
		int otherInt = card.getOtherInt("comic_album_type", 0);
		// This is set before the early returns, so it is updated for every card that is not null.
		isDefaultAlbumType = otherInt == 0;
		if (hasGoldLimit != 1) {
			return DownloadStatus.NO_COPYRIGHT_STATE;
		}
		// Example: ctrl 1 and level 40 give the pay state whatever comic_dl is, because that flag
		// is checked later.
		if (vipType == 40) {
			return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
		}
		// Example: ctrl 1, level 20, comic_vip 0, a VIP user who is not suspended, and comic_dl 1
		// get past this block and return NOMAL_STATE.
		if ((needVip == 1) || vipType >= 20) {
			if (CartoonPassportUtils.isVipSuspendedNow() || CartoonPassportUtils.isVipSuspended()) {
				return DownloadStatus.VIP_SUSPEND;
			}
			if (!CartoonPassportUtils.isVip()) {
				return DownloadStatus.NEED_LOGIN_VIP_STATE;
			}
		}
		if (canDl != 1) {
			return DownloadStatus.NO_COPYRIGHT_STATE;
		}
		return DownloadStatus.NOMAL_STATE;
	}

	/**
	 * Asks a logged-out user to log in before blocking. The dialog cannot be cancelled by back or
	 * outside taps, only by its buttons.
	 */
	private void showForbidLoginDialog() {
		new CartoonCommonDialog.Builder(context)
				.setStatics(PingbackHelper.cloneWithPage(getStatics(), "dhw_forbid_popup"))
				.setMessage(context.getString(R.string.forbid_login_tip))
				.setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
				.setPositiveButton(context.getString(R.string.go_login), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CartoonPassportUtils.launchLogin(context, getStatics());
						//登录成功后执行屏蔽
						forbidAfterLogin = true;
					}
				})
				.setCloseButton(true, null).setCancelable(false).build().setHideNavigation(true).show();
	}

	/**
	 * Gates the timer behind LoginGate.requireLogin. Success opens the timer dialog, closing posts
	 * event 4280 with true, and event 4280 with false is posted right after the gate call.
	 */
	private void onTimingClick() {
		PingbackReporter.sendEvent(0, null, null, null, "dhw_Pla_Time");
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "play_set", "dhw_Pla_Time"));
		LoginGate.requireLogin(context, PlayerSessionManager.sharedInstance().getBabelStatics(style), new LockListener() {
			@Override
			public void doClose() {
				EventBusUtils.post(new ParamBuilder<>().setEventId(4280).setData(true));
			}

			@Override
			public void doSuccess() {
				showTimerDialog();
			}
		});
		EventBusUtils.post(new ParamBuilder<>().setEventId(4280).setData(false));
	}

	/**
	 * Refreshes the timer label when this panel's own host returns to the front while the panel
	 * view is visible; other activities are ignored.
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		if (activity == hostActivity) {
			if (view != null && view.getVisibility() == View.VISIBLE) {
				updateTimerState();
				Logger2.info("CARTOON_PLAYER", "SettingViewMgrNew", "宿主Activity恢复前台，刷新计时器状态");
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	/**
	 * Unregisters and drops the reference once the host is destroyed, so release later finds
	 * nothing to unregister.
	 */
	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == hostActivity) {
			unregisterLifecycle();
			hostActivity = null;
		}
	}

	/**
	 * Registers on the host's Application, so callbacks arrive for every activity; the handlers
	 * filter by hostActivity.
	 */
	private void registerLifecycle() {
		if (hostActivity != null) {
			hostActivity.getApplication().registerActivityLifecycleCallbacks(this);
		}
	}

	/**
	 * 取消监听，避免内存泄漏
	 */
	private void unregisterLifecycle() {
		if (hostActivity != null) {
			hostActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	/**
	 * Shares the current album as a web page. Category 1 selects the "wechat_pyq" platform string
	 * and any other value selects "wechat".
	 */
	private void shareTo(final int shareCategary) {
		if (NetworkUtils2.isOffline()) {
			LoginChecker.showNetworkDialog(context, getStatics(), false);
			return;
		}

		// Nothing is shared without album info. The gender falls back to 0 when there is no user
		// data or no current child.
		if (PlayerSessionManager.sharedInstance().getAlbumInfo(style) == null) {
			return;
		}

		String title = PlayerSessionManager.sharedInstance().getAlbumInfo(style).getTitle();
		int gender = 0;
		UsercontrolDataNew defaultUser = UserControlDataOperator.getInstance().getUserData();
		if (defaultUser != null && defaultUser.mCurrentChild != null) {
			gender = defaultUser.mCurrentChild.gender;
		}
		String shareId = PlayerSessionManager.sharedInstance().getSessionAlbumId(style);
		String vid = PlayerSessionManager.sharedInstance().getTvId(style);
		String img = PlayerSessionManager.sharedInstance().getAlbumInfo(style).getImg();

		String shareUrl = "https://www.share.example/common/cartoon_share_detail.html?pageType=longVideo&uid="
				+ CartoonPassportUtils.getUserId() + "&album_id=" + shareId + "&tv_id=" + vid + "&gender=" + gender;
		// The URL is built first, but the share is dropped if the album ID or title is empty.
		if (TextUtils.isEmpty(shareId) || TextUtils.isEmpty(title)) {
			return;
		}

		String platform = "wechat";
		if (shareCategary == 1) {
			platform = "wechat_pyq";
		}
		ShareParams.Builder builder = new ShareParams.Builder();
		builder.platfrom(platform)
				.title("我家宝贝正在卡通乐园观看《" + title + "》，推荐给你哟！")
				.description(context.getString(R.string.share_description))
				.shareType("webpage")
				.url(shareUrl)
				.imgUrl(img);

		// Pingbacks are sent after the share call returns, with the seat chosen by category.
		ShareHelper.share(context, builder.build());
		PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(getStatics(), "dhw_Pla_share", shareCategary == 1 ? "dhw_Pla_share_pyq" : "dhw_Pla_share_hy"));
		PingbackHelper.sendBlock(getStatics(), "dhw_Pla_share");
	}

	/**
	 * Syncs the collect button with the favourites state only while the collect switch is on;
	 * otherwise the button is left as it is.
	 */
	private void updateCollectState() {
		if (PlayerDataManager.getInstance(style).isCollectSwitchOn()) {
			boolean isCollected = CartoonFavorUtils.isCollection(PlayerSessionManager.sharedInstance().getPlayerInfo(style));
			collectView.setSelected(isCollected);
		}
	}

	private void updateDownloadState() {
		// Offline, the button is unselected and the previous downloadStatus is kept.
		if (NetworkUtils2.isOffline()) {
			downloadView.setSelected(false);
			return;
		}
		// With no card manager the method returns, leaving the button and downloadStatus
		// unchanged.
		AbsCardDataMgr mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(style).getCardDataMgr(CardInternalNameEnum.play_old_program);
		if (null == mgr) {
			return;
		}
		downloadStatus = getDownloadStatus(mgr.getCard());
		if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE
				|| downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
			downloadView.setSelected(false);
		} else {
			downloadView.setSelected(true);
		}
	}

	/**
	 * Shows the remaining play time when the "parent_timer_checked" preference is on. The day's
	 * limit comes from getPrimaryLimitB on weekends and getPrimaryLimitC on weekdays.
	 */
	public void updateTimerState() {
		boolean isParentTimer = PrefsStore.getBoolean(AppContext.get(), "parent_timer_checked", false);
		if (!isParentTimer) {
			timerText.setVisibility(View.INVISIBLE);
			return;
		}
		// The time left is scaled by 1000 before it is formatted and compared.
		int timmer = LockTimerManager.getInstance().getTimeLeft() * 1000;
		int daytimer;
		if (DateUtils2.isWeekendTimestamp(System.currentTimeMillis())) {
			daytimer = TalvaDexManager.getInstance().getPrimaryLimitB();
		} else {
			daytimer = TalvaDexManager.getInstance().getPrimaryLimitC();
		}
		Logger2.trace("SettingViewMgrNew", "setTimmerType() ", " updataTimmerState=", timmer);
		Logger2.info("SettingViewMgrNew", "updataTimmerState TaskLeft=", timmer, " timerTask=", daytimer,
				" isWeekEnd=", DateUtils2.isWeekend());
		// The label shows when a day limit is set, or when the primary timer is enabled with time
		// left; for example, a limit of 0 with the timer enabled and 300000 left still shows
		// formatTime(300000).
		boolean isShow = (daytimer > 0) || (TalvaDexManager.getInstance().isPrimaryEnabled() && (timmer > 0));
		timerText.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		timerText.setText(StringUtils.formatTime(timmer));
		// When a limit exists, no time is left, the timer is enabled and it is not yet stopped, a
		// toast is shown and LockTimerManager.stopTimer is called.
		if (daytimer > 0 && timmer == 0
				&& TalvaDexManager.getInstance().isPrimaryEnabled() && !LockTimerManager.getInstance().isTimerStopped()) {
			ToastUtils.showToast("为您播放完本集内容后结束");
			LockTimerManager.getInstance().stopTimer();
		}
	}
}
