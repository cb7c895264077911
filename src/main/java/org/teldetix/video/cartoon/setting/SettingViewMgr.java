/*
 * Builds and runs the player's settings panel: a grid of buttons for download, favourite, timer,
 * single-episode loop, report, eye protection, blocking the album, sharing, bullet comments and
 * speed, plus a screen-brightness slider. The constructor calls initView, which inflates the
 * layout, binds the views, fills their state through refreshAll and registers a login listener
 * that onRelease later unregisters under the same key. Each button goes through the one onClick
 * dispatcher to a handler that sends pingbacks and then acts through per-player singletons keyed
 * by mHashCode (CurrentRateHolder, PlayerHandler, PlayerManager, FenleNexProvider). The download
 * click depends on downloadStatus and isAlbumFree, which only refreshDownloadState sets, so the
 * panel must be refreshed before that click gives the right result. Casting state changes which
 * buttons updateButtonLayout puts in the grid and whether the brightness row shows.
 */
package org.teldetix.video.cartoon.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import app.globals.AppContext;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.CommonConfig;
import com.velreren.video.child.data.UserDataHolder;
import com.velreren.video.child.favor.FavorChecker;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.LoginCallback;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.UserSessionManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.pingback.PingbackWriter;
import com.velreren.video.child.share.ShareLauncher;
import com.velreren.video.child.utils.EventDispatcher;
import app.log5.ListUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.RequestParams;
import com.velreren.video.child.utils.StatisticsUtils;
import app.util6.ToastUtils;

import java.util.List;

import logging.DebugLog;

import org.teldetix.video.cartoon.TimmerManager;
import org.teldetix.video.cartoon.cast.PlayerManager;
import org.teldetix.video.cartoon.common.BaseCommonView;
import org.teldetix.video.cartoon.common.PlayerActions;
import org.teldetix.video.cartoon.common.PlayerCallbacks;
import org.teldetix.video.cartoon.common.PlayerDialogBase;
import app.url3.SpeedPopWindow;
import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.lock.LockCallback;
import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.cartoon.offline.local.DownloadHelper;
import org.teldetix.video.cartoon.timmer.SettingTimmerDialog;
import org.teldetix.video.cartoon.timmer.TimmerListener;
import org.teldetix.video.cartoon.ui.PlayerHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.cartoon.view.EyesProtectedDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.cartoon.view.ReportDialog;
import com.velreren.video.child.R;
import org.teldetix.video.LayoutIds;
import org.teldetix.video.StringIds;
import org.teldetix.video.data.CurrentRateHolder;
import org.teldetix.video.data.FenleNexProvider;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.child.data.CardDataManager;
import org.velreren.child.data.CardDataCenter;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Settings panel view for one player instance; every shared-state lookup uses the inherited
 * mHashCode, so two players each keep their own loop, speed, favour and cast state.
 */
public class SettingViewMgr extends BaseCommonView {

    @BindView(R.id.download_btn)
    TextView mDownloadBtn;
    @BindView(R.id.fobbiden_btn)
    TextView mForbitTxt;
    @BindView(R.id.timmer_btn)
    LinearLayout mTimmerLayout;
    @BindView(R.id.btn_timmer)
    TextView mTimmerBtn;
    @BindView(R.id.tv_timmer)
    TextView mTimmerTxt;
    @BindView(R.id.more_btn_report)
    TextView mReportTxt;
    @BindView(R.id.btn_eyes_protect)
    TextView mEyesProtected;
    @BindView(R.id.btn_share_circle)
    TextView mShareCircle;
    @BindView(R.id.btn_share_friend)
    TextView mShareFriend;
    @BindView(R.id.btn_danmu_switch)
    TextView btn_danmu_switch;
    @BindView(R.id.cartoon_player_btn_favor)
    TextView cartoon_player_btn_favor;
    @BindView(R.id.cartoon_player_btn_dlan)
    TextView mDlanTxt;
    @BindView(R.id.single_rec_btn)
    TextView mSingleRecBtn;
    @BindView(R.id.btn_speed_choose)
    LinearLayout mSpeedBtn;
    @BindView(R.id.btn_speed)
    TextView mSpeedTxt;
    @BindView(R.id.seekbar)
    SeekBar mBrightnessBar;
    @BindView(R.id.player_btn_audio)
    TextView mAudioImg;
    /**
     * Container the buttons are re-added into by updateButtonLayout; a button's position in the
     * grid comes from the order it is added, not from the layout file.
     */
    @BindView(R.id.gird_layout)
    GridLayout mGridLayout;
    /**
     * Row holding the brightness slider; hidden while casting because that slider only changes
     * this activity's window.
     */
    @BindView(R.id.seekbar_layout)
    RelativeLayout mBrightnessLayout;

    /**
     * Timer dialog currently open; cleared once a timer is set, so the next click builds a new
     * one.
     */
    private SettingTimmerDialog timmerDialog;
    /**
     * Speed popup, created on the first speed click and reused after that, so its starting speed
     * is the one read at creation.
     */
    private SpeedPopWindow speedPopWindow;
    /**
     * Set when the user chooses to log in from the block-album prompt; the login callback reads it
     * to carry out the block once the login finishes.
     */
    private boolean forbidAfterLogin = false;
    /**
     * Last toast dialog shown by the favour or block flow; kept so onRelease can dismiss it if it
     * is still showing.
     */
    private PlayerToastDialog toastDialog;
    /**
     * Pending value for PlayerHandler.changeRate; loginListener applies it once after a login that
     * is not for blocking, then clears it.
     */
    private FenleNex fenleNex;

    /**
     * Runs the superclass constructor, then initView; Java field initializers run between the two,
     * so both listeners and downloadStatus already exist when initView uses them.
     */
    public SettingViewMgr(Context context, PlayerCallbacks.Listener listener, int viewId) {
        super(context, listener, viewId);
        initView();
    }

    /**
     * Registered with UserSessionManager in initView under this object's hash code and
     * unregistered with the same key in onRelease.
     */
    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void login() {
            // A pending block takes priority: it runs forbidPlay and resets the flag, so one login
            // triggers at most one block.
            if (forbidAfterLogin) {
                forbidPlay();
                forbidAfterLogin = false;
            } else if (fenleNex != null) {
                // Otherwise a waiting rate change is applied, the panel is closed through event
                // -1, and the field is cleared so it is not applied again.
                PlayerHandler.getInstance(mHashCode).changeRate(fenleNex);
                mCallback.onPanelEvent(-1);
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
     * Set as a side effect of getDownloadStatus from the card's album type (0 counts as free);
     * onDownloadClick uses it to pick its branch.
     */
    private Boolean isAlbumFree = false;
    /**
     * Last status computed by refreshDownloadState; it stays at the default until a card is read.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //标配，做空
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //上报播放设置页面-Light-拖动亮度条的pb
            PingbackWriter.sendClick("dhw_player", "", "dhw_Pla_Light");
            // Sends a drag pingback once per touch, at drag start, not on every progress step.
            PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set", "dhw_Pla_Light"));
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float percentBright;
            // Negative progress is clamped to zero before it is used.
            if (progress < 0) {
                progress = 0;
            }
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();

            // Progress is a percentage with a floor of 6, so the window never goes fully dark:
            // progress 0 gives 0.06 and 50 gives 0.5.
            percentBright = ListUtils.toFloat(Math.max(progress, 6), 0.0f) / 100.0f;
            // Only this activity's window brightness changes; the system brightness setting is
            // left alone.
            lp.screenBrightness = percentBright;
            DebugLog.logInfo("CARTOON_PLAYER", "PanelNewUiItemImplSetting",
                    "lp.screenBrightness:", lp.screenBrightness);
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    };

    /**
     * 检查屏幕的亮度状态
     */
    private void checkBrightness() {
        // A negative window value means no override is set, so the real level is read from the
        // system setting.
        float percentBright = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
        // 如果percentBright 小于0，说明当前亮度未知；如果percentBright等于1，说明亮度条处于最亮状态,等同为未知;
        if (percentBright < 0) {
            try {
                // 获取当前亮度设置值
                int mode = Settings.System.getInt(AppContext.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                // The system setting runs 0 to 255 and is scaled to 0 to 1, so 128 becomes about
                // 0.502.
                percentBright = mode / 255.0f;
            } catch (Exception e) {
                // If the setting cannot be read, the negative value goes on to the checks below,
                // ends up at 0 and sets progress to 0.
                DebugLog.logError("PanelNewUiItemImplSetting", e
                        .getMessage());
            }
        }
        // Full brightness is shown as the middle of the slider; 1.0 becomes 0.5 and so progress
        // 50.
        if (percentBright == 1.0f) {
            percentBright = 0.5f;
        }
        //亮度过低时按0处理
        if (255 * percentBright <= 16) {
            // Levels at or below 16 of 255 count as 0: a system value of 16 gives 0.0627, and 255
            // times that is 16, so it is zeroed.
            percentBright = 0;
        }
        DebugLog.logDebug("CARTOON_PLAYER", "PanelNewUiItemImplSetting",
                "checkBrightState:", percentBright);
        // Truncates to a whole percentage, so 0.502 becomes 50. When the progress changes, SeekBar
        // calls brightnessListener, which writes the value back to the window; progress 0 then
        // becomes 0.06.
        mBrightnessBar.setProgress((int) (percentBright * 100));
    }

    /**
     * Asks for confirmation before blocking the current album; only the positive button reaches
     * forbidPlay, and cancel just closes the dialog.
     */
    private void showForbidDialog(View view) {
        PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set", "dhw_forbidden_play"));

        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(view.getContext());
        builder.setStatics(PingbackSender.buildBlock(getStatics(), "dhw_forbidden_pop"));
        builder.setMessage(view.getContext().getString(StringIds.fobbiden_tips_confirm));
        builder.setPositiveButton(view.getContext().getString(StringIds.common_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                forbidPlay();
            }
        });
        builder.setNegativeButton(view.getContext().getString(StringIds.common_cancel), null);
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Mirrors the per-player single-loop flag onto the button; it does nothing if the view is not
     * bound.
     */
    private void refreshSingleRecButton() {
        if (mSingleRecBtn != null)
            mSingleRecBtn.setSelected(CurrentRateHolder.getInstance().isSingleLoop(mHashCode));
    }

    /**
     * Sends panel event 2 first and reads the volume state afterwards, so the icon shows the state
     * after the event; the icon is selected when the volume is 0 (muted).
     */
    private void toggleAudio() {
        if (mCallback != null) {
            mCallback.onPanelEvent(2);
        }
        int volume = CurrentRateHolder.getInstance().getVolumeState(mHashCode);
        PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set",
                "dhw_Pla_SoundOn"));
        mAudioImg.setSelected(volume == 0);
    }

    private void toggleSingleRec() {
        // The target mode is the opposite of the stored flag: loop currently off means the user is
        // turning it on.
        boolean singleRecMode = !CurrentRateHolder.getInstance().isSingleLoop(mHashCode);
        PingbackWriter.sendClick("dhw_player", "", singleRecMode ? "dhw_p_cyc" : "dhw_p_nocyc");
        // Same label choice as the line above, written with the condition inverted.
        PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set", !singleRecMode ? "dhw_p_nocyc" : "dhw_p_cyc"));
        // When casting, the change must go through the connected device. If no device is connected
        // or its type does not support single loop, nothing changes beyond the pingbacks.
        if (FenleNexProvider.getInstance(mHashCode).isCasting()) {
            MQimoService.DeviceInfo devices = PlayerManager.getInstance(mHashCode).getConnectedDevice();
            if (devices != null) {
                if (MQimoService.isSingleLoopSupported(devices.type)) {
                    // Final copy so the async callback can read the requested mode.
                    final boolean singleRecMode_f = singleRecMode;

                    // The flag is stored before the device answers; the failure branch below sets
                    // it back.
                    CurrentRateHolder.getInstance().setSingleLoop(mHashCode, singleRecMode);
                    PlayerManager.getInstance(mHashCode).setCastSingleLoop(
                            FenleNexProvider.getInstance(mHashCode).getPlayData(), new MQimoService.ResultCallback() {

                                @Override
                                public void onResult(boolean result, Object... obj) {

                                    if (result) {
                                        // The button only changes after the device confirms, and a
                                        // success toast follows.
                                        mSingleRecBtn.setSelected(singleRecMode_f);
                                        PlayerToastDialog.dialogMsg msg = singleRecMode_f ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel;
                                        PlayerToastDialog playerToastDialog = new PlayerToastDialog(mContext, msg);
                                        playerToastDialog.show();
                                    } else {
                                        ToastUtils.showLongToast(singleRecMode_f ? "设置单集循环失败！" : "取消单集循环失败！");
                                        // On failure the stored flag is restored to its old value
                                        // and the button is left unchanged.
                                        CurrentRateHolder.getInstance().setSingleLoop(mHashCode, !singleRecMode_f);
                                    }
                                }
                            });
                }
            }
        } else {
            if (mSingleRecBtn != null) {
                // Locally the button and the stored flag change at once; the toast is shown even
                // if the button is not bound.
                mSingleRecBtn.setSelected(singleRecMode);
                CurrentRateHolder.getInstance().setSingleLoop(mHashCode, singleRecMode);
            }
            PlayerToastDialog.dialogMsg msg = singleRecMode ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel;
            PlayerToastDialog playerToastDialog = new PlayerToastDialog(mContext, msg);
            playerToastDialog.show();
        }
    }

    /**
     * Chooses the download outcome from the network state, isAlbumFree and downloadStatus; both
     * fields come from the last refreshDownloadState.
     */
    private void onDownloadClick() {
        StatisticsUtils.sendPingback(0, null, null, null, "dhw_Pla_Download");
        PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set", "dhw_Pla_Download"));
        if (NetworkUtils.isOffline()) {
            PlayerActions.showOfflineTips(mContext, getStatics());
        } else {
            if (!isAlbumFree && downloadStatus != DownloadStatus.NO_COPYRIGHT_STATE) {
                mCallback.onRequestWithType(1003, 2);
            } else {
                switch (downloadStatus) {
                    case DOWNLOADDED_STATE:
                        ToastUtils.showToast("已在下载队列！");
                        break;
                    case NOMAL_STATE:
                        mCallback.onRequestWithType(1003, 1);
                        break;
                    case VIP_SUSPEND:
                        PlayerActions.showVipSuspendDialog(mContext);
                        break;
                    case NEED_LOGIN_VIP_STATE:
                        // VIP users go straight on; others get the trial dialog if they can try
                        // VIP and have no per-user SHOW_VIP_TRY_USE1 preference set to true;
                        // everyone else gets the purchase dialog.
                        if (PassportUtils.isVip()) {
                            mCallback.onRequestWithType(1003, 1);
                        } else if (PassportUtils.canTryVip() && !(Boolean) CommonConfig.getValue(AppContext.getContext(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1",
                                Boolean.FALSE)) {
                            PlayerActions.showVipTryDialog(mContext, 1);
                        } else {
                            // Purchase prompt for downloading: it sets the dialog's style, message
                            // and the two fixed codes, then sends its own pingback.
                            CartoonVipDialog vipDialog = new CartoonVipDialog(mContext, getStatics());
                            vipDialog.setVipCode("P-VIP-0002");
                            vipDialog.setFc("9e562aa77555267d");
                            vipDialog.setMessage(mContext.getString(StringIds.vip_tips_download_message));
                            vipDialog.setStyle(2);
                            vipDialog.show();
                            StatisticsUtils.sendPingback(21, null, null, "dhw_p_down_alert_buyvip", null);
                        }
                        break;
                    case NO_COPYRIGHT_STATE:
                        CopyrightDialog copyrightDialog = new CopyrightDialog(mContext, getStatics());
                        copyrightDialog.setMessage(mContext.getString(StringIds.vip_tips_download_need_copyright_message));
                        copyrightDialog.setDuration(2000);
                        copyrightDialog.setType(11);
                        copyrightDialog.show();
                        break;
                    case NEED_PAY_FOR_VIDEO_STATE:
                        CopyrightDialog dialog = new CopyrightDialog(mContext, getStatics());
                        dialog.setMessage(mContext.getString(StringIds.vip_tips_need_copyright_message));
                        dialog.setDuration(2000);
                        dialog.show();
                        break;
                }
            }
        }
    }

    /**
     * Adds or removes the favourite. Offline it shows a tip; logged-out users who try to add are
     * sent to log in instead.
     */
    private void onFavorClick() {
        if (NetworkUtils.isOffline()) {
            BabelStatics statics = getStatics();
            statics.setBlock("dhw_Pla_Collect");
            statics.setRseat("dhw_login");
            PlayerActions.showOfflineTips(mContext, statics);
        } else {
            if (!PassportUtils.isLogin() && !cartoon_player_btn_favor.isSelected()) {
                // Posts event 4224 with data auto_collect before starting login, for whatever
                // receives that event after the login.
                RequestParams params = new RequestParams<>();
                params.setEventId(4224);
                params.setData("auto_collect");
                EventDispatcher.post(params);

                LockManager.startLogin(mContext, PingbackSender.buildClick(getStatics(), "dhw_Pla_Collect", "dhw_login"));
            } else {
                StatisticsUtils.sendPingback(0, null, null, null, "dhw_Pla_Collect");
                // The selected state of the button before the toggle picks both the pingback label
                // and the action: selected means cancel, otherwise collect.
                BabelStatics statics = PingbackSender.buildClick(getStatics(), "play_set",
                        cartoon_player_btn_favor.isSelected() ? "dhw_Pla_nocollect" :
                                "dhw_Pla_Collect");
                statics.setAction(cartoon_player_btn_favor.isSelected() ? "cancel" : "collect");
                PingbackSender.send(statics);

                // Result codes: 3 stops here with no toast and no button change, 1 means removed,
                // 2 means added, and any other value keeps the fail message.
                int status = PlayerHandler.getInstance(mHashCode).toggleFavor(CurrentRateHolder.getInstance().getFavorData(mHashCode));
                if (status == 3) return;
                PlayerToastDialog.dialogMsg msg = PlayerToastDialog.dialogMsg.favor_fail;
                switch (status) {
                    case 1:
                        msg = PlayerToastDialog.dialogMsg.favor_cancel;
                        break;
                    case 2:
                        msg = PlayerToastDialog.dialogMsg.favor_success;
                }
                // The button is selected only when the favourite was added; cancel and fail both
                // clear it.
                cartoon_player_btn_favor.setSelected(status == 2);
                toastDialog = new PlayerToastDialog(mContext, msg);
                toastDialog.show();
            }
        }
    }

    /**
     * Adds the current album to the user's blocked list, then leaves the player once the
     * confirmation toast closes.
     */
    private void forbidPlay() {
        StatisticsUtils.sendPingback(0, null, null, null, "dhw_forbidden_play");
        String albumId = CurrentRateHolder.getInstance().getAlbumId(mHashCode);
        // The title comes from the album info when it exists, otherwise it is empty.
        String aName = CurrentRateHolder.getInstance().getAlbumInfo(mHashCode) != null
                ? CurrentRateHolder.getInstance().getAlbumInfo(mHashCode).getTitle() : "";
        // Offline, the title of the first downloaded item for this album replaces it, so a local
        // copy always supplies the name.
        if (NetworkUtils.isOffline()) {
            List<DownloadObject> localList = DownloadHelper.getDownloadedList(mContext, albumId);
            if (!lib.core.base.app.utils.CollectionUtils.isEmpty(localList))
                aName = localList.get(0)._a_t;
        }

        UserDataHolder.getInstance().addForbiddenAlbum(new UsercontrolDataNew.FobiddenAlbum(albumId, aName));
        toastDialog = new PlayerToastDialog(mContext, PlayerToastDialog.dialogMsg.fobbid_confirm);
        // The exit waits for the toast to be dismissed, so the user sees the confirmation before
        // the player closes.
        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PlayerHandler.getInstance(mHashCode).exitPlayer(0, (Activity) mContext);
            }
        });
        toastDialog.show();
    }

    /**
     * Toggles screen casting: with no connected device it sends request 1004; with one it stops
     * casting, tells the handler and closes the panel.
     */
    private void onDlanClick() {
        StatisticsUtils.sendPingback(0, null, null, null, "dhw_p_thr_scr");
        PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set", "dhw_p_thr_scr"));

        if (PlayerManager.getInstance(mHashCode).getConnectedDevice() == null) {
            mCallback.onRequest(1004);
        } else {
            PlayerManager.getInstance(mHashCode).stopCast();
            PlayerHandler.getInstance(mHashCode).onCastStopped();
            if (mCallback != null) {
                mCallback.onPanelEvent(-1);
            }
        }
    }

    /**
     * Opens the eye-protection dialog in immersive mode with this player's pingback statics.
     */
    private void showEyesProtected() {
        PingbackWriter.sendClick("dhw_player", "", "dhw_play_eye");
        PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set", "dhw_play_eye"));
        PlayerDialogBase eyesDialog = new EyesProtectedDialog(mContext, CurrentRateHolder.getInstance().getPingbackStatics(mHashCode));
        eyesDialog.setImmersive(true);
        eyesDialog.show();

    }

    /**
     * Reporting needs a login: logged-out users go to login, and the dialog, tagged with the
     * current tvId, opens only for logged-in users.
     */
    private void showReport() {
        PingbackWriter.sendClick("dhw_player", "", "dhw_Pla_report");
        PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set", "dhw_Pla_report"));

        if (!PassportUtils.isLogin()) {
            LockManager.startLogin(mContext, CurrentRateHolder.getInstance().getPingbackStatics(mHashCode));
        } else {
            ReportDialog reportDialog = new ReportDialog(mContext, CurrentRateHolder.getInstance().getPingbackStatics(mHashCode));
            reportDialog.setTvId(CurrentRateHolder.getInstance().getTvId(mHashCode));
            reportDialog.show();
        }
    }

    /**
     * Returns early while a timer dialog is showing, so repeated taps do not stack dialogs.
     */
    private void showTimmerDialog() {
        if (timmerDialog != null && timmerDialog.isShowing()) {
            return;
        }
        timmerDialog = new SettingTimmerDialog(mContext, mHashCode,
                new TimmerListener() {
                    @Override
                    public void onTimmerSet(boolean isCutTip) {

                        DebugLog.logVerbose("CARTOON_PLAYER",
                                "SettingViewMgr", " TimmerCounter #", "播放设置 Timmer:", TimmerCounter.getInstance().getTimmerInfo());
                        // Refreshes the countdown label first, so it shows the new timer even when
                        // casting is off.
                        updateTimmerText();
                        if (FenleNexProvider.getInstance(mHashCode).isCasting()) {
                            // While casting, the remaining time in milliseconds is also sent to
                            // the device, e.g. 600 seconds becomes 600000; the toast reports
                            // whether the device accepted it.
                            PlayerManager.getInstance(mHashCode).setCastTimer(
                                    TimmerManager.getInstance().getRemainSeconds() * 1000, new MQimoService.ResultCallback() {

                                        @Override
                                        public void onResult(boolean iQimoService, Object... obj) {

                                            ToastUtils.showAppToast(AppContext.getContext(), iQimoService ? "投屏设置定时成功！" : "投屏设置定时失败！");
                                        }
                                    });
                        }
                        // Releases and drops the dialog after a set, so the next open builds a new
                        // one.
                        if (timmerDialog != null) {
                            timmerDialog.release();
                            timmerDialog = null;
                        }
                    }
                });
        timmerDialog.setImmersive(true);
        timmerDialog.show();
    }

    /**
     * Shows the speed popup anchored to the speed button inside the activity's content view, marks
     * the speed text as selected and sends a pingback.
     */
    private void showSpeedPopWindow() {
        if (speedPopWindow == null) {
            speedPopWindow = new SpeedPopWindow((Activity) mContext, getStatics(), "play_set",
                    CurrentRateHolder.getInstance().getUIConfig(mHashCode).getSpeed(), mHashCode);
            speedPopWindow.setListener(new SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(int speedPos) {
                    // Builds a copy of the current UI config with only the speed changed, stores
                    // it for this player, then applies the speed to playback.
                    PlayerUIConfig.Builder builder = new PlayerUIConfig.Builder();
                    builder.from(CurrentRateHolder.getInstance().getUIConfig(mHashCode));
                    builder.setSpeed(speedPos);
                    PlayerUIConfig config = builder.build();
                    CurrentRateHolder.getInstance().setUIConfig(mHashCode, config);
                    PlayerHandler.getInstance(mHashCode).setSpeed(speedPos);
                    // Speed is stored as a percentage, so 150 is shown as "1.5X" and 100 as
                    // "1.0X".
                    mSpeedTxt.setText(speedPos * 1.0 / 100 + "X");
                }

                @Override
                public void onDismiss() {
                    // Clears the selected state 200 ms after dismissal; until then onClick's
                    // isSelected guard ignores further speed clicks.
                    mSpeedTxt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSpeedTxt.setSelected(false);
                        }
                    }, 200);
                }
            });
        }
        // Any exception from showing the popup is printed and swallowed; the selected state is
        // still set after it.
        try {
            speedPopWindow.showAt(mSpeedBtn, ((Activity) mContext).findViewById(R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSpeedTxt.setSelected(true);

        PingbackSender.send(PingbackSender.buildClick(getStatics(), "dhw_pla_ok", "dhw_beisu"));
    }

    /**
     * 获取下载的状态
     */
    private DownloadStatus getDownloadStatus(Card card) {
        // A missing card counts as not downloadable and leaves isAlbumFree unchanged.
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        int isDownLoad = card.getOtherInt("comic_dl", 0);  // 下载开关
        int dlLevel = card.getOtherInt("comic_dl_levle", 0);  // VIP等级及版权控制
        int dlCtrl = card.getOtherInt("comic_dl_ctrl", 0);  // 下载控制
        int onlinePlay = card.getOtherInt("comic_vip", 0);  // 付费影视剧
        isAlbumFree = card.getOtherInt("comic_album_type", 0) == 0;
        //没有版权或者不可下载
        if (dlCtrl != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        //单点付费影视剧
        if (dlLevel == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }
        //VIP等级 40为付费影视剧 20为vip
        if (onlinePlay == 1 || dlLevel >= 20) {
            //VIP暂停或者到期
            if (PassportUtils.isVipSuspended() || PassportUtils.isVipExpired()) {
                return DownloadStatus.VIP_SUSPEND;
            }
            //非VIP
            if (!PassportUtils.isVip()) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }
        if (isDownLoad != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        return DownloadStatus.NOMAL_STATE;
    }

    /**
     * Refreshes every control; download state comes first because it sets isAlbumFree and
     * downloadStatus.
     */
    private void refreshAll() {
        refreshDownloadState();
        checkBrightness();
        refreshSingleRecButton();
        updateButtonLayout(FenleNexProvider.getInstance(mHashCode).isCasting());
        updateTimmerText();
        refreshFavorState();

        PingbackSender.sendBlockShow(getStatics(), "play_set");

        btn_danmu_switch.setSelected(CommonConfig.isDanmuOn());
        // Same percentage-to-text rule as the speed listener: 125 becomes "1.25X".
        mSpeedTxt.setText(CurrentRateHolder.getInstance().getUIConfig(mHashCode).getSpeed() * 1.0 / 100 + "X");
    }

    /**
     * Rebuilds the grid from scratch each call: it removes all children, then adds buttons in
     * display order so auto-placement fills six columns row by row.
     */
    private void updateButtonLayout(boolean isCasting) {
        mGridLayout.removeAllViews();

        if (isCasting) {
            //投屏中
            boolean isTvSupport = PlayerManager.getInstance(mHashCode).getConnectedDevice() == null ? false
                    : MQimoService.isSingleLoopSupported(PlayerManager.getInstance(mHashCode).getConnectedDevice().type);
            mGridLayout.setColumnCount(6);
            mGridLayout.setRowCount(1);
            mGridLayout.addView(mDownloadBtn);
            mGridLayout.addView(mTimmerLayout);
            if (isTvSupport) {
                mGridLayout.addView(mSingleRecBtn);
            }
            mGridLayout.addView(mReportTxt);
        } else {
            //未投屏
            //第一行
            mGridLayout.setColumnCount(6);
            // Not casting: the first six adds (favour, timer, loop, eyes, block, report) fill row
            // one, and the rest wrap to row two.
            mGridLayout.setRowCount(2);
            mGridLayout.addView(cartoon_player_btn_favor);
            mGridLayout.addView(mTimmerLayout);
            mGridLayout.addView(mSingleRecBtn);
            mGridLayout.addView(mEyesProtected);
            mGridLayout.addView(mForbitTxt);
            mGridLayout.addView(mReportTxt);
        }
        //不管是否投屏分享朋友圈和微信始终展示
        mGridLayout.addView(mShareCircle);
        mGridLayout.addView(mShareFriend);
        // The bullet-comment switch needs a source type other than 6, the global bullet switch on,
        // and no casting.
        if (CurrentRateHolder.getInstance().getUIConfig(mHashCode).getFromType() != 6 &&
                CartoonConstants.bullet_switch && !isCasting) {
            //来源类型不为6、弹幕打开且非投屏状态下弹幕开关才显示
            mGridLayout.addView(btn_danmu_switch);
        }
        if (!CommonConfig.isSpeedHidden() && !isCasting) {
            //非投屏且未隐藏倍速时展示倍速按钮
            mGridLayout.addView(mSpeedBtn);
        }
        mBrightnessLayout.setVisibility(isCasting ? View.GONE : View.VISIBLE);
    }

    /**
     * Shares the current album to chat; type 1 goes to wechat_pyq and any other value to wechat.
     * Offline it only shows a tip.
     */
    private void onShareClick(int type) {
        if (NetworkUtils.isOffline()) {
            PlayerActions.showOfflineTips(mContext, getStatics());
        } else {
            // Without album info nothing is shared and no pingback is sent.
            if (CurrentRateHolder.getInstance().getAlbumInfo(mHashCode) == null) return;
            String aName = CurrentRateHolder.getInstance().getAlbumInfo(mHashCode).getTitle();
            // Gender defaults to 0 when there is no user control data or no current child profile.
            int gender = 0;
            UsercontrolDataNew udn = UserDataHolder.getInstance().getUserControlData();
            if (udn != null && udn.mCurrentChild != null) {
                gender = udn.mCurrentChild.gender;
            }

            String albumId = CurrentRateHolder.getInstance().getAlbumId(mHashCode);
            String tvId = CurrentRateHolder.getInstance().getTvId(mHashCode);
            String img = CurrentRateHolder.getInstance().getAlbumInfo(mHashCode).getImg();

            String shareUrl = "https://share.example/common/cartoon/cartoon_share_detail.html?" +
                    "pageType=longVideo&uid=" + PassportUtils.getUserId() + "&album_id="
                    + albumId + "&tv_id=" + tvId + "&gender=" + gender;
            // The share goes ahead only with both an album id and a title; otherwise it stops
            // silently.
            if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(aName)) {

                String platform = "wechat";
                if (type == 1) {
                    platform = "wechat_pyq";
                }

                ShareParams.Builder builder = new ShareParams.Builder();
                builder.platfrom(platform).title("我家宝贝正在奇巴布观看《" + aName + "》，推荐给你哟！")
                        .description(mContext.getString(StringIds.share_wechat_dec)).shareType("webpage").url(shareUrl)
                        .imgUrl(img);
                ShareLauncher.share(mContext, builder.build());

                PingbackSender.send(PingbackSender.buildClick(getStatics(), "dhw_Pla_share",
                        type == 1 ? "dhw_Pla_share_pyq" : "dhw_Pla_share_hy"));
                PingbackSender.sendBlockShow(getStatics(), "dhw_Pla_share");
            }
        }
    }

    /**
     * Login prompt shown when a logged-out user tries to block an album while blocked albums
     * already exist; it cannot be cancelled with back, only closed or confirmed.
     */
    private void showLoginDialog() {
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(mContext);
        builder.setStatics(PingbackSender.buildBlock(getStatics(), "dhw_forbid_popup"));
        builder.setMessage(mContext.getString(StringIds.fobbiden_tips_to_login));
        builder.setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style);
        builder.setPositiveButton(mContext.getString(StringIds.common_login2), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                PassportUtils.login(mContext, getStatics());
                // Raises the flag after starting login, so loginListener runs forbidPlay once the
                // login completes.
                forbidAfterLogin = true;
            }
        });
        builder.setShowClose(true, null);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();

    }

    /**
     * The timer is parent-controlled: the dialog opens only after LockManager reports a successful
     * check, and closing the check does nothing.
     */
    private void onTimmerClick() {
        StatisticsUtils.sendPingback(0, null, null, null, "dhw_Pla_Time");
        PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set", "dhw_Pla_Time"));
        LockManager.verify(mContext, CurrentRateHolder.getInstance().getPingbackStatics(mHashCode),
                new LockCallback() {

                    @Override
                    public void doSuccess() {
                        showTimmerDialog();
                    }
                    @Override
                    public void doClose() {

                    }
                });
    }


    private void refreshDownloadState() {
        if (NetworkUtils.isOffline()) {
            mDownloadBtn.setSelected(false);
        } else {
            AbsCardDataMgr mgr = (CardDataManager) CardDataCenter.getInstance(mHashCode).getDataMgr(CardInternalNameEnum.play_old_program);
            // With no card manager it returns and keeps both the previous status and the previous
            // button state.
            if (mgr == null) return;
            Card card = mgr.getCard();
            downloadStatus = getDownloadStatus(card);
            if (downloadStatus != DownloadStatus.NO_COPYRIGHT_STATE && downloadStatus != DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
                mDownloadBtn.setSelected(true);
            } else {
                mDownloadBtn.setSelected(false);
            }
        }
    }

    private void refreshFavorState() {
        // Selection reflects the stored favourite check for this player's favour data, not the
        // last toggle result.
        cartoon_player_btn_favor.setSelected(FavorChecker.isFavored(CurrentRateHolder.getInstance().getFavorData(mHashCode)));
    }

    @SuppressWarnings({"unused"})
    @Override
    public void onEvent(int what, Object... args) {
        switch (what) {
            case 1:
                if (args.length > 0) {
                    boolean show = args[0] instanceof Boolean;
                }
                break;
            // Event 4 runs the same path as tapping the favourite button.
            case 4:
                onFavorClick();
                break;
        }
    }

    /**
     * Undoes the registration from initView with the same hash-code key and dismisses any open
     * toast so it is not left behind the closed panel.
     */
    @Override
    public void onRelease() {
        UserSessionManager.getInstance().unregister(hashCode() + "");
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }

    }

    @OnClick({R.id.download_btn, R.id.fobbiden_btn, R.id.timmer_btn, R.id.single_rec_btn,
            R.id.more_btn_report, R.id.btn_unflod, R.id.btn_eyes_protect, R.id.cartoon_player_btn_dlan,
            R.id.btn_share_circle, R.id.btn_share_friend, R.id.btn_danmu_switch, R.id.player_btn_audio,
            R.id.btn_speed_choose, R.id.cartoon_player_btn_favor})
    public void onClick(View v) {
        int viewId = v.getId();
        // One handler for all bound buttons, matching on the view id.
        if (viewId == R.id.download_btn) {
            onDownloadClick();
        } else if (viewId == R.id.fobbiden_btn) {
            // Logged-in users always get the confirmation; logged-out users get it only while no
            // album is blocked yet, otherwise they are asked to log in first.
            if (PassportUtils.isLogin()) {
                showForbidDialog(v);
            } else {
                if (UserDataHolder.getInstance().getForbiddenAlbums().size() <= 0) {
                    showForbidDialog(v);
                } else {
                    showLoginDialog();
                }
            }
        } else if (viewId == R.id.timmer_btn) {
            onTimmerClick();
        } else if (viewId == R.id.single_rec_btn) {
            toggleSingleRec();
        } else if (viewId == R.id.more_btn_report) {
            showReport();
        } else if (viewId == R.id.btn_unflod) {
            PingbackWriter.sendClick("dhw_player", "", "dhw_p_morb");
            PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set",
                    "dhw_Sideslip_back"));
            if (mCallback != null) {
                mCallback.onPanelEvent(-1);
            }
        } else if (viewId == R.id.btn_eyes_protect) {
            showEyesProtected();
        } else if (viewId == R.id.cartoon_player_btn_dlan) {
            onDlanClick();
        } else if (viewId == R.id.btn_share_circle) {
            onShareClick(1);
        } else if (viewId == R.id.btn_share_friend) {
            onShareClick(2);
        } else if (viewId == R.id.btn_danmu_switch) {
            // Flips the switch first, so the pingback, handler message 53 and the stored
            // preference all use the new state.
            btn_danmu_switch.setSelected(!btn_danmu_switch.isSelected());
            if (btn_danmu_switch.isSelected()) {
                PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set",
                        "dhw_bullet_controlopen"));
            } else {
                PingbackSender.send(PingbackSender.buildClick(getStatics(), "play_set",
                        "dhw_bullet_controlclose"));
            }
            PlayerHandler.getInstance(mHashCode).obtainMessage(53, btn_danmu_switch.isSelected()).sendToTarget();
            CommonConfig.putBoolean(AppContext.getContext(), "danmu_switch", btn_danmu_switch.isSelected());
        } else if (viewId == R.id.player_btn_audio) {
            toggleAudio();
        } else if (viewId == R.id.btn_speed_choose) {
            // While the speed text is selected (popup open, or within 200 ms after it closes) the
            // click is ignored.
            if (!mSpeedTxt.isSelected()) {
                showSpeedPopWindow();
            }
        } else if (viewId == R.id.cartoon_player_btn_favor) {
            onFavorClick();
        }
    }

    /**
     * The listener is set before refreshAll, so the progress set in checkBrightness also reaches
     * the window through brightnessListener.
     */
    protected void initView() {
        mContentView = View.inflate(mContext, LayoutIds.cartoon_player_setting_popup_layout, null);
        ButterKnife.bind(this, mContentView);
        mBrightnessBar.setOnSeekBarChangeListener(brightnessListener);
        refreshAll();
        UserSessionManager.getInstance().register(hashCode() + "", loginListener);
    }

    /**
     * Updates the countdown label; it stays hidden unless the parent_timer_checked preference is
     * on and a first time has been set.
     */
    public void updateTimmerText() {

        Context context = AppContext.getContext();
        if (!CommonConfig.getBoolean(context, "parent_timer_checked", false)) {
            mTimmerTxt.setVisibility(View.INVISIBLE);
            return;
        }
        // Remaining seconds converted to milliseconds for formatting, e.g. 90 becomes 90000.
        int time = TimmerManager.getInstance().getRemainSeconds() * 1000; //转换成毫秒
        int firstTimeMs = TimmerManager.getInstance().getFirstTime();
        DebugLog.logWarn("SettingViewMgr", "setTimmerType() ", " updataTimmerState=", time);
        if (firstTimeMs <= 0) {
            mTimmerTxt.setVisibility(View.INVISIBLE);
        } else {
            mTimmerTxt.setVisibility(View.VISIBLE);
        }
        mTimmerTxt.setText(ListUtils.formatTime(time));
        //定时结束
        if (firstTimeMs > 0 && time == 0 && TimmerCounter.getInstance().isCounting() && !TimmerManager.getInstance().isStopAfterEpisode()) {
            ToastUtils.showLongToast("为您播放完本集内容后结束");
            TimmerManager.getInstance().stopAfterEpisode();
        }
    }
}
