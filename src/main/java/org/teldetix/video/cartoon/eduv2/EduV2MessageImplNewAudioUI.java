/*
 * Drives the audio-mode player screen for one player id. It inflates and binds the audio layout,
 * shows the poster, title, seek bar, episode list and control buttons, and turns clicks into
 * numbered messages or direct calls on the shared PlayerUiHandler. Player events come in through
 * onEvent (progress ticks and title changes) and onRefresh (string commands and panel message
 * types), which update progress, play state and the selected episode, or swap the play area for a
 * status panel such as loading, error, tips or VIP purchase. Session data is read from the
 * PlayerSessionManager singleton keyed by playerId, and the episode list from a card data manager
 * fetched in initView, so initView must run before anything else touches the views or that list. A
 * baby-lock mode hides most controls and swallows touches until a "BabyUnlocked" refresh restores
 * them, and favourite state is read and changed over HTTP, with the toggle put off until login
 * when the user is signed out.
 */
package org.teldetix.video.cartoon.eduv2;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.app.Activity;
import android.app.Dialog;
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

import bx.PlayerStateHelper;

import c70.PlaybackStateManager;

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

import app.log5.ListUtils;

import e70.TimerCallback;
import e90.FlowInfoHelper;

import logging.DebugLog;

import hessian.Qimo;

import login.LoginListener;
import jz.LoginManager;

import l50.R;

import l60.PageRouter;
import l60.PageRouterCallback;

import mf0.CardDataManager;
import mf0.CardDataManagerFactory;
import mf0.PlayDataFactory;
import mf0.PlayRecordManager;

import com.velreren.video.child.pingback.PingbackSender;

import o60.MessageImplBlankUI;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import o70.PlayerDataManager;
import o70.PlayerErrorInfo;

import of0.CardRequestParams;

import org.teldetix.video.cartoon.adapter.CardAdapter;
import org.teldetix.video.cartoon.message.BaseMessage2;
import org.teldetix.video.cartoon.message.MessageImplEduAudioVIPBuyUI;
import org.teldetix.video.cartoon.message.MessageImplErrorUI;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.message.MessageImplNewVIPBuyUI;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.cartoon.message.MessageImplSolveViaTipsUI;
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
import org.velreren.child.datahelper.INetReqCallback;

import qz.StatisticsBuilder;

import r50.TimerManager;

import app.ui.ClickThrottle;
import s00.CutoutUtils;
import utils.DeviceUtils;
import s00.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.NetworkUtils;
import s00.PingbackUtils;
import s00.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import t50.PermissionRequestHelper;

import w50.CastSession;

import wx.HttpRequest;

import prefs.SpUtils;

import app.globals.AppContext;

import my.ApiConfig;
import pf0.UrlSigner;

/**
 * Audio panel hosted like the other BaseMessage2 panels: the host calls initView, then places
 * getView in its layout, forwards lifecycle calls and events, and calls release when done with it.
 */
public class EduV2MessageImplNewAudioUI extends BaseMessage2 {
    /**
     * Root of the inflated audio layout, set in initView and returned by getView; it stays null
     * until initView has run.
     */
    private View contentView;
    /**
     * While true, the next refreshEpisodes pass pushes the episode card's items into the adapter
     * again. initView and a successful card request set it; each refreshEpisodes pass clears it,
     * so later passes only move the selection and refresh the labels.
     */
    private boolean needsReload = true;
    /**
     * Set by toggleFavourite when a signed-out user tries to add a favourite; the login listener
     * registered in initView then replays the toggle once, using the card kept in
     * pendingFavouriteCard, and clears both fields.
     */
    private boolean pendingFavouriteLogin = false;
    private Card pendingFavouriteCard = null;

    @BindView RelativeLayout audioPlayContent;
    @BindView RelativeLayout audioStatusContent;
    @BindView RelativeLayout layout_loading_mask;
    @BindView RelativeLayout layout_progress_control;
    @BindView RecyclerView mAlbumContent;
    @BindView RelativeLayout album_list_content;
    @BindView RelativeLayout layout_audio_timer;
    @BindView TextView audio_timeoff;
    @BindView TextView mTimmerTxt;
    @BindView RelativeLayout mAudioContentLinearLayout;
    @BindView LinearLayout layout_controls;
    @BindView RelativeLayout layout_audio_play_or_pause;
    @BindView TextView mVideoModeTxt;
    @BindView ImageView img_audio_timer;
    @BindView TextView mTitleTxt;
    @BindView ImageView btn_back_fullscreen;
    @BindView TextView mProgressTxtStarted;
    @BindView TextView mSingleRecBtn;
    @BindView TextView mProgressTxtAll;
    @BindView SeekBar mSeekBar;
    @BindView ImageView mPlayBtn;
    @BindView ImageView mNextImg;
    @BindView ImageView mPreviousImg;
    @BindView ImageView mMagneticImg;
    @BindView FrescoImageView mVideoPoster;
    @BindView FontTextView mobile_data_hint;
    @BindView TextView mBabyLockTxt;
    @BindView TextView mAudioShare;
    @BindView FontTextView txt_audio_album_favourite;
    @BindView FontTextView txt_episode_name;

    /**
     * Created in setupAlbumList with a different layout code for the edu player and other players;
     * its selected position is what scrollToEpisode compares against and moves.
     */
    private CardAdapter<_B> albumAdapter;
    /**
     * Card manager for the knowledge_episode_list cards of this player, fetched in initView. The
     * card lookups key it by the session's getTvId value and the item lookups by that value plus
     * getSessionVideoId.
     */
    private CardDataManager episodeList;
    /**
     * True between enterBabyLock and exitBabyLock; while it is set, updateVideoModeViews leaves
     * the buttons alone and showVipBuy shows no purchase panel.
     */
    private boolean babyLocked;
    /**
     * The no-network dialog that is showing, if any. It is cleared when the user presses its
     * negative button or when hidePanel or a NetWorkStatusTip message dismisses it.
     */
    private CartoonCommonDialog networkDialog;

    private boolean paused;
    /**
     * At most one timer dialog exists at a time: showTimerDialog returns early while this one is
     * showing, and the dialog's own callback dismisses it and sets the field back to null.
     */
    private SettingTimmerDialog timerDialog;
    private PlayerToastDialog singleRecToast;
    private Animation posterAnimation;
    /**
     * Duration from the last progress tick, cast to int; the seek bar listener shows it as the
     * total while the user drags, unless PlayDataCenter reports isLooping.
     */
    private int totalDuration;
    /**
     * Last value passed to updatePlayState. It picks what the play button does, decides whether
     * baby lock starts playback first, and sets the pingback status tags in getPlayStatus.
     */
    private boolean playing;
    /**
     * When true, the share button replaces the video-mode button. It is recomputed from the
     * session video id in initView and on every "onMovieStart" refresh.
     */
    private boolean audioShareMode;
    /**
     * Local favourite state for the current album, filled from the server by checkFavourite or
     * from the card's "has_favourite" value, and flipped by toggleFavourite after its request is
     * sent.
     */
    private boolean favourited;

    public EduV2MessageImplNewAudioUI(Activity ctx, int playerId) {
        super(ctx, playerId);
    }

    @Override
    public void onEvent(int msgType, Object... args) {
        // Progress ticks carry exactly three Long values in the order position, duration, buffered
        // amount; ticks with another argument count are dropped. For example, onEvent(1, 30000L,
        // 120000L, 5000L) sets the seek bar max to 120000, its progress to 30000 and its secondary
        // progress to 35000, then refreshes the timer text.
        if (msgType == 1 && args != null && 3 == args.length) {
            updateProgress(((Long) args[0]).longValue(), ((Long) args[1]).longValue(), ((Long) args[2]).longValue());
            refreshTimer();
        } else if (msgType == 2) {
            updateTitle();
        }
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void initView() {
        View root = View.inflate(activity, R.layout.fragment_edu_layout_audio, null);
        // The views must be bound before anything below reads a @BindView field.
        ButterKnife.bind(this, root);
        contentView = root;
        posterAnimation = AnimationUtils.loadAnimation(activity, R.anim.cartoon_audio_card_rotate);
        DebugLog.log("CARTOON_PLAYER", "MessageImplNewAudioUI", "init audio ui");
        // The lookup is made once here and reused; when episodeList is null, the code that checks
        // for it skips work instead of failing.
        episodeList = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getDataManager(CardInternalNameEnum.knowledge_episode_list);
        audioShareMode = PlayDataFactory.isShareable(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
        txt_audio_album_favourite.setVisibility(CardDataManagerFactory.getInstance(playerId).isFavouriteEnabled() ? View.VISIBLE : View.GONE);

        // Starts in the unlocked layout, with the content area at 60 percent of the reduced screen
        // width (see setContentSize).
        setContentSize(false);
        initPlayerViews();
        setupAlbumList();
        updateVideoModeViews();
        // Forces the first refreshEpisodes pass to fill the adapter even when the card data is
        // already cached.
        needsReload = true;
        // Returns early when the session has no video info yet; the "InitPrepared" refresh calls
        // loadAlbumInfo again once playback is set up.
        loadAlbumInfo();
        updatePreviousNext();
        updateSingleRecButton();
        PingbackSender.sendPageShow("dhw_audio");

        // keep the back button clear of the display cutout
        if (CutoutUtils.getCutoutSize(activity) > 0) {
            ViewGroup.LayoutParams fullScreenParams = btn_back_fullscreen.getLayoutParams();
            if (fullScreenParams instanceof ViewGroup.MarginLayoutParams) {
                // Device types 3 and 4 get a fixed top margin and icon size from dimens; every
                // other type moves the button right by the cutout size.
                int deviceType = DeviceUtils.getDeviceType();
                if (deviceType == 3 || deviceType == 4) {
                    ((ViewGroup.MarginLayoutParams) fullScreenParams).topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.cartoon_title_margin_top);
                    fullScreenParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.cartoon_title_ic_size);
                    fullScreenParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.cartoon_title_ic_size);
                }else {
                    if (CutoutUtils.getCutoutSize(activity) > 0) {
                        ((ViewGroup.MarginLayoutParams) fullScreenParams).leftMargin = CutoutUtils.getCutoutSize(activity);
                    }
                }
                btn_back_fullscreen.setLayoutParams(fullScreenParams);
            }
        }

        // The listener is keyed by this object's hash code as a string, and release unregisters it
        // with the same key. Only login does anything: it completes a favourite toggle that was
        // put off because the user was signed out.
        LoginManager.getInstance().register(hashCode() + "", new LoginListener() {
            @Override
            public void login() {
                if (pendingFavouriteLogin) {
                    toggleFavourite(pendingFavouriteCard);
                    pendingFavouriteLogin = false;
                    pendingFavouriteCard = null;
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

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the poster rotation while the screen is paused; onResume starts it again.
        posterAnimation.cancel();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        posterAnimation.start();
        paused = false;
        // Re-reads the poster, mobile-data hint, title, buttons and selected episode, which may
        // have changed while the screen was paused.
        refreshContent(true);
    }

    @Override
    public void release() {
        // Same key that initView registered with, so this instance's listener is the one removed.
        LoginManager.getInstance().unregister(hashCode() + "");
        // Saves the playback position first, while PlayerDataManager still reports it (see
        // saveProgress for the rules).
        saveProgress();
        if (albumAdapter != null) {
            albumAdapter.release();
        }
        if (singleRecToast != null) {
            singleRecToast.dismiss();
        }
        if (timerDialog != null) {
            timerDialog.dismiss();
        }
    }

    @Override
    public void onShow(Object... objects) {
        refreshTimer();
        updateTitle();
    }

    /**
     * Each refresh carries one Object[] as msg[0], whose first element picks the action: Boolean
     * true does nothing; "InitPrepared" loads album info; "BabyUnlocked" leaves baby lock;
     * "uploadHistory" is dropped; "onMovieStart" restores the play area and marks playback as
     * running; a PanelMsgUIMgr.UIMessageType is handled with the array's second element as its
     * argument.
     */
    @Override
    public void onRefresh(Object... msg) {
        // Every refresh hides the loading mask, which a Loading "playback" message shows; a
        // refresh whose message sets up loading shows it again afterwards.
        if (layout_loading_mask != null && layout_loading_mask.getVisibility() == View.VISIBLE) {
            layout_loading_mask.setVisibility(View.GONE);
        }
        if (msg.length > 0 && msg[0] instanceof Object[]) {
            Object[] msgs = (Object[]) msg[0];
            if (!StringUtils.isShorterThan(msgs, 1)) {
                if (msgs[0] instanceof Boolean && ((Boolean) msgs[0]).booleanValue()) {
                } else if ((msgs[0] instanceof String) && StringUtils.isEqual((String) msgs[0], "InitPrepared")) {
                    loadAlbumInfo();
                } else if ((msgs[0] instanceof String) && StringUtils.isEqual((String) msgs[0], "BabyUnlocked")) {
                    exitBabyLock();
                } else if (!(msgs[0] instanceof String) || !StringUtils.isEqual((String) msgs[0], "uploadHistory")) {
                    if ((msgs[0] instanceof String) && StringUtils.isEqual((String) msgs[0], "onMovieStart")) {
                        // A new movie replaces any status panel (error, tips, purchase) with the
                        // normal play controls.
                        if (audioPlayContent.getVisibility() == View.GONE) {
                            hidePanel();
                        }
                        audioShareMode = PlayDataFactory.isShareable(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
                        updatePlayState(true);
                        refreshContent(true);
                        PingbackSender.sendShow("dhw_audio", "dhw_audio_play", 0);
                        PingbackSender.sendShow(getStatistics(), "dhw_audio_play");
                    } else if (msgs[0] instanceof PanelMsgUIMgr.UIMessageType) {
                        // msgs[1] has static type Object, so the varargs call wraps it into a new
                        // one-element array; inside handleUiMessage, args[0] is therefore msgs[1]
                        // itself.
                        handleUiMessage((PanelMsgUIMgr.UIMessageType) msgs[0], msgs[1]);
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the "parent_timer_checked" preference is true. Timer mode 0 or below
     * shows the off label; above 0 it shows the countdown, with remaining seconds turned into
     * milliseconds for formatTime (90 seconds becomes 90000) and negative values shown as 0.
     */
    private void refreshTimer() {
        int remained = 0;
        if (!SpUtils.getBoolean(AppContext.getContext(), "parent_timer_checked", false)) {
        } else {
            int left = TimerManager.getInstance().getTimerMode();
            audio_timeoff.setVisibility((left > 0) ? View.GONE : View.VISIBLE);
            mTimmerTxt.setVisibility((left > 0) ? View.VISIBLE : View.INVISIBLE);
            if (TimerManager.getInstance().getRemainingSeconds() >= 0) {
                remained = TimerManager.getInstance().getRemainingSeconds() * 1000;
            }
            mTimmerTxt.setText(StringUtils.formatTime(remained));
            // When the countdown has reached zero during playback, the toast is shown and the
            // timer is switched to stop after the current episode; isStopAfterEpisode then keeps
            // the next ticks from showing the toast again.
            if (left > 0 && remained == 0 && PlaybackStateManager.getInstance().isPlaying() && !TimerManager.getInstance().isStopAfterEpisode()) {
                ToastHelper.showToast("为您播放完本集内容后结束");
                TimerManager.getInstance().setStopAfterEpisode();
            }
        }
    }

    private void refreshContent(boolean isReload) {
        // Without video info for this player nothing is refreshed, not even the mobile-data hint.
        if (!(PlayerSessionManager.sharedInstance().getVideoInfo(playerId) == null)) {
            mVideoPoster.loadUrl(PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg());
            // The hint appears only on a mobile network when both the global mobile-data switch
            // preference is off and this player has not been allowed mobile data; its text is the
            // second value of the flow info pair with a fixed suffix.
            if (DownloadUtils.isMobileNetwork(AppContext.getContext()) && !SpUtils.getMobileDataSwitch(true) && !PlayerDataManager.getInstance(playerId).isMobileDataAllowed()) {
                Pair pair = FlowInfoHelper.getFlowInfo(playerId);
                mobile_data_hint.setVisibility(View.VISIBLE);
                mobile_data_hint.setText((String) pair.second + "流量");
            } else {
                mobile_data_hint.setVisibility(View.GONE);
            }
            updateSingleRecButton();
            updateTitle();
            updateVideoModeViews();
            if (isReload) {
                // Empty ids make scrollToEpisode use the session's current album and video.
                scrollToEpisode("", "");
            }
            updatePreviousNext();
        }
    }

    /**
     * Positions of 5000 ms or less are not saved. Positions within the last 5000 ms of the
     * duration are saved as 0. For example, with duration 600000, position 597000 leaves 3000 and
     * saves 0, position 300000 saves 300000, and position 4000 saves nothing.
     */
    private void saveProgress() {
        int progress = PlayerDataManager.getInstance(playerId).getPosition();
        int duration = PlayerDataManager.getInstance(playerId).getDuration();
        if (progress > 5000) {
            // restart from the beginning when stopped within the last 5 seconds
            if (duration - progress <= 5000) {
                progress = 0;
            }
            PlayRecordManager.getInstance(playerId).savePosition(progress);
        }
    }

    private void showPanel(final BaseMessage2 panel, final Object... msgs) {
        // View changes must happen on the main thread; from any other thread the same call is
        // reposted through the player's UI handler and this call returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            PlayerUiHandler.getInstance(playerId).post(new Runnable() {
                @Override
                public void run() {
                    showPanel(panel, msgs);
                }
            });
            return;
        }
        // The play area is hidden and the status container shown even when panel is null, in which
        // case the container keeps its earlier children.
        audioPlayContent.setVisibility(View.GONE);
        audioStatusContent.setVisibility(View.VISIBLE);
        if (panel != null) {
            panel.initView();
            if (audioStatusContent != null && panel.getView() != null) {
                audioStatusContent.removeAllViews();
                // Only one panel is shown at a time: earlier children are removed and the new view
                // fills the container (-1 is MATCH_PARENT for both sides).
                audioStatusContent.addView(panel.getView(), new ViewGroup.LayoutParams(-1, -1));
                if (msgs != null && msgs.length > 0) {
                    panel.onShow(msgs);
                } else {
                    panel.onShow();
                }
            }
            // Posts event type 4181 with false, the same type updatePlayState posts with its play
            // flag.
            EventBusHelper.post(new EventMessage<>().setType(4181).setData(Boolean.FALSE));
        }
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_fullscreen) {
            // Clicks on the back-to-video button closer together than 500 ms are dropped, so the
            // player is not asked to switch modes twice.
            if (ClickThrottle.isFastClick(500)) return;
            jumpToVideo();
        } else if (id == R.id.btn_audio_timer) {
            onTimerClick();
        } else if (id == R.id.btn_audio_play) {
            togglePlay();
        } else if (id == R.id.btn_audio_next_play) {
            PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_next");
            PingbackSender.send(PingbackSender.buildClick(getStatistics(), getPlayStatus(), "dhw_p_next"));
            // Next and previous only send pingbacks and hand the player UI handler messages 22 and
            // 23; the list and buttons are updated when the resulting refresh events arrive.
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
        } else if (id == R.id.btn_audio_pre_play) {
            PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_previous");
            PingbackSender.send(PingbackSender.buildClick(getStatistics(), getPlayStatus(), "dhw_p_pri"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
        } else if (id == R.id.btn_audio_lock) {
            toggleBabyLock();
        } else if (id == R.id.btn_single_recycle) {
            toggleSingleRec();
        } else if (id == R.id.btn_back) {
            goBack(btn_back_fullscreen);
        } else if (id == R.id.audio_welcome_video_jump_share_send_to) {
            shareToWeChat();
        } else if (id == R.id.txt_audio_album_favourite) {
            // The session's getTvId value is used as the album key here and in every other
            // episodeList lookup in this class.
            String currentAlbumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            toggleFavourite(episodeList.getCard(currentAlbumId));
        }
    }

    /**
     * When the album's card already has items, refreshEpisodes uses the cached data and no request
     * is made. Otherwise the request includes the current video id and playlist id only when
     * hasTvData is true. A failed request is ignored, so the list stays as it was.
     */
    public void loadAlbum(String albumId, boolean hasTvData) {
        String currentTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (hasEpisodes(albumId)) {
            refreshEpisodes();
            return;
        }
        CardRequestParams.RecommendRequestParams params = new CardRequestParams.RecommendRequestParams();
        params.albumId = albumId;
        params.tvId = !hasTvData ? "" : currentTvId;
        params.type = 4;
        params.playlistId = hasTvData ? PlayerSessionManager.sharedInstance().getPlaylistId(playerId) : "";
        CardDataManagerFactory.getInstance(playerId).requestCards(albumId, params.tvId, 1, new INetReqCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Set before refreshEpisodes so the new items replace whatever the adapter showed
                // before.
                needsReload = true;
                refreshEpisodes();
            }

            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object rs) {
            }
        }, params);
    }

    public void updateProgress(long position, long duration, long buffer) {
        // Durations are cast from long to int, so the seek bar works in the same millisecond units
        // the player reports.
        totalDuration = (int) duration;
        mSeekBar.setMax(totalDuration);
        mSeekBar.setProgress((int) position);
        // Secondary progress marks the buffered end, i.e. the played position plus the buffered
        // amount.
        mSeekBar.setSecondaryProgress((int) (position + buffer));
        updateProgressText((int) position, totalDuration);
    }

    private void updateProgressText(int position, int duration) {
        mProgressTxtStarted.setText(StringUtils.formatTime(position));
        mProgressTxtAll.setText(StringUtils.formatTime(duration));
    }

    /**
     * Undoes showPanel: it restores the play area, drops the panel views and dismisses any
     * no-network dialog, since that dialog belongs to the panel state being left.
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
     * In normal mode the content width is 60 percent of the screen width minus four times the
     * cartoon_audio_portrait_d2 dimen. For example, width 2000 and a dimen of 50 give 1800 × 6 /
     * 10 = 1080; multiplying before dividing keeps the integer result exact. Full-screen mode,
     * used by baby lock, takes the whole screen. Height is the full screen in both modes.
     */
    private void setContentSize(boolean isFullScreen) {
        if (!isFullScreen) {
            RelativeLayout.LayoutParams albumListLayoutParams = (RelativeLayout.LayoutParams) mAudioContentLinearLayout.getLayoutParams();
            final int screenHeight = ScreenUtils.getInstance().getHeight();
            final int screenWidth = ScreenUtils.getInstance().getWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.cartoon_audio_portrait_d2) * 4;
            if (albumListLayoutParams != null) {
                albumListLayoutParams.width = screenWidth * 6 / 10;
                albumListLayoutParams.height = screenHeight;
                mAudioContentLinearLayout.setLayoutParams(albumListLayoutParams);
            }
        } else {
            RelativeLayout.LayoutParams albumListLayoutParams = (RelativeLayout.LayoutParams) mAudioContentLinearLayout.getLayoutParams();
            final int screenHeight = ScreenUtils.getInstance().getHeight();
            final int screenWidth = ScreenUtils.getInstance().getWidth();
            if (albumListLayoutParams != null) {
                albumListLayoutParams.width = screenWidth;
                albumListLayoutParams.height = screenHeight;
                mAudioContentLinearLayout.setLayoutParams(albumListLayoutParams);
            }
        }
    }

    private void showSingleRecToast(boolean enable) {
        // The newest toast replaces the field reference, and release dismisses that one.
        singleRecToast = new PlayerToastDialog(activity, enable ? PlayerToastDialog.dialogMsg.singleRec_confirm : PlayerToastDialog.dialogMsg.singleRec_cancel);
        singleRecToast.show();
    }

    /**
     * Without a network it shows the no-network dialog instead. The title falls back to the
     * on-screen title, and gender stays 0 when there is no current child profile. When the album
     * id or title is empty it returns before any dialog is built.
     */
    private void shareToWeChat() {
        if (DownloadUtils.isNetworkUnavailable()) {
            showNoWifiDialog();
            return;
        }
        String title = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getTitle();
        if (TextUtils.isEmpty(title)) {
            title = mTitleTxt.getText().toString();
        }

        UsercontrolDataNew udn = UserManager.getInstance().getUserControlData();
        int gender = 0;
        if (udn != null && udn.mCurrentChild != null) {
            gender = udn.mCurrentChild.gender;
        }

        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        String imgurl = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg();
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(title)) return;
        WXShareDialog.Builder builder = new WXShareDialog.Builder(activity, "分享到")
                .setShareType("webpage")
                .setDescription("我的宝宝喜欢听《" + title + "》，推荐给你哟！")
                .setTitle(activity.getString(R.string.share_title))
                .setImageUrl(imgurl)
                .setUrl("https://share.example/cartoon_share_detail.html?pageType=audio" +
                        "&uid=" + PassportUtils.getUserId() +
                        "&audio_id=" + albumId +
                        "&tv_id=" + tvId +
                        "&gender=" + gender)
                .setShareListener(new WXShareDialog.ShareListener() {
                    @Override
                    public void sharePYQ() {
                        PingbackSender.send(PingbackSender.buildClick(getStatistics(), "dhw_audio_share", "dhw_audio_share_pyq"));
                    }

                    @Override
                    public void shareWXHY() {
                        PingbackSender.send(PingbackSender.buildClick(getStatistics(), "dhw_audio_share", "dhw_audio_share_hy"));
                    }

                    @Override
                    public void close() {

                    }
                });
        Dialog dialog = builder.build();
        // The close pingback is sent on every dismissal, whichever way the dialog was closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PingbackSender.sendShow(getStatistics(), "dhw_audio_share_close");
            }
        });
        dialog.show();
        PingbackSender.sendShow(getStatistics(), "dhw_audio_share");
    }

    /**
     * babyLocked is set first so that updateVideoModeViews, called from other paths during the
     * lock, leaves the video-mode and share views as applyLockedLayout set them.
     */
    private void enterBabyLock() {
        babyLocked = true;
        mAudioContentLinearLayout.setBackground(null);
        setContentSize(true);
        // Hiding the list also freezes the previous and next arrows, because updatePreviousNext
        // returns early while the list is GONE.
        mAlbumContent.setVisibility(View.GONE);
        applyLockedLayout();
        mPreviousImg.setVisibility(View.GONE);
        mNextImg.setVisibility(View.GONE);

        layout_audio_play_or_pause.setVisibility(View.GONE);
        // A touch listener that returns true consumes every event, so the seek bar cannot be
        // dragged and the timer cannot be opened while locked.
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

        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) layout_progress_control.getLayoutParams();
        // Progress bar width is half the screen width while locked.
        progressParams.width = ScreenUtils.getInstance().getWidth() / 2;
        progressParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout_progress_control.setLayoutParams(progressParams);

        PingbackSender.sendShow("dhw_audio", "dhw_audio_babylock", 0);
        PingbackSender.sendShow(getStatistics(), "dhw_audio_babylock");
    }

    private void exitBabyLock() {
        // Reverses enterBabyLock. babyLocked is cleared before applyNormalControls because
        // updateVideoModeViews, called inside it, returns early while the flag is set.
        babyLocked = false;
        mAudioContentLinearLayout.setBackground(activity.getResources().getDrawable(R.drawable.drama_video_play_view_press_selector_circle6));
        setContentSize(false);
        applyNormalControls();

        layout_audio_play_or_pause.setVisibility(View.VISIBLE);
        layout_controls.setVisibility(View.VISIBLE);

        // The list must be visible before updatePreviousNext runs, or that method returns without
        // showing the arrows.
        mAlbumContent.setVisibility(View.VISIBLE);
        updatePreviousNext();
        // Returning false lets the seek bar handle touches normally again.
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

        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) layout_progress_control.getLayoutParams();
        progressParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        progressParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout_progress_control.setLayoutParams(progressParams);
    }

    /**
     * A timer counts as active only when timer mode is above 0 and the parent timer preference is
     * on. Without one, the whole control row becomes invisible; with one, only the countdown
     * stays, enlarged with a leading timer icon.
     */
    private void applyLockedLayout() {
        int left = TimerManager.getInstance().getTimerMode();
        boolean preChecked = SpUtils.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        boolean hasTimer = left > 0 && preChecked;
        if (!hasTimer) {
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
        mTimmerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.cartoon_dp_32));
        mTimmerTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_timer_left_bg, 0, 0, 0);
    }

    /**
     * Restores the control row for unlocked use: the off label or countdown follows the same
     * active-timer test as applyLockedLayout, and the countdown goes back to its normal size with
     * no icon.
     */
    private void applyNormalControls() {
        int left = TimerManager.getInstance().getTimerMode();
        boolean preChecked = SpUtils.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        boolean hasTimer = left > 0 && preChecked;
        if (!hasTimer) {
            audio_timeoff.setVisibility(View.VISIBLE);
            mTimmerTxt.setVisibility(View.INVISIBLE);
        } else {
            audio_timeoff.setVisibility(View.GONE);
            mTimmerTxt.setVisibility(View.VISIBLE);
        }
        layout_controls.setVisibility(View.VISIBLE);
        mSingleRecBtn.setVisibility(View.VISIBLE);
        img_audio_timer.setVisibility(View.VISIBLE);
        mBabyLockTxt.setVisibility(View.VISIBLE);
        updateVideoModeViews();
        mTimmerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.cartoon_audio_month));
        mTimmerTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void updatePreviousNext() {
        // 8 is View.GONE; the arrows keep their current state while the list is hidden, as in baby
        // lock.
        if (mAlbumContent != null && mAlbumContent.getVisibility() == 8) return;
        mNextImg.setVisibility(View.VISIBLE);
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);

        if (episodeList == null || StringUtils.isEmpty(albumId) || StringUtils.isEmpty(tvId)) return;
        // Previous appears only for an index above 0, so the first episode and any index of 0 or
        // below hide it; next is always shown.
        int current = episodeList.indexOf(albumId, tvId);
        mPreviousImg.setVisibility((current > 0) ? View.VISIBLE : View.GONE);
    }

    private void updateVideoModeViews() {
        if (babyLocked) return;
        if (audioShareMode) {
            mVideoModeTxt.setVisibility(View.GONE);
            mAudioShare.setVisibility(View.VISIBLE);
        } else {
            // The video-mode button is hidden when the user has this album as audio-only or when
            // the UI config's from type is 5.
            boolean vipMode = UserManager.getInstance().isAudioOnly(PlayerSessionManager.sharedInstance().getTvId(playerId))
                    || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 5;
            mVideoModeTxt.setVisibility(vipMode ? View.GONE : View.VISIBLE);
            mAudioShare.setVisibility(View.GONE);
        }
    }

    private void updateSingleRecButton() {
        if (mSingleRecBtn != null) {
            mSingleRecBtn.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(playerId));
        }
    }

    private void onTimerClick() {
        PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_timing");
        PingbackSender.send(PingbackSender.buildClick(getStatistics(), getPlayStatus(), "dhw_audio_timing"));
        // Changing an already running timer (mode above 0) requires parent verification first;
        // closing the verification leaves the timer as it was. Setting a new timer opens the
        // dialog directly.
        if (TimerManager.getInstance().getTimerMode() > 0) {
            PageRouter.verifyParent(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId), new PageRouterCallback() {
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

    private void initPlayerViews() {
        audioPlayContent.setVisibility(View.VISIBLE);
        audioStatusContent.setVisibility(View.GONE);
        PingbackUtils.send(21, "", "", "play_full_video", "");
        mMagneticImg.setImageResource(R.drawable.switch_magnetic_loudspeaker);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, the total shown is totalDuration, except when PlayDataCenter
                // reports isLooping, in which case the value from getPlaySpeed is used instead.
                int duration = PlayDataCenter.getInstance(playerId).isLooping() ? PlayDataCenter.getInstance(playerId).getPlaySpeed() : totalDuration;
                updateProgressText(progress, duration);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Message 19 marks the start of a drag, and any pending message 1 is removed so it
                // cannot fire while the user is dragging.
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Message 20 carries the chosen position in arg1, and message 1 is queued again to
                // fire 5 seconds later.
                Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                msg.arg1 = seekBar.getProgress();
                msg.sendToTarget();
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
            }
        });
        // When playback is already running as the screen opens, the poster loads now and the
        // playing state is applied 300 ms later, after the views have settled.
        if (PlayerDataManager.getInstance(playerId).isPlaying()) {
            mVideoPoster.loadUrl(PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg());
            mVideoPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePlayState(true);
                }
            }, 300);
        }
    }

    private void showTimerDialog() {
        if (timerDialog != null && timerDialog.isShowing()) return;
        timerDialog = new SettingTimmerDialog(activity, playerId, new TimerCallback() {
            // Whether the dialog was cancelled or confirmed, the timer text is refreshed and the
            // dialog dismissed and cleared.
            @Override
            public void onResult(boolean isCancel) {
                refreshTimer();
                if (timerDialog != null) {
                    timerDialog.dismissDialog();
                    timerDialog = null;
                }
            }
        });
        timerDialog.setOutsideCancelable(true).show();
    }

    private void setupAlbumList() {
        LinearLayoutManagerWrap manager = new LinearLayoutManagerWrap(activity, RecyclerView.VERTICAL, false)
                .setName("MessageImplNewAudioUI");
        mAlbumContent.setLayoutManager(manager);
        if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)) {
            albumAdapter = new CardAdapter<>(activity, 1133, playerId);
        } else {
            albumAdapter = new CardAdapter<>(activity, 1134, playerId);
        }
        mAlbumContent.setAdapter(albumAdapter);
    }

    /**
     * Uses the card's "album_id" value when it is non-empty, otherwise the album id from the first
     * item's click event; returns "" when neither exists.
     */
    private String getAlbumId(Card card) {
        String albumId = "";
        String temp = card.getOtherStr("album_id", "");
        if (StringUtils.isEmpty(temp)) {
            if (card.bItems != null && card.bItems.size() >= 1) {
                if (card.bItems.get(0).click_event != null && card.bItems.get(0).click_event.data != null) {
                    albumId = card.bItems.get(0).click_event.data.album_id;
                }
            }
        } else {
            albumId = temp;
        }
        return albumId;
    }

    /**
     * Asks the server whether the album is a favourite; an empty id sends no request. Only an
     * "isCollected" value of the string "true" sets favourited; any other or missing value clears
     * it. A JSON error leaves the state unchanged, and the view null check skips the update once
     * the views are gone.
     */
    private void checkFavourite(String albumId) {
        if (StringUtils.isEmpty(albumId)) return;
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer addition = new StringBuffer(ApiConfig.getHost());
        addition.append("cartoon_function/audio/judge_favorite");
        UrlSigner.appendParams(addition);
        addition.append("&audioId=").append(albumId);
        request.setUrl(addition.toString());
        HttpManager.getInstance().sendRequest(null, request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int id, String result) {
                if (txt_audio_album_favourite == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String isCollected = jsonObject.optString("isCollected");
                    if ("true".equals(isCollected)) {
                        favourited = true;
                    } else {
                        favourited = false;
                    }
                    txt_audio_album_favourite.setSelected(favourited);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int id, Object error) {
            }
        });
    }

    /**
     * Falls back to a blank panel for a null, empty or non-PlayerErrorInfo argument. A
     * called-with-no-arguments createErrorPanel() gets an empty array, not null, so it takes the
     * second check.
     */
    private BaseMessage2 createErrorPanel(Object... msg) {
        if (msg == null) {
            return new MessageImplBlankUI(activity, 3);
        } else if (StringUtils.isShorterThan(msg, 1) || !(msg[0] instanceof PlayerErrorInfo)) {
            return new MessageImplBlankUI(activity, 3);
        }
        PlayerErrorInfo info = (PlayerErrorInfo) msg[0];
        // Jump type 3 gives an error panel of type 1; type 4 gives type 2 for error code "Q00312"
        // and type 1 for any other code; every other jump type gives a blank panel.
        int type = PlayErrorJumpUtils.getJumpType(info.getErrorDetail());
        if (type == 3) {
            return new MessageImplErrorUI(activity, playerId, 1, 3);
        } else if (type == 4) {
            int type2 = 1;
            if (TextUtils.equals(info.getErrorCode(), "Q00312")) {
                type2 = 2;
            }
            return new MessageImplErrorUI(activity, playerId, type2, 3);
        } else {
            return new MessageImplBlankUI(activity, 3);
        }
    }

    /**
     * Tags for pingbacks from two facts: mobile network or not, and whether the last
     * updatePlayState call was playing.
     */
    private String getPlayStatus() {
        if (DownloadUtils.isMobileNetwork(AppContext.getContext())) {
            return playing ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop";
        } else {
            return playing ? "dhw_audio_play" : "dhw_audio_stop";
        }
    }

    private String getListStatsTag() {
        return "dhw_audio_sinlist";
    }

    /**
     * Scrolls the list to the current episode and sends two commands to the foreground audio
     * service. The purchase panel appears only when the screen is not baby-locked and the activity
     * is not finishing.
     */
    private void showVipBuy() {
        scrollToCurrentEpisode();
        ForeAudioService.controller.sendCommand(activity, "BUTTON_PLAY", "", true);
        ForeAudioService.controller.sendCommand(activity, "BUTTON_UPDATE");

        if (!babyLocked && !activity.isFinishing()) {
            BaseMessage2 page;
            if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)) {
                page = new MessageImplEduAudioVIPBuyUI(activity, playerId);
            } else {
                page = new MessageImplNewVIPBuyUI(activity, playerId);
            }
            // VIP users who have not yet stored the per-user trial flag (user id +
            // "SHOW_VIP_TRY_USE" + "1") get the trial prompt; when the trial data's solvevia_type
            // is 1, the handler is also told that trial watching is in effect.
            if (PassportUtils.isVip() && !(Boolean) SpUtils.get(AppContext.getContext(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE" + "1", false)) {
                PermissionRequestHelper.showVipTrial(activity, 1);
                TrialWatchingData solvevia = PlayerSessionManager.sharedInstance().getTrialData(playerId);
                boolean isSolvevia = solvevia != null && solvevia.solvevia_type == 1;
                if (isSolvevia) {
                    PlayerUiHandler.getInstance(playerId).onTrialWatching();
                }
            }

            showPanel(page);
        }
    }

    /**
     * Returns null when the item or its click event is missing. The play type is the default for 2
     * when fromStart is true, otherwise it comes from the card statistics with 1 as fallback; the
     * play source falls back to 107.
     */
    private PlayData buildPlayData(_B album, boolean fromStart) {
        if (album == null || album.click_event == null) {
            return null;
        }
        int playType;
        if (fromStart) {
            playType = StatisticsBuilder.getDefaultPlayType(2);
        } else {
            playType = StatisticsBuilder.getPlayType(album.card == null ? null : album.card.statistics, 1);
        }
        int playSource = StatisticsBuilder.getPlaySource(album.card == null ? null : album.card.statistics, 107);
        // Continuous play is switched off for play types 1 and 2 and on for every other type; for
        // example, the fallback type 1 turns it off.
        PlayerSessionManager.sharedInstance().setContinuousPlay(!(playType == 2 || playType == 1));
        PlayData playData = new PlayData.Builder()
                .albumId(album.click_event.data.album_id)
                .tvId(album.click_event.data.tv_id)
                .playMode(2)
                .ctype(album.ctype)
                .checkHistory(false)
                .statistics(StatisticsBuilder.buildStatistics(album, playSource, playType,
                        PlayerSessionManager.sharedInstance().getBabelStatics(playerId)))
                .build();
        return playData;
    }

    private void jumpToVideo() {
        String tag = getPlayStatus();
        String event = "dhw_audio_tovideo";
        PingbackSender.sendClick("dhw_audio", tag, event);
        PingbackSender.send(PingbackSender.buildClick(getStatistics(), tag, event));
        // Message 40 carries arg1 0 and arg2 1. The shared statics object then gets the player
        // rpage, so pingbacks sent after the switch are tagged with the video page.
        PlayerUiHandler.getInstance(playerId).obtainMessage(40, 0, 1).sendToTarget();
        BabelStatics statics = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        if (statics != null) {
            statics.setRpage("dhw_player");

        }
        // Clears any pending message 1 so it does not fire after the switch to video.
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
    }

    /**
     * A null view sends only the pingbacks. Otherwise the player state is set to 0, the view plays
     * the fade animation, and the player exits only after the animation's duration has passed.
     */
    private void goBack(View view) {
        String tag = getPlayStatus();
        String event = "back";
        PingbackSender.sendClick("dhw_audio", tag, event);
        PingbackSender.send(PingbackSender.buildClick(getStatistics(), tag, event));
        if (view != null) {
            PlayerStateHelper.getInstance().setState(0);
            Animation mFadeIn = AnimationUtils.loadAnimation(activity, R.anim.click_alpha);
            view.startAnimation(mFadeIn);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerUiHandler.getInstance(playerId).exitPlayer(0, activity);
                }
            }, mFadeIn.getDuration());
        }
    }

    private void toggleSingleRec() {
        // The new value is the opposite of the session's single-loop flag.
        final boolean isSingleRec = !PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
        // When PlayDataCenter reports isLooping, the change goes through the connected device: it
        // is stored right away, then reverted with a failure toast if the sync fails, while the
        // button and confirm toast change only on success. Without a supported connected device
        // nothing changes, yet the pingbacks below are still sent.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            MQimoService.QimoDevice device = CastSession.getInstance(playerId).getConnectedDevice();
            if ((device != null) && (MQimoService.isSupportedDevice(device.type))) {
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, isSingleRec);
                CastSession.getInstance(playerId).syncPlayMode(PlayDataCenter.getInstance(playerId).getQimo(), new MQimoService.QimoCallback() {
                    @Override
                    public void onResult(boolean success, Object... objs) {
                        if (success) {
                            mSingleRecBtn.setSelected(isSingleRec);
                            showSingleRecToast(isSingleRec);
                        } else {
                            ToastHelper.showToast(isSingleRec ? "设置单集循环失败！" : "取消单集循环失败！");
                            PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !isSingleRec);
                        }
                    }
                });
            }
        } else {
            // The session value is updated only when the button is bound, while the toast is shown
            // either way.
            if (mSingleRecBtn != null) {
                mSingleRecBtn.setSelected(isSingleRec);
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, isSingleRec);
            }
            showSingleRecToast(isSingleRec);
        }
        String tag = getPlayStatus();
        PingbackSender.sendClick("dhw_audio", tag, isSingleRec ? "dhw_audio_single" : "dhw_audio_order");
        PingbackSender.send(PingbackSender.buildClick(getStatistics(), tag, !isSingleRec ? "dhw_audio_order" : "dhw_audio_single"));
    }

    /**
     * Ignores a null card and shows a network tip when offline. A signed-out user adding a
     * favourite is sent to login and the toggle is replayed after login; removing one does not
     * need login. The UI is updated before the server answers, and the request's result is
     * ignored.
     */
    private void toggleFavourite(Card album) {
        if (album == null) return;
        if (DownloadUtils.isNetworkUnavailable()) {
            PermissionRequestHelper.showNetworkTip(activity, getStatistics());
            return;
        }
        if (!PassportUtils.isLogin() && !txt_audio_album_favourite.isSelected()) {
            pendingFavouriteLogin = true;
            pendingFavouriteCard = album;
            PageRouter.toLogin(activity, PingbackSender.buildClick(getStatistics(), "dhw_Pla_Collect", "dhw_login"));
            return;
        }

        PingbackUtils.send(0, null, null, null, "dhw_Pla_Collect");
        // Every use of favourited up to the last line means the old state. For example, false
        // sends "save", stores "true" in the card's has_favourite, selects the button, shows the
        // success toast and the collect pingback, and only then becomes true.
        requestFavourite(getAlbumId(album), favourited);
        if (album.mOthers != null) {
            album.mOthers.put("has_favourite", "" + !favourited);
        }
        txt_audio_album_favourite.setSelected(!favourited);
        new PlayerToastDialog(activity, favourited ? PlayerToastDialog.dialogMsg.favor_cancel : PlayerToastDialog.dialogMsg.favor_success).show();
        if (favourited) {
            PingbackSender.sendClick("dhw_audio", getListStatsTag(), "dhw_audio_uncollect");
            PingbackSender.send(PingbackSender.buildClick(getStatistics().withTag("cancel"), getListStatsTag(), "dhw_audio_uncollect"));
        } else {
            PingbackSender.sendClick("dhw_audio", getListStatsTag(), "dhw_audio_collect");
            PingbackSender.send(PingbackSender.buildClick(getStatistics().withTag("collect"), getListStatsTag(), "dhw_audio_collect"));
        }
        favourited = !favourited;
    }

    private void toggleBabyLock() {
        PingbackSender.sendClick("dhw_audio", getPlayStatus(), "dhw_audio_babylock");
        PingbackSender.send(PingbackSender.buildClick(getStatistics(), getPlayStatus(), "dhw_audio_babylock"));
        // Lock mode always runs with playback on, so a stopped player is started first.
        if (!playing) togglePlay();
        // Message 71 is sent before the layout changes in enterBabyLock.
        PlayerUiHandler.getInstance(playerId).obtainMessage(71).sendToTarget();
        enterBabyLock();
    }

    /**
     * When PlayDataCenter reports isLooping, the pause decision comes from its current state (1
     * means pause) and goes to CastSession. Otherwise the last known playing flag decides and the
     * player UI handler pauses or resumes playback.
     */
    private void togglePlay() {
        boolean pause;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            pause = PlayDataCenter.getInstance(playerId).getCurrentState() == 1;
            CastSession.getInstance(playerId).setPause(pause);
        } else {
            pause = playing;
            PlayerUiHandler.getInstance(playerId).pausePlayback(pause, 5, true);
            // 0 is View.VISIBLE: resuming on mobile data while the hint is up counts as consent,
            // so the hint is hidden and the player is allowed mobile data, which keeps
            // refreshContent from showing it again.
            if (!pause && mobile_data_hint != null && mobile_data_hint.getVisibility() == 0 && DownloadUtils.isMobileNetwork(AppContext.getContext())) {
                mobile_data_hint.setVisibility(View.GONE);
                PlayerDataManager.getInstance(playerId).setMobileDataAllowed(true);
            }

            // With the sitting-posture preference on, event 4098 reports whether playback is about
            // to run.
            if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage<>().setType(4098).setData(!pause));
            }
        }
        // getPlayStatus still reads the playing value from before this toggle, since that flag
        // changes only through updatePlayState.
        PingbackSender.sendClick("dhw_audio", getPlayStatus(), pause ? "dhw_audio_stop" : "dhw_audio_play");
        PingbackSender.send(PingbackSender.buildClick(getStatistics(), getPlayStatus(), !pause ? "dhw_audio_play" : "dhw_audio_stop"));
    }

    private void scrollToCurrentEpisode() {
        scrollToEpisode("", "");
    }

    /**
     * True only when the album's card exists and has at least one item.
     */
    private boolean hasEpisodes(String albumId) {
        return episodeList != null && episodeList.getCard(albumId) != null
                && episodeList.getCard(albumId).bItems != null
                && episodeList.getCard(albumId).bItems.size() > 0;
    }

    private void loadAlbumInfo() {
        if (PlayerSessionManager.sharedInstance().getVideoInfo(playerId) == null) return;
        // The playlist id is only checked for being non-empty; loadAlbum reads it again itself
        // when building the request.
        loadAlbum(PlayerSessionManager.sharedInstance().getTvId(playerId),
                !TextUtils.isEmpty(PlayerSessionManager.sharedInstance().getPlaylistId(playerId)));
    }

    /**
     * Only the first card in the manager is used. Its items go to the adapter, from offset 0, only
     * while needsReload is set; the selection, title, arrows and episode name are refreshed on
     * every pass.
     */
    private void refreshEpisodes() {
        if (episodeList == null || episodeList.getCards() == null || episodeList.getCards().size() == 0) return;
        Card episodeCard = (Card) episodeList.getCards().get(0);
        if (ListUtils.isEmpty(episodeCard.bItems)) return;
        if (needsReload) {
            albumAdapter.setOffset(0);
            albumAdapter.setData(episodeCard.bItems, false);
        }
        needsReload = false;
        scrollToCurrentEpisode();
        updateTitle();
        updatePreviousNext();
        txt_episode_name.setText(episodeCard.getOtherStr("title", ""));
        // Selecting the TextView is what lets a marquee-ellipsized label scroll.
        txt_episode_name.setSelected(true);
        // A card without its own "album_id" value asks the server, using the id from the first
        // item; a card with one carries its favourite state in "has_favourite".
        if (StringUtils.isEmpty(episodeCard.getOtherStr("album_id", ""))) {
            checkFavourite(getAlbumId(episodeCard));
        } else {
            favourited = StringUtils.isEqual(episodeCard.getOtherStr("has_favourite", ""), "true");
            txt_audio_album_favourite.setSelected(favourited);
        }
    }

    /**
     * Falls back step by step: the session title, then, when PlayDataCenter reports isLooping, the
     * Qimo video name, then the album card's "title"; the text can still end up empty.
     */
    public void updateTitle() {
        String name = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        if (StringUtils.isEmpty(name)) {
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
                if (qimo != null) {
                    name = qimo.getVideoName();
                }
            }
            if (StringUtils.isEmpty(name) && episodeList != null) {
                String mCurrentAlbumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                if (episodeList.getCard(mCurrentAlbumId) != null) {
                    name = episodeList.getCard(mCurrentAlbumId).getOtherStr("title", "");
                }
            }
        }
        mTitleTxt.setText(name);
        mTitleTxt.setSelected(true);
    }

    public void updatePlayState(boolean play) {
        // Does nothing before the views are bound; after that, the playing flag and button icon
        // are always updated.
        if (mPlayBtn == null) return;
        playing = play;
        mPlayBtn.setImageResource(play ? R.drawable.cartoon_img_user_audio_pause_btn : R.drawable.cartoon_img_user_audio_play_btn);
        if (mVideoPoster != null && posterAnimation != null) {
            // The poster rotates only while playing.
            if (play) {
                mVideoPoster.setAnimation(posterAnimation);
                posterAnimation.start();
            } else {
                mVideoPoster.clearAnimation();
            }
            // Pingbacks and event 4181 are sent only when both the poster and the animation exist.
            if (DownloadUtils.isMobileNetwork(AppContext.getContext())) {
                String currentEvent = playing ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop";
                PingbackSender.sendShow("dhw_audio",
                        currentEvent, 0);
                PingbackSender.sendShow(getStatistics(), playing ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop");
            } else {
                String currentEvent = playing ? "dhw_audio_play" : "dhw_audio_stop";
                PingbackSender.sendShow("dhw_audio",
                        currentEvent, 0);
                PingbackSender.sendShow(getStatistics(), playing ? "dhw_audio_play" : "dhw_audio_stop");
            }
            EventBusHelper.post(new EventMessage<>().setType(4181).setData(play));
        }
    }

    /**
     * handleType is "delete" when cancel is true and "save" otherwise; both outcomes of the
     * request are ignored.
     */
    public void requestFavourite(String albumId, boolean cancel) {
        HttpRequest<Object> request = new HttpRequest<>();
        StringBuffer addition = new StringBuffer(ApiConfig.getHost());
        addition.append("ct_page/audio/favorite");
        UrlSigner.appendParams(addition);
        addition.append("&handleType=").append(cancel ? "delete" : "save");
        addition.append("&audioId=").append(albumId);
        request.setUrl(addition.toString());
        HttpManager.getInstance().sendRequest(null, request, new HttpCallback() {
            @Override
            public void onSuccess(int id, Object result) {
            }

            @Override
            public void onFail(int id, Object error) {
            }
        });
    }

    /**
     * args[0] here is the second element of the Object[] that onRefresh received. UI message types
     * without a case below are ignored.
     */
    private void handleUiMessage(PanelMsgUIMgr.UIMessageType type, Object... args) {
        BaseMessage2 messagePage;
        switch (type) {
            case Loading:
                if (args.length > 0 && args[0] instanceof Object[]) {
                    Object[] loadArgs = (Object[]) args[0];
                    // For "playback", any status panel is closed, the list selects the episode
                    // being loaded, the mask is shown until the next refresh, and the button shows
                    // the stopped state.
                    if (loadArgs[0] instanceof String && StringUtils.isEqual((CharSequence) loadArgs[0], "playback")) {
                        if (audioPlayContent.getVisibility() == View.GONE) {
                            hidePanel();
                        }
                        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                        scrollToEpisode(playData.getAlbumId(), playData.getTvId());
                        layout_loading_mask.setVisibility(View.VISIBLE);
                        updatePlayState(false);
                    }
                    else if (loadArgs[0] instanceof MessageImplLoadUI.MsgLoadStatus
                            && loadArgs[0] == MessageImplLoadUI.MsgLoadStatus.noPlayingStauts) {
                        hidePanel();
                    }
                }
                break;
            case SOLVEVIA_TIPS:
                messagePage = new MessageImplSolveViaTipsUI(activity, playerId);
                showPanel(messagePage);
                break;
            case BuyVip:
                showVipBuy();
                break;
            // The no-network dialog and the error panel can both appear. The inner array's first
            // element is used to choose the panel and is also passed to its onShow; without that
            // array a blank panel is shown.
            case ERROR:
                if (DownloadUtils.isNetworkUnavailable()) {
                    showNoWifiDialog();
                }
                if (args.length > 0 && args[0] instanceof Object[]) {
                    if ((args[0] instanceof Object[])) {
                        showPanel(createErrorPanel(((Object[]) args[0])[0]), ((Object[]) args[0])[0]);
                    }
                } else {
                    showPanel(createErrorPanel());
                }
                break;
            case Tip:
                messagePage = new MessageImplTipsUI(activity, playerId);
                showPanel(messagePage);
                break;
            case NetWorkStatusTip:
                if (DownloadUtils.isNetworkUnavailable()) {
                    showNoWifiDialog();
                } else {
                    // When the network is back, any no-network dialog still on screen is closed.
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                        networkDialog = null;
                    }
                }
                break;
            // After a purchase the current item is looked up again and played with fresh play
            // data; when the item or its click event is missing, nothing is played.
            case BUY_SUCCESS:
                hidePanel();
                String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
                _B album = episodeList.getItem(albumId, tvId);
                PlayData playData = buildPlayData(album, false);
                if (playData != null) {
                    PlayerUiHandler.getInstance(playerId).play(playData);
                }
                break;
        }
    }

    /**
     * No dialog is shown when NetworkUtils reports the network available, or when one is already
     * showing.
     */
    private void showNoWifiDialog() {
        if (!NetworkUtils.isUnavailable(activity)) {
            return;
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        // The dialog cannot be cancelled by back or outside touches; only its negative button
        // closes it, and that button also clears the field so the next check can show a new
        // dialog.
        networkDialog = new CartoonCommonDialog.Builder(activity)
                .setBabelStatics(getStatistics())
                .setBlock("dhw_nowifi")
                .setMessage(activity.getString(R.string.cartoon_audio_net_reminder))
                .setNegativeButton(activity.getString(R.string.mobile_card_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        networkDialog = null;
                    }
                })
                .setCancelable(false)
                .create();
        networkDialog.show();
        // The player state is set to 1 only once a dialog has actually been shown.
        PlayerStateHelper.getInstance().setState(1);
    }

    /**
     * Empty ids default to the session's current album and video, and an index below 0 is treated
     * as the first item. The list moves only when the selection changes and the target row is not
     * fully visible; it then scrolls so the row above sits at the top.
     */
    public void scrollToEpisode(String albumId, String tvId) {
        if (episodeList == null) return;
        if (StringUtils.isEmpty(albumId)) {
            albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        }
        if (StringUtils.isEmpty(tvId)) {
            tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mAlbumContent.getLayoutManager();
        if (layoutManager == null) return;
        int j = episodeList.indexOf(albumId, tvId);
        j = Math.max(j, 0);
        if (albumAdapter.getSelectedPosition() != j) {
            albumAdapter.setSelectedPosition(j);
            // RecyclerView reports -1 when no row is fully visible, and in that case any target
            // index counts as out of view.
            int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (j > lastItem || j < firstItem) {
                // For example, index 7 scrolls to 6 with the previous episode at the top, while
                // index 1 or 0 scrolls to 0.
                int scrollToPosition = j > 1 ? j - 1 : 0;
                layoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
            }
        }
    }
}
