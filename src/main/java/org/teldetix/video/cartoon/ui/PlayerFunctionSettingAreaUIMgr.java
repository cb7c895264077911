/*
 * Manages the player's top function bar: the more, cast, download, audio and favor buttons. The
 * views are inflated and bound in initViews, then refreshed whenever the container becomes visible
 * or refreshVisibility is called with playback data. The download button's selected state comes
 * from flags on the play_old_program card combined with the user's VIP status, and a click on it
 * acts only while it is selected. The audio button's icon, activated flag and listener are rebuilt
 * on every update from audio-mode support and the current mode. Button clicks send pingbacks, show
 * toasts and post event-bus messages or open dialogs.
 */
package org.teldetix.video.cartoon.ui;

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

import com.velreren.video.child.passport.PassportUtils;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;

import app.globals.AppContext;
import card.CardDataManager;
import card.CardDataManagerFactory;
import favor.FavorHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import resources.R;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import util.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

public class PlayerFunctionSettingAreaUIMgr extends PanelMsgUIBase {
    /**
     * Result of the last resolveDownloadStatus call; it is left unchanged when downloads are
     * forbidden or no card manager exists.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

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

    protected PlayerFunctionSettingAreaUIMgr(Activity activity, int playerId, ViewGroup parentContainer) {
        super(activity, playerId, parentContainer);
    }

    @Override
    protected void initViews(ViewGroup parentView) {
        // Picks the pad layout on tablets; inflating straight into parentView must come before
        // ButterKnife.bind so that every bound id can be found.
        View.inflate(activity, DeviceUtils.isPad() ? R.layout.player_function_setting_area_pad : R.layout.player_function_setting_area, parentView);
        ButterKnife.bind(this, parentView);
        //数据上报
        PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_pla_top");
    }

    /**
     * Showing the bar refreshes the download and audio buttons; the looping flag from
     * PlayDataCenter is passed as the audio-mode state. Hiding it refreshes nothing.
     */
    protected void onVisibleChanged(boolean isVisible) {
        super.setContainerVisible(isVisible);
        if (isVisible) {
            updateDownloadButton();
            updateAudioButton(PlayDataCenter.getInstance(playerId).isLooping());
        }
    }

    /**
     * With data present the container is shown only for non-album data, yet the buttons are
     * refreshed either way. The audio button is skipped when the call comes from a recycler view
     * refresh. Empty data hides the bar with no refresh.
     */
    public void refreshVisibility(boolean isPlayDataEmpty, boolean isAlbumData, boolean fromRefreshRecycleView) {
        if (!isPlayDataEmpty) {
            super.setContainerVisible(!isAlbumData);
            updateDownloadButton();
            updateFavorButton();
            if (!fromRefreshRecycleView) {
                updateAudioButton(PlayDataCenter.getInstance(playerId).isLooping());
            }
        } else {
            onVisibleChanged(false);
        }
    }

    /**
     * Returns early if the views are not bound yet; otherwise it always makes the button visible
     * before choosing its state.
     */
    public void updateAudioButton(boolean isAudioMode) {
        if (audioImg == null) return;
        if (audioImg.getVisibility() != View.VISIBLE) {
            audioImg.setVisibility(View.VISIBLE);
        }
        // The button is enabled only when the session supports audio mode and the player is not
        // already in it; in every other case it shows the disabled icon and has no listener.
        if (PlayerSessionManager.sharedInstance().isAudioModeSupported(playerId) && !isAudioMode) {//此时图片正常显示,可点击
            audioImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick(500)) {
                        return;
                    }
                    if (audioImg.isActivated()) {
                        PingbackSender.send(PingbackSender
                                .buildClickPingback(getRpage(), "dhw_pla_top", "play_set_sound"));
                        MessageCenter.getHandler(playerId).obtainMessage
                                (40, 1, 0).sendToTarget();
                        ToastUtils.show("听音频");
                    } else {
                        new CopyrightDialog(activity, getRpage())
                                .setMessage(activity.getString(R.string.audio_mode_disable))
                                .setAutoDismissDelay(2000).show();
                        PingbackSender.sendClick("dhw_player", "dhw_pla_top", "play_set_unsound");
                    }
                }
            });
            audioImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.player_audio_enabled));
            audioImg.setActivated(true); //默认是可响应点击的状态
        } else {
            audioImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.player_audio_disabled));
            audioImg.setActivated(false);
            audioImg.setOnClickListener(null);
        }
    }

    /**
     * When downloads are forbidden the button is deselected and the card is not read at all.
     */
    public void updateDownloadButton() {
        if (DownloadUtils.isDownloadForbidden()) {
            iv_player_download.setSelected(false);
            return;
        }
        AbsCardDataMgr cardDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.play_old_program);
        if (cardDataMgr == null) return;
        downloadStatus = resolveDownloadStatus(cardDataMgr.getCard());
        // Only these two states deselect the button; VIP_SUSPEND and NEED_LOGIN_VIP leave it
        // selected, so a click still goes through.
        if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE || downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            iv_player_download.setSelected(false);
        } else {
            iv_player_download.setSelected(true);
        }
    }

    private DownloadStatus resolveDownloadStatus(Card card) {
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        // 下载标志
        int comic_dl = card.getOtherInt("comic_dl", 0);
        // 下载等级
        int comic_dl_level = card.getOtherInt("comic_dl_levle", 0);
        // 是否开启下载限制
        int comic_dl_ctrl = card.getOtherInt("comic_dl_ctrl", 0);
        // vip控制标志
        int comic_vip = card.getOtherInt("comic_vip", 0);
        if (comic_dl_ctrl != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        } else if (comic_dl_level == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        } else if (comic_vip == 1 || comic_dl_level >= 20) {
            if (PassportUtils.isVipSuspended() || PassportUtils.isVipFrozen()) {
                return DownloadStatus.VIP_SUSPEND;
            } else if (!PassportUtils.isVip()) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }
        return (comic_dl == 1) ? DownloadStatus.NOMAL_STATE : DownloadStatus.NO_COPYRIGHT_STATE;
    }

    /**
     * A hidden favor button is left as it is; its state is refreshed only while it is shown.
     */
    public void updateFavorButton() {
        if (favorImg.getVisibility() == View.VISIBLE) {
            updateFavorState();
        }
    }

    private void updateFavorState() {
        // The selected flag and the icon are set together from the same favorite lookup, so they
        // cannot disagree.
        boolean isSelected = FavorHelper.isFavorite(PlayerSessionManager.sharedInstance().getVideoInfo(playerId));
        favorImg.setSelected(isSelected);
        favorImg.setImageDrawable(activity
                .getResources().getDrawable(isSelected ? R.drawable.player_favor_selected : R.drawable.player_favor_normal));
    }

    /**
     * Called through the binding's debouncing listeners, so each button is told apart by its view
     * id.
     */
    @OnClick({R.id.iv_player_btn_more, R.id.iv_player_btn_dlna, R.id.iv_player_download})
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.iv_player_btn_more) {
            ToastUtils.show("播放设置");
            EventBusHelper.post(new EventMessage<>().setEventId(4243).setData("true"));
        } else if (vid == R.id.iv_player_btn_dlna) {
            PingbackSender
                    .send(PingbackSender.buildClickPingback(getPingbackStatics(), "dhw_pla_top", "dhw_p_thr_scr"));
            // Casting needs Wi-Fi: without it, a dialog offers cancel or opening the system Wi-Fi
            // settings, and no cast event is posted.
            if (DownloadUtils.isWifiDisconnected(AppContext.getContext())) {
                new CartoonCommonDialog.Builder(activity).setMessage(activity.getString(R.string.wifi_required_tip))
                        .setNegativeButton(activity.getString(R.string.cancelText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(activity.getString(R.string.go_wifi_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }).create().show();
            } else {
                ToastUtils.show("投屏");
                EventBusHelper.post(new EventMessage<>().setEventId(4244).setData("false"));
            }
        } else if (vid == R.id.iv_player_download) {
            // The selected flag set by updateDownloadButton gates the click; a deselected button
            // does nothing and sends no pingback.
            if (view.isSelected()) {
                    PingbackSender
                            .send(PingbackSender.buildClickPingback(getPingbackStatics(), "dhw_pla_top", "dhw_Pla_Download"));
                EventBusHelper.post(new EventMessage<>().setEventId(4245).setData("false"));
                ToastUtils.show("下载");
            }
        }
    }

    /**
     * Same as updateAudioButton, exposed under a setter-style name.
     */
    public void setAudioState(boolean isAudioMode) {
        updateAudioButton(isAudioMode);
    }
}
