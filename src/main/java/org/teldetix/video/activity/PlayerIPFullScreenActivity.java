/*
 * Shows a full-screen page for one player instance, keyed by playerHash: a vertical list of IP
 * items, a card that hosts a second video view resuming the existing player's video, and a grid of
 * recommendation sections. The IP list comes from a type 5 repository request. Picking an entry
 * issues a type 6 request for that entry's ids, and then refreshCards rebuilds every section from
 * the card managers held by CardDataRepository. Player events arrive through PlayerListenerProxy
 * and the controller callback and drive the play button, buffering spinner, info text and network
 * panel. A local broadcast either rebuilds the page from new extras or closes it.
 */
package org.teldetix.video.activity;

import com.velreren.video.child.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import carddata.CardDataRepository;
import carddata.DetailCardMgr;
import carddata.EpisodeUtils;
import carddata.ListCardMgr;
import carddata.PlayDataUtils;
import carddata.SeriesCardMgr;

import cast.CastConfig;
import cast.CastManager;

import collection.CollectionUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import config.ConfigUtils;

import controller.PlayerController;
import controller.PlayerControllerImpl;
import controller.PlayerRequest;

import hessian.Qimo;

import hint.HintManager;

import java.util.ArrayList;
import java.util.List;

import lock.LockChecker;

import logging.Logger;

import multilist.ItemSpaceDecoration;
import multilist.MultiItem;
import multilist.MultiItemData;
import multilist.MultiListAdapter;

import network.NetworkChangeListener;

import org.teldetix.video.cartoon.ui.NetworkPanel;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerEventCallback;
import org.teldetix.video.cartoon.ui.PlayerListenerProxy;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.utils.ViewWrapper;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.child.datahelper.INetReqCallback;

import perf.PageFlags;

import pingback.PingbackHelper;

import playerdata.CastState;
import playerdata.PlayerDataCenter;
import playerdata.PlayerState;

import playmode.PlayModeManager;

import request.PlayerRequests;

import requestparam.PageRequest;

import res.Dimens;
import res.Ids;
import res.Layouts;

import com.velreren.video.child.pingback.ClickPingback;
import util.EmptyUtils;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.ScreenUtils;

import videoview.VideoViewFactory;

import watchtime.WatchTimeManager;

/**
 * The activity is its own callback three times over: for the grid adapter, for LoadingView state
 * clicks (a no-op here), and for player events forwarded by PlayerListenerProxy and
 * PlayerControllerImpl.
 */
public class PlayerIPFullScreenActivity extends BaseNewActivity implements MultiListAdapter.Callback, LoadingView.OnStateClickListener, PlayerEventCallback {
    @BindView(R.id.btnBack)
    ImageView btn_back;
    @BindView(R.id.llHeader)
    LinearLayout ll_header;
    @BindView(R.id.cardView)
    CardView card_view;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.multiList)
    RecyclerView multi_list;

    @BindView(R.id.playerSet)
    FrameLayout mPlayerSet;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.playBtn)
    ImageView mPlayBtn;
    @BindView(R.id.bufferLoadingView)
    CommonAnimLoadingView mBuffferLoadingView;

    @BindView(R.id.title)
    FontTextView mTitle;
    @BindView(R.id.roleExpand)
    ImageView mRoleExpand;
    @BindView(R.id.roleDetail)
    LinearLayout mRoleDetail;
    @BindView(R.id.roleDesc)
    FontTextView mRoleDesc;
    @BindView(R.id.ipList)
    RecyclerView mIpList;

    /**
     * Holds currentItems for the left list and is handed ipPosition in setData, so row indices and
     * ipPosition refer to the same elements.
     */
    private BaseNewRecyclerAdapter<_B> ipAdapter;
    private MultiListAdapter multiListAdapter;
    /**
     * Registered in onCreate with LocalBroadcastManager for the close action and unregistered in
     * onDestroy.
     */
    ShowOrCloseReceiver closeReceiver;
    private LoadingView loadingView;
    private String albumId;
    private String tvId;
    /**
     * The bItems of the first card of the type 5 page. Replaced only when that page has a
     * non-empty first card, so a failed or empty reload keeps the previous list.
     */
    private List<_B> currentItems = new ArrayList<>();

    /**
     * Filled from the posIP extra and clamped to at least 0. A value past the end of currentItems
     * is not clamped; loadSelectedItem just ignores it.
     */
    private int ipPosition = 0;  //用来记录当前选中的item的位置
    /**
     * Gates every sendBlockShow call in the add*Cards methods. When it is false, an IP click also
     * runs reloadIpItems before loadSelectedItem.
     */
    private boolean reportEnabled = false;  //用来控制CARD上报
    /**
     * Key into CardDataRepository, PlayerState, PlayerDataCenter, VideoViewFactory, CastState,
     * NetworkPanel and EpisodeUtils. Defaults to -1 when the extra is missing, and initPlayer and
     * onBackPressed act only when it is positive.
     */
    private int playerHash;
    /**
     * Static flag set true in onCreate and false in finish, so it reflects the last instance to
     * change it.
     */
    public static boolean isShowing = false;

    /**
     * Builds the left IP list. A click always sends a pingback with the position, then reloads
     * only when the position differs from ipPosition.
     */
    private void setupIpList() {
        ipAdapter = new BaseNewRecyclerAdapter<_B>(this, 1158);
        ipAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //防止重复点击
                PingbackHelper.sendClick(PingbackHelper.buildClick(getRpage(), "dhwpg_albmdtl_ip", "" + position));
                // Reselecting the current row stops here, after the pingback, so a repeated tap
                // does not restart the type 6 request.
                if (ipPosition == position) {
                    return;
                }
                // ipPosition must be updated before reloadIpItems, because that method reads the
                // field rather than the clicked position.
                ipPosition = position;
                if (ipAdapter != null) {
                    ipAdapter.notifyDataSetChanged();
                }
                if (!reportEnabled)
                    reloadIpItems();
                loadSelectedItem(position);
            }
        });
        RecyclerView.LayoutManager llManager = new LinearLayoutManagerWrap(this, RecyclerView.VERTICAL, false).setPageName("PlayerIPFullScreenActivity");
        mIpList.setLayoutManager(llManager);
        mIpList.setAdapter(ipAdapter);
    }

    private PlayerListenerProxy playInfoCallback;
    ViewGroup.LayoutParams cardLayoutParams;
    private PlayerController playerController;
    private Handler handler;
    private Runnable collapseTask;
    QYVideoView videoView;
    private boolean isFullScreen;
    private List<MultiItem> displayItems;

    /**
     * setRpage runs first because setupMultiList and the click pingbacks read getRpage. The
     * network listener maps each status to its ordinal and passes 0 as the switch value, so
     * handleWifiEvent takes its needNetworkTip branch.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setRpage("dhw_player_chaojuji");
        closeReceiver = new ShowOrCloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velreren.video.child.ACTION_CLOSE_IP_ACTIVITY");
        LocalBroadcastManager.getInstance(context).registerReceiver(closeReceiver, filter);
        initWithIntent(getIntent());
        isShowing = true;
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver.getInstance(this);
        }
        networkReceiver.registerListener("PlayerIPFullScreenActivity", new NetworkChangeListener() {
            @Override
            public void onNetworkChange(NetworkStatus networkStatus) {
                if (networkStatus != null)
                    handleWifiEvent(networkStatus.ordinal(), 0);
            }
        });
    }

    /**
     * Also used by ShowOrCloseReceiver to rebuild the page. It calls setContentView and
     * ButterKnife.bind again, so every bound view, adapter and the loading view are replaced by
     * fresh instances. Both lists are created before updateIpList, whose callback writes into
     * ipAdapter, and initPlayer runs last against the new card_view.
     */
    private void initWithIntent(Intent intent) {
        setContentView(Layouts.activity_player_ip_fullscreen);
        ButterKnife.bind(this);
        loadingView = new LoadingView(this, findViewById(Ids.loading_view));
        loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
        loadingView.setListener(this);

        if (intent != null) {
            // Missing extras leave albumId and tvId null and playerHash at -1. updateIpList then
            // returns at its empty-album check, and initPlayer hides the card.
            playerHash = intent.getIntExtra("hashCode", -1);
            albumId = intent.getStringExtra("albumid");
            tvId = intent.getStringExtra("tvid");
            ipPosition = intent.getIntExtra("posIP", 0);
        }
        if (ipPosition < 0)
            ipPosition = 0;
        setupIpList();
        setupMultiList();
        updateIpList(albumId, tvId);
        initPlayer();
    }

    /**
     * Uses a 12-span grid. bindLayoutManager gets true when the screen ratio is at least 2.0, for
     * example 2.22 on a 2400 by 1080 display, and false at 1.78.
     */
    private void setupMultiList() {
        mRoleDesc.setVisibility(View.GONE);
        multiListAdapter = new MultiListAdapter(this, playerHash, getRpage());
        GridLayoutManagerWrap gridLayoutManager = new GridLayoutManagerWrap(this, 12);
        gridLayoutManager.setPageName(PlayerIPFullScreenActivity.class.getName());
        multiListAdapter.bindLayoutManager(gridLayoutManager, ScreenUtils.getInstance().getScreenRatio() >= 2.0f);
        multi_list.setLayoutManager(gridLayoutManager);
        multi_list.setAdapter(multiListAdapter);
        multi_list.addItemDecoration(new ItemSpaceDecoration(getResources().getDimensionPixelOffset(Dimens.item_space), false));
        // A View can have only one parent, so ll_header is detached from content before the
        // adapter adds it as the grid header; after this it scrolls with the grid.
        content.removeView(ll_header);
        multiListAdapter.addHeader(ll_header, true);
    }

    /**
     * Resets scroll and collapses the role description, then rebuilds displayItems in a fixed
     * order: related, series, short, like, hot. Each section adds nothing when its manager is
     * missing or empty. content is hidden here, and the request callbacks in loadIpSeries show it
     * again.
     */
    private void refreshCards() {
        mScrollView.scrollTo(0, 0);
        mRoleExpand.setSelected(false);
        mRoleDesc.setVisibility(View.GONE);
        updateDetailCard();
        displayItems = new ArrayList<>();
        addRelatedVideos();
        addSeriesCards();
        addHotShortVideos();
        addLikeCards();
        addHotCards();
        content.setVisibility(View.GONE);
        multiListAdapter.setData(displayItems, getRpage());
        multiListAdapter.notifyDataSetChanged();
    }

    /**
     * Title comes from the detail item's click_event text, and the description from its first meta
     * entry. When either is absent, the views keep their previous text.
     */
    private void updateDetailCard() {
        DetailCardMgr playDetailData = (DetailCardMgr) CardDataRepository.getInstance(playerHash).getCardMgr(CardInternalNameEnum.play_detail);
        if (playDetailData != null && playDetailData.getItem() != null) {
            _ITEM item = playDetailData.getItem();
            if(item.click_event != null){
                mTitle.setText(item.click_event.txt);
            }
            if (item.meta != null && item.meta.size() > 0 && item.meta.get(0) != null) {
                mRoleDesc.setText(item.meta.get(0).text);
            }
        }
    }

    /**
     * Skipped when the series manager is missing, empty or has no bItems. The header text depends
     * on the ENGLISH_MODE_SWITCH config, which defaults to false.
     */
    private void addSeriesCards() {
        AbsCardDataMgr seriesMgr = (SeriesCardMgr) CardDataRepository.getInstance(playerHash).getCardMgr(CardInternalNameEnum.play_series);
        if (seriesMgr == null || seriesMgr.isEmpty()) {
            return;
        }
        final Card card = seriesMgr.card;
        if (card == null || card.bItems == null || card.bItems.size() <= 0) return;
        if (reportEnabled)
            PingbackHelper.sendBlockShow(getRpage(), "dhw_ip_chaojuji");
        addCardSection(seriesMgr.card.bItems, ConfigUtils.getBoolean(AppContext.get(), "ENGLISH_MODE_SWITCH", false) ? "同系列剧集(仅英文)" : "同系列剧集", 998, "dhw_ip_chaojuji");
    }

    private void addHotShortVideos() {
        // Items use the same 998 type as the series, like and related sections, with an empty
        // block name, while the pingback uses the card's own id.
        AbsCardDataMgr hotVideoMgr = (ListCardMgr) CardDataRepository.getInstance(playerHash).getCardMgr(CardInternalNameEnum.hot_short_video_4);
        if (hotVideoMgr == null || hotVideoMgr.card == null || CollectionUtils.isEmpty(hotVideoMgr.card.bItems)) return;
        if (reportEnabled)
            PingbackHelper.sendBlockShow(getRpage(), hotVideoMgr.card.id);
        addCardSection(hotVideoMgr.card.bItems, "短片推荐", 998, "");
    }

    private void addLikeCards() {
        AbsCardDataMgr likeMgr = (ListCardMgr) CardDataRepository.getInstance(playerHash).getCardMgr(CardInternalNameEnum.play_like);
        if (likeMgr == null || likeMgr.card == null || CollectionUtils.isEmpty(likeMgr.card.bItems)) return;
        if (reportEnabled)
            PingbackHelper.sendBlockShow(getRpage(), "dhw_ip_cnxh");
        // The header text follows the personal-recommendation config flag, which is queried with a
        // default of true.
        addCardSection(likeMgr.card.bItems, ConfigUtils.isPersonalRecommendEnabled(true) ? "猜你喜欢" : "热门推荐", 998, "dhw_ip_cnxh");
    }

    private void addHotCards() {
        final AbsCardDataMgr hotMgr = (ListCardMgr) CardDataRepository.getInstance(playerHash).getCardMgr(CardInternalNameEnum.hot_short_video_1);
        if (hotMgr == null || hotMgr.card == null || CollectionUtils.isEmpty(hotMgr.card.bItems)) return;

        if (reportEnabled)
            PingbackHelper.sendBlockShow(getRpage(), hotMgr.card.id);
        // Only section built with item type 997; the other four use 998.
        addCardSection(hotMgr.card.bItems, "热点推荐", 997, "");
    }

    private void addRelatedVideos() {
        final AbsCardDataMgr mRelatedMgr = (ListCardMgr) CardDataRepository.getInstance(playerHash).getCardMgr(CardInternalNameEnum.relative_video_list);
        if (mRelatedMgr == null || mRelatedMgr.card == null || CollectionUtils.isEmpty(mRelatedMgr.card.bItems)) return;
        if (reportEnabled)
            PingbackHelper.sendBlockShow(getRpage(), mRelatedMgr.card.id);
        addCardSection(mRelatedMgr.card.bItems, "周边视频", 998, "card_zhoubian");
    }

    /**
     * Handles the four bound views. For playBtn, the selected state means paused, because
     * updatePlayState sets selected to !playNow, so a selected button resumes and an unselected
     * one pauses, both as user requests.
     */
    @OnClick({R.id.btnBack, R.id.roleExpand, R.id.cardView, R.id.playBtn})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackClick(v);
        } else if (id == R.id.roleExpand) {
            // Description visibility tracks the toggled selection: selected shows it, unselected
            // hides it. The pingback sends "1" or "0" to match.
            mRoleExpand.setSelected(!mRoleExpand.isSelected());
            mRoleDesc.setVisibility(mRoleExpand.isSelected() ? View.VISIBLE : View.GONE);
            multi_list.I1(0);
            PingbackHelper.sendClick(PingbackHelper.buildClick(getRpage(), "dhw_ip_intro", mRoleExpand.isSelected() ? "1" : "0"));
        } else if (id == R.id.cardView) {
            // Ignored with no player too: toggleFullScreen returns only when card_view is null, so
            // the card still animates even if the player was not created.
            toggleFullScreen(!isFullScreen);
        }else if(id == R.id.playBtn){
            if(playerController == null) return;
            PlayerRequest controlState = PlayerRequests.createUserRequest();
            if (mPlayBtn.isSelected()) {
                playerController.resume(controlState);
            } else {
                playerController.pause(controlState);
            }
        }
    }

    /**
     * Animates card_view between two 16:9 sizes derived from screen width. For a 1000 px width,
     * expanded gives 1777 by 1000 (1777.8 truncated) and collapsed gives 1422 by 800
     * (1000·16/9·0.8). Pending handler work, including a scheduled collapse, is cleared first so
     * an old timer cannot shrink the card mid-animation.
     */
    private void toggleFullScreen(final boolean fullScreen) {
        if(card_view == null) return;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isFullScreen = fullScreen;
        final int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        int height = fullScreen ? screenWidth : (int) (screenWidth * 0.8f);
        int width = (int) (fullScreen ? screenWidth * 16.0f / 9 : screenWidth * 16 / 9.0f * 0.8f);
        AnimatorSet animatorSet = new AnimatorSet();
        ViewWrapper wrapper = new ViewWrapper(card_view);
        ObjectAnimator widthAnim = ObjectAnimator.ofInt(wrapper, "width", width);
        ObjectAnimator heightAnim = ObjectAnimator.ofInt(wrapper, "height", height);
        int finalWidth = width;
        int finalHeight = height;
        // Only the width animator drives the video size, and height is derived as width·9/16. At
        // 1600 px wide the video is set to 900 px high, so the picture stays 16:9 while both
        // animators run together.
        widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (playerController != null) {
                    int newWidth = (Integer) animation.getAnimatedValue();
                    playerController.setVideoSize(newWidth, (int) (newWidth * 9.0f / 16));
                }
            }
        });
        animatorSet.play(widthAnim).with(heightAnim);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (playerController != null) playerController.setVideoSize(finalWidth, finalHeight);
                if (mPlayBtn != null) {
                    mPlayBtn.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
                }
                if (isFullScreen && handler != null && collapseTask != null) {
                    handler.postDelayed(collapseTask, 800);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * False without a controller or for non-online video. True on mobile data when mobile play is
     * not allowed and free flow is off; otherwise true only when offline.
     */
    private boolean needNetworkTip(NetworkStatus networkStatus) {
        if (playerController == null) return false;
        PlayerInfo info = playerController.getNullablePlayerInfo();

        if (!PlayerInfoUtils.isOnlineVideo(info))
            return false;
        if (!PlayerState.get(playerHash).isMobilePlayAllowed() && !ConfigUtils.isFreeFlow(true)
                && NetworkUtils.isMobileNetwork(AppContext.get()))
            return true;
        return NetworkUtils.isOffline();
    }

    @Override
    public void onRateChanged(boolean playSuccess, FenleNex rate, FenleNex lastRate) {

    }

    /**
     * Restores the collapsed card size that initPlayer stored in cardLayoutParams, both as the
     * layout size and as the video size.
     */
    @Override
    public void resetVideoSize() {
        if (playerController != null && cardLayoutParams != null) {
            playerController.updateLayoutSize(cardLayoutParams.width, cardLayoutParams.height);
            playerController.setVideoSize(cardLayoutParams.width, cardLayoutParams.height);
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        updatePlayState(isPlaying, false);
    }

    /**
     * Start and stop of the loading animation are paired with its visibility. The null check
     * guards calls made before views are bound.
     */
    private void setBufferingVisible(boolean visible) {
        if (mBuffferLoadingView == null) return;

        if (visible) {
            mBuffferLoadingView.setVisibility(View.VISIBLE);
            mBuffferLoadingView.startLoading();
        } else {
            mBuffferLoadingView.stopLoading();
            mBuffferLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * transform means a network tip is needed. On a non-WiFi status with offline video it returns
     * before showPanelMessage. Otherwise it either refreshes NetworkPanel or pauses or resumes
     * with reason 256, depending on whether the tip is already showing. The panel message then
     * runs even without a controller, setting the play state to !transform.
     */
    private void handleNetworkChange(boolean transform, NetworkStatus networkStatus) {
        if (playerController != null) {
            if (transform) {
                if (networkStatus != null && networkStatus != NetworkStatus.WIFI) {
                    PlayerInfo playerInfo = playerController.getNullablePlayerInfo();
                    if (!PlayerInfoUtils.isOnlineVideo(playerInfo)) {
                        return;
                    }
                }
                // Pauses when the tip is already up or the device is offline, and only refreshes
                // the panel when neither holds.
                if (!PlayerState.get(playerHash).isNetworkTipShowing() && !NetworkUtils.isOffline()) {
                    NetworkPanel.getInstance(playerHash).update();
                } else {
                    playerController.pause(PlayerRequests.createWithReason(256));
                }
            } else {
                if (!PlayerState.get(playerHash).isNetworkTipShowing()) {
                    NetworkPanel.getInstance(playerHash).update();
                } else {
                    playerController.resume(PlayerRequests.createWithReason(256));
                }
            }
        }
        showPanelMessage(transform, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, networkStatus);
    }


    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        // Stores the latest info under playerHash in PlayerDataCenter, where other code keyed by
        // the same hash can read it.
        PlayerDataCenter.getInstance().setPlayerInfo(playerHash, playerInfo);
    }

    @Override
    public void onSurfaceCreate(int width, int height) {

    }

    @Override
    public void onSurfaceDestroy() {

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onAudioTrackChanged(boolean isMultiDolbyEnabled, AudioTrack selectedDolbyAudioTrack, AudioTrack selectedMultiAudioTrack) {

    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {

    }

    /**
     * Builds the next item from the current PlayData. For play type 1, a next item that
     * LockChecker reports as locked is dropped and null is returned.
     */
    @Override
    public PlayData provideNextPlayData() {
        PlayData curPlayData = PlayDataUtils.createNextPlayData(PlayerDataCenter.getInstance().getCurrentPlayData(playerHash), PlayerDataCenter.getInstance().isChangeEnabled(playerHash), playerHash, true);
        if (PlayerDataCenter.getInstance().getPlayType(playerHash) == 1) {
            if (curPlayData != null) {
                if (LockChecker.isLocked(curPlayData.getAlbumId(), curPlayData.getTvId())) {
                    curPlayData = null;
                }
            }
        }
        return curPlayData;
    }

    /**
     * Acts only while the play-with-small flag is set and both album and video ids are non-empty.
     * It then stores the info once and clears the flag, so later fetches do not store it again.
     */
    @Override
    public void onFetchPlayInfoSuccess(PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return;
        }
        boolean    playWithSmall = PlayerState.get(playerHash).isPlayWithSmall();
        if (playWithSmall && playerInfo.getAlbumInfo() != null && playerInfo.getVideoInfo() != null
                && !TextUtils.isEmpty(playerInfo.getVideoInfo().getId()) && !TextUtils.isEmpty(playerInfo.getAlbumInfo().getId())) {
            onPlayerInfoChanged(playerInfo);
            PlayerState.get(playerHash).setPlayWithSmall(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources for both enter and exit, which turns off the transition animation on
        // close.
        overridePendingTransition(0, 0);
        isShowing = false;
    }

    @Override
    public void onBufferingUpdate(boolean isBuffering) {
        setBufferingVisible(isBuffering);
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onPlayerStopped() {

    }

    @Override
    public void onShowSubtitle(String subTitle) {

    }

    @Override
    protected boolean isFullScreenPage() {
        return true;
    }

    /**
     * Issues a type 6 request for the given album, with the tv id passed in params. Success and
     * failure run the same steps: refreshCards reads whatever the repository now holds, so a
     * failure still redraws the previous or empty sections. The albumId and tvId parameters shadow
     * the fields and are not stored.
     */
    public void loadIpSeries(String albumId, String tvId) {
        content.setVisibility(View.GONE);
        loadingView.setState(LoadingView.LOAD_STATE.LOADING);
        PageRequest.Params params = new PageRequest.Params();
        params.tvId = tvId;
        CardDataRepository.getInstance(playerHash).request(albumId, "", 6, new INetReqCallback() {
            @Override
            public void onSuccess(Object data) {
                refreshCards();
                content.setVisibility(View.VISIBLE);
                loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
            }

            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object data) {
                refreshCards();
                content.setVisibility(View.VISIBLE);
                loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
            }
        }, params);
    }

    public void updateIpList(final String albumId, final String tvId) {
        // The loading state is set after the early returns. When albumId is empty, the play type
        // is 1, or the device is offline, this method does not set it.
        Logger.d("CARTOON_PLAYER", "updateIpList 1, album_id:" + albumId + ", tv_id:" + tvId);
        // An empty albumId, play type 1 or being offline leaves the fields and the IP list as they
        // were.
        if (EmptyUtils.isEmptyString(albumId)) return;
        if (PlayerDataCenter.getInstance().getPlayType(playerHash) == 1) return;
        if (NetworkUtils.isOffline()) return;
        showLoading(true);

        // The fields are overwritten only after the checks pass, so ignored calls keep the earlier
        // ids.
        this.albumId = albumId;
        this.tvId = tvId;
        Logger.d("CARTOON_PLAYER", "updateIpList 2, album_id:" + albumId + ", tv_id:" + tvId);
        PingbackHelper.sendBlockShow(getRpage(), "dhwpg_albmdtl_ip");
        CardDataRepository.getInstance(playerHash).request(this.albumId, this.tvId, 5, new INetReqCallback() {
            @Override
            public void onSuccess(Object data) {
                // Only a Page with a non-empty first card changes the list. Any other result still
                // hides loading but keeps currentItems and the grid as they were.
                if (data instanceof Page) {
                    Page page = (Page) data;
                    if (page.cards != null && page.cards.size() > 0) {
                        Card card = page.cards.get(0);
                        if (card != null && card.bItems != null && card.bItems.size() > 0) {
                            currentItems = card.bItems;
                            if (ipAdapter != null)
                                ipAdapter.setData(currentItems, ipPosition);
                            // Loads the item at ipPosition, which may still hold the position from
                            // the intent, so the launched selection is shown as soon as the list
                            // arrives.
                            loadSelectedItem(ipPosition);
                        }
                    }
                }
                showLoading(false);
            }

            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object data) {
                showLoading(false);
            }
        }, null);
    }

    /**
     * Bounds-checks against currentItems: with 3 items, pos 3 or -1 returns without a request. The
     * entry's album_id and character_qipuId are then passed as the type 6 album and tv ids.
     */
    private void loadSelectedItem(int pos) {
        if (currentItems == null || pos >= currentItems.size() || pos < 0) return;
        _B selectedItem = currentItems.get(pos);
        if (selectedItem == null) return;
        String ipAlbumId = selectedItem.getStrOtherInfo("album_id");
        String ipTvId = selectedItem.getStrOtherInfo("character_qipuId");
        loadIpSeries(ipAlbumId, ipTvId);
    }

    /**
     * Re-requests the current selection only when a list has already been loaded.
     */
    public void reloadIpItems() {
        if (currentItems != null && currentItems.size() > 0)
            loadSelectedItem(ipPosition);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. With a valid playerHash, it then flags
        // the return in PlayerState and brings up PlayerActivity with the MAIN action and LAUNCHER
        // category.
        super.onBackPressed();
        if (playerHash > 0) {
            PlayerState.get(playerHash).setBackFromFullScreen(true);

            Intent intent = new Intent(this, PlayerActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            startActivity(intent);
        }
    }

    /**
     * A showOrClose extra of 1 tears the player down (controller, listener proxy, video view) and
     * rebuilds the page from the broadcast's own extras. Any other value, including a missing
     * extra read as -1, finishes the activity.
     */
    class ShowOrCloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("showOrClose", -1) == 1) {
                // Releasing before initWithIntent matters because initPlayer creates a new video
                // view and controller. Otherwise the old ones would stay attached to callbacks
                // with no field pointing at them.
                if (playerController != null) playerController.release();
                playerController = null;
                if (playInfoCallback != null) playInfoCallback.release();
                playInfoCallback = null;
                if (videoView != null) videoView.onActivityDestroyed();
                videoView = null;
                initWithIntent(intent);
            } else
                finish();
        }
    }

    /**
     * Reads the same extras as initWithIntent but keeps the existing views and player. Only
     * playerHash, the ids and ipPosition change, and then the IP list is requested again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            playerHash = intent.getIntExtra("hashCode", -1);
            albumId = intent.getStringExtra("albumid");
            tvId = intent.getStringExtra("tvid");
            ipPosition = intent.getIntExtra("posIP", 0);
        }
        if (ipPosition < 0)
            ipPosition = 0;
        updateIpList(albumId, tvId);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receivers and clears handler tasks so no collapse runs after
        // destruction, releases the player objects, then empties card_view, which drops the frame
        // that hosted the video view.
        super.onDestroy();
        if (closeReceiver != null)
            LocalBroadcastManager.getInstance(AppContext.get()).unregisterReceiver(closeReceiver);
        if (networkReceiver != null)
            networkReceiver.unregister();
        networkReceiver = null;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (playerController != null)
            playerController.release();
        if (playInfoCallback != null)
            playInfoCallback.release();
        if (videoView != null) videoView.onActivityDestroyed();
        if (card_view != null)
            card_view.removeAllViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //标志全屏播放页面
        PageFlags.fullScreenPage = true;
    }

    /**
     * Runs the lock check first. If the network needs a tip, playback is paused with reason 256
     * and the tip is shown; otherwise the UI switches to playing and hides buffering.
     */
    @Override
    public void onMovieStart() {
        if (handleLockedPlay()) return;
        NetworkStatus mNetworkStatus = NetworkUtils.getNetworkStatus(AppContext.get());
        if (needNetworkTip(mNetworkStatus)) {
            if (playerController != null) {
                playerController.pause(PlayerRequests.createWithReason(256));
            }
            showPanelMessage(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip);
        } else {
            updatePlayState(true, false);
        }
    }

    /**
     * Before the next video starts, the player is given the collapsed card size again so it does
     * not keep an expanded size from toggleFullScreen.
     */
    @Override
    public void onNextVideoPrepareStart() {
        if (playerController != null && cardLayoutParams != null) {
            playerController.updateLayoutSize(cardLayoutParams.width, cardLayoutParams.height);
            playerController.setVideoSize(cardLayoutParams.width, cardLayoutParams.height);
        }
    }

    @Override
    public void onCompletion() {
        if (playerController == null) return;
        // Completion always advances as an automatic transition, so isChangeEnabled can apply.
        playNextEpisode(true);
    }

    /**
     * changePlay holds only for automatic advances. A locked next item disables play and shows the
     * info text unless the play type is 1; in that case it is passed on to playOrCast.
     */
    public void playNextEpisode(boolean auto) {
        EpisodeUtils.getInstance(playerHash).clearNextVideoReportTimer();
        boolean changePlay = PlayerDataCenter.getInstance().isChangeEnabled(playerHash) && auto;
        PlayData nextVideoData = PlayDataUtils.createNextPlayData(PlayerDataCenter.getInstance().getCurrentPlayData(playerHash), changePlay, playerHash, auto);
        // fall back to the current video when there is no next one
        if (nextVideoData == null) {
            PlayData currentData = PlayerDataCenter.getInstance().getCurrentPlayData(playerHash);
            if (currentData != null) {
                // The replay copies the current data with its play time set to 1000.
                nextVideoData = new PlayData.Builder().copyFrom(currentData).setPlayTime(1000).build();
            }
        }
        if (nextVideoData == null) return;

        if (PlayerDataCenter.getInstance().isVideoLocked(nextVideoData.getAlbumId(), nextVideoData.getTvId()) && PlayerDataCenter.getInstance().getPlayType(playerHash) != 1) {
            PlayerDataCenter.getInstance().setPlayEnabled(playerHash, false);
            updatePlayState(false, true);
            return;
        }
        playOrCast(nextVideoData);
    }

    /**
     * Needs a controller even when casting. While casting, the item is sent to CastManager as a
     * Qimo built from album, tv, source type, ctype as text, title and the configured resolution,
     * and the local player is left alone.
     */
    private void playOrCast(PlayData playData) {
        if (playData == null || playerController == null) return;
        if (CastState.getInstance(playerHash).isCasting()) {
            Qimo qimo = new Qimo.Builder(playData.getAlbumId(), playData.getTvId()).nFromSource(playData.getPlayerStatistics().getFromType()).build();
            qimo.setCtype(playData.getCtype() + "");
            qimo.setVideoName(playData.getTitle());
            qimo.setResolution(CastConfig.resolution);
            CastManager.getInstance(playerHash).push(qimo);
        } else {
            playerController.play(playData);
        }
    }

    /**
     * Adds one header entry of type 999 with the title, then one entry per element with the given
     * type and block. Three elements add four entries, and an empty list adds none.
     */
    private void addCardSection(List<_B> data, String title, int type, String card_dhw) {
        if (!EmptyUtils.isEmptyList(data)) {
            MultiItemData displayItem = new MultiItemData();
            displayItem.setTitle(title);
            displayItem.setType(999);
            displayItems.add(displayItem);
            for (_B item : data) {
                displayItem = new MultiItemData();
                displayItem.setItem(item);
                displayItem.setType(type);
                displayItem.setBlock(card_dhw);
                displayItems.add(displayItem);
            }
        }
    }

    /**
     * Any progress tick closes an open hint and stores the time in PlayerState as an int. Watch
     * timing is paused for playback from other sources; otherwise the time limit is checked.
     */
    @Override
    public void onProgressChanged(long currentTime) {
        if (HintManager.getInstance().isShowing())
            HintManager.getInstance().dismiss();
        PlayerState.get(playerHash).setPlayTime((int) currentTime);
        if (isPlayingFromOther()) {
            WatchTimeManager.getInstance().pauseTiming(false, -1);
        } else {
            showTipIfNeeded();
        }
    }

    /**
     * With swich 1, a modeNum equal to the current status ordinal means a tip is needed. Otherwise
     * it only sends a pingback: wrong when on WiFi, right on any other connected status, and
     * nothing when offline. Any other swich value recomputes needNetworkTip and forwards it.
     */
    public void handleWifiEvent(int modeNum, int swich) {
        NetworkStatus curStatus = NetworkUtils.getNetworkStatus(this);
        if (swich == 1) {
            if (modeNum == curStatus.ordinal()) {
                handleNetworkChange(true, curStatus);
            } else {
                if (curStatus.ordinal() == NetworkStatus.WIFI.ordinal()) {
                    ClickPingback.send("dhw_player", "dhw_player", "dhw_wifi_wrong");
                } else {
                    if (curStatus.ordinal() != NetworkStatus.OFF.ordinal()) {
                        ClickPingback.send("dhw_player", "dhw_player", "dhw_wifi_right");
                    }
                }
            }
        } else {
            handleNetworkChange(needNetworkTip(curStatus), curStatus);
        }
    }

    /**
     * The play button's selected state means paused. tvInfo follows showInfo, and starting to play
     * also hides buffering.
     */
    private void updatePlayState(boolean playNow, boolean showInfo) {
        mPlayBtn.setSelected(!playNow);
        tvInfo.setVisibility(showInfo ? View.VISIBLE : View.GONE);
        if (playNow) {
            setBufferingVisible(false);
        }
    }

    private NetworkChangeReceiver networkReceiver;

    @Override
    public void onClick(LoadingView.LOAD_STATE load_state) {

    }

    @Override
    public void closeDelayed() {
        // Finishes after 300 ms on a Handler bound to the calling thread's looper. onDestroy does
        // not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public void showPanelMessage(boolean show, PanelMsgUIMgr.UIMessageType msgType, Object... objects) {
        // Loading messages only toggle the buffering spinner, so they never change the play
        // button.
        if (msgType == PanelMsgUIMgr.UIMessageType.Loading) {
            setBufferingVisible(show);
        } else {
            // A shown non-loading panel message stops the play state and shows tvInfo, and hiding
            // it restores both. Only ERROR also sets the text.
            updatePlayState(!show, show);
            // Applies the fixed error text only for ERROR. For other message types tvInfo keeps
            // whatever text it had while updatePlayState shows it.
            if (msgType == PanelMsgUIMgr.UIMessageType.ERROR) {
                if (tvInfo != null) {
                    tvInfo.setVisibility(show ? View.VISIBLE : View.GONE);
                    tvInfo.setText("播放出错了，看看其他视频吧");
                }
            }
        }
    }

    /**
     * True when the statistics source type is none of 1, 2 or 7 and play mode is restricted;
     * onProgressChanged then pauses watch timing instead of checking the limit.
     */
    private boolean isPlayingFromOther() {
        return PlayerDataCenter.getInstance().getStatistics(playerHash).getFromType() != 1
                && PlayerDataCenter.getInstance().getStatistics(playerHash).getFromType() != 2
                && PlayerDataCenter.getInstance().getStatistics(playerHash).getFromType() != 7
                && PlayModeManager.getInstance().isRestricted();
    }

    private void initPlayer() {
        // A disabled player or a playerHash of 0 or less hides the card and returns before handler
        // and collapseTask are set, so toggleFullScreen never schedules a collapse.
        if (ConfigUtils.isPlayerDisabled() || playerHash <= 0) {
            card_view.setVisibility(View.GONE);
            return;
        }
        handler = new Handler();
        // Collapsed size from 80% of screen width: for 1000 px, height 800 and width 16·800/9 =
        // 1422 by integer division, matching the collapsed size toggleFullScreen computes.
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        int width = (int) (screenWidth * 0.8f);
        if (card_view.getLayoutParams() == null) {
            cardLayoutParams = new ViewGroup.LayoutParams(16 * width / 9, width);
        } else {
            cardLayoutParams = card_view.getLayoutParams();
        }
        cardLayoutParams.width = 16 * width / 9;
        cardLayoutParams.height = width;
        card_view.setLayoutParams(cardLayoutParams);
        PlayData playData = null;
        QYVideoView currentVideoView = VideoViewFactory.getVideoView(playerHash);
        if (currentVideoView != null) {
            playData = currentVideoView.getNullablePlayData();
        }
        // Only an existing video view with PlayData starts playback. The copy keeps its content
        // but takes the play time stored in PlayerState, play type 2 and the full-screen flag, and
        // plays in a new view rather than reusing the old one.
        if (playData != null) {
            int startTime = PlayerState.get(playerHash).getPlayTime();
            PlayData playDataFullScreen = new PlayData.Builder().copyFrom(playData)
                    .setPlayTime(startTime)
                    .setPlayType(2)
                    .setFullScreen(true).build();
            Logger.d("SamPark", "fullscreen playdata time is " + playDataFullScreen.getPlayTime());
            Pair<Integer, QYVideoView> pair = VideoViewFactory.createVideoView(AppContext.get());
            playerController = new PlayerControllerImpl(pair.second, pair.first);
            videoView = pair.second;

            ViewGroup.LayoutParams pllp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout.LayoutParams) pllp).addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout pFrame = new RelativeLayout(AppContext.get());

            // Index 0 puts the player frame beneath any other children of the card.
            card_view.addView(pFrame, 0, pllp);

            videoView.setParentAnchor(pFrame);
            playInfoCallback = new PlayerListenerProxy();

            // Listeners are attached before the lock check, so a locked page still gets player
            // callbacks even though doPlay is skipped.
            videoView.setPlayerListener(playInfoCallback).setFetchPlayInfoCallback(playInfoCallback).setPlayerInfoChangeListener(playInfoCallback);
            playInfoCallback.setCallback(this);
            playerController.setCallback(this);
            // A locked play returns here before collapseTask is created, so an expanded card on a
            // locked page does not collapse by itself.
            if (handleLockedPlay()) return;
            QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder().videoScaleType(200).errorCodeVersion(2).build();
            QYPlayerConfig mPlayerConfig = new QYPlayerConfig.Builder()
                    .controlConfig(controlConfig).build();
            videoView.doPlay(playDataFullScreen, mPlayerConfig);
        }
        // Collapses after the 800 ms delay only if the card is still expanded.
        collapseTask = new Runnable() {
            @Override
            public void run() {
                if (isFullScreen) {
                    toggleFullScreen(false);
                }
            }
        };
    }

    private void showTipIfNeeded() {
        // Pauses with source 2 once the watch-time limit is reached and a controller exists; no
        // tip is shown here.
        if (WatchTimeManager.getInstance().isTimeUp(false, -1) && playerController != null) {
            playerController.pause(PlayerRequests.createWithSource(2));
        }
    }

    /**
     * 是否已被锁定播放
     */
    private boolean handleLockedPlay() {
        // Play type 1 is exempt, since its lock is handled in provideNextPlayData. Otherwise a
        // locked play disables playback, marks the button paused with the info text visible, and
        // returns true so the caller stops.
        if (PlayerDataCenter.getInstance().isPlayLocked(playerHash) && PlayerDataCenter.getInstance().getPlayType(playerHash) != 1) {
            PlayerDataCenter.getInstance().setPlayEnabled(playerHash, false);
            updatePlayState(false, true);
            return true;
        }
        return false;
    }
}
