/*
 * Manages the player's top row of function buttons: more, dlna, download, audio and favorite.
 * initViews inflates a phone or large-screen layout and binds the views through ButterKnife. It
 * then sets up either the favorite button or the audio button, depending on whether the session's
 * UI config is the edu V2 player. Callers drive state through updateFunctionArea and setVisible.
 * These refresh the download button's selected state from the current episode card's flags and the
 * account's VIP state, the favorite icon from the collection switch, and the audio button from the
 * looping flag. Clicks post numbered EventBus messages, send a message to PlayerUiHandler, or show
 * dialogs, and several also send a pingback.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.passport.LoginModuleCallback;

import com.velreren.video.child.R;


import app.child.growth.CardDataManager;
import app.child.growth.PlayerDataManager;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;

import com.velreren.video.child.passport.PassportUtils;

import app.util6.PingbackReporter;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import app.util6.NetworkUtils2;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import app.util6.ToastUtils;


import com.velreren.video.child.baseline.CartoonFavorUtils;

import app.globals.AppContext;

public class EduV2PlayerFunctionSettingAreaUIMgr extends PanelMsgUIBase {
    /**
     * Bound by ButterKnife in initViews and nulled by the generated binding's unbind; of the
     * methods here, only updateAudioImg checks for a null view.
     */
    @BindView(R.id.iv_player_btn_more)
    ImageView iv_player_btn_more;

    @BindView(R.id.iv_player_btn_dlna)
    ImageView iv_player_btn_dlna;

    @BindView(R.id.iv_player_download)
    ImageView iv_player_download;

    @BindView(R.id.audio_img)
    ImageView audioImg;

    @BindView(R.id.favor_img)
    ImageView favorImg;

    /**
     * Holds the last favorite-result toast so the next one can dismiss it before showing.
     */
    private PlayerToastDialog toastDialog;

    protected EduV2PlayerFunctionSettingAreaUIMgr(Activity activity, int uiFlags, ViewGroup parentView) {
        super(activity, uiFlags, parentView);
    }

    /**
     * Showing the area also refreshes the download button and re-evaluates the audio button from
     * the looping flag; hiding only hides the container.
     */
    protected void setVisible(boolean b) {
        super.setContainerVisible(b);
        if (b) {
            refreshDownloadState();
            updateAudioImg(PlayDataCenter.getInstance(this.playerId).isLooping());
        }
    }

    @Override
    protected void initViews(ViewGroup parentView) {
        // The pad layout is used on large screens; the binding requires every bound id, so both
        // layouts must define them all.
        View childView = View.inflate(this.activity, DeviceUtils.isLargeScreen() ? R.layout.player_function_setting_area_pad : R.layout.player_function_setting_area, parentView);
        ButterKnife.bind(this, childView);
        PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_pla_top");

        // On the edu V2 player the audio button is hidden and the favorite button gets a click
        // handler that ignores taps while ClickThrottle.isFastClick(500) is true. The early return
        // skips the line below, which hides the favorite button on other players.
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).isEduPlayerV2()) {
            audioImg.setVisibility(View.GONE);
            favorImg.setOnClickListener(v -> {
                if (ClickThrottle.isFastClick(500)) {
                    return;
                }

                requestFavorite();
            });
            return;
        }

        favorImg.setVisibility(View.GONE);
    }

    @OnClick
    public void onClick(View view) {
        // Dispatches on the clicked view's id; these three ids are the ones the generated binding
        // wires to this method.
        int id = view.getId();
        if (id == R.id.iv_player_btn_more) {
            ToastUtils.show("播放设置");
            EventBusHelper.post(new EventMessage<>().setWhat(4243).setPayload("true"));
        } else if (id == R.id.iv_player_btn_dlna) {
            PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_pla_top", "dhw_p_thr_scr"));
            // Without Wi-Fi, a dialog offers to open the system Wi-Fi settings instead of posting
            // event 4244; the dialog is dismissed before the settings screen launches.
            if (!DeviceUtils.isWifi(AppContext.getContext())) {
                CartoonCommonDialog wifiDialog = new CartoonCommonDialog.Builder(this.activity)
                        .setMessage(this.activity.getString(R.string.dialog_title_string))
                        .setNegativeButton(this.activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(this.activity.getString(R.string.open_wifi), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                EduV2PlayerFunctionSettingAreaUIMgr.this.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        })
                        .build();
                wifiDialog.show();
            } else {
                ToastUtils.show("投屏");
                EventBusHelper.post(new EventMessage<>().setWhat(4244).setPayload("false"));
            }
        } else if (id == R.id.iv_player_download && view.isSelected()) {
            PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_pla_top", "dhw_Pla_Download"));
            EventBusHelper.post(new EventMessage<>().setWhat(4245).setPayload("false"));
            ToastUtils.show("下载");
        }
    }

    /**
     * Last status computed by refreshDownloadState; it starts as NOMAL_STATE and is left unchanged
     * while offline or when no card manager exists.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

    /**
     * When userHandOp is false, the area is visible only while the list is hidden; download and
     * favor states then refresh, and so does the audio button unless danmu is open. When
     * userHandOp is true, the area is just hidden with no refresh.
     */
    public void updateFunctionArea(boolean userHandOp, boolean isListShow, boolean isOpenDanmu) {
        if (!userHandOp) {
            super.setContainerVisible(!isListShow);
            refreshDownloadState();
            refreshFavorState();
            if (!isOpenDanmu) {
                updateAudioImg(PlayDataCenter.getInstance(this.playerId).isLooping());
            }
        } else {
            setVisible(false);
        }
    }

    /**
     * The button is enabled only when playback has started and remainPlay is false. For example,
     * started and not looping gives the ic_audio icon, activated state and a click listener, while
     * looping gives the disabled icon and no listener.
     */
    public void updateAudioImg(boolean remainPlay) {
        if (audioImg == null) {
            return;
        }

        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).isEduPlayerV2()) {
            audioImg.setVisibility(View.GONE);
            return;
        } else if (audioImg.getVisibility() != View.VISIBLE) {
            audioImg.setVisibility(View.VISIBLE);
        }

        if (PlayerSessionManager.sharedInstance().isPlayStarted(this.playerId) && !remainPlay) {
            audioImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick(500)) {
                        return;
                    }
                    if (audioImg.isActivated()) {
                        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_pla_top", "play_set_sound"));
                        PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 0).sendToTarget();
                        ToastUtils.show("听音频");
                    } else {
                        new CopyrightDialog(activity, getPingbackStatics())
                                .setMessage(activity.getString(R.string.how_to_open_sound))
                                .setAutoDismissDelay(2000).show();
                        PingbackSender.sendClick("dhw_player", "dhw_pla_top", "play_set_unsound");
                    }
                }
            });
            audioImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_audio));
            audioImg.setActivated(true);
        } else {
            audioImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_audio_disabled));
            audioImg.setActivated(false);
            audioImg.setOnClickListener(null);
        }
    }

    public void refreshDownloadState() {
        // Offline always deselects the download button, so onClick then ignores download taps.
        if (NetworkUtils2.isOffline()) {
            iv_player_download.setSelected(false);
            return;
        }
        // The card manager comes from the knowledge episode list on edu V2 and from the old
        // program list otherwise; if none is found, the button keeps its previous selected state.
        CardDataManager cardDataManager = (CardDataManager) PlayerDataManager.getInstance(this.playerId)
                .getDataMgr(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2() ? CardInternalNameEnum.knowledge_episode_list : CardInternalNameEnum.play_old_program);
        if(cardDataManager == null) {
            return;
        }
        Card card = cardDataManager.getCard();
        downloadStatus = resolveDownloadStatus(card);
        // For example, a card with comic_dl_ctrl 0 deselects the button, while VIP_SUSPEND and
        // NEED_LOGIN_VIP_STATE still select it, so those taps still reach onClick.
        if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE || downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            iv_player_download.setSelected(false);
        } else {
            iv_player_download.setSelected(true);
        }
    }

    public void refreshFavorState() {
        refreshFavorImg();
    }

    private void refreshFavorImg() {
        // The collection switch decides visibility; isCollection on the current player info
        // decides the selected state and which icon is drawn.
        boolean supportFavor = PlayerDataManager.getInstance(this.playerId).isCollectSwitchOn();
        if (supportFavor) {
            boolean isFavored = CartoonFavorUtils.isCollection(PlayerSessionManager.sharedInstance().getPlayerInfo(this.playerId));

            favorImg.setVisibility(View.VISIBLE);
            favorImg.setSelected(isFavored);
            favorImg.setImageDrawable(activity.getResources().getDrawable(isFavored ? R.drawable.ic_favor_selected : R.drawable.ic_favor_normal));
        } else {
            favorImg.setVisibility(View.GONE);
        }
    }

    // Derives the download state from the card's download and VIP flags and the account state.
    private DownloadStatus resolveDownloadStatus(Card card) {
        // A missing card counts as NO_COPYRIGHT_STATE; a missing extra reads as 0, which fails the
        // comic_dl_ctrl check.
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        int isDlVideo = card.getOtherInt("comic_dl", 0);
        int fastestDlTv = card.getOtherInt("comic_dl_levle", 0);
        int haveDlRight = card.getOtherInt("comic_dl_ctrl", 0);
        int showVip = card.getOtherInt("comic_vip", 0);

        // Checks run in order: a comic_dl_ctrl other than 1 wins first, then a comic_dl_levle of
        // 40, then VIP gating, then comic_dl. For example, ctrl 1, level 20 and a non-VIP,
        // unsuspended user give NEED_LOGIN_VIP_STATE even when comic_dl is 1; the same card for a
        // VIP with comic_dl 0 gives NO_COPYRIGHT_STATE.
        if (haveDlRight != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        } else if (fastestDlTv == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }
        if (showVip == 1 || fastestDlTv >= 20) {
            // Suspension and lock are checked before plain VIP status, so those accounts get
            // VIP_SUSPEND rather than NEED_LOGIN_VIP_STATE.
            if (PassportUtils.isVipSuspended() || PassportUtils.isVipLocked()) {
                return DownloadStatus.VIP_SUSPEND;
            } else if (!PassportUtils.isVip()) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }
        if (isDlVideo != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        return DownloadStatus.NOMAL_STATE;
    }

    private void requestFavorite() {
        // Offline, a favorite tap opens login and never toggles.
        if (NetworkUtils2.isOffline()) {
            PassportUtils.launchLogin(activity, getPingbackStatics().setBlockId("dhw_pla_top").setRseat("dhw_login"));
            return;
        }

        // Only a logged-out user adding a favorite is sent to login, after event 4226 is posted
        // with "auto_collect", and the toggle runs in the success callback. Removing a favorite,
        // or any tap while logged in, toggles at once.
        if (!PassportUtils.isLogin() && !favorImg.isSelected()) {
            EventBusHelper.post(new EventMessage<>().setWhat(4226).setPayload("auto_collect"));
            PassportUtils.launchLoginWithCallback(activity, PingbackSender.buildClick(getPingbackStatics(), "dhw_pla_top", "dhw_login"), new LoginModuleCallback() {
                @Override
                public void onSuccess(Object result) {
                    toggleFavorite();
                }
            });
        } else {
            toggleFavorite();
        }
    }

    private void toggleFavorite() {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_pla_top");
        // The pingback seat and action are read from the selected state before the toggle, so a
        // selected button reports a cancel and an unselected one a collect.
        PingbackSender.send(
                PingbackSender.buildClick(getPingbackStatics(), "dhw_pla_top", favorImg.isSelected() ? "dhw_Pla_nocollect" : "dhw_Pla_Collect")
                        .setAction(favorImg.isSelected() ? "cancel" : "collect")
        );
        // The status code is mapped as follows: 3 stops with no UI change, 1 gives the cancel
        // toast, 2 the success toast, and any other value the failure toast; the button is
        // selected only for 2.
        int result = PlayerUiHandler.getInstance(this.playerId).getPlayerStatus(PlayerSessionManager.sharedInstance().getPlayerInfo(this.playerId));
        if (result == 3) {
            return;
        }

        PlayerToastDialog.dialogMsg dialogMsg = PlayerToastDialog.dialogMsg.favor_fail;
        if (result == 1) {
            dialogMsg = PlayerToastDialog.dialogMsg.favor_cancel;
        } else if (result == 2) {
            dialogMsg = PlayerToastDialog.dialogMsg.favor_success;
        }

        favorImg.setSelected(result == 2);
        // refreshFavorImg then re-reads the collection state and sets the selection and icon from
        // it.
        refreshFavorImg();
        // Dismissing an earlier toast that is still showing keeps a single favorite-result dialog
        // on screen.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
        toastDialog = new PlayerToastDialog(activity, dialogMsg);
        toastDialog.show();
    }

    public void setAudioEnabled(boolean enabled) {
        // Passes enabled straight through as updateAudioImg's remainPlay argument.
        updateAudioImg(enabled);
    }
}
