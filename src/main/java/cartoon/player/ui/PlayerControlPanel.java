/*
 * Settings panel for the player: it inflates one of two layouts by screen size, binds its buttons
 * and sends every tap through onViewClick to one handler per action. The handlers read and write
 * per-player state held by PlayerSessionManager, PlayDataCenter, PlayerDlnaController and
 * PlayerUiHandler, all keyed by viewId. Whether PlayDataCenter reports looping decides which
 * buttons the grid holds and whether single-loop is toggled locally or on the connected device.
 * The constructor builds the login listener, registers for Activity lifecycle callbacks when the
 * context is an Activity, then calls initView, which registers that listener under this panel's
 * hashCode string; release undoes both registrations.
 */
package cartoon.player.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.globals.AppContext;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.dialog7.CopyTextDialog;
import app.dialog7.PlayerEyeDialog;
import app.dialog7.ReportDialog;
import app.dialog7.VipPurchaseDialog;
import dlna.PlayerDlnaController;
import app.download2.DownloadModuleHelper;
import app.talvadex.TalvaDexManager;
import app.talvadex.TimerLimitPopup;
import com.velreren.video.child.baseline.CartoonFavorUtils;
import forbidden.ForbiddenAlbumChecker;
import app.log5.ListUtils;
import app.player.lock.LockTimerManager;
import logging.Logger2;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import cartoon.ui.BasePanel;
import cartoon.ui.RightPanelPopup.PanelListener;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.LoginChecker;
import app.player.dialog.PingbackDialog;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.share2.ShareHelper;
import app.shortcut.ShortcutHelper;
import app.player.dialog.SpeedSelectPopup;
import app.timer.OnTimerSettingListener;
import app.timer.TimerSettingDialog;
import app.ui.ClickThrottle;
import app.util6.DateUtils2;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.webbridge.WebBridge;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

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

/**
 * 播放器设置面板：下载、收藏、单集循环、声音、倍速、分享、投屏、定时、护眼、反馈、禁播、弹幕、亮度
 */
public class PlayerControlPanel extends BasePanel implements Application.ActivityLifecycleCallbacks {

    /**
     * Computed by updateDownloadState through resolveDownloadStatus and read by startDownload to
     * choose the download reaction; it stays NOMAL_STATE until a card has been resolved.
     */
    private DownloadStatus downloadStatus;
    /**
     * When non-null at login, the login listener hands this object to PlayerUiHandler, closes the
     * panel and clears it, so it is applied at most once per login.
     */
    private FenleNex fenleNex;
    RelativeLayout bottomContainer;
    FrescoImageView closeImage;
    TextView feedbackView;
    TextView bulletView;
    TextView downloadView;
    TextView favoriteView;
    FontTextView soundView;
    LinearLayout speedLayout;
    TextView speedText;
    TextView stopView;
    TextView forbiddenView;
    TextView eyeProtectionView;
    TextView repeatView;
    GridLayout actionGrid;
    TextView timerText;
    TextView shareView;
    TextView timeControlView;
    SeekBar brightnessBar;
    LinearLayout shortcutLayout;
    /**
     * Kept so showTimerDialog can refuse to open a second dialog while one is showing; it is set
     * to null after a setting change.
     */
    private TimerSettingDialog timerDialog;
    /**
     * Holds the last toast dialog shown by toggleFavorite or the forbid flow, so release can
     * dismiss it if it is still on screen.
     */
    private PlayerToastDialog toastDialog;
    /**
     * Set only when the constructor receives an Activity; lifecycle callbacks compare against it
     * to ignore other activities, and it is cleared when that activity is destroyed.
     */
    private Activity hostActivity; // 宿主Activity引用

    // 禁播设置触发登录后待处理
    private boolean loginPending = false;
    /**
     * Registered with LoginListenerRegistry in initView; only login() does anything, finishing the
     * forbid flow or applying fenleNex.
     */
    private LoginListener loginListener;
    // 倍速弹窗
    private SpeedSelectPopup speedPopup;

    /**
     * The order matters: loginListener must exist before initView registers it, and freeAlbum must
     * be set before initView, because initPanelState reaches startDownload's inputs through
     * updateDownloadState.
     */
    public PlayerControlPanel(Context context, PanelListener listener, int playerId) {
        super(context, listener, playerId);
        // Starts as false so startDownload can unbox it even when resolveDownloadStatus got a null
        // card and never assigned it.
        this.freeAlbum = Boolean.FALSE;
        this.downloadStatus = DownloadStatus.NOMAL_STATE;
        this.loginListener = new LoginListener() {
            @Override
            public void login() {
                // loginPending is set only by the forbid-setting dialog, so a login it started
                // goes on to add the album to the forbidden list.
                if (loginPending) {
                    playForbiddenAlbum();
                    // Cleared after use so a later, unrelated login does not forbid the album
                    // again.
                    loginPending = false;
                } else if (fenleNex != null) {
                    // The panel is closed with -1 after the object has been handed over, then the
                    // field is cleared.
                    PlayerUiHandler.getInstance(viewId).setFenleNex(fenleNex);
                    listener.onPanelClose(-1);
                    fenleNex = null;
                }
            }

            @Override
            public void logout() {
            }

            @Override
            public void onLoginUserInfoChanged() {
            }

        };
        // 尝试获取Activity上下文用于生命周期监听
        if (context instanceof Activity) {
            // A non-Activity context leaves hostActivity null, so no lifecycle callbacks are
            // registered and the timer text is not refreshed on resume.
            hostActivity = (Activity) context;
            registerLifecycle();
        }
        // Inflates the layout, binds views, fills in panel state and registers loginListener; the
        // panel has no view before this call.
        this.initView();
    }

    /**
     * 绑定视图元素（从XML中找到对应的View并设置点击监听）
     */
    private void bindViews(View contentView) {
        // Each id must exist in both the normal and the large-screen layout with the cast type, or
        // the casts fail or setOnClickListener below meets a null view.
        favoriteView = (TextView) contentView
                .findViewById(R.id.favorite);
        downloadView = (TextView) contentView
                .findViewById(R.id.download);
        repeatView = (TextView) contentView
                .findViewById(R.id.repeat);
        soundView = (FontTextView) contentView
                .findViewById(R.id.sound);
        timerText = (TextView) contentView
                .findViewById(R.id.timerText);
        brightnessBar = (SeekBar) contentView
                .findViewById(R.id.brightnessBar);
        feedbackView = (TextView) contentView
                .findViewById(R.id.feedback);
        bottomContainer = (RelativeLayout) contentView
                .findViewById(R.id.bottomContainer);
        timeControlView = (TextView) contentView
                .findViewById(R.id.timeControl);
        forbiddenView = (TextView) contentView
                .findViewById(R.id.forbidden);
        actionGrid = (GridLayout) contentView
                .findViewById(R.id.actionGrid);
        eyeProtectionView = (TextView) contentView
                .findViewById(R.id.eyeProtection);
        shareView = (TextView) contentView.findViewById(R.id.share);
        stopView = (TextView) contentView.findViewById(R.id.stopCast);
        bulletView = (TextView) contentView
                .findViewById(R.id.bullet);
        shortcutLayout = (LinearLayout) contentView
                .findViewById(R.id.shortcut);
        speedLayout = (LinearLayout) contentView
                .findViewById(R.id.speedLayout);
        speedText = (TextView) contentView
                .findViewById(R.id.speedText);
        closeImage = (FrescoImageView) contentView
                .findViewById(R.id.close);

        // One shared listener forwards every tap to onViewClick, which dispatches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerControlPanel.this.onViewClick(v);
            }
        };

        // The throttled wrapper is given only to favoriteView, so rapid taps on favorite are
        // filtered while the other buttons get every tap.
        View.OnClickListener throttledClick = ClickThrottle
                .throttleClick(clickListener);

        // 收藏点击使用防抖监听器
        favoriteView.setOnClickListener(throttledClick);

        // 其他视图使用普通点击监听器
        downloadView.setOnClickListener(clickListener);
        timeControlView.setOnClickListener(clickListener);
        repeatView.setOnClickListener(clickListener);
        soundView.setOnClickListener(clickListener);
        feedbackView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        forbiddenView.setOnClickListener(clickListener);
        eyeProtectionView.setOnClickListener(clickListener);
        stopView.setOnClickListener(clickListener);
        bulletView.setOnClickListener(clickListener);
        speedLayout.setOnClickListener(clickListener);

    }

    /**
     * 根据当前屏幕亮度刷新亮度条
     */
    private void updateBrightnessBar() {
        // Assumes the panel context is an Activity; any other context throws ClassCastException
        // here.
        Activity activity = (Activity) this.context;
        // The window value is a 0..1 fraction, or negative when the window does not override the
        // system brightness.
        float currentBrightness = activity.getWindow().getAttributes().screenBrightness;

        // 负数表示跟随系统，读取系统亮度
        if (currentBrightness < 0.0f) {
            // If reading the system setting fails, the value stays negative and the threshold
            // below turns it into 0.
            try {
                int systemBrightness = Settings.System.getInt(
                        AppContext.get().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                // The system setting runs 0..255; for example 128 becomes about 0.502.
                currentBrightness = systemBrightness / 255.0f;
            } catch (Exception e) {
                Logger2.error("", "checkBrightState: failed to read screen brightness, exception=",
                        e.getClass().getSimpleName());
            }
        }

        // 亮度不超过16时按0处理
        if (255.0f * currentBrightness <= 16.0f) {
            // Anything at or below 16 of 255 shows as 0; for example 0.06 gives 15.3, so the bar
            // shows 0.
            currentBrightness = 0.0f;
        }

        Logger2.debug("CARTOON_PLAYER", "", "checkBrightState:", currentBrightness);
        // The bar runs 0..100 and the cast truncates, so 0.502 becomes progress 50.
        brightnessBar.setProgress((int)(currentBrightness * 100.0f));
    }

    /** 弹出禁播详情对话框 */
    private void showForbiddenNotice(View anchor) {
        // The dialog is built from the tapped view's context; cancelling does nothing, and only
        // the confirm button starts playForbiddenAlbum.
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(anchor.getContext());
        builder.setStatics(PingbackHelper.cloneWithPage(this.getStatics(), "forbidden"));
        builder.setMessage(anchor.getContext().getString(R.string.forbidNoticeMessage));
        builder.setNegativeButton(anchor.getContext().getString(R.string.forbidNoticeConfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Confirming adds the current album to the forbidden list.
                        playForbiddenAlbum();
                    }
                });
        // 第二个按钮无点击处理
        builder.setPositiveButton(anchor.getContext().getString(R.string.forbidNoticeCancel),
                null);
        // Pingback reporting is switched on for this dialog before it is shown.
        builder.build().enablePingback(true).show();
    }

    /** 刷新单集循环按钮状态 */
    private void updateRepeatState() {
        // Only mirrors the single-loop flag from PlayerSessionManager into the selected state; it
        // changes nothing.
        if (repeatView != null) {
            boolean isRepeat = PlayerSessionManager.sharedInstance().isSingleLoop2(viewId);
            repeatView.setSelected(isRepeat);
        }
    }

    /** 点击声音按钮 */
    private void updateSoundState() {
        // 关闭面板
        if (listener != null) {
            // Close code 2 is sent before the state is read; this handler is reached only through
            // onViewClick for the sound id.
            listener.onPanelClose(2);
        }
        // The button shows selected when play mode is 0.
        boolean isSilent = (PlayerSessionManager.sharedInstance().getPlayMode2(viewId) == 0);
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", ""));
        soundView.setSelected(isSilent);
    }

    /** 切换单集循环开关 */
    private void toggleRepeat() {
        // The new state is the inverse of the stored flag, and the pingback name comes from the
        // old state, so turning loop on reports "repeat".
        boolean isRepeat = PlayerSessionManager.sharedInstance().isSingleLoop2(viewId);
        boolean newState = !isRepeat;
        PingbackSender.sendClick("dhw_player", "", isRepeat ? "repeat_off" : "repeat");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", isRepeat ? "repeat_off" : "repeat"));

        // The looping branch drives single-loop through the connected device; the other branch
        // changes only local state.
        if (PlayDataCenter.getInstance(viewId).isLooping()) {
            // 投屏中：通过DLNA控制单集循环
            MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(viewId).getCurrentDevice();
            // Only dongle-type devices are handled; with no device or another type, the tap sends
            // its pingbacks and changes nothing.
            if (device != null && MQimoService.isDongleType(device.type)) {
                // The session flag is written before the device answers and put back at failure,
                // while the button changes only after success.
                PlayerSessionManager.sharedInstance().setSingleLoop(viewId, newState);
                PlayerDlnaController.getInstance(viewId).updateQimoVideo(
                        PlayDataCenter.getInstance(viewId).getQimo(),
                        new MQimoService.ResultCallback() {
                            @Override
                            public void onResult(boolean success, Object... args) {
                                if (success) {
                                    repeatView.setSelected(newState);
                                    new PlayerToastDialog(context,
                                            newState ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel).show();
                                } else {
                                    ToastUtils.showShortText( newState ? "" : "");
                                    // Restoring !newState returns the session flag to its value
                                    // from before the tap.
                                    PlayerSessionManager.sharedInstance().setSingleLoop(viewId, !newState);
                                }
                            }
                        });
            }
        } else {
            // 本地播放：直接设置单集循环
            if (repeatView != null) {
                // Button state and session flag change together, so updateRepeatState reads back
                // the same value later.
                repeatView.setSelected(newState);
                PlayerSessionManager.sharedInstance().setSingleLoop(viewId, newState);
            }
            // The toast follows the old state: a loop that was on shows the cancel message.
            new PlayerToastDialog(context,
                    isRepeat ? PlayerToastDialog.dialogMsg.singleRec_cancel : PlayerToastDialog.dialogMsg.singleRec_confirm).show();
        }
    }

    /** 点击下载按钮 */
    private void startDownload() {
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", ""));

        // With no network the user gets the network-settings prompt and no download status is
        // checked.
        if (NetworkUtils2.isOffline()) {
        	LoginChecker.showNoWifiSettings(context, getStatics());
            return;
        }
        if (!freeAlbum && downloadStatus != DownloadStatus.NO_COPYRIGHT_STATE) {
            // 非免费专辑且有版权
            listener.onPanelEvent(1003, 2);
            return;
        }
        // No case handles any other status, so such a value does nothing here.
        switch (downloadStatus) {
        case NEED_LOGIN_VIP_STATE: // 需要VIP会员才能下载
            boolean isActiveVip = CartoonPassportUtils.isVip();
            if (isActiveVip) {
                listener.onPanelEvent(1003, 1);
            } else {
                // 非VIP → 可试用时进入试用，否则弹出VIP购买
                boolean hasTried = CartoonPassportUtils.isFeatureDisabled() && !((Boolean)PrefsStore.get(AppContext.get(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.valueOf(false))).booleanValue();
                // hasTried is true when CartoonPassportUtils reports the feature disabled and the
                // per-user preference, keyed by user id plus "SHOW_VIP_TRY_USE1", is still false;
                // the trial prompt is shown then, otherwise the VIP purchase dialog.
                if (hasTried) {
                    LoginChecker.showPingback(context, 1);
                } else {
                    // 弹出VIP购买对话框 (P-VIP-0002)
                    new VipPurchaseDialog(context, getStatics())
                        .setProductId("P-VIP-0002")
                        .setFallbackPayId("")
                        .setDialogTitle(context.getString(R.string.vipDownloadTitle))
                        .setBannerType(2)
                        .show();
                    // This event is sent only when the purchase dialog is shown.
                    PingbackReporter.sendEvent(21, null,
                            null, "", null);
                }
            }
            break;
        // resolveDownloadStatus returns VIP_SUSPEND for VIP content when agreement or email checks
        // hold; here it leads to the security dialog.
        case VIP_SUSPEND:
            LoginChecker.showSecurityDialog(context);
            break;
        case NO_COPYRIGHT_STATE:
            new CopyTextDialog(context, getStatics())
                .setCopyText(context.getString(R.string.noCopyrightTip))
                .setAutoDismissDelay(2000)
                .setTextSizeSp(11)
                .show();
            break;
        case NEED_PAY_FOR_VIDEO_STATE:
            new CopyTextDialog(context, getStatics())
                .setCopyText(context.getString(R.string.needPayTip))
                .setAutoDismissDelay(2000)
                .show();
            break;
        // The toast says the item is already in the download queue.
        case DOWNLOADDED_STATE: // 已在下载队列中
            ToastUtils.showLongText("已在下载队列！");
            break;
        // A free album with normal status starts the download through event 1003 with 1.
        case NOMAL_STATE:
            listener.onPanelEvent(1003, 1);
            break;
        }
    }

    private Boolean freeAlbum;

    /** 收藏/取消收藏 */
    private void toggleFavorite() {
        // Offline taps show the network-settings prompt and leave the favorite state unchanged.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNoWifiSettings(context,
                    getStatics().setBlockId( "")
                            .setRseat( "dhw_login"));
            return;
        }

        // 如果未登录用户且当前未收藏 → 触发自动收藏流程
        if (!CartoonPassportUtils.isLoggedIn()
                && !favoriteView.isSelected()) {
            // Only a logged-out user adding a favorite takes this path: an "auto_collect" event is
            // posted and login is opened, so removing a favorite while logged out goes on below.
            EventBusUtils.post(new ParamBuilder<Object>()
                    .setLimit(4226).setValue("auto_collect"));
            LoginGate.launchLogin(context,
                    PingbackHelper.cloneWithPageAndBlock(getStatics(), "", "dhw_login"));
            return;
        }

        // Read before the status call, so the pingback tags and the action describe what the user
        // meant to do.
        boolean wasSelected = favoriteView.isSelected();
        PingbackReporter.sendEvent(0, null,
                null, null, "");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", wasSelected ? "dhw_Pla_nocollect" : "")
                        .setAction(wasSelected ? "cancel" : "collect"));

        // The status code picks the result: 3 leaves the button and toast alone, 1 shows the
        // cancel toast, 2 shows the success toast, and any other value shows the failure toast.
        int favoriteStatus = PlayerUiHandler.getInstance(viewId).getPlayerStatus(PlayerSessionManager.sharedInstance()
                .getPlayerInfo(viewId));
        if (favoriteStatus != 3) {
            PlayerToastDialog.dialogMsg dialogType = PlayerToastDialog.dialogMsg.favor_fail;
            if (favoriteStatus == 1) {
                dialogType = PlayerToastDialog.dialogMsg.favor_cancel;
            } else if (favoriteStatus == 2) {
                dialogType = PlayerToastDialog.dialogMsg.favor_success;
            }

            // Only status 2 leaves the button selected, so a failure or a cancel both clear it.
            favoriteView.setSelected(favoriteStatus == 2);
            toastDialog = new PlayerToastDialog(context,dialogType);
            toastDialog.show();
        }
    }

    /** 将当前专辑加入禁播 */
    private void playForbiddenAlbum() {
        PingbackReporter.sendEvent(
                0, null, null, null, "dhw_forbidden_play");
        // The id from getTvId is sent as the album id of the forbidden entry.
        String albumId = PlayerSessionManager.sharedInstance().getTvId(viewId);
        String albumName = "";
        // The title stays empty when the session has no album info.
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(viewId) != null) {
            albumName = PlayerSessionManager.sharedInstance().getAlbumInfo(viewId).getTitle();
        }
        // Offline, the name comes from the first finished download for that id, when there is one.
        if (NetworkUtils2.isOffline()) {
            List<DownloadObject> finishedVideos = DownloadModuleHelper
                    .getFinishedVideoListByAid2(context, albumId);
            if (!ListUtils.isEmpty(finishedVideos)) {
                albumName = finishedVideos.get(0)._a_t;
            }
        }
        // The runnable runs once forbidAlbum reports back; the pinned history shortcut is always
        // refreshed, but the confirm toast appears only when shouldShowConfirm is true.
        ForbiddenAlbumChecker.forbidAlbum(context, new UsercontrolDataNew.FobiddenAlbum(albumId, albumName), true,
                getStatics(), new Runnable() {
                    @Override
                    public void run() {
                        ShortcutHelper.HistoryShortcut.INSTANCE.refreshIfPinned();
                        if(!ForbiddenAlbumChecker.shouldShowConfirm(context)){
                            return;
                        }
                        toastDialog = new PlayerToastDialog(context,  PlayerToastDialog.dialogMsg.fobbid_confirm);
                        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Closing the confirm toast calls onBackClick, which takes the
                                // user away from the forbidden album; it needs an Activity
                                // context.
                                PlayerUiHandler.getInstance(viewId).onBackClick(0,(Activity) context);
                            }
                        });
                        toastDialog.show();
                    }
        });
    }

    /** 停止投屏/恢复本地播放 */
    private void stopCasting() {
        PingbackReporter.sendEvent(0, null,
                null, null, "");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", ""));
        // With no connected device the listener gets event 1004 and playback is not touched.
        if (PlayerDlnaController.getInstance(viewId).getCurrentDevice() == null) {
            // 没有投屏设备
            listener.onPanelEvent(1004);
            return;
        }
        // 停止投屏，返回本地播放
        PlayerDlnaController.getInstance(viewId).pushDlna();
        // After pushDlna, local playback restarts through PlayerUiHandler and the panel closes
        // with -1.
        PlayerUiHandler.getInstance(viewId).restartPlayback();
        if (listener != null) {
            listener.onPanelClose(-1);
        }
    }

    /** 显示护眼弹窗 */
    private void showEyeProtection() {
        // Both pingbacks are sent before the dialog opens, and the dialog takes the session's
        // babel statics rather than the panel's.
        PingbackSender.sendClick("dhw_player", "", "eyes_protection");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "eyes_protection"));
        PingbackDialog dialog = new PlayerEyeDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(viewId));
        dialog.setPingbackEnabled(true);
        dialog.show();
    }

    /** 显示反馈弹窗（需登录） */
    private void showFeedback() {
        PingbackSender.sendClick("dhw_player", "", "feedback");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "feedback"));
        // Logged-out users only get the login screen; nothing resumes the feedback dialog after
        // login, so they must tap again.
        if (!CartoonPassportUtils.isLoggedIn()) {
            LoginGate.launchLogin(context, PlayerSessionManager.sharedInstance().getBabelStatics(viewId));
            return;
        }
        ReportDialog reportDialog = new ReportDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(viewId));
        // The report dialog receives the current session video id.
        reportDialog.setBlock(PlayerSessionManager.sharedInstance().getSessionVideoId(viewId));
        reportDialog.setPingbackEnabled(true);
        reportDialog.show();
    }

    /** 显示定时设置弹窗 */
    private void showTimerDialog() {
        // A second tap while the dialog is showing is ignored.
        if (timerDialog != null && timerDialog.isShowing()) {
            return;
        }
        // After any setting change the callback refreshes the timer text, sends the remaining time
        // to the device while looping, then dismisses the dialog and clears the field.
        timerDialog = new TimerSettingDialog(this.context,this.viewId, new OnTimerSettingListener() {
                    @Override
                    public void onTimerSettingChanged(boolean enabled) {
                        Logger2.verbose("CARTOON_PLAYER", "", " TimmerCounter #", "", TalvaDexManager.getInstance().getTimerCounter());
                        updateTimerDisplay();
                        PlayDataCenter playData = PlayDataCenter.getInstance(viewId);
                        if (playData.isLooping()) {
                            // The remaining time is scaled by 1000 before it is sent, so 600
                            // becomes 600000.
                            int timerMs = LockTimerManager.getInstance().getTimeLeft() * 1000;
                            PlayerDlnaController.getInstance(viewId).requestDlnaPlay(timerMs,
                                    new MQimoService.ResultCallback() {
                                        @Override
                                        public void onResult(boolean success, Object... args) {
                                            ToastUtils.showShortTextDeprecated(AppContext.get(), success ? "投屏设置定时成功！" : "");
                                        }
                                    });
                        }
                        // Checked because the callback reads the field, which may already be null.
                        if (timerDialog != null) {
                            timerDialog.dismissDialog();
                            timerDialog = null;
                        }
                    }
                });
        timerDialog.setPingbackEnabled(true);
        timerDialog.show();
    }

    /** 分享弹出面板 */
    private void showSharePopup() {
        // The popup is built once and reused, so its listeners keep the statics from the first
        // time it was shown.
        if (sharePopup == null) {
            sharePopup = new TimerLimitPopup((Activity) context, getStatics(), new TimerLimitPopup.ClickListener() {
                        @Override
                        public void onClickEvent(int action) {
                            // Action 10001 calls shareToWechat(2) and 10002 calls
                            // shareToWechat(1); shareToWechat maps 1 to "wechat_pyq" and anything
                            // else to "wechat".
                            if (action == 10001) {
                                PingbackHelper.sendEventWithRandom(
                                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "share_hy"));
                                shareToWechat(2);
                            } else if (action == 10002) {
                                PingbackHelper.sendEventWithRandom(
                                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "share_pyq"));
                                shareToWechat(1);
                            }
                        }
                    }, new TimerLimitPopup.DismissListener() {
                        @Override
                        public void onDismiss() {
                            // onViewClick ignores share taps while shareView is selected, so for
                            // 200 ms after dismissal a tap on the button does not open the popup
                            // again.
                            shareView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shareView.setSelected(false);
                                }
                            }, 200L);
                        }
                    });
        }
        // A failure to show is logged and swallowed; the selection below is still set.
        try {
            Activity activity = (Activity) context;
            View decorView = activity.findViewById(android.R.id.content);
            sharePopup.showAboveAnchor(shareView, decorView);
        } catch (Exception e) {
            Logger2.error("", "show share popup failed, exception=", e.getClass().getSimpleName());
        }
        // Marks the popup as open so onViewClick does not open it again.
        shareView.setSelected(true);
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "share"));
    }

    // 分享弹窗
    private TimerLimitPopup sharePopup;

    /** 显示倍速弹出面板 */
    private void showSpeedPopup() {
        // Built once with the speed that was configured at that time; later opens reuse the same
        // popup.
        if (speedPopup == null) {
            speedPopup = new SpeedSelectPopup((Activity) context, getStatics(), "player_set_all",
                    PlayerSessionManager.sharedInstance().getUiConfig(viewId).getSpeed());
            speedPopup.setSpeedListener(new SpeedSelectPopup.SpeedSelectListener() {

                @Override
                public void onSpeedSelected(int speed) {
                    // The config is copied with only the speed replaced, stored for this viewId
                    // and applied to the player.
                    PlayerUIConfig config = new PlayerUIConfig.Builder()
                            .copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(viewId))
                            .setSpeed(speed).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(viewId, config);
                    PlayerUiHandler.getInstance(viewId).setVideoSpeed(speed);
                    // Speed is stored in hundredths: 150 shows "1.5", 100 shows "1.0" and 125
                    // shows "1.25".
                    speedText.setText(speed * 1.0 / 100.0 + "");
                }

                @Override
                public void onDismiss() {
                    // The same 200 ms delay as the share popup keeps a tap arriving just after
                    // dismissal from opening the popup again.
                    speedText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            speedText.setSelected(false);
                        }
                    }, 200L);
                }
            });
        }
        try {
            Activity activity = (Activity) context;
            View decorView = activity.findViewById(android.R.id.content);
            speedPopup.showBesideView(speedLayout, decorView);
        } catch (Exception e) {
            Logger2.error("", "show speed popup failed, exception=", e.getClass().getSimpleName());
        }
        speedText.setSelected(true);
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "speed"));
    }

    /** 从卡片数据解析下载状态 */
    private DownloadStatus resolveDownloadStatus(Card card) {
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        // Every card field defaults to 0 when missing.
        int downloadable = card.getOtherInt("comic_dl", 0);
        int comicLevel = card.getOtherInt("comic_dl_levle", 0);
        int hasCopyright = card.getOtherInt("", 0);
        int isVipContent = card.getOtherInt("comic_vip", 0);
        // A missing album type counts as 0, which marks the album free.
        freeAlbum = card.getOtherInt("comic_album_type", 0) == 0;
        if (hasCopyright != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        // Level 40 is checked before the ">= 20" VIP branch, so it never reaches the account
        // checks.
        if (comicLevel == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }
        // VIP content, or any level from 20 up, needs account checks; for example level 30 with a
        // VIP user and comic_dl 1 ends as NOMAL_STATE.
        if (isVipContent == 1 || comicLevel >= 20) {
            // VIP内容：检查用户状态
            boolean needAgreement = CartoonPassportUtils.isAgreementAccepted();
            // Either of the two account checks being true is enough to suspend the download.
            boolean hasEmail = CartoonPassportUtils.isEmailBound();
            if (needAgreement || hasEmail) {
                return DownloadStatus.VIP_SUSPEND;
            }
            // Failing the VIP check returns NEED_LOGIN_VIP_STATE, which startDownload turns into a
            // trial or purchase prompt.
            boolean isVip = CartoonPassportUtils.isVip();
            if (!isVip) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }
        return downloadable != 1 ? DownloadStatus.NO_COPYRIGHT_STATE : DownloadStatus.NOMAL_STATE;
    }

    /** 配置声音按钮（根据播放状态启用/禁用） */
    private void bindSoundButton() {
        // Before playback starts, the button gets the disabled icon, is deactivated, and loses its
        // click listener.
        if (!PlayerSessionManager.sharedInstance().isPlayStarted(viewId)) {
            // 未开始播放：灰色图标
            soundView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.soundDisabled, 0, 0);
            soundView.setActivated(false);
            soundView.setOnClickListener(null);
        } else {
            // This listener replaces the one set in bindViews, so taps no longer pass through
            // onViewClick.
            soundView.setOnClickListener(v -> {
                // Taps within 500 ms of the last are ignored.
                if (!ClickThrottle.isRapidClickWithin(500)) {
                    // An inactive button shows a tip that closes itself after 2000 ms and sends
                    // its own pingback instead of switching.
                    if (!soundView.isActivated()) {
                        // 未激活时点击：显示提示
                        new CopyTextDialog(context, getStatics())
                            .setCopyText(context.getString(R.string.soundUnavailableTip))
                            .setAutoDismissDelay(2000)
                            .show();
                        PingbackSender.sendClick("dhw_player", "", "play_set_unsound");
                        return;
                    }
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "audio"));
                    // Message 40 carries arg1 1 and a Boolean true to this player's
                    // PlayerUiHandler before the panel closes.
                    PlayerUiHandler.getInstance(viewId).obtainMessage(40, 1, 0, Boolean.valueOf(true)).sendToTarget();
                    WebBridge.evaluateJs("");
                    listener.onPanelClose(-1);
                }
            });
            // 开始播放：显示可点击图标
            soundView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.soundEnabled, 0, 0);
            // The activated state is what the click handler checks to tell an enabled button from
            // a disabled one.
            soundView.setActivated(true);
        }
    }

    /** 初始化面板状态 */
    private void initPanelState() {
        // 1. 下载状态
        updateDownloadState();
        // 2. 亮度条
        PlayerControlPanel handler = this;
        // Brightness is read 100 ms later, on the panel view's message queue, and not during setup
        // itself.
        this.view.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.updateBrightnessBar();
            }
        }, 100L);
        // 3. 单集循环
        this.updateRepeatState();
        // 4. 操作网格布局
        boolean isLooping = PlayDataCenter.getInstance(viewId).isLooping();
        // Grid contents depend on the looping state, so the grid is rebuilt whenever the panel is
        // initialised.
        this.updateActionGrid(isLooping);
        // 5. 定时器状态
        this.updateTimerDisplay();
        // 6. 收藏状态
        this.updateFavoriteState();
        // 7. 声音按钮
        this.bindSoundButton();
        // 8. 发送展示 block pingback
        PingbackHelper.sendBlock(this.getStatics(), "player_set_all");
        // 9. 弹幕开关
        bulletView.setSelected(PrefsStore.isDanmuSwitchOn());
        // 10. 倍速显示
        speedText.setText(PlayerSessionManager.sharedInstance().getUiConfig(viewId).getSpeed() * 1.0
                / 100.0
                + "");
        // 11. 关闭按钮
        View closeBtn = closeImage;
        if (closeBtn != null) {
            // Sets the same close action as initView, through closeImage.
            closeBtn.setOnClickListener(v -> listener.onPanelClose(-1));
        }
    }

    /** 根据投屏状态切换操作网格布局 */
    private void updateActionGrid(boolean isLooping) {
        // Children are detached and added again in a set order, and that order sets each button's
        // position; every view added must be a child of this grid or have no parent, or addView
        // throws.
        actionGrid.removeAllViews();
        int visibility;
        // Looping gives download, shortcut, repeat (dongle devices only), share and feedback.
        if (isLooping) {
            // 投屏模式：显示下载/快捷/单集循环
            boolean isDongle = false;
            if (PlayerDlnaController.getInstance(viewId).getCurrentDevice() != null) {
                isDongle = MQimoService.isDongleType(PlayerDlnaController.getInstance(viewId).getCurrentDevice().type);
            }
            // The looping layout uses four columns and two rows.
            actionGrid.setColumnCount(4);
            actionGrid.setRowCount(2);
            actionGrid.addView(downloadView);
            actionGrid.addView(shortcutLayout);
            if (isDongle) {
                actionGrid.addView(repeatView);
            }
        } else {
            // 本地播放模式
            actionGrid.setColumnCount(4);
            // The local layout uses three rows instead of two.
            actionGrid.setRowCount(3);
            boolean hasPlayed = PlayerSessionManager.sharedInstance().isPlayStarted(viewId);
            // Sound appears only when play mode is not 1, playback has started and the network is
            // available.
            if (PlayerSessionManager.sharedInstance().getPlayMode2(viewId) != 1 && hasPlayed
                    && NetworkUtils2.isNetworkAvailable()) {
                actionGrid.addView(soundView);
            }
            actionGrid.addView(shortcutLayout);
            actionGrid.addView(repeatView);
            actionGrid.addView(eyeProtectionView);
            actionGrid.addView(forbiddenView);
            // The speed control is left out while English mode is on.
            if (!PrefsStore.isEnglishModeOn()) {
                actionGrid.addView(speedLayout);
            }
            // 来源类型不为6且弹幕开关打开
            if (PlayerSessionManager.sharedInstance().getUiConfig(viewId).getFromType() != 6
                    && CartoonConstants.bullet_switch) {
                actionGrid.addView(bulletView);
            }
        }
        // Share and feedback close the grid in both modes.
        actionGrid.addView(shareView);
        actionGrid.addView(feedbackView);
        // 投屏时隐藏底部区域
        visibility = isLooping ? 8 : 0;
        // 8 is View.GONE and 0 is View.VISIBLE, so the bottom area is hidden only while looping.
        bottomContainer.setVisibility(visibility);
    }

    private void registerLifecycle() {
        // Callbacks are registered on the Application, so they arrive for every activity, and each
        // handler filters by hostActivity.
        if (hostActivity != null) {
            hostActivity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /** 分享给微信好友/朋友圈 */
    private void shareToWechat(int shareTarget) {
        // Offline taps get the network-settings prompt and share nothing.
        if (NetworkUtils2.isOffline()) {
        	LoginChecker.showNoWifiSettings(context, getStatics());
            return;
        }
        // Without album info nothing is shared and no pingback is sent.
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(viewId) != null) {
            // 获取专辑名称
            String albumTitle = PlayerSessionManager.sharedInstance().getAlbumInfo(viewId).getTitle();
            // 当前孩子性别
            int gender = 0;
            // Gender stays 0 when there is no user data or no current child.
            UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
            if (userData != null) {
                UsercontrolDataNew.ChildData childData = userData.mCurrentChild;
                if (childData != null) {
                    gender = childData.gender;
                }
            }
            // Album id, video id, user id and gender are all placed in the share page URL.
            String albumId = PlayerSessionManager.sharedInstance().getTvId(viewId);
            String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(viewId);
            String imgUrl = PlayerSessionManager.sharedInstance().getAlbumInfo(viewId).getImg();
            // 拼接分享页URL: 包含uid, album_id, videoId, gender
            String shareUrl = "https://share.example/cartoon_share_detail.html?pageType=longVideo&uid="
                    + CartoonPassportUtils.getUserId() + "&album_id=" + albumId + ""
                    + videoId + "&gender=" + gender;
            // Sharing needs both a non-empty album id and a non-empty title; otherwise the call
            // returns silently.
            if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(albumTitle)) {
                // 配置分享参数
                String platfrom = shareTarget == 1 ? "wechat_pyq" : "wechat";
                // The title puts the album name inside the fixed sentence, and the share type is a
                // web page with the album image.
                ShareParams.Builder shareBuilder = new ShareParams.Builder();
                shareBuilder.platfrom(platfrom)
                        .title("我家宝贝正在童趣乐园观看《" + albumTitle + "》，推荐给你哟！")
                        .description(context.getString(R.string.shareDescription))
                        .shareType("webpage").url(shareUrl).imgUrl(imgUrl);
                ShareHelper.shareWith(context, shareBuilder.build());
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "", shareTarget == 1 ? ""
                                : ""));
                PingbackHelper.sendBlock(this.getStatics(), "");
            }
        }
    }

    /** 显示禁播设置提示（未登录用户） */
    private void showForbidSettingDialog() {
        // The only action button starts login and sets loginPending, so loginListener.login then
        // runs playForbiddenAlbum; the close button has no handler.
        new CartoonCommonDialog.Builder(this.context)
                .setStatics(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "forbidden"))
                .setMessage(this.context.getString(R.string.forbidLoginMessage))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setNegativeButton(this.context.getString(R.string.forbidLoginButton),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                CartoonPassportUtils.launchLogin(context, PingbackHelper
                                        .cloneWithPageAndBlock(getStatics(), "player_set_all", "forbidden"));
                                // The flag is set after the login call returns and is cleared by
                                // loginListener once handled.
                                loginPending = true;
                            }
                        }).setCloseButton(true, null)
                .setReportOnShow(false).build()
                .enablePingback(true).show();
    }

    /** 点击定时设置（需要登录） */
    private void openTimeControl() {
        // LoginGate decides whether the timer dialog may open: doSuccess opens it and doClose
        // posts event 4280 with true.
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "timecontrol"));
        LoginGate.requireLogin(context, PlayerSessionManager.sharedInstance().getBabelStatics(viewId),
                new LockListener() {
                    @Override
                    public void doClose() {
                        EventBusUtils.post(new ParamBuilder<Object>()
                                .setLimit(4280).setValue(Boolean.valueOf(true)));
                    }

                    @Override
                    public void doSuccess() {
                        showTimerDialog();
                    }
                });
        // Event 4280 with false is posted as soon as requireLogin returns, whatever the login
        // result.
        EventBusUtils.post(new ParamBuilder<Object>().setLimit(4280)
                .setValue(Boolean.valueOf(false)));
    }

    /** 注销生命周期监听 */
    private void unregisterLifecycle() {
        // Does nothing once hostActivity is null, so calls from both onActivityDestroyed and
        // release are harmless.
        if (hostActivity != null) {
            hostActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /** 刷新下载按钮状态 */
    private void updateDownloadState() {
        // With no network the button is deselected and the previous downloadStatus is kept.
        if (!NetworkUtils2.isNetworkAvailableFor(3000)) {
            downloadView.setSelected(false);
            return;
        }
        // The manager is cast to EpisodeCardDataManager; a manager of another type throws here.
        AbsCardDataMgr cardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(viewId).getDataMgr(
                CardInternalNameEnum.play_old_program);
        // Without a card manager both the status and the button stay as they were.
        if (cardDataMgr == null) {
            return;
        }
        // resolveDownloadStatus also updates freeAlbum as a side effect, and startDownload reads
        // both.
        downloadStatus = resolveDownloadStatus(cardDataMgr.getCard());
        if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE
                || downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            downloadView.setSelected(false);
        } else {
            downloadView.setSelected(true);
        }
    }

    /** 刷新收藏按钮状态 */
    private void updateFavoriteState() {
        // Selection mirrors CartoonFavorUtils for the current player info.
        favoriteView.setSelected(CartoonFavorUtils
                .isCollection(PlayerSessionManager.sharedInstance().getPlayerInfo(viewId)));
    }

    @Override
    public void handleEvent(int eventType, Object... args) {
        // Only eventType 4 changes anything here, running the same toggleFavorite as a tap.
        if (eventType == 1) {
            if (args.length > 0) {
                Object arg = args[0];
            }
        } else if (eventType == 4) {
            this.toggleFavorite();
        }
    }

    @Override
    public void release() {
        // Only the toast dialog is dismissed here.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        // Lifecycle callbacks stop here unless onActivityDestroyed already removed them.
        unregisterLifecycle();
        // The key must match the hashCode string used when registering in initView.
        LoginListenerRegistry.getInstance()
                .unregisterListener(hashCode() + "");
    }

    protected void initView() {
        // Both layouts must provide every id bindViews looks up.
        if (DeviceUtils2.isLargeScreen()) {
            view = View.inflate(context, R.layout.player_setting_panel_large, null);
        } else {
            view = View.inflate(context, R.layout.player_setting_panel, null);
        }
        // Views must be bound before the brightness listener is attached and before initPanelState
        // reads them.
        bindViews(view);
        // The view found here is the same R.id.close view as closeImage, which initPanelState also
        // sets.
        View closeBtn = view.findViewById(R.id.close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> listener.onPanelClose(-1));
        }
        // 绑定SeekBar进度变化监听
        brightnessBar
                .setOnSeekBarChangeListener(brightnessListener);
        // 初始化面板状态
        initPanelState();
        // The login listener is registered last, once the panel state is filled in.
        LoginListenerRegistry.getInstance()
                .registerListener(hashCode() + "", loginListener);
    }

    /** 亮度滑块拖动监听 */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
            // Negative progress is clamped to 0 before the brightness is worked out.
            if (progress < 0) {
                progress = 0;
            }

            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            // Progress has a floor of 6, so the window brightness never drops below 0.06: progress
            // 0 gives 0.06 and 80 gives 0.8.
            lp.screenBrightness = TextHelper.toFloat( Math.max(progress, 6), 0.0f) / 100.0f;

            Logger2.info("CARTOON_PLAYER", "", "lp.screenBrightness:", lp.screenBrightness);
            // fromUser is not checked, so a setProgress call from updateBrightnessBar that changes
            // the value also writes the window brightness.
            activity.getWindow().setAttributes(lp);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Sent once per drag, when the touch begins, not for each progress step.
            PingbackSender.sendClick("dhw_player", "", "brightness");
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "brightness"));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public void onViewClick(View clickedView) {
        // This local viewId shadows the panel's viewId field, so code in this method that needs
        // the player id must write this.viewId.
        int viewId = clickedView.getId();
        // Every branch compares resource ids; sound taps reach this method only until
        // bindSoundButton replaces that listener.
        if (viewId == R.id.download) {
            startDownload();
        } else if (viewId == R.id.forbidden) {
            // 禁播设置按钮
            if (CartoonPassportUtils.isLoggedIn()) {
                // Logged-in users get the confirm notice and logged-out users the login prompt;
                // the forbidden pingback below is sent either way.
                showForbiddenNotice(clickedView);
            } else {
                showForbidSettingDialog();
            }
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "forbidden"));
        } else if (viewId == R.id.timeControl) {
            openTimeControl();
        } else if (viewId == R.id.repeat) {
            toggleRepeat();
        } else if (viewId == R.id.feedback) {
            showFeedback();
        } else if (viewId == R.id.eyeProtection) {
            showEyeProtection();
        } else if (viewId == R.id.stopCast) {
            stopCasting();
        } else if (viewId == R.id.share) {
            // A share tap is ignored while the popup is marked open.
            if (!shareView.isSelected()) {
                showSharePopup();
            }
        } else if (viewId == R.id.bullet) {
            // The new state is toggled first, and the pingback, the player message and the stored
            // "danmu_switch" value all read it back.
            bulletView.setSelected(!bulletView.isSelected());
            if (bulletView.isSelected()) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "bullet_screen"));
            } else {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "bullet_screen_off"));
            }
            // this.viewId is needed because the local variable of the same name holds the clicked
            // view's id.
            PlayerUiHandler.getInstance(this.viewId).obtainMessage(53,Boolean.valueOf(bulletView.isSelected())).sendToTarget();
            PrefsStore.put(AppContext.get(), "danmu_switch", bulletView.isSelected());
        } else if (viewId == R.id.sound) {
            updateSoundState();
        } else if (viewId == R.id.speedLayout) {
            // A speed tap is ignored while speedText is marked selected.
            if (!speedText.isSelected()) {
                showSpeedPopup();
            }
        } else if (viewId == R.id.favorite) {
            toggleFavorite();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the panel's own activity is handled, and after this point it no longer gets any
        // lifecycle callbacks.
        if (activity == hostActivity) {
            // Removing the callbacks first makes the later release call a no-op, since
            // hostActivity is then null.
            unregisterLifecycle();
            hostActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the host activity resuming refreshes the timer.
        if (activity != hostActivity) {
            return;
        }
        View contentView = view;
        if (contentView == null) {
            return;
        }
        // The timer text is refreshed only while the panel view is visible.
        if (contentView.getVisibility() == View.VISIBLE) {
            updateTimerDisplay();
            Logger2.info("CARTOON_PLAYER", "", "宿主Activity恢复前台，刷新计时器状态");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /** 刷新定时器时间状态 */
    public void updateTimerDisplay() {
        // With the parent timer preference off, the text is hidden and no limit is checked.
        boolean timerChecked = PrefsStore.getBoolean(AppContext.get(), "parent_timer_checked", false);
        if (!timerChecked) {
            timerText.setVisibility(View.INVISIBLE);
            return;
        }

        // The time left from LockTimerManager is scaled by 1000 before display; the variable name
        // aside, this is the remaining time.
        int usedMs = LockTimerManager.getInstance().getTimeLeft() * 1000;
        int totalMs;
        // Weekends use limit B and other days limit C.
        if (DateUtils2.isWeekendTimestamp(System.currentTimeMillis())) {
            totalMs = TalvaDexManager.getInstance().getPrimaryLimitB();
        } else {
            totalMs = TalvaDexManager.getInstance().getPrimaryLimitC();
        }
        Logger2.warn("", "setTimmerType() ", " updataTimmerState=", usedMs);
        Logger2.info("", "updataTimmerState TaskLeft=", usedMs,
                " timerTask=", totalMs, "", DateUtils2.isWeekend());

        // 0 is View.VISIBLE and 4 is View.INVISIBLE: the text shows when a limit is set, or when
        // the limit is enabled and time remains, and is hidden otherwise.
        int displayVisibility = (totalMs > 0 ? 0 : (TalvaDexManager.getInstance().isPrimaryEnabled() && usedMs > 0 ? 0 : 4));
        timerText.setVisibility(displayVisibility);
        timerText.setText(TextHelper.formatDuration(usedMs));

        // When a limit is set, no time remains, the limit is enabled and the timer still runs, a
        // toast says playback ends after this episode and the timer is stopped, so later refreshes
        // skip this step until the timer runs again.
        if (totalMs > 0 && usedMs == 0 && TalvaDexManager.getInstance().isPrimaryEnabled() && !LockTimerManager.getInstance().isTimerStopped()) {
            ToastUtils.showShortText("为您播放完本集内容后结束");
            LockTimerManager.getInstance().stopTimer();
        }
    }
}
