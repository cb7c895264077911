/*
 * Drives the portrait player's settings panel. It inflates the panel, binds its buttons and routes
 * each tap to download, forbid, feedback, eye-protection, cast, share, danmu or speed handling,
 * which mostly sends a click pingback and then calls the panel callback, the player UI handler or
 * a dialog. refreshState copies current brightness, audio, danmu and speed state into the widgets
 * and rebuilds the button grid, which shows a reduced set when the looping flag from
 * PlayDataCenter is true. Forbidding a video needs a logged-in user: a login prompt sets
 * waitingLogin, and the shared login listener finishes the forbid after login. release undoes the
 * lifecycle and login registrations made at construction, and destroying the host Activity also
 * drops the lifecycle registration.
 */
package org.teldetix.video.portrait.bottomsheetdialog;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.FontTextView;

import dialogs.FeedbackHelper;
import dialogs.ShareHelper;
import dialogs.SpeedSelectDialog;

import stats.StatisticsHelper;

import logging.Logger;

import common.AdRequestResult;

import java.util.List;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import com.velreren.video.child.R;
import res.LayoutRes;

import router.PageRouter;

import pingback.PingbackTracker;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.portrait.component.ReduxSingleLoopView;
import org.teldetix.video.portrait.component.ReduxTimerView;
import org.teldetix.video.portrait.redux.ReduxStoreHolder;
import org.velreren.video.module.download.exbean.DownloadObject;

import download.DownloadDbHelper;

import app.log5.ListUtils;

import app.util6.ToastUtils;

import app.ui.ClickThrottle;
import utils.DownloadUtils;
import utils.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import panel.BaseDanmuUIMgr;
import panel.PermissionRequestHelper;
import panel.RightPanelPopup;

import cast.CastSession;

import prefs.SpUtils;

import app.globals.AppContext;

public class PortSettingViewMgr extends BaseDanmuUIMgr implements
        Application.ActivityLifecycleCallbacks {
    /**
     * Danmu toggle. On each tap its selected state becomes the on/off value sent to the player
     * handler and saved to preferences.
     */
    @BindView(R.id.btn_danmu_switch)
    TextView btn_danmu_switch;

    /**
     * Held so that release can dismiss the forbid toast if it is still showing. Dismissing this
     * dialog is what exits the player.
     */
    private PlayerToastDialog toastDialog;

    @BindView(R.id.audio_img)
    FontTextView mAudioImg;

    @BindView(R.id.brightness_bar)
    SeekBar mBrightnessBar;

    @BindView(R.id.brightness_layout)
    RelativeLayout mBrightnessLayout;
    @BindView(R.id.eyes_protected)
    TextView mEyesProtected;

    @BindView(R.id.forbit_txt)
    TextView mForbitTxt;

    @BindView(R.id.grid_layout)
    GridLayout mGridLayout;
    @BindView(R.id.report_txt)
    TextView mReportTxt;

    @BindView(R.id.share_btn)
    TextView mShareBtn;

    @BindView(R.id.single_loop_view)
    ReduxSingleLoopView mSingleLoopView;

    @BindView(R.id.speed_btn)
    LinearLayout mSpeedBtn;

    @BindView(R.id.speed_img)
    ImageView mSpeedImg;

    @BindView(R.id.timer_view)
    ReduxTimerView mTimerView;

    /**
     * Host Activity, set only when the context passed in is an Activity. It gates lifecycle
     * registration and is cleared when that Activity is destroyed.
     */
    private Activity activity;

    /**
     * The lifecycle callback is registered before initView runs. initView runs for any context,
     * but several methods here cast context to Activity or FragmentActivity and so require one.
     */
    public PortSettingViewMgr(Context context, RightPanelPopup.Callback callback, int playerId) {
        super(context, callback, playerId);
        if (context instanceof Activity) {
            this.activity = ((Activity) context);
            registerLifecycle();
        }
        this.initView();
    }

    /**
     * Set when the user chooses to log in from the forbid prompt, so that the next login callback
     * completes the forbid instead of taking the rate branch.
     */
    private boolean waitingLogin = false;

    private FenleNex fenleNex;

    /**
     * Registered in initView under this object's hash code and unregistered in release with the
     * same key. Logout and user-info changes are ignored.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            if (waitingLogin) {
                showForbidToast();
                waitingLogin = false;
            } else if (fenleNex != null) {
                // Applies the rate once, closes the panel and clears the field so that a later
                // login does not repeat the change.
                PlayerUiHandler.getInstance(playerId).changeRate(fenleNex);
                callback.dismissPanel(-1);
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

    private Boolean hasCopyright = false;

    /**
     * Selects the branch taken in handleDownload; it starts in the normal state.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

    /**
     * Mirrors the window brightness onto the seek bar as brightness times 100. A negative window
     * value means the window follows the system setting, so the system brightness (0 to 255) is
     * read and scaled to 0 to 1 instead. If that read fails, the negative value passes the
     * low-value check below and becomes 0.
     */
    private void updateBrightnessState() {
        float currentBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        if (currentBrightness < 0) {
            try {
                currentBrightness = Settings.System.getInt(AppContext.getContext()
                        .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } catch (Exception e) {
                Logger.error("PanelNewUiItemImplSetting", e.getMessage());
            }
        }
        float finalBright = currentBrightness;
        // Values at or below 16 out of 255 snap to 0. For example, a system brightness of 16 gives
        // 16/255, about 0.063, which maps to progress 0. A brightness of 128 gives about 0.502 and
        // progress 50.
        if (finalBright * 255 <= 16) {
            finalBright = 0f;
        }
        Logger.debug("CARTOON_PLAYER", "PanelNewUiItemImplSetting",
                "checkBrightState:", finalBright);
        // setProgress fires brightnessListener when the value changes, so this also writes the
        // window brightness, including its floor of 6.
        this.mBrightnessBar.setProgress((int) (finalBright * 100));
    }

    /**
     * Asks for confirmation before forbidding. Only the positive button goes on to
     * showForbidToast; cancelling leaves the video playable.
     */
    private void showForbidDialog(View argView) {
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "forbidden"));
        new CartoonCommonDialog
                .Builder(argView.getContext())
                .setPingback(com.velreren.video.child.pingback.PingbackSender.buildBlock(getRpage(), "player_set_all"))
                .setMessage(argView.getContext().getString(R.string.forbid_confirm_tip))
                .setPositiveButton(argView.getContext().getString(R.string.forbid_confirm_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                showForbidToast();
                            }
                        })
                .setNegativeButton(argView.getContext().getString(R.string.forbid_confirm_cancel), null)
                .create()
                .setOutsideCancelable(true)
                .show();
    }

    /**
     * Offline mode is checked first and only shows a tip. Otherwise, when hasCopyright is false
     * and the status is not NO_COPYRIGHT_STATE, the callback gets action 1003 with argument 2.
     * Every other case is decided by downloadStatus.
     */
    private void handleDownload() {
        PingbackSender.send(0, null, null, null, "dhw_Pla_Download");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "dhw_Pla_Download"));
        if (DownloadUtils.isOfflineMode()) {
            PermissionRequestHelper.showOfflineTip(this.context, getRpage());
        }
        else if (!this.hasCopyright && this.downloadStatus != DownloadStatus.NO_COPYRIGHT_STATE) {
            this.callback.onAction(1003, 2);
        } else {
            switch (this.downloadStatus) {
                case DOWNLOADDED_STATE:
                    ToastHelper.show("已在下载队列！");
                    break;
                case NOMAL_STATE:
                    this.callback.onAction(1003, 1);
                    break;
                case VIP_SUSPEND:
                    PermissionRequestHelper.showVipSuspendDialog(this.context);
                    break;
                // A VIP user downloads as in the normal state. A non-VIP who can try VIP and has
                // no stored trial flag sees the trial dialog, and the method returns without the
                // purchase dialog or its pingback. Everyone else gets the purchase dialog.
                case NEED_LOGIN_VIP_STATE:
                    if (PassportUtils.isVip()) {
                        this.callback.onAction(1003, 1);
                        break;
                    }
                    if (PassportUtils.canTryVip()
                            && !(Boolean) SpUtils.get(AppContext.getContext(),
                                    PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                        PermissionRequestHelper.showVipTryDialog(this.context, 1);
                        return;
                    }
                    CartoonVipDialog vipDialog = new CartoonVipDialog(this.context, getRpage())
                            .setPayAlbumId("P-VIP-0002")
                            .setVipProductId("9e562aa77555267d")
                            .setMessage(this.context.getString(R.string.vip_download_tip))
                            .setDialogType(2);
                    vipDialog.show();
                    PingbackSender.send(21, null, null, "dhw_p_down_alert_buyvip", null);
                    break;
                case NO_COPYRIGHT_STATE:
                    new CopyrightDialog(this.context, getRpage())
                            .setMessage(this.context.getString(R.string.no_copyright_download_tip))
                            .setAutoDismissDelay(2000)
                            .setSourceType(11)
                            .show();
                    break;
                case NEED_PAY_FOR_VIDEO_STATE:
                    new CopyrightDialog(this.context, getRpage())
                            .setMessage(this.context.getString(R.string.pay_video_download_tip))
                            .setAutoDismissDelay(2000)
                            .show();
                    break;
            }
        }
    }

    /**
     * Adds the current video to the user's forbidden list, notifies listeners, and shows a toast
     * dialog whose dismissal exits the player. The id comes from getTvId. The title comes from the
     * session album info, or is empty without it; in offline mode it is replaced by the title of
     * the first download record for that id, if one exists.
     */
    private void showForbidToast() {
        PingbackSender.send(0, null, null, null, "dhw_forbidden_play");
        String albumId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
        String albumTitle = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null
                ? PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle() : "";
        if (DownloadUtils.isOfflineMode()) {
            List<DownloadObject> downloadObjects = DownloadDbHelper.getDownloadObjects(this.context, albumId);
            if (!ListUtils.isEmpty(downloadObjects)) {
                albumTitle = downloadObjects.get(0)._a_t;
            }
        }
        UserManager.getInstance()
                .addForbiddenAlbum(new UsercontrolDataNew.FobiddenAlbum(albumId, albumTitle));
        StatisticsHelper.Holder.INSTANCE.notifyForbiddenChanged();
        toastDialog = new PlayerToastDialog(this.context, PlayerToastDialog.dialogMsg.fobbid_confirm);
        toastDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Exiting here requires context to be an Activity.
                        PlayerUiHandler.getInstance(playerId).exitPlayer(0, (Activity) context);
                    }
                });
        toastDialog.show();
    }

    /**
     * With no cast device connected, the callback gets action 1004. With a device connected, the
     * cast is disconnected, local playback resumes and the panel closes.
     */
    private void handleScreenCapture() {
        PingbackSender.send(0, null, null, null, "dhw_p_thr_scr");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "dhw_p_thr_scr"));
        if (CastSession.get(playerId).getCurrentDevice() == null) {
            this.callback.onAction(1004);
        } else {
            CastSession.get(this.playerId).disconnect();
            PlayerUiHandler.getInstance(playerId).resumeAfterCast();
            if (this.callback != null) {
                this.callback.dismissPanel(-1);
            }
        }
    }

    private void showEyesProtection() {
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "eyes_protection"));
        // Opens FeedbackHelper's dialog with the host's fragment manager, so context must be a
        // FragmentActivity.
        FeedbackHelper.show(this.context, ((FragmentActivity) this.context).getSupportFragmentManager(), null);
    }

    private void showFeedback() {
        PingbackTracker.sendClick("dhw_player", "player_set_all", "feedback");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "feedback"));
        // Users who are not logged in go to the feedback page with the current play data.
        // Logged-in users get ShareHelper's dialog for the session video id.
        if (!PassportUtils.isLogin()) {
            PageRouter
                    .openFeedback(this.context, PlayerSessionManager.sharedInstance().getPlayData(this.playerId));
        } else {
            String tvid = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
            ShareHelper.show(this.context, ((FragmentActivity) this.context).getSupportFragmentManager(), tvid, "2", "qbb_long_video", null);
        }
    }

    /**
     * Shows only a tip in offline mode, and stops silently when there is no album info, album id
     * or title. The share link carries the page type, user id, album id, video id and the current
     * child's gender, which stays 0 when no child data is loaded.
     */
    private void shareVideo() {
        if (DownloadUtils.isOfflineMode()) {
            PermissionRequestHelper.showOfflineTip(this.context, getRpage());
            return;
        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId) == null)
            return;
        String title = PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getTitle();
        UsercontrolDataNew udn = UserManager.getInstance().getUserControlData();
        int gender = 0;
        if (udn != null && udn.mCurrentChild != null) {
            gender = udn.mCurrentChild.gender;
        }
        String albumID = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
        String tvid = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
        String imgUrl = PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getImg();

        if (TextUtils.isEmpty(albumID) || TextUtils.isEmpty(title)) {
            return;
        }

        String cmsCover = "https://www.share.example/common/kids/cartoon_share_detail.html?pageType="
                + "longVideo"
                + "&uid=" + PassportUtils.getUserId() + "&album_id=" + albumID + "&tv_id=" + tvid
                + "&gender=" + gender;
        // The share title embeds the album title. Both pingbacks are sent just before the share is
        // launched.
        ShareLauncher.ShareParams mShareParam = new ShareLauncher.ShareParams(
                "我家宝贝正在童趣乐园观看《" + title + "》，推荐给你哟！", this.context.getString(R.string.share_description), imgUrl, cmsCover,
                "webpage");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "share"));
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getRpage(), "dhw_Pla_share");
        ShareLauncher.share(this.context, mShareParam, getRpage(), null);
    }

    /**
     * Marking mSpeedImg selected stops the speed button from opening a second dialog. The dialog's
     * close callback clears the mark through postResetSpeed, and a chosen speed goes to
     * applySpeed.
     */
    private void showSpeedSelector() {
        SpeedSelectDialog.show(this.context, ((FragmentActivity)this.context).getSupportFragmentManager(),
                        PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed(), speed -> applySpeed(speed),
                () -> postResetSpeed());
        mSpeedImg.setSelected(true);
    }

    /**
     * When the session does not support audio, the button shows the off icon, is deactivated and
     * loses its listener. Otherwise it gets the on icon and routes taps to onAudioClick.
     */
    private void updateAudioState() {
        if (!PlayerSessionManager.sharedInstance().isAudioSupported(playerId)) {
            mAudioImg.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.cartoon_ic_panel_audio_off, 0, 0);
            mAudioImg.setActivated(false);
            mAudioImg.setOnClickListener(null);
        } else {
            mAudioImg.setOnClickListener(view -> onAudioClick(view));
            mAudioImg.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.cartoon_ic_panel_audio_on, 0, 0);
            mAudioImg.setActivated(true);
        }
    }

    /**
     * Copies the current UI config with only the speed replaced, stores it, tells the player
     * handler, and updates the icon and pingback. Speeds are percentages: 125 means 1.25x and
     * gives the key speed_1.25 and the 1.25 icon.
     */
    private AdRequestResult applySpeed(Integer speed) {
        PlayerUIConfig config = new PlayerUIConfig.Builder()
                .from(PlayerSessionManager.sharedInstance().getUiConfig(playerId))
                .speed(speed)
                .build();
        PlayerSessionManager.sharedInstance().setUiConfig(playerId, config);
        PlayerUiHandler.getInstance(playerId).setVideoSpeed(speed);
        this.mSpeedImg.setImageDrawable(context.getDrawable(getSpeedIcon(speed)));
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", getSpeedKey(speed)));
        return AdRequestResult.INSTANCE;
    }

    private AdRequestResult postResetSpeed() {
        // Clears the selected mark 100 ms later on the speed image's message queue; after that,
        // btn_speed can open the dialog again.
        mSpeedImg.postDelayed(() -> resetSpeedSelected(), 100);
        return AdRequestResult.INSTANCE;
    }

    /**
     * Any speed other than 75, 100, 125 or 150 yields an empty key, and getSpeedIcon falls back to
     * the generic speed icon for it.
     */
    private String getSpeedKey(int speed) {
        switch (speed) {
            case 75:
                return "speed_0.75";
            case 100:
                return "speed_1";
            case 125:
                return "speed_1.25";
            case 150:
                return "speed_1.5";
            default:
                return "";
        }
    }

    private int getSpeedIcon(int speed) {
        int icon;
        switch (speed) {
            case 75:
                icon = R.drawable.cartoon_ic_panel_speed_0_75;
                break;
            case 100:
                icon = R.drawable.cartoon_ic_panel_speed_1_0;
                break;
            case 125:
                icon = R.drawable.cartoon_ic_panel_speed_1_25;
                break;
            case 150:
                icon = R.drawable.cartoon_ic_panel_speed_1_5;
                break;
            default :
                icon = R.drawable.cartoon_ic_speed;
        }
        return icon;
    }

    private void onAudioClick(View v) {
        // Taps within 500 ms of the previous one are dropped. An inactive button only shows a tip
        // that closes after 2000 ms. An active button sends message 40 with arg1 1 to the player
        // handler, shows a toast and closes the panel.
        if (ClickThrottle.isFastClick(500)) {
            return;
        }
        if (!this.mAudioImg.isActivated()) {
            new CopyrightDialog(this.context, getRpage())
                    .setMessage(this.context.getString(R.string.audio_unavailable_tip))
                    .setAutoDismissDelay(2000)
                    .show();
            return;
        }
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "audio"));
        PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 0).sendToTarget();
        ToastUtils.show("听音频");
        callback.dismissPanel(-1);
    }

    /**
     * Reads the loop flag from the shared store after the view's click, so the pingback reports
     * the new state. Without a store, no pingback is sent.
     */
    private AdRequestResult onSingleLoopChanged() {
        ReduxStoreHolder.Companion holder = ReduxStoreHolder.Companion;
        if (holder.getStore() != null) {
            boolean isSingleLoop = holder.getStore().getState().getPlayerConfigState().isSingleLoop();
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", isSingleLoop ? "repeat" : "repeat_off"));
        }
        return AdRequestResult.INSTANCE;
    }

    private AdRequestResult onTimerControl() {
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "timecontrol"));
        return AdRequestResult.INSTANCE;
    }

    /**
     * Registers on the Application, so callbacks arrive for every Activity; the handlers below
     * compare the Activity against the host.
     */
    private void registerLifecycle() {
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Login prompt shown before forbidding. Its positive button starts login and sets
     * waitingLogin, so loginListener finishes the forbid once login completes.
     */
    private void showLoginDialog() {
        new CartoonCommonDialog.Builder(this.context).setPingback(com.velreren.video.child.pingback.PingbackSender.buildBlock(getRpage(), "dhw_forbid_popup")).setMessage(this.context.getString(R.string.forbid_login_tip))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(this.context.getString(R.string.go_login),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                PassportUtils.login(PortSettingViewMgr.this.context, PortSettingViewMgr.this.getRpage());
                                waitingLogin = true;
                            }

                        })
                .setCloseButton(true, null).setCancelable(false).create().setOutsideCancelable(true).show();
    }

    private void unregisterLifecycle() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Applies every progress change straight to the host window's brightness, whether the change
     * comes from the user or from setProgress.
     */
    protected SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Negative progress is treated as 0, and values below 6 are raised to 6 before
            // dividing by 100. So progress 0 and progress 6 both give the same lowest window
            // brightness, and 100 gives 1.0.
            int bright = progress < 0 ? 0 : progress;
            Window window = ((Activity) PortSettingViewMgr.this.context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = StringUtils.toFloat(Math.max(bright, 6), 0) / 100.0F;
            Logger.info("CARTOON_PLAYER", "PanelNewUiItemImplSetting",
                    "lp.screenBrightness:", lp.screenBrightness);
            window.setAttributes(lp);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "brightness"));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    };

    /**
     * Copies state into the widgets: brightness from the window, the grid from the looping flag,
     * audio support, the danmu preference and the session speed. It also sends the panel-shown
     * pingback each time it runs.
     */
    protected void refreshState() {
        updateBrightnessState();
        updateMenuLayout(PlayDataCenter.getInstance(playerId).isLooping());
        updateAudioState();
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getRpage(), "player_set_all");
        btn_danmu_switch.setSelected(SpUtils.isDanmuEnabled());
        mSpeedImg.setImageDrawable(this.context.getDrawable(getSpeedIcon(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed())));
    }

    /**
     * The seek bar listener is set before refreshState, so the first sync also writes the window
     * brightness. The login listener key and the loop view subscription made here are undone in
     * release.
     */
    protected void initView() {
        this.rootView = View.inflate(this.context, LayoutRes.port_setting_panel, null);
        ButterKnife.bind(this, this.rootView);
        mBrightnessBar.setOnSeekBarChangeListener(brightnessListener);
        refreshState();

        LoginListenerRegistry.getInstance().register(hashCode() + "", loginListener);
        mSingleLoopView.subscribe();
        mSingleLoopView.setOnLoopClick(() -> onSingleLoopChanged());
        mTimerView.setOnTimerClick(() -> onTimerControl());
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_download) {
            handleDownload();
        } else if (id == R.id.btn_forbid) {
            if (PassportUtils.isLogin()) {
                showForbidDialog(view);
            } else {
                showLoginDialog();
            }
        } else if (id == R.id.btn_report) {
            showFeedback();
        } else if (id == R.id.btn_eyes_protected) {
            showEyesProtection();
        } else if (id == R.id.btn_cast) {
            handleScreenCapture();
        } else if (id == R.id.btn_share) {
            shareVideo();
        } else if (id == R.id.btn_danmu_switch) {
            // The toggled state drives, in order, the pingback label, message 53 to the player
            // handler and the danmu_switch preference.
            btn_danmu_switch.setSelected(!btn_danmu_switch.isSelected());
            if (btn_danmu_switch.isSelected()) {
                com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "bullet_screen"));
            } else {
                com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "bullet_screen_off"));
            }
            PlayerUiHandler.getInstance(this.playerId).obtainMessage(53,
                    btn_danmu_switch.isSelected()).sendToTarget();
            SpUtils.put(AppContext.getContext(), "danmu_switch", btn_danmu_switch.isSelected());
        } else if (id == R.id.btn_speed) {
            if (!mSpeedImg.isSelected()) {
                com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getRpage(), "player_set_all", "speed"));
                showSpeedSelector();
            }
        }
    }

    private void resetSpeedSelected() {
        mSpeedImg.setSelected(false);
    }

    /**
     * Clears the grid first because a view can have only one parent and this runs on every
     * refresh. When the flag is true, only the timer, the loop view (if the cast device supports
     * single loop), share and report are shown, and brightness is hidden. Otherwise audio, timer,
     * loop, eye protection and forbid come first. Speed and danmu follow unless the config is edu
     * v2, and danmu also needs a fromType other than 6 and the global bullet switch. Share and
     * report always come last.
     */
    private void updateMenuLayout(boolean isInCast) {
        mGridLayout.removeAllViews();
        boolean isEduPlayerV2 = PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2();
        if (isInCast) {
            boolean canLoop = CastSession.get(playerId).getCurrentDevice() !=
                    null ? MQimoService.isSingleLoopSupported(CastSession.get(playerId).getCurrentDevice().device) : false;
            mGridLayout.G(5);
            mGridLayout.J(1);
            mGridLayout.addView(mTimerView);
            if (canLoop) {
                mGridLayout.addView(mSingleLoopView);
            }
        } else {
            mGridLayout.G(4);
            mGridLayout.J(3);
            mGridLayout.addView(mAudioImg);
            mGridLayout.addView(mTimerView);
            mGridLayout.addView(mSingleLoopView);
            mGridLayout.addView(mEyesProtected);
            mGridLayout.addView(mForbitTxt);
            if (!isEduPlayerV2) {
                mGridLayout.addView(mSpeedBtn);
            }
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 6 && CartoonConstants.bullet_switch) {
                if (!isEduPlayerV2) { // 教育版本不显示弹幕
                    mGridLayout.addView(btn_danmu_switch);
                }
            }
        }
        mGridLayout.addView(mShareBtn);
        mGridLayout.addView(mReportTxt);
        mBrightnessLayout.setVisibility(isInCast ? View.GONE : View.VISIBLE);
    }

    /**
     * Undoes what the constructor and initView set up: the toast dialog, timer, loop subscription,
     * lifecycle callback and login listener. The login key must match the one used in initView.
     */
    @Override
    public void release() {
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        mTimerView.release();
        mSingleLoopView.unsubscribe();
        unregisterLifecycle();
        LoginListenerRegistry.getInstance().unregister(hashCode() + "");
    }

    /**
     * Delegates to the timer view; unlike release, it leaves the subscriptions and registrations
     * in place.
     */
    public void stopTimer() {
        mTimerView.stopTimer();
    }

    @Override
    public void handleEvent(int event, Object... obj) {
        switch (event) {
            case 1:
                if (obj.length > 0) {
                    boolean isBoolean = obj[0] instanceof Boolean;
                }
                break;
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity argActivity) {
        // Only the host's destruction counts. Clearing activity afterwards makes later register or
        // unregister calls do nothing.
        if (argActivity == activity) {
            unregisterLifecycle();
            activity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity argActivity) {
        // Only logs when the host returns with the panel visible; state is not refreshed here.
        if (argActivity == activity && rootView != null) {
            if (rootView.getVisibility() == View.VISIBLE) {
                Logger.info("CARTOON_PLAYER", "SettingViewMgrNew", "宿主Activity恢复前台，刷新状态");
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
