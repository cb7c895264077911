/*
 * Runs the audio-playback screen: it inflates a layout with a rotating poster, seek bar, transport
 * and option buttons, an episode list and a status area, and keeps them in step with per-player
 * session singletons looked up by playerId. The host must call initView first, then drives the
 * screen through onShow, onRefresh and onEvent messages and the pause, resume and release
 * callbacks. User actions become PlayerUiHandler messages, ForeAudioService commands or DLNA
 * controller calls rather than direct player control. Error, purchase and tip panels replace the
 * play controls through showPanel and hidePanel. Baby lock hides and blocks most controls until a
 * BabyUnlocked command arrives, and the favourite state is shown at once and rolled back if its
 * request fails.
 */
package org.teldetix.video.cartoon.paduiv2;

import android.app.Activity;
import android.content.Context;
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

import player.tabs.PlayerTabsRequester;

import app.ads.CartoonApi;

import app.globals.AppContext;

import app.dialog5.AccountGuard;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.RecordModule;
import app.merch.PlaybackState2;

import dlna.PlayerDlnaController;

import app.log5.ListUtils;

import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import player.message.ErrorMsgLayer;

import app.player.dialog.LoginChecker;

import hessian.Qimo;

import com.velreren.video.child.httpmanager.request.HttpRequest;

import logging.Logger;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import org.teldetix.video.cartoon.adapter.RecycleListAdapter;
import org.teldetix.video.cartoon.message.BaseMessage2;
import org.teldetix.video.cartoon.message.MessageImplEduAudioVIPBuyUI;
import player.message.VipSuspendMsgLayer;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.message.MessageImplNewVIPBuyUI;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.cartoon.message.MessageImplSolveViaTipsUI;
import app.timer.TimerSettingDialog;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import app.dialog7.ShareDialog3;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.datahelper.INetReqCallback;

import app.player.lock.LockTimerManager;


import app.merch.PlayerErrorV2;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import app.talvadex.TalvaDexManager;

import prefs.SpUtils;

import com.velreren.video.child.R;

import app.account2.LockListener;
import app.account2.LoginGate;

import app.playback.PlayerStatisticsHelper;

import app.timer.OnTimerSettingListener;

import app.util9.PlayerDataSizeUtils;

import app.url2.UrlParamBuilder;

import util.ActivityUtils;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import app.util6.NetworkUtils2;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import ui.immersive.NotchUtils;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

/**
 * A BaseMessage2 panel that the host builds with initView and then drives through onShow,
 * onRefresh, onEvent, onPause, onResume and release. Every session lookup goes through singletons
 * keyed by the inherited playerId, so one instance only reflects the player it was built for.
 * Throughout the class the session's getTvId value is used as the album key and getSessionVideoId
 * as the episode key.
 */
public class PadV2MessageImplNewAudioUI extends BaseMessage2 {
    /**
     * main container.
     */
    @BindView(R.id.audio_content)
    RelativeLayout mAudioContentLinearLayout;
    /**
     * loading mask when loading.
     */
    @BindView(R.id.layout_loading_mask)
    RelativeLayout layout_loading_mask;
    @BindView(R.id.video_poster)
    FrescoImageView mVideoPoster;
    /**
     * video title text view.
     */
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.timer_txt)
    TextView mTimmerTxt;
    @BindView(R.id.audio_timeoff)
    TextView audio_timeoff;
    /**
     * single or continuous mode.
     */
    @BindView(R.id.single_rec_btn)
    TextView mSingleRecBtn;
    @BindView(R.id.layout_controls)
    LinearLayout layout_controls;
    @BindView(R.id.audio_play_content)
    RelativeLayout audioPlayContent;
    @BindView(R.id.btn_back_fullscreen)
    ImageView btn_back_fullscreen;
    @BindView(R.id.layout_progress_control)
    RelativeLayout layout_progress_control;
    /**
     * network status : 3g flow.
     */
    @BindView(R.id.mobile_data_hint)
    FontTextView mobile_data_hint;
    @BindView(R.id.layout_audio_play_or_pause)
    RelativeLayout layout_audio_play_or_pause;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.next_img)
    ImageView mNextImg;
    @BindView(R.id.previous_img)
    ImageView mPreviousImg;
    @BindView(R.id.audio_status_content)
    RelativeLayout audioStatusContent;
    @BindView(R.id.video_mode_txt)
    TextView mVideoModeTxt;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.progress_txt_all)
    TextView mProgressTxtAll;
    @BindView(R.id.progress_txt_started)
    TextView mProgressTxtStarted;
    @BindView(R.id.layout_audio_timer)
    RelativeLayout layout_audio_timer;
    @BindView(R.id.baby_lock_txt)
    TextView mBabyLockTxt;
    /**
     * when isShareMode is true.
     */
    @BindView(R.id.audio_share)
    TextView mAudioShare;
    @BindView(R.id.txt_audio_album_favourite)
    FontTextView txt_audio_album_favourite;
    /**
     * episode.
     */
    @BindView(R.id.txt_episode_name)
    FontTextView txt_episode_name;
    @BindView(R.id.magnetic_img)
    ImageView mMagneticImg;
    @BindView(R.id.img_audio_timer)
    ImageView img_audio_timer;
    /**
     * album episode list.
     */
    @BindView(R.id.album_content)
    RecyclerView mAlbumContent;
    @BindView(R.id.album_list_content)
    RelativeLayout album_list_content;
    /**
     * Root of audio_ui_layout, created in initView and returned by getView; the ButterKnife-bound
     * fields stay null until initView has run.
     */
    private View inflatedView;
    /**
     * Poster rotation, started when playback is shown as playing or the panel resumes, and
     * cancelled or cleared on pause.
     */
    private Animation posterAnimation;
    /**
     * Episode-card data taken from PlayerDataManager under play_old_program; it can be null, and
     * most methods check for that before use.
     */
    private EpisodeCardDataManager albumDataManager;
    /**
     * Adapter of the episode list, created in initAlbumList; its selected position is the
     * highlighted episode.
     */
    private RecycleListAdapter<_B> albumAdapter;
    /**
     * True between enterBabyLock and unlockBaby; while it is set, updateVideoModeView and
     * showVipBuy return early so the locked layout is not disturbed.
     */
    private boolean babyLocked;
    /**
     * Local copy of the album's favourite state. toggleFavourite reads it as the state before the
     * click and flips it at the end, and the failure path of requestFavourite writes the old value
     * back.
     */
    private boolean favourited;
    /**
     * Last single-loop toast, kept so release can dismiss it.
     */
    private PlayerToastDialog toastDialog;
    /**
     * No-network dialog. It is non-null while one is showing and cleared when it is dismissed here
     * or its confirm button runs, which lets showNoWifiDialog avoid opening a second one.
     */
    private CartoonCommonDialog networkDialog;
    /**
     * Timer setting dialog; set back to null after its listener reports a change, so the next
     * showTimerDialog builds a fresh one.
     */
    private TimerSettingDialog timerDialog;
    /**
     * whether playing foreground or not.
     */
    private boolean playing;
    /**
     * total duration reported by the local player.
     */
    private int totalDuration;
    private boolean paused;
    /**
     * When true, the next loadAlbumCards pushes the card items into the adapter. loadAlbumCards
     * clears it, so later calls only reposition and refresh labels until a new load or initView
     * sets it again.
     */
    private boolean needRefresh = true;
    /**
     * Set when a logged-out user taps favourite; the login listener registered in initView replays
     * the toggle on pendingCard and then clears both fields.
     */
    private boolean pendingFavourite = false;
    /**
     * Card whose favourite tap was waiting for login; null when nothing is pending.
     */
    private Card pendingCard = null;
    /**
     * True when the session's video id counts as a preview id for PlayDataHelper; the share button
     * then replaces the video-mode button. It is recomputed on each onMovieStart.
     */
    private boolean shareMode;

    public PadV2MessageImplNewAudioUI(Activity context, int messageId) {
        super(context, messageId);
    }

    /**
     * Syncs the timer labels with LockTimerManager, but only when the parent timer preference is
     * on; otherwise the labels are left untouched. A positive timer type counts as an active timer
     * and shows the countdown instead of the time-off label.
     */
    private void updateTimerView() {
        Context mContext = AppContext.getContext();
        if (!SpUtils.getBoolean(mContext, "parent_timer_checked", false)) {
            return;
        }
        int remainTime = LockTimerManager.getInstance().getTimerType();
        audio_timeoff.setVisibility(remainTime > 0 ? View.GONE : View.VISIBLE);
        mTimmerTxt.setVisibility(remainTime > 0 ? View.VISIBLE : View.INVISIBLE);
        // Time left is read as seconds and turned into milliseconds for formatTime, with negative
        // values clamped to zero: 90 gives 90000, and -3 gives 0.
        int remainTimeMills = (LockTimerManager.getInstance().getTimeLeft() >= 0
                ? LockTimerManager.getInstance().getTimeLeft() * 1000 : 0);
        mTimmerTxt.setText(StringUtils.formatTime(remainTimeMills));
        // A running timer that has reached zero lets the current episode finish; the tip is shown
        // only once, guarded by the timer's stopped flag.
        if (remainTime > 0 && remainTimeMills == 0) {
            if (TalvaDexManager.getInstance().isPrimaryEnabled() && !LockTimerManager.getInstance().isTimerStopped()) {
                ToastUtils.show("为您播放完本集内容后结束");
                LockTimerManager.getInstance().stopTimer();
            }
        }
    }

    /**
     * check content is already refreshed or not.
     *
     * @return true if already refreshed else false.
     */
    private boolean hasCachedAlbum(String albumId) {
        // True only when the card for this album exists and has at least one item; findCard runs
        // once per check, up to three times.
        return (albumDataManager != null
                && albumDataManager.findCard(albumId) != null
                && albumDataManager.findCard(albumId).bItems != null
                && albumDataManager.findCard(albumId).bItems.size() > 0);
    }

    /**
     * Redraws the poster, data-usage hint, loop button, title, mode button and prev/next buttons
     * from the session, and returns without touching anything while the session has no album info.
     * With refreshRec true the list selection also moves to the current episode.
     */
    private void refreshPlayInfo(final boolean refreshRec) {
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) {
            return ;
        }
        mVideoPoster.setImageUrl(PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg());
        // The hint appears only when isNetworkConnected returns true, the mobile play setting
        // (default true) is false, and the tip has not been dismissed for this player; togglePlay
        // sets that dismissed flag when playback starts while the hint is visible.
        if (NetworkUtils2.isNetworkConnected(AppContext.getContext())
                && !SpUtils.getMobilePlaySetting(true)
                && !PlaybackState2.getOrCreate(playerId).isNetworkTipIgnored()) {
            // The second element of the data-size pair is cast to String and shown with the
            // data-usage suffix.
            Pair pair = PlayerDataSizeUtils.getRateDataSizes(playerId);
            mobile_data_hint.setVisibility(View.VISIBLE);
            mobile_data_hint.setText((String) pair.second + "流量");
        } else {
            mobile_data_hint.setVisibility(View.GONE);
        }
        updateSingleRecButton();
        updateTitle();
        updateVideoModeView();
        if (refreshRec) {
            refreshAlbumPosition("", "");
        }
        updatePrevNextButtons();
    }

    /**
     * Loads the episode list for the session's album. The playlist flag is true when the session
     * has a non-empty playlist id, which makes loadAlbum send the episode and playlist ids as
     * well.
     */
    private void refreshAlbum() {
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) {
            return ;
        }
        loadAlbum(PlayerSessionManager.sharedInstance().getTvId(playerId),
                !TextUtils.isEmpty(PlayerSessionManager.sharedInstance().getPlaylistId(playerId)));
    }

    /**
     * Renders from cache when hasCachedAlbum finds items for albumId. Otherwise it asks
     * PlayerDataManager for page 1 of the content and renders once the answer arrives.
     */
    public void loadAlbum(String albumId, boolean playlist) {
        final String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (hasCachedAlbum(albumId)) {
            loadAlbumCards();
            return;
        }
        PlayerTabsRequester.TabsParams params = new PlayerTabsRequester.TabsParams();
        params.albumId = albumId;
        // Episode and playlist ids are sent only for playlists; for a plain album both are empty
        // strings.
        params.tvId = playlist ? tvId : "";
        params.playlistId = playlist ? PlayerSessionManager.sharedInstance().getPlaylistId(playerId) : "";

        PlayerDataManager.getInstance(playerId)
                .requestContentData(albumId, params.tvId, 1, new INetReqCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // New data has arrived, so the adapter must take the fresh items instead
                        // of only repositioning. A failed request leaves the list as it was.
                        needRefresh = true;
                        loadAlbumCards();
                    }
                    @Override
                    public void onFail(INetReqCallback.ResultCode resultCode, Object data) {

                    }
                }, params);
    }

    /**
     * Fills the episode list from the first sub-show card, then syncs the selection, title,
     * prev/next buttons, episode name and favourite state. It does nothing when there is no card
     * or the first card has no items.
     */
    private void loadAlbumCards() {
        if (albumDataManager == null || albumDataManager.getSubshowCards() == null ||
                albumDataManager.getSubshowCards().size() == 0) return;

        Card cards = albumDataManager.getSubshowCards().get(0);
        if (ListUtils.isEmpty(cards.bItems)) {
            return ;
        }

        // setItems runs only after a new load or initView; a re-render from cache keeps the
        // adapter's current items.
        if (needRefresh) {
            albumAdapter.setDisplayMode(0);
            albumAdapter.setItems(cards.bItems, false);
        }
        needRefresh = false;
        // refresh position, title and button states.
        resetAlbumPosition();
        updateTitle();
        updatePrevNextButtons();
        // Episode.
        txt_episode_name.setText(cards.getOtherStr("title",""));
        txt_episode_name.setSelected(true);
        // A card without an album_id extra carries no favourite flag, so the state is fetched from
        // the server using the album id of its first item. Otherwise the card's has_favourite
        // extra decides, and only the exact text true counts as favourited.
        if (StringUtils.isEmpty(cards.getOtherStr("album_id", ""))) {
            String cardAlbumId = getAlbumId(cards);
            checkFavourite(cardAlbumId);
        } else {
            favourited = StringUtils.equals(
                    cards.getOtherStr("has_favourite", ""), "true");
            txt_audio_album_favourite.setSelected(favourited);
        }
    }

    /**
     * Empty ids make refreshAlbumPosition fall back to the session's current album and episode.
     */
    private void resetAlbumPosition() {
        refreshAlbumPosition("", "");
    }

    /**
     * Must run before any other call that touches views, since it inflates the layout and binds
     * every field. It also picks the data manager, works out share mode, sizes the content, sets
     * up the seek bar and list, and starts the first album load. It then registers a login
     * listener keyed by this object's hash code, which release unregisters with the same key.
     */
    @Override
    public void initView() {
        inflatedView = View.inflate(activity, R.layout.audio_ui_layout, null);
        ButterKnife.bind(this, inflatedView);

        posterAnimation = AnimationUtils.loadAnimation(activity, R.anim.cover_rotate);
        Logger.log("CARTOON_PLAYER", "MessageImplNewAudioUI", "init audio ui");
        albumDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId)
                .getDataMgr(CardInternalNameEnum.play_old_program);
        PlayerSessionManager c2 =  PlayerSessionManager.sharedInstance();
        String tvId = c2.getTvId(playerId);
        shareMode = PlayDataHelper.isPreviewTvId(tvId);
        // The favourite button is shown only when the collect switch is on for this player.
        txt_audio_album_favourite.setVisibility(
                PlayerDataManager.getInstance(playerId).isCollectSwitchOn() ? View.VISIBLE : View.GONE);

        // Normal, non-locked size; this must come after binding because it reads the content
        // view's layout params.
        resizeContent(false);
        initSeekBar();
        initAlbumList();
        updateVideoModeView();

        // Makes the first loadAlbumCards after this load fill the adapter.
        needRefresh = true;
        refreshAlbum();
        updatePrevNextButtons();
        updateSingleRecButton();

        // report babel event.
        com.velreren.video.child.pingback.PingbackSender.sendPageShow("dhw_audio");
        // 修改返回按钮位置
        if (NotchUtils.getNotchWidth(activity) > 0) {
            ViewGroup.LayoutParams layoutParams = btn_back_fullscreen.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // On devices with a notch the back button is moved. CPU levels 3 and 4 get a fixed
                // top margin and size from dimens, and any other level is shifted right by the
                // notch width. Nothing changes unless the params are margin params.
                int deviceType = app.util6.DeviceUtils2.getCpuLevel();
                if (deviceType == 3 || deviceType == 4) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_top_margin);
                    layoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_size);
                    layoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_size);
                } else {
                    if (NotchUtils.getNotchWidth(activity) > 0) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = NotchUtils.getNotchWidth(activity);
                    }
                }
                btn_back_fullscreen.setLayoutParams(layoutParams);
            }
        }
        // After login success, retry the pending favourite click.
        LoginListenerRegistry.getInstance().register(hashCode() + "", new LoginListener() {
            @Override
            public void login() {
                // Replays the favourite tap that toggleFavourite parked before launching login,
                // then clears the parked state. Logout and user-info changes are ignored.
                if (pendingFavourite) {
                    toggleFavourite(pendingCard);
                    pendingFavourite = false;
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
     * Sizes the content area. In normal mode the width is 60% of the screen width minus four list
     * margins, in integer math; with babyLockFull it takes the whole screen. Example: a 2000 px
     * screen with a 24 px margin gives (2000 - 96) * 6 / 10 = 1142 px. The height is the screen
     * height in both modes, and nothing changes while the view has no layout params.
     */
    private void resizeContent(boolean babyLockFull) {
        if (!babyLockFull) {
            // width is 6/10 of the available width, height fills screen.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mAudioContentLinearLayout.getLayoutParams();
            int height = ScreenUtils.getInstance().getScreenHeight();
            int width = ScreenUtils.getInstance().getScreenWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.album_list_margin) * 4;
            if(layoutParams!=null){
                layoutParams.width = width * 6 / 10;
                layoutParams.height = height;
                mAudioContentLinearLayout.setLayoutParams(layoutParams);
            }
        } else {
            // baby lock layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mAudioContentLinearLayout.getLayoutParams();
            int height = ScreenUtils.getInstance().getScreenHeight();
            int width = ScreenUtils.getInstance().getScreenWidth();
            if(layoutParams!=null){
                layoutParams.width = width;
                layoutParams.height = height;
                mAudioContentLinearLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Stops the poster spin while the host is paused; paused is set here and cleared in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        posterAnimation.cancel();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        posterAnimation.start();
        paused = false;
        // The full refresh, list position included, makes the panel match whatever episode the
        // session holds on return.
        refreshPlayInfo(true);
    }

    /**
     * Unregisters the login listener first, so no parked favourite replays after release. It then
     * saves the playback record, releases the adapter and dismisses any dialogs still held.
     */
    @Override
    public void release() {
        // remove login listener.
        LoginListenerRegistry.getInstance().unregister(hashCode() + "");
        savePlaybackProgress();
        if (albumAdapter != null) {
            albumAdapter.release();
        }
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
        if (timerDialog != null) {
            timerDialog.dismiss();
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    /**
     * Records the current position through RecordModule, using the 5 * 1000 thresholds on
     * PlaybackState2's values. Positions of five seconds or less are not recorded, and positions
     * within five seconds of the end are recorded as 0.
     */
    private void savePlaybackProgress() {
        int cur = PlaybackState2.getOrCreate(playerId).getPlaybackPosition();
        int total = PlaybackState2.getOrCreate(playerId).getDuration();
        if (cur <= 5 * 1000) {
            return ;
        }
        // play is over, just reset to 0.
        if (total - cur <= 5 * 1000) {
            cur = 0;
        }
        // Example: with a duration of 600000, position 597000 records 0, position 120000 records
        // 120000, and position 4000 records nothing.
        RecordModule.getInstance(playerId).addRecord(cur);
    }

    @Override
    public void onEvent(int what, Object... args) {
        // Event 1 must carry exactly three Long values (position, duration, buffered) and updates
        // progress and the timer; event 2 only refreshes the title. Other codes and argument
        // shapes are ignored, and values that are not Long would fail the casts.
        if (what == 1 && args != null && args.length == 3) {
            updateProgress((Long) args[0], (Long) args[1], (Long) args[2]);
            updateTimerView();
        } else if (what == 2) {
            updateTitle();
        }
    }

    /**
     * Refreshes the timer and title, then handles the arguments exactly as onShow does.
     */
    @Override
    public void onRefresh(Object... args) {
        updateTimerView();
        updateTitle();
        onShow(args);
    }

    /**
     * Hides the loading mask, then dispatches on the first element of an Object[] passed as
     * args[0]. That element is either a string command for prepare, unlock or movie start, or a
     * UIMessageType whose payload is the second element. Anything else, or an empty inner array,
     * only hides the mask.
     */
    @Override
    public void onShow(Object... args) {
        if (layout_loading_mask != null
                && layout_loading_mask.getVisibility() == View.VISIBLE) {
            layout_loading_mask.setVisibility(View.GONE);
        }
        if (args.length > 0 && args[0] instanceof Object[]) {
            Object[] objects = (Object[]) args[0];
            if (StringUtils.isLengthLessThan(objects, 1)) return ;
            if (objects[0] instanceof Boolean && (Boolean) objects[0]) {

            } else if (objects[0] instanceof String
                    && StringUtils.equals((String) objects[0], "InitPrepared")) {
                // prepared.
                refreshAlbum();
            } else if (objects[0] instanceof String
                    && StringUtils.equals((String) objects[0], "BabyUnlocked")) {
                // unlock baby.
                unlockBaby();
            } else if (objects[0] instanceof String
                    && StringUtils.equals((String) objects[0], "uploadHistory")){

            } else if (objects[0] instanceof String
                    && StringUtils.equals((String) objects[0], "onMovieStart")) {
                // A gone play area means a status panel is covering it; since playback has
                // started, that panel is removed before the state is redrawn.
                if (audioPlayContent.getVisibility() == View.GONE) {
                    hidePanel();
                }
                // reset share mode.
                String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
                // Share mode is recomputed because the new episode's id decides it.
                shareMode = PlayDataHelper.isPreviewTvId(tvId);
                // onMovieStart play immediately.
                updatePlayState(true);
                // Refresh play info, updatePrevNextButton.
                refreshPlayInfo(true);
                // report babel event.
                com.velreren.video.child.pingback.PingbackSender.sendBlockShow("dhw_audio", "dhw_audio_play", 0);
                com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getStatistics(), "dhw_audio_play");
            } else if (objects[0] instanceof PanelMsgUIMgr.UIMessageType) {
                // objects[1] is read without a length check, so senders must include the payload
                // slot even when it is null.
                handleUiMessage((PanelMsgUIMgr.UIMessageType)objects[0], objects[1]);
            }
        }
    }

    /**
     * Maps panel message types to the UI: loading, errors, VIP purchase, tips, network status and
     * purchase success. Types not listed here have no effect.
     */
    private void handleUiMessage(PanelMsgUIMgr.UIMessageType uiType, Object data) {
        switch (uiType) {
            case Loading:
                // Loading.
                if (data instanceof Object[]) { // startPlay.
                    // A playback-start load moves the list to the episode in the play data, shows
                    // the loading mask until the next onShow hides it, and shows the play button
                    // as paused.
                    if (((Object[]) data)[0] instanceof String
                            && StringUtils.equals((CharSequence)((Object[]) data)[0], "playback")) {
                        if (audioPlayContent.getVisibility() == View.GONE) {
                            hidePanel();
                        }
                        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                        refreshAlbumPosition(playData.getAlbumId(), playData.getTvId());
                        layout_loading_mask.setVisibility(View.VISIBLE);
                        updatePlayState(false);
                    } else if (((Object[]) data)[0] instanceof MessageImplLoadUI.MsgLoadStatus
                            && ((Object[]) data)[0] == MessageImplLoadUI.MsgLoadStatus.noPlayingStauts) {
                        // The no-playing status only clears any status panel.
                        hidePanel();
                    }
                }
                break;
            // When offline, the no-network dialog is shown in addition to the error panel. When
            // data is an Object[], its first element picks the error panel in createErrorPanel and
            // is also handed to that panel's onRefresh.
            case ERROR:
                if (NetworkUtils2.isOffline()) {
                    // show no wifi dialog.
                    showNoWifiDialog();
                }
                if (data instanceof Object[]) {
                    showPanel(createErrorPanel(((Object[]) data)[0]),
                            ((Object[]) data)[0]);
                } else {
                    showPanel(createErrorPanel());
                }
                break;
            case BuyVip:
                showVipBuy();
                break;
            case SOLVEVIA_TIPS:
                showPanel(new MessageImplSolveViaTipsUI(activity, playerId));
                break;
            case Tip:
                showPanel(new MessageImplTipsUI(activity, playerId));
                break;
            case NetWorkStatusTip:
                if (NetworkUtils2.isOffline()) {
                    // show no wifi dialog.
                    showNoWifiDialog();
                } else {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                        networkDialog = null;
                    }
                }
                break;
            // After a purchase, the current episode is looked up in the album data and played
            // again through PlayerUiHandler. Nothing plays when the episode is missing from the
            // data or has no click event, because buildPlayData then returns null.
            case BUY_SUCCESS:
                hidePanel();
                String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
                _B item = albumDataManager.findItem(albumId, tvId);
                PlayData playData = buildPlayData(item, false);
                if (playData != null) {
                    PlayerUiHandler.getInstance(playerId).play(playData);
                }
                break;
        }

    }

    /**
     * Chooses the error layer. A PlayerErrorV2 whose code maps to jump type 3 or 4 gets a
     * VipSuspendMsgLayer, and anything else gets the plain ErrorMsgLayer. Type 3 uses source 1;
     * type 4 uses source 2 when the details equal Q00312 and 1 otherwise.
     */
    private BaseMessage2 createErrorPanel(Object... data) {
        // Neither call in this class passes a null array: a single Object is wrapped into a
        // one-element array, and no argument gives an empty one, which falls through to the plain
        // layer.
        if (data == null) {
            return new ErrorMsgLayer(activity);
        } else if (!StringUtils.isLengthLessThan(data, 1)
                && data[0] instanceof PlayerErrorV2) {
            PlayerErrorV2 msg = (PlayerErrorV2)data[0];
            int category = PlayErrorJumpUtils.getJumpType(msg.getCodeString());
            if (category == 3) {
                return new VipSuspendMsgLayer(activity, playerId, 1);
            } else if (category == 4) {
                int source = TextUtils.equals(msg.getDetails(), "Q00312") ? 2 : 1;
                return new VipSuspendMsgLayer(activity, playerId, source);
            }
        }
        return new ErrorMsgLayer(activity);
    }

    /**
     * Resets the list to the current episode and sends play and update commands to
     * ForeAudioService before the lock and finishing checks, so those commands go out even when no
     * panel is shown. The edu player gets the edu purchase panel and others get the standard one.
     */
    private void showVipBuy() {
        refreshAlbumPosition("", "");
        ForeAudioService.CONTROLLER.sendCommand(activity, "BUTTON_PLAY", "", true);
        ForeAudioService.CONTROLLER.sendCommand(activity, "BUTTON_UPDATE");

        BaseMessage2 panel;
        // return when current baby locked, or activity finish.
        if (babyLocked || activity.isFinishing()) return ;
        if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)) {
            panel = new MessageImplEduAudioVIPBuyUI(activity, playerId);
        } else {
            panel = new MessageImplNewVIPBuyUI(activity, playerId);
        }

        // For VIP users whose per-user SHOW_VIP_TRY_USE1 preference is still false, a pingback is
        // sent. When the trial data has solvevia_type 1, playback is also restarted. The panel is
        // shown afterwards in either case.
        if (PassportUtils.isVip()) {
            String key = PassportUtils.getUserId()
                    + "SHOW_VIP_TRY_USE1";
            boolean showVipTryUse = (Boolean) SpUtils.get(AppContext.getContext(), key, Boolean.FALSE);
            if (!showVipTryUse) {
                LoginChecker.showPingback(activity, 1);
                TrialWatchingData trialWatchingData = PlayerSessionManager.sharedInstance().getTrialData(playerId);
                boolean isVipTrialEndToThisEpisode = trialWatchingData != null
                        && trialWatchingData.solvevia_type == 1;
                if (isVipTrialEndToThisEpisode) {
                    PlayerUiHandler.getInstance(playerId).restartPlayback();
                }
            }
        }

        showPanel(panel);
    }

    /**
     * jump to video full screen activity.
     */
    private void jumpToVideo() {
        String name = getPingbackState();
        com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio", name, "dhw_audio_tovideo");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(), name, "dhw_audio_tovideo"));

        // Sends message 40 with arg1 0 and arg2 1, switches the page id for later statistics, and
        // removes the pending message 1, which initSeekBar schedules after a drag.
        PlayerUiHandler.getInstance(playerId).obtainMessage(40, 0, 1).sendToTarget();
        BabelStatics babelStatics = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        if (babelStatics != null) {
            babelStatics.setPageId("dhw_player");
        }
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
    }

    /**
     * Highlights the episode in the list and scrolls it into view; empty ids mean the session's
     * current album and episode. An index below 0 (episode not found) selects the first row.
     * Nothing happens without the data manager or layout manager, or when the selection is already
     * on that row.
     */
    public void refreshAlbumPosition(String albumId, String tvId) {
        if (albumDataManager == null) return ;
        if (StringUtils.isEmpty(albumId)) {
            albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        }
        if (StringUtils.isEmpty(tvId)) {
            tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager)mAlbumContent.getLayoutManager();
        if(layoutManager == null) return ;
        int position = albumDataManager.indexOfItem(albumId, tvId);
        position = Math.max(0, position);
        if (albumAdapter.getSelectedPosition() != position) {
            albumAdapter.setSelectedPosition(position);
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            // A fully visible row needs no scroll. Otherwise the list scrolls so the row before it
            // sits at the top: position 5 scrolls to 4, and positions 0 and 1 scroll to 0.
            if (position <= last && position >= first) return ;
            layoutManager.scrollToPositionWithOffset(position > 1 ? position - 1 : 0, 0);
        }
    }

    /**
     * Skipped while the list is hidden, as in baby lock, so prev/next stay hidden there. Next is
     * shown whenever the method proceeds. Previous is shown only when the episode index is above
     * 0, and it keeps its old visibility when the album data or ids are missing.
     */
    private void updatePrevNextButtons() {
        if ((mAlbumContent != null) && (mAlbumContent.getVisibility() == View.GONE)) return;
        mNextImg.setVisibility(View.VISIBLE);
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (!(albumDataManager == null || StringUtils.isEmpty(albumId) || StringUtils.isEmpty(tvId))) {
            int index = this.albumDataManager.indexOfItem(albumId, tvId);
            mPreviousImg.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * show or hide video mode.
     */
    private void updateVideoModeView() {
        // Returns while baby-locked, so unlocking can restore these buttons through
        // restoreControls. In share mode the share button replaces the mode button. Otherwise the
        // mode button is hidden when the album is in the user control data or the UI from-type is
        // 5.
        if (babyLocked) return;
        if (shareMode) {
            mVideoModeTxt.setVisibility(View.GONE);
            mAudioShare.setVisibility(View.VISIBLE);
        } else {
            boolean isShow = (UserControlDataOperator.getInstance().containsAlbum(
                    PlayerSessionManager.sharedInstance().getTvId(playerId))
                    || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 5);
            mVideoModeTxt.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mAudioShare.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a PlayData from a list item and, as a side effect, stores the follow option in the
     * session. It returns null when the item or its click event is missing; the click event's data
     * is read without a check.
     */
    private PlayData buildPlayData(_B item, boolean isRec) {
        if (item == null || item.click_event == null) return null;
        PlayData playData;
        int sourceType;
        if (isRec) {
            sourceType = PlayerStatisticsHelper.applyEnglishOffset(2);
        } else {
            sourceType = PlayerStatisticsHelper.resolveFromSubType(
                    item.card == null ? null : item.card.statistics, 1);
        }
        int pageType = PlayerStatisticsHelper.resolveFromType(
                item.card != null ? item.card.statistics : null, 107);
        // Follow is false only when the resolved source type is 1 or 2; any other value turns it
        // on. With isRec the source comes from applyEnglishOffset(2); otherwise it comes from the
        // card statistics, defaulting to 1. The page type defaults to 107 when statistics are
        // absent.
        boolean follow = (sourceType == 2
                || sourceType == 1) ? false : true;
        PlayerSessionManager.sharedInstance().setUiOption(playerId, follow);

        playData = new PlayData.PlayDataBuilder()
                .setAlbumId(item.click_event.data.album_id)
                .setTvId(item.click_event.data.tv_id)
                .setRcCheckPolicy(2)
                .setCtype(item.ctype)
                .setSaveRc(false)
                .setPlayerStatistics(PlayerStatisticsHelper.createItemStatistics(item, pageType, sourceType,
                        PlayerSessionManager.sharedInstance().getBabelStatics(playerId))).build();
        return playData;
    }

    /**
     * Shows the play controls instead of the status area, reports the page event, and wires the
     * seek bar to PlayerUiHandler.
     */
    private void initSeekBar() {
        audioPlayContent.setVisibility(View.VISIBLE);
        audioStatusContent.setVisibility(View.GONE);
        //report current playing audio.
        PingbackReporter.sendEvent(21, "", "", "play_full_video", "");
        mMagneticImg.setImageResource(R.drawable.audio_magnetic);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The total in the label is totalDuration from updateProgress, except while
                // looping, when getPlaySpeed is used as given.
                int total = PlayDataCenter.getInstance(playerId).isLooping()
                        ? PlayDataCenter.getInstance(playerId).getPlaySpeed() : totalDuration;
                updateProgressText(progress, total);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //开始拖动
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                // While the user drags, message 19 is sent and the delayed message 1 is dropped,
                // so it cannot fire mid-drag.
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 拖动结束
                Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                // On release, message 20 carries the chosen progress, and message 1 is scheduled
                // again five seconds later.
                msg.arg1 = seekBar.getProgress();
                msg.sendToTarget();
                PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(1, 5000L);
            }
        });

        // If playback is already running when the view is built, the poster is loaded and the
        // playing state is applied 300 ms later; the album info is read here without a null check.
        if (PlaybackState2.getOrCreate(playerId).isPlaying()) {
            mVideoPoster.setImageUrl(PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg());
            mVideoPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePlayState(true);
                }
            }, 300L);
        }
    }

    /**
     * Mirrors the session's single-loop flag onto the button; does nothing before binding.
     */
    private void updateSingleRecButton() {
        if (mSingleRecBtn != null) {
            mSingleRecBtn.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(playerId));
        }
    }

    /**
     * Flips single-episode looping. While looping through the cast path, only dongle devices are
     * handled: the session flag is set first and the cast video updated; success updates the
     * button and shows the toast, and failure shows an error toast and restores the old flag.
     * Other cast devices change nothing. Locally, the button and flag change at once. The click
     * pingback is sent in every case with the new state.
     */
    private void toggleSingleRec() {
        boolean newState = !PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
            if (device != null && MQimoService.isDongleType(device.type)) {
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, newState);
                PlayerDlnaController.getInstance(playerId).updateQimoVideo(PlayDataCenter.getInstance(playerId).getQimo(), new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean hasSuccess, Object... data) {
                        if(hasSuccess) {
                            mSingleRecBtn.setSelected(newState);
                            showSingleRecToast(newState);
                        } else {
                            ToastUtils.show(newState ? "设置单集循环失败！" : "取消单集循环失败！");
                            PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !newState);
                        }
                    }
                });
            }
        } else {
            if (mSingleRecBtn != null)
            {
                mSingleRecBtn.setSelected(newState);
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, newState);
            }
            showSingleRecToast(newState);
        }
        com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio", getPingbackState(),
                newState ? "dhw_audio_single" : "dhw_audio_order");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(), getPingbackState(),
                newState ? "dhw_audio_single" : "dhw_audio_order"));
    }

    /**
     * Each call replaces the stored toast, so release dismisses only the most recent one.
     */
    private void showSingleRecToast(boolean isSingleRec) {
        toastDialog = new PlayerToastDialog(activity, isSingleRec ?
                PlayerToastDialog.dialogMsg.singleRec_confirm :
                    PlayerToastDialog.dialogMsg.singleRec_cancel);
        toastDialog.show();
    }

    /**
     * Toggles the favourite for a card and updates the UI before the server answers. The request
     * goes out with the old state; the card extra, button and toast then show the new state; and
     * favourited flips last, because every step above reads the old value. Offline shows the
     * network dialog and stops, and a null card does nothing.
     */
    private void toggleFavourite(Card card) {
        if (card == null) return ;
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(activity, getStatistics(), false);
            return ;
        }
        // A logged-out user is sent to login only when adding; the tap is parked and later
        // replayed by the login listener. A logged-out removal goes on to the request.
        if (!PassportUtils.isLogin() && !txt_audio_album_favourite.isSelected()) {
            // remember the click and retry it after login.
            pendingFavourite = true;
            pendingCard = card;
            LoginGate.launchLogin(activity, com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(),
                    "dhw_Pla_Collect", "dhw_login"));
            return ;
        }
        PingbackReporter.sendEvent(0, null, null, null,
                "dhw_Pla_Collect");
        String cardAlbumId = getAlbumId(card);
        requestFavourite(cardAlbumId, favourited);

        if (card.mOthers != null) {
            card.mOthers.put("has_favourite", "" + !favourited);
        }
        txt_audio_album_favourite.setSelected(!favourited);
        PlayerToastDialog toastDialog =
                new PlayerToastDialog(activity,
                        favourited ? PlayerToastDialog.dialogMsg.favor_cancel
                                : PlayerToastDialog.dialogMsg.favor_success);
        toastDialog.show();
        if (favourited) {
            // report collect cancel event.
            com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio",
                    getListPingbackName(), "dhw_audio_uncollect");
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics().setExtraInfo("cancel"), getListPingbackName(),
                    "dhw_audio_uncollect"));
        } else {
            // report collect event.
            com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio",
                    getListPingbackName(), "dhw_audio_collect");
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics().setExtraInfo("collect"), getListPingbackName(),
                    "dhw_audio_collect"));
        }
        // Example: with favourited false, the request is save, the card is marked true, the
        // success toast shows, collect is reported, and favourited ends as true.
        favourited = !favourited;
    }

    private String getListPingbackName() {
        return "dhw_audio_sinlist";
    }

    /**
     * sends a request to add or remove the album from favourites.
     */
    public void requestFavourite(String albumId, boolean favourited) {
        // Builds the favourite URL from the API base, the page path, the default parameters,
        // handleType (delete when favourited is true, save otherwise) and the album id, then sends
        // it. The favourited argument is the state before the click.
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer requestUrl = new StringBuffer(CartoonApi.baseUrl());
        requestUrl.append("ct_page/audio/favorite");
        UrlParamBuilder.appendDefaultParams(requestUrl);
        requestUrl = requestUrl.append("&handleType=")
                .append(favourited ? "delete" : "save")
                .append("&audioId=").append(albumId);
        request.setUrl(requestUrl.toString());
        HttpManager.getInstance().sendRequest(null, request, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, Object object) {

            }

            @Override
            public void onFail(int failReason, Object reason) {
                // On failure, the pre-click state is written back to the field, the button and the
                // current album card, undoing the change toggleFavourite showed. Success needs no
                // work, since the UI already shows the new state.
                PadV2MessageImplNewAudioUI.this.favourited = favourited;
                if (txt_audio_album_favourite != null) {
                    txt_audio_album_favourite.setSelected(favourited);
                }
                Card card = albumDataManager == null ? null
                        : albumDataManager.findCard(PlayerSessionManager.sharedInstance().getTvId(playerId));
                if (card != null && card.mOthers != null) {
                    card.mOthers.put("has_favourite", "" + favourited);
                }
            }
        });
    }

    /**
     * auto check favourite when enter album detail.
     */
    private void checkFavourite(String albumId) {
        // Asks the server whether the album is collected; an empty id sends nothing. Only the
        // string true in isCollected counts as collected, and a missing or different value gives
        // false. An unparsable body or a failed request leaves the state unchanged.
        if (StringUtils.isEmpty(albumId)) return;
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer requestUrl = new StringBuffer(CartoonApi.baseUrl());
        requestUrl.append("cartoon_function/audio/judge_favorite");
        UrlParamBuilder.appendDefaultParams(requestUrl);
        requestUrl = requestUrl
                .append("&audioId=").append(albumId);
        request.setUrl(requestUrl.toString());
        HttpManager.getInstance().sendRequest(null, request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (txt_audio_album_favourite == null) return;
                try {
                    JSONObject json = new JSONObject(response);
                    if ("true".equals(json.optString("isCollected"))) {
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
            public void onFail(int failReason, Object reason) {

            }
        });
    }

    /**
     * Reports the click, starts playback first when the panel is not showing as playing, sends
     * message 71 to PlayerUiHandler, and then builds the locked layout.
     */
    private void toggleBabyLock() {
        String name = getPingbackState();
        com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio", name, "dhw_audio_babylock");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(), name, "dhw_audio_babylock"));
        if (!playing) {
            togglePlay();// switch to playing state.
        }
        PlayerUiHandler.getInstance(playerId).obtainMessage(71).sendToTarget();
        enterBabyLock();
    }

    /**
     * Sets the flag before the layout calls so other updates skip the hidden controls. It clears
     * the background, sizes the content to full screen, and hides the list, prev/next and
     * play/pause. The touch listeners it installs consume every event, so the seek bar and timer
     * area cannot be used.
     */
    private void enterBabyLock() {
        babyLocked = true;
        mAudioContentLinearLayout.setBackground(null);
        resizeContent(true);
        mAlbumContent.setVisibility(View.GONE);
        setBabyLockLayout();
        mPreviousImg.setVisibility(View.GONE);
        mNextImg.setVisibility(View.GONE);
        layout_audio_play_or_pause.setVisibility(View.GONE);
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
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_progress_control.getLayoutParams();
        // The progress area takes half the screen width, for example 1000 px on a 2000 px screen.
        layoutParams.width = ScreenUtils.getInstance().getScreenWidth() / 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout_progress_control.setLayoutParams(layoutParams);
        // report babel event.
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow("dhw_audio", "dhw_audio_babylock", 0);
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getStatistics(), "dhw_audio_babylock");
    }

    /**
     * With an active timer and the parent timer preference on, only the countdown stays in the
     * controls row; otherwise the whole row is made invisible while keeping its space. The timer
     * text is enlarged and given an icon in both cases.
     */
    private void setBabyLockLayout() {
        int remainTime = LockTimerManager.getInstance().getTimerType();
        boolean canShowTimer = SpUtils.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        if (remainTime > 0 && canShowTimer) {
            mSingleRecBtn.setVisibility(View.GONE);
            img_audio_timer.setVisibility(View.GONE);
            audio_timeoff.setVisibility(View.GONE);
            mBabyLockTxt.setVisibility(View.GONE);
            mVideoModeTxt.setVisibility(View.GONE);
            mTimmerTxt.setVisibility(View.VISIBLE);
            mAudioShare.setVisibility(View.GONE);
        } else {
            layout_controls.setVisibility(View.INVISIBLE);
        }
        mTimmerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimensionPixelSize(R.dimen.timer_text_size_large));
        mTimmerTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer_icon, 0, 0, 0);
    }

    /**
     * Reverses enterBabyLock. The flag is cleared first because restoreControls calls
     * updateVideoModeView, which returns early while locked. The new touch listeners return false,
     * so the seek bar and timer area get their normal handling again, and the progress area goes
     * back to full width.
     */
    private void unlockBaby() {
        babyLocked = false;
        mAudioContentLinearLayout.setBackground(activity.getResources()
                .getDrawable(R.drawable.coverBackground));
        resizeContent(false);
        restoreControls();
        layout_audio_play_or_pause.setVisibility(View.VISIBLE);
        layout_controls.setVisibility(View.VISIBLE);
        mAlbumContent.setVisibility(View.VISIBLE);
        updatePrevNextButtons();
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
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_progress_control.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout_progress_control.setLayoutParams(layoutParams);
    }

    /**
     * Shows the countdown when a timer is active and the preference is on, and the time-off label
     * otherwise. The loop, timer icon and lock buttons are shown again, the mode or share button
     * is chosen anew, and the timer text goes back to normal size with no icon.
     */
    private void restoreControls() {
        int remainTime = LockTimerManager.getInstance().getTimerType();
        boolean canShowTimer = SpUtils.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        if (remainTime > 0 && canShowTimer) {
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
        updateVideoModeView();
        mTimmerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimensionPixelSize(R.dimen.timer_text_size));
        mTimmerTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Sets up a vertical list. The adapter is created with 1133 for the edu player and 1134
     * otherwise, and it must exist before loadAlbumCards or refreshAlbumPosition use it.
     */
    private void initAlbumList() {
        LinearLayoutManagerWrap layoutManager = new LinearLayoutManagerWrap(
                activity, RecyclerView.VERTICAL, false).setTag("MessageImplNewAudioUI");
        mAlbumContent.setLayoutManager(layoutManager);
        if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)){
            albumAdapter = new RecycleListAdapter<>(activity, 1133, playerId);
        } else {
            albumAdapter = new RecycleListAdapter<>(activity, 1134, playerId);
        }
        mAlbumContent.setAdapter(albumAdapter);
    }

    private void showPanel(BaseMessage2 uiPanel, Object... data) {
        // Panels can be requested from non-UI threads; the call is re-posted through PlayerUiHandler
        // so all view changes happen on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            PlayerUiHandler.getInstance(playerId).post(new Runnable() {
                @Override
                public void run() {
                    showPanel(uiPanel, data);
                }
            });
            return ;
        }

        // The play controls are swapped for the status area before the null check, so a null panel
        // still hides the controls.
        audioPlayContent.setVisibility(View.GONE);
        audioStatusContent.setVisibility(View.VISIBLE);
        if (uiPanel == null) {
            return ;
        }
        // initView must come before getView, since the panel builds its view there. The view
        // replaces whatever panel was shown and fills the area, as -1 is MATCH_PARENT.
        uiPanel.initView();
        View panelView = uiPanel.getView();
        if (audioStatusContent != null && panelView != null) {
            audioStatusContent.removeAllViews();
            audioStatusContent.addView(panelView, new ViewGroup.LayoutParams(-1, -1));
            if (data != null && data.length > 0) {
                uiPanel.onRefresh(data);
            } else {
                uiPanel.onRefresh();
            }
        }
        // Event 4181 is posted with false here; updatePlayState posts the same id with the play
        // flag.
        EventBusHelper.post(new EventMessage<>()
                .setEventId(4181)
                .setData(Boolean.FALSE));
    }

    /**
     * Brings the play controls back, drops any status panel view, and dismisses the no-network
     * dialog.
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

    private void showTimer() {
        // report click event.
        String name = getPingbackState();
        com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio", name, "dhw_audio_timing");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(), name, "dhw_audio_timing"));
        // When a timer is already running, the dialog opens only after LoginGate.requireLogin
        // reports success, and closing that gate does nothing. With no timer, the dialog opens at
        // once.
        if (LockTimerManager.getInstance().getTimerType() > 0) {
            LoginGate.requireLogin(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId), new LockListener() {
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

    /**
     * Ignored while a dialog is already showing. Any change redraws the timer labels, then
     * dismisses and forgets the dialog.
     */
    private void showTimerDialog() {
        if (timerDialog != null && timerDialog.isShowing()) return;
        timerDialog = new TimerSettingDialog(activity, playerId, new OnTimerSettingListener() {
            @Override
            public void onTimerSettingChanged(boolean isChecked) {
                updateTimerView();
                if (timerDialog != null) {
                    timerDialog.dismissDialog();
                    timerDialog = null;
                }
            }
        });
        timerDialog.setPingbackEnabled(true).show();
    }

    /**
     * Toggles playback and reports the action. While casting, a current state of 1 counts as
     * playing, and that value goes to the DLNA controller. Locally the playing field decides and
     * PlayerUiHandler.pausePlayback receives it. This method does not change the playing field;
     * updatePlayState does.
     */
    private void togglePlay() {
        boolean wasPlaying = false;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            int qimoStatus = PlayDataCenter.getInstance(playerId).getCurrentState();
            wasPlaying = (qimoStatus == 1);
            PlayerDlnaController.getInstance(playerId).setControlEnabled(wasPlaying);
        } else {
            wasPlaying = playing;
            PlayerUiHandler.getInstance(playerId).pausePlayback(wasPlaying, 5, true);
            // Starting playback while the data hint is visible hides the hint and marks the tip as
            // dismissed, so refreshPlayInfo keeps it hidden for this player.
            if (!wasPlaying && mobile_data_hint != null
                    && mobile_data_hint.getVisibility() == View.VISIBLE
                    && NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                mobile_data_hint.setVisibility(View.GONE);
                PlaybackState2.getOrCreate(playerId).setNetworkTipIgnored(true);
            }
            // With the EYES_SITTING_POSTURE preference on, event 4098 is posted with the new play
            // state, the opposite of wasPlaying.
            if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage<>()
                        .setEventId(4098)
                        .setData(!wasPlaying));
            }
        }
        String name = getPingbackState();
        com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio", name, wasPlaying ? "dhw_audio_stop" : "dhw_audio_play");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(), name, wasPlaying ?
                "dhw_audio_stop" : "dhw_audio_play"));
    }

    /**
     * Album id of a card: its album_id extra when present, else the album id in the first item's
     * click event, else an empty string.
     */
    private String getAlbumId(Card card) {
        String a_id = "";
        String otherAlbumId = card.getOtherStr("album_id", "");
        if (StringUtils.isEmpty(otherAlbumId)) {
            if (card.bItems != null && card.bItems.size() >= 1
                    && card.bItems.get(0).click_event != null
                    && card.bItems.get(0).click_event.data != null) {
                a_id = card.bItems.get(0).click_event.data.album_id;
            }
        } else {
            a_id = otherAlbumId;
        }
        return a_id;
    }

    /**
     * Opens the share dialog for the current album; offline shows the no-network dialog instead.
     * The name falls back to the title label when the album info has no title, and gender falls
     * back to 0 without a current child. Nothing is shared when the album id or name is empty, and
     * the album info is read without a null check.
     */
    private void share() {
        if (NetworkUtils2.isOffline()) {
            showNoWifiDialog();
            return ;
        }
        // if network is ok,start share.
        String albumName = TextUtils.isEmpty(PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle()) ?
                mTitleTxt.getText().toString()
                : PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();

        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        int gender = userData != null
                && userData.mCurrentChild != null ?
                userData.mCurrentChild.gender : 0;

        String playId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        String iconUrl = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg();
        if (TextUtils.isEmpty(playId) || TextUtils.isEmpty(albumName)) {
            return;
        }
        String shareTitle = "我的宝宝喜欢听《" + albumName + "》，推荐给你哟！";
        String aurl = "https://www.share.example/common/kids/" +
                "cartoon_share_detail.html?pageType=audio" +
                "&uid=" + PassportUtils.getUserId() +
                "&audio_id=" + playId +
                "&tv_id=" + tvId +
                "&gender=" + gender;

        ShareDialog3 shareDialog = new ShareDialog3.ShareDialogBuilder(activity, "分享到")
                .setShareType("webpage")
                .setTitle(shareTitle)
                .setDescription(activity.getString(R.string.share_description))
                .setImageUrl(iconUrl)
                .setUrl(aurl)
                .setActionListener(new ShareDialog3.ShareActionListener() {
                    @Override
                    public void shareWXHY() {
                        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(),
                                "dhw_audio_share",
                                "dhw_audio_share_hy"));
                    }

                    @Override
                    public void sharePYQ() {
                        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(),
                                "dhw_audio_share",
                                "dhw_audio_share_pyq"));
                    }

                    @Override
                    public void close() {

                    }
                }).build();
        // Each channel button and the dismissal send their own pingback; the dialog's close
        // callback sends nothing.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getStatistics(), "dhw_audio_share_close");
            }
        });
        shareDialog.show();
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getStatistics(), "dhw_audio_share");
    }

    /**
     * Called from onEvent with the player's values. Duration and position are narrowed to int, and
     * the duration is kept in totalDuration for the drag labels.
     */
    public void updateProgress(long position, long duration, long buffered) {
        totalDuration = (int) duration; // progress updated, reset total duration
        mSeekBar.setMax(totalDuration);
        mSeekBar.setProgress((int) position);
        // Secondary progress is position plus buffered; for example, 30000 and 10000 give 40000.
        mSeekBar.setSecondaryProgress((int) (position + buffered));
        updateProgressText((int) position, totalDuration);
    }

    private void updateProgressText(int curDuration, int totalDuration) {
        mProgressTxtStarted.setText(StringUtils.formatTime(curDuration));
        mProgressTxtAll.setText(StringUtils.formatTime(totalDuration));
    }

    /**
     * The title comes from the session first. When that is empty it falls back to the cast video
     * name while casting, then to the current album card's title extra. The label is selected,
     * which a marquee label needs in order to scroll.
     */
    public void updateTitle() {
        // get title from playData.
        String videoName = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        if (StringUtils.isEmpty(videoName)) {
            // get video name from cast session.
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                Qimo castVideo = PlayDataCenter.getInstance(playerId).getQimo();
                if (castVideo != null) {
                    videoName = castVideo.getVideoName();
                }
            }
            // get video name from album card.
            if (StringUtils.isEmpty(videoName) && albumDataManager != null) {
                String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                if (albumDataManager.findCard(albumId) != null) {
                    videoName = albumDataManager.findCard(albumId).getOtherStr("title", "");
                }
            }
        }
        mTitleTxt.setText(videoName);
        mTitleTxt.setSelected(true);
    }

    /**
     * Records the play state and swaps the button icon, and does nothing before binding. Once the
     * poster and animation exist, it also spins or stops the poster, sends the block pingback, and
     * posts event 4181 with the state.
     */
    public void updatePlayState(boolean play) {
        if(mPlayBtn == null) return;
        playing = play;
        mPlayBtn.setImageResource(play ? R.drawable.pauseIcon : R.drawable.playIcon);

        if (mVideoPoster != null && posterAnimation != null) {
            if (play) {
                mVideoPoster.setAnimation(posterAnimation);
                posterAnimation.start();
            } else {
                mVideoPoster.clearAnimation();
            }

            // report pingback.
            String resId = play ? "dhw_audio_play" : "dhw_audio_stop";
            // When isNetworkConnected returns true, the nowifi variants are used, the same split
            // getPingbackState makes.
            if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                resId = play ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop";
            }
            com.velreren.video.child.pingback.PingbackSender.sendBlockShow("dhw_audio", resId, 0);
            com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getStatistics(), resId);

            // notify play state.
            EventBusHelper.post(new EventMessage<>()
                    .setEventId(4181)
                    .setData(play));
        }
    }

    /**
     * Picks the pingback name from connectivity and the playing field, giving four values; for
     * example, not connected and playing gives dhw_audio_play.
     */
    private String getPingbackState() {
        if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
            return playing ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop";
        } else {
            return playing ? "dhw_audio_play" : "dhw_audio_stop";
        }
    }

    /**
     * network warning dialog.
     */
    private void showNoWifiDialog() {
        // Shown at most once at a time and not while the activity is finishing. It cannot be
        // cancelled, its confirm button clears the field, and AccountGuard.play(1) is called after
        // it opens.
        if (activity.isFinishing()) return;
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        networkDialog = new CartoonCommonDialog.Builder(activity)
                .setStatics(getStatistics())
                .setBlock("dhw_nowifi")
                .setMessage(activity.getString(R.string.no_wifi_message))
                .setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        networkDialog = null;
                    }
                })
                .setCancelable(false)
                .build();
        networkDialog.show();
        AccountGuard.getInstance().play(1);
    }

    @Override
    public View getView() {
        return inflatedView;
    }

    /**
     * Single click entry for all bound buttons. The video-mode button ignores taps within 500 ms
     * of the last one. Next and previous send messages 22 and 23 to PlayerUiHandler after their
     * pingbacks, and favourite looks up the current album card.
     */
    @OnClick({
            R.id.video_mode_txt,
            R.id.layout_audio_timer,
            R.id.play_btn,
            R.id.next_img,
            R.id.previous_img,
            R.id.baby_lock_txt,
            R.id.single_rec_btn,
            R.id.btn_back_fullscreen,
            R.id.audio_share,
            R.id.txt_audio_album_favourite})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_mode_txt) {
            if (ClickThrottle.isFastClick(500))
                return;
            jumpToVideo();
        } else if (id == R.id.layout_audio_timer) {
            showTimer();
        } else if (id == R.id.play_btn) {
            togglePlay();
        } else if (id == R.id.next_img) {
            // Next.
            com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio", getPingbackState(), "dhw_audio_next");
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(), getPingbackState(), "dhw_p_next"));

            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
        } else if (id == R.id.previous_img) {
            // Previous.
            com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio", getPingbackState(), "dhw_audio_previous");
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(), getPingbackState(), "dhw_p_pri"));

            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
        } else if (id == R.id.baby_lock_txt) {
            toggleBabyLock();
        } else if (id == R.id.single_rec_btn) {
            toggleSingleRec();
        } else if (id == R.id.btn_back_fullscreen) {
            handleBack(btn_back_fullscreen);
        } else if (id == R.id.audio_share) {
            share();
        } else if (id == R.id.txt_audio_album_favourite) {
            String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            toggleFavourite(albumDataManager.findCard(albumId));
        }
    }

    /**
     * Reports the tap, calls AccountGuard.play(0), and plays the click animation. The back action
     * goes to PlayerUiHandler only after the animation's duration, and a null view does only the
     * reporting.
     */
    private void handleBack(View view) {
        // report babel event.
        String name = getPingbackState();
        com.velreren.video.child.pingback.PingbackSender.sendClick("dhw_audio", name, "back");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getStatistics(), name, "back"));
        if (view != null) {
            AccountGuard.getInstance().play(0);
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.back_click);
            view.startAnimation(anim);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
                }
            }, anim.getDuration());
        }
    }
}
