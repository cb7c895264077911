/*
 * Builds and runs the player's side settings panel. It inflates a layout chosen by device type and
 * resident mode, binds its buttons, fills their state from the player session and places the
 * visible buttons in a grid. Taps are routed by view id to handlers for download, favorite,
 * forbid, timer, single-episode loop, casting, sharing, speed, sound, brightness and report. Most
 * handlers send pingbacks, open dialogs or send messages to the player's PlayerUiHandler, and many
 * close the panel with listener.setAction(-1). A login listener and the host activity's lifecycle
 * callbacks are registered at construction and removed in release, and the awaitingLogin flag ties
 * the forbid-login prompt to the next login event.
 */
package org.teldetix.video.cartoon.eduv2.rightarea.setting;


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

import app.log5.ListUtils;

import e70.TimerCallback;

import e90.ScreenUtils;

import f60.BaseDanmuUIMgr;
import f60.RightAreaPopup;

import h90.StatisticsHelper;

import logging.Logger;

import java.util.List;

import jz.LoginCallback;
import login.LoginListener;
import jz.LoginManager;

import l50.DrawableIds;
import com.velreren.video.child.R;

import l60.PageRouter;
import l60.PageRouterCallback;

import mf0.CardDataManager;
import mf0.CardDataManagerFactory;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.eduv2.EduV2SpeedPopWindow;
import org.teldetix.video.cartoon.setting.SettingMenu;
import org.teldetix.video.cartoon.timmer.SettingTimmerDialog;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.cartoon.view.EyesProtectedDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.cartoon.view.ReportDialog;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.ui.ClickThrottle;
import s00.DateUtils;
import utils.DeviceUtils;
import s00.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import s00.PingbackUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import app.util6.ToastUtils;

import w50.CastSession;

import prefs.SpUtils;

import yv.FavorHelper;

import app.globals.AppContext;

import t50.PermissionRequestHelper;

import b60.DownloadHelper;

import c70.TimerManager;

import i00.ShareHelper;

import r50.TimerConfig;

/**
 * Implements the activity lifecycle callbacks for two reasons: to refresh the timer label when the
 * host activity resumes, and to drop the registration when the host is destroyed.
 */
public class EduV2SettingViewMgrNew extends BaseDanmuUIMgr
        implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "SettingViewMgrNew";
    /**
     * Preference flag read by refreshTimmerText. When it is false or absent, the timer label is
     * hidden and the timer managers are not consulted.
     */
    private static final String SETTING_TIMER_KEY = "parent_timer_checked";

    @BindView(R.id.btn_danmu_switch)
    TextView btn_danmu_switch;
    @BindView(R.id.brightness_layout)
    RelativeLayout mBrightnessLayout;
    @BindView(R.id.brightness_bar)
    SeekBar mBrightnessBar;
    @BindView(R.id.audio_img)
    FontTextView mAudioImg;
    @BindView(R.id.timmer_txt)
    TextView mTimmerTxt;
    /**
     * Grid that layoutButtons empties and refills. Which bound buttons it shows depends on the
     * looping flag and the UI config.
     */
    @BindView(R.id.grid_layout)
    GridLayout mGridLayout;
    /**
     * Selected means the current play info is a favorite. toggleFavor also reads this state to
     * tell a collect from a cancel.
     */
    @BindView(R.id.cartoon_player_btn_favor)
    TextView cartoon_player_btn_favor;
    /**
     * Selected mirrors the session's single-episode loop flag.
     */
    @BindView(R.id.single_rec_btn)
    TextView mSingleRecBtn;
    @BindView(R.id.eyes_protected)
    TextView mEyesProtected;
    /**
     * Selected while the speed popup is open. onClick uses this as a guard against opening the
     * popup again.
     */
    @BindView(R.id.speed_txt)
    TextView mSpeedTxt;
    @BindView(R.id.speed_btn)
    LinearLayout mSpeedBtn;
    @BindView(R.id.forbit_txt)
    TextView mForbitTxt;
    @BindView(R.id.timmer_btn)
    TextView mTimmerBtn;
    @BindView(R.id.timmer_layout)
    LinearLayout mTimmerLayout;
    @BindView(R.id.download_btn)
    TextView mDownloadBtn;
    @BindView(R.id.dlan_txt)
    TextView mDlanTxt;
    /**
     * Selected while the share menu is open. It guards reopening the same way the speed label
     * does.
     */
    @BindView(R.id.share_btn)
    TextView mShareBtn;
    @BindView(R.id.close)
    FrescoImageView close;
    @BindView(R.id.report_txt)
    TextView mReportTxt;

    /**
     * Last toast dialog shown by toggleFavor or forbidPlay. It is kept so release can dismiss it
     * if it is still showing.
     */
    private PlayerToastDialog toastDialog;
    /**
     * Rate change held until the next login. The login listener applies it once and then clears
     * it.
     */
    private FenleNex fenleNex;
    /**
     * Set when the user chooses to log in from the forbid prompt, so that the next login event
     * runs forbidPlay. It is cleared after use, or on resume while still logged out.
     */
    private boolean awaitingLogin = false;

    /**
     * Registered with LoginManager under this object's hash code in initView and removed under the
     * same key in release. Only login() acts. A pending forbid takes priority over a pending rate
     * change, and each is cleared after it runs, so one login triggers it only once.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            if (awaitingLogin) {
                forbidPlay();
                awaitingLogin = false;
            } else if (fenleNex != null) {
                PlayerUiHandler.getInstance(playerId).changeRate(fenleNex);
                listener.setAction(-1);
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
     * Written as a side effect of resolveDownloadStatus, where album type 0 makes it true.
     * Together with downloadStatus it picks the branch handleDownload takes. It keeps its previous
     * value when no card manager is found.
     */
    private Boolean freeAlbum = false;
    /**
     * Starts as NOMAL_STATE. refreshDownloadState replaces it only when a card manager exists.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;
    /**
     * Non-null while a timer dialog is open. showTimmerDialog uses it to avoid opening a second
     * dialog and clears it when the timer finishes.
     */
    private SettingTimmerDialog timmerDialog;
    /**
     * Share popup, built on first use and reused on later taps.
     */
    private SettingMenu settingMenu;
    /**
     * Activity whose lifecycle is observed. It is nulled on destroy, so later unregister calls do
     * nothing.
     */
    private Activity hostActivity;
    /**
     * Speed popup, built on first use. Its starting speed is the one in the UI config at the
     * moment it is built.
     */
    private EduV2SpeedPopWindow speedPopWindow;

    public EduV2SettingViewMgrNew(Context context, RightAreaPopup.Listener listener, int playerId) {
        super(context, listener, playerId);

        // Lifecycle callbacks are registered only for an Activity context. With any other context
        // hostActivity stays null and the resume refresh never runs.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
            registerLifecycle();
        }
        // Runs after super, so the context, listener and playerId held by the base class are ready
        // when the view is inflated and the session is read.
        initView();
    }
    /**
     * Dismisses an open toast, then removes both registrations made during construction. The login
     * key must match the one built in initView, or the listener stays registered.
     */
    @Override
    public void release() {
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        unregisterLifecycle();
        LoginManager.getInstance().unregister("" + hashCode());
    }

    /**
     * Picks one of three layouts: pad with a resident right area, pad otherwise, or the phone
     * layout. Binding must come before any bound field is used, which is why refreshAllState
     * follows ButterKnife.bind.
     */
    protected void initView() {
        if (DeviceUtils.isPad()) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isRightAreaResident()) {
                view = View.inflate(context, R.layout.setting_layout_pad_resident, null);
            } else {
                view = View.inflate(context, R.layout.setting_layout_pad, null);
            }
        } else {
            view = View.inflate(context, R.layout.setting_layout, null);
        }
        ButterKnife.bind(this, view);
        ScreenUtils.adjust((ImageView) view.findViewById(R.id.btn_back));
        mBrightnessBar.setOnSeekBarChangeListener(brightnessListener);
        refreshAllState();
        // Registered last, after every control has its initial state.
        LoginManager.getInstance().register("" + hashCode(), loginListener);
    }

    /**
     * Event 4 runs the same favorite flow as a tap on the favor button.
     */
    @Override
    public void onEvent(int event, Object... params) {
        if (event == 1) {
            if (params.length > 0 && params[0] instanceof Boolean) {

            }
        } else if (event == 4) {
            handleFavorClick();
        }
    }

    private void registerLifecycle() {
        if (hostActivity != null) {
            hostActivity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    private void unregisterLifecycle() {
        if (hostActivity != null) {
            hostActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Returning to the host without being logged in means the forbid-prompt login was not
        // completed, so the pending forbid is dropped.
        if (activity == hostActivity && !PassportUtils.isLoggedIn()) {
            awaitingLogin = false;
        }
        // The timer label is refreshed only while the panel view is visible, so a visible panel
        // shows the current remaining time after the host returns.
        if (activity == hostActivity) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                refreshTimmerText();
                Logger.info("CARTOON_PLAYER", TAG + "", "宿主Activity恢复前台，刷新计时器状态");
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregistering here and clearing hostActivity stops the application from keeping a
        // reference to this object after the host is gone. It also turns the later unregister in
        // release into a no-op.
        if (activity == hostActivity) {
            unregisterLifecycle();
            hostActivity = null;
        }
    }

    /**
     * The remaining lifecycle callbacks need no action.
     */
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

    /**
     * Fills every control from the current session. The grid layout follows
     * PlayDataCenter.isLooping, and each call records a fresh play_set page entry.
     */
    private void refreshAllState() {
        refreshDownloadState();
        refreshBrightness();
        refreshSingleRecButton();
        layoutButtons(PlayDataCenter.getInstance(playerId).isLooping());
        refreshTimmerText();
        refreshFavorState();
        refreshAudioButton();
        PingbackSender.pageEnter(getPingback(), "play_set");
        btn_danmu_switch.setSelected(SpUtils.isDanmuOn());
        // Speed is stored as a percentage and divided by 100 for display, so 150 shows as 1.5X and
        // 100 as 1.0X.
        mSpeedTxt.setText((PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed())*1.0 / 100 + "X");
        if (close != null) {
            // Tapping close closes the panel through onBackClick.
            close.setOnClickListener(this::onBackClick);
        }
    }

    private void refreshFavorState() {
        cartoon_player_btn_favor
                .setSelected(FavorHelper.isFavor(PlayerSessionManager.sharedInstance().getPlayInfo(playerId)));
    }

    /**
     * When audio is unavailable, the button gets the disabled icon, is marked not activated and
     * loses its click listener. Otherwise it gets the enabled icon, the activated mark and
     * onAudioClick, which checks that mark.
     */
    private void refreshAudioButton() {
        if (!PlayerSessionManager.sharedInstance().isAudioAvailable(playerId)) {
            mAudioImg.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.audio_disabled, 0, 0);
            mAudioImg.setActivated(false);
            mAudioImg.setOnClickListener(null);
        } else {
            mAudioImg.setOnClickListener(this::onAudioClick);
            mAudioImg.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.audio_enabled, 0, 0);
            mAudioImg.setActivated(true);
        }
    }

    /**
     * Removes all views first because every call re-adds the same button views, and an Android
     * view may have only one parent. The addView order is the on-screen order. Share and report
     * are added in both branches, and brightness is hidden when the flag is true.
     */
    private void layoutButtons(boolean isScreenCasting) {
        mGridLayout.removeAllViews();
        // When the flag is true, only download and timer are added, plus single-loop if the
        // current cast device is online. Share and report follow.
        if (isScreenCasting) {
            boolean isSingleRecUseful = false;
            MQimoService.DeviceInfo deviceInfo = CastSession.getInstance(playerId).getCurrentDevice();
            if (deviceInfo != null) {
                isSingleRecUseful = MQimoService.isOnline(deviceInfo.id);
            }
            mGridLayout.G(5);
            mGridLayout.J(1);
            mGridLayout.addView(mDownloadBtn);
            mGridLayout.addView(mTimmerLayout);
            if (isSingleRecUseful) {
                mGridLayout.addView(mSingleRecBtn);
            }
        } else {
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isRightAreaResident()) {
                mGridLayout.G(4);
                mGridLayout.J(3);
            } else {
                mGridLayout.G(5);
                mGridLayout.J(2);
            }
            // Edu V2 shows the audio button instead of favorite. The audio button appears only
            // when audio is available, the audio state is not 1 and edu mode is off; other players
            // show favorite.
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
                boolean audioAvailable = PlayerSessionManager.sharedInstance().isAudioAvailable(playerId);
                boolean audioState = PlayerSessionManager.sharedInstance().getAudioState(playerId) == 1;
                if (!audioState && audioAvailable && !DownloadUtils.isEduMode()) {
                    mGridLayout.addView(mAudioImg);
                }
            } else {
                mGridLayout.addView(cartoon_player_btn_favor);
            }
            mGridLayout.addView(mTimmerLayout);
            mGridLayout.addView(mSingleRecBtn);
            mGridLayout.addView(mEyesProtected);
            mGridLayout.addView(mForbitTxt);
            // Speed is offered only when it is not locked in preferences and the player is not edu
            // V2. Danmu additionally needs a fromType other than 6 and the global bullet switch.
            if (!SpUtils.isSpeedLocked()&&!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
                mGridLayout.addView(mSpeedBtn);
            }
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 6 && !PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2() && CartoonConstants.bullet_switch) {
                mGridLayout.addView(btn_danmu_switch);
            }
        }
        mGridLayout.addView(mShareBtn);
        mGridLayout.addView(mReportTxt);

        mBrightnessLayout.setVisibility(isScreenCasting ? View.GONE : View.VISIBLE);
    }


    /**
     * Sends the click pingbacks, routes to the timer page and posts event 4279 with FALSE once
     * navigateToTimer returns. The router callback shows the timer dialog on success, or posts
     * 4279 with TRUE on close.
     */
    private void onTimerClick() {
        PingbackUtils.sendClick(0, null, null, null, "dhw_Pla_Time");
        PingbackSender.send(PingbackSender.create(getPingback(), "play_set", "dhw_Pla_Time"));
        PageRouter.navigateToTimer(context, PlayerSessionManager.sharedInstance().getAlbumInfo(playerId), new PageRouterCallback() {
            @Override
            public void doSuccess() {
                showTimmerDialog();
            }

            @Override
            public void doClose() {
                EventMessage<Object> event =
                        new EventMessage<Object>().setType(4279).setData(Boolean.TRUE);
                EventBusHelper.post(event);
            }
        });

        EventMessage<Object> event =
                new EventMessage<Object>().setType(4279).setData(Boolean.FALSE);
        EventBusHelper.post(event);
    }

    /**
     * Returns early while a dialog is already showing. When the timer finishes, the label is
     * refreshed, and if isLooping is true the remaining seconds go to the cast session in
     * milliseconds (300 s becomes 300000). The dialog is then dismissed and the field cleared, so
     * the next tap builds a new one.
     */
    private void showTimmerDialog() {
        if (timmerDialog != null && timmerDialog.isShowing()) {
            return;
        }
        timmerDialog = new SettingTimmerDialog(context, playerId, new TimerCallback() {
            @Override
            public void onTimerFinish(boolean needStopCasting) {
                Logger.trace("CARTOON_PLAYER", "SettingViewMgr", " TimmerCounter #", "播放设置 Timmer:",
                        TimerManager.getInstance().getLogInfo());
                refreshTimmerText();
                //如果在投屏则同步并设置定时
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    CastSession.getInstance(playerId).setTimer(TimerConfig.getInstance().getRemainSeconds() * 1000,
                            new MQimoService.ResultCallback() {
                                @Override
                                public void onResult(boolean success, Object... extra) {
                                    ToastHelper.showWithContext(AppContext.getContext(),
                                            success ? "投屏设置定时成功！" : "投屏设置定时失败！");
                                }
                            });
                }
                if (timmerDialog != null) {
                    timmerDialog.dismissDialog();
                    timmerDialog = null;
                }
            }
        });
        timmerDialog.cancelable(true).show();
    }


    private void showSpeedMenu() {
        if (speedPopWindow == null) {
            speedPopWindow = new EduV2SpeedPopWindow((Activity) context, getPingback(), "play_set", PlayerSessionManager.sharedInstance().getUiConfig(playerId).getSpeed());
            speedPopWindow
                    .setSpeedListener(new EduV2SpeedPopWindow.SpeedListener() {
                        @Override
                        public void onSpeedSelected(int speed) {
                            // Copies the current config with only the speed changed, stores it for
                            // this player and applies it to playback. The label is then updated,
                            // so a speed of 75 shows as 0.75X.
                            PlayerUIConfig config = new PlayerUIConfig.Builder()
                                    .from(PlayerSessionManager.sharedInstance().getUiConfig(playerId))
                                    .setSpeed(speed)
                                    .build();
                            PlayerSessionManager.sharedInstance().setUiConfig(playerId,config);
                            PlayerUiHandler.getInstance(playerId).setVideoSpeed(speed);
                            mSpeedTxt.setText((1.0*speed) / 100 + "X");
                        }

                        @Override
                        public void onDismiss() {
                            // Clears the selected state 200 ms after dismissal. During that window
                            // onClick ignores the speed button, because it opens the menu only
                            // when mSpeedTxt is not selected.
                            mSpeedTxt.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSpeedTxt.setSelected(false);
                                }
                            }, 200);
                        }
                    });
        }
        // If the popup fails to show, the exception is caught and printed and the panel keeps
        // running.
        try {
            speedPopWindow.showAtAnchor(mSpeedBtn,
                    ((Activity) context).findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSpeedTxt.setSelected(true);
        PingbackSender.send(PingbackSender.create(getPingback(), "dhw_pla_ok", "dhw_beisu"));
    }

    /**
     * Single dispatcher for the bound buttons, choosing the action by view id.
     */
    @OnClick
    public void onClick(View view) {

        final int id = view.getId();
        if (id == R.id.btn_download) {
            handleDownload();
        } else if (id == R.id.btn_forbid) {
            // Forbidding needs a login. A logged-out user gets the login prompt instead of the
            // confirm dialog.
            if (PassportUtils.isLoggedIn()) {
                showForbidDialog(view);
            } else {
                showLoginDialog();
            }
        } else if (id == R.id.btn_timer) {
            onTimerClick();
        } else if (id == R.id.btn_single_rec) {
            toggleSingleRec();
        } else if (id == R.id.btn_report) {
            showReport();
        } else if (id == R.id.btn_back) {
            PingbackSender.sendEvent("dhw_player", "", "dhw_p_morb");
            PingbackSender
                    .send(PingbackSender.create(getPingback(), "play_set", "dhw_Sideslip_back"));
            if (listener != null) {
                listener.setAction(-1);
            }
        } else if (id == R.id.btn_eyes_protected) {
            showTalvaDex();
        } else if (id == R.id.btn_dlan) {
            castScreen();
        } else if (id == R.id.btn_share) {
            // Ignored while the share menu is already open.
            if (!mShareBtn.isSelected()) {
                showShareMenu();
            }
        } else if (id == R.id.btn_danmu_switch) {
            // Flips the state first, then sends the open or close pingback, passes the new value
            // to the player handler as message 53, and stores it in preferences under
            // danmu_switch.
            btn_danmu_switch.setSelected(!btn_danmu_switch.isSelected());
            if (btn_danmu_switch.isSelected()) {
                PingbackSender
                        .send(PingbackSender.create(getPingback(), "play_set", "dhw_bullet_controlopen"));
            } else {
                PingbackSender
                        .send(PingbackSender.create(getPingback(), "play_set", "dhw_bullet_controlclose"));
            }
            PlayerUiHandler.getInstance(playerId).obtainMessage(53, btn_danmu_switch.isSelected()).sendToTarget();
            SpUtils.putBoolean(AppContext.getContext(), "danmu_switch", btn_danmu_switch.isSelected());
        } else if (id == R.id.btn_sound) {
            toggleSound();
        } else  if (id == R.id.btn_speed){
            if (!mSpeedTxt.isSelected()) {
                showSpeedMenu();
            }
        } else if (id == R.id.btn_favor) {
            handleFavorClick();
        }

    }

    /**
     * In edu mode, a permission request replaces the favorite flow entirely.
     */
    private void handleFavorClick() {
        if (DownloadUtils.isEduMode()) {
            PermissionRequestHelper.requestPermission(context,
                    getPingback().withParam("dhw_Pla_Collect").withEvent("dhw_login"));
        } else {
            // Only adding a favorite needs a login. A logged-out user without a favorite gets
            // event 4226 with auto_collect, the login page opens, and toggleFavor runs on login
            // success. Removing an existing favorite goes straight to toggleFavor.
            if (!PassportUtils.isLoggedIn() && !cartoon_player_btn_favor.isSelected()) {
                EventBusHelper.post(
                        new EventMessage<>().setType(4226)
                                .setData("auto_collect"));
                PageRouter.openLoginPage(context,
                        PingbackSender.create(getPingback(), "dhw_Pla_Collect", "dhw_login"), new LoginCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                toggleFavor();
                            }
                        });
                return;
            }
            toggleFavor();
        }
    }

    /**
     * The pingback reads the button state before the change to tell collect from cancel. The
     * handler's result decides the rest: 3 returns with no UI change, 1 shows the cancel toast, 2
     * the success toast, and any other value the failure toast. The button ends selected only for
     * 2, so a result of 0 deselects it.
     */
    private void toggleFavor() {
        PingbackUtils.sendClick(0, null, null, null, "dhw_Pla_Collect");
        PingbackSender.send(PingbackSender
                .create(getPingback(), "play_set",
                        cartoon_player_btn_favor.isSelected() ? "dhw_Pla_nocollect"
                                : "dhw_Pla_Collect")
                .withExtra(cartoon_player_btn_favor.isSelected() ? "cancel" : "collect"));
        int result = PlayerUiHandler.getInstance(playerId)
                .favor(PlayerSessionManager.sharedInstance().getPlayInfo(playerId));
        if (result == 3) {
            return;
        }
        PlayerToastDialog.dialogMsg msg;
        msg = PlayerToastDialog.dialogMsg.favor_fail;
        if (result == 1) {
            msg = PlayerToastDialog.dialogMsg.favor_cancel;
        } else if (result == 2) {
            msg = PlayerToastDialog.dialogMsg.favor_success;
        }
        cartoon_player_btn_favor.setSelected(result == 2);
        toastDialog = new PlayerToastDialog(context, msg);
        toastDialog.show();
    }

    /**
     * In edu mode only a permission request is made. Otherwise the stored download status decides
     * the response.
     */
    private void handleDownload() {

        PingbackUtils.sendClick(0, null, null, null, "dhw_Pla_Download");
        PingbackSender
                .send(PingbackSender.create(getPingback(), "play_set", "dhw_Pla_Download"));
        if (DownloadUtils.isEduMode()) {
            PermissionRequestHelper.requestPermission(context, getPingback());
        } else {
            // The switch runs for free albums, or for any album whose status is
            // NO_COPYRIGHT_STATE. Every other case sends request 1003 with argument 2, so a paid
            // album in NEED_LOGIN_VIP_STATE goes straight to that request.
            if (freeAlbum || downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE) {
                switch (downloadStatus) {
                    case NOMAL_STATE:
                        listener.request(1003, 1);
                        break;
                    case DOWNLOADDED_STATE:
                        ToastHelper.showMessage("已在下载队列！");
                        break;
                    case NO_COPYRIGHT_STATE:
                        new CopyrightDialog(context, getPingback())
                                .setMessage(context.getString(R.string.download_no_copyright))
                                .setAutoDismissDelay(2000)
                                .setSourceType(11)
                                .show();
                        break;
                    case VIP_SUSPEND:
                        PermissionRequestHelper.showSuspendTip(context);
                        break;
                    case NEED_PAY_FOR_VIDEO_STATE:
                        new CopyrightDialog(context, getPingback())
                                .setMessage(context.getString(R.string.download_need_pay))
                                .setAutoDismissDelay(2000)
                                .show();
                        break;
                    case NEED_LOGIN_VIP_STATE:
                        // A VIP user downloads at once, and the break leaves the switch. Other
                        // users get the login tip if they can try VIP and the per-user flag (user
                        // id plus SHOW_VIP_TRY_USE1) is not yet true. Otherwise they get the VIP
                        // dialog and its pingback.
                        if(PassportUtils.isVip()){
                            listener.request(1003, 1);
                            break;
                        }
                        final String key = "SHOW_VIP_TRY_USE1";
                        if (PassportUtils.canTryVip() && !(boolean) SpUtils.get(
                                AppContext.getContext(), PassportUtils.getUserId() + key, Boolean.FALSE)) {
                            PermissionRequestHelper.showLoginTip(context, 1);
                        } else {
                            new CartoonVipDialog(context, getPingback())
                                    .setPayAlbumId("P-VIP-0002")
                                    .setVipProductId("9e562aa77555267d")
                                    .setMessage(context.getString(R.string.download_vip_tip))
                                    .setDialogType(2)
                                    .show();
                            PingbackUtils.sendClick(21, null, null, "dhw_p_down_alert_buyvip", null);
                        }
                        break;
                }
            } else {
                listener.request(1003, 2);
            }
        }
    }

    /**
     * Reports the tap, then asks for confirmation. Only the positive button calls forbidPlay;
     * cancel just closes the dialog.
     */
    private void showForbidDialog(View view) {
        PingbackSender
                .send(PingbackSender.create(getPingback(), "play_set", "dhw_forbidden_play"));
        new CartoonCommonDialog.Builder(view.getContext())
                .setMessage(PingbackSender.getTitle(getPingback(), "dhw_forbidden_pop"))
                .setTitle(view.getContext().getString(R.string.forbid_dialog_title))
                .setPositiveButton(view.getContext().getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                forbidPlay();
                            }
                        }).setNegativeButton(view.getContext().getString(R.string.dialog_cancel), null).create()
                .allowCancel(true).show();
    }

    /**
     * Adds the current item to the user's forbidden albums and exits the player. The title
     * defaults to empty and comes from the session video info when present. In edu mode it is
     * replaced by the title field of the first download record for that id, if any.
     */
    private void forbidPlay() {
        PingbackUtils.sendClick(0, null, null, null, "dhw_forbidden_play");
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String currentTitle ="";
        if(PlayerSessionManager.sharedInstance().getVideoInfo(playerId)!=null) {
            currentTitle =
                    PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getTitle();
        }
        if(DownloadUtils.isEduMode()) {
            List<DownloadObject> downloadObjects = DownloadHelper.getDownloadObjects(context, albumId);
            if(!ListUtils.isEmpty(downloadObjects)){
                DownloadObject downloadObject = downloadObjects.get(0);
                currentTitle = downloadObject._a_t;
            }
        }
        UserManager.getInstance().addForbidAlbum(new UsercontrolDataNew.FobiddenAlbum(albumId, currentTitle));
        // Statistics are refreshed after the forbidden list changes.
        StatisticsHelper.Holder.INSTANCE.refresh();
        toastDialog = new PlayerToastDialog(context, PlayerToastDialog.dialogMsg.fobbid_confirm);
        // The exit is tied to dismissal of the confirmation toast, so the player closes only after
        // that toast goes away.
        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PlayerUiHandler.getInstance(playerId).exit(0, (Activity) context);
            }
        });
        toastDialog.show();
    }

    /**
     * The positive button opens login and sets awaitingLogin, so the login listener runs
     * forbidPlay when login completes. Touching outside does not close this dialog.
     */
    private void showLoginDialog() {

        new CartoonCommonDialog.Builder(context)
                .setMessage(PingbackSender.getTitle(getPingback(), "dhw_forbid_popup"))
                .setTitle(context.getString(R.string.forbid_login_tip))
                .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(context.getString(R.string.dialog_login),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                PassportUtils.openLogin(context, getPingback());
                                awaitingLogin = true;
                            }
                        }).setCheckBox(true, null).setCanceledOnTouchOutside(false).create()
                .allowCancel(true).show();
    }

    private void refreshDownloadState() {

        if (DownloadUtils.isEduMode()) {
            mDownloadBtn.setSelected(false);
        } else {
            CardDataManager manager = (CardDataManager) CardDataManagerFactory.getInstance(playerId)
                    .getManager(CardInternalNameEnum.play_old_program);
            if (manager == null) {
                return;
            }
            Card follow = manager.getCard();
            downloadStatus = resolveDownloadStatus(follow);
            if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE || downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
                mDownloadBtn.setSelected(false);
            } else {
                mDownloadBtn.setSelected(true);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: null card, control flag off, level 40,
     * VIP gate, then the plain download flag. Control 1 with level 40 gives
     * NEED_PAY_FOR_VIDEO_STATE even for a VIP user. Control 1, level 20, a VIP user and comic_dl 0
     * passes the VIP gate and ends as NO_COPYRIGHT_STATE.
     */
    private DownloadStatus resolveDownloadStatus(Card card) {
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        boolean canDownload = card.getOtherInt("comic_dl", 0) == 1;
        int videoCactus = card.getOtherInt("comic_dl_levle", 0);
        boolean enableDownload = card.getOtherInt("comic_dl_ctrl", 0) == 1;
        boolean isVipOnly = card.getOtherInt("comic_vip", 0) == 1;
        freeAlbum = card.getOtherInt("comic_album_type", 0) == 0;

        if (!enableDownload) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        if (videoCactus == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }

        // For VIP-only content or level 20 and above, an expired or suspended VIP gives
        // VIP_SUSPEND before the plain non-VIP case is checked.
        if (isVipOnly || videoCactus >= 20) {
            if (PassportUtils.isVipExpired() || PassportUtils.isSuspended()) {
                return DownloadStatus.VIP_SUSPEND;
            }
            if (!PassportUtils.isVip()) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }

        if (!canDownload) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        return DownloadStatus.NOMAL_STATE;
    }

    /**
     * Sends the eye-protection pingbacks and opens the eyes-protected dialog for the current
     * album.
     */
    private void showTalvaDex() {

        PingbackSender.sendEvent("dhw_player", "", "dhw_play_eye");
        PingbackSender.send(PingbackSender.create(getPingback(), "play_set", "dhw_play_eye"));
        EyesProtectedDialog eyesDialog = new EyesProtectedDialog(context,
                PlayerSessionManager.sharedInstance().getAlbumInfo(playerId));
        eyesDialog.cancelable(true);
        eyesDialog.show();
    }

    /**
     * With no current cast device, the listener is asked for action 1004. Otherwise casting and
     * playback are stopped and the panel closes.
     */
    private void castScreen() {

        PingbackUtils.sendClick(0, null, null, null, "dhw_p_thr_scr");
        PingbackSender.send(PingbackSender.create(getPingback(), "play_set", "dhw_p_thr_scr"));
        //未处于投影状态
        if (CastSession.getInstance(playerId).getCurrentDevice() == null) {
            listener.request(1004);
        } else { //如果在投影中，则停止投影
            CastSession.getInstance(playerId).stopCasting();
            PlayerUiHandler.getInstance(playerId).stopPlayback();

            if (listener != null) {
                listener.setAction(-1);
            }
        }
    }

    /**
     * A logged-out user is routed to the report page. A logged-in user gets the report dialog,
     * bound to the session's video id.
     */
    private void showReport() {

        PingbackSender.sendEvent("dhw_player", "", "dhw_Pla_report");
        PingbackSender.send(PingbackSender.create(getPingback(), "play_set", "dhw_Pla_report"));
        if (!PassportUtils.isLoggedIn()) {
            PageRouter.navigateToReport(context, PlayerSessionManager.sharedInstance().getAlbumInfo(playerId));
        } else {
            ReportDialog dialog =
                    new ReportDialog(context, PlayerSessionManager.sharedInstance().getAlbumInfo(playerId));
            dialog.setTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
            dialog.cancelable(true);
            dialog.show();
        }
    }

    private void toggleSingleRec() {

        // The target state is the opposite of the session's current loop flag. The same value
        // drives the pingbacks, the session write and the toast.
        final boolean singleRec = !PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
        PingbackSender.sendEvent("dhw_player", "", singleRec ? "dhw_p_cyc" : "dhw_p_nocyc");
        PingbackSender
                .send(PingbackSender.create(getPingback(), "play_set", singleRec ? "dhw_p_cyc" : "dhw_p_nocyc"));

        // While looping, the change applies only if the current device is online. The session flag
        // is set first and restored if the cast call fails, and the button changes only on
        // success. With no device, or an offline one, nothing happens beyond the pingbacks.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            //投屏状态，直接调接口设置
            MQimoService.DeviceInfo deviceInfo = CastSession.getInstance(playerId).getCurrentDevice();
            if (deviceInfo != null && MQimoService.isOnline(deviceInfo.id)) {
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, singleRec);
                CastSession.getInstance(playerId).setSingleRecCycle(PlayDataCenter.getInstance(playerId).getQimo(),
                        new MQimoService.ResultCallback() {
                            @Override
                            public void onResult(boolean success, Object... extra) {
                                if (success) {
                                    mSingleRecBtn.setSelected(singleRec);
                                    new PlayerToastDialog(context,
                                            singleRec ? PlayerToastDialog.dialogMsg.singleRec_confirm
                                                    : PlayerToastDialog.dialogMsg.singleRec_cancel)
                                            .show();
                                } else {
                                    ToastHelper.show(singleRec ? "设置单集循环失败！" : "取消单集循环失败！");
                                    PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !singleRec);
                                }
                            }
                        });
            }

        } else {
            // Without casting, the button and the session flag change at once. The flag is written
            // only when the button is bound, but the toast shows either way.
            if (mSingleRecBtn != null) {
                mSingleRecBtn.setSelected(singleRec);
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, singleRec);
            }
            new PlayerToastDialog(context,
                    singleRec ? PlayerToastDialog.dialogMsg.singleRec_confirm
                            : PlayerToastDialog.dialogMsg.singleRec_cancel).show();
        }
    }

    /**
     * Called from refreshAllState so the button matches the session flag each time the panel is
     * filled.
     */
    private void refreshSingleRecButton() {
        if (mSingleRecBtn != null) {
            mSingleRecBtn.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(playerId));
        }
    }

    /**
     * Type 1 selects the wechat_pyq platform value and the pyq pingback; every other type uses the
     * default platform and the hy pingback. Nothing is shared in edu mode, where a permission
     * request is made instead, or when the session has no video info.
     */
    private void shareVideo(int type) {
        if (DownloadUtils.isEduMode()){
            PermissionRequestHelper.requestPermission(context, getPingback());
            return;
        }
        String shareTitle;
        String shareWebpageUrl;
        int gender = 0;

        if (PlayerSessionManager.sharedInstance().getVideoInfo(playerId) == null) {
            return;
        }
        shareTitle = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getTitle();
        UsercontrolDataNew userControlData = UserManager.getInstance().getUserControlData();
        // Gender stays 0 unless user control data with a current child exists.
        if (userControlData != null && userControlData.mCurrentChild != null) {
            gender = userControlData.mCurrentChild.gender;
        }
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        String thumbUrl = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg();
        // The shared link carries the user id, album id, video id and gender as query parameters.
        shareWebpageUrl =
                "https://www.share-host.example/common/kids/cartoon_share_detail.html?pageType=longVideo&uid="
                        + PassportUtils.getUserId() + "&album_id=" + albumId + "&tv_id=" + tvId + "&gender="
                        + gender;
        /**
         * 专辑id和标题都不能为空
         */
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(shareTitle)) {
            String platform = "wechat";
            if (type == 1) {
                platform = "wechat_pyq";
            }
            ShareParams.Builder builder = new ShareParams.Builder();
            builder.platfrom(platform)
                    .title("我家宝贝正在奇巴布观看《" + shareTitle + "》，推荐给你哟！")
                    .description(context.getString(R.string.share_description))
                    .shareType("webpage")
                    .url(shareWebpageUrl)
                    .imgUrl(thumbUrl);
            ShareHelper.share(context, builder.build());
            PingbackSender.send(PingbackSender.create(getPingback(), "dhw_Pla_share",
                    type == 1 ? "dhw_Pla_share_pyq" : "dhw_Pla_share_hy"));
            PingbackSender.pageEnter(getPingback(), "dhw_Pla_share");
        }

    }

    /**
     * Built once. Menu item 10001 shares with type 2 and item 10002 with type 1. As with the speed
     * popup, the share button stays selected until 200 ms after dismissal, and onClick ignores
     * taps meanwhile.
     */
    private void showShareMenu() {

        if (settingMenu == null) {
            settingMenu = new SettingMenu((Activity) context, getPingback(),
                    new SettingMenu.ClickListener() {
                        @Override
                        public void onClickEvent(int itemId) {
                            if (itemId == 10001) {
                                PingbackSender.send(
                                        PingbackSender.create(getPingback(), "play_set", "share_hy"));
                                shareVideo(2);
                            }
                            if (itemId == 10002) {
                                PingbackSender.send(PingbackSender.create(getPingback(), "play_set", "share_pyq"));
                                shareVideo(1);
                            }
                        }
                    }, new SettingMenu.DismissListener() {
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
        try {
            settingMenu.showAtAnchor(mShareBtn,
                    ((Activity) context).findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mShareBtn.setSelected(true);
        PingbackSender.send(PingbackSender.create(getPingback(), "play_set", "share"));

    }

    /**
     * Changes brightness only for the host window, through its layout params. Negative progress
     * becomes 0, and Math.max lifts anything below 6 to 6, so progress 2 is handled as 6 before
     * StringUtils.clamp and the division by 100.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            i = i >= 0 ? i : 0;
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = StringUtils.clamp(Math.max(i, 6), 0.0f) / 100.0f;
            Logger.info("CARTOON_PLAYER", "PanelNewUiItemImplSetting",
                    "lp.screenBrightness:", lp.screenBrightness);
            ((Activity) context).getWindow().setAttributes(lp);
        }

        // The brightness pingback is sent once per drag, when tracking starts.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            PingbackSender.sendEvent("dhw_player", "", "dhw_Pla_Light");
            PingbackSender
                    .send(PingbackSender.create(getPingback(), "play_set", "dhw_Pla_Light"));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * A negative window value means no override is set, so the system setting (0 to 255) is read
     * and scaled to 0..1. If that read throws, the negative value is kept.
     */
    private void refreshBrightness() {
        float mBrightnessState =
                ((Activity) context).getWindow().getAttributes().screenBrightness;

        if (mBrightnessState < 0) {
            try {
                mBrightnessState = Settings.System
                        .getInt(AppContext.getContext().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS)
                        / 255f;
            } catch (Exception e) {
                Logger.error("PanelNewUiItemImplSetting", e.getMessage());
            }
        }
        // Anything at or below 16/255 shows as 0. System 16 gives 0, system 128 gives about 0.502
        // and progress 50, and a kept negative value also gives 0.
        mBrightnessState = (mBrightnessState * 255 <= 16f) ? 0 : mBrightnessState;
        Logger.debug("CARTOON_PLAYER", "PanelNewUiItemImplSetting",
                "checkBrightState:", mBrightnessState);
        mBrightnessBar.setProgress((int) (mBrightnessState * 100));
    }

    /**
     * Closes the panel through the base-class listener.
     */
    private void onBackClick(View view) {

        listener.setAction(-1);
    }

    /**
     * Asks the listener for action 2, then reads the audio state and selects the button when that
     * state is 0.
     */
    private void toggleSound() {
        if (listener != null) {
            listener.setAction(2);
        }
        int audioState = PlayerSessionManager.sharedInstance().getAudioState(playerId);
        PingbackSender.send(PingbackSender.create(getPingback(), "play_set", "dhw_Pla_SoundOn"));
        mAudioImg.setSelected(audioState == 0);
    }

    /**
     * 点击音频按钮
     */
    private void onAudioClick(View view) {
        // Taps within 500 ms of the previous one are dropped.
        if (ClickThrottle.isFastClick(500)) {
            return;
        }
        // A button not marked activated by refreshAudioButton shows the unavailable tip and a
        // pingback, then stops.
        if (!mAudioImg.isActivated()) {
            new CopyrightDialog(context, getPingback())
                    .setMessage(context.getString(R.string.audio_unavailable_tip))
                    .setAutoDismissDelay(2000)
                    .show();
            PingbackSender.sendEvent("dhw_player", "dhw_pla_top", "play_set_unsound");
            return;
        }
        PingbackSender.send(PingbackSender.create(getPingback(), "dhw_pla_top", "play_set_sound"));
        // Sends message 40 with arg1 1 to the player handler, shows a toast and closes the panel.
        PlayerUiHandler.getInstance(playerId).obtainMessage(40,
                1, 0).sendToTarget();
        ToastUtils.show("听音频");
        listener.setAction(-1);
    }

    /**
     * Public so the resume callback and the timer dialog can call it. Remaining time is converted
     * from seconds to milliseconds (90 s becomes 90000), and the label text is set from that value
     * even when the label is hidden.
     */
    public void refreshTimmerText() {

        boolean timmerOn = SpUtils.getBoolean(AppContext.getContext(), SETTING_TIMER_KEY, false);
        if (!timmerOn) {
            mTimmerTxt.setVisibility(View.INVISIBLE);
            return;
        }
        int taskLeft = TimerConfig.getInstance().getRemainSeconds() * 1000;

        int timerTask = 0;
        // Weekend and weekday task amounts are kept apart, so today's date decides which one
        // counts.
        boolean isWeekEnd = DateUtils.isWeekend(System.currentTimeMillis());
        if (isWeekEnd) {
            timerTask = TimerManager.getInstance().getWeekendTaskLeft();
        } else {
            timerTask = TimerManager.getInstance().getTaskLeft();
        }

        Logger.warn("SettingViewMgr", "setTimmerType() ", " updataTimmerState=", taskLeft);
        Logger.log("540_timer", " updataTimmerState TaskLeft: " + taskLeft + " timerTask: " + timerTask + " isWeekEnd: " + DateUtils.isWeekendToday());
        // Visible when a task amount remains, or when auto-stop is on with time still left.
        if (timerTask > 0 || (TimerManager.getInstance().isAutoStop() && taskLeft > 0)) {
            mTimmerTxt.setVisibility(View.VISIBLE);
        } else {
            mTimmerTxt.setVisibility(View.INVISIBLE);
        }
        mTimmerTxt.setText(StringUtils.formatTime(taskLeft));
        // When a task is set, auto-stop has run down to 0 and the current episode is not the last,
        // the user is told playback ends after this episode and the timer config is reset.
        if (timerTask > 0 && taskLeft == 0 && TimerManager.getInstance().isAutoStop() && !TimerConfig.getInstance().isPlayingLastEpisode()) {
            ToastHelper.show("为您播放完本集内容后结束");
            TimerConfig.getInstance().reset();
        }
    }

}
