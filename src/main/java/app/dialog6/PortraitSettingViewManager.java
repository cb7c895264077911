/*
 * Builds and drives a portrait settings panel for the player identified by playerId. It inflates
 * one layout, binds its buttons and sends most taps through onViewClick to handlers for forbidding
 * an album, feedback, eye protection, sharing, bullet comments and playback speed. refreshState
 * re-reads the brightness, the loop state, whether playback has started, the bullet switch and the
 * current speed, then rebuilds the toolbar grid from them. Handlers read session data from
 * PlayerSessionManager, report through PingbackHelper and pass commands to PlayerUiHandler or the
 * hosting container. A login listener and Application activity callbacks are registered during
 * construction and removed again in release.
 */
package app.dialog6;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.gridlayout.widget.GridLayout;

import app.account2.LoginGate;
import app.globals.AppContext;
import app.log5.ListUtils;
import common.StringRes_v6;
import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;
import dlna.PlayerDlnaController;
import app.download2.DownloadModuleHelper;
import forbidden.ForbiddenAlbumChecker;
import app.util2.UnitValue;
import logging.Logger2;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.player.dialog.LoginChecker;
import panel.PanelHost;
import app.player.dialog.PanelView;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.mode.PrefsStore;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.shortcut.ShortcutHelper;
import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import web.ActWebViewConfirmLogin;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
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
import org.teldetix.video.portrait.component.ReduxSingleLoopView;
import org.teldetix.video.portrait.component.ReduxTimerView;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Implements Application activity callbacks only to track the host activity, so each callback that
 * acts first compares its argument with hostActivity.
 */
public class PortraitSettingViewManager extends PanelView implements Application.ActivityLifecycleCallbacks {

    SeekBar brightnessSeekBar;

    GridLayout toolbarGrid;


    ReduxSingleLoopView repeatView;
    ReduxTimerView timerView;
    FontTextView audioView;

    TextView feedbackView;
    TextView forbiddenView;
    TextView talvaDexView;
    TextView shareView;
    TextView bulletView;
    ImageView speedIcon;
    LinearLayout speedView;
    private PlayerToastDialog toastDialog;

    RelativeLayout controlLayout;
    private FenleNex fenleNex;


    /**
     * Set only when the constructor receives an Activity, and cleared in onActivityDestroyed;
     * after that, both lifecycle unregister calls do nothing.
     */
    private Activity hostActivity;
    /**
     * Set by the login dialog's confirm button so that the next login callback continues the
     * forbid flow; cleared as soon as onForbiddenPlay has run.
     */
    private boolean pendingLoginAction = false;

    /**
     * Registered under this object's hash code in initViews. After a login started from
     * showLoginDialog, it runs onForbiddenPlay, so the forbid flow continues without another tap.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            if (pendingLoginAction) {
                onForbiddenPlay();
                pendingLoginAction = false;
            } else if (fenleNex != null) {
                PlayerUiHandler.getInstance(playerId).setFenleNex(fenleNex);
                container.onPanelClose(-1);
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
    /**
     * onDownloadClick enters its status switch only when vipFlag is true or downloadState is
     * NO_COPYRIGHT_STATE; any other combination sends action 1003 with flag 2 to the container.
     */
    private Boolean vipFlag = false;
    private DownloadStatus downloadState = DownloadStatus.NOMAL_STATE;

    /**
     * Lifecycle tracking is set up only for Activity contexts, but initViews runs for any context.
     * The handlers later cast activity to Activity or FragmentActivity, so those casts need a
     * matching host.
     */
    public PortraitSettingViewManager(Context context, PanelHost.PanelCallback callback, int playerId) {
        super(context, callback, playerId);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
            registerLifecycle();
        }
        initViews();

    }

    /**
     * Looks up each child of the inflated panel and points the clickable ones at onViewClick.
     * initDownloadButton later replaces the listener on audioView with its own.
     */
    private void bindViews(View view) {
        repeatView = view.findViewById(R.id.repeat_view);
        audioView = view.findViewById(R.id.audio_view);
        timerView = view.findViewById(R.id.timer_view);
        brightnessSeekBar = view.findViewById(R.id.brightness_seekbar);
        feedbackView = view.findViewById(R.id.feedback_view);
        controlLayout = view.findViewById(R.id.control_layout);
        forbiddenView = view.findViewById(R.id.forbidden_view);
        toolbarGrid = view.findViewById(R.id.toolbar_grid);
        talvaDexView = view.findViewById(R.id.eye_protect_view);
        shareView = view.findViewById(R.id.share_view);
        bulletView = view.findViewById(R.id.bullet_view);
        speedView = view.findViewById(R.id.speed_view);
        speedIcon = view.findViewById(R.id.speed_icon);


        View.OnClickListener listener = v -> onViewClick(v);
        audioView.setOnClickListener(listener);
        feedbackView.setOnClickListener(listener);
        shareView.setOnClickListener(listener);
        forbiddenView.setOnClickListener(listener);
        talvaDexView.setOnClickListener(listener);
        bulletView.setOnClickListener(listener);
        speedView.setOnClickListener(listener);
    }


    /**
     * A negative window screenBrightness means the window follows the system setting, so the
     * system value (0 to 255) is read and scaled to 0..1. A system value of 10 gives 0.039, and
     * 255 × 0.039 = 10 ≤ 16, so the bar shows 0. A value of 128 gives 0.502 and progress 50. If
     * the read fails, the value stays negative and also shows as 0.
     */
    private void checkBrightState() {
        float systemBright = ((Activity) activity).getWindow().getAttributes().screenBrightness;
        int BRIGHT_THRESHOLD = 16; // 亮度(0~255)不高于此值时按 0 显示

        if (systemBright < 0) {
            try {
                int intBright = Settings.System.getInt(AppContext.getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                systemBright = intBright / 255.0f;
            } catch (Exception e) {
                Logger2.warn("PortSettingViewMgr", "checkBrightState: read brightness failed, type=", e.getClass().getSimpleName());
            }

        }

        float brightness = systemBright;
        if (255 * systemBright <= BRIGHT_THRESHOLD) {
            brightness = 0;
        }
        Logger2.debug("CARTOON_PLAYER", "PortSettingViewMgr", "checkBrightState:", brightness);
        // brightnessListener is already attached, so a changed progress here also fires
        // onProgressChanged, which writes the value back to the window with the floor of 6
        // applied.
        brightnessSeekBar.setProgress((int) (brightness * 100));
    }

    /**
     * Asks for confirmation before forbidding the current album. Only the positive button
     * continues to onForbiddenPlay; the negative button has no listener.
     */
    private void showForbiddenDialog(View forbiddenView) {
        //禁播事件
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "forbidden"));
        new CartoonCommonDialog.Builder(forbiddenView.getContext())
                .setBabelStatics(PingbackHelper.cloneWithPage(getStatics(), "player_set_all"))
                .setMessage(forbiddenView.getContext().getString(StringRes_v6.forbid_dialog_message))
                .setPositiveButton(forbiddenView.getContext().getString(StringRes_v6.forbid_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onForbiddenPlay();
                    }
                })
                .setNegativeButton(forbiddenView.getContext().getString(StringRes_v6.forbid_dialog_cancel), null)
                .create()
                .setImmersive(true)
                .show();
    }

    /**
     * Offline taps stop at the network error dialog. Otherwise the status picks the reaction: a
     * queued item gets a toast, the normal state asks the container for action 1003 with flag 1,
     * and the login-VIP state leads to that same action for VIP accounts, to a trial offer, or to
     * the purchase dialog.
     */
    private void onDownloadClick() {
        Integer downloadFlag = 1;
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", ""));
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkError(activity, getStatics());
            return;
        }
        if (vipFlag || downloadState == DownloadStatus.NO_COPYRIGHT_STATE) {
            switch (downloadState) {
                case DOWNLOADDED_STATE:
                    // 已经在下载列表中
                    ToastUtils.showLongText("已在下载队列！");
                    break;
                case NOMAL_STATE:
                    container.onPanelAction(1003, downloadFlag);//可以下载
                    break;
                case VIP_SUSPEND:
                    LoginChecker.showVipSuspended(activity);
                    break;
                case NEED_LOGIN_VIP_STATE:
                    if (CartoonPassportUtils.isVip()) {
                        container.onPanelAction(1003, downloadFlag);//可以下载
                        break;
                    }
                    // The preference key is the user id followed by SHOW_VIP_TRY_USE1, so each
                    // account has its own flag. A missing entry reads as false, which lets the
                    // trial dialog show.
                    if (CartoonPassportUtils.isFeatureDisabled() && !(Boolean) PrefsStore.get(AppContext.getContext(),
                            CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.FALSE)) {
                        LoginChecker.showVipTrial(activity, 1);
                        break;
                    }
                    new VipPurchaseDialog(activity, getStatics())
                            .setProductId("P-VIP-0002")
                            .setFallbackPayId("")
                            .setDialogTitle(activity.getString(StringRes_v6.vip_download_title))
                            .setBannerType(2)
                            .show();
                    PingbackReporter.sendEvent(21, null, null, "", null);
                    break;
                case NO_COPYRIGHT_STATE:
                    new CopyTextDialog(activity, getStatics())
                            .setCopyText(activity.getString(ResourceIdTable.no_copyright_tip))
                            .setAutoDismissDelay(2000)
                            .setTextSizeSp(11)
                            .show();
                    break;
                case NEED_PAY_FOR_VIDEO_STATE:
                    new CopyTextDialog(activity, getStatics())
                            .setCopyText(activity.getString(ResourceIdTable.pay_video_tip))
                            .setAutoDismissDelay(2000)
                            .show();
                    break;
                default:
                    break;
            }
        } else {
            container.onPanelAction(1003, 2);
        }
    }

    /**
     * Builds the forbid record from the session's getTvId and the album title. When offline, the
     * title of the first finished download for that id replaces it, if such a download exists.
     */
    private void onForbiddenPlay() {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_forbidden_play");
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String albumName = "";
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null) {
            albumName = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
        }
        if (NetworkUtils2.isOffline()) {
            List<DownloadObject> finishList = DownloadModuleHelper.getFinishedVideoListByAid2(activity, albumId);
            if (!ListUtils.isEmpty(finishList)) {
                albumName = finishList.get(0)._a_t;
            }
        }
        UsercontrolDataNew.FobiddenAlbum album = new UsercontrolDataNew.FobiddenAlbum(albumId, albumName);
        // The callback first refreshes a pinned shortcut, then stops unless isAllowed returns
        // true. If it continues, it shows a confirmation toast whose dismissal calls onBackClick
        // on the player handler. toastDialog is kept so release can dismiss it.
        ForbiddenAlbumChecker.checkForbidden(activity, album, true, getStatics(), new Runnable() {
            @Override
            public void run() {
                ShortcutHelper.Holder.INSTANCE.refreshIfPinned();
                if (!ForbiddenAlbumChecker.isAllowed(activity)) {
                    return;
                }
                toastDialog = new PlayerToastDialog(activity, PlayerToastDialog.dialogMsg.fobbid_confirm);
                toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PlayerUiHandler.getInstance(playerId).onBackClick(0, (Activity) activity);
                    }
                });

                toastDialog.show();
            }
        });
    }


    /**
     * With no current device, the container receives action 1004. With one, playback is pushed to
     * that device and restarted, and the panel closes.
     */
    private void onDlnaClick() {
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", ""));
        if (PlayerDlnaController.getInstance(this.playerId).getCurrentDevice() == null) {
            container.onPanelAction(1004);
        } else {
            PlayerDlnaController.getInstance(this.playerId).pushDlna();
            PlayerUiHandler.getInstance(this.playerId).restartPlayback();
            if (container != null) {
                container.onPanelClose(-1);
            }
        }
    }

    private void onTalvaDexClick() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "eyes_protection"));
        // The cast requires the host to be a FragmentActivity, because the dialog is shown through
        // its support fragment manager. onFeedbackClick and showSpeedPicker make the same
        // assumption.
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        TalvaDexDialogHelper.showTalvaDexDialog(fragmentActivity,
                fragmentActivity.getSupportFragmentManager(), null);
    }

    private void onFeedbackClick() {
        PingbackSender.sendClick("dhw_player", "player_set_all", "feedback");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "feedback"));
        // Signed-out users are sent to login and the report dialog is not opened, so the tap has
        // to be repeated after signing in.
        if (!CartoonPassportUtils.isLoggedIn()) {
            LoginGate.launchLogin(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // albumId here holds getSessionVideoId, not getTvId as in onForbiddenPlay and
        // onShareClick.
        String albumId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        ReportDialogHelper.showReportDialog(fragmentActivity,
                fragmentActivity.getSupportFragmentManager(), albumId, "2", "qbb_long_video", null);
    }

    /**
     * Offline shows the network error. The method returns without any feedback when album info,
     * the tv id or the title is missing. Gender stays 0 when there is no user data or no current
     * child. Both pingbacks are sent only after every check passes, just before the share dialog
     * opens.
     */
    private void onShareClick() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkError(activity, getStatics());
            return;
        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) return;
        String title = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        UsercontrolDataNew.ChildData childData;
        int gender = 0;
        if (userData != null && (childData = userData.mCurrentChild) != null) {
            // 判断宝宝的性别
            gender = childData.gender;
        }
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        String coverImg = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg();
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(title)) return;
        String extra = "https://share.example/cartoon_share_detail.html?pageType=longVideo&uid="
                + CartoonPassportUtils.getUserId() + "&album_id=" + albumId + "&tv_id=" + videoId + "&gender=" + gender;
        ShareDialogHelper.ShareData2 shareData = new ShareDialogHelper.ShareData2("我家宝贝正在奇巴布观看《" + title + "》，推荐给你哟！",
                activity.getString(ResourceIdTable.share_description), coverImg, extra, "webpage");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "share"));
        PingbackHelper.sendBlock(getStatics(), "");
        ShareDialogHelper.showShareDialog(activity, shareData, getStatics(), null);
    }

    /**
     * Opens the speed dialog at the session's current speed. A selection rebuilds the UI config
     * through copyFrom so the other settings are kept, stores it, applies the speed to the player,
     * swaps the icon and sends a tagged pingback. speedIcon's selected state marks the dialog as
     * open: onViewClick ignores speed taps while it is set, and the dismiss callback clears it 100
     * ms later.
     */
    private void showSpeedPicker ( ) {
        final PortraitSettingViewManager self = this;
        SpeedSelectDialogHelper.showSpeedSelectDialog(activity, ( (FragmentActivity) activity).getSupportFragmentManager(),
                PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed ( ),
                speed -> {
                    PlayerUIConfig cfg = new PlayerUIConfig.Builder()
                            .copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(self.playerId))
                            .setSpeed(speed)
                            .build();
                    PlayerSessionManager.sharedInstance().setUiConfig(self.playerId, cfg);
                    PlayerUiHandler.getInstance (self.playerId).setVideoSpeed (speed );
                    self.speedIcon.setImageDrawable(self.activity.getDrawable(self.getSpeedIconRes (speed)));
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock (self.getStatics(),
                            "player_set_all", self.getSpeedTag (speed)));
                    return UnitValue.INSTANCE;
                }
                , () -> {
                    self.speedIcon.postDelayed( () ->  self.speedIcon.setSelected(false), 100);
                    return UnitValue.INSTANCE;
                });
        speedIcon.setSelected (true);
    }

    /**
     * Speeds are percentages, as getSpeedTag shows (75 is 0.75x). Any other value, for example
     * 200, gets the default icon.
     */
    private int getSpeedIconRes(int speed) {
        switch (speed) {
            case 75:
                return R.drawable.speed_icon_075;
            case 100:
                return R.drawable.speed_icon_100;
            case 125:
                return R.drawable.speed_icon_125;
            case 150:
                return R.drawable.speed_icon_150;
            default:
                return R.drawable.speed_icon_default;
        }
    }

    /**
     * Maps a percentage speed to its pingback tag; a speed not listed here yields an empty tag.
     */
    private String getSpeedTag ( int speed ) {
        switch (speed) {
            case 75:
                return  "speed_0.75";
            case 100:
                return  "speed_1";
            case 125:
                return  "speed_1.25";
            case 150:
                return  "speed_1.5";
            default:
                return "";
        }

    }

    /**
     * Configures the audio-only button. Before playback starts, it shows the disabled drawable and
     * removes the listener, so taps do nothing. Afterwards it installs a throttled listener and
     * marks the button active.
     */
    private void initDownloadButton() {
        if (!PlayerSessionManager.sharedInstance().isPlayStarted(playerId)) {
            audioView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.audio_disabled, 0, 0);
            audioView.setActivated(false);
            audioView.setOnClickListener(null);
            return;
        }
        audioView.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClickWithin(500)) return; // fast-click debounce

            // An inactive button shows a two-second tip instead of switching modes.
            if (!audioView.isActivated()) {
                new CopyTextDialog(activity, getStatics())
                        .setCopyText(activity.getString(ResourceIdTable.audio_unavailable_tip))
                        .setAutoDismissDelay(2000)
                        .show();
                return;
            }

            // Switch to audio-only mode
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),
                    "player_set_all", "audio"));
            PlayerUiHandler.getInstance(playerId).obtainMessage(
                    40, 1, 0, Boolean.TRUE).sendToTarget();
            ActWebViewConfirmLogin.evaluateJs("");
            container.onPanelClose(-1);
        });
        audioView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.audio_enabled, 0, 0);
        audioView.setActivated(true);
    }

    /**
     * Rebuilds the grid on every call. removeAllViews must come first, because adding a view that
     * still has a parent throws IllegalStateException. The insertion order decides each button's
     * cell. In loop mode the grid holds the timer, the repeat button (only for a dongle-type cast
     * device), share and feedback, and controlLayout is hidden. Otherwise it holds the full set,
     * leaving out speed and bullet for edu sessions.
     */
    private void updateToolbar(boolean isLoop) {
        toolbarGrid.removeAllViews();
        boolean isFromTeamOrSchool = PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2();
        if (isLoop) {
            boolean isDongle = false;

            if (PlayerDlnaController.getInstance(playerId).getCurrentDevice() != null) {
                isDongle = MQimoService.isDongleType(PlayerDlnaController.getInstance(playerId).getCurrentDevice().deviceType);
            }

            toolbarGrid.G(5);
            toolbarGrid.J(1);

            toolbarGrid.addView(timerView);
            if (isDongle) {
                toolbarGrid.addView(repeatView);
            }

        } else {
            toolbarGrid.G(4);
            toolbarGrid.J(3);

            toolbarGrid.addView(audioView);
            toolbarGrid.addView(timerView);
            toolbarGrid.addView(repeatView);
            toolbarGrid.addView(talvaDexView);
            toolbarGrid.addView(forbiddenView);
            if (!isFromTeamOrSchool) {
                toolbarGrid.addView(speedView);
            }

            // Bullet also needs the global bullet switch on and a fromType other than 6.
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 6
                    && CartoonConstants.bullet_switch && !isFromTeamOrSchool) {
                toolbarGrid.addView(bulletView);
            }
        }
        toolbarGrid.addView(shareView);
        toolbarGrid.addView(feedbackView);

        controlLayout.setVisibility(isLoop ? View.GONE : View.VISIBLE);
    }


    // ==================== activity生命周期监听 ====================

    private void registerLifecycle() {
        // Registering on the Application delivers callbacks for every activity in the process,
        // which is why each callback checks its argument against hostActivity.
        if (hostActivity != null) {
            hostActivity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 显示登录弹窗
     */
    private void showLoginDialog() {
        // Shown when a signed-out user taps forbid. The dialog is built non-cancelable with a
        // close button.
        new CartoonCommonDialog.Builder(activity)
                .setBabelStatics(PingbackHelper.cloneWithPage(getStatics(), "dhw_forbid_popup"))
                .setMessage(activity.getString(StringRes_v6.forbid_login_message))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(activity.getString(ResourceIdTable.go_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartoonPassportUtils.launchLogin(activity, getStatics());
                        // The flag is set after login is launched, so loginListener.login()
                        // resumes the forbid flow once the user signs in.
                        pendingLoginAction = true;
                    }
                })
                .setCloseButton(true, null)
                .setCancelable(false)
                .create()
                .setImmersive(true)
                .show();
    }

    /**
     * Called from both release and onActivityDestroyed. The null check turns whichever runs second
     * into a no-op once hostActivity has been cleared.
     */
    private void unregisterLifecycle() {
        if (hostActivity != null) {
            hostActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    // ==================== 刷新逻辑 ====================

    /**
     * 刷新面板各项状态
     */
    protected void refreshState() {
        checkBrightState();
        // The grid follows PlayDataCenter's loop flag at this moment; a later change in looping
        // shows only when refreshState runs again.
        updateToolbar(PlayDataCenter.getInstance(playerId).isLooping());
        initDownloadButton();
        PingbackHelper.sendBlock(getStatics(), "player_set_all");
        // Restores the bullet toggle from the stored switch state, which onViewClick updates on
        // each toggle.
        bulletView.setSelected(PrefsStore.isDanmuSwitchOn());
        speedIcon.setImageDrawable(activity.getDrawable(getSpeedIconRes(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed())));
    }

    /**
     * Views must be bound before any listener or refreshState touches them. The brightness
     * listener is attached before refreshState, so the initial progress is also applied to the
     * window. The login listener, the repeatView subscription and the click handlers set here are
     * undone in release.
     */
    protected void initViews() {

        rootView = View.inflate(activity, ResourceIds.portrait_setting_panel, null);

        bindViews(rootView);

        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
        refreshState();

        LoginListenerRegistry.getInstance().registerListener(hashCode() + "", loginListener);
        repeatView.subscribe();
        final PortraitSettingViewManager self = this;
        repeatView.setClickListener(() -> {
            if (PlayerStore.Companion.getInstance() != null) {
                // The tag follows the single-loop state read from the store at click time; without
                // a store instance, no pingback is sent.
                boolean isSingleLoop = PlayerStore.Companion.getInstance().getState ( ).getPlayerConfigState().isSingleLoop();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                        self.getStatics(), "player_set_all",
                        isSingleLoop ? "repeat" : "repeat_off"));
            }
            return UnitValue.INSTANCE;
        });
        timerView.setClickListener( () -> {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(self.getStatics(),
                    "player_set_all", "timecontrol"));
            return UnitValue.INSTANCE;
        });

    }

    /**
     * Dispatches by view id, and forbid needs a signed-in user or it shows the login dialog. The
     * bullet toggle flips the view's selection and uses the new state for the pingback tag, for
     * message 53 to the player and for the danmu_switch preference. Speed taps are ignored while
     * speedIcon is selected, that is, while the picker is open.
     */
    public void onViewClick(View v) {
        int vid = v.getId();
        if (vid == R.id.download_view) {
            onDownloadClick();
        } else if (vid == R.id.forbidden_view) {
            //禁播
            if (CartoonPassportUtils.isLoggedIn()) {
                showForbiddenDialog(v);
            } else {
                // 提示登录
                showLoginDialog();
            }
        } else if (vid == R.id.feedback_view) {
            onFeedbackClick();
        } else if (vid == R.id.eye_protect_view) {
            onTalvaDexClick();
        } else if (vid == R.id.dlna_view) {
            onDlnaClick();
        } else if (vid == R.id.share_view) {
            onShareClick();
        } else if (vid == R.id.bullet_view) {

            bulletView.setSelected(!bulletView.isSelected());
            if (bulletView.isSelected()) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "bullet_screen"));
            } else {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "bullet_screen_off"));
            }
            PlayerUiHandler.getInstance(playerId).obtainMessage(
                    53, Boolean.valueOf(bulletView.isSelected())).sendToTarget();
            PrefsStore.put(AppContext.getContext(), "danmu_switch", bulletView.isSelected());
        } else if ( vid == R.id.speed_view && ! speedIcon.isSelected() ) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),
                    "player_set_all", "speed"));
            showSpeedPicker();
        }
    }

    /**
     * 播放器通知事件
     */
    @Override
    public void notifyPanel(int action, Object... values) {
        if (action == 1 && values.length > 0) {
            Object value = values[0];
        }
    }


    /**
     * Writes the bar value to this window only, not to the system setting. Progress below 6 is
     * raised to 6 and then divided by 100, so progress 3 gives 0.06 and progress 80 gives 0.8. It
     * runs for programmatic setProgress calls as well as drags.
     */
    protected SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int target = progress < 0 ? 0 : progress;
            Window window = ((Activity) activity).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // 调节亮度范围 6 ~ 100
            lp.screenBrightness = TextHelper.toFloat(Math.max(target, 6), 0.0f) / 100;
            Logger2.info("CARTOON_PLAYER", "PortSettingViewMgr", "lp.screenBrightness:", lp.screenBrightness);
            // 设置当前window亮度值
            window.setAttributes(lp);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Only the start of a drag is reported; progress changes during the drag send no
            // pingback.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "player_set_all", "brightness"));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public void pauseTimer() {
        timerView.pause();
    }

    /**
     * Undoes the setup from construction. It dismisses a showing forbid toast, releases the timer,
     * ends the repeatView subscription and unregisters the lifecycle callbacks. It also removes
     * the login listener under the same hash-code key initViews used.
     */
    @Override
    public void release() {
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        timerView.release();
        repeatView.unsubscribe();
        unregisterLifecycle();
        LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "");
    }

    // ==================== Application.ActivityLifecycleCallbacks ====================

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == hostActivity) {
            if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
                Logger2.info("CARTOON_PLAYER", "PortSettingViewMgr", "宿主Activity恢复前台，刷新状态");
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
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Drops the reference when the host is destroyed, so the Application-level registration no
     * longer holds the activity through this panel.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == hostActivity) {
            unregisterLifecycle();
            hostActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

}
