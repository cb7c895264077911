/*
 * Runs a full-screen audio player panel. It inflates its layout, binds the controls, and mirrors
 * progress, play/pause, title, loop, favourite and timer state. That state comes from
 * PlayerSessionManager, PlayDataCenter, LockTimerManager and the host's onEvent, onShow and
 * onRefresh callbacks. User actions become PlayerUiHandler messages, ForeAudioService commands,
 * HTTP requests and pingbacks rather than direct player calls. onShow either handles a string
 * signal or passes a PanelMsgUIMgr.UIMessageType to handlePanelMessage, which swaps the normal
 * contentLayout for a VIP, error or tip panel in panelContainer; hideNormalPanel swaps back.
 * initView must run first because it inflates the views and fetches the episodeCards the other
 * methods read, and a baby-lock mode enlarges the cover and ignores seek and timer touches until a
 * BabyUnlocked signal.
 */
package app.url3;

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

import app.account2.LockListener;
import app.account2.LoginGate;
import app.ads.CartoonApi;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.RecordModule;
import app.globals.AppContext;
import app.dialog5.AccountGuard;
import app.dialog7.ShareDialog3;
import app.talvadex.TalvaDexManager;
import logging.DebugLog;
import app.log5.ListUtils;
import app.merch.PlayDataCenter;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;
import app.mode.PrefsStore;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.player.dialog.LoginChecker;
import app.player.lock.LockTimerManager;
import player.message.ErrorMsgLayer;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.timer.OnTimerSettingListener;
import app.timer.TimerSettingDialog;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.PlayerDataSizeUtils;

import lanmetra.RequestParams;

import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import dlna.PlayerDlnaController;

import hessian.Qimo;

import java.util.List;

import org.teldetix.video.cartoon.adapter.RecycleListAdapter;
import org.teldetix.video.cartoon.message.BaseMessage2;
import org.teldetix.video.cartoon.message.MessageImplEduAudioVIPBuyUI;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.message.MessageImplNewVIPBuyUI;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import player.message.VipSuspendMsgLayer;
import org.teldetix.video.cartoon.message.VipTrialMessage;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.child.datahelper.INetReqCallback;

import player.tabs.PlayerTabsRequester;

/**
 * As a BaseMessage2 the panel is driven through initView, getView, onShow, onRefresh, onEvent,
 * onPause, onResume and onHide, and it uses the same base type for the panels it places inside
 * panelContainer.
 */
public class CartoonAudioPanel extends BaseMessage2 {

    private View rootView; // 根 View，由 getView() 返回
    /**
     * Fetched once in initView from PlayerDataManager for this playerId; most readers null-check
     * it, but the favourite click and the BUY_SUCCESS branch use it directly and so rely on
     * initView having found one.
     */
    private EpisodeCardDataManager episodeCards; // 选集卡片数据管理
    /**
     * Created in initEpisodeList with type 1133 or 1134 depending on isEduPlayer2; its selected
     * position is the highlight that scrollToEpisode moves.
     */
    private RecycleListAdapter<_B> listAdapter; // 选集列表适配器
    /**
     * Loaded in initView; onPause cancels it and onResume restarts it whether or not audio is
     * playing, while updatePlayState attaches it or clears it from the cover.
     */
    private Animation rotateAnimation; // 封面旋转动画（播放状态联动）

    // 播放状态
    private int totalDuration;    // 总时长（毫秒）
    /**
     * Written only by updatePlayState; togglePlayback, lockBaby and getPlayStateTag read it to
     * pick the pause/resume action and the pingback block names.
     */
    private boolean isPlaying;    // 当前是否在播放
    /**
     * True from enterBabyLock until onBabyUnlocked; while set, showVipBuy shows no purchase panel
     * and refreshTrafficViews leaves the share and jump-to-video buttons as they are.
     */
    private boolean babyLocked;   // 宝宝锁是否已启用

    // 对话框引用
    private PlayerToastDialog toastDialog;     // 单集循环开关提示 Toast
    /**
     * Kept so showTimerDialog opens at most one dialog at a time; the setting callback dismisses
     * it and clears the field so the next click builds a fresh one.
     */
    private TimerSettingDialog timerDialog;      // 定时设置弹窗
    /**
     * Kept so the no-network dialog is shown at most once at a time; it is cleared when dismissed
     * by hideNormalPanel, a network tip, its confirm button or onHide.
     */
    private CartoonCommonDialog networkDialog;  // 无网络弹窗

    /**
     * Local favourite state: toggleFavorite sends the request with the old value and flips it
     * last, requestFavorite's failure callback restores the old value, and updateEpisodeList or
     * requestFavoriteStatus set it from card or server data.
     */
    private boolean favorited;                           // 是否已收藏
    /**
     * Together with pendingCard it remembers a favourite attempt made while logged out; the login
     * listener registered in initView replays toggleFavorite with that card after login and then
     * clears both fields.
     */
    private boolean pendingLogin = false;                 // 收藏时未登录，等待登录回调续行
    private Card pendingCard = null;
    /**
     * True when PlayDataHelper reports the session video id as a preview id; recomputed on
     * onMovieStart, and while true refreshTrafficViews shows the share button instead of
     * jump-to-video.
     */
    private boolean singleMode;
    /**
     * Gates listAdapter.setItems so the adapter's items are replaced only on the first
     * updateEpisodeList after initView or after a successful content request, not on every
     * refresh.
     */
    private boolean firstLoad = true;                    // 选集列表是否首次加载
    private boolean paused;                              // 页面是否处于暂停状态

    // 界面控件
    RelativeLayout contentLayout;    // 正常播放区
    /**
     * contentLayout and panelContainer are toggled as a pair by initPlayerUi, showPanel and
     * hideNormalPanel, so one of them is visible at a time.
     */
    RelativeLayout panelContainer;   // VIP/错误/提示等扩展面板容器
    RelativeLayout coverLayout;
    RelativeLayout coverContainer;   // 封面容器
    TextView titleView;              // 标题
    FrescoImageView coverImage;      // 封面图片（Fresco 加载，播放时旋转）
    ImageView backgroundImage;       // 背景图
    RelativeLayout controlsLayout;
    /**
     * Works in milliseconds: updateProgress sets its max to the duration and its secondary
     * progress to position plus buffered amount, and onStopTrackingTouch sends its progress to the
     * handler.
     */
    SeekBar seekBar;                 // 播放进度条
    TextView toVideoButton;          // "跳到视频" 按钮
    TextView currentTimeText;        // 当前播放时间文本
    TextView totalTimeText;          // 总时长文本
    ImageView playPauseButton;       // 播放/暂停按钮
    ImageView nextButton;            // 下一个按钮
    ImageView previousButton;        // 上一个按钮
    TextView lockButton;             // 宝宝锁按钮
    TextView shareButton;            // 分享按钮
    TextView timerLabel;             // 定时器标签文本
    TextView timerCountdownText;     // 定时器剩余时间文本
    TextView loopToggleButton;       // 单集循环切换按钮
    RecyclerView episodeList;        // 选集列表
    ImageView backButton;            // 返回按钮
    RelativeLayout footerLayout;
    LinearLayout bottomLayout;       // 底部按钮区域
    ImageView iconImage;
    FontTextView trafficText;        // 流量消耗提示
    RelativeLayout loadingTipLayout; // 缓冲 / 加载中的播放提示
    RelativeLayout timingLayout;     // 定时器区域整体布局
    FontTextView favoriteButton;     // 收藏按钮
    FontTextView albumTitleText;     // 专辑名称文本
    /**
     * Hands the activity and player id to BaseMessage2, whose activity and playerId fields the
     * methods here use; no views exist until initView runs.
     */
    public CartoonAudioPanel(Activity activity, int playerId) {
        super(activity, playerId);
    }

    // ── 公共交互 API ─────────────────────────────────────────

    /** 滚动到指定集数并高亮；若参数为空则滚动到当前播放集 */
    public void scrollToEpisode(String tvId, String videoId) {
        // Before initView obtains the episode card manager there is nothing to locate, so the call
        // is ignored.
        if (episodeCards == null) {
            return;
        }

        // Empty arguments fall back to the session's current tvId and video id, which is how
        // resetPlaybackTip, showVipBuy and refreshPlayInfo2 scroll to the playing item by passing
        // empty strings.
        if (TextHelper.isStringEmpty(tvId)) {
            tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        }
        if (TextHelper.isStringEmpty(videoId)) {
            videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }

        LinearLayoutManager layoutManager =
                (LinearLayoutManager) episodeList.getLayoutManager();
        if (layoutManager == null) return;

        // A negative index from indexOfTvId is clamped to 0, so an id with no matching item
        // highlights the first entry rather than passing a negative position to the adapter.
        int index = CardUtils.indexOfTvId(episodeCards.getFirstCardItems(), tvId, videoId);
        index = java.lang.Math.max(index, 0);

        // Returning when the item is already selected avoids re-scrolling the list on every
        // refresh that lands on the same item.
        if (listAdapter.getSelectedPosition() == index) return;
        listAdapter.setSelectedPosition(index);

        // Scrolls only when the target is not completely visible, and then puts the item before it
        // at the top so the selected row is not flush with the edge; for example index 7 scrolls
        // to 6, while index 1 or 0 scrolls to 0.
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (index > last || index < first) {
            int scrollTo = index > 1 ? index - 1 : 0;
            layoutManager.scrollToPositionWithOffset(scrollTo, 0);
        }
    }

    /** 优先从面板状态读取标题，fallback 到 QiMo / 卡片 */
    public void updateTitle() {
        // Sources are tried in order: the session title, then the Qimo video name when
        // PlayDataCenter reports looping, then the title extra of the card for the current tvId;
        // if all are empty, an empty title is set.
        String title = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        if (TextHelper.isStringEmpty(title)) {
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
                if (qimo != null) {
                    title = qimo.getVideoName();
                }
            }
            if (TextHelper.isStringEmpty(title) && episodeCards != null) {
                String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                if (episodeCards.findCard(tvId) != null) {
                    title = episodeCards.findCard(tvId).getOtherStr("title", "");
                }
            }
        }
        titleView.setText(title);
        // marquee 标识
        titleView.setSelected(true);
    }

    /** 更新播放按钮图标 + 封面旋转 + 播放状态事件通知 */
    public void updatePlayState(boolean playing) {
        // Returns before initView has bound the button; isPlaying is not updated in that case.
        if (playPauseButton == null) {
            return;
        }
        isPlaying = playing;
        playPauseButton.setImageResource(
                playing ? R.drawable.pauseIcon : R.drawable.playIcon);
        // Without a cover or animation the icon and isPlaying are still updated, but this return
        // also skips the pingbacks and the event post below.
        if (coverImage == null || rotateAnimation == null) {
            return;
        }
        if (playing) {
            coverImage.setAnimation(rotateAnimation);
            rotateAnimation.start();
        } else {
            coverImage.clearAnimation();
        }

        // Block names follow the connection state: when connected the nowifi play/stop names are
        // used, when disconnected the plain play/stop names, the same mapping getPlayStateTag
        // applies.
        boolean networked = NetworkUtils2.isNetworkConnected(AppContext.getContext());
        PingbackComponents.sendBlockShow("dhw_audio",
                networked
                        ? (playing ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop")
                        : (playing ? "dhw_audio_play" : "dhw_audio_stop"),
                0);

        PingbackHelper.sendBlock(getStatistics(),
                networked
                        ? (playing ? "dhw_audio_nowifiplay" : "dhw_audio_nowifistop")
                        : (playing ? "dhw_audio_play" : "dhw_audio_stop"));

        // Broadcasts the new play state on the event bus with limit 4181; showPanel posts false
        // under the same limit whenever a panel covers the player.
        EventBusUtils.post(
                new ParamBuilder<Boolean>().setLimit(4181).setValue(playing));
    }

    /** 更新播放进度条（含缓冲进度）+ 时间文本 */
    public void updateProgress(long currentPosition, long duration, long bufferedPosition) {
        // The long values are narrowed to int, so durations and positions must fit an int of
        // milliseconds, about 24.8 days, for the bar and time text to be correct.
        totalDuration = (int) duration;
        seekBar.setMax(totalDuration);
        seekBar.setProgress((int) currentPosition);
        // bufferedPosition is added to the current position, so it is treated as the amount
        // buffered ahead; for example position 30000 with 10000 buffered shows secondary progress
        // at 40000.
        seekBar.setSecondaryProgress((int) (currentPosition + bufferedPosition));
        setTimeText((int) currentPosition, totalDuration);
    }

    /** 发送收藏/取消收藏请求到服务端 */
    public void requestFavorite(String albumId, boolean isFavorited) {
        // isFavorited is the state before the click: true sends handleType=delete and false sends
        // save, with the album id as audioId after the default URL parameters.
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page/audio/favorite");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&handleType=").append(isFavorited ? "delete" : "save");
        url.append("&audioId=").append(albumId);
        params.setUrl(url.toString());
        // Success needs no action because toggleFavorite has already updated the UI; on failure
        // the favorited field, the button and the current card's has_favourite extra are all set
        // back to isFavorited.
        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, Object data) {
            }

            @Override
            public void onFail(int code, Object data) {
                favorited = isFavorited;
                favoriteButton.setSelected(isFavorited);
                Card card = episodeCards == null ? null
                        : episodeCards.findCard(PlayerSessionManager.sharedInstance().getTvId(playerId));
                if (card != null && card.mOthers != null) {
                    card.mOthers.put("has_favourite", "" + isFavorited);
                }
            }
        });
    }

    // ── 框架回调 ───────────────────────────────────

    @Override
    public void onEvent(int what, Object... extra) {
        // Event 1 must carry exactly three boxed longs, position, duration and buffered amount,
        // which the casts unbox; a different boxed type would throw ClassCastException. The timer
        // text is refreshed on the same tick.
        if (what == 1 && extra != null && extra.length == 3) {
            // extra: [currentPos, duration, bufferedPos]
            updateProgress((long) extra[0], (long) extra[1], (long) extra[2]);
            // 刷新定时器文案
            refreshTimerText();
            // Event 2 only refreshes the title; any other code is ignored.
            return;
        }
        if (what == 2) {
            updateTitle();
        }
    }

    /** 根 View */
    @Override
    public View getView() {
        return rootView;
    }

    /** 框架初始化入口：绑定 View、数据、UI */
    @Override
    public void initView() {
        // ── 1. 封装 View 绑定 ──
        rootView = View.inflate(activity, R.layout.cartoon_audio_panel, null);
        // bindViews has to run before every later step here, since they all read the bound fields.
        bindViews(rootView);
        // The rotation is only loaded here; updatePlayState decides when it is attached to the
        // cover.
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.coverRotate);

        // ── 2. 数据初始化 ──
        DebugLog.log("CARTOON_PLAYER",
                "EduV2MessageImplNewAudioUI", "init audio ui");
        // The episode card manager is shared through PlayerDataManager for this playerId under
        // knowledge_episode_list, and the cast assumes that name maps to an
        // EpisodeCardDataManager.
        episodeCards = (EpisodeCardDataManager)
                PlayerDataManager.getInstance(playerId).getDataMgr(
                        CardInternalNameEnum.knowledge_episode_list);
        singleMode = PlayDataHelper.isPreviewTvId(
                PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
        // The favourite button appears only when PlayerDataManager reports the collect switch on;
        // otherwise it is GONE and takes no space.
        favoriteButton.setVisibility(
                PlayerDataManager.getInstance(playerId).isCollectSwitchOn()
                        ? View.VISIBLE : View.GONE);

        // ── 3. UI 初始化 ──
        setCoverSize(false);
        // initPlayerUi shows the normal area and installs the seek listener, and initEpisodeList
        // creates listAdapter, which refreshAlbumCards and the list updates that follow depend on.
        initPlayerUi();
        initEpisodeList();
        refreshTrafficViews();
        // firstLoad is reset so the first card update after init fills the adapter even if cached
        // cards are already present.
        firstLoad = true;
        // Either uses cached cards for the current album immediately or starts a request whose
        // success updates the list later.
        refreshAlbumCards();
        refreshNextPrevButtons();
        refreshLoopState();
        PingbackComponents.sendPage("dhw_audio");

        // ── 4. 返回键位置 ──
        if (ImmersionHelper.getNotchHeight(activity) > 0) {
            // Only on notched screens: CPU level 3 or 4 moves the back button down and resizes it
            // from dimension resources, while other levels shift it right by the notch height.
            ViewGroup.LayoutParams lp = backButton.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                int level = DeviceUtils2.getCpuLevel();
                if (level == 3 || level == 4) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin =
                            activity.getResources().getDimensionPixelOffset(R.dimen.backButtonTopMargin);
                    lp.width = activity.getResources().getDimensionPixelOffset(R.dimen.backButtonSize);
                    lp.height = activity.getResources().getDimensionPixelOffset(R.dimen.backButtonSize);
                } else if (ImmersionHelper.getNotchHeight(activity) > 0) {
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin =
                            ImmersionHelper.getNotchHeight(activity);
                }
                backButton.setLayoutParams(lp);
            }
        }

        // The listener is keyed by this object's hashCode so onHide can unregister the same entry;
        // only login() acts, replaying a favourite that was deferred until login.
        LoginListenerRegistry.getInstance().registerListener("" + hashCode(), new LoginListener() {
            @Override
            public void login() {
                if (pendingLogin) {
                    toggleFavorite(pendingCard);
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

    /** 页面进入暂停状态：停止封面旋转动画，标记暂停 */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the cover rotation while the page is hidden; rotateAnimation is loaded in
        // initView, so this assumes initView has run.
        rotateAnimation.cancel();
        paused = true;
    }

    /** 页面恢复：重新启动旋转动画，标记非暂停，刷新播放信息 */
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the rotation regardless of play state; a later updatePlayState(false) clears it
        // from the cover.
        rotateAnimation.start();
        paused = false;
        // Passing true also scrolls the episode list back to the current item after returning to
        // the page.
        refreshPlayInfo2(true);
    }

    /** 面板销毁：移除登录监听器、保存起播位置、释放资源、关闭弹窗 */
    @Override
    public void onHide() {
        LoginListenerRegistry.getInstance().unregisterListener("" + hashCode());
        // The resume position is saved first; saveSeekPosition reads PlaybackState2, not the
        // views, so it does not depend on the dialogs below.
        saveSeekPosition();
        if (listAdapter != null) {
            listAdapter.release();
        }
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
        if (timerDialog != null) {
            timerDialog.dismiss();
        }
        if (networkDialog != null) {
            networkDialog.dismiss();
            // Only networkDialog is cleared so showNoWifiDialog can build a new one; the toast and
            // timer dialog keep their references.
            networkDialog = null;
        }
    }

    /** 同步定时器状态 + 更新标题 */
    @Override
    public void onRefresh(Object... extra) {
        refreshTimerText();
        updateTitle();
    }

    /** 统一消息分发：处理初始化完成/解锁/播放开始/UIMessageType 面板切换 */
    @Override
    public void onShow(Object... extra) {
        // Any show call first hides the buffering tip, even when the message that follows is then
        // ignored.
        if (loadingTipLayout != null && loadingTipLayout.getVisibility() == View.VISIBLE) {
            loadingTipLayout.setVisibility(View.GONE);
        }
        // The payload is nested: extra[0] must be an Object[] whose first element is the signal,
        // and a true Boolean in that slot ends handling.
        if (extra.length <= 0 || !(extra[0] instanceof Object[])) {
            return;
        }
        Object[] msg = (Object[]) extra[0];
        if (TextHelper.isObjectArrayShorterThan(msg, 1)) {
            return;
        }
        if (msg[0] instanceof Boolean && (boolean) msg[0]) {
            return;
        }

        // 初始化完成：加载选集卡片
        if (msg[0] instanceof String
                && TextHelper.contentEquals((CharSequence) msg[0], "InitPrepared")) {
            // InitPrepared reloads the album's episode cards now that the session has data to
            // request them with.
            refreshAlbumCards();
            return;
        }

        // 宝宝锁解锁
        if (msg[0] instanceof String
                && TextHelper.contentEquals((CharSequence) msg[0], "BabyUnlocked")) {
            onBabyUnlocked();
            return;
        }

        // uploadHistory 消息在此不处理
        if (msg[0] instanceof String
                && TextHelper.contentEquals((CharSequence) msg[0], "uploadHistory")) {
            return;
        }

        // 播放开始：从缓冲/加载态恢复
        if (msg[0] instanceof String
                && TextHelper.contentEquals((CharSequence) msg[0], "onMovieStart")) {
            // If a panel was covering the player, movie start brings the normal controls back
            // before refreshing.
            if (contentLayout.getVisibility() == View.GONE) {
                hideNormalPanel();
            }
            singleMode = PlayDataHelper.isPreviewTvId(
                    PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
            // updatePlayState(true) already sends its own play pingbacks, and this branch then
            // sends the dhw_audio_play blocks explicitly as well.
            updatePlayState(true);
            refreshPlayInfo2(true);
            PingbackComponents.sendBlockShow("dhw_audio", "dhw_audio_play", 0);
            PingbackHelper.sendBlock(getStatistics(), "dhw_audio_play");
            return;
        }

        if (msg[0] instanceof PanelMsgUIMgr.UIMessageType) {
            // A UIMessageType message must carry a second element, which becomes
            // handlePanelMessage's single vararg.
            handlePanelMessage((PanelMsgUIMgr.UIMessageType) msg[0], msg[1]);
        }
    }

    // ── 面板消息分发（UIMessageType） ───────────────────────

    private void handlePanelMessage(
            PanelMsgUIMgr.UIMessageType type, Object... extra) {
        // extra holds the one element forwarded from onShow, which for Loading and ERROR is itself
        // an Object[] with the detail in its first slot.
        switch (type) {
            case Loading:
                if (extra.length > 0 && extra[0] instanceof Object[]) {
                    Object[] pair = (Object[]) extra[0];
                    // A playback detail means buffering: restore the normal panel, scroll to the
                    // session item, show the loading tip and switch to the paused visuals.
                    if (pair[0] instanceof String
                            && TextHelper.contentEquals(
                            (CharSequence) pair[0], "playback")) {
                        // 缓冲中 → 显示加载提示 + 滚到当前集
                        if (contentLayout.getVisibility() == View.GONE) {
                            hideNormalPanel();
                        }
                        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                        scrollToEpisode(playData.getAlbumId(), playData.getTvId());
                        loadingTipLayout.setVisibility(View.VISIBLE);
                        updatePlayState(false);
                        break;
                    }
                    // The no-playing load status only restores the normal panel.
                    if (pair[0] instanceof MessageImplLoadUI.MsgLoadStatus
                            && (pair[0] == MessageImplLoadUI.MsgLoadStatus.noPlayingStauts)) {
                        hideNormalPanel();
                    }
                }
                break;
            case ERROR:
                // When offline, an error shows the no-network dialog in addition to the error
                // panel.
                if (NetworkUtils2.isOffline()) {
                    showNoWifiDialog();
                }
                if (extra.length > 0 && extra[0] instanceof Object[]) {
                    // The first detail element goes both to createErrorPanel, which picks the
                    // panel class, and to the panel's onRefresh through showPanel.
                    showPanel(createErrorPanel(((Object[]) extra[0])[0]), (((Object[]) extra[0]))[0]);
                } else {
                    showPanel(createErrorPanel());
                }
                break;
            case BuyVip:
                showVipBuy();
                break;
            case SOLVEVIA_TIPS:
                showPanel(new VipTrialMessage(activity, playerId));
                break;
            case Tip:
                showPanel(new MessageImplTipsUI(activity, playerId));
                break;
            // Network tips only manage the dialog: offline shows it, and being back online
            // dismisses an open one.
            case NetWorkStatusTip:
                if (NetworkUtils2.isOffline()) {
                    showNoWifiDialog();
                } else if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                    networkDialog = null;
                }
                break;
            case BUY_SUCCESS:
                // After a purchase the current item is replayed through buildClickPlayData using
                // the card's own statistics; if no item or click event is found, playback is left
                // unchanged.
                hideNormalPanel();
                String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
                _B item = episodeCards.findItem(tvId, videoId);
                PlayData data = buildClickPlayData(item, false);
                if (data != null) {
                    PlayerUiHandler.getInstance(playerId).play(data);
                }
                break;
            default:
                break;
        }
    }

    // ── 面板切换 ─────────────────────────────────────────────

    /** 在主线程将任意 Panel 显示到面板容器 */
    private void showPanel(final BaseMessage2 ui, final Object... args) {
        // Calls from other threads repost themselves through PlayerUiHandler and return, so views
        // are touched only on the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            PlayerUiHandler.getInstance(playerId).post(new Runnable() {
                @Override
                public void run() {
                    showPanel(ui, args);
                }
            });
            return;
        }
        // The normal area is hidden before the null check, so showPanel(null) leaves an empty,
        // visible panel area.
        contentLayout.setVisibility(View.GONE);
        panelContainer.setVisibility(View.VISIBLE);
        if (ui == null) {
            return;
        }
        // The panel inflates its view in its own initView; the container is emptied first so only
        // one panel is shown at a time.
        ui.initView();
        if (panelContainer != null && ui.getView() != null) {
            panelContainer.removeAllViews();
            // -1 is MATCH_PARENT, so the panel fills the container in both directions.
            panelContainer.addView(ui.getView(),
                    new ViewGroup.LayoutParams(-1, -1));
            if (args != null && args.length > 0) {
                ui.onRefresh(args);
            } else {
                ui.onRefresh();
            }
        }
        // Tells listeners the player is no longer in the playing state while a panel covers it.
        EventBusUtils.post(new ParamBuilder<Boolean>()
                .setLimit(4181).setValue(false));
    }

    private void showVipBuy() {
        // Scrolls to the current item, then sends BUTTON_PLAY and BUTTON_UPDATE to the foreground
        // audio service before choosing a panel.
        scrollToEpisode("", "");
        ForeAudioService.Controller controller = ForeAudioService.controller;
        controller.sendCommand(activity, "BUTTON_PLAY", "", true);
        controller.sendCommand(activity, "BUTTON_UPDATE");
        // No purchase panel is shown while baby-locked or while the activity is finishing.
        if (!babyLocked && !activity.isFinishing()) {
            // Edu players get the edu audio purchase panel, others the new VIP one.
            BaseMessage2 ui = PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)
                    ? new MessageImplEduAudioVIPBuyUI(activity, playerId)
                    : new MessageImplNewVIPBuyUI(activity, playerId);
            // When isFeatureDisabled holds and the per-user SHOW_VIP_TRY_USE1 flag is still false,
            // a login-check pingback is sent and trial type 1 restarts playback; the flag is only
            // read here, never written.
            if (CartoonPassportUtils.isFeatureDisabled()) {
                boolean consumed = (boolean) PrefsStore.get(
                        AppContext.getContext(),
                        CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1",
                        false);
                if (!consumed) {
                    LoginChecker.showPingback(activity, 1);
                    TrialWatchingData trial =
                            PlayerSessionManager.sharedInstance().getTrialData(playerId);
                    if (trial != null && trial.solvevia_type == 1) {
                        PlayerUiHandler.getInstance(playerId).restartPlayback();
                    }
                }
            }
            showPanel(ui);
        }
    }

    /** 关闭面板/弹窗，恢复正常播放界面 */
    private void hideNormalPanel() {
        // Reverses showPanel: the normal area returns, the panel's views are removed, and any
        // no-network dialog is closed.
        contentLayout.setVisibility(View.VISIBLE);
        panelContainer.setVisibility(View.GONE);
        if (panelContainer != null) {
            panelContainer.removeAllViews();
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    // ── UI 构建 ─────────────────────────────────────────────

    private void bindViews(View root) {
        // Every id must exist in cartoon_audio_panel, because the listener setup below and the
        // other methods use the found views without checks.
        coverContainer = root.findViewById(R.id.coverContainer);
        titleView = root.findViewById(R.id.title);
        coverImage = root.findViewById(R.id.coverImage);
        backgroundImage = root.findViewById(R.id.backgroundImage);
        seekBar = root.findViewById(R.id.seekBar);
        toVideoButton = root.findViewById(R.id.toVideoButton);
        currentTimeText = root.findViewById(R.id.currentTime);
        totalTimeText = root.findViewById(R.id.totalTime);
        playPauseButton = root.findViewById(R.id.playPauseButton);
        nextButton = root.findViewById(R.id.nextButton);
        previousButton = root.findViewById(R.id.previousButton);
        lockButton = root.findViewById(R.id.lockButton);
        shareButton = root.findViewById(R.id.shareButton);
        timerLabel = root.findViewById(R.id.timerLabel);
        timerCountdownText = root.findViewById(R.id.timerCountdown);
        loopToggleButton = root.findViewById(R.id.loopButton);
        episodeList = root.findViewById(R.id.episodeList);
        backButton = root.findViewById(R.id.backButton);
        loadingTipLayout = root.findViewById(R.id.loadingTipLayout);
        timingLayout = root.findViewById(R.id.timingLayout);
        bottomLayout = root.findViewById(R.id.bottomLayout);
        panelContainer = root.findViewById(R.id.panelContainer);
        contentLayout = root.findViewById(R.id.contentLayout);
        controlsLayout = root.findViewById(R.id.controlsLayout);
        iconImage = root.findViewById(R.id.iconImage);
        trafficText = root.findViewById(R.id.trafficText);
        coverLayout = root.findViewById(R.id.coverLayout);
        favoriteButton = root.findViewById(R.id.favoriteButton);
        albumTitleText = root.findViewById(R.id.albumTitle);
        footerLayout = root.findViewById(R.id.footerLayout);

        // All clicks route to onClick; next, previous and favourite go through
        // ClickThrottle.throttleClick to damp repeated taps.
        toVideoButton.setOnClickListener(this::onClick);
        timingLayout.setOnClickListener(this::onClick);
        playPauseButton.setOnClickListener(this::onClick);
        nextButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        previousButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        shareButton.setOnClickListener(this::onClick);
        lockButton.setOnClickListener(this::onClick);
        loopToggleButton.setOnClickListener(this::onClick);
        backButton.setOnClickListener(this::onClick);
        favoriteButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }

    // ── 点击事件 ─────────────────────────────────────────────

    public void onClick(View v) {
        // Dispatches by view id; an id that matches no branch does nothing.
        int id = v.getId();

        // ── 1. 播放控制 ──
        if (id == R.id.playPauseButton) {
            // Play/pause goes through LockScreenPlaybackCoordinator.runWithFocusGuard rather than
            // calling togglePlayback directly.
            LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> togglePlayback());
            return;
        }
        // ── 1b. 上下集切换 ──
        if (id == R.id.nextButton) {
            PingbackComponents.sendClick("dhw_audio",
                    getPlayStateTag(), "dhw_audio_next");
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                            getStatistics(), getPlayStateTag(), "dhw_p_next"));
            // Next and previous only send handler messages, 22 with obj true and 23;
            // PlayerUiHandler chooses the target item.
            PlayerUiHandler.getInstance(playerId).obtainMessage(
                    22, true).sendToTarget();
            return;
        }
        if (id == R.id.previousButton) {
            PingbackComponents.sendClick("dhw_audio",
                    getPlayStateTag(), "dhw_audio_previous");
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                            getStatistics(), getPlayStateTag(), "dhw_p_pri"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(
                    23);
            return;
        }

        // ── 2. 宝宝锁 / 循环 / 返回 ──
        if (id == R.id.lockButton) {
            lockBaby();
            return;
        }
        if (id == R.id.loopButton) {
            toggleSingleLoop();
            return;
        }
        if (id == R.id.backButton) {
            backWithAnimation(backButton);
            return;
        }

        // ── 3. 分享 / 定时 ──
        if (id == R.id.shareButton) {
            shareAudio();
            return;
        }
        if (id == R.id.timingLayout) {
            onTimingClick();
            return;
        }

        // ── 4. 收藏 ──
        if (id == R.id.favoriteButton) {
            // Favourite acts on the card for the session tvId; if no such card exists,
            // toggleFavorite returns without doing anything.
            String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            Card card = episodeCards.findCard(tvId);
            toggleFavorite(card);
            return;
        }

        // ── 5. 跳到视频 ──
        if (id == R.id.toVideoButton) {
            // Jump-to-video ignores a tap within 500 ms of the previous one, as decided by
            // ClickThrottle.isRapidClickWithin.
            if (!ClickThrottle.isRapidClickWithin(500)) jumpToVideo();
            return;
        }
    }

    private void lockBaby() {
        PingbackComponents.sendClick("dhw_audio",
                getPlayStateTag(), "dhw_audio_babylock");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                        getStatistics(), getPlayStateTag(), "dhw_audio_babylock"));
        // If audio is paused it is started first, so the locked screen begins with playback
        // running; then message 71 is sent and the layout is rearranged.
        if (!isPlaying) {
            togglePlayback();
        }
        PlayerUiHandler.getInstance(playerId).obtainMessage(
                71).sendToTarget();
        enterBabyLock();
    }

    private void toggleFavorite(Card card) {
        // Steps run in a fixed order: null check, offline dialog, login gate, request with the old
        // state, local update, toast, pingbacks, and finally flipping favorited.
        if (card == null) {
            return;
        }
        // 无网络时弹窗提示
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(activity, getStatistics(), false);
            return;
        }
        // 未登录且当前未收藏 → 跳登录，登录成功后自动执行收藏
        if (!CartoonPassportUtils.isLoggedIn() && !favoriteButton.isSelected()) {
            pendingLogin = true;
            pendingCard = card;
            LoginGate.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_Pla_Collect", "dhw_login"));
            return;
        }
        PingbackReporter.sendEvent(0, null, null, null, "dhw_Pla_Collect");
        String albumId = getAlbumId(card);
        // favorited still holds the pre-click value here. For example, when false the request
        // saves, has_favourite becomes "true", the button is selected, the success toast and
        // collect pingbacks fire, and favorited ends true.
        requestFavorite(albumId, favorited);
        if (card.mOthers != null) {
            card.mOthers.put("has_favourite", "" + !favorited);
        }
        favoriteButton.setSelected(!favorited);
        // 显示收藏/取消收藏 Toast
        PlayerToastDialog toast = new PlayerToastDialog(
                activity, favorited
                ? PlayerToastDialog.dialogMsg.favor_cancel
                : PlayerToastDialog.dialogMsg.favor_success);
        toast.show();

        if (favorited) {
            PingbackComponents.sendClick("dhw_audio",
                    getFavoriteTag(), "dhw_audio_uncollect");
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                            getStatistics().setExtraInfo("cancel"), getFavoriteTag(), "dhw_audio_uncollect"));
        } else {
            PingbackComponents.sendClick("dhw_audio",
                    getFavoriteTag(), "dhw_audio_collect");
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                            getStatistics().setExtraInfo("collect"), getFavoriteTag(), "dhw_audio_collect"));
        }
        favorited = !favorited;
    }

    private String getAlbumId(Card card) {
        // Prefers the card's album_id extra, then the album_id in the first item's click event
        // data, and otherwise returns an empty string.
        String albumId = card.getOtherStr("album_id", "");
        if (TextHelper.isStringEmpty(albumId)) {
            if (card.bItems != null && card.bItems.size() >= 1
                    && card.bItems.get(0).click_event != null
                    && card.bItems.get(0).click_event.data != null) {
                return card.bItems.get(0).click_event.data.album_id;
            } else {
                return "";
            }
        }
        return albumId;
    }

    private void shareAudio() {
        // 当前无网络，弹无网络提示
        if (NetworkUtils2.isOffline()) {
            showNoWifiDialog();
            return;
        }

        // 获取分享所需数据：标题、孩子性别、当前集 tvId / videoId、封面图
        String title = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
        if (TextUtils.isEmpty(title)) {
            title = titleView.getText().toString(); // fallback：面板标题文本
        }
        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        int gender = 0; // 0=未知
        if (userData != null && userData.mCurrentChild != null) {
            gender = userData.mCurrentChild.gender;
        }
        String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        String imgUrl = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg();
        if (TextUtils.isEmpty(tvId) || TextUtils.isEmpty(title)) {
            return; // 关键数据缺失，不弹出分享面板
        }

        // 构造分享内容：包含专辑标题、封面、跳转链接（带用户信息）
        ShareDialog3.ShareDialogBuilder builder = new ShareDialog3.ShareDialogBuilder(
                activity, "分享到")
                .setShareType("webpage")
                .setTitle("我的宝宝喜欢听《" + title + "》，推荐给你哟！")
                .setDescription(activity.getString(
                        R.string.audio_share_description))
                .setImageUrl(imgUrl)
                .setUrl("https://share.example/common/kids/cartoon_share_detail.html"
                        + "?pageType=audio&uid=" + CartoonPassportUtils.getUserId()
                        + "&audio_id=" + tvId
                        + "&tv_id=" + videoId
                        + "&gender=" + gender)
                .setActionListener(new ShareDialog3.ShareActionListener() {
                    // Only the two channel callbacks send pingbacks; close does nothing, because
                    // closing is reported from the dismiss listener instead.
                    @Override
                    public void sharePYQ() {
                        PingbackHelper.sendEventWithRandom(
                                PingbackHelper.cloneWithPageAndBlock(
                                        getStatistics(), "dhw_audio_share", "dhw_audio_share_pyq"));
                    }

                    @Override
                    public void shareWXHY() {
                        PingbackHelper.sendEventWithRandom(
                                PingbackHelper.cloneWithPageAndBlock(
                                        getStatistics(), "dhw_audio_share", "dhw_audio_share_hy"));
                    }

                    @Override
                    public void close() {
                    }
                });
        ShareDialog3 shareDialog = builder.build();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PingbackHelper.sendBlock(getStatistics(),
                        "dhw_audio_share_close");
            }
        });
        shareDialog.show();
        PingbackHelper.sendBlock(getStatistics(),
                "dhw_audio_share");
    }

    /** 更新当前时间 / 总时长文本 */
    private void setTimeText(int position, int total) {
        // Both texts go through TextHelper.formatDuration with millisecond input.
        currentTimeText.setText(TextHelper.formatDuration(position));
        totalTimeText.setText(TextHelper.formatDuration(total));
    }

    /** "跳到视频" */
    private void jumpToVideo() {
        PingbackComponents.sendClick("dhw_audio",
                getPlayStateTag(), "dhw_audio_tovideo");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                        getStatistics(), getPlayStateTag(), "dhw_audio_tovideo"));
        // Sends handler message 40 with arg1 0, arg2 1 and obj true, tags the Babel statistics
        // with rseat dhw_player, then drops any pending message 1, the code the seek bar also
        // cancels and reschedules.
        PlayerUiHandler.getInstance(playerId).obtainMessage(
                40, 0, 1, true).sendToTarget();
        BabelStatics babel = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        if (babel != null) {
            babel.setRseat("dhw_player");
        }
        PlayerUiHandler.getInstance(playerId).removeMessages(
                1);
    }

    /**
     * 宝宝锁启用时不刷新；singleMode 下显示分享按钮，
     * 否则按专辑状态与来源类型决定是否显示"跳到视频"按钮。
     */
    private void refreshTrafficViews() {
        if (babyLocked) {
            return;
        }
        if (singleMode) {
            toVideoButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            return;
        }
        // Jump-to-video is hidden when the user control data contains the current tvId or the UI
        // config's fromType is 5; the share button is hidden in both cases.
        boolean isVip = UserControlDataOperator.getInstance()
                .containsAlbum(PlayerSessionManager.sharedInstance().getTvId(playerId))
                || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType()
                == 5;
        toVideoButton.setVisibility(isVip ? View.GONE : View.VISIBLE);
        shareButton.setVisibility(View.GONE);
    }

    /** 刷新封面、流量提示、循环状态、标题及上下集按钮 */
    private void refreshPlayInfo2(boolean hideSwitch) {
        // Nothing is refreshed until the session has album info, so the cover URL lookup below
        // cannot fail on it.
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) {
            return;
        }
        coverImage.setImageUrl(PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg());
        // The traffic hint shows only when connected, the play3g switch is off and playback is not
        // marked completed; togglePlayback marks it completed when the user resumes with the hint
        // showing, which keeps it hidden afterwards.
        if (NetworkUtils2.isNetworkConnected(AppContext.getContext())
                && !PrefsStore.isPlay3gSwitchOn(true)
                && !PlaybackState2.getOrCreate(playerId).isCompleted()) {
            Pair rateInfo =
                    PlayerDataSizeUtils.getRateDataSizes(playerId);
            trafficText.setVisibility(View.VISIBLE);
            trafficText.setText((String) rateInfo.second + "流量");
        } else {
            trafficText.setVisibility(View.GONE);
        }
        refreshLoopState();
        updateTitle();
        refreshTrafficViews();
        // Both callers, onResume and onMovieStart, pass true, so the list is scrolled back to the
        // current item.
        if (hideSwitch) {
            scrollToEpisode("", "");
        }

        refreshNextPrevButtons();
    }

    /** 保存下次起播位置：距结尾不足 5 秒时从头开始 */
    private void saveSeekPosition() {
        // Positions of 5 s or less save nothing, and within 5 s of the end the saved start is 0.
        // For example, with duration 600000, position 597000 saves 0, position 300000 saves
        // 300000, and position 4000 saves nothing.
        int position = PlaybackState2.getOrCreate(playerId).getPlaybackPosition();
        int duration = PlaybackState2.getOrCreate(playerId).getDuration();
        if (position <= 5000) {
            return;
        }
        int startPosition = duration - position <= 5000 ? 0 : position;
        RecordModule.getInstance(playerId).addRecord(startPosition);
    }

    private void initEpisodeList() {
        LinearLayoutManagerWrap layoutManager = new LinearLayoutManagerWrap(activity,
                LinearLayoutManager.VERTICAL, false).setTag("MessageImplNewAudioUI");

        episodeList.setLayoutManager(layoutManager);

        // Edu players use adapter type 1133 and others 1134; the adapter is attached before any
        // items exist, and updateEpisodeList fills it later.
        if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)) {
            listAdapter = new RecycleListAdapter<>(activity, 1133, playerId);
        } else {
            listAdapter = new RecycleListAdapter<>(activity, 1134, playerId);
        }

        episodeList.setAdapter(listAdapter);
    }

    // ── 定时器 ─────────────────────────────────────

    private void onTimingClick() {
        PingbackComponents.sendClick("dhw_audio",
                getPlayStateTag(), "dhw_audio_timing");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                        getStatistics(), getPlayStateTag(), "dhw_audio_timing"));

        // When a timer is already set (type above 0), changing it requires LoginGate.requireLogin,
        // and the dialog opens only from doSuccess; otherwise it opens at once.
        if (LockTimerManager.getInstance().getTimerType() > 0) {
            LoginGate.requireLogin(activity,
                    PlayerSessionManager.sharedInstance().getBabelStatics(playerId),
                    new LockListener() {
                        @Override
                        public void doClose() {
                        }

                        @Override
                        public void doSuccess() {
                            showTimerDialog();
                        }
                    });
        } else {
            showTimerDialog();
        }
    }

    private void showTimerDialog() {
        // An already showing dialog is left alone instead of stacking a second one.
        if (timerDialog != null && timerDialog.isShowing()) return;
        timerDialog = new TimerSettingDialog(activity,
                playerId, new OnTimerSettingListener() {
            @Override
            public void onTimerSettingChanged(boolean reset) {
                // Any setting change refreshes the countdown text, then dismisses the dialog and
                // clears the field so the next click builds a new one.
                refreshTimerText();
                if (timerDialog != null) {
                    timerDialog.dismissDialog();
                    timerDialog = null;
                }
            }
        });
        timerDialog.setPingbackEnabled(true).show();
    }

    /** 计数器剩余时间更新 */
    private void refreshTimerText() {
        // Nothing changes unless parent_timer_checked is true in PrefsStore; with it off, the
        // label and countdown keep their last visibility.
        boolean timerEnabled = PrefsStore.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        if (!timerEnabled) {
            return;
        }

        int timerType = LockTimerManager.getInstance().getTimerType();
        // With a timer type above 0 the countdown replaces the label; otherwise the label shows
        // and the countdown stays INVISIBLE, still taking its space.
        timerLabel.setVisibility(timerType > 0 ? View.GONE : View.VISIBLE);
        timerCountdownText.setVisibility(timerType > 0 ? View.VISIBLE : View.INVISIBLE);

        int remainMs = 0;
        // getTimeLeft is in seconds and is converted to milliseconds for formatting, with negative
        // values shown as 0; for example 90 becomes 90000.
        if (LockTimerManager.getInstance().getTimeLeft() >= 0) {
            remainMs = LockTimerManager.getInstance().getTimeLeft() * 1000;
        }
        timerCountdownText.setText(TextHelper.formatDuration(remainMs));

        // 倒计时截止 → 本集结束后停止
        if (timerType > 0 && remainMs == 0
                && TalvaDexManager.getInstance().isPrimaryEnabled()
                && !LockTimerManager.getInstance().isTimerStopped()) {
            // When the countdown reaches 0 with a timer type above 0, isPrimaryEnabled true and
            // the timer not yet stopped, a toast says playback ends after the current item and
            // stopTimer is called.
            ToastUtils.showShortText("为您播放完本集内容后结束");
            LockTimerManager.getInstance().stopTimer();
        }
    }

    private String getFavoriteTag() {return "dhw_audio_sinlist";}

    /** 按网络类型与播放状态生成埋点 block */
    private String getPlayStateTag() {
        // Connected maps to the nowifi play/stop names and disconnected to the plain ones, the
        // same choice updatePlayState makes; isPlaying picks play or stop.
        if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
            if (isPlaying) {
                return "dhw_audio_nowifiplay";
            }
            return "dhw_audio_nowifistop";
        }
        if (isPlaying) {
            return "dhw_audio_play";
        }
        return "dhw_audio_stop";
    }

    // ── 单集循环 ──────────────────────────────────────────────

    /**
     * 循环模式切换：DLNA 设备连接时发送 DLNA 指令，
     * 否则直接更新本地播放器状态并 Toast 反馈。
     */
    private void toggleSingleLoop() {
        // currentVal is kept so the DLNA failure callback can restore it and so the pingback can
        // report the mode being switched to.
        boolean currentVal = PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
        final boolean newVal = !currentVal;

        // In the looping branch the change applies only when the current device is a dongle type:
        // the session flag is set first, then the Qimo video is pushed, and the button and toast
        // follow success, while failure shows a toast and restores currentVal.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            // DLNA 模式：先更新本地设置并发送 DLNA 指令，失败时恢复
            MQimoService.DeviceDesc dev = PlayerDlnaController.getInstance(playerId)
                    .getCurrentDevice();
            // With no device or a non-dongle device nothing changes locally, though the pingbacks
            // below still fire.
            if (dev != null && MQimoService.isDongleType(dev.type)) {
                PlayerSessionManager.sharedInstance().setSingleLoop(
                        playerId, newVal);
                PlayerDlnaController.getInstance(playerId).updateQimoVideo(
                        PlayDataCenter.getInstance(playerId).getQimo(),
                        new MQimoService.ResultCallback() {
                            @Override
                            public void onResult(
                                    boolean success, Object... extra) {
                                if (success) {
                                    loopToggleButton.setSelected(newVal);
                                    showSingleRecToast(newVal);
                                } else {
                                    ToastUtils.showShortText(
                                            newVal ? "设置单集循环失败！" : "取消单集循环失败！");
                                    PlayerSessionManager.sharedInstance()
                                            .setSingleLoop(playerId, currentVal);
                                }
                            }
                        });
            }
        } else {
            // Locally the button and session flag change together, but the toast shows even if the
            // button was never bound.
            if (loopToggleButton != null) {
                loopToggleButton.setSelected(newVal);
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, newVal);
            }
            showSingleRecToast(newVal);
        }
        // The pingback names the new mode: currentVal true reports dhw_audio_order and false
        // reports dhw_audio_single.
        PingbackComponents.sendClick("dhw_audio",
                getPlayStateTag(),
                currentVal ? "dhw_audio_order" : "dhw_audio_single");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                        getStatistics(), getPlayStateTag(),
                        currentVal ? "dhw_audio_order" : "dhw_audio_single"));
    }

    /** 同步循环按钮的选中状态 */
    private void refreshLoopState() {
        // Reads the loop flag from the session so the button matches after init or a refresh.
        if (loopToggleButton != null) {
            loopToggleButton.setSelected(PlayerSessionManager.sharedInstance().isSingleLoop2(playerId));
        }
    }

    /** 显示单集循环开关 Toast */
    private void showSingleRecToast(boolean on) {
        // Each call creates a new toast and overwrites toastDialog, so onHide can only dismiss the
        // latest one.
        toastDialog = new PlayerToastDialog(activity, on
                ? PlayerToastDialog.dialogMsg.singleRec_confirm
                : PlayerToastDialog.dialogMsg.singleRec_cancel);
        toastDialog.show();
    }

    /** 带退出动画的返回 */
    private void backWithAnimation(View view) {
        // Pingbacks are sent before the null check; the back click to PlayerUiHandler is posted
        // after the backPress animation's duration so the animation plays first.
        PingbackComponents.sendClick("dhw_audio",
                getPlayStateTag(), "back");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                        getStatistics(), getPlayStateTag(), "back"));
        if (view == null) return;
        AccountGuard.getInstance().play(0);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.backPress);
        view.startAnimation(anim);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, anim.getDuration());
    }

    /** 显示无网络提示弹窗 */
    private void showNoWifiDialog() {
        // Skipped when the activity is gone or a dialog is already showing, so repeated offline
        // signals do not stack dialogs.
        if (AppUtil.isActivityGone(activity)) return;
        if (networkDialog != null && networkDialog.isShowing()) return;

        // The confirm button only clears the reference, and the dialog cannot be cancelled by
        // touching outside it.
        networkDialog = new CartoonCommonDialog.Builder(activity)
                .setStatics(getStatistics())
                .setBlock("dhw_nowifi")
                .setMessage(activity.getString(R.string.noWifiMessage))
                .setPositiveButton(
                        activity.getString(
                                R.string.noWifiConfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                networkDialog = null;
                            }
                        })
                .setCancelableOnTouchOutside(false)
                .build();
        networkDialog.show();
        AccountGuard.getInstance().play(1);
    }

    private void initPlayerUi() {
        contentLayout.setVisibility(View.VISIBLE);
        panelContainer.setVisibility(View.GONE);

        PingbackReporter.sendEvent(21, "", "",
                "play_full_video", "");

        // The background is fixed here, while the cover image is loaded by refreshPlayInfo2 or the
        // muted branch below.
        backgroundImage.setImageResource(R.drawable.audioBackground);

        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(
                            SeekBar bar, int progress, boolean fromUser) {
                        // While dragging, the total shown comes from PlayDataCenter.getPlaySpeed
                        // when looping, otherwise from totalDuration set by updateProgress.
                        int trackDuration = PlayDataCenter.getInstance(playerId).isLooping()
                                ? PlayDataCenter.getInstance(playerId).getPlaySpeed()
                                : totalDuration;
                        setTimeText(progress, trackDuration);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                        // Touch start sends message 19 and cancels pending message 1, so progress
                        // updates cannot move the thumb mid-drag.
                        PlayerUiHandler.getInstance(playerId).obtainMessage(
                                19).sendToTarget();
                        PlayerUiHandler.getInstance(playerId).removeMessages(
                                1);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        // Touch stop sends message 20 with the chosen position in arg1 and
                        // schedules message 1 again after 5000 ms.
                        Message msg = PlayerUiHandler.getInstance(playerId)
                                .obtainMessage(20);
                        msg.arg1 = bar.getProgress();
                        msg.sendToTarget();
                        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(
                                1, 5000L);
                    }
                });

        // If PlaybackState2 reports muted at init, the cover is loaded and the playing visuals are
        // applied 300 ms later.
        if (PlaybackState2.getOrCreate(playerId).isMuted()) {
            coverImage.setImageUrl(
                    PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg());
            coverImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePlayState(true);
                }
            }, 300L);
        }
    }

    // ── 播放/切换 ─────────────────────────────────────────────

    private void togglePlayback() {
        // lastPlayState is the state before the toggle and decides both the action and the
        // pingback name.
        boolean lastPlayState = false;
        // In the looping branch the previous state is PlayDataCenter state 1 and goes to
        // PlayerDlnaController.setControlEnabled; otherwise pausePlayback receives isPlaying with
        // 5 and true.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            if (PlayDataCenter.getInstance(playerId).getCurrentState() == 1) {
                lastPlayState = true;
            }
            PlayerDlnaController.getInstance(playerId).setControlEnabled(lastPlayState);
        } else {
            lastPlayState = isPlaying;
            PlayerUiHandler.getInstance(playerId).pausePlayback(
                    lastPlayState, 5, true);
            // Resuming while the traffic hint is visible and connected hides it and marks
            // PlaybackState2 completed, which keeps refreshPlayInfo2 from showing it again.
            if (!lastPlayState) {
                if (trafficText != null
                        && trafficText.getVisibility() == View.VISIBLE
                        && NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                    trafficText.setVisibility(View.GONE);
                    PlaybackState2.getOrCreate(playerId).setCompleted(true);
                }
            }
            // 坐姿提醒开启时通知播放状态变化
            if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                // With EYES_SITTING_POSTURE enabled, the new state (the inverse of lastPlayState)
                // goes on the event bus under limit 4098.
                EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4098).setValue(!lastPlayState));
            }
        }

        PingbackComponents.sendClick("dhw_audio",
                getPlayStateTag(),
                lastPlayState ? "dhw_audio_stop" : "dhw_audio_play");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                        getStatistics(), getPlayStateTag(),
                        lastPlayState ? "dhw_audio_stop" : "dhw_audio_play"));
    }

    /**
     * 构建点击事件的 PlayData（用于播放另一集）。
     */
    private PlayData buildClickPlayData(_B cardItem, boolean overrideRseat) {
        // Returns null for a missing item or click event, and callers then skip playback.
        if (cardItem == null || cardItem.click_event == null) {
            return null;
        }

        int fromSubType;
        // The sub type is applyEnglishOffset(2) when overrideRseat is set, otherwise
        // resolveFromSubType over the card statistics with default 1; the from type defaults to
        // 107 the same way.
        if (overrideRseat) {
            fromSubType = PlayerStatisticsHelper.applyEnglishOffset(2);
        } else if (cardItem.card == null) {
            fromSubType = PlayerStatisticsHelper.resolveFromSubType(null, 1);
        } else {
            fromSubType = PlayerStatisticsHelper.resolveFromSubType(
                    cardItem.card.statistics, 1);
        }

        int fromType;
        if (cardItem.card == null) {
            fromType = PlayerStatisticsHelper.resolveFromType(null, 107);
        } else {
            fromType = PlayerStatisticsHelper.resolveFromType(
                    cardItem.card.statistics, 107);
        }

        boolean uiVisible = true;
        // Sub types 1 and 2 set the session UI option to false and any other value sets it true, a
        // side effect applied before the PlayData is built.
        if (fromSubType == 2
                || fromSubType == 1) {
            uiVisible = false;
        }
        PlayerSessionManager.sharedInstance().setUiOption(playerId, uiVisible);

        // The item's album and tv ids, its ctype, rc check policy 2, saveRc false and item
        // statistics built with the Babel statics go into the PlayData.
        return new PlayData.PlayDataBuilder()
                .setAlbumId(cardItem.click_event.data.album_id)
                .setTvId(cardItem.click_event.data.tv_id)
                .setRcCheckPolicy(2)
                .setCtype(cardItem.ctype)
                .setSaveRc(false)
                .setPlayerStatistics(PlayerStatisticsHelper.createItemStatistics(cardItem, fromType, fromSubType,
                        PlayerSessionManager.sharedInstance().getBabelStatics(playerId)))
                .build();
    }

    private boolean hasEpisodeCards(String albumId) {
        // True only when a card is cached for that id and has at least one item.
        return episodeCards != null
                && episodeCards.findCard(albumId) != null
                && episodeCards.findCard(albumId).bItems != null
                && episodeCards.findCard(albumId).bItems.size() > 0;
    }

    /** 请求当前专辑的选集卡片 */
    private void refreshAlbumCards() {
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) {
            return;
        }
        // The session tvId is used as the album id for lookup, and a non-empty session tag makes
        // the request include the session video id and tag.
        String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        boolean hasRc =
                !TextUtils.isEmpty(PlayerSessionManager.sharedInstance().getSessionTag(playerId));
        requestAlbumCards(tvId, hasRc);
    }

    public void requestAlbumCards(final String albumId, final boolean fetchVip) {
        final String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        // Cached cards skip the network and update the list at once.
        if (hasEpisodeCards(albumId)) {
            updateEpisodeList();
            return;
        }

        PlayerTabsRequester.TabsParams params = new PlayerTabsRequester.TabsParams();
        params.albumId = albumId;
        // Without fetchVip both the tvId and audioPlayIds parameters go out empty.
        params.tvId = fetchVip ? videoId : "";
        params.needDataType = 4;
        params.audioPlayIds = fetchVip
                ? PlayerSessionManager.sharedInstance().getSessionTag(playerId)
                : "";

        // Success resets firstLoad so the adapter receives the new items; failure leaves the list
        // unchanged.
        PlayerDataManager.getInstance(playerId).requestContentData(
                albumId, params.tvId, 1,
                new INetReqCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        firstLoad = true;
                        updateEpisodeList();
                    }

                    @Override
                    public void onFail(INetReqCallback.ResultCode code, Object extra) {
                    }
                }, params);
    }

    // ── 选集列表 ─────────────────────────────────────

    /** 更新选集卡片列表 */
    private void updateEpisodeList() {
        // Needs at least one subshow card; otherwise the list, title and favourite state are left
        // unchanged.
        if (episodeCards == null
                || episodeCards.getSubshowCards() == null
                || episodeCards.getSubshowCards().size() == 0) {
            return;
        }

        // The first subshow card carries the album title, album_id and has_favourite extras, while
        // the list items come from getFirstCardItems.
        Card myInfo = episodeCards.getSubshowCards().get(0);

        if (!ListUtils.isEmpty(myInfo.bItems)) {
            List<_B> displayItems = episodeCards.getFirstCardItems();
            // Items are replaced only on a first load; later calls keep the adapter's items and
            // only re-sync the selection, title, buttons and favourite state.
            if (firstLoad) {
                listAdapter.setDisplayMode(0);
                listAdapter.setItems(displayItems, false);
            }
            firstLoad = false;

            resetPlaybackTip();
            updateTitle();
            refreshNextPrevButtons();
            albumTitleText.setText(myInfo.getOtherStr("title", ""));
            albumTitleText.setSelected(true);
            // Without an album_id extra the favourite state is requested from the server using
            // getAlbumId's click-event fallback; otherwise the has_favourite extra decides, with
            // only the string "true" counting.
            String albumId = myInfo.getOtherStr("album_id", "");
            if (TextHelper.isStringEmpty(albumId)) {
                // 通过请求获取收藏状态
                requestFavoriteStatus(getAlbumId(myInfo));
            } else {
                favorited = TextHelper.contentEquals(
                        myInfo.getOtherStr("has_favourite", ""), "true");
                favoriteButton.setSelected(favorited);
            }
        }
    }

    /** 滚动到当前播放集 */
    private void resetPlaybackTip() {
        scrollToEpisode("", "");
    }

    /** 根据播放错误类型创建对应的错误面板 */
    private BaseMessage2 createErrorPanel(Object... extra) {
        // A null argument or anything other than a PlayerErrorV2 falls back to ErrorMsgLayer.
        if (extra == null) {
            return new ErrorMsgLayer(activity);
        }
        if (TextHelper.isObjectArrayShorterThan(extra, 1)
                || !(extra[0] instanceof PlayerErrorV2)) {
            return new ErrorMsgLayer(activity);
        }

        PlayerErrorV2 error = (PlayerErrorV2) extra[0];
        int errorType = PlayErrorJumpUtils.getJumpType(error.getCodeString());

        // Jump type 3 gives VipSuspendMsgLayer mode 1, and type 4 gives mode 2 when the details
        // equal Q00312, else mode 1; every other type gets ErrorMsgLayer.
        if (errorType == 3) {
            return new VipSuspendMsgLayer(
                    activity, playerId, 1);
        }
        if (errorType == 4) {
            return new VipSuspendMsgLayer(
                    activity, playerId,
                    TextUtils.equals(error.getDetails(), "Q00312") ? 2 : 1);
        }
        return new ErrorMsgLayer(activity);
    }
    private void requestFavoriteStatus(String albumID) {
        // An empty id sends no request and leaves the favourite state as it was.
        if (TextHelper.isStringEmpty(albumID)) {
            return;
        }

        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/audio/judge_favorite");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&audioId=").append(albumID);
        params.setUrl(url.toString());

        CartoonRequestManager.getInstance().sendWithContext(
                null, params, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        // The response must be JSON whose isCollected field is the string "true"
                        // to mark a favourite, and any other value clears it; invalid JSON only
                        // logs the exception class and keeps the previous state.
                        if (favoriteButton == null) return;
                        try {
                            if ("true".equals(new JSONObject(data)
                                    .optString("isCollected"))) {
                                favorited = true;
                            } else {
                                favorited = false;
                            }
                            favoriteButton.setSelected(favorited);
                        } catch (JSONException ex) {
                            DebugLog.error(
                                    "EduV2MessageImplNewAudioUI",
                                    "update audio favourite: invalid response,"
                                            + " exception=",
                                    ex.getClass().getSimpleName());
                        }
                    }

                    @Override
                    public void onFail(int code, Object data) {
                    }
                });
    }

    /** 更新上一个/下一个按钮可见性（选集列表隐藏时不刷新） */
    private void refreshNextPrevButtons() {
        // While the list is GONE, as in baby lock, both buttons keep the visibility enterBabyLock
        // gave them.
        if (episodeList != null
                && episodeList.getVisibility() == View.GONE) {
            return;
        }
        // Next is shown whenever this point is reached, and previous only when the current item's
        // index is above 0; missing cards or ids leave previous as it was.
        nextButton.setVisibility(View.VISIBLE);
        String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String videoId =
                PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (episodeCards == null
                || TextHelper.isStringEmpty(tvId)
                || TextHelper.isStringEmpty(videoId)) {
            return;
        }
        int index = CardUtils.indexOfTvId(
                episodeCards.getFirstCardItems(), tvId, videoId);
        previousButton.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
    }

    // ── 宝宝锁 ─────────────────────────────────────────
    private void setCoverSize(boolean babyLock) {
        RelativeLayout.LayoutParams params;
        int screenHeight = ScreenUtils.getInstance().getScreenHeight();
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // Locked, the container fills the screen. Unlocked, its width is 60% of the screen width
        // minus four paddings, for example (1080 − 4·20)·6/10 = 600; the height is the screen
        // height in both cases.
        if (babyLock) {
            params = (RelativeLayout.LayoutParams) coverContainer.getLayoutParams();
            if (params != null) {
                params.width = screenWidth;
                params.height = screenHeight;
                coverContainer.setLayoutParams(params);
            }
        } else {
            params = (RelativeLayout.LayoutParams) coverContainer.getLayoutParams();
            int padding = activity.getResources().getDimensionPixelOffset(R.dimen.coverPadding);
            int itemWidth = (screenWidth - (padding * 4)) * 6 / 10;
            if (params != null) {
                params.width = itemWidth;
                params.height = screenHeight;
                coverContainer.setLayoutParams(params);
            }
        }
    }

    private void enterBabyLock() {
        // babyLocked is set first so refreshTrafficViews and showVipBuy see the locked state
        // during and after the layout changes.
        babyLocked = true;
        coverContainer.setBackground(null);
        setCoverSize(true);
        episodeList.setVisibility(View.GONE);
        applyTimerLayout();
        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);

        // Listeners returning true consume every touch, so the seek bar and timer area ignore
        // input until onBabyUnlocked installs listeners that return false.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        timingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        backButton.setVisibility(View.GONE);
        // The cover layout takes half the screen width, with a height of -2, which is
        // WRAP_CONTENT.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
        params.width = ScreenUtils.getInstance().getScreenWidth() / 2;
        params.height = -2;
        coverLayout.setLayoutParams(params);

        PingbackComponents.sendBlockShow(
                "dhw_audio",
                "dhw_audio_babylock", 0);
        PingbackHelper.sendBlock(getStatistics(),
                "dhw_audio_babylock");
    }

    private void onBabyUnlocked() {
        babyLocked = false;
        // Restores the cover background that enterBabyLock removed before resizing the container
        // back to its unlocked width.
        coverContainer.setBackground(activity.getResources().getDrawable(R.drawable.coverBackground));
        setCoverSize(false);
        // restoreLayout ends with refreshTrafficViews, which now runs because babyLocked is
        // already false.
        restoreLayout();
        controlsLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        episodeList.setVisibility(View.VISIBLE);
        refreshNextPrevButtons();

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        backButton.setVisibility(View.VISIBLE);

        timingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
        params.width = -1;
        params.height = -2;
        coverLayout.setLayoutParams(params);
    }

    private void applyTimerLayout() {
        int timerType = LockTimerManager.getInstance().getTimerType();
        boolean timerEnabled = PrefsStore.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        // With an active, enabled timer only the countdown stays in the bottom area; otherwise the
        // whole bottom area becomes INVISIBLE. In both cases the countdown switches to the locked
        // text size with the timer icon.
        if (timerType > 0 && timerEnabled) {
            loopToggleButton.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            timerLabel.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            toVideoButton.setVisibility(View.GONE);
            timerCountdownText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
        timerCountdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize
                (R.dimen.timer_text_size_locked));
        timerCountdownText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timerIcon, 0, 0, 0);
    }

    private void restoreLayout() {
        int timerType = LockTimerManager.getInstance().getTimerType();
        boolean timerEnabled = PrefsStore.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        // Label and countdown visibility follow the same timer rule as refreshTimerText, after
        // which the bottom controls, text size and icon are reset to the unlocked layout.
        if (timerType > 0 && timerEnabled) {
            timerLabel.setVisibility(View.GONE);
            timerCountdownText.setVisibility(View.VISIBLE);
        } else {
            timerLabel.setVisibility(View.VISIBLE);
            timerCountdownText.setVisibility(View.INVISIBLE);
        }
        bottomLayout.setVisibility(View.VISIBLE);
        loopToggleButton.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.VISIBLE);
        refreshTrafficViews();
        timerCountdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize
                (R.dimen.timer_text_size));
        timerCountdownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
