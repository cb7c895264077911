/*
 * Drives the player's side settings panel for the player given by playerId. It inflates one of two
 * layouts, binds its buttons, and turns taps into player, cast, download, favorite, share, timer
 * and parental actions. On construction it builds the view and runs refreshState, which reads
 * session, cast, card and preference state into each button. It then lays out the grid in one of
 * two ways, depending on whether PlayDataCenter reports looping. Login-gated actions either start
 * login and continue in a callback, or set loginPending, which the registered login listener and
 * the Activity resume hook consume. The lifecycle and login listeners registered here are removed
 * in onRelease, and the lifecycle one is also removed when the host Activity is destroyed.
 */
package org.teldetix.video.cartoon.setting;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.FontTextView;

import timerlistener.TimerCallback;

import screen.ScreenUtils;

import statistics.StatisticsHelper;

import logging.Logger;

import java.util.List;

import login.LoginListener;
import app.passport.LoginListenerRegistry;
import login.LoginSuccessCallback;

import com.velreren.video.child.R;
import res.LayoutRes;

import router.PageRouter;
import router.PageRouterCallback;

import card.CardDataManager;
import card.CardDataManagerFactory;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import cast.CastSession;

import app.log5.ListUtils;

import countdown.TimmerConfig;

import download.AlbumDownloadHelper;

import share.ShareHelper;

import timer.TimmerManager;

import app.url3.SpeedPopWindow;
import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.timmer.SettingTimmerDialog;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.cartoon.view.EyesProtectedDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.cartoon.view.ReportDialog;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.download.exbean.DownloadObject;

import utils.DateUtils;
import utils.DeviceUtils;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import utils.StatUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import panel.BaseSettingMgr;
import panel.PermissionRequestHelper;
import panel.RightPanelPopup;

import prefs.SpUtils;

import favor.FavorHelper;

import app.globals.AppContext;

/**
 * Implements ActivityLifecycleCallbacks only to watch its own host Activity: resume refreshes the
 * timer text and may drop a pending forbid, and destroy unregisters; the other callbacks are
 * empty.
 */
public class SettingViewMgrNew extends BaseSettingMgr implements Application.ActivityLifecycleCallbacks {


    /**
     * Bound from rootView by ButterKnife.bind in initView, so these stay null until then;
     * layoutButtons later removes many of them from mGridLayout and re-adds them in a chosen
     * order.
     */
    @BindView(R.id.brightness_bar)
    SeekBar mBrightnessBar;
    @BindView(R.id.brightness_layout)
    RelativeLayout mBrightnessLayout;
    @BindView(R.id.timmer_txt)
    TextView mTimmerTxt;
    @BindView(R.id.timmer_btn)
    TextView mTimmerBtn;
    @BindView(R.id.speed_btn)
    LinearLayout mSpeedBtn;
    @BindView(R.id.speed_txt)
    TextView mSpeedTxt;
    @BindView(R.id.forbit_txt)
    TextView mForbitTxt;
    @BindView(R.id.eyes_protected)
    TextView mEyesProtected;
    @BindView(R.id.report_txt)
    TextView mReportTxt;
    @BindView(R.id.download_btn)
    TextView mDownloadBtn;
    @BindView(R.id.share_btn)
    TextView mShareBtn;
    @BindView(R.id.cartoon_player_btn_favor)
    TextView cartoon_player_btn_favor;
    @BindView(R.id.audio_img)
    FontTextView mAudioImg;
    @BindView(R.id.dlan_txt)
    TextView mDlanTxt;
    @BindView(R.id.single_rec_btn)
    TextView mSingleRecBtn;
    @BindView(R.id.btn_danmu_switch)
    TextView btn_danmu_switch;
    @BindView(R.id.grid_layout)
    GridLayout mGridLayout;
    @BindView(R.id.timmer_layout)
    LinearLayout mTimmerLayout;
    @BindView(R.id.close)
    FrescoImageView close;

    /**
     * Created lazily on first open and reused afterward, so its listener and initial speed are
     * fixed by the first call.
     */
    private SpeedPopWindow speedPopWindow;
    /**
     * Follows the same lazy reuse as the speed popup; the share button's selected state doubles as
     * its open flag.
     */
    private SharePopWindow sharePopWindow;   //分享模块
    /**
     * Holds the latest toast so onRelease can dismiss it if it is still on screen.
     */
    private PlayerToastDialog toastDialog;
    /**
     * Non-null while a timer dialog is in use; its onFinish callback releases and clears it, which
     * lets the next tap build a fresh one.
     */
    private SettingTimmerDialog timmerDialog;


    /**
     * Read by the login listener; when non-null after login it is applied to the player and then
     * cleared.
     */
    private FenleNex currentRate;
    /**
     * Set when the user chooses to log in from the forbid prompt. A successful login then forbids
     * the album at once, and resuming the host while still logged out clears the flag.
     */
    private boolean loginPending = false;
    private LoginListener loginCallback = new LoginListener() {
        @Override
        public void onLoginUserInfoChanged() { }

        @Override
        public void login() {
            // The pending forbid takes priority, and forbidPlay runs without the confirmation
            // dialog because the user already asked for it before logging in.
            if (loginPending) {
                forbidPlay();
                loginPending = false;
            } else if (currentRate != null) {
                PlayerUiHandler.getInstance(playerId).changeRate(currentRate);
                // -1 is the same action that the back button and the close icon send.
                listener.notifyAction(-1);
                currentRate = null;
            }
        }

        @Override
        public void logout() {
        }
    };
    /**
     * Set only when the constructor receives an Activity; it is cleared on destroy so the panel
     * stops holding it.
     */
    private Activity activity;
    /**
     * Set as a side effect of resolveDownloadStatus (album type 0). It decides whether a download
     * tap goes through the status switch or straight to request(1003, 2).
     */
    private Boolean isSingleAlbum = false;

    /**
     * Stays at the normal state until updateDownloadButton finds a card module; a null module
     * leaves the previous value in place.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;


    public SettingViewMgrNew(Context context, RightPanelPopup.Callback listener, int playerId) {
        super(context, listener, playerId);
        // Lifecycle callbacks are registered only for an Activity context; otherwise activity
        // stays null and the later unregister calls do nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
            registerActivityCallbacks();
        }
        // initView also runs refreshState and registers the login listener, so the panel is fully
        // populated on return.
        initView();
    }
    //滑动滑条监听
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Clamps negative progress; the Math.max below then lifts anything under 6, so the
            // window is never given a brightness below 0.06.
            if (progress < 0) {
                progress = 0;
            }

            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            // Progress is a percentage: 50 gives 0.5, while 0 through 6 all give 0.06. No fromUser
            // check is made, so programmatic setProgress calls from checkBrightness also write the
            // window brightness when they change the value.
            lp.screenBrightness = StringUtils.toFloat(Math.max(progress, 6), 0.0f) / 100.0f;
            ((Activity) context).getWindow().setAttributes(lp);
            Logger.info("CARTOON_PLAYER", "PanelNewUiItemImplSetting", "lp.screenBrightness:", lp.screenBrightness);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // These pingbacks fire once per drag start, not once per progress step.
            PingbackSender.sendClick("dhw_player", "", "dhw_Pla_Light");
            PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_Pla_Light"));

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * 刷新亮度进度条
     */
    private void checkBrightness() {
        float screenBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        // A negative window value means the window does not override brightness. The system
        // setting (0 to 255) is then read and scaled to 0..1; for example, 128 becomes about
        // 0.502, shown as progress 50.
        if (screenBrightness < 0) {
            try {
                screenBrightness = Settings.System.getInt(AppContext.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
            } catch (Exception e) {
                // If the system read fails, the value stays negative and the check below turns it
                // into 0.
                Logger.error("PanelNewUiItemImplSetting", e.getMessage());
            }
        }

        // Values at or below 16 out of 255 (about 0.063), including any still-negative value, show
        // as progress 0.
        if (255 * screenBrightness <= 16) {
            screenBrightness = 0;
        }
        Logger.debug("CARTOON_PLAYER", "PanelNewUiItemImplSetting", "checkBrightState:", screenBrightness);
        // Setting the bar here also updates the window brightness through the listener when the
        // value changes, so a progress of 0 ends up as 0.06 on the window.
        mBrightnessBar.setProgress((int) (screenBrightness * 100));
    }

    /**
     * 禁止播放的弹层
     */
    private void showForbidDialog(View v) {

        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_forbidden_play"));
        // Uses the tapped view's context for the dialog and its strings; confirming calls
        // forbidPlay, and cancelling does nothing.
        new CartoonCommonDialog.Builder(v.getContext())
                .setPingback(PingbackSender.buildBlock(getPingbackContext(), "dhw_forbidden_pop"))
                .setMessage(v.getContext().getString(R.string.forbid_play_tips))
                .setPositiveButton(v.getContext().getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forbidPlay();
                    }
                }).setNegativeButton(v.getContext().getString(R.string.btn_cancel), null)
                .create()
                .setFullScreen(true)
                .show();
    }

    /**
     * 更新单集循环状态
     */
    private void updateSingleRecState() {
        // The button mirrors the session's single-loop flag for this player and is null-checked
        // before use.
        if (mSingleRecBtn != null) {
            mSingleRecBtn.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(playerId));
        }
    }


    private void toggleFavor() {
        StatUtils.send(0, null, null, null, "dhw_Pla_Collect");
        // The pingback is chosen from the current selection, so it records the intended action
        // before the toggle happens.
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", cartoon_player_btn_favor.isSelected() ? "dhw_Pla_nocollect" : "dhw_Pla_Collect").setAction(cartoon_player_btn_favor.isSelected() ? "cancel" : "collect"));
        // Result codes: 1 means removed, 2 means added, 3 ends silently without touching the
        // button, and any other value shows the failure toast.
        int resId = PlayerUiHandler.getInstance(playerId).toggleFavor(PlayerSessionManager.sharedInstance().getFavorData(playerId));
        if (resId == 3) {
            return;
        }
        PlayerToastDialog.dialogMsg msg = PlayerToastDialog.dialogMsg.favor_fail;
        if (resId == 1) {
            msg = PlayerToastDialog.dialogMsg.favor_cancel;
        } else if (resId == 2) {
            msg = PlayerToastDialog.dialogMsg.favor_success;
        }
        // The button ends up selected only on code 2; a failure deselects it.
        cartoon_player_btn_favor.setSelected(resId == 2);
        toastDialog = new PlayerToastDialog(context, msg);
        toastDialog.show();

    }

    private void toggleSound() {
        if (null != listener) {
            // The sound change itself is delegated to the listener with action 2. Afterwards the
            // session's audio state is read, and the button is selected when that state is 0.
            listener.notifyAction(2);
        }

        int v = PlayerSessionManager.sharedInstance().getAudioState(playerId);
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_Pla_SoundOn"));
        mAudioImg.setSelected(v == 0);
    }

    private void toggleSingleRec() {
        // state is the requested new value, the opposite of the current session flag.
        boolean state = !PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
        PingbackSender.sendClick("dhw_player", "", state ? "dhw_p_cyc" : "dhw_p_nocyc");
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", !state ? "dhw_p_nocyc" : "dhw_p_cyc"));
        // While looping, the change must go through the cast device. The session flag is set first
        // and rolled back in the callback if the device rejects it. If the device is missing or
        // lacks single-loop support, nothing changes and no toast appears.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            final MQimoService.QimoDevice device = CastSession.get(playerId).getDevice();
            if (device != null && MQimoService.isSingleLoopSupported(device.deviceInfo)) {
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, state);
                CastSession.get(playerId).syncSingleLoop(PlayDataCenter.getInstance(playerId).getQimo(), new MQimoService.QimoCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object... args) {
                        if (isSuccess) {
                            // The button follows the session only once the device confirms.
                            mSingleRecBtn.setSelected(state);
                            new PlayerToastDialog(context, state ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel).show();
                        } else {
                            // state is the requested new value, so the failure text names that
                            // requested action.
                            ToastHelper.show(state ? "设置单集循环失败！" : "取消单集循环失败！");
                            PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !state);
                        }
                    }
                });
            }
        } else {
            // Locally, the button and the session are updated together, but only when the button
            // is bound; the toast shows either way.
            if (mSingleRecBtn != null) {
                mSingleRecBtn.setSelected(state);
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, state);
            }
            new PlayerToastDialog(context, state ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel).show();
        }
    }

    private void onDownloadClick() {
        StatUtils.send(0, null, null, null, "dhw_Pla_Download");
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_Pla_Download"));
        // Restricted mode overrides everything else and only asks for permission.
        if (DownloadUtils.isRestrictedMode()) {
            PermissionRequestHelper.request(context, getPingbackContext());
        } else if (isSingleAlbum || downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE) {
            switch (downloadStatus) {
                case NOMAL_STATE:
                    listener.request(1003, 1);
                    break;
                case VIP_SUSPEND:
                    PermissionRequestHelper.showVipSuspend(context);
                    break;
                case NEED_LOGIN_VIP_STATE:
                    // A VIP downloads directly, and the break inside this branch leaves the
                    // switch.
                    if (PassportUtils.isVip()) {
                        listener.request(1003, 1);
                        break;
                    } else if (PassportUtils.canTryVip()) {
                        // The trial prompt appears only while the per-user flag, keyed by user id
                        // plus SHOW_VIP_TRY_USE1, is false. It then returns before the VIP dialog
                        // and its stat; otherwise control falls through to the VIP purchase
                        // dialog.
                        if (!(boolean) SpUtils.get(AppContext.get(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                            PermissionRequestHelper.showVipTrial(context, 1);
                            return;
                        }
                    }
                    new CartoonVipDialog(context, getPingbackContext()).setPid("P-VIP-0002").setFc("9e562aa77555267d").setTips(context.getString(R.string.download_vip_tips)).setSource(2).show();
                    StatUtils.send(21, null, null, "dhw_p_down_alert_buyvip", null);
                    break;
                case NEED_PAY_FOR_VIDEO_STATE:
                    new CopyrightDialog(context, getPingbackContext()).setMessage(context.getString(R.string.download_need_pay_tips)).setDuration(2000).show();
                    break;
                case NO_COPYRIGHT_STATE:
                    new CopyrightDialog(context, getPingbackContext()).setMessage(context.getString(R.string.download_no_copyright_tips)).setDuration(2000).setType(11).show();
                    break;
                case DOWNLOADDED_STATE:
                    ToastHelper.showShort("已在下载队列！");
                    break;
            }
        } else {
            listener.request(1003, 2);
        }
    }

    private void onFavorClick() {
        // Restricted mode asks for permission with a login-flavoured pingback instead of
        // favoriting.
        if (DownloadUtils.isRestrictedMode()) {
            PermissionRequestHelper.request(context, getPingbackContext().setBlock("dhw_Pla_Collect").setRseat("dhw_login"));
            return;
        }
        // Removing an existing favorite never needs login. Adding one while logged out posts event
        // 4226 with auto_collect, then logs in and toggles on success.
        if (PassportUtils.isLogin() || cartoon_player_btn_favor.isSelected()) {
            toggleFavor();
        } else {
            EventBusHelper.post(new EventMessage<>().setEventId(4226).setData("auto_collect"));
            PageRouter.loginAndThen(context, PingbackSender.buildClick(getPingbackContext(), "dhw_Pla_Collect", "dhw_login"), new LoginSuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    toggleFavor();
                }
            });
        }

    }


    /**
     * Puts the album on the user's forbidden list and refreshes statistics. The player exits only
     * when the confirmation toast is dismissed.
     */
    private void forbidPlay() {

        StatUtils.send(0, null, null, null, "dhw_forbidden_play");
        // The id comes from getTvId and is stored as the album id; the title falls back to an
        // empty string when there is no album info.
        String album_id = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String album_title = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null ? PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle() : "";
        // In restricted mode, the title is taken from the first downloaded entry for that id, when
        // any entries exist.
        if (DownloadUtils.isRestrictedMode()) {
            List<DownloadObject> list = AlbumDownloadHelper.getDownloadList(context, album_id);
            if (!ListUtils.isEmpty(list)) {
                album_title = list.get(0)._a_t;
            }
        }
        UserManager.getInstance().addForbiddenAlbum(new UsercontrolDataNew.FobiddenAlbum(album_id, album_title));
        StatisticsHelper.Holder.INSTANCE.refresh();
        toastDialog = new PlayerToastDialog(context, PlayerToastDialog.dialogMsg.fobbid_confirm);
        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PlayerUiHandler.getInstance(playerId).exitPlay(0, (Activity) context);
            }
        });
        toastDialog.show();
    }

    private void toggleScreencast() {
        StatUtils.send(0, null, null, null, "dhw_p_thr_scr");
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_p_thr_scr"));
        // Without a connected device, the listener is asked through request 1004. With one,
        // casting is stopped, the player UI is told, and the panel sends action -1.
        if (CastSession.get(playerId).getDevice() == null) {
            listener.sendRequest(1004);
        } else {
            CastSession.get(playerId).disconnect();
            PlayerUiHandler.getInstance(playerId).onCastStopped();
            if (null != listener) {
                listener.notifyAction(-1);
            }
        }
    }

    private void showEyesProtect() {
        PingbackSender.sendClick("dhw_player", "", "dhw_play_eye");
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_play_eye"));
        // A new dialog is built on every tap from this player's statistics data.
        EyesProtectedDialog mContentDialog = new EyesProtectedDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
        mContentDialog.setImmersive(true);
        mContentDialog.show();
    }

    private void showReport() {
        PingbackSender.sendClick("dhw_player", "", "dhw_Pla_report");
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_Pla_report"));
        // Logged-out users are routed to login with the play info instead of seeing the report
        // form.
        if (!PassportUtils.isLogin()) {
            PageRouter.toLogin(context, PlayerSessionManager.sharedInstance().getPlayInfo(playerId));
        } else {
            ReportDialog dialog = new ReportDialog(context, PlayerSessionManager.sharedInstance().getPlayInfo(playerId));
            dialog.setTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
            dialog.setImmersive(true);
            dialog.show();
        }
    }

    private void showTimmerDialog() {
        // Ignores taps while a timer dialog is already showing.
        if (timmerDialog != null && timmerDialog.isShowing()) {
            return;
        }

        timmerDialog = new SettingTimmerDialog(context, playerId, new TimerCallback() {
            @Override
            public void onFinish(boolean finish) {
                Logger.trace("CARTOON_PLAYER", "SettingViewMgr", " TimmerCounter #", "播放设置 Timmer:", TimmerManager.getInstance().getCurrentTask());
                updateTimmerText();
                // While looping, the remaining countdown is also pushed to the cast device in
                // milliseconds; for example, 600 seconds becomes 600000.
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    CastSession.get(playerId).setTimer(TimmerConfig.getInstance().getRemainingSeconds() * 1000, new MQimoService.QimoCallback() {
                        @Override
                        public void onResult(boolean isSuccess, Object... args) {
                            ToastHelper.showWithContext(AppContext.get(), isSuccess ? "投屏设置定时成功！" : "投屏设置定时失败！");
                        }
                    });
                }
                // Released and cleared after every finish, so the next showTimmerDialog creates a
                // new dialog.
                if (timmerDialog != null) {
                    timmerDialog.release();
                    timmerDialog = null;
                }
            }
        });
        timmerDialog.setImmersive(true).show();
    }

    private void showSharePopup() {
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow((Activity) context, getPingbackContext(), new SharePopWindow.ClickListener() {
                @Override
                public void onClickEvent(int eventId) {
                    // Event 10001 shares to a friend (shareVideo(2), platform wechat) and 10002 to
                    // moments (shareVideo(1), platform wechat_pyq); other ids are ignored.
                    switch (eventId) {
                        case 10001:
                            PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "share_hy"));
                            shareVideo(2);
                            break;
                        case 10002:
                            PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "share_pyq"));
                            shareVideo(1);
                            break;
                    }
                }
            }, new SharePopWindow.DismissListener() {
                @Override
                public void onDismiss() {
                    // The 200 ms delay keeps the button selected briefly after dismissal, so
                    // onClick ignores a share tap that arrives within that window.
                    mShareBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mShareBtn.setSelected(false);
                        }
                    }, 200);
                }
            });
        }
        try {
            // Exceptions from showing are caught and printed, and the lines below still run.
            sharePopWindow.show(SettingViewMgrNew.this.mShareBtn, ((Activity) context).findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mShareBtn.setSelected(true);
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "share"));

    }

    private void showSpeedPopup() {
        if (speedPopWindow == null) {
            // The initial speed is read from the UI config only on first creation.
            speedPopWindow = new SpeedPopWindow((Activity) context, getPingbackContext(), "play_set", PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed(), playerId);
            speedPopWindow.setListener(new SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(int speed) {
                    // The UI config is rebuilt as a copy with the new speed, stored for this
                    // player, then applied to playback. Speed is in hundredths, so 150 is labelled
                    // 1.5X and 100 is labelled 1.0X.
                    PlayerUIConfig config = new PlayerUIConfig.Builder().copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId)).setSpeed(speed).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, config);
                    PlayerUiHandler.getInstance(playerId).setVideoSpeed(speed);
                    //刷新倍速button
                    mSpeedTxt.setText(((speed * 1.0) / 100) + "X");
                }

                @Override
                public void onDismiss() {
                    // Uses the same 200 ms delayed deselect as the share popup, so onClick does
                    // not reopen the popup on a tap during that window.
                    mSpeedTxt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSpeedTxt.setSelected(false);
                        }
                    }, 200);
                }
            });
        }
        try {
            speedPopWindow.showAtAnchor(SettingViewMgrNew.this.mSpeedBtn, ((Activity) context).findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSpeedTxt.setSelected(true);
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "dhw_pla_ok", "dhw_beisu"));

    }

    //解析该专辑信息
    private DownloadStatus resolveDownloadStatus(Card card) {
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        int dl = card.getOtherInt("comic_dl", 0);
        int levle = card.getOtherInt("comic_dl_levle", 0);  //0:免费 20:vip 40:付费
        int ctrl = card.getOtherInt("comic_dl_ctrl", 0); // 1 启用
        int needVip = card.getOtherInt("comic_vip", 0);

        int type = card.getOtherInt("comic_album_type", 0);
        // isSingleAlbum is updated before any early return, so it reflects the card even when
        // downloading is disabled.
        isSingleAlbum = type == 0;

        // Checks run in order: control off, paid level 40, VIP needs, then the dl flag. For
        // example, ctrl 1 with level 20 and a non-VIP user gives NEED_LOGIN_VIP_STATE without
        // looking at dl, while ctrl 1, level 0, no VIP flag and dl 0 gives NO_COPYRIGHT_STATE.
        if (ctrl != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        if (levle == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }

        if (needVip == 1 || levle >= 20) {
            // A suspended or paused VIP is reported before the plain non-VIP case, and an active
            // VIP falls through to the dl check.
            if (PassportUtils.isVipSuspended() || PassportUtils.isVipPaused()) {
                return DownloadStatus.VIP_SUSPEND;
            } else if (!PassportUtils.isVip()) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }
        if (dl != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        return DownloadStatus.NOMAL_STATE;
    }

    /**
     * Rereads every button's state into the bound views; it is called from initView after binding.
     */
    private void refreshState() {
        //初始化：1.下载按钮状态
        updateDownloadButton();

        checkBrightness();

        updateSingleRecState();
        //投射状态
        layoutButtons(PlayDataCenter.getInstance(playerId).isLooping());


        updateTimmerText();
        //收藏状态
        updateFavorState();

        PingbackSender.sendBlockShow(getPingbackContext(), "play_set");

        btn_danmu_switch.setSelected(SpUtils.isDanmuOn());

        // Speed is stored in hundredths, so 125 is shown as 1.25X.
        mSpeedTxt.setText(((PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed() * 1.0) / 100) + "X");

        // close is null-checked before being wired, and tapping it sends action -1.
        if (close != null) {
            close.setOnClickListener(this::onCloseClick);
        }

    }

    /**
     * 根据不同布局结构更新顶部布局
     */
    private void layoutButtons(boolean dlanMode) {
        // Clearing the grid first lets the buttons be re-added on a repeat call without hitting a
        // view that is still a child, which Android's addView rejects with an exception.
        mGridLayout.removeAllViews();
        // In this mode only download, timer and, when the device supports it, single loop come
        // before the share and report buttons that both modes end with; the brightness row is
        // hidden.
        if (dlanMode) {
            boolean isSupportSingleRec = false;
            if (CastSession.get(playerId).getDevice() != null) {
                isSupportSingleRec = MQimoService.isSingleLoopSupported(CastSession.get(playerId).getDevice().deviceInfo);
            }
            mGridLayout.G(5);
            mGridLayout.J(1);
            mGridLayout.addView(mDownloadBtn);
            mGridLayout.addView(mTimmerLayout);
            if (isSupportSingleRec) {
                mGridLayout.addView(mSingleRecBtn);
            }
        } else {
            // Normal mode adds favor only when enabled, speed unless it is hidden, and the danmu
            // switch only when fromType is not 6 and the bullet switch is on.
            mGridLayout.G(5);
            mGridLayout.J(2);
            if (CardDataManagerFactory.get(playerId).isFavorEnabled()) {
                mGridLayout.addView(cartoon_player_btn_favor);
            }
            mGridLayout.addView(mTimmerLayout);
            mGridLayout.addView(mSingleRecBtn);
            mGridLayout.addView(mEyesProtected);
            mGridLayout.addView(mForbitTxt);
            if (!SpUtils.isSpeedHidden()) {
                mGridLayout.addView(mSpeedBtn);
            }
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 6
                    && CartoonConstants.bullet_switch) {
                mGridLayout.addView(btn_danmu_switch);
            }
        }
        mGridLayout.addView(mShareBtn);
        mGridLayout.addView(mReportTxt);
        mBrightnessLayout.setVisibility(dlanMode ? View.GONE : View.VISIBLE);
    }

    /**
     * 注册 activity 回调监听，用于监听定时器状态变化
     */
    private void registerActivityCallbacks() {
        // The callbacks are registered on the Application, so they fire for every Activity; each
        // handler filters by comparing against activity.
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onEvent(int type, Object... objs) {
        // Event type 4 is routed through the same path as the favor button.
        switch (type) {
            case 4:
                onFavorClick();
                break;
            case 1:
                if (objs.length > 0 && objs[0] instanceof Boolean) {
                }
                break;
        }
    }

    @Override
    public void onRelease() {
        // Dismisses the last toast only if it is still showing.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }

        //取消监听 activity 回调
        unregisterActivityCallbacks();

        // Uses the same hashCode-based key that initView registered with.
        LoginListenerRegistry.getInstance().unregister(hashCode() + "");
    }

    private void shareVideo(final int share_plat) {
        // Restricted mode asks for permission and shares nothing.
        if (DownloadUtils.isRestrictedMode()) {
            PermissionRequestHelper.request(context, getPingbackContext());
            return;
        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) return;

        String albumTitle = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
        UsercontrolDataNew data = UserManager.getInstance().getUserControlData();
        // Gender defaults to 0 when there is no control data or no current child.
        int gender = data != null && data.mCurrentChild != null ? data.mCurrentChild.gender : 0;

        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        String imageUrl = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg();
        // The share link carries the user id, album id, video id and gender as query values.
        String shareUrl = "https://share.example/common/cartoon_share_detail.html?pageType=longVideo&uid=" + PassportUtils.getUserId() + "&album_id=" + albumId + "&tv_id=" + tvId + "&gender=" + gender;

        // Nothing is shared, and no pingback is sent, when the album id or title is empty.
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(albumTitle)) {

            String platfrom = "wechat";
            // Only 1 selects moments; any other value uses the friend platform.
            if (share_plat == 1) {
                platfrom = "wechat_pyq";
            }

            ShareParams.Builder builder = new ShareParams.Builder();
            builder.platfrom(platfrom)
                    .title("我家宝贝正在小星星观看《" + albumTitle + "》，推荐给你哟！")
                    .description(context.getString(R.string.share_description))
                    .shareType("webpage")
                    .url(shareUrl)
                    .imgUrl(imageUrl);

            ShareHelper.share(context, builder.build());
            PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "dhw_Pla_share", share_plat == 1 ? "dhw_Pla_share_pyq" : "dhw_Pla_share_hy"));
            PingbackSender.sendBlockShow(getPingbackContext(), "dhw_Pla_share");
        }
    }


    protected void initView() {
        // Large-screen devices get a separate layout, and the same fields are bound from whichever
        // layout is inflated.
        if (DeviceUtils.isLargeScreen()) {
            rootView = View.inflate(context, LayoutRes.setting_panel_large, null);
        } else {
            rootView = View.inflate(context, LayoutRes.setting_panel, null);
        }

        ButterKnife.bind(this, rootView);
        ImageView imgClose = rootView.findViewById(R.id.btn_back);
        ScreenUtils.adaptView(imgClose);
        // Attached before refreshState, so the first checkBrightness already passes its value
        // through onProgressChanged.
        mBrightnessBar.setOnSeekBarChangeListener(brightnessListener);

        refreshState();

        // Registered under this instance's hashCode string; onRelease unregisters with the same
        // key.
        LoginListenerRegistry.getInstance().register(hashCode() + "", loginCallback);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Returning to the host without being logged in means the forbid-prompt login was not
        // completed, so the pending forbid is dropped.
        if (activity == this.activity && !PassportUtils.isLogin()) {
            loginPending = false;
        }
        // The timer text is refreshed only when the panel is visible as the host returns.
        if (activity == this.activity && rootView != null && rootView.getVisibility() == View.VISIBLE) {
            updateTimmerText();
            Logger.info("CARTOON_PLAYER", "SettingViewMgrNew", "宿主Activity恢复前台，刷新计时器状态");
        }
    }

    @OnClick({R.id.btn_download, R.id.btn_forbid, R.id.btn_timer, R.id.btn_single_loop, R.id.btn_report, R.id.btn_back,
            R.id.btn_eye_protect, R.id.btn_dlna, R.id.btn_share, R.id.btn_danmu_switch, R.id.btn_audio, R.id.btn_speed, R.id.btn_favor})
    public void onClick(View view) {
        int id = view.getId();

        // Dispatches by view id; ids not listed here are ignored.
        if (id == R.id.btn_download) {
            onDownloadClick();
        } else if (id == R.id.btn_forbid) {
            // Forbidding needs login: logged-in users get the confirmation dialog, and others get
            // the login prompt, which marks loginPending.
            if (PassportUtils.isLogin()) {
                showForbidDialog(view);
            } else {
                showLoginDialog();
            }
        } else if (id == R.id.btn_timer) {
            showTimerEntry();
        } else if (id == R.id.btn_single_loop) {
            toggleSingleRec();
        } else if (id == R.id.btn_report) {
            showReport();
        } else if (id == R.id.btn_back) {
            PingbackSender.sendClick("dhw_player", "", "dhw_p_morb");
            PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_Sideslip_back"));
            if (null != listener) {
                listener.notifyAction(-1);
            }
        } else if (id == R.id.btn_eye_protect) {
            showEyesProtect();
        } else if (id == R.id.btn_dlna) {
            toggleScreencast();
        } else if (id == R.id.btn_share) {
            // The selected state marks an open popup, so taps while it is open, or just after it
            // is dismissed, do nothing.
            if (!mShareBtn.isSelected()) {
                showSharePopup();
            }
        } else if (id == R.id.btn_danmu_switch) {
            // Flips the switch, then tells the player through handler message 53 with the new
            // value and stores that value under danmu_switch.
            btn_danmu_switch.setSelected(!btn_danmu_switch.isSelected());
            if (btn_danmu_switch.isSelected()) {
                PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_bullet_controlopen"));
            } else {
                PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_bullet_controlclose"));
            }
            PlayerUiHandler.getInstance(playerId).obtainMessage(53, btn_danmu_switch.isSelected()).sendToTarget();
            SpUtils.putBoolean(AppContext.get(), "danmu_switch", btn_danmu_switch.isSelected());
        } else if (id == R.id.btn_audio) {
            toggleSound();
        } else if (id == R.id.btn_speed) {
            if (!mSpeedTxt.isSelected()) {
                showSpeedPopup();
            }
        } else if (id == R.id.btn_favor) {
            onFavorClick();
        }
    }

    private void onCloseClick(View view) {
        listener.notifyAction(-1);
    }


    public void updateTimmerText() {
        // When the parent timer preference is off, the label is hidden and nothing else is
        // checked.
        boolean isTimmer = SpUtils.getBoolean(AppContext.get(), "parent_timer_checked", false);

        if (!isTimmer) {
            mTimmerTxt.setVisibility(View.INVISIBLE);
            return;
        }

        // Converts remaining seconds to milliseconds; for example, 90 seconds gives 90000, which
        // is passed to formatTime.
        int timmerCounter = TimmerConfig.getInstance().getRemainingSeconds() * 1000;
        int timmerTask;
        // Weekend days use the weekend task, and other days use the weekday task.
        if (DateUtils.isWeekend(System.currentTimeMillis())) {
            timmerTask = TimmerManager.getInstance().getWeekendTask();
        } else {
            timmerTask = TimmerManager.getInstance().getWeekdayTask();
        }
        Logger.warn("SettingViewMgr", "setTimmerType() ", " updataTimmerState=", timmerCounter);
        Logger.log("540_timer", " updataTimmerState TaskLeft: " + timmerCounter + " timerTask: " + timmerTask + " isWeekEnd: " + DateUtils.isWeekendToday());

        // The label is visible when a daily task exists, or when a running timer still has time
        // left; the text is set even while hidden.
        if (timmerTask > 0 || (TimmerManager.getInstance().isTimerOn() && timmerCounter > 0)) {
            mTimmerTxt.setVisibility(View.VISIBLE);
        } else {
            mTimmerTxt.setVisibility(View.INVISIBLE);
        }

        mTimmerTxt.setText(StringUtils.formatTime(timmerCounter));


        // Applies when a daily task is set, the running timer has reached 0, and
        // stop-after-episode is not yet set. The user is told, and playback is set to end after
        // the current episode; the isStopAfterEpisode check keeps this from happening more than
        // once.
        if (timmerTask > 0 && timmerCounter == 0 && TimmerManager.getInstance().isTimerOn() && !TimmerConfig.getInstance().isStopAfterEpisode()) {
            ToastHelper.show("为您播放完本集内容后结束");
            TimmerConfig.getInstance().stopAfterEpisode();
        }

    }

    /**
     * 更新下载按钮状态
     */
    private void updateDownloadButton() {
        // Restricted mode shows the button unselected without touching downloadStatus.
        if (DownloadUtils.isRestrictedMode()) {
            mDownloadBtn.setSelected(false);
            return;
        }
        AbsCardDataMgr moudle = (CardDataManager) CardDataManagerFactory.get(playerId).getCardMgr(CardInternalNameEnum.play_old_program);

        if (moudle == null) return;

        // The status is stored so onDownloadClick can act on it later.
        downloadStatus = resolveDownloadStatus(moudle.a());

        if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE || downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            mDownloadBtn.setSelected(false);
        } else {
            mDownloadBtn.setSelected(true);
        }
    }

    /**
     * 更新收藏按钮状态
     */
    private void updateFavorState() {
        // The favor button is left untouched when favorites are disabled for this player.
        if (CardDataManagerFactory.get(playerId).isFavorEnabled()) {
            cartoon_player_btn_favor.setSelected(FavorHelper.isFavored(PlayerSessionManager.sharedInstance().getFavorData(playerId)));
        }
    }


    /**
     * 反注册 activity 回调监听
     */
    private void unregisterActivityCallbacks() {
        // Also reached from onActivityDestroyed, after which activity is null, so a later
        // onRelease does not unregister a second time.
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only this panel's own host Activity is handled.
        if (activity == this.activity) {
            unregisterActivityCallbacks();
            this.activity = null;
        }
    }

    private void showLoginDialog() {
        String loginTips = context.getString(R.string.forbid_login_tips);
        // The prompt cannot be dismissed with back or an outside tap; it closes through its close
        // button or the login action.
        new CartoonCommonDialog.Builder(context)
                .setPingback(PingbackSender.buildBlock(getPingbackContext(), "dhw_forbid_popup"))
                .setMessage(loginTips)
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(context.getString(R.string.btn_go_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // loginPending is set after login starts, and the login listener consumes
                        // it on success.
                        PassportUtils.login(context, getPingbackContext());
                        loginPending = true;
                    }
                })
                .setCloseButton(true, null)
                .setCancelable(false)
                .create()
                .setFullScreen(true)
                .show();

    }

    private void showTimerEntry() {
        StatUtils.send(0, null, null, null, "dhw_Pla_Time");
        PingbackSender.send(PingbackSender.buildClick(getPingbackContext(), "play_set", "dhw_Pla_Time"));

        // The timer dialog opens only after parental verification succeeds; a closed verification
        // posts event 4279 with true.
        PageRouter.verifyParent(context, PlayerSessionManager.sharedInstance().getPlayInfo(playerId), new PageRouterCallback() {
            @Override
            public void doSuccess() {
                showTimmerDialog();
            }

            @Override
            public void doClose() {
                EventBusHelper.post(new EventMessage<>().setEventId(4279).setData(true));
            }
        });
        // Event 4279 with false is posted right after verification is started, before any result
        // comes back.
        EventBusHelper.post(new EventMessage<>().setEventId(4279).setData(false));
    }
}
