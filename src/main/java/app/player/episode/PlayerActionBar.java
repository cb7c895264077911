/*
 * Drives the row of player action buttons: feedback, WiFi hint, download, sound and collect. Their
 * state is recomputed from player session data whenever the bar is shown or refreshState is
 * called. Clicks are passed on as event-bus messages, web-bridge calls, dialogs or player handler
 * messages. The download button's selected state, set by updateDownloadButton from the episode
 * card, is what later lets a download click through. The sound button gets a click handler only
 * while play has started and looping is off, and collect clicks are wired only for the edu player
 * layout.
 */
package app.player.episode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.account2.LoginGate;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.dialog7.CopyTextDialog;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.passport.LoginModuleCallback;
import app.player.dialog.LoginChecker;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.webbridge.WebBridge;
import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;

import favorite.FavoriteHelper;

import app.globals.AppContext;

import com.velreren.video.child.passport.CartoonPassportUtils;

public class PlayerActionBar extends PlayerPanel {

    /**
     * Last status computed by updateDownloadButton.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;
    ImageView feedbackButton;
    ImageView wifiButton;
    ImageView downloadButton;
    ImageView soundButton;
    ImageView collectButton;
    /**
     * The single favorite toast, kept so a new toast can dismiss the previous one first.
     */
    private PlayerToastDialog mDialogTip;

    protected PlayerActionBar(Activity activity, int playerId, ViewGroup portraitLayer) {
        super(activity, playerId, portraitLayer);
    }

    /**
     * Shows the collect button only when the collect switch is on, taking its selected state and
     * icon from the favorite lookup for the current player info; with the switch off the button is
     * hidden whatever the layout.
     */
    private void refreshCollectState() {
        if (PlayerDataManager.getInstance(viewId).isCollectSwitchOn()) {
            boolean isFavor = FavoriteHelper.isFavorite(PlayerSessionManager.sharedInstance().getPlayerInfo(viewId));
            collectButton.setVisibility(View.VISIBLE);
            collectButton.setSelected(isFavor);
            collectButton.setImageDrawable(activity.getResources().getDrawable(
                    isFavor
                            ? R.drawable.collectSelectedIcon
                            : R.drawable.collectNormalIcon
            ));
        } else {
            collectButton.setVisibility(View.GONE);
        }
    }

    private void bindViews(View layout) {
        feedbackButton = (ImageView) layout.findViewById(R.id.feedbackButton);
        wifiButton = (ImageView) layout.findViewById(R.id.wifiButton);
        downloadButton = (ImageView) layout.findViewById(R.id.downloadButton);
        soundButton = (ImageView) layout.findViewById(R.id.soundButton);
        collectButton = (ImageView) layout.findViewById(R.id.collectButton);

        // Only these three buttons share onButtonClick; the sound and collect buttons get their
        // listeners in updateSoundButton and initView.
        feedbackButton.setOnClickListener(v -> {
            PlayerActionBar.this.onButtonClick(v);
        });
        wifiButton.setOnClickListener(v -> PlayerActionBar.this.onButtonClick(v));
        downloadButton.setOnClickListener(v -> PlayerActionBar.this.onButtonClick(v));
    }

    /**
     * Reports the click, then asks the player UI handler to change the favorite state and maps its
     * result: 3 stops with no toast, 1 shows the cancel toast, 2 the success toast, and anything
     * else the failure toast.
     */
    private void toggleCollect() {
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getStatistics(), "", collectButton.isSelected() ? "dhw_Pla_nocollect" : "")
                        .setExtraInfo(collectButton.isSelected() ? "cancel" : "collect")
        );
        int resultType;
        if ((resultType = PlayerUiHandler.getInstance(viewId).getPlayerStatus(PlayerSessionManager.sharedInstance().getPlayerInfo(viewId))) == 3) {
            return;
        }

        PlayerToastDialog.dialogMsg tipsMsg = PlayerToastDialog.dialogMsg.favor_fail;
        if (resultType == 1) {
            tipsMsg = PlayerToastDialog.dialogMsg.favor_cancel;
        } else if (resultType == 2) {
            tipsMsg = PlayerToastDialog.dialogMsg.favor_success;
        }
        // Selected follows the result first, then refreshCollectState re-reads the favorite lookup
        // and sets selected again when the switch is on.
        collectButton.setSelected(resultType == 2);
        refreshCollectState();
        // Dismisses a toast still on screen so only one is visible.
        if (mDialogTip != null && mDialogTip.isShowing()) mDialogTip.dismiss();
        mDialogTip = new PlayerToastDialog(activity, tipsMsg);
        mDialogTip.show();
    }

    /**
     * With a network available, the click goes only to the login check. Otherwise a logged-in
     * user, or one removing an existing favorite, toggles at once. Anyone else gets event 4226
     * posted and the login screen, and the toggle runs after a successful login.
     */
    private void onCollectClick() {
        if (NetworkUtils2.isNetworkAvailable()) {
            LoginChecker.check(activity, getStatistics().setPageId("").setBlockId("dhw_login"));
        } else {
            if (CartoonPassportUtils.isLoggedIn() || collectButton.isSelected()) {
                this.toggleCollect();
            } else {
                EventBusUtils.post(new ParamBuilder<>().setLimit(4226).setValue("auto_collect"));
                LoginGate.launchLoginWithCallback(activity,
                        PingbackHelper.cloneWithPageAndBlock(getStatistics(), "", "dhw_login"),
                        new LoginModuleCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                PlayerActionBar.this.toggleCollect();
                            }
                        }
                );
            }
        }
    }

    /**
     * 获取当前视频下载状态
     */
    private DownloadStatus resolveDownloadStatus(Card dataCard) {
        if (dataCard == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        int isDownloadByCloud = dataCard.getOtherInt("comic_dl", 0);
        int downloadLevel = dataCard.getOtherInt("comic_dl_levle", 0);
        int isVipCartoon = dataCard.getOtherInt("", 0);
        int hasCopyRight = dataCard.getOtherInt("comic_vip", 0);

        if (isVipCartoon != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        } else {
            if (downloadLevel == 40) {
                return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
            }
            // A VIP user with neither the agreement accepted nor an email bound passes this block
            // and is judged only by the cloud download flag.
            if (hasCopyRight == 1 || downloadLevel >= 20) {
                if ((CartoonPassportUtils.isAgreementAccepted()) || CartoonPassportUtils.isEmailBound()) {
                    return DownloadStatus.VIP_SUSPEND;
                } else if (!CartoonPassportUtils.isVip()) {
                    return DownloadStatus.NEED_LOGIN_VIP_STATE;
                }
            }

            if (isDownloadByCloud != 1) {
                return DownloadStatus.NO_COPYRIGHT_STATE;
            } else {
                return DownloadStatus.NOMAL_STATE;
            }
        }
    }

    /**
     * Dispatches by view id; ids other than the three bound in bindViews do nothing.
     */
    public void onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.feedbackButton) {
            WebBridge.evaluateJs("");
            EventBusUtils.post(new ParamBuilder<>().setLimit(4243).setValue(Boolean.TRUE.toString()));
        } else if (id == R.id.wifiButton) {// 观看无WiFi提示
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatistics(), "", "")
            );
            // When connected, a dialog opens whose positive button only closes it and whose
            // negative button opens the system WiFi settings. When not connected, the web bridge
            // is called and event 4244 is posted.
            if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                new CartoonCommonDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.wifiDialogMessage))
                        .setPositiveButton(activity.getString(R.string.dialogCancel), (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                        })
                        .setNegativeButton(activity.getString(R.string.goToSettings), (DialogInterface dialog, int which)
                                -> {
                            dialog.dismiss();
                            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        })
                        .build()
                        .show();
            } else {
                WebBridge.evaluateJs("");
                EventBusUtils.post(new ParamBuilder<>().setLimit(4244).setValue(Boolean.FALSE.toString()));
            }
        } else if (id == R.id.downloadButton) {// 下载
            // Only a selected button acts, and updateDownloadButton sets selection from the
            // resolved status, so blocked statuses ignore the click.
            if (v.isSelected()) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getStatistics(), "", "")
                );
                EventBusUtils.post(new ParamBuilder<>().setLimit(4245).setValue(Boolean.FALSE.toString()));
                WebBridge.evaluateJs("");
            }
        }
    }

    /**
     * The parameter is the looping flag. When it is true, or play has not started, the button
     * shows the disabled icon, is not activated and has no click handler. The null check covers
     * calls made before initView has bound the views, and in the edu player layout the button is
     * always hidden.
     */
    public void updateSoundButton(boolean nolooping) {
        if (soundButton != null) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(viewId).isEduPlayerV2()) {
                soundButton.setVisibility(View.GONE);
                return;
            } else if (soundButton.getVisibility() != View.VISIBLE) {
                soundButton.setVisibility(View.VISIBLE);
            }
            if (PlayerSessionManager.sharedInstance().isPlayStarted(viewId) && !nolooping) {
                soundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps within 500 ms of the last one are dropped.
                        if ((ClickThrottle.isRapidClickWithin(500))) {
                            return;
                        }
                        // Activation doubles as the on/off state: a non-activated button shows a
                        // copy-text tip for 2 seconds and reports an unsound click instead of
                        // sending the message.
                        boolean isOnMute = soundButton.isActivated();
                        if (!isOnMute) {
                            PlayerPanel panel = PlayerActionBar.this;
                            new CopyTextDialog(panel.activity, panel.getStatistics())
                                    .setCopyText(PlayerActionBar.this.activity.getString(R.string.copyTextTip))
                                    .setAutoDismissDelay(2000)
                                    .show();
                            PingbackSender.sendClick("dhw_player", "", "play_set_unsound");
                            return;
                        }
                        PingbackHelper.sendEventWithRandom(
                                PingbackHelper.cloneWithPageAndBlock(PlayerActionBar.this.getStatistics(), "", "play_set_sound")
                        );
                        // Sends message 40 with arg1 1, arg2 0 and a TRUE payload to this player's
                        // UI handler.
                        PlayerUiHandler.getInstance(viewId)
                                .obtainMessage(40, 1, 0, Boolean.TRUE)
                                .sendToTarget();

                        WebBridge.evaluateJs("");
                    }
                });
                soundButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.soundEnabledIcon));
                soundButton.setActivated(true);
                return;
            }
            soundButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.soundDisabledIcon));
            soundButton.setActivated(false);
            soundButton.setOnClickListener(null);
        }
    }

    /**
     * Without a network, the status is resolved from the episode card of the edu list or the old
     * program list, depending on the layout, and a missing data manager returns early and keeps
     * the last selection. With a network, the button is always deselected.
     */
    public void updateDownloadButton() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            EpisodeCardDataManager episodeDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(viewId)
                    .getDataMgr(PlayerSessionManager.sharedInstance().getUiConfig(viewId).isEduPlayerV2() ?
                            CardInternalNameEnum.knowledge_episode_list
                            : CardInternalNameEnum.play_old_program);
            if (episodeDataMgr == null) {
                return;
            }

            DownloadStatus status = resolveDownloadStatus(episodeDataMgr.getCard());
            downloadStatus = status;
            if (status == DownloadStatus.NO_COPYRIGHT_STATE || status == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
                downloadButton.setSelected(false);
            } else {
                downloadButton.setSelected(true);
            }
        } else {
            downloadButton.setSelected(false);
        }
    }

    public void refreshCollectState2() {
        refreshCollectState();
    }

    /**
     * iLoop is passed straight through as the looping flag, so true disables the sound button.
     */
    public void updateSoundState(boolean iLoop) {
        this.updateSoundButton(iLoop);
    }

    /**
     * Download and sound states are refreshed only when showing; hiding just hides.
     */
    @Override
    protected void setViewVisible(boolean visible) {
        super.setViewVisible(visible);
        if (visible) {
            updateDownloadButton();
            updateSoundButton(PlayDataCenter.getInstance(viewId).isLooping());
        }
    }

    @Override
    protected void initView(ViewGroup portraitLayer) {
        // Inflating with portraitLayer as root attaches the layout, so bindViews can search the
        // layer itself.
        View.inflate(activity,
                DeviceUtils2.isLargeScreen()
                        ? ResourceIds.actionBarLargeLayout
                        : ResourceIds.actionBarLayout,
                portraitLayer);
        bindViews(portraitLayer);
        PingbackHelper.sendBlock(getStatistics(), "");

        // Only the edu player layout wires collect clicks, throttled to one per 500 ms, and hides
        // the sound button; otherwise collect starts hidden until refreshCollectState shows it.
        if (PlayerSessionManager.sharedInstance().getUiConfig(viewId).isEduPlayerV2()) {
            soundButton.setVisibility(View.GONE);
            collectButton.setOnClickListener(
                    (View v) -> { if ((!ClickThrottle.isRapidClickWithin(500))) { PlayerActionBar.this.onCollectClick(); } }
            );
        } else {
            collectButton.setVisibility(View.GONE);
        }
    }

    /**
     * With an ad visible, the bar is hidden through the override. Otherwise the base visibility is
     * set directly to the opposite of full screen, skipping the override's refresh. Download,
     * collect and, unless isAdOrPreview2, sound states are then refreshed explicitly, even when
     * the bar ends up hidden.
     */
    public void refreshState(boolean adVisible, boolean isFullScreen, boolean isAdOrPreview2) {
        if (!adVisible) {
            super.setViewVisible(!isFullScreen);
            updateDownloadButton(); // 更新下载按钮
            refreshCollectState2(); // 更新收藏按钮
            if (!isAdOrPreview2) {
                updateSoundButton(PlayDataCenter.getInstance(viewId).isLooping());
            }
        } else {
            setViewVisible(false);
        }
    }

}
