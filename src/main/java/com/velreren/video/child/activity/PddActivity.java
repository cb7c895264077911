/*
 * Plays a list of cartoon videos fetched from the server in an embedded player, and shows a retry
 * screen when loading fails. onCreate reads the theme's close animations, builds the player view
 * and wires its presenter, controller and listener, then loadData takes the random-videos card,
 * minus forbidden albums, as playList and starts its first item. The related card goes into
 * PlayerSessionManager, where playIndex and playNeighbor read it. Every per-player helper is keyed
 * by playerId, which onDestroy clears after releasing them all. Resume waits while the keyguard is
 * locked, and audio-focus changes pause or restart playback.
 */
package com.velreren.video.child.activity;

import android.app.KeyguardManager;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.card.parser.ParserHolder;
import app.cartoon.player.PddVideoViewController;
import app.log5.ListUtils;
import player.control.DefaultPlayerControl;
import player.control.PlayerControl;
import lanmetra.RequestParams;
import logging.Logger2;
import app.pingback3.PingbackHelper;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.player5.PlayerSession;
import app.player.util.PlayerEventListener;
import app.player.util.FenleNexFactory;
import player.QYVideoViewFactory;
import app.player.presenter.VideoViewPresenter;
import app.detail.BaseReceiverController;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.util9.AudioFocusHelper;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.util6.TextHelper;

import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.ui.CartoonPlayerListener;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;

public class PddActivity extends BaseNewActivity {

    /**
     * Handed out by QYVideoViewFactory.create in createVideoView and used as the lookup key for
     * PlayerUiHandler, PlayerDataManager, PlayerSessionManager and PlaybackState2, so it must be
     * set before initPlayer runs and cleared only after those entries are removed in onDestroy.
     */
    private int playerId;
    CardView playerContainer;
    private VideoViewPresenter videoPlayer;
    private PddVideoViewController playerPanel;
    private PlayerControl playerHelper;

    private CartoonPlayerListener playerCallback;
    private BaseReceiverController gestureHelper;

    LinearLayout errorLayout;
    TextView reloadButton;

    /**
     * Stays null until the first successful load; playIndex reads its size, so it expects a load
     * to have finished.
     */
    private List<_B> playList;
    /**
     * True between onStop and onStart; regaining audio focus while stopped does not restart
     * playback.
     */
    private boolean stopped;

    protected int closeEnterAnim;
    protected int closeExitAnim;
    /**
     * Position last passed to playIndex; starting at -1 lets the first request for any
     * non-negative position go through.
     */
    private int lastIndex = -1;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close animation pair read from the theme in onCreate
        // replaces the default transition.
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdd_activity_main);
        playerContainer = findViewById(R.id.player_container);

        errorLayout = findViewById(R.id.error_layout);
        reloadButton = findViewById(R.id.reload_tv);

        // 获取转场动画
        setRpage("dhw_more");
        // Two-step lookup: first the resource id of the theme's window animation style, then the
        // close enter and exit animations inside that style; 0 is the fallback for a missing
        // attribute, and overridePendingTransition treats 0 as no animation.
        int[] windowAnimtionAttrs = { android.R.attr.windowAnimationStyle };
        TypedArray typedArray = getTheme().obtainStyledAttributes(windowAnimtionAttrs);
        int styleId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        int[] activityCloseAnimtionAttrs = { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation };
        typedArray = getTheme().obtainStyledAttributes(styleId, activityCloseAnimtionAttrs);
        closeEnterAnim = typedArray.getResourceId(0, 0);
        closeExitAnim = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        if (getIntent() != null) {
            // Kept in rseat and stamped onto each played item's click statistics in buildPlayData.
            rseat = getIntent().getStringExtra("reset");
        }
        // createVideoView must run first because it assigns playerId, which initPlayer and every
        // later per-player lookup use; loadData then starts the asynchronous fetch.
        initPlayer(createVideoView(), getBabelStatics3());
        loadData();

        if (gestureHelper == null) {
            gestureHelper = new BaseReceiverController(PlayerUiHandler.getInstance(playerId), this, playerId);
        }
        gestureHelper.registerReceivers();
        // onResume sets keyguardLocked when the screen is still locked and resumePlayer does
        // nothing then; this callback clears the flag and resumes once the receiver reports the
        // unlock.
        gestureHelper.setCallback(new PlayerSession.ResumeCallback() {

            @Override
            public void onResume() {
                if (keyguardLocked) {
                    keyguardLocked = false;
                    resumePlayer();
                }
            }
        });

        PlayerDataManager.getInstance(playerId).setContext(this);
        PlayerLauncher.closePip();

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        // Asks the parent not to intercept on ACTION_DOWN and ACTION_UP, then forwards every event
        // to the view's own onTouchEvent so the click listener still fires; returning true
        // consumes every event.
        reloadButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                    default:
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: control destroyed, panel paused, receivers unregistered, presenter
        // released, then the session, data and view-factory entries for playerId are removed
        // before the id is reset to 0.
        if (playerHelper != null) {
            playerHelper.onDestroy();
        }
        if (playerPanel != null) {
            playerPanel.onPausePlayback();
        }
        if (gestureHelper != null) {
            gestureHelper.unregisterSystemReceivers();
        }
        playerPanel = null;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = null;
        PlayerSessionManager.sharedInstance().removeSession(playerId);
        PlayerDataManager.getInstance(playerId).reset();
        QYVideoViewFactory.destroy(playerId);
        playerId = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Below API 24 the receivers are dropped as soon as the activity pauses; on newer versions
        // onStop drops them, and only when the player is not in audio mode.
        if (Build.VERSION.SDK_INT < 24) {
            if (gestureHelper != null) {
                gestureHelper.unregisterReceivers();
            }
        }
    }

    private boolean keyguardLocked;

    @Override
    protected void onResume() {
        super.onResume();
        if (playerPanel != null) {
            playerPanel.onRelease();
        }
        // While this is true, resumePlayer returns without resuming, and the gestureHelper
        // callback set in onCreate resumes later.
        keyguardLocked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
        if (keyguardLocked) {
            // 手机屏幕还是锁屏状态，等待解锁广播
            Logger2.log("CARTOON_PLAYER", "生命周期 >>>> 手机屏幕还是锁屏状态，等待解锁广播");
        }
        resumePlayer();
        if (gestureHelper != null) {
            gestureHelper.initNetworkListener();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        if (videoPlayer != null) {
            videoPlayer.onActivityStart();
        }
        requestAudioFocus();
        AudioFocusHelper.requestFocusDeprecated();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        // In audio mode the video keeps running and the receivers stay registered; otherwise
        // playback is paused only when getPlayMode2 returns 0.
        if (videoPlayer != null && !videoPlayer.isAudioMode()) {
            // 后台是否播放
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 0) {
                // 暂停视频
                videoPlayer.pause(FenleNexFactory.createRate(2));
            }
            if (gestureHelper != null) {
                gestureHelper.unregisterReceivers();
            }
        }
        if (videoPlayer != null) {
            videoPlayer.onActivityStop();
        }
        if (playerPanel != null) {
            playerPanel.onHide();
        }
        pauseIfIdle();
    }

    /**
     * Releases audio focus only for a player that exists and is not in audio mode, so audio-mode
     * playback keeps focus in the background.
     */
    private void pauseIfIdle() {
        if (videoPlayer == null || videoPlayer.isAudioMode()) {
            return;
        }
        AudioFocusHelper.releaseAudioFocus();
    }

    /**
     * Returns silently for a null item or one without click_event; otherwise it sets the panel to
     * buffering with pause hidden and resets its episode before the presenter starts, so the UI
     * shows loading at once.
     */
    private void playItem(_B cardItem) {
        if (cardItem == null) {
            return;
        }
        PlayData playData = buildPlayData(cardItem);
        if (playData == null)
            return;
        if (playerPanel != null) {
            //显示缓冲 隐藏暂停
            playerPanel.onBufferingUpdate(true);
            playerPanel.onPauseChanged(true);
            playerPanel.initEpisodePlay(playData.getAlbumId(), playData.getTvId());
        }
        if (videoPlayer != null) {
            videoPlayer.playWithConfig(playData, true);
        }
    }

    private String rseat;
    /**
     * Changes the item in place: when rseat is non-empty it is written into click_event's
     * statistics, and an EventStatistics is created if none exists; the statics read here are the
     * ones initPlayer stored for this playerId.
     */
    private PlayData buildPlayData(_B item) {
        if (item == null || item.click_event == null) {
            return null;
        }
        if (!TextHelper.isNullString(rseat)) {
            EventStatistics eventStatistics = item.click_event.eventStatistics;
            if (eventStatistics == null) {
                eventStatistics = new EventStatistics();
            }
            eventStatistics.rseat = rseat;
            item.click_event.eventStatistics = eventStatistics;
        }
        PlayerSessionManager.sharedInstance().setUiOption(playerId, true);
        BabelStatics statics = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        PlayData playData = PlayDataHelper.buildPlayDataWithStats(item, true, true, statics, true);
        return playData;
    }

    /**
     * Inserts an empty, centred, full-size RelativeLayout at index 0 of the container so it sits
     * beneath views added later; the factory's pair supplies both the new playerId and the view.
     */
    private QYVideoView createVideoView() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout videoLayout = new RelativeLayout(AppContext.getContext());
        playerContainer.addView(videoLayout, 0, param);

        Pair<Integer, QYVideoView> pair = QYVideoViewFactory.create(this.getApplicationContext());
        this.playerId = pair.first;
        QYVideoView videoView = pair.second;
        videoView.setParentAnchor(playerContainer);
        return videoView;
    }

    /**
     * Wiring: the presenter gets the panel, the panel gets the control through onMenuAction, and
     * PlayerUiHandler holds both; a single CartoonPlayerListener, combining the panel and a per-id
     * event listener, is registered for the player, fetch-info and info-change callbacks.
     */
    private void initPlayer(QYVideoView qyVideoView, BabelStatics statics) {
        videoPlayer = new VideoViewPresenter(qyVideoView, playerId);
        playerHelper = new DefaultPlayerControl(this, videoPlayer);

        // 记录播放参数
        PlayerSessionManager.sharedInstance().setBabelStatics(playerId, statics);

        // 创建控制器
        playerPanel = new PddVideoViewController(this, playerContainer, videoPlayer);
        playerPanel.onMenuAction(playerHelper);
        videoPlayer.setPanel(playerPanel);
        PlayerUiHandler.getInstance(playerId).setPlayerCallback(playerHelper);
        PlayerUiHandler.getInstance(playerId).setPanel(playerPanel);
        playerCallback = new CartoonPlayerListener(playerPanel, new PlayerEventListener(playerId));
        Logger2.i("ShareVideoManager", " QYVideoDefaultListener", " mKeyHashCode :",  playerCallback.hashCode());
        qyVideoView.setPlayerListener(playerCallback).setFetchPlayInfoCallback(playerCallback).setPlayerInfoChangeListener(playerCallback);
    }

    /**
     * Hides the error layout and enables the status bar before sending, so the reload button can
     * call it again; the URL is the API base plus the pdd player path plus the default parameters.
     */
    private void loadData() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        setStatusBarEnabled(true);
        RequestParams params = new RequestParams<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("views_plt/player/player_pdd");
        UrlParamBuilder.appendDefaultParams(buffer);
        params.setUrl(buffer.toString());
        CartoonRequestManager.getInstance().send(this.getActivityId(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int taskID, String rawData) {
                // The response may arrive after the activity has closed, so it is dropped then
                // without touching any view.
                if (AppUtil.isActivityGone(PddActivity.this)) {
                    return;
                }
                setStatusBarEnabled(false);
                Page page = ParserHolder.getInstance().parsePage(rawData);
                if (page == null || ListUtils.isEmpty(page.cards)) {
                    showNetworkError();
                    return;
                }
                PddActivity.this.playList = new ArrayList<>();
                Card randomCard = null;
                Card recommendCard = null;
                // When several cards share a name, the later one replaces the earlier, so the last
                // matching card is used.
                for (Card card : page.cards) {
                    if ("player_pdd_random_videos".equals(card.internal_name)) {
                        randomCard = card;
                    } else if ("player_pdd_ip_list".equals(card.internal_name)) {
                        recommendCard = card;
                    }
                }
                if (randomCard == null || ListUtils.isEmpty(randomCard.bItems)) {
                    showNetworkError();
                    return;
                }
                // filterForbiddenItems returns null for empty input, and isEmpty covers both null
                // and empty, so every no-item case ends on the error screen.
                playList = filterForbiddenItems(randomCard.bItems);
                if (ListUtils.isEmpty(playList)) {
                    showNetworkError();
                    return;
                }
                PlayData playData = buildPlayData(playList.get(0));
                if (videoPlayer != null) {
                    videoPlayer.playWithConfig(playData, true);
                }
                // The whole filtered list is stored in the session, where moveEpisode and
                // getPlayIndex in playNeighbor and playIndex work against it.
                PlayerSessionManager.sharedInstance().setPlayList(playList);
                if (playerPanel != null) {
                    playerPanel.setGestureEnabled(true);
                }
                // The related list is stored, and the progress dismissed, only when the recommend
                // card has items.
                if (recommendCard != null && !ListUtils.isEmpty(recommendCard.bItems)) {
                    PlayerSessionManager.sharedInstance().setRelatedList(recommendCard.bItems);
                    if (playerPanel != null) {
                        playerPanel.dismissProgress();
                    }
                }
            }

            @Override
            public void onFail(int taskID, Object object) {
                setStatusBarEnabled(false);
                showNetworkError();
            }
        });
    }

    /**
     * With no forbidden albums it returns the same list object, keeping even items without an
     * album id. Otherwise items with a null click event or no album id are dropped too. Example:
     * items with albums A and B plus one without, forbidden {B}, gives [A].
     */
    private List<_B> filterForbiddenItems(List<_B> itemList) {
        if (ListUtils.isEmpty(itemList)) {
            return null;
        }
        // 获取限制播放的专辑列表
        List<UsercontrolDataNew.FobiddenAlbum> albums = UserControlDataOperator.getInstance().getForbiddenAlbums();
        if (ListUtils.isEmpty(albums)) {
            return itemList;
        }
        List<_B> filterList = new ArrayList<>();
        for (_B item : itemList) {
            if (item == null || item.click_event == null || item.click_event.data == null || TextHelper.isNullString(item.click_event.data.album_id)) {
                continue;
            }
            boolean found = false;
            for (UsercontrolDataNew.FobiddenAlbum album : albums) {
                if (TextHelper.contentEquals(item.click_event.data.album_id, album._id)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                filterList.add(item);
            }
        }
        return filterList;
    }

    private void showNetworkError() {
        // Views are touched only while the activity is alive; gestures are turned off so the panel
        // cannot move through a list that failed to load.
        if (!AppUtil.isActivityGone(this)) {
            errorLayout.setVisibility(View.VISIBLE);
            if (playerPanel != null) {
                playerPanel.setGestureEnabled(false);
            }
        }
    }

    /**
     * Asking again for the same position only resets the panel's buffering, pause and network
     * state. Otherwise the related item is inserted just after the current play index and played.
     * Example: current index 2, so the item goes in at 3 and the index becomes 3. lastIndex is
     * updated before validation, so an invalid position still counts as the last one.
     */
    public void playIndex(int position) {
        if (position == lastIndex) {
            //显示缓冲 隐藏暂停
            if (playerPanel != null) {
                playerPanel.onBufferingUpdate(true);
                playerPanel.onPauseChanged(true);
                playerPanel.onNetworkChanged(true);
            }
            return;
        }
        lastIndex = position;
        List<_B> recommendList = PlayerSessionManager.sharedInstance().getRelatedList();
        if (ListUtils.isEmpty(recommendList) || !ListUtils.isValidIndex(recommendList, position)) {
            return;
        }
        _B cardItem = recommendList.get(position);
        if (cardItem.click_event == null || cardItem.click_event.data == null || TextHelper.isNullString(cardItem.click_event.data.album_id)) {
            return;
        }
        int currentIndex = PlayerSessionManager.sharedInstance().getPlayIndex();
        if (currentIndex < 0 || currentIndex >= playList.size()) {
            return;
        }
        playList.add(currentIndex + 1, cardItem);
        playItem(cardItem);
        PlayerSessionManager.sharedInstance().setPlayIndex(currentIndex + 1);
    }

    public void playNeighbor(boolean next) {
        // moveEpisode returns the adjacent item, and playItem ignores null. The pingback is sent
        // under block dhw_control, with seat dhw_control_up for next and dhw_control_down
        // otherwise.
        playItem(PlayerSessionManager.sharedInstance().moveEpisode(next));
        BabelStatics statics = getBabelStatics3();
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_control", next ? "dhw_control_up" : "dhw_control_down"));
    }

    private void resumePlayer() {
        // Does nothing while the keyguard is locked; the unlock callback set in onCreate calls
        // this again.
        if (!keyguardLocked && videoPlayer != null) {
            videoPlayer.onActivityResume();
        }
    }

    private void requestAudioFocus() {
        // Only registers the listener; onStart then requests focus through requestFocusDeprecated.
        AudioFocusHelper.setApplicationContext(PddActivity.this);
        AudioFocusHelper.setOnAudioFocusChangeListener2(audioFocusListener);
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger2.verbose("CARTOON_PLAYER", "onAudioFocusChange: " + focusChange);
            // Permanent and transient loss are handled alike; gain is acted on only while the
            // activity is not stopped, and every other change, such as ducking, is ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    onAudioFocusLost();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (!stopped) {
                        onAudioFocusGained();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获得焦点，开始播放
     */
    private void onAudioFocusGained() {
        PlaybackState2 state = PlaybackState2.getOrCreate(playerId);
        if (!state.isMuted()) {
            if (playerHelper != null) {
                playerHelper.pauseOrStart(false, FenleNexFactory.createDefaultRate());
            }
        }
    }

    /**
     * 失去焦点,暂停播放
     */
    private void onAudioFocusLost() {
        PlaybackState2 state = PlaybackState2.getOrCreate(playerId);
        if (state.isMuted()) {
            if (playerHelper != null) {
                playerHelper.pauseOrStart(true, FenleNexFactory.createDefaultRate());
            }
        }
    }
}
