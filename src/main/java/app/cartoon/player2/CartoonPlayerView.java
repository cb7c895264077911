/*
 * Builds and drives the player's settings side panel, which holds favorite, download, timer,
 * brightness, sound, casting, loop, speed, share, bullet-comment and forbid-play controls. The
 * constructor inflates a layout chosen by screen size, binds the buttons to one click dispatcher,
 * and then refreshes every control from the panel's session state in PlayerSessionManager,
 * PlayDataCenter and PrefsStore, all keyed by panelId. User actions either change that shared
 * state directly or send commands to the PlayerUiHandler and PlayerDlnaController for the same
 * panelId. The panel registers a login listener and an application-wide activity lifecycle
 * callback, and release() must be called to remove both.
 */
package app.cartoon.player2;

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

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.globals.AppContext;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import com.velreren.video.child.R;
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
import app.util9.LayoutSizeUtil;
import app.log5.ListUtils;
import app.player.lock.LockTimerManager;
import logging.Logger2;
import app.panel3.PanelBase;
import app.panel3.RightPanelPopup;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.passport.LoginModuleCallback;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.LoginChecker;
import app.player.dialog.PingbackDialog;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.mode.PrefsStore;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.share2.ShareHelper;
import app.shortcut.ShortcutHelper;
import app.url3.SpeedPopWindow;
import app.timer.OnTimerSettingListener;
import app.timer.TimerSettingDialog;
import app.ui.ClickThrottle;
import app.util6.DateUtils2;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import app.webbridge.WebBridge;

import java.util.List;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Implements ActivityLifecycleCallbacks so that it can refresh the timer label when its host
 * activity resumes; the callbacks are registered on the Application, so events for every activity
 * arrive here and must be filtered.
 */
public class CartoonPlayerView extends PanelBase implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds the most recent toast dialog shown by toggleFavorite or showForbiddenPlay, so that
     * release() can dismiss it if it is still on screen.
     */
    private PlayerToastDialog toastDialog;
    private FenleNex fenleNex;
    /**
     * Non-null only while a timer dialog created by showTimerDialog is alive; it is cleared once a
     * timer setting has been applied.
     */
    private TimerSettingDialog timerDialog;

    /**
     * Set when the user taps the login button in the forbid prompt; the login listener reads it
     * after a successful login to finish the forbid action, then clears it.
     */
    private boolean needLogin = false;
    /**
     * Host activity, set only when the constructor receives an Activity; it is dropped when that
     * activity is destroyed.
     */
    private  Activity mActivity;

    /**
     * Registered under this panel's hashCode string in initView; only login() does any work.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            // A pending forbid request takes priority: forbid play runs once and the flag is
            // reset, so a later login does not repeat it.
            if (needLogin) {
                showForbiddenPlay();
                needLogin = false;
            } else if (fenleNex != null) {
                // Hands the stored FenleNex to the player handler and closes the panel; the field
                // is nulled afterwards so it is applied only once.
                PlayerUiHandler.getInstance(panelId).setFenleNex(fenleNex);
                listener.onDismissRequested(-1);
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
     * Type 4 starts the same login-then-favorite flow as tapping the favorite button.
     */
    @Override
    public void dispatch(int type, Object... objects) {
        if (type == 1) {
            if (objects.length > 0) {
                Object value = objects[0];
            }
        } else if (type == 4) {
            requestLoginForFavorite();
        }
    }

    /**
     * Boxed flag, false until getDownloadStatus reads a card; album type 0 means free.
     * startDownload reads it to pick a branch.
     */
    private Boolean isFreeAlbum = false;
    /**
     * Download state cached by updateDownloadStatus and read later by startDownload; it keeps its
     * previous value when offline or when no card is available.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

    TextView favButton;
    TextView downloadButton;
    TextView singleRecButton;
    FontTextView soundButton;
    TextView timerText;

    SeekBar brightnessSeekBar;
    TextView detailButton;
    RelativeLayout bottomBar;
    TextView timerButton;
    TextView forbidButton;
    FrescoImageView coverImage;
    GridLayout actionGrid;
    TextView rewardButton;
    TextView shareButton;
    TextView castButton;
    TextView bulletButton;
    LinearLayout dlnaLayout;
    LinearLayout speedLayout;
    TextView speedButton;

    /**
     * Both popups are created lazily on first use and then reused for later opens.
     */
    private SpeedPopWindow speedPopup;
    private TimerLimitPopup sharePopup;

    /**
     * Lifecycle callbacks are registered only for an Activity context. Other methods still cast
     * context to Activity, so the panel expects to be built with one.
     */
    public CartoonPlayerView(Context context, RightPanelPopup.PanelCallback listener, int panelId) {
        super(context, listener, panelId);
        if(context instanceof Activity){
            mActivity = (Activity) context;
            // The callback is added to the Application, so unregisterLifecycle must run from
            // release() or onActivityDestroyed to avoid holding this panel past its activity.
            registerLifecycle();
        }
        // initView runs last, after mActivity is set, because it inflates views and immediately
        // reads player state to fill them in.
        initView();
    }

    private void registerLifecycle() {
        if (mActivity != null) {
            mActivity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    private void unregisterLifecycle() {
        if (mActivity != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Order matters here: the layout must be inflated before bindViews, bindViews must assign
     * every field before refreshAll reads them, and the login listener is registered only after
     * the panel is fully built.
     */
    protected void initView() {

        // Large screens get one of two layouts depending on whether the right area stays resident;
        // small screens always use panel_player_setting.
        if (DeviceUtils2.isLargeScreen()) {
            //大屏布局
            if (PlayerSessionManager.sharedInstance().getUiConfig(panelId).isRightAreaResident()) {
                //右侧区域常驻的布局
                view = View.inflate(context, R.layout.panel_player_setting_large_resident, null);
            } else {
                view = View.inflate(context, R.layout.panel_player_setting_large, null);
            }

        } else {
            //小屏布局
            view = View.inflate(context, R.layout.panel_player_setting, null);
        }

        //绑定View
        bindViews(view);
        // The back button is styled by LayoutSizeUtil in every layout variant.
        LayoutSizeUtil.applyCoverStyle((ImageView) view.findViewById(R.id.back_btn));

        //设置滑动监听
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);

        refreshAll();

        //register
        LoginListenerRegistry.getInstance().registerListener(hashCode() + "", loginListener);
    }

    /**
     * 绑定View
     *
     * @param view
     */
    private void bindViews(View view) {
        // Every view id looked up here must exist in all three layouts, or the later calls on the
        // field fail; coverImage is the exception, and refreshAll null-checks it.
        favButton = view.findViewById(R.id.fav_btn);
        downloadButton = view.findViewById(R.id.download_btn);
        singleRecButton = view.findViewById(R.id.single_rec_btn);
        soundButton = view.findViewById(R.id.sound_btn);
        timerText = view.findViewById(R.id.timer_text);
        brightnessSeekBar = view.findViewById(R.id.brightness_seekbar);
        detailButton = view.findViewById(R.id.detail_btn);
        bottomBar = view.findViewById(R.id.bottom_bar);
        timerButton = view.findViewById(R.id.timer_btn);
        forbidButton = view.findViewById(R.id.forbid_btn);
        actionGrid = view.findViewById(R.id.action_grid);
        rewardButton = view.findViewById(R.id.reward_btn);
        shareButton = view.findViewById(R.id.share_btn);
        castButton = view.findViewById(R.id.cast_btn);
        bulletButton = view.findViewById(R.id.bullet_btn);
        dlnaLayout = view.findViewById(R.id.dlna_layout);
        speedLayout = view.findViewById(R.id.speed_layout);
        speedButton = view.findViewById(R.id.speed_btn);
        coverImage = view.findViewById(R.id.cover_image);

        // One shared method reference routes all taps to onButtonClick, which tells them apart by
        // view id.
        View.OnClickListener clickListener = this::onButtonClick;
        // Only the favorite button is wrapped in ClickThrottle, which guards the login and
        // favorite requests against repeated taps.
        favButton.setOnClickListener(ClickThrottle.throttleClick(clickListener));
        downloadButton.setOnClickListener(clickListener);
        timerButton.setOnClickListener(clickListener);
        singleRecButton.setOnClickListener(clickListener);
        // This listener is replaced soon after: refreshAll calls bindSoundButton, which sets its
        // own listener or clears it.
        soundButton.setOnClickListener(clickListener);
        detailButton.setOnClickListener(clickListener);

        shareButton.setOnClickListener(clickListener);
        view.findViewById(R.id.back_btn).setOnClickListener(clickListener);
        forbidButton.setOnClickListener(clickListener);
        rewardButton.setOnClickListener(clickListener);
        castButton.setOnClickListener(clickListener);
        bulletButton.setOnClickListener(clickListener);
        speedLayout.setOnClickListener(clickListener);
    }

    /**
     * 刷新整个状态
     */
    private void refreshAll() {
        // Re-reads every control's state from the session, network and preferences, and also sends
        // a "play_set" block pingback each time it runs.
        updateDownloadStatus();
        checkBrightness();
        updateSingleRecState();
        // Passes PlayDataCenter's looping flag, which updateActionLayout treats as whether casting
        // is active, to choose which buttons go in the grid.
        updateActionLayout(PlayDataCenter.getInstance(panelId).isLooping());
        updateTimerText();
        updateFavoriteState();
        bindSoundButton();
        PingbackHelper.sendBlock(getStatics(), "play_set");

        //弹幕按钮默认选中状态
        bulletButton.setSelected(PrefsStore.isDanmuSwitchOn());

        //当前播放倍速
        double selectedSpeed = PlayerSessionManager.sharedInstance().getUiConfig(panelId).getSpeed() * 1.0 / 100.0;
        speedButton.setText(selectedSpeed + "");

        // findViewById returns null when the inflated layout has no cover image, so the
        // tap-to-dismiss handler is attached only when one is present.
        if (coverImage != null) {
            coverImage.setOnClickListener(v -> listener.onDismissRequested(-1));
        }
    }

    /**
     * 绑定声音按钮点击事件
     */
    private void bindSoundButton() {
        // Before playback has started, the button shows sound_off, is deactivated and has no
        // listener, so taps do nothing.
        if(!PlayerSessionManager.sharedInstance().isPlayStarted(panelId)){
            soundButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sound_off, 0, 0);
            soundButton.setActivated(false);
            soundButton.setOnClickListener(null);
            return;
        }
        soundButton.setOnClickListener(v -> {
            // Ignores taps that come within 500 ms of a previous rapid click.
            if(ClickThrottle.isRapidClickWithin(500)){
                return;
            }

            if (soundButton.isActivated()) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "", "play_set_sound"));
                // Sends handler message 40 with arg1 = 1 and obj = TRUE, then closes the panel
                // with -1.
                PlayerUiHandler.getInstance(panelId).obtainMessage(40, 1, 0, Boolean.TRUE).sendToTarget();
                WebBridge.evaluateJs("");
                listener.onDismissRequested(-1);
            }else {
                // When the button is not activated, a tip dialog appears and closes itself after 2
                // * 1000 = 2000 ms.
                CopyTextDialog dialog = new CopyTextDialog(context, getStatics()).setCopyText(context.getString(R.string.sound_unavailable_tip));
                dialog.setAutoDismissDelay(2 * 1000).show();
                PingbackSender.sendClick("dhw_player", "", "play_set_unsound");
            }
        });
        // The icon and activated state are set after the listener is installed, so the listener's
        // activated check sees true during normal use.
        soundButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sound_on, 0, 0);
        soundButton.setActivated(true);
    }

    /**
     * 更新下载状态及下载按钮选中状态
     */
    private void updateDownloadStatus() {
        // When offline the button is deselected and returns early, so downloadStatus keeps
        // whatever value it had before.
        if (NetworkUtils2.isOffline()) {
            downloadButton.setSelected(false);
            return;
        }
        // The download rules come from the play_old_program card; if no such card manager exists,
        // both the status and the selection stay unchanged.
        EpisodeCardDataManager cardDataMgr = (EpisodeCardDataManager) (PlayerDataManager.getInstance(panelId).getCardDataMgr(CardInternalNameEnum.play_old_program));
        if (null == cardDataMgr) {
            return;
        }
        Card care = cardDataMgr.getCard();

        downloadStatus = getDownloadStatus(care);
        // The button stays selected for every state except NO_COPYRIGHT_STATE and
        // NEED_PAY_FOR_VIDEO_STATE, so VIP-gated states still look available.
        if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE || downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            downloadButton.setSelected(false);
        } else {
            downloadButton.setSelected(true);
        }

    }

    private DownloadStatus getDownloadStatus(Card care) {
        if(null == care){
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        int comic_dl = care.getOtherInt("comic_dl", 0);
        int comic_dl_levle = care.getOtherInt("comic_dl_levle", 0);
        int copyright_flag = care.getOtherInt("", 0);
        int comic_vip = care.getOtherInt("comic_vip", 0);
        int comic_album_type = care.getOtherInt("comic_album_type", 0);
        // A side effect of reading the status: isFreeAlbum is updated each time a card is
        // evaluated.
        isFreeAlbum = (comic_album_type == 0);
        if (1 != copyright_flag) {
            // 没有版权
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        // Level 40 is checked before the level >= 20 VIP test, so a level-40 video always reports
        // NEED_PAY_FOR_VIDEO_STATE and never reaches the VIP branch.
        if (40 == comic_dl_levle) {
            //该视频单独购买
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }
        // Example: vip = 0, level = 20, not accepted and not bound, user not VIP gives
        // NEED_LOGIN_VIP_STATE; the same card for a VIP user falls through to the comic_dl check.
        if ((1 == comic_vip) || (comic_dl_levle >= 20)) {
            // When either passport condition holds, VIP_SUSPEND is returned before the user's VIP
            // status is checked.
            if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
                return DownloadStatus.VIP_SUSPEND;
            }
            if (!CartoonPassportUtils.isVip()) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }
        //comic_dl 为 1 表示可以下载
        if (1 != comic_dl) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        return DownloadStatus.NOMAL_STATE;

    }

    private void checkBrightness() {
        // A negative window screenBrightness means the window follows the system level, so in that
        // case the system setting (0–255) is read and scaled to 0–1.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        //获取屏幕亮度
        float brightness = layoutParams.screenBrightness;
        if (brightness < 0) {
            try {
                int sysBrightness = Settings.System.getInt(AppContext.get().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                // Example: a system value of 128 gives 128 / 255 ≈ 0.502, which sets the seek bar
                // to 50.
                brightness = sysBrightness / 255.0f;
            } catch (Exception e) {
                // If reading the setting fails, the negative window value is kept; the snap below
                // then turns it into 0.
                Logger2.warn("", "checkBrightState: failed to read screen brightness, exception=",
                        e.getClass().getSimpleName());
            }
        }

        // Any level at or below 16 of 255 is shown as zero. For example, a system value of 12
        // gives about 0.047, 255 × 0.047 = 12, so progress becomes 0.
        if (255 * brightness <= 16) {
            brightness = 0;
        }

        Logger2.debug("CARTOON_PLAYER", "", "checkBrightState:", brightness);
        // The seek bar works on a 0–100 scale, so the 0–1 brightness is multiplied by 100 and
        // truncated.
        brightnessSeekBar.setProgress((int) (brightness * 100));
    }

    /**
     * 创建锁定Dialog
     *
     * @param v 锁定者控件
     */
    private void showForbidPlayDialog(View v) {
        // Shown only to logged-in users; confirming runs showForbiddenPlay, and the negative
        // button with a null listener just closes the dialog.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "dhw_forbidden_play"));
        CartoonCommonDialog.Builder dialog = new CartoonCommonDialog.Builder(v.getContext())
                .setStatics(PingbackHelper.cloneWithPage(getStatics(), "dhw_forbidden_pop"))
                .setMessage(v.getContext().getString(R.string.forbid_play_message))
                .setPositiveButton(v.getContext().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showForbiddenPlay();
                    }
                }).setNegativeButton(v.getContext().getString(R.string.cancel), null);
        CartoonCommonDialog forbidPlayDialog = dialog.build();
        // Tapping outside closes the dialog without forbidding anything.
        forbidPlayDialog.setCanceledOnTouchOutside(true);
        forbidPlayDialog.show();
    }


    /**
     * 更新顺播状态
     */
    private void updateSingleRecState() {
        if (singleRecButton != null) {
            // The button's selection mirrors the session's single-loop flag for this panel.
            singleRecButton.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(panelId));
        }
    }

    /**
     * 更新点击事件
     *
     * @param v 内部控件
     */
    public void onButtonClick(View v) {
        // Routes every bound button by view id; the share and speed buttons are ignored while
        // selected, which is the case while their popup is open.
        int id = v.getId();
        if (id == R.id.download_btn) {
            startDownload();

        } else if (id == R.id.forbid_btn) {
            // Logged-in users confirm the forbid directly; others get a login prompt, and the
            // forbid resumes after login through needLogin.
            if (CartoonPassportUtils.isLoggedIn()) {
                showForbidPlayDialog(v);
            } else {
                showForbidPopup();
            }

        } else if (id == R.id.timer_btn) {
            requestTimer();

        } else if (id == R.id.single_rec_btn) {
            toggleSingleRec();

        } else if (id == R.id.detail_btn) {
            showDetailDialog();

        } else if (id == R.id.back_btn) {
            PingbackSender.sendClick("dhw_player", "", "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "dhw_Sideslip_back"));
            if (listener != null) {
                listener.onDismissRequested(-1);
            }

        } else if (id == R.id.reward_btn) {
            showVipDialog();

        } else if (id == R.id.cast_btn) {
            stopCasting();

        } else if (id == R.id.share_btn) {
            // shareButton stays selected until 200 ms after the share popup closes, so taps during
            // that window are ignored.
            if (!shareButton.isSelected()) {
                showSharePopup();
            }

        } else if (id == R.id.bullet_btn) {
            // Flips the selection first, so the pingback, handler message 53 and stored
            // "danmu_switch" value all use the new state.
            bulletButton.setSelected(!bulletButton.isSelected());

            if (bulletButton.isSelected()) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "dhw_bullet_controlopen"));
            } else {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "dhw_bullet_controlclose"));
            }

            PlayerUiHandler.getInstance(panelId).obtainMessage(53, Boolean.valueOf(bulletButton.isSelected())).sendToTarget();
            PrefsStore.put(AppContext.get(), "danmu_switch", bulletButton.isSelected());

        } else if (id == R.id.sound_btn) {
            toggleSound();

        } else if (id == R.id.speed_layout) {
            if (!speedButton.isSelected()) {
                showSpeedPopup();
            }

        } else if (id == R.id.fav_btn) {
            requestLoginForFavorite();
        }
    }

    /**
     * 播放速度选择菜单
     */
    private void showSpeedPopup() {
        // Built once with the speed from the first open; later opens reuse it, and selections are
        // written straight into the session config.
        if (speedPopup == null) {
            speedPopup = new SpeedPopWindow((Activity) context, getStatics(), "play_set", PlayerSessionManager.sharedInstance().getUiConfig(panelId).getSpeed());
            speedPopup.setListener(new SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(int speed) {
                    PlayerUIConfig.Builder builder = new PlayerUIConfig.Builder();
                    // PlayerUIConfig is rebuilt by copying the current config and replacing only
                    // the speed, so every other setting is kept.
                    PlayerUIConfig config = builder.copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(panelId)).setSpeed(speed).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(panelId, config);

                    //播放速度设置
                    PlayerUiHandler.getInstance(panelId).setVideoSpeed(speed);
                    double selectedSpeed = speed * 1.0 / 100.0;

                    speedButton.setText(selectedSpeed + "");
                }


                @Override
                public void onDismiss() {
                    // The selected state is cleared 200 ms after dismissal, which keeps
                    // onButtonClick from reopening the popup on that same tap.
                    speedButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            speedButton.setSelected(false);
                        }
                    }, 200);
                }
            });
        }

        // Any exception while showing the popup is logged and swallowed; the button is still
        // marked selected and the pingback is still sent.
        try {
            speedPopup.showBesideAnchor(speedLayout, ((Activity) context).findViewById(android.R.id.content));
        } catch (Exception e) {
            Logger2.warn("", "show speed popup failed, exception=", e.getClass().getSimpleName());
        }
        speedButton.setSelected(true);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "", "dhw_beisu"));

    }

    /**
     * 暂停投屏
     */
    private void stopCasting() {
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", ""));
        // With no current cast device, the panel only reports action 1004 to the listener;
        // otherwise it pushes to DLNA, restarts local playback and closes the panel.
        if (PlayerDlnaController.getInstance(panelId).getCurrentDevice() == null) {
            listener.onAction(1004);
        } else {
            //暂停投屏
            PlayerDlnaController.getInstance(panelId).pushDlna();
            PlayerUiHandler.getInstance(panelId).restartPlayback();
            if (listener != null)
                listener.onDismissRequested(-1);
        }
    }

    /**
     * 动态更新投屏与管理模块
     *
     * @param isPlaying 当前是否正在投屏
     */
    private void updateActionLayout(boolean isPlaying) {
        //清空列表
        actionGrid.removeAllViews();
        // The grid is emptied and rebuilt on every call, so the order of addView calls is the
        // order the buttons appear in.
        if (isPlaying) {
            //正在投屏
            boolean is_qimodongle = false;
            // Single-loop is offered during casting only when the current device is a dongle type;
            // with no device, it stays hidden.
            if (PlayerDlnaController.getInstance(panelId).getCurrentDevice() != null) {
                is_qimodongle = MQimoService.isDongleType(PlayerDlnaController.getInstance(panelId).getCurrentDevice().type);
            }

            // While casting, at most five views are added (download, DLNA, optional single-loop,
            // share, detail), so they fit in a single row of five columns.
            actionGrid.setColumnCount(5);
            actionGrid.setRowCount(1);

            //把元素添加到列表内
            actionGrid.addView(downloadButton);
            actionGrid.addView(dlnaLayout);
            if (is_qimodongle) {
                actionGrid.addView(singleRecButton);
            }
        } else {
            //没有投屏
            if (PlayerSessionManager.sharedInstance().getUiConfig(panelId).isRightAreaResident()) {
                actionGrid.setColumnCount(4);
                actionGrid.setRowCount(3);
            } else {
                actionGrid.setColumnCount(5);
                actionGrid.setRowCount(2);
            }

            // The education player shows the sound button in place of favorite, and only when play
            // mode is not 1, playback has started and the network is available.
            if (PlayerSessionManager.sharedInstance().getUiConfig(panelId).isEduPlayerV2()) {
                //如果是教育播放器
                boolean isPlayPrepare = PlayerSessionManager.sharedInstance().isPlayStarted(panelId);
                if (PlayerSessionManager.sharedInstance().getPlayMode2(panelId) != 1 && isPlayPrepare && NetworkUtils2.isNetworkAvailable()) {
                    actionGrid.addView(soundButton);
                }
            } else {
                //如果不是教育播放器
                actionGrid.addView(favButton);
            }
            actionGrid.addView(dlnaLayout);
            actionGrid.addView(singleRecButton);
            actionGrid.addView(rewardButton);
            actionGrid.addView(forbidButton);
            // Speed is hidden in English mode and for the education player.
            if ((!PrefsStore.isEnglishModeOn() && !PlayerSessionManager.sharedInstance().getUiConfig(panelId).isEduPlayerV2())) {
                actionGrid.addView(speedLayout);
            }
            //弹幕开关打开时显示弹幕按钮
            if ((PlayerSessionManager.sharedInstance().getUiConfig(panelId).getFromType() != 6) && !PlayerSessionManager.sharedInstance().getUiConfig(panelId).isEduPlayerV2() && CartoonConstants.bullet_switch) {
                actionGrid.addView(bulletButton);
            }
        }

        // Share and detail are appended in both branches, so they always come last in the grid.
        actionGrid.addView(shareButton);
        actionGrid.addView(detailButton);
        // The bottom bar, which holds controls such as brightness, is hidden while casting and
        // shown otherwise.
        bottomBar.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }



    /**
     * 切换收藏状态
     */
    private void toggleFavorite() {
        PingbackReporter.sendEvent(0, null, null, null, "");
        // The pingback is sent before any state changes, so favButton.isSelected() still reflects
        // the state before this toggle.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", favButton.isSelected() ? "dhw_Pla_nocollect" : "").setExtraInfo(favButton.isSelected() ? "cancel" : "collect"));
        // The handler returns a result code: 3 aborts silently with no UI change, 1 means
        // cancelled, 2 means added, and any other value shows the failure toast.
        int favoriteState = PlayerUiHandler.getInstance(panelId).getPlayerStatus(PlayerSessionManager.sharedInstance().getPlayerInfo(panelId));
        if (favoriteState == 3) {
            return;
        }

        PlayerToastDialog.dialogMsg msg = PlayerToastDialog.dialogMsg.favor_fail;
        if (favoriteState == 1) {
            msg = PlayerToastDialog.dialogMsg.favor_cancel;
        } else if (favoriteState == 2) {
            msg = PlayerToastDialog.dialogMsg.favor_success;
        }

        // The button ends up selected only when the result is 2; a failure leaves it deselected.
        favButton.setSelected(favoriteState == 2);

        toastDialog = new PlayerToastDialog(context, msg);
        toastDialog.show();
    }

    private void toggleSound() {
        if (listener != null) {
            // Asks the host to act with code 2, then reads play mode; play mode 0 marks the sound
            // button selected.
            listener.onDismissRequested(2);
        }
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(panelId);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", ""));
        soundButton.setSelected(playMode == 0);
    }

    private void toggleSingleRec() {
        // The target state is the opposite of the session's current single-loop flag, not of the
        // button's visual state.
        boolean isChecked = PlayerSessionManager.sharedInstance().isSingleLoop2(panelId);
        boolean singleRecChecked = !isChecked;
        PingbackSender.sendClick("dhw_player", "", isChecked ? "" : "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", isChecked ? "" : ""));


        // While casting, the change applies only for a dongle device; with no device or a
        // non-dongle device, only the pingbacks are sent.
        if (PlayDataCenter.getInstance(panelId).isLooping()) {
            MQimoService.DeviceDesc deviceDesc = PlayerDlnaController.getInstance(panelId).getCurrentDevice();
            if (deviceDesc != null) {
                boolean is_qimodongle = MQimoService.isDongleType(deviceDesc.type);
                if (is_qimodongle) {
                    // The session is updated before the device call, and the failure branch sets
                    // it back to the previous value.
                    PlayerSessionManager.sharedInstance().setSingleLoop(panelId, singleRecChecked);
                    PlayerDlnaController.getInstance(panelId).updateQimoVideo(PlayDataCenter.getInstance(panelId).getQimo(), new MQimoService.ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object... results) {
                            if (success) {
                                // The button changes only when the device confirms, so a failed
                                // request leaves it showing the old state.
                                singleRecButton.setSelected(singleRecChecked);
                                PlayerToastDialog toastDialog = new PlayerToastDialog(context,
                                        singleRecChecked ?
                                                PlayerToastDialog.dialogMsg.singleRec_confirm :
                                                PlayerToastDialog.dialogMsg.singleRec_cancel);
                                toastDialog.show();
                            } else {
                                ToastUtils.showShortText(singleRecChecked ?
                                        "" :
                                        ""
                                );
                                PlayerSessionManager.sharedInstance().setSingleLoop(panelId, !singleRecChecked);
                            }
                        }
                    });
                }
            }
        } else {
            // Without casting, the change is local: the button and session are set at once, and
            // the toast is picked from the previous state.
            if (singleRecButton != null) {
                singleRecButton.setSelected(singleRecChecked);
                PlayerSessionManager.sharedInstance().setSingleLoop(panelId, singleRecChecked);
            }
            PlayerToastDialog toastDialog = new PlayerToastDialog(context,
                    isChecked ?
                            PlayerToastDialog.dialogMsg.singleRec_cancel :
                            PlayerToastDialog.dialogMsg.singleRec_confirm);
            toastDialog.show();

        }

    }

    /**
     * 开始缓存
     */
    private void startDownload() {
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", ""));
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, getStatics(), false);
        }else {
            // Example: a paid album with NEED_LOGIN_VIP_STATE skips this switch and reports action
            // 1003 with 2; a free album with the same state opens the VIP flow below.
            if (isFreeAlbum || downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE) {
                switch (downloadStatus) {
                    case DOWNLOADDED_STATE:
                        ToastUtils.showLongText("已在下载队列！");
                        break;
                    case NOMAL_STATE:
                        // A downloadable free video is reported to the host as action 1003 with
                        // argument 1.
                        listener.onAction(1003, 1);
                        break;
                    case VIP_SUSPEND:
                        LoginChecker.showSecurityDialog(context);
                        break;
                    case NEED_LOGIN_VIP_STATE:
                        // The VIP status is read again at tap time, so a user who became VIP after
                        // the last refresh starts the download straight away.
                        if(CartoonPassportUtils.isVip() ) {
                            listener.onAction(1003, 1);
                        }else{
                            // The stored flag is keyed per user by prefixing the user id to
                            // "SHOW_VIP_TRY_USE1"; a missing value counts as FALSE.
                            if (CartoonPassportUtils.isFeatureDisabled() && !(Boolean) PrefsStore.get(AppContext.get(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.FALSE)) {
                                LoginChecker.showPingback(context, 1);
                            }else {
                                VipPurchaseDialog dialog = new VipPurchaseDialog(context, getStatics())
                                        .setProductId("P-VIP-0002").setFallbackPayId("")
                                        .setDialogTitle(context.getString(R.string.download_vip_message))
                                        .setBannerType(2);
                                dialog.show();
                                PingbackReporter.sendEvent(21, null, null, "", null);
                            }
                        }
                        break;

                    case NO_COPYRIGHT_STATE:
                        //没有版权
                        CopyTextDialog noCopyrightDialog = new CopyTextDialog(context, getStatics()).setCopyText(context.getString(R.string.download_no_copyright));
                        noCopyrightDialog.setAutoDismissDelay(2000).setTextSizeSp(11).show();
                        break;
                    case NEED_PAY_FOR_VIDEO_STATE:
                        //该视频单独购买
                        CopyTextDialog dialog = new CopyTextDialog(context, getStatics()).setCopyText(context.getString(R.string.download_need_pay));
                        dialog.setAutoDismissDelay(2000).show();
                        break;
                    default:
                        break;
                }
            } else {
                // 收费视频
                listener.onAction(1003, 2);
            }
        }
    }

    @Override
    public void release() {
        // The toast is dismissed and cleared only when it is showing; then both registrations made
        // during construction are removed, using the same hashCode key as initView.
        if (null != toastDialog) {
            if (toastDialog.isShowing()) {
                toastDialog.dismiss();
                toastDialog = null;
            }
        }
        unregisterLifecycle();
        LoginListenerRegistry.getInstance().unregisterListener(this.hashCode() + "");
    }

    private void showForbiddenPlay() {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_forbidden_play");
        // The forbid targets the session's tv id; the title comes from the album info, or is empty
        // if there is none.
        String curForbidVideoId = PlayerSessionManager.sharedInstance().getTvId(panelId);
        String curForbidVideoTitle = PlayerSessionManager.sharedInstance().getAlbumInfo(panelId) != null ?
                PlayerSessionManager.sharedInstance().getAlbumInfo(panelId).getTitle() : "";
        // When offline, the title is replaced by the one in the first finished download for that
        // id, if any exist.
        if (NetworkUtils2.isOffline()) {
            List<DownloadObject> items = DownloadModuleHelper.getFinishedVideoListByAid2(context, curForbidVideoId);
            if (!ListUtils.isEmpty(items)) {
                DownloadObject info = items.get(0);
                curForbidVideoTitle = info._a_t;
            }
        }
        // After the album is forbidden, the callback refreshes a pinned history shortcut and may
        // show a confirmation toast.
        ForbiddenAlbumChecker.forbidAlbum(context, new UsercontrolDataNew.FobiddenAlbum(
                        curForbidVideoId, curForbidVideoTitle), true,
                getStatics(), new Runnable() {
                    @Override
                    public void run() {
                        ShortcutHelper.HistoryShortcut.INSTANCE.refreshIfPinned();
                        if (!ForbiddenAlbumChecker.shouldShowConfirm(context)) return;
                        // Stored in toastDialog so that release() can dismiss it; closing it sends
                        // the player back through onBackClick, which leaves playback.
                        toastDialog = new PlayerToastDialog(context, PlayerToastDialog.dialogMsg.fobbid_confirm);
                        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PlayerUiHandler.getInstance(panelId).onBackClick(0, (Activity) context);
                            }
                        });
                        toastDialog.show();
                    }
                });
    }

    public void updateTimerText() {
        Context context= AppContext.get();
        String charTimerText;
        // The label stays hidden unless the "parent_timer_checked" preference is on, and nothing
        // else is evaluated in that case.
        boolean isChecked = PrefsStore.getBoolean(context,"parent_timer_checked",false);
        if(!isChecked){
            timerText.setVisibility(View.INVISIBLE);
            return;
        }
        // The lock timer's remaining value is multiplied by 1000 before formatting and before
        // every comparison below.
        int totalSeconds = LockTimerManager.getInstance().getTimeLeft() * 1000;
        long curMills = System.currentTimeMillis();

        boolean isWeekend = DateUtils2.isWeekendTimestamp(curMills);
        // The daily limit depends on the day: a weekend timestamp uses limit B, any other day uses
        // limit C.
        int timerTask = isWeekend ? TalvaDexManager.getInstance().getPrimaryLimitB() : TalvaDexManager.getInstance().getPrimaryLimitC();
        Logger2.trace("", "setTimmerType() ", " updataTimmerState=", totalSeconds);
        Logger2.info("", "updataTimmerState TaskLeft=", totalSeconds, " timerTask=", timerTask, "", DateUtils2.isWeekend());
        //每次都刷新显示时间
        charTimerText = StringUtils.formatDuration(totalSeconds);
        // Hidden only when there is no positive limit and the primary switch is off or no time is
        // left. Example: limit 0, switch on, value 5000 shows the label; any positive limit always
        // shows it.
        timerText.setVisibility((timerTask <= 0 && (!TalvaDexManager.getInstance().isPrimaryEnabled() || totalSeconds <= 0))?View.INVISIBLE :View.VISIBLE);
        timerText.setText(charTimerText);

        //定时结束时提示并停止计时
        if(timerTask > 0 && totalSeconds==0 && TalvaDexManager.getInstance().isPrimaryEnabled()){
            if(!LockTimerManager.getInstance().isTimerStopped()) {
                ToastUtils.showShortText("为您播放完本集内容后结束");
                LockTimerManager.getInstance().stopTimer();
            }
        }
    }

    /**
     * 请求定时
     */
    private void requestTimer() {

        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", ""));

        // Timer settings require passing the login gate first: closing the gate posts event 4280
        // with TRUE, and passing it opens the timer dialog.
        LoginGate.requireLogin(context, PlayerSessionManager.sharedInstance().getBabelStatics(panelId), new LockListener() {
            @Override
            public void doClose() {
                //点击取消
                EventBusUtils.post(new ParamBuilder<>().setLimit(4280).setValue(Boolean.TRUE));
            }

            @Override
            public void doSuccess() {
                //验证通过后弹出定时弹框
                showTimerDialog();
            }
        });

        // Posted as soon as requireLogin returns, before the user acts on the gate, so listeners
        // see FALSE first.
        EventBusUtils.post(new ParamBuilder<>().setLimit(4280).setValue(Boolean.FALSE));
    }

    /**
     * 定时弹框
     */
    private void showTimerDialog() {
        //避免重复弹出
        if (timerDialog != null && timerDialog.isShowing()) {
            return;
        }

        // A fresh dialog is created each time the previous one has been cleared; settings are
        // applied through the callback below.
        timerDialog = new TimerSettingDialog(context, panelId, new OnTimerSettingListener() {
            @Override
            public void onTimerSettingChanged(boolean needUpdate) {
                Logger2.verbose("CARTOON_PLAYER", "", " TimmerCounter #",
                        "", TalvaDexManager.getInstance().getPrimaryLimitA());
                // The label is refreshed first; when casting, the same remaining value × 1000 is
                // also sent to the cast device and the result is shown as a toast.
                updateTimerText();
                if (PlayDataCenter.getInstance(panelId).isLooping()) {
                    PlayerDlnaController.getInstance(panelId).requestDlnaPlay(LockTimerManager.getInstance().getTimeLeft() * 1000, new MQimoService.ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object... results) {
                            ToastUtils.showShortTextDeprecated(AppContext.get(), success ? "投屏设置定时成功！" : "");
                        }
                    });
                }
                // The dialog is dismissed and nulled after a change, so the duplicate guard allows
                // the next request.
                if (timerDialog != null) {
                    timerDialog.dismissDialog();
                    timerDialog = null;
                }
            }
        });
        timerDialog.setPingbackEnabled(true).show();
    }

    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new TimerLimitPopup((Activity) context, getStatics(), new TimerLimitPopup.ClickListener() {
                @Override
                public void onClickEvent(int viewId) {
                    // The popup reports fixed view ids: 10001 shares with type 2 and 10002 shares
                    // with type 1, each after its own pingback.
                    switch (viewId) {
                        case 10001:
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "share_hy"));
                            shareToWechat(2);
                            break;
                        case 10002:
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "share_pyq"));
                            shareToWechat(1);
                            break;
                        default:
                            break;
                    }
                }
            }, new TimerLimitPopup.DismissListener() {
                @Override
                public void onDismiss() {
                    shareButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareButton.setSelected(false);
                        }
                    }, 200);
                }
            });
        }

        try {
            // As with the speed popup, a failure to show is only logged, and the button is still
            // marked selected.
            sharePopup.showAboveAnchor(shareButton, ((Activity) context).findViewById(android.R.id.content));
        } catch (Exception e) {
            Logger2.warn("", "show share popup failed, exception=", e.getClass().getSimpleName());
        }
        shareButton.setSelected(true);

        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", "share"));
    }

    /**
     * 分享到微信
     *
     * @param shareType 1 为朋友圈，其它为好友
     */
    private void shareToWechat(int shareType) {
        // Offline shows the network dialog and stops; with no album info the method does nothing.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, getStatics(), false);
            return;
        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(panelId) != null) {
            String album_n = PlayerSessionManager.sharedInstance().getAlbumInfo(panelId).getTitle();

            // Gender defaults to 0 when there is no user data or no current child.
            int gender = 0;
            final UsercontrolDataNew user = UserControlDataOperator.getInstance().getUserData();
            if(null!=user && null!=user.mCurrentChild) {
                gender = user.mCurrentChild.gender;
            }
            String album_id = PlayerSessionManager.sharedInstance().getTvId(panelId);
            String video_video_id = PlayerSessionManager.sharedInstance().getSessionVideoId(panelId);
            String imageUrl = PlayerSessionManager.sharedInstance().getAlbumInfo(panelId).getImg();


            // The share link is put together from the user id, album id, session video id and
            // gender before the inputs are checked.
            String shareUrl = "https://share.example/common/kids/cartoon_share_detail.html"
                    + "?pageType=longVideo"
                    + "&uid=" + CartoonPassportUtils.getUserId()
                    + "&album_id=" + album_id
                    + ""
                    + video_video_id
                    + "&gender=" + gender;
            // Sharing is skipped when the album id or album title is empty.
            if (TextUtils.isEmpty(album_id) || TextUtils.isEmpty(album_n)) {
                return;
            }

            // Type 1 maps to "wechat_pyq" and any other type maps to "wechat".
            String shareName = shareType == 1 ? "wechat_pyq"  : "wechat" ;

            ShareParams.Builder builder = new ShareParams.Builder();
            // The title embeds the album name, and the content is shared as a webpage using the
            // album image.
            builder.platfrom(shareName)
                    .title("我家宝贝正在童趣乐园观看《" + album_n + "》，推荐给你哟！")
                    .description(context.getString(R.string.share_description))
                    .shareType("webpage")
                    .url(shareUrl)
                    .imgUrl(imageUrl);
            ShareHelper.shareWith(context, builder.build());

            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "",  shareType == 1 ? "" : ""  ));
            PingbackHelper.sendBlock(getStatics(), "");
        }
    }

    /**
     * 用户锁定提示弹窗
     */
    private void showForbidPopup() {
        CartoonCommonDialog.Builder dialog = new CartoonCommonDialog.Builder(context)
                .setStatics(PingbackHelper.cloneWithPage(getStatics(), "dhw_forbid_popup"))
                .setMessage(context.getString(R.string.forbid_login_message))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(context.getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting login also sets needLogin, so the login listener finishes the
                        // forbid once login succeeds.
                        CartoonPassportUtils.launchLogin(context, getStatics());
                        needLogin = true;
                    }
                }).setCloseButton(true, null);
        CartoonCommonDialog cartoonCommonDialogHelper = dialog.build();
        cartoonCommonDialogHelper.setCancelable(false);
        cartoonCommonDialogHelper.setCanceledOnTouchOutside(true);
        cartoonCommonDialogHelper.show();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Callbacks arrive for every activity in the application, so only the host activity
        // counts, and only while this panel's view is visible.
        if (activity == mActivity) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                updateTimerText();
                Logger2.info("CARTOON_PLAYER", "", "宿主Activity恢复前台，刷新计时器状态");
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Once the host is destroyed, the callback is removed and the reference dropped, so the
        // panel stops receiving events and no longer holds the activity.
        if (activity == mActivity) {
            unregisterLifecycle();
            mActivity = null;
        }
    }

    /**
     * Writes the chosen brightness straight into the host window's attributes; the system setting
     * is never changed.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Negative progress is clamped to 0 before the minimum is applied.
            int progressTemp = progress;
            if (progress < 0) {
                progressTemp = 0;
            }

            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            // Progress is raised to at least 6 and divided by 100, so the window is never set
            // fully dark; for example, progress 3 becomes 0.06 and progress 80 becomes 0.8.
            lp.screenBrightness = StringUtils.toFloat(Math.max(progressTemp, 6), 0.0F) / 100.f;
            Logger2.info("CARTOON_PLAYER", "", "lp.screenBrightness:", lp.screenBrightness);
            ((Activity) context).getWindow().setAttributes(lp);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pingbacks are sent when dragging starts, not on each progress change.
            PingbackSender.sendClick("dhw_player", "", "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", ""));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * 展示VIP弹框
     */
    private void showVipDialog() {
        PingbackSender.sendClick("dhw_player", "", "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", ""));
        // Builds a PlayerEyeDialog with the panel's statistics and shows it with pingbacks
        // enabled.
        PlayerEyeDialog protectDialog = new PlayerEyeDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(panelId));
        PingbackDialog pingbackDialog = protectDialog;
        pingbackDialog.setPingbackEnabled(true);
        pingbackDialog.show();
    }

    /**
     * 展示订阅弹框
     */
    private void showDetailDialog() {
        PingbackSender.sendClick("dhw_player", "", "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "play_set", ""));
        // Users who are not logged in are sent to login; logged-in users get a ReportDialog whose
        // block is the session video id.
        if (!CartoonPassportUtils.isLoggedIn()) {
            LoginGate.launchLogin(context, PlayerSessionManager.sharedInstance().getBabelStatics(panelId));
        } else {
            ReportDialog reportDialog = new ReportDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(panelId));
            reportDialog.setBlock(PlayerSessionManager.sharedInstance().getSessionVideoId(panelId));
            reportDialog.setPingbackEnabled(true);
            reportDialog.show();
        }
    }

    /**
     * 更新收藏状态
     */
    private void updateFavoriteState() {
        // The favorite state comes from CartoonFavorUtils for the current player info.
        boolean isFavorite = CartoonFavorUtils.isCollection(PlayerSessionManager.sharedInstance().getPlayerInfo(panelId));
        favButton.setSelected(isFavorite);
    }

    /**
     * 请求登录收藏
     */
    private void requestLoginForFavorite() {

        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, getStatics().setBlockId("").setRseat("dhw_login"), false);
        } else {
            // Only a logged-out user adding a favorite has to log in first: event 4226
            // "auto_collect" is posted and the toggle runs after login succeeds. Removing a
            // favorite, or any tap while logged in, toggles at once.
            if (!CartoonPassportUtils.isLoggedIn() && !favButton.isSelected()) {
                EventBusUtils.post(new ParamBuilder<>().setLimit(4226).setValue("auto_collect"));
                LoginGate.launchLoginWithCallback(context, PingbackHelper.cloneWithPageAndBlock(getStatics(), "", "dhw_login"), new LoginModuleCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        //登录成功后直接收藏
                        toggleFavorite();
                }});
            } else {
                toggleFavorite();
            }
        }
    }

}
