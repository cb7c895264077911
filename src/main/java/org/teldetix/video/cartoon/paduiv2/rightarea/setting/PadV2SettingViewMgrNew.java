/*
 * Builds and drives the player's settings panel: it inflates one of two layouts, binds its views,
 * and fills a grid with a set of buttons chosen by a looping/casting flag from PlayDataCenter.
 * Clicks arrive through onClick and are passed to handlers for download, forbid, timer,
 * single-episode loop, report, eye protection, projection, share, danmu, sound, speed and
 * favorites. Most handlers act by calling PlayerUiHandler, PlayerSessionManager or CastSession for
 * the same playerId, then send pingbacks. Construction registers application activity-lifecycle
 * callbacks and a login listener, and release() removes both. The forbidAfterLogin flag links
 * showForbidConfirm, the login listener and onActivityResumed, so a forbid requested before login
 * runs once login completes.
 */
package org.teldetix.video.cartoon.paduiv2.rightarea.setting;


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

import logging.Logger;

import java.util.List;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import com.velreren.video.child.R;
import res.LayoutRes;

import card.CardDataManager;
import card.CardDataManagerFactory;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.paduiv2.PadV2SpeedPopWindow;
import org.teldetix.video.cartoon.setting.SharePopWindow;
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

import uimgr.BaseDanmuUIMgr;
import uimgr.UIMgrContract;

import stats.StatisticsHelper;
import timerui.TimerCallback;
import router.PageRouter;
import router.VerifyCallback;
import app.log5.ListUtils;
import app.util6.ToastUtils;
import dialog.BaseDialog;
import dialog.PermissionRequestHelper;
import cast.CastSession;
import prefs.SpUtils;
import favor.FavorHelper;
import app.globals.AppContext;
import download.DownloadObjectHelper;
import share.ShareHelper;
import timer.TimerManager;
import timertask.TimerTaskManager;

import utils.ClickStatistics;
import app.ui.ClickThrottle;
import utils.DateUtils;
import utils.DownloadUtils;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

/**
 * Panel manager that also receives application-wide activity lifecycle events; each callback that
 * acts compares its argument with the stored host activity, so events from other activities are
 * ignored.
 */
public class PadV2SettingViewMgrNew extends BaseDanmuUIMgr implements Application.ActivityLifecycleCallbacks{
    /**
     * Host activity, set only when the constructor's context is an Activity and cleared in
     * onActivityDestroyed; while it is null, registerLifecycle and unregisterLifecycle do nothing.
     */
    private Activity activity;
    /**
     * Most recent toast created by forbidPlay or onFavorClick; release dismisses it only if it is
     * still showing.
     */
    private PlayerToastDialog toastDialog;
    /**
     * Timer dialog kept so showTimmerDialog does not open a second one while this one is showing;
     * the timer callback dismisses it and sets it back to null.
     */
    private SettingTimmerDialog timmerDialog;
    /**
     * Set when the user taps the go-login button in showForbidConfirm. The login listener then
     * runs forbidPlay once and clears the flag, and onActivityResumed clears it if the user
     * returns still logged out.
     */
    private boolean forbidAfterLogin = false;
    /**
     * On login, exactly one of two paths runs: a pending forbid, or, if fenleNex is non-null,
     * applying that rate through changeRate, closing the panel and clearing fenleNex. A login with
     * neither pending does nothing.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            if(forbidAfterLogin) {
                forbidPlay();
                forbidAfterLogin = false;
            } else {
                if(fenleNex != null) {
                    PlayerUiHandler.getInstance(playerId).changeRate(fenleNex);
                    callback.closePanel(-1);
                    fenleNex = null;
                }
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
     * Views bound by ButterKnife.bind in initView. layoutButtons re-adds many of them to
     * mGridLayout, so their on-screen order follows the casting flag rather than the XML order.
     */
    @BindView(R.id.audio_img)
    FontTextView mAudioImg;
    @BindView(R.id.close)
    FrescoImageView close;
    @BindView(R.id.grid_layout)
    GridLayout mGridLayout;
    @BindView(R.id.brightness_layout)
    RelativeLayout mBrightnessLayout;
    @BindView(R.id.brightness_bar)
    SeekBar mBrightnessBar;
    @BindView(R.id.speed_txt)
    TextView mSpeedTxt;
    @BindView(R.id.eyes_protected)
    TextView mEyesProtected;
    @BindView(R.id.timer_layout)
    LinearLayout mTimmerLayout;
    @BindView(R.id.timer_btn)
    TextView mTimmerBtn;
    @BindView(R.id.timer_txt)
    TextView mTimmerTxt;
    @BindView(R.id.btn_danmu_switch)
    TextView btn_danmu_switch;
    @BindView(R.id.single_rec_btn)
    TextView mSingleRecBtn;
    @BindView(R.id.dlan_txt)
    TextView mDlanTxt;
    @BindView(R.id.download_btn)
    TextView mDownloadBtn;
    @BindView(R.id.share_btn)
    TextView mShareBtn;
    @BindView(R.id.forbid_txt)
    TextView mForbitTxt;
    @BindView(R.id.report_txt)
    TextView mReportTxt;
    @BindView(R.id.cartoon_player_btn_favor)
    TextView cartoon_player_btn_favor;
    @BindView(R.id.speed_btn)
    LinearLayout mSpeedBtn;
    
    /**
     * Pending rate read by the login listener; it is applied and set to null on the next login.
     */
    private FenleNex fenleNex;
    /**
     * True when the card's comic_album_type is 0. It is set in parseDownloadStatus and decides in
     * onDownloadClick whether the per-status switch runs or the download panel opens in mode 2.
     */
    private Boolean albumTypeFlag = false;
    /**
     * Last result of parseDownloadStatus; it stays NOMAL_STATE until refreshDownloadState finds a
     * card manager while online.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;
    /**
     * Speed popup, created on first open and reused, so the initial speed passed to its
     * constructor is the speed at that first open.
     */
    private PadV2SpeedPopWindow speedPopWindow;
    /**
     * Share popup, created on first open and reused for later opens.
     */
    private SharePopWindow shareWindow;

    /**
     * Lifecycle callbacks are registered only for Activity contexts. Other members cast context to
     * Activity for the window, popups and exitPlayer, so those paths need an Activity context.
     */
    public PadV2SettingViewMgrNew(Context context, UIMgrContract.Callback callback, int playerId) {
        super(context, callback, playerId);

        if (context instanceof Activity) {
            activity = (Activity) context;
            registerLifecycle();
        }

        initView();
    }

    protected void initView() {
        // Large screens get the large layout. Both layouts must supply every @BindView id, because
        // none of these bindings is marked optional and ButterKnife fails on a missing required
        // view.
        if (DeviceUtils.isLargeScreen()) {
            rootView = View.inflate(context, LayoutRes.pad_v2_setting_large, null);
        } else {
            rootView = View.inflate(context, LayoutRes.pad_v2_setting, null);
        }
        // Binding must come before the seek bar listener and refreshAll, since both use the bound
        // fields.
        ButterKnife.bind(this, rootView);

        // The back button is looked up directly and null-checked, so a layout may leave it out.
        View btnBack = rootView.findViewById(R.id.setting_back);
        if(btnBack != null) {
            btnBack.setOnClickListener(this::onBackClick);
        }

        mBrightnessBar.setOnSeekBarChangeListener(brightnessListener);

        // refreshAll reads session state for playerId and writes into the bound views, so it must
        // run after binding.
        refreshAll();

        // The registration key is the instance hash code. release() must unregister with the same
        // key, or the listener stays registered with LoginListenerRegistry.
        LoginListenerRegistry.getInstance().register(hashCode()+"",loginListener);
    }

    /**
     * Adds the current album to the user's forbidden list, then exits the player only when the
     * confirmation toast is dismissed, so the user sees the toast before leaving. The title falls
     * back to an empty string when there is no video info.
     */
    private void forbidPlay() {
        ClickStatistics.send(0, null,null,null,"dhw_forbidden_play");

        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String title = (PlayerSessionManager.sharedInstance().getVideoInfo(playerId) != null) ? PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getTitle() : "";
        // In offline play, the first downloaded object of the album supplies the title and
        // replaces the session title; an empty list keeps the session title.
        if(DownloadUtils.isOfflinePlay()) {
            List<DownloadObject> cartoonObjects = DownloadObjectHelper.getByAlbum(context, albumId);
            if (!ListUtils.isEmpty(cartoonObjects)) {
                title = cartoonObjects.get(0)._a_t;
            }
        }
        UserManager.getInstance().addForbiddenAlbum(new UsercontrolDataNew.FobiddenAlbum(albumId, title));
        // Refreshes the statistics holder after the forbidden list has changed.
        StatisticsHelper.Holder.INSTANCE.refresh();
        toastDialog = new PlayerToastDialog(context, PlayerToastDialog.dialogMsg.fobbid_confirm);
        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PlayerUiHandler.getInstance(playerId).exitPlayer(0, (Activity) context);
            }
        });
        toastDialog.show();
    }

    @Override
    public void onEvent(int eventId, Object... params) {
        switch (eventId) {
            case 1:
                if (params.length > 0 && params[0] instanceof Boolean){
                    boolean isShowToast = (Boolean) params[0];
                }
                break;
            // Event 4 runs the same favor toggle as the favor button.
            case 4:
                onFavorClick();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses a toast that is still showing, then removes the lifecycle callbacks and
     * unregisters the login listener under the same hashCode key that initView used. Call this
     * when the panel is discarded.
     */
    @Override
    public void release() {
        if(toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }

        unregisterLifecycle();
        LoginListenerRegistry.getInstance().unregister(hashCode()+"");
    }

    /**
     * Dispatches clicks by view id. Forbid branches on login state: logged-in users get a dialog
     * that forbids at once, while others get a login prompt that defers the forbid. Share and
     * speed popups open only when their button is not already selected; each popup selects its
     * button while it is shown.
     */
    @OnClick
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.btn_download) {
            onDownloadClick();
        } else if(vId == R.id.btn_forbid) {
            if (PassportUtils.isLogin()) {
                showForbidDialog(v);
            } else {
                showForbidConfirm();
            }
            PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "forbidden"));
        } else if(vId == R.id.btn_timer) {
            onTimeControlClick();
        } else if(vId == R.id.btn_single_rec) {
            toggleSingleRec();
        } else if(vId == R.id.btn_report) {
            onFeedback();
        } else if(vId == R.id.btn_eyes_protected) {
            showEyesProtect();
        } else if(vId == R.id.btn_dlan) {
            toggleProjection();
        } else if(vId == R.id.btn_share) {
             if (!mShareBtn.isSelected()) {
                 showShareMenu();
             }
        } else if(vId == R.id.btn_danmu_switch) {
            // Danmu: the new selection is sent to the handler as message 53 and saved under the
            // danmu_switch preference. The pingback is chosen from the state after the flip.
            btn_danmu_switch.setSelected(!btn_danmu_switch.isSelected());
            if (btn_danmu_switch.isSelected()) {
                PingbackSender.send(PingbackSender.build(getPingbackPage(), "play_set", "bullet_screen"));
            } else {
                PingbackSender.send(PingbackSender.build(getPingbackPage(), "play_set", "bullet_screen_off"));
            }
            PlayerUiHandler.getInstance(playerId).obtainMessage(53, btn_danmu_switch.isSelected()).sendToTarget();
            SpUtils.putBoolean(AppContext.get(), "danmu_switch", btn_danmu_switch.isSelected());
        } else if (vId == R.id.btn_audio) {
            toggleSound();
        } else if (vId == R.id.btn_speed) {
            if (!mSpeedTxt.isSelected()) {
                showSpeedMenu();
            }
        } else if (vId == R.id.cartoon_player_btn_favor) {
            onFavorClick();
        }
    }

    /**
     * Confirm dialog for logged-in users: the positive button runs forbidPlay, and the negative
     * button only closes the dialog.
     */
    private void showForbidDialog(View v) {
        new CartoonCommonDialog.Builder(v.getContext())
            .setPingback(PingbackSender.buildForRseat(getPingbackPage(), "forbidden"))
            .setMessage(v.getContext().getString(R.string.forbid_logged_in_msg))
            .setPositiveButton(v.getContext().getString(R.string.forbid_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    forbidPlay();
                }
            })
            .setNegativeButton(v.getContext().getString(R.string.forbid_cancel), null)
            .create().setFullScreen(true).show();
    }

    /**
     * The close and back buttons both close the panel with -1, the same value the login listener
     * uses.
     */
    private void onCloseClick(View v) {
        callback.closePanel(-1);
    }

    private void onBackClick(View v) {
        callback.closePanel(-1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Returning to the host without being logged in means the forbid-prompt login was not
        // completed, so the pending forbid is dropped.
        if (activity == this.activity && !PassportUtils.isLogin()) {
            forbidAfterLogin = false;
        }
        // Refreshes the timer text only when this host resumes and the panel root is visible,
        // since the remaining time can change while the activity is in the background.
        if(activity == this.activity && rootView != null && rootView.getVisibility() == View.VISIBLE) {
            updateTimmerText();
            Logger.log("CARTOON_PLAYER", "SettingViewMgrNew", "宿主Activity恢复前台，刷新计时器状态");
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
     * Unregisters before clearing activity, because unregisterLifecycle needs the reference. A
     * later release() then finds it null and skips that step.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            unregisterLifecycle();
            this.activity = null;
        }
    }

    /**
     * Brightness is read 100 ms later through rootView.postDelayed instead of at once. The speed
     * is stored in hundredths: 125 gives 1.25 and shows "1.25X", and 100 shows "1.0X".
     */
    private void refreshAll() {
        refreshDownloadState();
        rootView.postDelayed(() -> refreshBrightness() , 100);
        refreshViewsSingleRec();
        // PlayDataCenter's isLooping value is what layoutButtons treats as its casting flag.
        layoutButtons(PlayDataCenter.getInstance(playerId).isLooping());
        updateTimmerText();
        refreshFavorState();
        refreshAudioButton();
        PingbackSender.sendBlockShow(getPingbackPage(), "player_set_all");

        btn_danmu_switch.setSelected(SpUtils.isDanmuEnabled());
        mSpeedTxt.setText(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed() * 1.0 / 100 + "X");

        if (close != null) {
            close.setOnClickListener(this::onCloseClick);
        }
    }

    /**
     * A negative window brightness means the window follows the system setting. In that case the
     * system value (0–255) is read and scaled to 0–1, for example 128 gives about 0.502, which
     * becomes progress 50.
     */
    private void refreshBrightness() {
        float brightness = ((Activity)context).getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            try {
                brightness = Settings.System.getInt(AppContext.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } catch (Exception e) {
                Logger.error("PanelNewUiItemImplSetting", e.getMessage());
            }
        }
        // Values at or below 16/255 snap to 0: a system value of 16 gives 0.0627, which times 255
        // is 16, so it becomes 0, while 17 stays about 0.067 and gives progress 6.
        if (brightness * 255.0f <= 16) {
            brightness = 0;
        }
        Logger.debug("CARTOON_PLAYER", "PanelNewUiItemImplSetting", "checkBrightState:", brightness);

        mBrightnessBar.setProgress((int) (brightness * 100));
    }

    /**
     * Clears the grid and re-adds the bound views in order on every call. While casting: download,
     * timer, and single loop only if the cast device type supports it. Locally: audio under
     * conditions, timer, loop, eye protection, forbid, speed unless hidden, and danmu. Share and
     * report always come last, and the brightness row is hidden while casting.
     */
    private void layoutButtons(boolean isCasting) {
        mGridLayout.removeAllViews();
        if (isCasting) {
            // Single loop counts as unsupported when there is no current cast video.
            boolean singleReq = (CastSession.get(playerId).getCurrentVideo() != null) ? MQimoService.isSingleLoopSupported(CastSession.get(playerId).getCurrentVideo().deviceType) : false;
            mGridLayout.G(4);
            mGridLayout.J(2);

            mGridLayout.addView(mDownloadBtn);
            mGridLayout.addView(mTimmerLayout);
            if (singleReq) {
                mGridLayout.addView(mSingleRecBtn);
            }
        } else {
            mGridLayout.G(4);
            mGridLayout.J(3);
            boolean isUseSoundDevice = PlayerSessionManager.sharedInstance().isAudioSupported(playerId);
            // isSoundOn is true only when the sound mode equals 1, so the audio button is added
            // only in other modes, with audio supported and playback not offline.
            boolean isSoundOn = PlayerSessionManager.sharedInstance().getSoundMode(playerId) != 1 ? false : true;
            if (!isSoundOn && isUseSoundDevice && !DownloadUtils.isOfflinePlay()) {
                mGridLayout.addView(mAudioImg);
            }
            mGridLayout.addView(mTimmerLayout);
            mGridLayout.addView(mSingleRecBtn);
            mGridLayout.addView(mEyesProtected);
            mGridLayout.addView(mForbitTxt);
            if (!SpUtils.isSpeedHidden()) {
                mGridLayout.addView(mSpeedBtn);
            }

            // Danmu is left out for fromType 6, and otherwise added only when
            // CartoonConstants.bullet_switch is on.
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 6) {
                if (CartoonConstants.bullet_switch)
                    mGridLayout.addView(btn_danmu_switch);
            }
        }

        mGridLayout.addView(mShareBtn);
        mGridLayout.addView(mReportTxt);

        mBrightnessLayout.setVisibility(isCasting ? View.GONE : View.VISIBLE);
    }

    private void refreshViewsSingleRec() {
        if (mSingleRecBtn != null) {
            // The selected state mirrors isSingleLoop2, the same flag that toggleSingleRec
            // inverts.
            mSingleRecBtn.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(playerId));
        }
    }

    /**
     * The activated state records whether audio is supported, and onAudioClick reads it to choose
     * its branch. When audio is unsupported, the icon switches to the disabled drawable and the
     * click listener is removed.
     */
    private void refreshAudioButton() {
        boolean isUseSoundDevice = PlayerSessionManager.sharedInstance().isAudioSupported(playerId);
        if (isUseSoundDevice) {
            mAudioImg.setOnClickListener(this::onAudioClick);
            mAudioImg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_audio, 0, 0);
            mAudioImg.setActivated(true);
        } else {
            mAudioImg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_audio_disabled, 0, 0);
            mAudioImg.setActivated(false);
            mAudioImg.setOnClickListener(null);
        }
    }

    /**
     * Closes the panel with mode 2, sends a pingback, and marks the audio button selected when the
     * sound mode read afterwards is 0.
     */
    private void toggleSound() {
        if(callback != null) {
            callback.closePanel(2);
        }
        int soundState = PlayerSessionManager.sharedInstance().getSoundMode(playerId);
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "dhw_Pla_SoundOn"));
        mAudioImg.setSelected(soundState == 0);
    }

    private void onAudioClick(View v) {
        // Taps closer together than 500 ms, as judged by ClickThrottle, are dropped.
        if (ClickThrottle.isFastClick(500)) {
            return;
        }
        if (mAudioImg.isActivated()) {
            PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "audio"));
            // Message 40 with arg1 = 1 asks the handler to switch to audio playback; the panel
            // then closes.
            PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 0).sendToTarget();
            ToastUtils.show("听音频");
            callback.closePanel(-1);
        } else {
            // The notice dialog dismisses itself after 2000 ms.
            new CopyrightDialog(context, getPingbackPage()).setMessage(context.getString(R.string.audio_not_supported)).setAutoDismissDelay(2000).show();
            PingbackSender.sendClick("dhw_player", "dhw_pla_top", "play_set_unsound");
        }
    }

    /**
     * The target state is the inverse of the session's single-loop flag. While looping and casting
     * to a device that supports single loop, the session is updated before the device call, and
     * the button changes only when the call succeeds. With no cast video, or an unsupported
     * device, only the pingbacks are sent.
     */
    private void toggleSingleRec() {
        boolean isSingleRec = !PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
        PingbackSender.sendClick("dhw_player", "", isSingleRec ? "repeat" : "repeat_off");
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", isSingleRec ? "repeat" : "repeat_off"));
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            MQimoService.CastVideoInfo currentCastVideoInfo = CastSession.get(playerId).getCurrentVideo();
            if (currentCastVideoInfo != null && MQimoService.isSingleLoopSupported(currentCastVideoInfo.deviceType)) {
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, isSingleRec);
                CastSession.get(playerId).setSingleLoop(PlayDataCenter.getInstance(playerId).getQimo(), new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object... args) {
                        if (success) {
                            mSingleRecBtn.setSelected(isSingleRec);

                            PlayerToastDialog toastDialog = new PlayerToastDialog(context,  isSingleRec ?
                                    PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel);
                            toastDialog.show();
                        } else {
                            // The message chosen for isSingleRec == true is the "set failed"
                            // text, matching the action that was attempted.
                            ToastHelper.show(isSingleRec ? "设置单集循环失败！" : "取消单集循环失败！");
                            // Restores the session to its previous value: when enabling, true was
                            // written, the device failed, and false is written back.
                            PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !isSingleRec);
                        }
                    }
                });
            }
        } else {
            // Locally, the button and session change at once, and a confirm or cancel toast
            // follows; the session write is skipped if the button is absent.
            if (mSingleRecBtn != null) {
                mSingleRecBtn.setSelected(isSingleRec);
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, isSingleRec);
            }

            PlayerToastDialog toastDialog = new PlayerToastDialog(context,  isSingleRec ?
                    PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel);
            toastDialog.show();
        }

    }

    /**
     * Offline play shows a tip and stops. When albumTypeFlag is set, or the status is
     * NO_COPYRIGHT_STATE, the status chooses the response. Otherwise the download panel opens in
     * mode 2, whatever the status.
     */
    private void onDownloadClick() {
        ClickStatistics.send(0, null,null,null,"dhw_Pla_Download");
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "dhw_Pla_Download"));
        if (DownloadUtils.isOfflinePlay()) {
            PermissionRequestHelper.showOfflineTip(context, getPingbackPage());
            return;
        }
        if(albumTypeFlag || downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE) {
            switch (downloadStatus) {
                case DOWNLOADDED_STATE:
                    ToastHelper.showCenter("已在下载队列！");
                    break;
                case NOMAL_STATE:
                    callback.openPanelWithMode(1003, 1);
                    break;
                case VIP_SUSPEND:
                    PermissionRequestHelper.showVipSuspendTip(context);
                    break;
                // VIP users open the download panel in mode 1. Non-VIP users who can try VIP and
                // have not yet seen the trial get the trial prompt; everyone else gets the VIP
                // purchase dialog.
                case NEED_LOGIN_VIP_STATE:
                    if(PassportUtils.isVip()) {
                        callback.openPanelWithMode(1003, 1);
                        break;
                    }
                    if (PassportUtils.canTryVip()) {
                        // The preference key is the user id followed by a fixed suffix, so each
                        // user has a separate flag; a missing key reads as false.
                        boolean tryUseVip = (boolean) SpUtils.get(AppContext.get(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false);
                        if (!tryUseVip) {
                            PermissionRequestHelper.showVipTrial(context, 1);
                            break;
                        }
                    }

                    CartoonVipDialog uVipDialog = new CartoonVipDialog(context, getPingbackPage());
                    uVipDialog.setProductCode("P-VIP-0002").setFc("9e562aa77555267d").setMessage(context.getString(R.string.download_need_vip)).setType(2).show();
                    ClickStatistics.send(21, null,null,"dhw_p_down_alert_buyvip",null);
                    break;
                case NO_COPYRIGHT_STATE:
                    CopyrightDialog copyrightDialog = new CopyrightDialog(context, getPingbackPage());
                    copyrightDialog.setMessage(context.getString(R.string.download_no_copyright))
                            .setAutoDismissDelay(2000).setSourceType(11).show();
                    break;
                case NEED_PAY_FOR_VIDEO_STATE:
                    new CopyrightDialog(context, getPingbackPage()).setMessage(context.getString(R.string.download_need_pay))
                            .setAutoDismissDelay(2000).show();
                    break;
                default:
                    break;
            }
        } else {
            callback.openPanelWithMode(1003, 2);
        }
    }

    private void refreshDownloadState() {
        if (DownloadUtils.isOfflinePlay()) {
            mDownloadBtn.setSelected(false);
            return;
        }
        AbsCardDataMgr cardDataMgr = (CardDataManager) CardDataManagerFactory.get(playerId).getCardDataMgr(CardInternalNameEnum.play_old_program);
        if (cardDataMgr == null) {
            return;
        }
        DownloadStatus status = parseDownloadStatus(cardDataMgr.getCard());
        downloadStatus = status;
        if (status != DownloadStatus.NO_COPYRIGHT_STATE && status != DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            mDownloadBtn.setSelected(true);
        } else {
            mDownloadBtn.setSelected(false);
        }
    }

    private DownloadStatus parseDownloadStatus(Card card) {
        if(card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        // Missing keys read as 0, so a card without these fields gives NO_COPYRIGHT_STATE.
        int comicDl = card.getOtherInt("comic_dl", 0);
        int comicDlLevle = card.getOtherInt("comic_dl_levle", 0);
        int comicDlCtrl = card.getOtherInt("comic_dl_ctrl", 0);
        int comicVip = card.getOtherInt("comic_vip", 0);
        albumTypeFlag = card.getOtherInt("comic_album_type", 0) == 0;

        if(comicDlCtrl != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        if(comicDlLevle == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        } else if(comicVip == 1 || comicDlLevle >= 20) {

            if (PassportUtils.isVipSuspendedT() || PassportUtils.isVipSuspendedS()) {
                return DownloadStatus.VIP_SUSPEND;
            }
            if(!PassportUtils.isVip()) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }

        if(comicDl != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        } else {
            return DownloadStatus.NOMAL_STATE;
        }
    }

    /**
     * Logged-out users are sent to login. Logged-in users get an immersive report dialog for the
     * session video id.
     */
    private void onFeedback() {
        PingbackSender.sendClick("dhw_player", "", "feedback");
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "feedback"));
        if (!PassportUtils.isLogin()){
            PageRouter.toLogin(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
        } else {
            ReportDialog dlg = new ReportDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
            dlg.setTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
            dlg.setImmersive(true);
            dlg.show();
        }
    }

    /**
     * isOnLine holds the isOfflinePlay result, so true shows the offline tip. The toggle runs when
     * the user is logged in or the video is already a favorite, so removing a favorite works while
     * logged out. The pingback code is chosen from the state before the toggle.
     */
    private void onFavorClick() {
        boolean isOnLine = DownloadUtils.isOfflinePlay();
        if (isOnLine) {
            PermissionRequestHelper.showOfflineTip(context, getPingbackPage().withRseat("dhw_Pla_Collect").withBlock("dhw_login"));
            return;
        }

        if (PassportUtils.isLogin() || cartoon_player_btn_favor.isSelected()) {
            ClickStatistics.send(0, null,null,null,"dhw_Pla_Collect");
            PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", cartoon_player_btn_favor.isSelected() ? "dhw_Pla_nocollect": "dhw_Pla_Collect").withExtra(cartoon_player_btn_favor.isSelected() ? "cancel" : "collect"));
            int ret = PlayerUiHandler.getInstance(playerId).toggleFavor(PlayerSessionManager.sharedInstance().getFavorData(playerId));
            // A result of 3 leaves the UI unchanged. A result of 1 shows the cancel toast, 2 shows
            // the success toast, and any other value shows the failure toast. The button is
            // selected only for 2.
            if(ret == 3) {
                return;
            } else {
                PlayerToastDialog.dialogMsg msg = PlayerToastDialog.dialogMsg.favor_fail;
                if(ret == 1) {
                    msg = PlayerToastDialog.dialogMsg.favor_cancel;
                } else if(ret == 2) {
                    msg = PlayerToastDialog.dialogMsg.favor_success;
                }
                cartoon_player_btn_favor.setSelected(ret == 2);
                toastDialog = new PlayerToastDialog(context, msg);
                toastDialog.show();
            }
        } else {
            //未登录
            EventMessage<String> msgText = new EventMessage<String>()
                    .setEventId(4226).setData("auto_collect");
            EventBusHelper.post(msgText);
            PageRouter.toLogin(context, PingbackSender.build(getPingbackPage(), "dhw_Pla_Collect", "dhw_login"));
        }
    }

    /**
     * The selected state comes from FavorHelper for the session's favor data.
     */
    private void refreshFavorState() {
        cartoon_player_btn_favor.setSelected(FavorHelper.isFavored(PlayerSessionManager.sharedInstance().getFavorData(playerId)));
    }

    /**
     * With no current cast video, this opens panel 1004. Otherwise it stops the cast, notifies the
     * handler and closes the panel.
     */
    private void toggleProjection() {
        ClickStatistics.send(0, null,null,null,"dhw_p_thr_scr");
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "dhw_p_thr_scr"));
        if (CastSession.get(playerId).getCurrentVideo() == null) {
            callback.openPanel(1004);
        } else {
            CastSession.get(playerId).stopCast();
            PlayerUiHandler.getInstance(playerId).onCastStopped();
            if(callback != null) {
                callback.closePanel(-1);
            }
        }
    }

    /**
     * Sends two pingbacks, then shows the eye-protection dialog in immersive mode.
     */
    private void showEyesProtect() {
        PingbackSender.sendClick("dhw_player", "", "eyes_protection");
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "eyes_protection"));
        BaseDialog dialog = new EyesProtectedDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
        dialog.setImmersive(true);
        dialog.show();
    }

    /**
     * Asks for parent verification: success opens the timer dialog, and closing posts event 4279
     * with true. Event 4279 with false is posted right after verifyParent returns.
     */
    private void onTimeControlClick() {
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "timecontrol"));
        PageRouter.verifyParent(context, PlayerSessionManager.sharedInstance().getBabelStatics(playerId), new VerifyCallback() {
            @Override
            public void doClose() {
                EventBusHelper.post(new EventMessage<Boolean>().setEventId(4279).setData(true));
            }
            @Override
            public void doSuccess() {
                showTimmerDialog();
            }
        });

        EventBusHelper.post(new EventMessage<Boolean>().setEventId(4279).setData(false));
    }
    
    /**
     * Does nothing while a timer dialog is showing. Its callback refreshes the text and, while
     * looping, sends the remaining time in milliseconds to the cast device (600 s becomes 600000).
     * It then dismisses the dialog and clears the field.
     */
    private void showTimmerDialog() {
        if (timmerDialog != null && timmerDialog.isShowing()) {
            return;
        }
        timmerDialog = new SettingTimmerDialog(context, playerId, new TimerCallback() {
            @Override
            public void onTimerChanged(boolean resetTask) {
                //重置后更新TimmerTxt文字
                Logger.trace("CARTOON_PLAYER", "SettingViewMgr"," TimmerCounter #","播放设置 Timmer:", TimerManager.getInstance().getTimerType());
                updateTimmerText();

                if(PlayDataCenter.getInstance(playerId).isLooping()){
                    CastSession.get(playerId).setTimer(1000 * TimerTaskManager.getInstance().getRemainingSeconds(), new MQimoService.ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object... params) {
                            ToastHelper.showWithContext(AppContext.get(), success ? "投屏设置定时成功！" : "投屏设置定时失败！");
                        }
                    });
                }

                if (timmerDialog != null) {
                    timmerDialog.dismissDialog();
                    timmerDialog = null;
                }
            }
        });
        timmerDialog.setImmersive(true).show();
    }

    /**
     * Hidden when the parent_timer_checked preference is off. Otherwise the limit is the workday
     * or weekend value for the current time, and the text shows the remaining time in
     * milliseconds.
     */
    public void updateTimmerText() {
        boolean timmer_open = SpUtils.getBoolean(AppContext.get(), "parent_timer_checked", false);
        if(!timmer_open){
            mTimmerTxt.setVisibility(View.INVISIBLE);
            return;
        }
        int timerTask = 1000 * TimerTaskManager.getInstance().getRemainingSeconds();
        int setTimmerTime = DateUtils.isWorkday(System.currentTimeMillis())?
                TimerManager.getInstance().getWorkdayLimit() :
                TimerManager.getInstance().getWeekendLimit();
        Logger.verbose("SettingViewMgr", "setTimmerType() ", " updataTimmerState=", timerTask);
        Logger.info("540_timer", " updataTimmerState TaskLeft: " + timerTask +" timerTask: "+setTimmerTime + " isWeekEnd: " + DateUtils.isWeekend());
        // Hidden only when the limit is 0 or less and either finish-episode is off or no time
        // remains. For example, limit 0, finish-episode on and 300 s remaining keeps the text
        // visible.
        mTimmerTxt.setVisibility((setTimmerTime <= 0 && (!TimerManager.getInstance().isFinishEpisodeEnabled() || timerTask <= 0)) ? View.INVISIBLE : View.VISIBLE);
        mTimmerTxt.setText(StringUtils.formatTime(timerTask));

        // When a positive limit has run out and finish-episode is on, this shows the toast and
        // marks stop-after-episode, so later calls skip the toast.
        if(setTimmerTime > 0 && timerTask == 0 && TimerManager.getInstance().isFinishEpisodeEnabled() && !TimerTaskManager.getInstance().isStopAfterEpisode()){
            ToastHelper.show("为您播放完本集内容后结束");
            TimerTaskManager.getInstance().setStopAfterEpisode();
        }
    }

    // Applies the seek bar position to the window brightness
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        // This also runs for programmatic setProgress, since fromUser is not checked. Progress is
        // clamped at 0 and then raised to at least 6, so the window brightness never goes below
        // 0.06: progress 50 gives 0.5, and progress 2 gives 0.06.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress < 0) {
                progress = 0;
            }

            float brightness = StringUtils.toFloat(Math.max(progress, 6), 0.0f);
            WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow()
                    .getAttributes();

            float f = brightness / 100.0f;
            layoutParams.screenBrightness = f;
            Logger.log("CARTOON_PLAYER", "PanelNewUiItemImplSetting", "lp.screenBrightness:", f);
            ((Activity) context).getWindow().setAttributes(layoutParams);
        }

        // The brightness pingbacks go out once when a drag starts, not on every change.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            PingbackSender.sendClick("dhw_player", "", "brightness");
            PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "brightness"));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Removes this object from the activity's Application; with no host activity it does nothing.
     */
    private void unregisterLifecycle() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Registers with the Application, so callbacks arrive for every activity and are filtered
     * inside each callback.
     */
    private void registerLifecycle() {
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Offline play shows a tip, and missing video info returns silently. Gender comes from the
     * current child, defaulting to 0. The share URL carries user, album, video id and gender, and
     * the share is skipped when the album id or title is empty.
     */
    private void shareVideo(int target) {
        boolean isOnLine = DownloadUtils.isOfflinePlay();
        if (isOnLine) {
            PermissionRequestHelper.showOfflineTip(context, getPingbackPage());
            return;
        }
        if (PlayerSessionManager.sharedInstance().getVideoInfo(playerId) == null) {
            return;
        }
        String title = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getTitle();
        UsercontrolDataNew data = UserManager.getInstance().getUserControlData();
        int gender = 0;
        if (data != null && data.mCurrentChild != null) {
            gender = data.mCurrentChild.gender;
        }
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        String shareIcon = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg();
        String url = "https://share.example/cartoon_share_detail.html?pageType=longVideo&uid="
                + PassportUtils.getUserId() + "&album_id=" + albumId + "&tv_id="
                + tvId + "&gender=" + gender;
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(title)) {
            return;
        }
        // Target 1 maps to "wechat_pyq" and any other value to "wechat"; showShareMenu passes 1
        // for event 10002 and 2 for 10001.
        String t = target == 1 ? "wechat_pyq" : "wechat";


        ShareParams.Builder builder = new ShareParams.Builder();
        builder.platfrom(t)
                .title("我家宝贝正在童趣乐园观看《"+title+"》，推荐给你哟！")
                .description(context.getString(R.string.share_description))
                .shareType("webpage").url(url).imgUrl(shareIcon);

        ShareHelper.share(context, builder.build());
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "dhw_Pla_share", target == 1 ? "dhw_Pla_share_pyq" : "dhw_Pla_share_hy"));
        PingbackSender.sendBlockShow(getPingbackPage(), "dhw_Pla_share");
    }

    /**
     * The popup is created once. On dismissal, the button is deselected 200 ms later, and until
     * then onClick ignores taps on the share button.
     */
    private void showShareMenu() {
        if(shareWindow == null) {
            shareWindow = new SharePopWindow((Activity) context, getPingbackPage(),
                new SharePopWindow.OnShareClickListener() {
                    @Override
                    public void onClickEvent(int eventId) {
                        switch (eventId) {
                            case 10002:
                                PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "share_pyq"));
                                shareVideo(1);
                                break;
                            case 10001:
                                PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "share_hy"));
                                shareVideo(2);
                                break;
                        }
                    }
                }, new SharePopWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mShareBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mShareBtn.setSelected(false);
                            }
                        }, 200);

                    }
                });
        }

        // A failure to show the popup is caught and printed rather than passed on.
        try{
            shareWindow.showAtAnchor(mShareBtn, ((Activity)context).findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mShareBtn.setSelected(true);
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "share"));
    }

    /**
     * Choosing a speed copies the current UI config with the new speed into the session, tells the
     * handler, and updates the label: 150 shows "1.5X".
     */
    private void showSpeedMenu() {
        if(speedPopWindow == null) {
            speedPopWindow = new PadV2SpeedPopWindow((Activity) context, getPingbackPage(), "player_set_all",
                    PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed());
            speedPopWindow.setSpeedListener(new PadV2SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(int speedValue) {
                    PlayerUIConfig config = new PlayerUIConfig.Builder()
                            .copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId))
                            .setSpeed(speedValue).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, config);
                    PlayerUiHandler.getInstance(playerId).setVideoSpeed(speedValue);
                    mSpeedTxt.setText(speedValue * 1.0 / 100 + "X");
                }

                @Override
                public void onDismiss() {
                    // As with share, deselecting 200 ms after dismissal keeps onClick from
                    // reopening the popup during that window.
                    mSpeedTxt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSpeedTxt.setSelected(false);
                        }
                    }, 200);
                }
            });
        }
        try{
            speedPopWindow.showAtAnchor(mSpeedBtn, ((Activity)context).findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSpeedTxt.setSelected(true);
        PingbackSender.send(PingbackSender.build(getPingbackPage(), "player_set_all", "speed"));
    }

    /**
     * Login prompt for logged-out users; it cannot be cancelled and shows a close button. The
     * positive button starts login and sets forbidAfterLogin, which the login listener uses once
     * login succeeds.
     */
    private void showForbidConfirm() {
        new CartoonCommonDialog.Builder(context)
                .setPingback(PingbackSender.build(getPingbackPage(), "player_set_all", "forbidden"))
                .setMessage(context.getString(R.string.forbid_need_login_msg))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(context.getString(R.string.go_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PassportUtils.login(context, PingbackSender.build(getPingbackPage(), "player_set_all", "forbidden"));
                        forbidAfterLogin = true;
                    }
                })
                .showCloseButton(true, null)
                .setCancelable(false)
                .create().setFullScreen(true).show();
    }

}
