/*
 * Drives the audio-mode player screen. It inflates and binds the audio layout, then mirrors
 * playback state from PlayerSessionManager, PlayerState and PlayDataCenter into the play icon,
 * rotating poster, seek bar, timer text, title and album list. User actions leave this class in
 * one of three ways: as messages to PlayerUiHandler, as cast commands through CastSession, or as
 * favourite HTTP requests. onShow, handleUIMessage and onEvent receive player events, and may swap
 * the play controls for a status panel (error, VIP purchase, tips) through showPanel and back
 * through hidePanel. initView must run before anything else because it binds the views and creates
 * albumManager and albumAdapter. release undoes the login registration and saves progress.
 */
package org.teldetix.video.cartoon.message;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.ApiConfig;

import app.globals.AppContext;

import cast.CastSession;

import app.log5.ListUtils;

import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import player.message.ErrorMsgLayer;
import player.message.VipSuspendMsgLayer;

import helper.PermissionRequestHelper;

import hessian.Qimo;

import http.HttpRequest;

import java.util.Map;

import logging.Logger;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import org.teldetix.video.cartoon.adapter.CardAdapter;
import org.teldetix.video.cartoon.timmer.SettingTimmerDialog;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.cartoon.view.WXShareDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.child.datahelper.INetReqCallback;

import com.velreren.video.child.pingback.PingbackSender;

import playback.PlaybackStatus;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import player.PlayerError;
import player.PlayerState;

import playlist.CardDataManager;
import playlist.CardDataManagerFactory;
import playlist.PlayDataFactory;
import playlist.PlayProgressRecorder;

import request.AlbumRequest;

import com.velreren.video.child.R;
import res.LayoutRes;

import router.PageRouter;
import router.VerifyCallback;

import stats.StatisticsBuilder;

import prefs.SpUtils;

import timer.ParentTimer;

import timersetting.TimerCallback;

import traffic.FlowTipHelper;

import uistate.PlayerUiState;

import urlparams.UrlSigner;

import util.ActivityUtils;
import com.velreren.video.child.pingback.ClickPingback;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import util.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import ui.immersive.NotchUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

/**
 * 播放器封面信息UI
 */
public class MessageImplNewAudioUI extends BaseMessage2 {
    /**
     * Container for the normal play controls. showPanel hides it and shows audioStatusContent;
     * hidePanel and initPlayerView reverse that.
     */
    @BindView(R.id.audio_play_content)
    RelativeLayout audioPlayContent;
    /**
     * Host for the status panel built by showPanel. Its children are replaced on each showPanel
     * and removed by hidePanel.
     */
    @BindView(R.id.audio_status_content)
    RelativeLayout audioStatusContent;

    //上一个视频
    @BindView(R.id.btn_previous)
    ImageView mPreviousImg;
    //下一个视频
    @BindView(R.id.btn_next)
    ImageView mNextImg;
    @BindView(R.id.img_magnetic)
    ImageView mMagneticImg;
    @BindView(R.id.btn_play)
    ImageView mPlayBtn;
    @BindView(R.id.btn_video_mode)
    TextView mVideoModeTxt;
    @BindView(R.id.btn_baby_lock)
    TextView mBabyLockTxt;
    @BindView(R.id.btn_timer)
    TextView mTimmerTxt;
    @BindView(R.id.img_audio_timer)
    ImageView img_audio_timer;
    /**
     * updateSeekBar sets its max to the duration and its progress to the current position, both
     * narrowed from long to int. Its listener in initPlayerView turns user drags into seek
     * messages.
     */
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.progress_txt_started)
    TextView mProgressTxtStarted;
    @BindView(R.id.progress_txt_all)
    TextView mProgressTxtAll;
    @BindView(R.id.title)
    TextView mTitleTxt;
    @BindView(R.id.video_poster)
    FrescoImageView mVideoPoster;
    @BindView(R.id.single_rec)
    TextView mSingleRecBtn;
    @BindView(R.id.audio_content)
    RelativeLayout mAudioContentLinearLayout;
    @BindView(R.id.audio_share)
    TextView mAudioShare;
    @BindView(R.id.album_content)
    RecyclerView mAlbumContent;
    /**
     * refreshPlayerState shows this while on mobile data. togglePlay hides it when playback
     * resumes and records that in PlayerState, so later refreshes keep it hidden.
     */
    @BindView(R.id.mobile_data_hint)
    FontTextView mobile_data_hint;
    @BindView(R.id.audio_timeoff)
    TextView audio_timeoff;
    @BindView(R.id.btn_back_fullscreen)
    ImageView btn_back_fullscreen;
    @BindView(R.id.txt_episode_name)
    FontTextView txt_episode_name;
    /**
     * Its selected state follows isFavourite. Visibility is fixed once in initView from the
     * factory's favourite flag.
     */
    @BindView(R.id.txt_audio_album_favourite)
    FontTextView txt_audio_album_favourite;
    /**
     * Made visible while a "playback" Loading message is handled; the next onShow call hides it
     * again.
     */
    @BindView(R.id.layout_loading_mask)
    RelativeLayout layout_loading_mask;
    @BindView(R.id.album_list_content)
    RelativeLayout album_list_content;
    @BindView(R.id.layout_controls)
    LinearLayout layout_controls;
    @BindView(R.id.layout_audio_timer)
    RelativeLayout layout_audio_timer;
    @BindView(R.id.layout_progress_control)
    RelativeLayout layout_progress_control;
    @BindView(R.id.layout_audio_play_or_pause)
    RelativeLayout layout_audio_play_or_pause;
    /**
     * Created in initAlbumList with a card type that depends on whether the session is an edu
     * player. It holds the items of the first album card and tracks the selected row.
     */
    private CardAdapter<_B> albumAdapter;
    private View contentView;
    /**
     * The last value given to updatePlayState. togglePlay passes it as the pause flag, and
     * getPlayStatus uses it to pick pingback labels.
     */
    private boolean isPlaying;
    /**
     * Written true in onPause and false in onResume.
     */
    private boolean isPaused;
    /**
     * Recomputed from the session video id in initView and on "onMovieStart". It decides between
     * the share button and the video-mode button in updateShareVisibility.
     */
    private boolean isSharable;
    /**
     * Local view of the favourite state. It is set from the card's has_favourite value or from the
     * judge_favorite response, flipped at once by toggleFavourite, and written back by
     * requestFavourite's failure path.
     */
    private boolean isFavourite;
    /**
     * Card manager for this player's play_old_program list. The value from getTvId serves as its
     * album key throughout, paired with getSessionVideoId for items.
     */
    private CardDataManager albumManager;
    /**
     * Duration passed to the last updateSeekBar, reused by the seek bar listener to label the
     * total time while dragging.
     */
    private int maxProgress;

    /**
     * Poster rotation loaded in initView. It is started and cleared by updatePlayState, cancelled
     * in onPause and restarted in onResume.
     */
    private Animation posterAnimation;
    /**
     * While true, bindAlbumCard reloads the adapter's data from the card. After the first bind it
     * is false, so later binds from cached cards only move the selection. A successful album
     * request sets it true again.
     */
    private boolean needRefresh = true;
    /**
     * Mode value handed to both PlayerUiState.setMode and switchScreen when leaving this screen.
     */
    private static final int LAYOUT_FULLSCREEN = 0;

    @Override
    public void initView() {
        // Inflated with no parent; showPanel-style hosts add getView() later with their own layout
        // params.
        contentView = View.inflate(activity, LayoutRes.layout_audio_player, null);
        // Binding must come before every view access below, including setFullscreenLayout and
        // initPlayerView.
        ButterKnife.bind(this, contentView);
        posterAnimation = AnimationUtils.loadAnimation(activity, R.anim.poster_rotate);
        Logger.info("CARTOON_PLAYER", "MessageImplNewAudioUI", "init audio ui");
        // May be null. hasAlbumCards, bindAlbumCard, updateTitle and scrollToPlayingAlbum check
        // for that before use.
        albumManager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.play_old_program);
        isSharable = PlayDataFactory.isShareable(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
        if (CardDataManagerFactory.getInstance(playerId).isFavouriteEnabled()) {
            txt_audio_album_favourite.setVisibility(View.VISIBLE);
        } else {
            txt_audio_album_favourite.setVisibility(View.GONE);
        }
        // Starts in the non-locked sizing. enterBabyLock and exitBabyLock switch between the two
        // sizes later.
        setFullscreenLayout(false);
        initPlayerView();
        initAlbumList();
        updateShareVisibility();
        // Set before loadAlbumData so the first bindAlbumCard fills the adapter even when the
        // cards are already cached.
        needRefresh = true;
        loadAlbumData();
        updateNextPrevButtons();
        updateSingleRecState();
        PingbackSender.sendPage("dhw_audio");
        // On devices with a notch, device types other than 3 and 4 get the back button shifted
        // right by the notch height. Types 3 and 4 instead get a fixed top margin and button size
        // from dimens.
        if (NotchUtils.getNotchHeight(activity) > 0) {
            ViewGroup.LayoutParams params = btn_back_fullscreen.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                int h = DeviceUtils.getDeviceType();
                if (h != 3 && h != 4) {
                    if (NotchUtils.getNotchHeight(activity) > 0) {
                        ((ViewGroup.MarginLayoutParams) params).leftMargin = NotchUtils.getNotchHeight(activity);
                    }
                } else {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_top_margin);
                    params.width = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_size);
                    params.height = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_size);
                }
                btn_back_fullscreen.setLayoutParams(params);
            }
        }

        // Keyed by this object's hash code as a string, the same key release uses to unregister.
        // Only login() acts: it replays a favourite toggle that toggleFavourite deferred because
        // the user was logged out.
        LoginListenerRegistry.getInstance().register("" + hashCode(), new LoginListener() {
            @Override
            public void login() {
                // Both fields are cleared after the retry, so a later login does not toggle the
                // favourite a second time.
                if (pendingLogin) {
                    toggleFavourite(pendingCard);
                    pendingLogin = false;
                    pendingCard = null;
                }
            }

            @Override
            public void logout() {

            }

            @Override
            public void onLoginUserInfoChanged() {

            }
        });
    }

    /**
     * Set by toggleFavourite when it routes the user to login; read and cleared by the login
     * listener registered in initView.
     */
    private boolean pendingLogin = false;
    private Card pendingCard = null;

    @Override
    public void onPause() {
        super.onPause();
        posterAnimation.cancel();
        isPaused = true;
    }

    /**
     * Refreshes everything, including the list scroll position, because playback may have moved to
     * another item while this screen was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        posterAnimation.start();
        isPaused = false;
        refreshPlayerState(true);
    }

    @Override
    public void release() {
        // Unregistering first stops a later login from calling toggleFavourite on a released
        // screen.
        LoginListenerRegistry.getInstance().unregister("" + hashCode());
        //离开页面之前缓存下播放进度
        saveProgress();
        if (albumAdapter != null) {
            albumAdapter.release();
        }
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
        if (timerDialog != null) {
            timerDialog.dismiss();
        }
        // Cleared to null as well as dismissed, so showNoWifiDialog does not see a stale dialog.
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    @Override
    public void onRefresh(Object... objects) {
        // Only the timer text and title are redrawn here; play state and poster are handled by
        // refreshPlayerState.
        updateTimerText();
        updateTitle();
    }

    /**
     * Expects objects[0] to be an Object[] of parameters. A leading String is a named command; a
     * UIMessageType is forwarded with params[1] as its payload. A leading Boolean true means
     * nothing more is done.
     */
    @Override
    public void onShow(Object... objects) {
        // Every call hides the loading mask, even when the rest of the arguments are ignored.
        if (layout_loading_mask != null && layout_loading_mask.getVisibility() == View.VISIBLE) {
            layout_loading_mask.setVisibility(View.GONE);
        }
        if (objects.length == 0 || !(objects[0] instanceof Object[])) {
            return;
        }

        Object[] params = (Object[]) objects[0];
        if (StringUtils.isShorterThan(params, 1)) {
            return;
        }
        if (params[0] instanceof Boolean && (Boolean) params[0]) {
            return;
        }
        if (params[0] instanceof String) {
            if (StringUtils.isEqual(((String) params[0]), "InitPrepared")) {
                loadAlbumData();
            } else if (StringUtils.isEqual(((String) params[0]), "BabyUnlocked")) {
                exitBabyLock();
            } else if (StringUtils.isEqual(((String) params[0]), "uploadHistory")) {
                return;
            } else if (StringUtils.isEqual(((String) params[0]), "onMovieStart")) {
                // A new item started. If a status panel is showing, the play controls return;
                // shareability is recomputed for the new video; the screen shows playing; the list
                // selection is refreshed; show pingbacks go out.
                if (audioPlayContent.getVisibility() == View.GONE) {
                    hidePanel();
                }
                isSharable = PlayDataFactory.isShareable(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
                updatePlayState(true);
                refreshPlayerState(true);
                PingbackSender.sendShow("dhw_audio", "dhw_audio_play", 0);
                PingbackSender.sendShow(getStatistics(), "dhw_audio_play");
            }
        } else if (params[0] instanceof PanelMsgUIMgr.UIMessageType) {
            // handleUIMessage only reads its payload when params[1] is itself an Object[]; other
            // payloads leave its params null.
            handleUIMessage((PanelMsgUIMgr.UIMessageType) params[0], params[1]);
        }
    }

    /**
     * For example, cur 30000, duration 180000 and second 10000 give a max of 180000, progress
     * 30000 and secondary progress 40000, which is the current position plus the amount ahead of
     * it. Both times go through formatTime.
     */
    public void updateSeekBar(long cur, long duration, long second) {
        maxProgress = (int) duration;
        mSeekBar.setMax(maxProgress);
        mSeekBar.setProgress((int) cur);
        mSeekBar.setSecondaryProgress((int) (cur + second));
        updateProgressText((int) cur, maxProgress);
    }

    /**
     * Dispatches on the clicked view id. Only the video-mode button is throttled: clicks within
     * 500 ms are dropped.
     */
    @OnClick
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_video_mode) {
            if (ClickThrottle.isFastClick(500)) {
                return;
            }
            jumpToVideo();
        } else if (vid == R.id.btn_timer) {
            onTimerClick();
        } else if (vid == R.id.btn_play) {
            togglePlay();
        } else if (vid == R.id.btn_next) {
            PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_next");
            PingbackSender.send(PingbackSender.build(getStatistics(), getPlayStatus(), "dhw_p_next"));
            // Next and previous do not change the track here. They send message 22 or 23 to
            // PlayerUiHandler, and this screen updates when the player reports back through onShow
            // or onEvent.
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
        } else if (vid == R.id.btn_previous) {
            PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_previous");
            PingbackSender.send(PingbackSender.build(getStatistics(), getPlayStatus(), "dhw_p_pri"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
        } else if (vid == R.id.btn_baby_lock) {
            toggleBabyLock();
        } else if (vid == R.id.btn_single_loop) {
            toggleSingleRec();
        } else if (vid == R.id.btn_back_fullscreen) {
            handleBack(btn_back_fullscreen);
        } else if (vid == R.id.btn_share) {
            shareToWeChat();
        } else if (vid == R.id.txt_audio_album_favourite) {
            // The card to toggle is the one albumManager holds for the current getTvId value;
            // toggleFavourite returns early if none exists.
            String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            toggleFavourite(albumManager.getCard(albumId));
        }

    }

    /**
     * Prefers the card's "album_id" extra. If that is empty, it falls back to the album_id in the
     * first bItem's click event. It returns "" when neither is present.
     */
    private String getAlbumId(Card card) {
        String albumIdStr = card.getOtherStr("album_id", "");
        String albumId = "";
        if (StringUtils.isEmpty(albumIdStr)) {
            if (card.bItems != null && card.bItems.size() >= 1 && card.bItems.get(0).click_event != null && card.bItems.get(0).click_event.data != null) {
                albumId = card.bItems.get(0).click_event.data.album_id;
            }
        } else {
            albumId = albumIdStr;
        }
        return albumId;
    }

    /**
     * Null card or no network stops here, the latter with the offline tip. A logged-out user who
     * is adding a favourite is sent to login first, and the listener from initView retries
     * afterwards. Removing a favourite while logged out goes ahead.
     */
    private void toggleFavourite(Card card) {
        if (card == null) {
            return;
        }
        if (DownloadUtils.isNetworkUnavailable()) {
            PermissionRequestHelper.showOfflineTip(activity, getStatistics());
            return;
        }
        if (!PassportUtils.isLogin() && !txt_audio_album_favourite.isSelected()) {
            pendingLogin = true;
            pendingCard = card;
            PageRouter.toLogin(activity, PingbackSender.build(getStatistics(), "dhw_Pla_Collect", "dhw_login"));
            return;
        }
        ClickPingback.send(null, null, "dhw_Pla_Collect");
        // Sends the state from before the toggle, so true asks the server to delete and false asks
        // it to save. The card's has_favourite extra gets the new value so a later bindAlbumCard
        // reads it.
        requestFavourite(getAlbumId(card), isFavourite);
        Map mOthers = card.mOthers;
        if (mOthers != null) {
            mOthers.put("has_favourite", !isFavourite + "");
        }

        // The button and toast update at once without waiting for the server; a failed request
        // puts the previous state back.
        txt_audio_album_favourite.setSelected(!isFavourite);
        // The toast and pingbacks below read isFavourite before the flip at the end. For example,
        // with false the request is "save", the button becomes selected, favor_success shows, the
        // collect pingbacks go out, and then isFavourite becomes true.
        new PlayerToastDialog(activity, isFavourite ? PlayerToastDialog.dialogMsg.favor_cancel : PlayerToastDialog.dialogMsg.favor_success).show();
        if (isFavourite) {
            PingbackSender.sendClick("dhw_audio", getSinglePingbackBlock(), "dhw_audio_uncollect");
            PingbackSender.send(PingbackSender.build(getStatistics().withTag("cancel"), getSinglePingbackBlock(), "dhw_audio_uncollect"));
        } else {
            PingbackSender.sendClick("dhw_audio", getSinglePingbackBlock(), "dhw_audio_collect");
            PingbackSender.send(PingbackSender.build(getStatistics().withTag("collect"), getSinglePingbackBlock(), "dhw_audio_collect"));
        }
        isFavourite = !isFavourite;
    }

    /**
     * Fixed block name used by the favourite pingbacks.
     */
    private String getSinglePingbackBlock() {
        return "dhw_audio_sinlist";
    }

    /**
     * The URL is the API base plus the favorite path, the common signed parameters, handleType and
     * audioId. The isFavourite argument is the state before the toggle, and the failure callback
     * restores it.
     */
    public void requestFavourite(String albumId, boolean isFavourite) {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.getBaseUrl());
        stringBuffer.append("ct_page/audio/favorite");
        UrlSigner.appendCommonParams(stringBuffer);
        stringBuffer.append("&handleType=").append(isFavourite ? "delete" : "save");
        stringBuffer.append("&audioId=").append(albumId);
        request.setUrl(stringBuffer.toString());
        HttpManager.getInstance().sendRequest(null, request, new HttpCallback() {
            @Override
            public void onSuccess(int i, Object o) {

            }

            @Override
            public void onFail(int i, Object o) {
                // Success needs no work because toggleFavourite already updated the UI. Failure
                // writes the old state back to the field, the button and the card's has_favourite
                // extra.
                MessageImplNewAudioUI.this.isFavourite = isFavourite;
                if (txt_audio_album_favourite != null) {
                    txt_audio_album_favourite.setSelected(isFavourite);
                }
                // The card is looked up again from the current session id instead of being
                // captured, and both a null manager and a missing card are tolerated.
                Card card = albumManager == null ? null : albumManager.getCard(PlayerSessionManager.sharedInstance().getTvId(playerId));
                if (card != null && card.mOthers != null) {
                    card.mOthers.put("has_favourite", isFavourite + "");
                }
            }
        });
    }

    /**
     * Does nothing until the session has video info. The album is then loaded with its tv and
     * source ids only when a source id exists.
     */
    private void loadAlbumData() {
        if (PlayerSessionManager.sharedInstance().getVideoInfo(playerId) == null) {
            return;
        }
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String sourceId = PlayerSessionManager.sharedInstance().getSourceId(playerId);
        loadAlbumInfo(albumId, !TextUtils.isEmpty(sourceId));
    }

    /**
     * Only the first card of the manager is used, and a card with no items leaves the list as it
     * is. Title, next/previous buttons, episode name and favourite state are all taken from that
     * card.
     */
    private void bindAlbumCard() {
        if (albumManager == null) {
            return;
        }
        if (albumManager.getCards() != null && albumManager.getCards().size() != 0) {
            Object obj = albumManager.getCards().get(0);
            Card card = (Card) obj;
            if (ListUtils.isEmpty(card.bItems)) {
                return;
            }
            if (needRefresh) {
                albumAdapter.setPageIndex(0);
                albumAdapter.setData(card.bItems, false);
            }
            needRefresh = false;
            refreshAlbumList();
            updateTitle();
            updateNextPrevButtons();
            //歌名显示
            txt_episode_name.setText(card.getOtherStr("title", ""));
            txt_episode_name.setSelected(true);
            // When the card has an album_id extra, favourite state is read locally from
            // has_favourite equal to "true". Otherwise the id comes from getAlbumId and the server
            // is asked through checkFavourite.
            String albumId = card.getOtherStr("album_id", "");
            if (StringUtils.isEmpty(albumId)) {
                albumId = getAlbumId(card);
                checkFavourite(albumId);
            } else {
                isFavourite = StringUtils.isEqual(card.getOtherStr("has_favourite", ""), "true");
                txt_audio_album_favourite.setSelected(isFavourite);
            }

        }
    }

    /**
     * An empty id sends no request. The response's "isCollected" must equal the string "true" for
     * a favourite; any other or missing value means not a favourite. A JSON error or a failed
     * request leaves the current state unchanged.
     */
    private void checkFavourite(String albumId) {
        if (StringUtils.isEmpty(albumId)) {
            return;
        }
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.getBaseUrl());
        stringBuffer.append("cartoon_function/audio/judge_favorite");
        UrlSigner.appendCommonParams(stringBuffer);
        stringBuffer.append("&audioId=").append(albumId);
        request.setUrl(stringBuffer.toString());
        HttpManager.getInstance().sendRequest(null, request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int i, String responseString) {
                // The view check guards the asynchronous callback before touching the button.
                if (txt_audio_album_favourite == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String isFavouriteString = jsonObject.optString("isCollected");
                    if ("true".equals(isFavouriteString)) {
                        isFavourite = true;
                    } else {
                        isFavourite = false;
                    }
                    txt_audio_album_favourite.setSelected(isFavourite);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, Object object) {
            }
        });
    }

    /**
     * Always sends the back pingbacks. With a view, it plays the exit animation and switches the
     * screen only after the animation's duration, so the animation finishes first. A null view
     * switches nothing.
     */
    private void handleBack(View view) {
        PingbackSender.sendClick("dhw_audio", getPlayStatus(), "back");
        PingbackSender.send(PingbackSender.build(getStatistics(), getPlayStatus(), "back"));
        if (view != null) {
            PlayerUiState.getInstance().setMode(LAYOUT_FULLSCREEN);
            Animation openAnimation = AnimationUtils.loadAnimation(activity, R.anim.back_exit);
            view.startAnimation(openAnimation);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerUiHandler.getInstance(playerId).switchScreen(LAYOUT_FULLSCREEN, activity);
                }
            }, openAnimation.getDuration());
        }
    }

    /**
     * Selects the playing item and sends the play and update commands to the foreground audio
     * service. It stops there if baby lock is on or the activity is finishing. Otherwise it builds
     * the edu or regular VIP purchase panel.
     */
    private void showBuyVip() {
        scrollToPlayingAlbum("", "");
        ForeAudioService.controller.sendCommand(activity, "BUTTON_PLAY", "", true);
        ForeAudioService.controller.sendCommand(activity, "BUTTON_UPDATE");
        if (isBabyLocked || activity.isFinishing()) {
            return;
        }
        BaseMessage2 panel = PlayerSessionManager.sharedInstance().isEduPlayer2(playerId) ?
                new MessageImplEduAudioVIPBuyUI(activity, playerId) : new MessageImplNewVIPBuyUI(activity, playerId);
        // The trial prompt appears only when a trial is possible and the per-user
        // "SHOW_VIP_TRY_USE1" preference is still false; the preference defaults to false.
        if (PassportUtils.canTryVip() && !((Boolean) SpUtils.get(AppContext.getContext(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.FALSE))) {
            PermissionRequestHelper.showVipTrial(activity, 1);
            TrialWatchingData data = PlayerSessionManager.sharedInstance().getTrialData(playerId);

            // A trial starts only when the trial data has solvevia_type 1; the buy panel is shown in
            // every case.
            boolean hasUsedSolveViaNum = data != null && data.solvevia_type == 1;
            if (hasUsedSolveViaNum) {
                PlayerUiHandler.getInstance(playerId).startTrial();
            }
        }
        showPanel(panel);
    }

    /**
     * Combines network type and isPlaying into one of four labels; for example, mobile data while
     * playing gives "dhw_audio_nowifiplay".
     */
    private String getPlayStatus() {
        String status = "";
        if (DownloadUtils.isMobileNetwork(AppContext.getContext())) {
            if (isPlaying) {
                status = "dhw_audio_nowifiplay";
            } else {
                status = "dhw_audio_nowifistop";
            }
        } else {
            if (isPlaying) {
                status = "dhw_audio_play";
            } else {
                status = "dhw_audio_stop";
            }
        }
        return status;
    }

    /**
     * If nothing is playing, togglePlay is called first so that it resumes. Message 71 is then
     * sent to the player handler and the lock layout is applied.
     */
    private void toggleBabyLock() {
        PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_babylock");
        PingbackSender.send(PingbackSender.build(getStatistics(), getPlayStatus(), "dhw_audio_babylock"));
        if (!isPlaying) {
            togglePlay();
        }
        PlayerUiHandler.getInstance(playerId).obtainMessage(71).sendToTarget();
        enterBabyLock();
    }

    /**
     * When PlayDataCenter.isLooping() is true, the state comes from PlayDataCenter: current state
     * 1 is passed as true to CastSession.togglePlay. Otherwise isPlaying is passed as the pause
     * flag to pausePlayback. In both paths, true makes the pingback label "stop".
     */
    private void togglePlay() {
        boolean isCasting = PlayDataCenter.getInstance(playerId).isLooping();
        boolean canPlay = false;
        if (isCasting) {
            int playState = PlayDataCenter.getInstance(playerId).getCurrentState();
            canPlay = playState == 1;
            CastSession.getInstance(playerId).togglePlay(canPlay);
        } else {
            canPlay = isPlaying;
            PlayerUiHandler.getInstance(playerId).pausePlayback(canPlay, 5, true);
            // Resuming over mobile data hides the data hint and marks it shown in PlayerState, so
            // refreshPlayerState does not bring it back.
            if (!canPlay) {
                if (mobile_data_hint != null && mobile_data_hint.getVisibility() == View.VISIBLE && DownloadUtils.isMobileNetwork(AppContext.getContext())) {
                    mobile_data_hint.setVisibility(View.GONE);
                    PlayerState.getInstance(playerId).setMobileHintShown(true);
                }
            }
            // When the "EYES_SITTING_POSTURE" preference is on, event 4098 carries !canPlay, which
            // is true when playback is resuming.
            if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage<Boolean>().setType(4098).setData(!canPlay));
            }
        }
        PingbackSender.sendClick("dhw_audio", getPlayStatus(), canPlay ? "dhw_audio_stop" : "dhw_audio_play");
        PingbackSender.send(PingbackSender.build(getStatistics(), getPlayStatus(), canPlay ? "dhw_audio_stop" : "dhw_audio_play"));
    }

    private boolean isBabyLocked;
    private SettingTimmerDialog timerDialog;
    private CartoonCommonDialog networkDialog;

    /**
     * Only one timer dialog at a time. When its callback reports a change, the timer text is
     * updated and the dialog is dismissed and dropped.
     */
    private void showTimerDialog() {
        if (timerDialog != null && timerDialog.isShowing()) {
            return;
        }
        timerDialog = new SettingTimmerDialog(activity, playerId, new TimerCallback() {
            @Override
            public void onTimerChanged(boolean isCountDown) {
                updateTimerText();
                if (timerDialog != null) {
                    timerDialog.dismissDialog();
                    timerDialog = null;
                }
            }
        });
        timerDialog.setPingbackEnabled(true).show();
    }

    /**
     * A vertical list. The adapter gets card type 1133 for edu players and 1134 otherwise.
     */
    private void initAlbumList() {
        LinearLayoutManagerWrap layoutManager = new LinearLayoutManagerWrap(activity, LinearLayoutManagerWrap.VERTICAL, false).setTag("MessageImplNewAudioUI");
        mAlbumContent.setLayoutManager(layoutManager);
        if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)) {
            albumAdapter = new CardAdapter<>(activity, 1133, playerId);
        } else {
            albumAdapter = new CardAdapter<>(activity, 1134, playerId);
        }

        mAlbumContent.setAdapter(albumAdapter);
    }

    /**
     * Falls back to ErrorMsgLayer when there is no PlayerError. Jump type 3 gives the suspend
     * layer with variant 1. Jump type 4 gives variant 2 for server code "Q00312" and variant 1 for
     * any other code.
     */
    private BaseMessage2 createErrorView(Object... params) {
        if (null == params) {
            return new ErrorMsgLayer(activity);
        }

        if (StringUtils.isShorterThan(params, 1) || !(params[0] instanceof PlayerError)) {
            return new ErrorMsgLayer(activity);
        }

        PlayerError errorInfo = (PlayerError) params[0];
        int errorJumpType = PlayErrorJumpUtils.getJumpType(errorInfo.getErrorCode());
        if (errorJumpType == 3) {
            return new VipSuspendMsgLayer(activity, playerId, 1);
        } else if (errorJumpType == 4) {
            int resId = TextUtils.equals(errorInfo.getServerCode(), "Q00312") ? 2 : 1;
            return new VipSuspendMsgLayer(activity, playerId, resId);
        }
        return new ErrorMsgLayer(activity);
    }

    /**
     * True only when the manager holds a card for the id with a non-empty item list; loadAlbumInfo
     * then binds from the cache without a request.
     */
    private boolean hasAlbumCards(String id) {
        return albumManager != null && albumManager.getCard(id) != null && albumManager.getCard(id).bItems != null
                && albumManager.getCard(id).bItems.size() > 0;

    }

    /**
     * The reverse of showPanel: shows the play controls, empties the status host and dismisses an
     * open no-network dialog.
     */
    private void hidePanel() {
        audioPlayContent.setVisibility(View.VISIBLE);
        audioStatusContent.setVisibility(View.GONE);
        if (audioStatusContent != null) {
            audioStatusContent.removeAllViews();
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    /**
     * Locked uses the full screen. Unlocked uses (screen width − 4 × margin) × 6 / 10 for width
     * and the full screen height. For example, a width of 2000 with a margin of 50 gives 1800 × 6
     * / 10 = 1080. Nothing is applied if the view has no layout params.
     */
    private void setFullscreenLayout(boolean isFullScreen) {
        int mlocalScreenWidth, mlocalScreenHeight;
        if (!isFullScreen) {
            /**
             * 横边距
             * */
            int margin = activity.getResources().getDimensionPixelOffset(R.dimen.audio_content_margin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAudioContentLinearLayout.getLayoutParams();
            mlocalScreenHeight = ScreenUtils.getInstance().getScreenHeight();
            mlocalScreenWidth = ScreenUtils.getInstance().getScreenWidth();
            mlocalScreenWidth = mlocalScreenWidth - margin * 4;
            if (params != null) {
                params.width = mlocalScreenWidth * 6 / 10;
                params.height = mlocalScreenHeight;
                mAudioContentLinearLayout.setLayoutParams(params);
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAudioContentLinearLayout.getLayoutParams();
            mlocalScreenHeight = ScreenUtils.getInstance().getScreenHeight();
            mlocalScreenWidth = ScreenUtils.getInstance().getScreenWidth();
            if (params != null) {
                params.width = mlocalScreenWidth;
                params.height = mlocalScreenHeight;
                mAudioContentLinearLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Sets the flag first so updateShareVisibility and showBuyVip see the lock. It then widens the
     * content, hides the list and the navigation controls, and narrows the progress area to half
     * the screen width.
     */
    private void enterBabyLock() {
        isBabyLocked = true;
        mAudioContentLinearLayout.setBackground(null);
        setFullscreenLayout(true);
        mAlbumContent.setVisibility(View.GONE);
        applyBabyLockLayout();
        mPreviousImg.setVisibility(View.GONE);
        mNextImg.setVisibility(View.GONE);
        layout_audio_play_or_pause.setVisibility(View.GONE);

        // Returning true consumes every touch, so the seek bar and the timer area ignore input
        // while locked; exitBabyLock installs listeners that return false.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layout_audio_timer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        btn_back_fullscreen.setVisibility(View.GONE);
        RelativeLayout.LayoutParams pro = (RelativeLayout.LayoutParams) layout_progress_control.getLayoutParams();
        pro.width = ScreenUtils.getInstance().getScreenWidth() / 2;
        pro.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout_progress_control.setLayoutParams(pro);

        PingbackSender.sendShow("dhw_audio", "dhw_audio_babylock", 0);
        PingbackSender.sendShow(getStatistics(), "dhw_audio_babylock");
    }

    /**
     * params is objects[0] only when that is an Object[]; otherwise it stays null. Each case below
     * chooses what to show from the message type.
     */
    private void handleUIMessage(PanelMsgUIMgr.UIMessageType type, Object... objects) {
        Object[] params = null;
        if (objects.length > 0 && (objects[0] instanceof Object[])) {
            params = (Object[]) objects[0];
        }
        switch (type) {
            case Loading:
                if (params == null) {
                    return;
                }
                // A "playback" load restores the play controls, selects the item from the
                // session's PlayData, shows the loading mask and draws the paused state until
                // playback starts.
                if (params[0] instanceof String && StringUtils.isEqual((CharSequence) params[0], "playback")) {
                    if (audioPlayContent.getVisibility() == View.GONE) {
                        hidePanel();
                    }
                    PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                    scrollToPlayingAlbum(playData.getAlbumId(), playData.getTvId());
                    layout_loading_mask.setVisibility(View.VISIBLE);
                    updatePlayState(false);
                } else if (params[0] instanceof MessageImplLoadUI.MsgLoadStatus) {
                    MessageImplLoadUI.MsgLoadStatus loadStatus = (MessageImplLoadUI.MsgLoadStatus) params[0];
                    if (loadStatus == MessageImplLoadUI.MsgLoadStatus.noPlayingStauts) {
                        hidePanel();
                    }
                }
                break;
            case SOLVEVIA_TIPS:
                showPanel(new MessageImplSolveViaTipsUI(activity, playerId));
                break;
            case BuyVip:
                showBuyVip();
                break;
            case ERROR:
                // With no network, the dialog is shown in addition to the error panel. The panel
                // is built from params[0], which is also passed to its onRefresh.
                if (DownloadUtils.isNetworkUnavailable()) {
                    showNoWifiDialog();
                }
                if (params == null) {
                    showPanel(createErrorView());
                    return;
                }
                showPanel(createErrorView(params[0]), params[0]);
                break;
            case Tip:
                showPanel(new MessageImplTipsUI(activity, playerId));
                break;
            case NetWorkStatusTip:
                // Shows or dismisses the no-network dialog depending on the current network state.
                if (DownloadUtils.isNetworkUnavailable()) {
                    showNoWifiDialog();
                } else {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                        networkDialog = null;
                    }
                }
                break;
            case BUY_SUCCESS:
                // After a purchase, the panel closes and the current item is replayed with a
                // non-manual PlayData. If the item or its click event is missing, nothing plays.
                hidePanel();
                String ablumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
                _B item = albumManager.findItem(ablumId, tvId);
                PlayData data = buildPlayData(item, false);
                if (data != null) {
                    PlayerUiHandler.getInstance(playerId).play(data);
                }
                break;
        }
    }

    /**
     * Skipped for a destroyed activity or while a dialog is already open. The confirm button drops
     * the reference, and player UI mode 1 is set once the dialog shows.
     */
    private void showNoWifiDialog() {
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        networkDialog = new CartoonCommonDialog.Builder(activity)
                .setPingback(getStatistics())
                .setRpage("dhw_nowifi")
                .setMessage(activity.getString(R.string.network_unavailable_tip))
                .setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        networkDialog = null;
                    }
                })
                .setCancelable(false)
                .create();
        networkDialog.show();
        PlayerUiState.getInstance().setMode(1);
    }

    /**
     * Skipped while the list is hidden, which is the case in baby lock. Next is always shown.
     * Previous shows only when the item's index is above 0, so index 0 or a missing item (−1)
     * hides it.
     */
    private void updateNextPrevButtons() {
        if (mAlbumContent != null && mAlbumContent.getVisibility() == View.GONE) {
            return;
        }
        mNextImg.setVisibility(View.VISIBLE);
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (albumManager != null && !StringUtils.isEmpty(albumId) && !StringUtils.isEmpty(tvId)) {
            int value = (albumManager.indexOf(albumId, tvId));
            mPreviousImg.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skipped in baby lock so the buttons hidden by applyBabyLockLayout stay hidden. A shareable
     * item shows only the share button. Otherwise the video-mode button hides for audio-only
     * albums or from type 5.
     */
    private void updateShareVisibility() {
        if (isBabyLocked) {
            return;
        }
        if (isSharable) {
            mVideoModeTxt.setVisibility(View.GONE);
            mAudioShare.setVisibility(View.VISIBLE);
        } else {
            boolean isEdu = UserManager.getInstance().isAudioOnlyAlbum(PlayerSessionManager.sharedInstance().getTvId(playerId));
            boolean canShowVideoMode = isEdu || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 5;
            mVideoModeTxt.setVisibility(canShowVideoMode ? View.GONE : View.VISIBLE);
            mAudioShare.setVisibility(View.GONE);
        }
    }

    /**
     * While a timer is counting down (remaining minutes above 0), parent verification must pass
     * before the dialog opens; closing verification does nothing. With no timer running, the
     * dialog opens directly.
     */
    private void onTimerClick() {
        PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_timing");
        PingbackSender.send(PingbackSender.build(getStatistics(), getPlayStatus(), "dhw_audio_timing"));
        if (ParentTimer.getInstance().getRemainingMinutes() > 0) {
            PageRouter.verifyParent(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId), new VerifyCallback() {
                @Override
                public void doSuccess() {
                    showTimerDialog();
                }

                @Override
                public void doClose() {

                }
            });
        } else {
            showTimerDialog();
        }

    }

    private void initPlayerView() {
        audioPlayContent.setVisibility(View.VISIBLE);
        audioStatusContent.setVisibility(View.GONE);
        ClickPingback.sendBlockShow("", "play_full_video", 0);
        mMagneticImg.setImageResource(R.drawable.audio_magnetic);
        // While dragging, the total shown is maxProgress, or getPlaySpeed when
        // PlayDataCenter.isLooping() is true. Starting a drag sends message 19 and cancels pending
        // message 1. Releasing sends message 20 with the progress in arg1 and re-sends message 1
        // after 5000 ms.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int duration = maxProgress;
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    duration = PlayDataCenter.getInstance(playerId).getPlaySpeed();
                }
                updateProgressText(progress, duration);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Message message = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                message.arg1 = seekBar.getProgress();
                message.sendToTarget();
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
            }
        });
        // If the player is already prepared, the poster is set now and the playing state is drawn
        // 300 ms later.
        if (PlayerState.getInstance(playerId).isPrepared()) {
            mVideoPoster.setImageUrl(PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg());
            mVideoPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePlayState(true);
                }
            }, 300L);
        }
    }

    private void updateSingleRecState() {
        if (mSingleRecBtn != null) {
            boolean isSingleRec = PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
            mSingleRecBtn.setSelected(isSingleRec);
        }
    }

    /**
     * Returns null without an item or click event. from is the manual value for 2 or comes from
     * the statistics with default 1; fromType defaults to 107. Continuous play is turned off on
     * the session whenever from is 1 or 2, as a side effect of building.
     */
    private PlayData buildPlayData(_B item, boolean playByManual) {
        if (item == null || item.click_event == null) {
            return null;
        }
        CardStatistics statistics = item.card == null ? null : item.card.statistics;
        int from;
        if (playByManual) {
            from = StatisticsBuilder.getManualFrom(2);
        } else {
            from = StatisticsBuilder.getFrom(statistics, 1);
        }
        int from_type = StatisticsBuilder.getFromType(statistics, 107);
        PlayerSessionManager.sharedInstance().setContinuousPlay(!(from == 2 || from == 1));
        return new PlayData.Builder()
                .setAlbumId(item.click_event.data.album_id)
                .setTvId(item.click_event.data.tv_id)
                .setPlayType(2)
                .setCtype(item.ctype)
                .setCheckRecord(false)
                .setStatistics(StatisticsBuilder.build(item, from_type, from, PlayerSessionManager.sharedInstance().getBabelStatics(playerId)))
                .build();
    }

    private PlayerToastDialog toastDialog;

    /**
     * Kept in a field so release can dismiss it.
     */
    private void showSingleRecToast(boolean isSingle) {
        toastDialog = new PlayerToastDialog(activity, isSingle ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel);
        toastDialog.show();
    }

    /**
     * On a cast device that supports it, the session flag flips at once but the button and toast
     * wait for the result; a failure restores the flag and shows a failure toast. Locally, button
     * and flag flip together. Pingbacks report the new mode.
     */
    private void toggleSingleRec() {
        boolean isSingleplay = PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            MQimoService.DeviceInfo castDevice = CastSession.getInstance(playerId).getDeviceInfo();
            if (castDevice != null && MQimoService.supportsSingleLoop(castDevice.type)) {
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !isSingleplay);
                CastSession.getInstance(playerId).setSingleLoop(PlayDataCenter.getInstance(playerId).getQimo(), new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean send, Object... params) {
                        if (send) {
                            mSingleRecBtn.setSelected(!isSingleplay);
                            showSingleRecToast(!isSingleplay);
                        } else {
                            ToastHelper.show(!isSingleplay ? "设置单集循环失败！" : "取消单集循环失败！");
                            PlayerSessionManager.sharedInstance().setSingleLoop(playerId, isSingleplay);
                        }
                    }
                });
            }
        } else {
            if (mSingleRecBtn != null) {
                mSingleRecBtn.setSelected(!isSingleplay);
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !isSingleplay);
            }
            showSingleRecToast(!isSingleplay);
        }

        PingbackSender.sendClick("dhw_audio", getPlayStatus(), !isSingleplay ? "dhw_audio_single" : "dhw_audio_order");
        PingbackSender.send(PingbackSender.build(getStatistics(), getPlayStatus(), !isSingleplay ? "dhw_audio_single" : "dhw_audio_order"));
    }

    /**
     * 微信分享
     */
    private void shareToWeChat() {
        // Needs a network. The title comes from video info, falling back to the title view. Gender
        // comes from the current child and defaults to 0. Nothing is shared if the album id or
        // title is empty. The share URL carries user id, album id, tv id and gender.
        if (DownloadUtils.isNetworkUnavailable()) {
            showNoWifiDialog();
            return;
        }
        String tempTitle = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getTitle();
        if (TextUtils.isEmpty(tempTitle)) {
            tempTitle = mTitleTxt.getText().toString();
        }
        final String title = tempTitle;
        UsercontrolDataNew usercontrolData = UserManager.getInstance().getUsercontrolData();
        int gender = 0;
        if (usercontrolData != null && usercontrolData.mCurrentChild != null) {
            gender = usercontrolData.mCurrentChild.gender;
        }

        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        String img = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg();
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(title)) {
            return;
        }

        WXShareDialog shareDialog = new WXShareDialog.Builder(activity, "分享到")
                .setType("webpage")
                .setTitle("我的宝宝喜欢听《" + title + "》，推荐给你哟！")
                .setDescription(activity.getString(R.string.share_description))
                .setImage(img)
                .setUrl("https://share.example/common/share_detail.html?pageType=audio&uid=" + PassportUtils.getUserId() + "&audio_id=" + albumId + "&tv_id=" + tvId + "&gender=" + gender)
                .setListener(new WXShareDialog.ShareListener() {
                    @Override
                    public void sharePYQ() {
                        PingbackSender.send(PingbackSender.build(getStatistics(), "dhw_audio_share", "dhw_audio_share_pyq"));
                    }

                    @Override
                    public void shareWXHY() {
                        PingbackSender.send(PingbackSender.build(getStatistics(), "dhw_audio_share", "dhw_audio_share_hy"));
                    }

                    @Override
                    public void close() {
                    }
                })
                .build();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PingbackSender.sendShow(getStatistics(), "dhw_audio_share_close");
            }
        });
        shareDialog.show();
        PingbackSender.sendShow(getStatistics(), "dhw_audio_share");
    }


    /**
     * The timer shows only when remaining minutes are above 0 and "parent_timer_checked" is on.
     * Without it, the whole controls row becomes INVISIBLE and keeps its space. With it, only the
     * timer text stays. Either way the timer text gets the locked size and icon.
     */
    private void applyBabyLockLayout() {
        int remainingMinutes = ParentTimer.getInstance().getRemainingMinutes();
        boolean timerChecked = SpUtils.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        boolean showTimer = remainingMinutes > 0 && timerChecked;
        if (!showTimer) {
            layout_controls.setVisibility(View.INVISIBLE);
        } else {
            mSingleRecBtn.setVisibility(View.GONE);
            img_audio_timer.setVisibility(View.GONE);
            audio_timeoff.setVisibility(View.GONE);
            mBabyLockTxt.setVisibility(View.GONE);
            mVideoModeTxt.setVisibility(View.GONE);
            mTimmerTxt.setVisibility(View.VISIBLE);
            mAudioShare.setVisibility(View.GONE);
        }
        mTimmerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.timer_text_size_locked));
        mTimmerTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timer_locked, 0, 0, 0);
    }

    /**
     * The inverse of applyBabyLockLayout. The countdown text and the timer-off label swap under
     * the same condition, the other buttons return, share visibility is recomputed, and the timer
     * text gets its normal size with no icon.
     */
    private void restoreControls() {
        int remainingMinutes = ParentTimer.getInstance().getRemainingMinutes();
        boolean timerChecked = SpUtils.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        boolean showTimer = remainingMinutes > 0 && timerChecked;
        if (showTimer) {
            audio_timeoff.setVisibility(View.GONE);
            mTimmerTxt.setVisibility(View.VISIBLE);
        } else {
            audio_timeoff.setVisibility(View.VISIBLE);
            mTimmerTxt.setVisibility(View.INVISIBLE);
        }
        layout_controls.setVisibility(View.VISIBLE);
        mSingleRecBtn.setVisibility(View.VISIBLE);
        img_audio_timer.setVisibility(View.VISIBLE);
        mBabyLockTxt.setVisibility(View.VISIBLE);
        updateShareVisibility();
        mTimmerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.timer_text_size));
        mTimmerTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * The flag is cleared before restoreControls so updateShareVisibility inside it runs. The
     * listeners returning false let touches reach the seek bar and timer area again, and the
     * progress area returns to full width.
     */
    private void exitBabyLock() {
        isBabyLocked = false;
        mAudioContentLinearLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_audio_content));
        setFullscreenLayout(false);
        restoreControls();
        layout_audio_play_or_pause.setVisibility(View.VISIBLE);
        layout_controls.setVisibility(View.VISIBLE);
        mAlbumContent.setVisibility(View.VISIBLE);
        updateNextPrevButtons();
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        btn_back_fullscreen.setVisibility(View.VISIBLE);
        layout_audio_timer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        RelativeLayout.LayoutParams pro = (RelativeLayout.LayoutParams) layout_progress_control.getLayoutParams();
        pro.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pro.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout_progress_control.setLayoutParams(pro);
    }

    private void updateProgressText(int progress, int progressAll) {
        mProgressTxtStarted.setText(StringUtils.formatTime(progress));
        mProgressTxtAll.setText(StringUtils.formatTime(progressAll));
    }

    /**
     * Does nothing unless the "parent_timer_checked" preference is on. Remaining seconds become
     * milliseconds for formatTime; for example, 90 gives 90000, and negative values give 0. At 0,
     * if a countdown is flagged, audio is playing and stop-after-episode is not already set, a
     * toast shows and the timer is told to stop after the episode, so later ticks do not repeat
     * it.
     */
    private void updateTimerText() {
        if (!SpUtils.getBoolean(AppContext.getContext(), "parent_timer_checked", false)) {
            return;
        }

        boolean isCountdown = ParentTimer.getInstance().getRemainingMinutes() > 0;
        audio_timeoff.setVisibility(isCountdown ? View.GONE : View.VISIBLE);
        mTimmerTxt.setVisibility(isCountdown ? View.VISIBLE : View.INVISIBLE);
        int timeLeft = ParentTimer.getInstance().getRemainingSeconds() >= 0 ? ParentTimer.getInstance().getRemainingSeconds() * 1000 : 0;
        mTimmerTxt.setText(StringUtils.formatTime(timeLeft));
        if (timeLeft == 0) {
            if (isCountdown && PlaybackStatus.getInstance().isPlaying() && !ParentTimer.getInstance().isStopAfterEpisode()) {
                ToastHelper.show("为您播放完本集内容后结束");
                ParentTimer.getInstance().stopAfterEpisode();
            }
        }
    }

    /**
     * Requires session video info. The mobile data hint shows only on mobile data, when flow tips
     * are not disabled and the hint has not been shown yet; its text is the pair's second value
     * plus a suffix. includeTitle only decides whether the list scrolls to the playing item; the
     * title updates either way.
     */
    private void refreshPlayerState(boolean includeTitle) {
        if (PlayerSessionManager.sharedInstance().getVideoInfo(playerId) == null) {
            return;
        }
        mVideoPoster.setImageUrl(PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg());
        if (DownloadUtils.isMobileNetwork(AppContext.getContext())
                && !SpUtils.isFlowTipDisabled(true)
                && !PlayerState.getInstance(playerId).isMobileHintShown()) {
            Pair data = FlowTipHelper.getFlowInfo(playerId);
            mobile_data_hint.setVisibility(View.VISIBLE);
            mobile_data_hint.setText((String) data.second + "流量");
        } else {
            mobile_data_hint.setVisibility(View.GONE);
        }
        updateSingleRecState();
        updateTitle();
        updateShareVisibility();
        if (includeTitle) {
            scrollToPlayingAlbum("", "");
        }
        updateNextPrevButtons();
    }

    /**
     * 保存音频播放进度
     * 播放不足5秒不存储，距结尾5秒以内则进度置为0
     */
    private void saveProgress() {
        // For example, position 3000 saves nothing; 60000 of 180000 saves 60000; 177000 of 180000
        // saves 0.
        int curPosition = PlayerState.getInstance(playerId).getPosition();
        int duration = PlayerState.getInstance(playerId).getDuration();
        if (curPosition > 5000) {
            int playedProgress = duration - curPosition <= 5000 ? 0 : curPosition;
            PlayProgressRecorder.getInstance(playerId).save(playedProgress);
        }
    }

    /**
     * Sends message 40 with arg1 0 and arg2 1, sets the page id on the session statistics, and
     * cancels pending message 1 so it does not fire after the switch.
     */
    private void jumpToVideo() {
        PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_tovideo");
        PingbackSender.send(PingbackSender.build(getStatistics(), getPlayStatus(), "dhw_audio_tovideo"));
        PlayerUiHandler.getInstance(playerId).obtainMessage(40, 0, 1).sendToTarget();
        BabelStatics statics = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        if (statics != null) {
            statics.setPageId("dhw_player");
        }
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
    }

    /**
     * Calls from other threads are re-posted to the player handler with the same arguments. The
     * controls swap before the null check, so a null panel leaves an empty status host. Otherwise
     * the panel's view fills the host and onRefresh gets the extra parameters when there are any.
     */
    private void showPanel(BaseMessage2 panel, Object... param) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            PlayerUiHandler.getInstance(playerId).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            showPanel(panel, param);
                        }
                    });
            return;
        }
        audioPlayContent.setVisibility(View.GONE);
        audioStatusContent.setVisibility(View.VISIBLE);
        if (panel == null) {
            return;
        }
        panel.initView();
        if (audioStatusContent != null && panel.getView() != null) {
            audioStatusContent.removeAllViews();
            audioStatusContent.addView(panel.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (param != null && param.length > 0) {
                panel.onRefresh(param);
            } else {
                panel.onRefresh();
            }
        }
        // Event 4181 carries false here, the same event type updatePlayState posts with the play
        // state.
        EventBusHelper.post(new EventMessage<Boolean>().setType(4181).setData(Boolean.FALSE));

    }

    private void refreshAlbumList() {
        scrollToPlayingAlbum("", "");
    }

    /**
     * Empty ids fall back to the session ids. An item that is not found (index −1) selects row 0.
     * Scrolling happens only when the selection changes and the row is outside the fully visible
     * range, and it aims one row above: index 7 with rows 0–4 visible scrolls to 6 at offset 0.
     */
    public void scrollToPlayingAlbum(String albumId, String tvId) {
        if (albumManager == null) {
            return;
        }
        if (StringUtils.isEmpty(albumId)) {
            albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        }
        if (StringUtils.isEmpty(tvId)) {
            tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }
        LinearLayoutManager manager = (LinearLayoutManager) mAlbumContent.getLayoutManager();
        if (manager == null) {
            return;
        }
        int newIndex = Math.max(albumManager.indexOf(albumId, tvId), 0);
        if (albumAdapter.getSelectedPosition() != newIndex) {
            albumAdapter.setSelectedPosition(newIndex);
            int last = manager.findLastCompletelyVisibleItemPosition();
            int first = manager.findFirstCompletelyVisibleItemPosition();
            if (newIndex > last || newIndex < first) {
                int moveTo = newIndex > 1 ? newIndex - 1 : 0;
                manager.scrollToPositionWithOffset(moveTo, 0);
            }
        }
    }

    /**
     * The field and icon update whenever the button is bound. Poster rotation, the show pingbacks
     * and event 4181 carrying the play state happen only when the poster and its animation exist.
     */
    public void updatePlayState(boolean isPlaying) {
        if (mPlayBtn == null) {
            return;
        }
        this.isPlaying = isPlaying;
        mPlayBtn.setImageResource(isPlaying ? R.drawable.ic_audio_pause : R.drawable.ic_audio_play);
        if (mVideoPoster != null && posterAnimation != null) {
            if (isPlaying) {
                mVideoPoster.setAnimation(posterAnimation);
                posterAnimation.start();
            } else {
                mVideoPoster.clearAnimation();
            }
            if (DownloadUtils.isMobileNetwork(AppContext.getContext())) {
                PingbackSender.sendShow("dhw_audio", isPlaying ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop", 0);
                PingbackSender.sendShow(getStatistics(), isPlaying ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop");
            } else {
                PingbackSender.sendShow("dhw_audio", isPlaying ? "dhw_audio_play" : "dhw_audio_stop", 0);
                PingbackSender.sendShow(getStatistics(), isPlaying ? "dhw_audio_play" : "dhw_audio_stop");
            }
            EventBusHelper.post(new EventMessage<Boolean>().setType(4181).setData(isPlaying));
        }
    }

    /**
     * Falls back in order: the session player title; the cast video name when
     * PlayDataCenter.isLooping() is true; the album card's "title" extra. If all are empty, the
     * text is set to whatever remains.
     */
    private void updateTitle() {
        String title = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        if (StringUtils.isEmpty(title)) {
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
                if (qimo != null) {
                    title = qimo.getVideoName();
                }
            }
            if (StringUtils.isEmpty(title) && albumManager != null) {
                String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                if (albumManager.getCard(albumId) != null) {
                    title = albumManager.getCard(albumId).getOtherStr("title", "");
                }
            }
        }
        mTitleTxt.setText(title);
        mTitleTxt.setSelected(true);
    }

    @Override
    public View getView() {
        return contentView;
    }

    /**
     * Type 1 with three Long values updates the seek bar as current, duration and buffered-ahead
     * amount, and ticks the timer text. Type 2 redraws the title. Any other type or argument count
     * is ignored.
     */
    @Override
    public void onEvent(int type, Object... params) {
        if (type == 1 && params != null && params.length == 3) {
            updateSeekBar((Long) params[0], (Long) params[1], (Long) params[2]);
            updateTimerText();
        } else if (type == 2) {
            updateTitle();
        }
    }

    /**
     * Only stores activity and player id through the base class; views and managers are created
     * later in initView.
     */
    public MessageImplNewAudioUI(Activity activity, int playerId) {
        super(activity, playerId);
    }

    /**
     * Cached cards are bound without a request. Otherwise the album is requested with ctype 4,
     * sending the tv and source ids only when hasTv is true. Success marks the adapter for reload
     * and binds; failure leaves the list unchanged.
     */
    public void loadAlbumInfo(final String albumId, boolean hasTv) {
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (hasAlbumCards(albumId)) {
            bindAlbumCard();
            return;
        }
        AlbumRequest.Params param = new AlbumRequest.Params();
        param.albumId = albumId;
        param.tvId = hasTv ? tvId : "";
        param.ctype = 4;
        param.sourceId = hasTv ? PlayerSessionManager.sharedInstance().getSourceId(playerId) : "";
        CardDataManagerFactory.getInstance(playerId).requestAlbum(albumId, param.tvId, 4, new INetReqCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                needRefresh = true;
                bindAlbumCard();
            }

            @Override
            public void onFail(INetReqCallback.ResultCode code, Object data) {

            }
        }, param);
    }
}
