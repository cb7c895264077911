/*
 * Shows a horizontal, paged list of short video cards and plays the card that settles in the
 * centre, reusing at most three pooled player views. Page-selection callbacks from the recycler
 * view drive playAt, which attaches a pooled view to the item's container, builds the player, UI
 * and controller objects for that slot, starts playback and then sets up the component controller;
 * neighbouring pages are hidden on each selection. Card data comes from a lazily created data
 * delegate and is appended to cardList, which also feeds the adapter. A popup beside the feedback
 * button offers sharing, not-interested feedback and reporting, and event-bus messages toggle
 * fullscreen, advance a page or send feedback. The lifecycle callbacks pass pause, resume, stop
 * and destroy on to the current player, and resuming waits while the keyguard is up.
 */
package org.teldetix.video.cartoon.teldevio;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.utils.ChildModeUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.EventMessage;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.view.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.R;
import org.teldetix.video.controller.IPlayerController;
import org.teldetix.video.cartoon.ui.CartoonPlayerListener;
import org.teldetix.video.cartoon.ui.PlayerManager;
import org.teldetix.video.cartoon.ui.CartoonPlayerUi;
import org.teldetix.video.cartoon.ui.PlayerComponentController;
import org.teldetix.video.cartoon.view.ReportDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.TeldeVioPlayer;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.share.bean.ShareParams;

/**
 * The fragment tracks a single current set of player, UI and controller objects, reassigned in
 * initPlayer for the page being played, while the other slots keep only their pooled view and key.
 */
public class TeldeVioLandscapeFragment extends TeldeVioBaseFragment {

    @BindView(R.id.rela_title)
    RelativeLayout rela_title;
    // 基本组件
    @BindView(R.id.player_btn_back)
    ImageView mBack;
    @BindView(R.id.recyclerView)
    TeldeVioRecyclerView mRecyclerView;
    /**
     * Kept as a field so the fullscreen event can switch page scrolling off and on; it is created
     * in initRecyclerView.
     */
    TeldeVioLayoutManager layoutManager;

    @BindView(R.id.brief_video_feedback)
    ImageView iv_feedback;

    /**
     * Null whenever no popup is shown; dismissPopup and the popup's dismiss listener both clear
     * it, so a non-null value means the popup is open.
     */
    PopupWindow popupWindow;

    //视频组件
    private BaseNewRecyclerAdapter<Card> adapter; //adapter
    /**
     * Set from each load result; load-more and the not-interested removal check it before asking
     * for another batch.
     */
    private boolean hasMoreData = true;                        //是否有更多数据
    /**
     * Stays -1 until the first page is selected; sendFeedback skips the list removal while it is
     * -1.
     */
    private int currentPosition = -1;                            //当前播放的position
    private Card currentCard;                                      //当前播放的data
    private ViewGroup currentContainer;                                //当前播放的容器
    TeldeVioDataDelegate dataDelegate;                          //数据控制中心
    private boolean isScreenLocked;                                     //锁屏状态
    private TeldeVioPlayHelper playHelper;                           //短剧的播放相关
    //播放组件
    private TeldeVioPlayer player;
    private CartoonPlayerUi playerUi;
    private PlayerComponentController componentController;
    private IPlayerController playerController;
    private CartoonPlayerListener playerListener;
    private int componentControllerKey;                                  //componentController对应的播放器key
    /**
     * Grows by appending each loaded batch and shrinks when a not-interested card is removed; it
     * is handed to the adapter as its data list, and the removal code treats its indices as
     * adapter positions.
     */
    private List<Card> cardList = new ArrayList<>();      //公共数据源
    /**
     * Three slots of pooled player keys. Page pos uses slot pos % 3, so pages 0, 3 and 6 share one
     * player, and a value of 0 marks a slot with no player yet. Example: page 4 maps to slot 1.
     */
    private int[] playerKeys = new int[3];                                 //已生成播放器的缓存

    /**
     * Returns true only if a popup was open and has now been dismissed, which lets the feedback
     * button toggle the popup with a single click.
     */
    private boolean dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }
        return false;
    }

    /**
     * Resets the current UI, then makes sure the component controller belongs to the slot of page
     * pos before re-running init() and attaching an unlock listener. It is called last in playAt,
     * after initPlayer has set playerUi for this page.
     */
    private void initComponentController(int pos) {
        playerUi.reset();
        if (componentController == null || componentControllerKey != playerKeys[pos % playerKeys.length]) {
            // The controller is built for the slot of the page being played. Later pages in the
            // same slot reuse it and only call init() again.
            PlayerManager manager = PlayerManager.get(playerKeys[pos % playerKeys.length]);
            int key = playerKeys[pos % playerKeys.length];
            componentController = new PlayerComponentController(manager, getActivity(), key);
            componentControllerKey = key;
        }
        componentController.init();
        // The unlock listener resumes playback only when onResume recorded a locked screen; the
        // flag is cleared first so that resumePlayer passes its own locked-screen check.
        componentController.setUnlockListener(new org.teldetix.video.receiver.ScreenReceiver.OnUnlockListener() {
            @Override
            public void onUnlock() {
                if (isScreenLocked) {
                    isScreenLocked = false;
                    resumePlayer();
                }
            }
        });
    }

    //反馈
    private void sendFeedback(boolean isNotInterested) {//是否点了不感兴趣
        // The entity id sent is the tv id stored for the current playerKey, so the feedback
        // targets whatever the current player last recorded; nothing is sent when it is empty.
        String albumID = org.teldetix.video.data.PlayerDataCenter.getInstance().getTvId(playerKey);
        if (StringUtils.isEmpty(albumID)) {
            return;
        }
        HttpRequest request = new HttpRequest<>();
        // The URL is the base URL plus the feedback path, then whatever UrlParamsAppender adds,
        // then entityIds and actionType=1 joined with '&'.
        StringBuffer sb = new StringBuffer(com.velreren.video.child.server.ServerUrls.getBaseUrl());
        sb.append("views_show/hot_short_video/feedback");
        net.core.data.url.UrlParamsAppender.append(sb);
        request.setUrl(sb.append("&")
                .append("entityIds")
                .append("=")
                .append(albumID)
                .append("&")
                .append("actionType")
                .append("=")
                .append("1")
                .toString());

        HttpManager.getInstance().sendRequest(getHttpTag(), request, new HttpCallback<String>() {
            @Override
            public void onFail(int code, Object object) {
                // A failure is shown to the user only for the not-interested action; feedback sent
                // through the event bus passes false and fails silently.
                if (!isNotInterested) {
                    return;
                }

                ToastUtils.showToast(AppContext.get(), getString(R.string.shortv_feedback_nointerest_failed), R.dimen.dimen_14dp);
            }

            @Override
            public void onSuccess(int code, String object) {
                if (ActivityUtils.isInvalid(getActivity())) {
                    return;
                }

                // Stays empty if the body is not valid JSON, which for the not-interested case
                // then falls through to the failure toast below.
                String resultCode = "";
                try {
                    JSONObject o = new JSONObject(object);
                    resultCode = o.optString("resultCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Feedback sent with false stops here once a response arrives; the card is removed
                // only for the not-interested action while a page is selected.
                if (!isNotInterested || currentPosition == -1) {
                    return;
                }
                if (StringUtils.equals(resultCode, "A00000")) {
                    // Removal order: release the current player while its view holder is still at
                    // currentPosition, drop the card, then notify the removal and the shifted
                    // range so the later items rebind.
                    if (cardList != null && currentPosition < cardList.size()) {
                        mRecyclerView.setUsePadding(false);
                        hidePlayer(currentPosition);
                        cardList.remove(currentPosition);
                        adapter.notifyItemRemoved(currentPosition);
                        adapter.notifyItemRangeChanged(currentPosition, cardList.size() - currentPosition);
                        // If the removal leaves the current position on the last remaining card, a
                        // loading footer is shown and more data is requested. Example: with 5
                        // cards and currentPosition 3, the size after removal is 4 and 3 == 4 - 1,
                        // so a load starts while hasMoreData is true.
                        if (currentPosition == cardList.size() - 1 && hasMoreData) {
                            if (adapter != null) {
                                Card card = new Card();
                                card.subshow_type = 699;
                                adapter.setFooter(true, card);
                            }
                            loadData(true);
                        }
                    }

                    ToastUtils.showToast(AppContext.get(), getString(R.string.shortv_feedback_nointerest_hint), R.dimen.dimen_14dp);
                } else {
                    ToastUtils.showToast(AppContext.get(), getString(R.string.shortv_feedback_nointerest_failed), R.dimen.dimen_14dp);
                }
            }
        });
    }

    //初始化播放器
    private QYVideoView obtainPlayerView(int pos) {
        // Returns the pooled view for page pos's slot, creating one when the slot key is 0. A
        // created view gets a new tagged anchor layout as its parent view, while a reused one is
        // first detached from its previous container so attachPlayer can add it again.
        QYVideoView qyVideoView;
        if (playerKeys[pos % playerKeys.length] == 0) {   //未生成播放器
            RelativeLayout anchor = new RelativeLayout(AppContext.get());
            anchor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            anchor.setTag("ParentAnchor");    //播放器添加锚点控件，判断是否是刚生成的播放器
            Pair<Integer, QYVideoView> pair = org.teldetix.video.pool.PlayerPool.create(AppContext.get());
            playerKeys[pos % playerKeys.length] = pair.first;   //当前位置添加播放器key
            qyVideoView = pair.second;
            qyVideoView.setParentAnchor(anchor);
        } else {  //从缓存中取播放器
            qyVideoView = org.teldetix.video.pool.PlayerPool.get(playerKeys[pos % playerKeys.length]);
            // attachPlayer inserts the parent view, not the player view itself, so the parent view
            // is what must leave its old container; a view cannot be added while it still has
            // another parent.
            ViewParent parent = qyVideoView.getParentView().getParent();
            if (parent != null) {   //把播放器最顶层的view从老的parent中移除
                ((ViewGroup) parent).removeView(qyVideoView.getParentView());
            }
        }
        return qyVideoView;
    }

    //初始化反馈按钮位置
    private void initFeedbackButton() {
        // The side of the video area is the item height plus 30dp on a pad or 20dp otherwise; the
        // button is then placed relative to a centred 16:9 box of that height.
        int pViewWH = com.velreren.video.child.utils.ScreenUtils.getInstance().getItemHeight()
                + (com.velreren.video.child.utils.ScreenUtils.getInstance().isPad() ?
                getResources().getDimensionPixelSize(R.dimen.dimen_30dp)
                : getResources().getDimensionPixelSize(R.dimen.dimen_20dp));
        // Integer math truncates: a pViewWH of 640 gives pVideoW = 640 * 16 / 9 = 1137.
        int pVideoW = pViewWH * 16 / 9;
        // The margins centre the box on screen and inset the button 7dp from its top and 12dp from
        // its right. Example: on a 1080 x 2340 px screen with pViewWH 640 and pVideoW 1137, topM
        // is 220 plus 7dp and rightM is 601 plus 12dp.
        int topM = (com.velreren.video.child.utils.ScreenUtils.getInstance().getScreenHeight() - pViewWH) / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        int rightM = (com.velreren.video.child.utils.ScreenUtils.getInstance().getScreenWidth() - pVideoW) / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_feedback.getLayoutParams();
        params.topMargin = topM;
        params.rightMargin = rightM;
        iv_feedback.setLayoutParams(params);
        // Each click is logged, then the popup toggles: an open popup is closed, otherwise a new
        // one is shown.
        iv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.velreren.video.child.pingback.PingbackUtils.sendClickPingback(com.velreren.video.child.pingback.PingbackUtils.buildClickPingback(getRpage()
                        , "dhw_short_more"
                        , "dhw_short_more"));
                if (!dismissPopup()) {
                    showPopup();
                }
            }
        });
    }

    //各种监听
    private void initListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        // Load-more shows a footer card of subshow_type 699 before requesting the next batch, and
        // does nothing once hasMoreData is false.
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollListener(new OnLoadMoreListener() {
            @Override
            public void onScrollStateChanged(int newState) {
            }

            @Override
            public void onLoadMore() {
                if (hasMoreData) {
                    if (adapter != null) {
                        Card card = new Card();
                        card.subshow_type = 699;
                        adapter.setFooter(true, card);
                    }
                    loadData(true);
                }
            }
        }));
        mRecyclerView.setScrolledListener(new TeldeVioRecyclerView.OnScrolledListener() {
            @Override
            public void onPageSelected(int currentPos, boolean isCenter) {
                // Runs when the selected page changes, or when the same page is reported again as
                // centred so that it is re-attached and played. Each selection hides the players
                // of both neighbours, within the list bounds, before playing the new page.
                if (currentPosition != currentPos || (isCenter && currentPosition == currentPos)) {
                    currentPosition = currentPos;
                    //隐藏相邻位置的播放器
                    if (currentPosition > 0) {
                        hidePlayer(currentPosition - 1);
                    }
                    if (currentPosition < cardList.size() - 1) {
                        hidePlayer(currentPosition + 1);
                    }
                    //显示分享feedback
                    if (iv_feedback != null) {
                        iv_feedback.setVisibility(View.VISIBLE);
                        com.velreren.video.child.pingback.PingbackUtils.sendBlockShowPingback(getRpage(), "dhw_short_more");
                    }
                    playAt(currentPosition);
                }
            }

            @Override
            public void onPageHidden(int pos) {
                hidePlayer(pos);
            }

            @Override
            public void onPageScrolled(int currentPos, float offset) {
                // The feedback button shows only when the page is almost fully settled (offset at
                // least 0.998) and no item is fullscreen. Any scroll closes the popup, and the
                // controls hide while the offset is at most 0.85.
                if (iv_feedback != null && mRecyclerView != null) {
                    iv_feedback.setVisibility(offset >= 0.998 && !mRecyclerView.isItemFullscreen() ? View.VISIBLE : View.INVISIBLE);
                }
                dismissPopup();
                updateControls(currentPos, offset <= 0.85f);
            }
        });
        iv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissPopup()) {
                    return;
                }

                showPopup();
            }
        });
    }

    /**
     * Creates a new player and controller for the page's slot and records the slot key in
     * playerKey, which the data-center lookups in this fragment read. A CartoonPlayerUi stored as
     * the container's tag is reused and bound to the new player; otherwise a new one is built on
     * the container. currentContainer must be set by playAt first.
     */
    private void initPlayer(QYVideoView playerView, int pos) {
        playerKey = playerKeys[pos % playerKeys.length];
        player = new TeldeVioPlayer(playerView, playerKeys[pos % playerKeys.length]);
        playerController = new org.teldetix.video.controller.PlayerController(getActivity(), player);
        org.teldetix.video.data.PlayerDataCenter.getInstance().setRpage(playerKey, getRpage());

        if (currentContainer.getTag() instanceof CartoonPlayerUi) {
            playerUi = (CartoonPlayerUi) currentContainer.getTag();
            playerUi.setPlayer(player);
            playerUi.setActive(true);
        } else
            playerUi = new CartoonPlayerUi((BaseNewActivity) getActivity(), currentContainer, player, true);

        player.setPlayerUi(playerUi);
        PlayerManager.get(playerKey).setController(playerController);
        PlayerManager.get(playerKey).setPlayerUi(playerUi);

        // One CartoonPlayerListener serves as player listener, play-info callback and info-change
        // listener; it is kept in playerListener so that hidePlayer and onDestroy can release it.
        playerView.setPlayerListener(playerListener = new CartoonPlayerListener(playerUi, new org.teldetix.video.tools.PlayerEventHandler(playerKey)))
                .setFetchPlayInfoCallback(playerListener)
                .setPlayerInfoChangeListener(playerListener);
        onPlayerCreated(playerKey);
    }

    private void initRecyclerView() {
        // Sets up horizontal paging with a scale view mode and forced centring; the adapter must
        // exist before loadData delivers cards into it.
        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1162, "dhw_short");
        layoutManager = new TeldeVioLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setViewMode(new org.teldetix.video.view.ScaleViewMode());
        mRecyclerView.setNeedCenterForce(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Places the player in the card's CardView at child index 1, first removing the view at index
     * 1 when child 0 carries the anchor tag, then builds the player around that view.
     */
    private void attachPlayer(int pos) {
        CardView view = (CardView) currentContainer.findViewById(R.id.video_root_layout);
        if (view.getChildCount() > 0 && view.getChildAt(0) != null) {
            if ("ParentAnchor".equals(view.getChildAt(0).getTag())) {
                view.removeViewAt(1);
            }
        }
        QYVideoView playerView = obtainPlayerView(pos);
        view.addView(playerView.getParentView(), 1);
        initPlayer(playerView, pos);//初始化播放器和相关组件
    }

    //获取视频数据
    private void loadData(final boolean isGuessLike) {
        // The delegate and its callback are created on the first call only; later calls reuse them
        // and pass only the source values parsed from the arguments.
        if (dataDelegate == null) {
            dataDelegate = new TeldeVioDataDelegate(getActivity());
            dataDelegate.setCallback(new TeldeVioDataDelegate.DataCallback() {//视频数据clb
                @Override
                public void onFailed(int totalCount) {
                    if (ActivityUtils.isInvalid(getActivity())) {
                        return;
                    }

                    // The footer is removed only when the delegate reports a total count above 1.
                    if (totalCount > 1 && adapter != null)
                        adapter.setFooter(false, null);
                }

                @Override
                public void onDataLoaded(List<Card> dataList, int mode, boolean hasMore) {
                    if (ActivityUtils.isInvalid(getActivity())) {
                        return;
                    }
                    // For mode 1 the first two cards swap places before the batch is appended.
                    // Example: [A, B, C] becomes [B, A, C].
                    if (mode == 1 && dataList.size() > 1) {
                        Collections.swap(dataList, 0, 1);
                    }
                    cardList.addAll(dataList);
                    hasMoreData = hasMore;
                    // The adapter receives the whole accumulated list on each load, not just the
                    // new batch.
                    adapter.setDataList(cardList);
                }

                @Override
                public void onEmpty() {

                }
            });
        }
        dataDelegate.loadData(sourceId, sourceType, sourceExtra, isGuessLike);
    }

    //根据滑动偏移显示或隐藏播放控件
    private void updateControls(int currentPos, boolean isLeftScroll) {
        if (mRecyclerView == null) {
            return;
        }
        // Acts only on an item whose view holder is currently laid out; the controls are hidden
        // when isLeftScroll is true and shown otherwise, then the UI refreshes.
        RecyclerView.ViewHolder vHolder = mRecyclerView.findViewHolderForAdapterPosition(currentPos);
        if (vHolder == null) return;
        ViewGroup itemView = (ViewGroup) vHolder.itemView;
        if (itemView.getTag() instanceof CartoonPlayerUi) {
            playerUi = (CartoonPlayerUi) currentContainer.getTag();
            if (isLeftScroll) {
                playerUi.setControlsVisible(false);
            } else {
                playerUi.setControlsVisible(true);
            }
            playerUi.refresh();
        }
    }

    //播放
    private void play(int pos) {
        // Playback starts only when the card's first item has a click event with data; that data's
        // album id and tv id go into a PlayData with play source 8 and record saving off. If no
        // player exists, the method returns before updating playHelper and the data center.
        if (cardList != null && cardList.get(pos) != null) {
            currentCard = cardList.get(pos);
            String tvId = "";
            if (currentCard.bItems != null && currentCard.bItems.size() > 0 && currentCard.bItems.get(0) != null) {
                if (currentCard.bItems.get(0).click_event != null) {
                    if (currentCard.bItems.get(0).click_event.data != null) {
                        EVENT.Data data = currentCard.bItems.get(0).click_event.data;
                        tvId = data.tv_id;

                        PlayerStatistics statistics = com.velreren.video.child.statistics.StatisticsUtils.buildPlayerStatistics(currentCard,
                                currentCard.bItems.get(0).click_event.eventStatistics, 0, 0);
                        PlayerStatistics targetData = new PlayerStatistics.Builder().copyFrom(statistics).build();

                        PlayData.Builder playDataBuilder = new PlayData.Builder();
                        playDataBuilder.albumId(data.album_id);
                        playDataBuilder.tvId(data.tv_id);
                        playDataBuilder.playSource(8);
                        playDataBuilder.saveRecord(false);
                        playDataBuilder.playerStatistics(targetData);
                        PlayData playData = playDataBuilder.build();
                        if (player == null) {
                            return;
                        }
                        player.play(playData);
                    }
                }
            }
            // tvId stays empty when the card lacks that nested data, but the helper and the data
            // center are still updated.
            playHelper.setTvId(tvId);
            playHelper.update(cardList, currentPosition, 4);
            org.teldetix.video.data.PlayerDataCenter.getInstance().setCurrentItem(playerKey, currentCard.bItems.get(0));
        }
    }

    /**
     * Order matters: attachPlayer sets player and playerUi for this page, play needs that player,
     * and initComponentController resets the new playerUi. Pages without a laid-out
     * TeldeVioViewHolder are skipped, so nothing plays until the holder exists.
     */
    private void playAt(int currentPos) {
        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder vHolder = mRecyclerView.findViewHolderForAdapterPosition(currentPos);
        if (vHolder instanceof TeldeVioViewHolder) {
            currentContainer = (ViewGroup) vHolder.itemView;
            attachPlayer(currentPos);
            play(currentPos);//播放视频和相关组件
            initComponentController(currentPos);
        }
    }

    //隐藏播放器
    private void hidePlayer(int pos) {
        // Shows the cover image on page pos and deactivates that page's UI. The player, listener
        // and controllers it stops or releases are the fragment's current ones, whichever page
        // they were built for.
        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder vHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (vHolder instanceof TeldeVioViewHolder) {
            ViewGroup itemView = (ViewGroup) vHolder.itemView;
            //显示占位图
            FrescoImageView mImageView = (FrescoImageView) itemView.findViewById(R.id.video_cover);
            mImageView.setVisibility(View.VISIBLE);
            //隐藏播放器
            if (player != null) player.setPlaying(false);
            if (playerListener != null) playerListener.release();
            if (componentController != null) componentController.release();
            if (playerController != null) playerController.onDestroy();
            if (itemView.getTag() instanceof CartoonPlayerUi) {
                ((CartoonPlayerUi) itemView.getTag()).setActive(false);
            }
        }
    }

    //分享到微信
    private void shareToWechat(int wechat) {
        // Sharing stops early when the activity is invalid, when child-mode restriction applies (a
        // tip is shown instead), or when no video info is stored for playerKey.
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        if (ChildModeUtils.isRestricted()) {
            org.teldetix.video.cartoon.common.RestrictionHelper.showTip(getActivity(), getRpage());
            return;
        }
        if (org.teldetix.video.data.PlayerDataCenter.getInstance().getVideoInfo(playerKey) == null) {
            return;
        }
        // gender falls back to 0 when there is no user control data or no current child.
        int gender;
        UsercontrolDataNew udc = com.velreren.video.child.data.UserDataManager.getInstance().getUserControlData();
        if (udc != null && udc.mCurrentChild != null) {
            gender = udc.mCurrentChild.gender;
        } else {
            gender = 0;
        }
        String albumName = org.teldetix.video.data.PlayerDataCenter.getInstance().getVideoInfo(playerKey).getTitle();
        String albumId = org.teldetix.video.data.PlayerDataCenter.getInstance().getAlbumId(playerKey);
        String tvId = org.teldetix.video.data.PlayerDataCenter.getInstance().getTvId(playerKey);
        String imgUrl = org.teldetix.video.data.PlayerDataCenter.getInstance().getVideoInfo(playerKey).getImg();
        String share_url = "https://www.share.example/common/kids/cartoon_share_detail.html"
                + "?pageType=shortVideoPlayer"
                + "&uid=" + com.velreren.video.child.passport.PassportUtils.getUserId()
                + "&album_id=" + albumId
                + "&tv_id=" + tvId
                + "&gender=" + gender;

        // Nothing is shared without an album id and a title, even though the URL has already been
        // built.
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(albumName)) {
            return;
        }
        String platfrom = "wechat";
        // A value of 1 selects the wechat_pyq platform; any other value keeps wechat.
        if (wechat == 1) {
            platfrom = "wechat_pyq";
        }
        ShareParams.Builder builder = new ShareParams.Builder();
        builder.platfrom(platfrom)
                .title("我家宝贝正在小熊乐园观看《" + albumName + "》，推荐给你哟！")
                .description(getString(R.string.share_wechat_dec))
                .shareType("webpage")
                .url(share_url)
                .imgUrl(imgUrl);

        com.velreren.video.child.share.ShareHelper.share(getActivity(), builder.build());
    }

    //显示popupWindow
    private void showPopup() {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }

        // Each of the four entries runs its action, closes the popup and logs a click under its
        // own block name.
        LinearLayout contentView = (LinearLayout) View.inflate(getActivity(), R.layout.teldevio_feedback_toast, null);
        contentView.findViewById(R.id.briefv_share_social).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat(1);
                dismissPopup();
                com.velreren.video.child.pingback.PingbackUtils.sendClickPingback(com.velreren.video.child.pingback.PingbackUtils.buildClickPingback(getRpage(),
                        "dhw_short_float",
                        "pengyouquan"));
            }
        });
        contentView.findViewById(R.id.briefv_share_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat(2);
                dismissPopup();
                com.velreren.video.child.pingback.PingbackUtils.sendClickPingback(com.velreren.video.child.pingback.PingbackUtils.buildClickPingback(getRpage(),
                        "dhw_short_float",
                        "weixinhaoyou"));
            }
        });
        contentView.findViewById(R.id.briefv_feedback_notinterest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback(true);
                dismissPopup();
                com.velreren.video.child.pingback.PingbackUtils.sendClickPingback(com.velreren.video.child.pingback.PingbackUtils.buildClickPingback(getRpage(),
                        "dhw_short_float",
                        "uninterested"));
            }
        });
        contentView.findViewById(R.id.briefv_feedback_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
                dismissPopup();
                com.velreren.video.child.pingback.PingbackUtils.sendClickPingback(com.velreren.video.child.pingback.PingbackUtils.buildClickPingback(getRpage(),
                        "dhw_short_float",
                        "feedback"));
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is neither focusable nor outside-touchable, so taps elsewhere do not close it;
        // it closes through dismissPopup, which the feedback button, page scrolling and event 4217
        // call.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // The offsets place the popup to the right of the button by its width plus 4dp and move it
        // up by 1.5 button heights plus 10dp. Example: a height of 40 px with 10dp at 30 px gives
        // y = -(60 + 30) = -90.
        int viewW = iv_feedback.getWidth() + getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        int viewH = -(int) (iv_feedback.getHeight() * 1.5 + getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
        popupWindow.showAsDropDown(iv_feedback, viewW, viewH);
        // Clears the field even when the window closes by other means, so popupWindow stays null
        // whenever no popup is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        com.velreren.video.child.pingback.PingbackUtils.sendBlockShowPingback(getRpage(), "dhw_short_float");
    }

    //举报
    private void report() {
        // The current player's tv id is used as the entity: an empty id aborts, and a logged-out
        // user is sent to login instead of seeing the dialog.
        String albumID = org.teldetix.video.data.PlayerDataCenter.getInstance().getTvId(playerKey);
        if (StringUtils.isEmpty(albumID)) {
            return;
        }
        if (!com.velreren.video.child.passport.PassportUtils.isLogin()) {
            com.velreren.video.child.passport.PassportUtils.toLogin(getActivity(), getRpage());
            return;
        }

        ReportDialog dialog = new ReportDialog(getActivity(), getRpage());
        dialog.setEntityId(albumID);
        dialog.setEntityType("1");
        dialog.setSource("qbb_short_video");
        dialog.show();
    }

    /**
     * Does nothing while isScreenLocked is set; onResume sets it from the keyguard, and the unlock
     * listener clears it before calling here again.
     */
    protected void resumePlayer() {
        if (isScreenLocked) {
            return;
        }
        net.core.android.base.debug.DebugLog.log("CARTOON_PLAYER", "resumeMothed:" + System.currentTimeMillis());

        if (player != null) {
            player.onActivityResume();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cartoon_player_brief_video_landscape;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage event) {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        // Event 4217 carries a boolean: true closes the popup, stops page scrolling, marks the
        // item fullscreen and hides the feedback button and title bar, while false restores them.
        // Event 4218 scrolls to the page after currentPosition, and 4180 sends feedback without
        // the not-interested handling.
        if (event.getEventID() == 4217) {
            dismissPopup();
            if (layoutManager != null && mRecyclerView != null) {
                layoutManager.setScrollEnabled(!(boolean) event.getData());
                mRecyclerView.setItemFullscreen((boolean) event.getData());
            }
            iv_feedback.setVisibility((boolean) event.getData() ? View.INVISIBLE : View.VISIBLE);
            rela_title.setVisibility((boolean) event.getData() ? View.GONE : View.VISIBLE);
        } else if (event.getEventID() == 4218) {
            if (layoutManager != null) {
                mRecyclerView.smoothScrollToPage(currentPosition + 1);
            }
        } else if (event.getEventID() == 4180) {
            sendFeedback(false);
        }
    }

    @Override
    protected void onFragmentShown() {
        // The visibility change is reported to the controller only while the current slot's player
        // is playing.
        if (org.teldetix.video.data.PlayerStatus.get(playerKey).isPlaying()) {
            if (playerController != null) playerController.onVisibilityChanged(true, org.teldetix.video.tools.PlayerConfig.current());
        }
    }

    @Override
    protected void onFragmentHidden() {
        // As in onFragmentShown, the visibility change is only reported when the player is
        // playing.
        if (org.teldetix.video.data.PlayerStatus.get(playerKey).isPlaying()) {
            if (playerController != null) playerController.onVisibilityChanged(false, org.teldetix.video.tools.PlayerConfig.current());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order: the adapter must exist before load results arrive, the listeners attach to the
        // recycler, and parseArguments must fill the source values before loadData reads them.
        setRpage("dhw_short");
        initRecyclerView();
        EventBusUtils.register(this);
        initListeners();
        parseArguments(getArguments());
        loadData(true);
        playHelper = new TeldeVioPlayHelper();
        registerReceivers();
        initPlayerConfig();
        initFeedbackButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        EventBusUtils.unregister(this);
        // Releases every slot. Each pooled view is destroyed and detached, then its pool and
        // manager entries are removed, including slots whose key is still 0.
        for (int key : playerKeys) {
            QYVideoView playerView = org.teldetix.video.pool.PlayerPool.get(key);
            if (playerView != null) {
                playerView.onActivityDestroyed();
                ViewParent parent = playerView.getParentView().getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(playerView.getParentView());
                }
            }
            org.teldetix.video.pool.PlayerPool.remove(key);
            PlayerManager.get(key).clear();
            PlayerManager.get(key).remove(key);
        }
        // The current-page objects are released after the pools. playerKeys is set to null
        // afterwards, so no slot lookup may run after destroy.
        if (dataDelegate != null) dataDelegate.release();
        if (playerListener != null) playerListener.release();
        if (playerUi != null) playerUi.onDestroy();
        if (componentController != null) componentController.release();
        if (playerController != null) playerController.onDestroy();
        if(currentContainer != null) currentContainer.removeAllViews();
        playerKeys = null;
        player = null;
        playerUi = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (player != null)
            player.onActivityPause();
        if (playerUi != null)
            playerUi.onPause();
        // Recycler padding is switched off while paused and back on in onResume; sendFeedback also
        // turns it off before removing a card.
        if (mRecyclerView != null)
            mRecyclerView.setUsePadding(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyguard state is read so that resumePlayer waits for the unlock listener instead of
        // resuming behind a locked screen.
        KeyguardManager km = (KeyguardManager) AppContext.get().getSystemService(Context.KEYGUARD_SERVICE);
        isScreenLocked = km.inKeyguardRestrictedInputMode();
        if (isScreenLocked)
            net.core.android.base.debug.DebugLog.d("videoplay", "生命周期 >>>> 手机屏幕还是锁屏状态，等待解锁广播");
        resumePlayer();

        if (componentController != null)
            componentController.onResume();

        if (mRecyclerView != null)
            mRecyclerView.setUsePadding(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        net.core.android.base.debug.DebugLog.log("CARTOON_PLAYER", "onStop:" + System.currentTimeMillis());
        // Playback is stopped with PlayerConfig.of(2), and the player is told the activity
        // stopped; the component controller is stopped only when a player exists.
        if (player != null) {
            player.stopPlayback(org.teldetix.video.tools.PlayerConfig.of(2));
            player.onActivityStop();
            if (componentController != null)
                componentController.onStop();
        }
    }
}
