/*
 * Builds and maintains the player's bottom bar of favorite, cache, download, sound and switch
 * buttons. Their selected and activated states come from the player session, the play data and the
 * episode card data. initViews inflates a large-screen or regular layout, binds the buttons and
 * sends a block pingback. setContainerVisible and updateStatus then re-derive the download and
 * sound button states when the bar is shown or the playback status changes. Clicks on favorite,
 * cache and download all go through onButtonClick, which sends pingbacks, posts event-bus messages
 * or opens a network dialog, while bindSoundButton swaps the sound button's listener according to
 * playback start and looping.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import com.velreren.video.child.passport.CartoonPassportUtils;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.webbridge.WebBridge;
import com.velreren.video.child.baseline.CartoonFavorUtils;
import app.globals.AppContext;
import app.dialog7.CopyTextDialog;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

public class CartoonBottomBar extends PanelMsgUIBase {
    /**
     * Last status computed by resolveDownloadStatus; it is only reassigned on the branch of
     * updateDownloadButton where the network check fails, so it can keep an earlier value.
     */
    private DownloadStatus mDownLoadStatus = DownloadStatus.NOMAL_STATE;

    @Override
    protected void initViews(ViewGroup root) {
        // The layout is chosen once at inflation, so a later change in the large-screen result
        // does not swap layouts.
        View.inflate(activity, DeviceUtils2.isLargeScreen() ? R.layout.bottom_bar_large : R.layout.bottom_bar, root);
        // Binding has to follow inflation, because findViewById looks up the views the inflate
        // call just added to root.
        bindViews(root);
        PingbackHelper.sendBlock(getPingbackStatics(), "");
    }

    protected CartoonBottomBar(Activity act, int playerId, ViewGroup parent) {
        super(act, playerId, parent);
    }

    /**
     * Only favorite, cache and download get a click listener here; the sound button gets its
     * listener in bindSoundButton, and this class sets none on the switch button.
     */
    private void bindViews(View p) {
        favoriteButton = (ImageView) p.findViewById(R.id.btn_favorite);
        cacheButton = (ImageView) p.findViewById(R.id.btn_cache);
        downloadButton = (ImageView) p.findViewById(R.id.btn_download);
        soundButton = (ImageView) p.findViewById(R.id.btn_sound);
        switchButton = (ImageView) p.findViewById(R.id.btn_switch);
        favoriteButton.setOnClickListener(v -> onButtonClick(v));
        cacheButton.setOnClickListener(v -> CartoonBottomBar.this.onButtonClick(v));
        downloadButton.setOnClickListener(v -> CartoonBottomBar.this.onButtonClick(v));
    }

    /**
     * Determine the current download/payment state.
     * @param videoData the video/episode card data
     * @return the corresponding {@link DownloadStatus} enum value
     */
    private DownloadStatus resolveDownloadStatus(Card videoData) {

        // Every flag starts at its most restrictive value, so a null card falls through to
        // NO_COPYRIGHT_STATE at the first check.
        boolean isDownloadable = false;
        int rightsLevel = 0;
        boolean isCopyRight = false;
        boolean isCommon2VIP = false;

        if (null != videoData) {
            isDownloadable = videoData.getOtherInt("comic_dl", 0) == 1;
            rightsLevel = videoData.getOtherInt("comic_dl_levle", 0);
            isCopyRight = videoData.getOtherInt("", 0) == 1;
            isCommon2VIP = videoData.getOtherInt("comic_vip", 0) == 1 ? true : false;
        }

        if (!isCopyRight) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        // A rights level of exactly 40 returns here before the VIP check, even though 40 would
        // also pass the >= 20 test below.
        if (rightsLevel == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }
        // For a VIP title, either passport flag yields VIP_SUSPEND; otherwise a non-VIP user gets
        // NEED_LOGIN_VIP_STATE, while a VIP user falls through to the download flag. Example:
        // rightsLevel 20, neither flag set, user is VIP and comic_dl is 1, which gives
        // NOMAL_STATE.
        if (isCommon2VIP || rightsLevel >= 20) {
            if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
                return DownloadStatus.VIP_SUSPEND;
            } else if (!CartoonPassportUtils.isVip()) {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }

        if (!isDownloadable) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        return DownloadStatus.NOMAL_STATE;
    }

    private void refreshSwitch() {
        // The switch button's selected state and drawable both follow whether
        // CartoonFavorUtils.isCollection reports the current player info as collected.
        boolean isFav = CartoonFavorUtils.isCollection(PlayerSessionManager.sharedInstance().getPlayerInfo(this.playerId));
        switchButton.setSelected(isFav);
        switchButton.setImageDrawable(this.activity.getResources().getDrawable(isFav ? R.drawable.switch_selected : R.drawable.switch_normal));
    }

    @Override
    protected void setContainerVisible(boolean isVisible) {
        // Download and sound states are re-derived only when the bar becomes visible; hiding it
        // leaves them untouched.
        super.setContainerVisible(isVisible);
        if (isVisible) {
            updateDownloadButton();
            bindSoundButton(PlayDataCenter.getInstance(playerId).isLooping());
        }
    }

    /**
     * Outside an ad it calls the base setter directly, so visibility is simply the inverse of
     * audioMode and the refreshes below run explicitly; during an ad the bar is hidden through
     * this class's override.
     */
    public void updateStatus(boolean adPlaying, boolean audioMode, boolean locked) {
        if (!adPlaying) {
            super.setContainerVisible(!audioMode);
            updateDownloadButton();
            refreshSwitchIfVisible();
            // While locked, the sound button keeps its previous drawable and listener.
            if (!locked) {
                bindSoundButton(PlayDataCenter.getInstance(playerId).isLooping());
            }
        } else {
            setContainerVisible(false);
        }
    }

    /**
     * Dispatches on the clicked view's id; an id other than the three bound buttons does nothing.
     */
    public void onButtonClick(View btn) {
        int vid = btn.getId();
        if (vid == R.id.btn_favorite) {
            WebBridge.evaluateJs("");
            EventBusUtils.post(new ParamBuilder<>().setLimit(4243).setValue("true"));
        } else if (vid == R.id.btn_cache) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "", ""));
            // When the network check reports a connection, a dialog offers cancel or opening the
            // Wi-Fi settings; otherwise an event with value false is posted.
            if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                new CartoonCommonDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.network_dialog_message))
                        .setNegativeButton(activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(activity.getString(R.string.dialog_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Launches the platform Wi-Fi settings action from the hosting
                                // activity after the dialog closes.
                                activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                            }
                        })
                        .build().show();
            } else {
                WebBridge.evaluateJs("");
                EventBusUtils.post(new ParamBuilder<>().setLimit(4244).setValue("false"));
            }
        } else if (vid == R.id.btn_download) {
            // A download click acts only when updateDownloadButton has marked the button selected;
            // an unselected button ignores it.
            if (btn.isSelected()) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "", ""));
                EventBusUtils.post(new ParamBuilder<>().setLimit(4245).setValue("false"));
                WebBridge.evaluateJs("");
            }
        }
    }

    /**
     * Public entry that delegates, so callers can refresh the sound button with a looping flag
     * they already hold.
     */
    public void refreshSoundButton(boolean isLooping) {
        bindSoundButton(isLooping);
    }

    public void bindSoundButton(boolean isLooping) {
        // Returns early if called before bindViews has assigned the button.
        if (soundButton == null) {
            return;
        }
        if (soundButton.getVisibility() != View.VISIBLE) {
            soundButton.setVisibility(View.VISIBLE);
        }
        // The button is enabled only when playback on this player has started and looping is off;
        // otherwise it shows the off drawable, is deactivated and loses its listener.
        if (PlayerSessionManager.sharedInstance().isPlayStarted(this.playerId) && !isLooping) {
            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click within 500 ms of a previous one is dropped by ClickThrottle.
                    if (ClickThrottle.isRapidClickWithin(500)) return;
                    // If the button is no longer activated, a tip dialog that dismisses itself
                    // after 2000 ms and a click pingback replace the sound message.
                    if (!soundButton.isActivated()) {
                        new CopyTextDialog(activity, getPingbackStatics())
                                .setCopyText(activity.getString(R.string.sound_unavailable_tip))
                                .setAutoDismissDelay(2000)
                                .show();
                        PingbackSender.sendClick("dhw_player", "", "play_set_unsound");
                        return;
                    }
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "", "play_set_sound"));
                    PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 0, Boolean.TRUE).sendToTarget();
                    WebBridge.evaluateJs("");
                }
            });
            soundButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.sound_on));
            // The activated flag is what the click listener checks, so the drawable and the flag
            // are set together.
            soundButton.setActivated(true);
        } else {
            soundButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.sound_off));
            soundButton.setActivated(false);
            soundButton.setOnClickListener(null);
        }
    }

    public void updateDownloadButton() {
        // When isNetworkAvailableFor(3000) succeeds, the button is just deselected and the status
        // is not recomputed; only the other branch reads the episode card.
        if (NetworkUtils2.isNetworkAvailableFor(3000)) {
            downloadButton.setSelected(false);
        } else {
            // If no data manager is registered for play_old_program, the button keeps its previous
            // selected state.
            AbsCardDataMgr mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_old_program);
            if (mgr == null) {
                return;
            }
            Card videoData = mgr.getCard();
            mDownLoadStatus = resolveDownloadStatus(videoData);

            // Only NO_COPYRIGHT_STATE and NEED_PAY_FOR_VIDEO_STATE deselect the button;
            // VIP_SUSPEND, NEED_LOGIN_VIP_STATE and NOMAL_STATE select it.
            if (mDownLoadStatus == DownloadStatus.NO_COPYRIGHT_STATE || mDownLoadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
                downloadButton.setSelected(false);
            } else {
                downloadButton.setSelected(true);
            }
        }
    }

    public void refreshSwitchIfVisible() {
        // Skips the collection lookup while the switch button is hidden.
        if (switchButton.getVisibility() == View.VISIBLE) {
            refreshSwitch();
        }
    }

    /**
     * Package-visible button fields that stay null until bindViews runs after inflation.
     */
    ImageView favoriteButton;
    ImageView cacheButton;
    ImageView downloadButton;
    ImageView soundButton;
    ImageView switchButton;
}
