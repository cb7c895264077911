/*
 * Drives a vertically paged short-video feed: it builds a play-list URL, loads pages of cards into
 * a recycler adapter and, as the pager settles on an item, rebinds that item's views, moves a
 * pooled player view into it and starts playback of the item's first entry. Player views are
 * reused through a three-slot id array indexed by position modulo three, so neighbouring items get
 * different players. Playback is gated by visibility, a user pause flag and mobile-data consent,
 * while like, unlike, delete and feedback actions send requests about the current item. Helper
 * listener and callback classes receive this fragment and call back into its package-visible
 * methods such as onDataLoaded, bindItemView, resumeVideo and requestDelete. Event bus messages
 * and the network receiver are registered in onResume and unregistered in onPause.
 */
package com.velreren.video.child.shortvideo;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.DataUsageGuard;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.shortvideo.view.RecommendPlayerViewController;
import com.velreren.video.child.shortvideo.view.RecommendLayoutManager;
import com.velreren.video.child.shortvideo.view.ThumbLayout;
import com.velreren.video.child.stat.CartoonStatUtils;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LockManager;
import app.player.dialog.LoginChecker;
import org.teldetix.video.cartoon.ui.QYVideoDefaultListener;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerHelper;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.VideoPlayerPresenter;
import org.teldetix.video.tools.RequestParamUtils;
import player.QYVideoViewFactory;
import org.teldetix.video.view.FontTextView;
import logging.Logger2;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;
import org.velreren.child.data.PlayerPageDataMgr;
import org.velreren.child.tools.CartoonUrlParamTools;
import app.ads.CartoonApi;
import com.velreren.video.child.passport.PassportCallbackImpl;

/**
 * Implements OnClickListener itself, so the play icon, like views, delete button, feedback button
 * and item root all go through the one onClick switch on view id.
 */
public class ShortVideoFragment1 extends BaseNewFragment implements View.OnClickListener {
    /**
     * Pull-to-refresh wrapper whose content view holds the pages; bindItemView and onItemRecycled
     * read children of that content view directly.
     */
    @BindView(R.id.ptr_list)
    PtrSimpleRecyclerView mRecyclerView;

    /**
     * Hidden when the feed comes from "my_upload" or when the current item's uploader id equals
     * the logged-in user id.
     */
    @BindView(R.id.short_video_feedback)
    ImageView short_video_feedback;
    /**
     * Receives the whole mCards list after every load, not just the new page.
     */
    BaseNewRecyclerAdapter<Card> mAdapter;

    /**
     * Reports page changes through PageListenerImpl and is scrolled directly to jump to a target
     * video or to freshly prepended cards.
     */
    RecommendLayoutManager mLayoutManager;

    /**
     * The single backing list; onDataLoaded mutates it in place, and updateCurrentCard and
     * applyLikeStatus read it by position.
     */
    List<Card> mCards = new ArrayList<Card>();
    /**
     * Tv id of the video the feed was opened with; it is sent as current_entity_id, and after a
     * first load (mode 0) the list scrolls to the card whose first item carries this id.
     */
    private String mEntityId;
    /**
     * Default 20, overridden by the "pg_size" value in the opening item.
     */
    private int mPageSize = 20;
    /**
     * Checked before appending the next page when the current position is the last card.
     */
    boolean mHasMore = true;
    /**
     * Set by checkCartoonLock so repeated taps while offline open the no-network dialog once until
     * the flag is cleared again.
     */
    boolean mIsLoading;
    /**
     * Both start from the "pg_num" argument; mPageNum is pre-incremented for each append request,
     * while mStartPage keeps the first page loaded.
     */
    int mStartPage = 1;
    int mPageNum = 1;
    int mLoadMode = 0; //0、1:替换数据  2:插入到头部  3:追加到尾部
    private boolean mIsVisibleToUser = true;
    private NetworkChangeReceiver mNetworkReceiver;

    /**
     * Number of cards in the last non-empty prepend; mode 2 scrolls to index mPendingCount - 1,
     * the last of them.
     */
    private int mPendingCount = 0;
    /**
     * Recreated in attachPlayer for every bound item, so it always belongs to the current page's
     * view.
     */
    RecommendPlayerViewController mPlayerController;
    private int mVideoType = 0;// 为1时记录取消点赞的视频，为0时在onResume中同步这些状态
    /**
     * Chooses between setDataInternal and setData when pushing mCards to the adapter.
     */
    boolean mHasFooter = false;
    /**
     * Static, so it is shared by every instance; onDestroy clears it.
     */
    public static boolean isActive = false;

    /**
     * Records whether the pending login dialog was opened by a like or unlike action.
     */
    boolean mPendingLoginLike = false;
    /**
     * Stops showLoginDialog from stacking dialogs; it is set right after the dialog is shown.
     */
    boolean mLoginDialogShown = false;
    /**
     * Sampled in onResume from the keyguard; while true, resumePlayer returns without resuming the
     * player.
     */
    boolean isKeyguardLocked;

    /**
     * Created after the first page request; updateCurrentCard queries it by tv id and hands it the
     * list and current position for preloading.
     */
    private ShortVideoPreloadManager mPlayListManager;
    int mNetworkState = 0; //2:已允许移动网络播放

    /**
     * Every queued callback and message is removed in onDestroy.
     */
    Handler mHandler = new Handler();

    /**
     * The user's play or pause choice from togglePlayIcon; false keeps shouldPlay false even when
     * the page is visible and the network allows playback.
     */
    private boolean mShouldPlay = true;

    /**
     * Copied into the player statistics of each playback built in updateCurrentCard.
     */
    int mFromSubType = 1;
    /**
     * Counts binds where the same-screen tip could show; the first three show it and from the
     * fourth on it is hidden.
     */
    private int mSameScreenTipCount = 0;

    /**
     * mCurrentItem, mCurrentCard and mCurrentTvId are set together in updateCurrentCard from the
     * first item of the card at the bound position.
     */
    _B mCurrentItem;
    private Card mCurrentCard;
    /**
     * Read for preloading, show pingbacks and the end-of-list check; it is not assigned in the
     * code here.
     */
    int mCurrentPosition;
    private String mCurrentTvId;
    /**
     * Non-null means the popup counts as open; dismissFeedbackPopup dismisses it, clears the field
     * and reports whether it did.
     */
    PopupWindow mFeedbackPopup;

    /**
     * These four views are looked up again on every bindItemView, so they refer to the current
     * page's like controls.
     */
    ImageView mThumbImage;
    LottieAnimationView mThumbEyeAnim;
    LottieAnimationView mThumbFlyAnim;
    FontTextView mThumbText;

    /**
     * Built once on first need and reshown afterwards with the same listeners.
     */
    CartoonCommonDialog mMobileDataDialog;
    CartoonCommonDialog mLoginDialog;
    /**
     * Child 0 of the recycler content view at bind time; the player container is inserted into its
     * recommend_root.
     */
    private ViewGroup mCurrentItemView;
    /**
     * A new presenter is created for every bound item, wrapping the pooled view of that position's
     * slot.
     */
    private VideoPlayerPresenter mPlayer;
    /**
     * Created once, using the player of whichever slot was bound first, then re-initialised on
     * every published-item bind.
     */
    private PlayerHelper mPlayerHelper;
    /**
     * Three pooled player ids chosen by position % 3, with 0 meaning the slot has no player yet;
     * position 4, for example, uses slot 1.
     */
    private int[] mPlayerIds = new int[3];
    private String mTagId;
    private String mTemplateVideoId;
    /**
     * Source of the feed; it decides feedback button visibility, popup options and request
     * parameters, and is set as the tag of each item root.
     */
    private String mFromWhere;
    /**
     * Only dismissed, with its dismiss listener removed first, in onDestroy.
     */
    private PlayerToastDialog mToastDialog;


    /**
     * Reads the opening video item and paging values from the fragment arguments; the tag id is
     * read before the null check, so it survives even when no video item was passed.
     */
    private void parseArguments(Bundle arg) {
        _B videoItem = (_B) arg.get("videoItem");
        mTagId = arg.getString("tag_id");
        if (videoItem == null) {
            return;
        }

        if (videoItem.other != null) {
            mFromWhere = videoItem.getStrOtherInfo("from_where");
            mTemplateVideoId = videoItem.getStrOtherInfo("template_video_id");
            // A missing or non-numeric "pg_num" falls back to the default argument 1, and
            // mStartPage takes the same value.
            mPageNum = StringUtils.toInt(videoItem.getStrOtherInfo("pg_num"), 1);
            mStartPage = mPageNum;
            mPageSize = StringUtils.toInt(videoItem.getStrOtherInfo("pg_size"), 20);
            // Feedback makes no sense on the user's own uploads, so the button is hidden for that
            // source.
            if (StringUtils.isEqual(mFromWhere, "my_upload")) {
                short_video_feedback.setVisibility(View.GONE);
            }
        }
        if (videoItem.click_event != null && videoItem.click_event.data != null) {
            mEntityId = videoItem.click_event.data.tv_id;
        }
        // Reached only with a non-null video item, so without one mVideoType stays 0.
        mVideoType = arg.getInt("videoType", 0);
        if (mVideoType == 1) {
            // A type 1 screen starts with an empty shared cancel list so it records only this
            // session's unlikes.
            ShortVideoDataManager.getInstance().cancelIDs.clear();
        }
    }

    /**
     * Feeds the "rpage" pingback parameter, the adapter's page tag and the popup show pingback.
     */
    private String getRpage() {
        if (mVideoType == 1) {
            return "";
        }
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the host window to a translucent pixel format before any player surface is
        // attached.
        getActivity().getWindow().setFormat(PixelFormat.TRANSPARENT);
        Bundle arg = getArguments();
        if (arg != null) {
            // Arguments must be parsed before the request is built, since requestPlayList reads
            // mEntityId, mFromWhere, mTagId, mTemplateVideoId and the paging fields.
            parseArguments(arg);
        }
        putPingbackParam("rpage", getRpage());
        initRecyclerView();
        initScrollListener();
        // mLoadMode is still 0 here, so the loading indicator shows and the result replaces the
        // list and seeks to mEntityId.
        requestPlayList(mPageNum);
        mPlayListManager = new ShortVideoPreloadManager();
        // Removed in onDestroy, unlike the network receiver, which follows onResume and onPause.
        registerLoginListener();

        short_video_feedback.setOnClickListener(this);

    }

    /**
     * Sets up a vertical, non-reversed RecommendLayoutManager and hands refresh events to
     * RecyclerScrollListener.
     */
    private void initRecyclerView() {
        mAdapter = new BaseNewRecyclerAdapter<>(getContext(), getRpage());
        mLayoutManager = new RecommendLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager2(mLayoutManager);
        mRecyclerView.setAdapter3(mAdapter);
        mRecyclerView.setRefreshListener(new RecyclerScrollListener(this));
    }

    /**
     * Page changes from the layout manager go to PageListenerImpl, which holds this fragment and
     * calls back into it.
     */
    private void initScrollListener() {
        mLayoutManager.setPageListener(new PageListenerImpl(this));
    }


    /**
     * Builds the play-list URL and sends it to PlayListCallback; optional parameters are added
     * only when non-empty, so with page 2 and size 20 the URL carries "&pg_size=20&pg_num=2"
     * followed by any present ids and always the uid.
     */
    final void requestPlayList(int page) {
        // Only the first load (mode 0) shows the full loading state; prepends and appends load
        // quietly.
        if (mLoadMode == 0) {
            toggleLoading(true);
        }
        HttpRequest playListRequest = new HttpRequest<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("views_bus/cartoon/mshow/play_list");
        CartoonUrlParamTools.appendCommonParams(buffer, AppContext.get(), 3);
        buffer.append("&").append("pg_size").append("=").append(mPageSize);
        buffer.append("&").append("pg_num").append("=").append(page);
        Logger2.debug("ShortVideoTag", "pg_num = " + page);
        if (!TextUtils.isEmpty(mEntityId)) {
            buffer.append("&").append("current_entity_id").append("=").append(mEntityId);
        }
        if (!TextUtils.isEmpty(mFromWhere)) {
            buffer.append("&").append("from_where").append("=").append(mFromWhere);
        }

        if (!TextUtils.isEmpty(mTagId)) {
            buffer.append("&").append("tag_id").append("=").append(mTagId);
        }
        if (!StringUtils.isEmpty(mTemplateVideoId)) {
            buffer.append("&").append("template_video_id").append("=").append(mTemplateVideoId);
        }
        buffer.append("&").append("uid").append("=").append(UserManager.getUserId());
        playListRequest.setUrl(buffer.toString());
        // Caching is off so each page reflects current server data, including like state.
        playListRequest.disableCache();
        HttpManager.getInstance().sendRequest(getRequestTag(), playListRequest,
                new PlayListCallback(this), new Object[0]);
    }

    /**
     * Merges a loaded page into mCards according to mLoadMode, pushes the whole list to the
     * adapter, then seeks; a mode outside 0 to 3 leaves the list as it was but still re-sends it
     * to the adapter.
     */
    final void onDataLoaded(List<Card> data) {
        switch (mLoadMode) {
            case 0:
            case 1:
                mCards.clear();
                mCards.addAll(data);
                break;
            case 2:
                // For example, [A, B] with [X, Y] prepended becomes [X, Y, A, B] with
                // mPendingCount 2, so the scroll below lands on index 1, Y.
                prependCards(data);
                break;
            case 3:
                mCards.addAll(data);
                break;
        }
        if (mHasFooter) { //一定不会走的分支
            mAdapter.setDataInternal(mCards, false);
        } else {
            mAdapter.setData(mCards);
        }

        // Only the first load seeks to the opening video; mode 1 replaces the data without
        // seeking. The loop stops at the first card whose first item matches.
        if (mLoadMode == 0 && !TextUtils.isEmpty(mEntityId) && mCards != null && mCards.size() > 0) {
            for (int i = 0; i < mCards.size(); i++) {
                if (mCards.get(i) != null && mCards.get(i).bItems != null && mCards.get(i).bItems.size() > 0
                        && mCards.get(i).bItems.get(0) != null) {
                    _B video = mCards.get(i).bItems.get(0);
                    if (video.click_event != null && video.click_event.data != null) {
                        if (mEntityId.equals(video.click_event.data.tv_id)) {
                            //找到指定视频, 跳转到指定数据
                            mLayoutManager.scrollToPosition(i);
                            break;
                        }
                    }
                }
            }
        }
        if (mLoadMode == 2 && mPendingCount > 0) {
            //定位到新插入数据的最后一条
            this.mLayoutManager.nextPending = true;
            this.mLayoutManager.scrollToPosition(mPendingCount - 1);
        }
        if (!mHasFooter) {
        }
    }

    /**
     * Inserts at index 0 while walking the new cards backwards, so their order is kept ahead of
     * the old cards; a null or empty page leaves both mCards and mPendingCount unchanged.
     */
    private void prependCards(List<Card> newCards) {
        if (mCards != null && newCards != null && newCards.size() > 0) {
            mPendingCount = newCards.size();
            for (int i = newCards.size() - 1; i >= 0; i--) {
                mCards.add(0, newCards.get(i));
            }
        }
    }


    final void showEmptyToast() {
        ToastUtils.show(AppContext.get(), "");
    }

    /**
     * The controller gets the combined shouldPlay result rather than the raw hint, so a visible
     * page blocked by mobile data still counts as not visible to it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        if (mPlayerController != null) {
            mPlayerController.setVisibleToUser(shouldPlay());
        }
        Logger2.debug("ShortVideoTag", "isVisibleToUser = " + isVisibleToUser);
        if (shouldPlay()) {
            Logger2.log("ShortVideoFragment1", "setUserVisibleHint : ", "isShouldPlay() = true");

            resumeVideo();
            putPingbackParam("rpage", "");//设置pingback参数
        } else {
            Logger2.log("ShortVideoFragment1", "setUserVisibleHint : ", "isShouldPlay() = false");
            pauseVideo();
        }
        // The feedback popup is anchored to this page, so it is closed whenever the page is
        // hidden.
        if (!isVisibleToUser) {
            dismissFeedbackPopup();
        }
    }

    /**
     * True only when visible, not paused by the user, and either off mobile data or with consent
     * state 2; on mobile with mNetworkState 0 it returns false even on a visible page.
     */
    private boolean shouldPlay() {
        return mIsVisibleToUser && mShouldPlay && (!NetworkUtils.isMobileNetWork(getContext())
                || (NetworkUtils.isMobileNetWork(getContext()) && mNetworkState == 2));
    }

    /**
     * Has a side effect: on mobile with the global allowance granted it records state 2, which
     * then persists. Off mobile it returns false; on mobile without the allowance it blocks until
     * state 2 is reached.
     */
    private boolean isMobileNetworkBlocked() {
        if (NetworkUtils.isMobileNetWork(AppContext.get()) && DataUsageGuard.isMobilePlayAllowed(true)) {
            mNetworkState = 2;
            return false;
        } else {
            return mNetworkState != 2 && NetworkUtils.isMobileNetWork(AppContext.get());
        }
    }

    /**
     * The receiver singleton is fetched once and reused; registration is keyed by "ShortVideoTag",
     * the same key onPause uses to unregister.
     */
    private void registerNetworkReceiver() {
        if (mNetworkReceiver == null) {
            mNetworkReceiver = NetworkChangeReceiver.getInstance(AppContext.get());
        }
        mNetworkReceiver.register("ShortVideoTag", new NetworkStateListener(this));
    }

    private void registerLoginListener() {
        PassportCallbackImpl.getInstance().registerListener("ShortVideoTag", new LoginStateListener(this));
    }

    /**
     * Opens the no-network check dialog with CartoonRouterCallback, guarded by mIsLoading and a
     * live context.
     */
    final void checkCartoonLock() {
        if (!mIsLoading && getContext() != null) {
            mIsLoading = true;
            LoginChecker.showNoWifiWithListener(getContext(), getBabelStatics(), new CartoonRouterCallback(this));
        }
    }

    /**
     * Adjusts the current item's stored "likeCount" by one, writes it back as a string and returns
     * it formatted; for "12" with isAdd it stores and returns 13. With no item, no extras or an
     * empty count nothing is written and 0 is formatted.
     */
    private String getLikeCountText(boolean isAdd) {
        int likeCount = 0;
        try {
            if (mCurrentItem != null && mCurrentItem.other != null) {
                String likeCountStr = mCurrentItem.getStrOtherInfo("likeCount");
                if (!TextUtils.isEmpty(likeCountStr)) {
                    likeCount = StringUtils.toInt(likeCountStr, 0);
                    if (isAdd) {
                        likeCount = likeCount + 1;
                    } else {
                        likeCount = likeCount - 1;
                    }
                    mCurrentItem.other.put("likeCount", likeCount + "");
                }
            }
        } catch (Exception e) {
            // On an exception, whatever value likeCount held at that point is still formatted and
            // returned.
            e.printStackTrace();
        }
        return StringUtils.formatCount(likeCount);
    }

    @Override
    public void onClick(View v) {
        // Each like path checks connectivity before login, so an offline tap pauses and shows the
        // network dialog even for a logged-out user.
        switch (v.getId()) {
            case R.id.play_icon:
                togglePlayIcon();
                break;
            case R.id.img_delete_mywork:
                showDeleteDialog();
                break;
            case R.id.thumb_img_eye:
                if (!CartoonConstants.SHORT_VIDEO_LIKE) {
                    ToastUtils.show(AppContext.get(), "后台服务调整，暂时无法使用");
                    return;
                }
                if (mCurrentItem != null && mCurrentItem.other != null) {
                    if (NetworkUtils.isOffNetwork()) {
                        pauseVideo();
                        checkCartoonLock();
                        return;
                    }
                    if (!UserManager.isLogin()) {
                        showLoginDialog(true);
                        return;
                    }
                    PingbackSender.send(PingbackSender.blockStatics(getBabelStatics(), "").putExtra("", mCurrentTvId));

                    // The item state, animation and count text change before any server reply, and
                    // the count text is set after the request is sent.
                    mCurrentItem.other.put("hasLiked", "true");
                    mThumbEyeAnim.setVisibility(View.INVISIBLE);
                    mThumbEyeAnim.cancelAnimation();
                    mThumbFlyAnim.setVisibility(View.VISIBLE);
                    mThumbFlyAnim.playAnimation();
                    requestLike(true);
                    mThumbText.setText(getLikeCountText(true));
                }
                break;
            case R.id.short_video_feedback:
                // A tap while the popup is open only closes it; the next tap opens it again.
                if (dismissFeedbackPopup()) {
                    return;
                }
                showFeedbackPopup();
                PingbackSender.send(PingbackSender.blockStatics(getBabelStatics(), ""));
                break;
            case R.id.thumb_img:
                if (mCurrentItem != null && mCurrentItem.other != null) {
                    if (NetworkUtils.isOffNetwork()) {
                        pauseVideo();
                        checkCartoonLock();
                        return;
                    }
                    if (!UserManager.isLogin()) {
                        showLoginDialog(true);
                        return;
                    }
                    PingbackSender.send(PingbackSender.rseatStatics(getBabelStatics(), "", "").
                            putExtra("", mCurrentTvId));
                    mCurrentItem.other.put("hasLiked", "false");
                    mThumbEyeAnim.setVisibility(View.VISIBLE);
                    mThumbEyeAnim.playAnimation();
                    mThumbImage.setVisibility(View.INVISIBLE);
                    requestLike(false);
                    mThumbText.setText(getLikeCountText(false));
                }
                break;
            case R.id.recommend_root:
                if (!CartoonConstants.SHORT_VIDEO_LIKE) {
                    return;
                }
                // The root acts as a like only when "hasLiked" is exactly "false"; an item with no
                // such key ignores the tap.
                if (mCurrentItem != null && mCurrentItem.other != null && "false".equals(mCurrentItem.other.get("hasLiked"))) {
                    if (NetworkUtils.isOffNetwork()) {
                        pauseVideo();
                        checkCartoonLock();
                        return;
                    }
                    if (!UserManager.isLogin()) {
                        showLoginDialog(true);
                        return;
                    }
                    PingbackSender.send(PingbackSender.blockStatics(getBabelStatics(), "")
                            .putExtra("", mCurrentTvId));
                    mCurrentItem.other.put("hasLiked", "true");
                    mThumbEyeAnim.setVisibility(View.INVISIBLE);
                    mThumbEyeAnim.cancelAnimation();
                    mThumbFlyAnim.setVisibility(View.VISIBLE);
                    mThumbFlyAnim.playAnimation();
                    requestLike(true);
                    mThumbText.setText(getLikeCountText(true));
                }
                break;
        }
    }

    /**
     * Requires mPlayer to be set. Pausing marks the user's choice so visibility changes don't
     * restart playback. Resetting a non-consent state to 0 matters because
     * showMobileDataDialog(true) returns early in state 1; state 2 is kept so consent isn't asked
     * again.
     */
    private void togglePlayIcon() {
        if (mPlayer.isPlaying()) {
            mShouldPlay = false;
            pauseVideo();
        } else {
            if (mNetworkState != 2) {
                mNetworkState = 0;
            }
            mShouldPlay = true;
            resumeVideo();
        }
    }

    /**
     * Sends a like or unlike for the current item's tv id, or an empty id if it has none, and
     * hands the result to LikeCallback together with isLike.
     */
    private void requestLike(final boolean isLike) {
        HttpRequest feedbackRequest = new HttpRequest<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("views_bus/cartoon/mshow/like");
        CartoonUrlParamTools.appendCommonParams(buffer, AppContext.get(), 3);
        String tvId = "";
        if (mCurrentItem != null && mCurrentItem.click_event != null && mCurrentItem.click_event.data != null) {
            tvId = mCurrentItem.click_event.data.tv_id;
        }
        buffer.append("&").append("entity_id").append("=").append(tvId);
        // On a type 1 screen the shared cancel list tracks unliked ids without duplicates, and a
        // like removes the id, so a later type 0 screen can apply the net result in
        // applyLikeStatus.
        if (mVideoType == 1) {
            if (isLike) {
                ShortVideoDataManager.getInstance().cancelIDs.remove(tvId);
            } else {
                if (!ShortVideoDataManager.getInstance().cancelIDs.contains(tvId)) {
                    ShortVideoDataManager.getInstance().cancelIDs.add(tvId);
                }
            }
        }
        buffer.append("&").append("method_type").append("=").append(isLike ? "like" : "");
        buffer.append("&").append("uid").append("=").append(UserManager.getUserId());
        feedbackRequest.setUrl(buffer.toString());
        feedbackRequest.disableCache();
        HttpManager.getInstance().sendRequest(getRequestTag(), feedbackRequest,
                new LikeCallback(this, isLike), new Object[0]);
    }


    /**
     * Moves this slot's pooled player into the current item's recommend_root, replacing any player
     * container left there, then attaches a fresh presenter.
     */
    private void bindPlayerView(int position) {
        RelativeLayout parentContainer = (RelativeLayout) mCurrentItemView.findViewById(R.id.recommend_root);
        //如果已经包含带ParentAnchor tag的播放view，则先移除

        if (parentContainer.getChildCount() > 0
                && parentContainer.getChildAt(0) != null
                &&
                "ParentAnchor".equals(parentContainer.getChildAt(0).getTag())
                ) {
            Logger2.debug("ShortVideoTag", "has contain videoview");
            parentContainer.removeViewAt(0);

        }
        QYVideoView videoView = obtainPlayerView(position);

        // Inserted at index 0 so the item's other children, drawn later by the RelativeLayout,
        // stay above the video.
        parentContainer.addView(videoView.getParentView(), 0);
        attachPlayer(videoView, position);
    }

    /**
     * Returns the player view for position % 3, creating and recording it on first use; a new view
     * gets a full-size container tagged "ParentAnchor".
     */
    @NonNull
    private QYVideoView obtainPlayerView(int position) {
        QYVideoView videoView;
        if (mPlayerIds[position % mPlayerIds.length] == 0) {
            //如果缓存池没有，则创建新的父容器：RelativeLayout

            RelativeLayout parentContainer = new RelativeLayout(getActivity());
            parentContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.setTag("ParentAnchor");
            //从PlayerViewPool中创建播放器，并记下它的id
            Pair<Integer, QYVideoView> pair = QYVideoViewFactory.create(AppContext.get());
            mPlayerIds[position % mPlayerIds.length] = pair.first;
            videoView = pair.second;
            videoView.setParentAnchor(parentContainer);


        } else {
            //如果缓存池已经有实例了，则直接拿出来用。

            videoView = QYVideoViewFactory.get(mPlayerIds[position % mPlayerIds.length]);
            //当前这个播放view要添加到另外一个父容器上之后，需要从原来的父容器中删除自己。

            ViewParent videoViewParent = videoView.getParentView().getParent();
            // An Android view can have only one parent, so a reused container must leave its old
            // item before addView in bindPlayerView.
            if (videoViewParent != null) {
                ((ViewGroup) videoViewParent).removeView(videoView.getParentView());
            }
        }
        return videoView;
    }

    /**
     * Builds a new presenter and controller around the pooled view for this slot and wires one
     * QYVideoDefaultListener to the view's player, play-info and info-change callbacks.
     */
    private void attachPlayer(QYVideoView videoView, final int position) {


        //生成一个Player实例。

        this.mPlayer = new VideoPlayerPresenter(getActivity(), videoView, mPlayerIds[position % mPlayerIds.length]);
        mPlayerController = new RecommendPlayerViewController(getActivity(), mPlayer, mCurrentItemView);
        // Takes the raw visibility flag here; setUserVisibleHint later passes the combined
        // shouldPlay value.
        mPlayerController.setVisibleToUser(mIsVisibleToUser);
        mPlayer.setPlayerViewController(mPlayerController);

        //注册播放回调

        QYVideoDefaultListener playerAdListener = new QYVideoDefaultListener(mPlayerController);

        videoView.setPlayerListener(playerAdListener)
                .setFetchPlayInfoCallback(playerAdListener)
                .setPlayerInfoChangeListener(playerAdListener);
    }


    /**
     * Treats child 0 of the content view as the current page, rebinds its controls to this
     * fragment, then plays its card. bindPlayerView must run before updateCurrentCard, since
     * playback needs the new mPlayer.
     */
    final void bindItemView(int position) {
        if (mRecyclerView != null && mRecyclerView.getContentView() != null) {
            mCurrentItemView = (ViewGroup) mRecyclerView.getContentView().getChildAt(0);
            mCurrentItemView.findViewById(R.id.play_icon).setVisibility(View.GONE);
            mCurrentItemView.findViewById(R.id.recommend_root).setTag(mFromWhere);

            mThumbImage = (ImageView) mCurrentItemView.findViewById(R.id.thumb_img);
            mThumbEyeAnim = (LottieAnimationView) mCurrentItemView.findViewById(R.id.thumb_img_eye);
            mThumbFlyAnim = (LottieAnimationView) mCurrentItemView.findViewById(R.id.thumb_img_fly);
            mThumbText = (FontTextView) mCurrentItemView.findViewById(R.id.thumb_txt);

            mThumbImage.setOnClickListener(this);
            mCurrentItemView.findViewById(R.id.play_icon).setOnClickListener(this);
            mCurrentItemView.findViewById(R.id.img_delete_mywork).setOnClickListener(this);
            mThumbEyeAnim.setOnClickListener(this);
            mThumbFlyAnim.setOnClickListener(this);
            mThumbFlyAnim.addAnimatorListener(new ThumbAnimCallback(this));

            bindPlayerView(position);
            updateCurrentCard(position);
            // An empty "publishStatus" or "1" counts as published, which enables the root's tap
            // animation, root clicks and the ad helper; any other status turns them off.
            if (StringUtils.isEmpty(mCurrentItem.getStrOtherInfo("publishStatus"))
                    || StringUtils.isEqual(mCurrentItem.getStrOtherInfo("publishStatus"), "1")) {
                ((ThumbLayout) mCurrentItemView.findViewById(R.id.recommend_root)).setAnimationEnabled(true);
                mCurrentItemView.findViewById(R.id.recommend_root).setOnClickListener(this);
                initAdHelper(position);

                // The tip follows the same-screen button's visibility only while the stored
                // preference allows it; a fourth such bind onward hides it.
                if (mCurrentItemView.findViewById(R.id.btn_same_screen).getVisibility() == View.VISIBLE && DataUsageGuard.getBoolean(AppContext.get(),
                        "KEY_SAME_SCREEN_TIP_SHOW", true)) {
                    mSameScreenTipCount++;
                    if (mSameScreenTipCount > 3) {
                        mCurrentItemView.findViewById(R.id.tv_same_screen_tip).setVisibility(View.GONE);
                    } else {
                        mCurrentItemView.findViewById(R.id.tv_same_screen_tip).setVisibility(
                                mCurrentItemView.findViewById(R.id.btn_same_screen).getVisibility());
                    }
                } else {
                    mCurrentItemView.findViewById(R.id.tv_same_screen_tip).setVisibility(View.GONE);
                }
            } else {
                ((ThumbLayout) mCurrentItemView.findViewById(R.id.recommend_root)).setAnimationEnabled(false);
                mCurrentItemView.findViewById(R.id.recommend_root).setOnClickListener(null);
            }
        }
    }

    /**
     * Takes the card at position, which must be within mCards, makes its first item current and
     * starts playback; the preload calls run even when that item lacks click data.
     */
    private void updateCurrentCard(int position) {
        if (mCards != null && mCards.get(position) != null) {
            mCurrentCard = mCards.get(position);
            if (mCurrentCard.bItems != null && mCurrentCard.bItems.size() > 0 && mCurrentCard.bItems.get(0) != null
                    && mCurrentCard.bItems.get(0).click_event != null && mCurrentCard.bItems.get(0).click_event.data != null) {
                // The feedback button is hidden for the user's own uploads here, and is not shown
                // again by this method for other items.
                if (StringUtils.isEqual(mCurrentCard.bItems.get(0).getStrOtherInfo("uploader_id"), UserManager.getUserId())) {
                    if (short_video_feedback != null) {
                        short_video_feedback.setVisibility(View.GONE);
                    }
                }
                mCurrentItem = mCurrentCard.bItems.get(0);
                EVENT.Data data = mCurrentCard.bItems.get(0).click_event.data;
                mCurrentTvId = data.tv_id;
                PlayerStatistics playerStatistics = CartoonStatUtils.buildPlayerStatistics(mCurrentCard,
                        mCurrentCard.bItems.get(0).click_event.eventStatistics, 0, 0);
                playerStatistics = new PlayerStatistics.Builder().copyFrom(playerStatistics)
                        .fromSubType(mFromSubType).build();
                PlayData playData;
                // Published items play by album and tv id; other statuses play a direct address
                // taken from the item's extras.
                if (StringUtils.isEmpty(mCurrentItem.getStrOtherInfo("publishStatus")) || StringUtils.isEqual(mCurrentItem.getStrOtherInfo("publishStatus"), "1")) {
                    playData = new PlayData.PlayDataBuilder()
                            .setAlbumId(data.album_id)
                            .setTvId(data.tv_id)
                            .setPlayScene(8)
                            .setSaveRc(false)
                            .setPlayerStatistics(playerStatistics)
                            .build();
                } else {
                    playData = new PlayData.PlayDataBuilder()
                            .setPlayAddress(mCurrentItem.getStrOtherInfo(""))
                            .setCtype(4)
                            .setSaveRc(false)
                            .setPlayerStatistics(playerStatistics)
                            .build();
                }

                // With no player yet this returns before the mobile check, preloading and the show
                // pingback.
                if (mPlayer == null) {
                    return;
                }
                mPlayer.playback(playData);
                // Runs after playback was requested, so on blocked mobile data the dialog calls
                // showMobileDataDialog(false), which stops the controller rather than pausing the
                // player.
                if (isMobileNetworkBlocked()) {
                    showMobileDataDialog(false);
                }
            }
            mPlayListManager.getPreloadResultByTvid(mCurrentTvId);
            mPlayListManager.addPreloadData(mCards, mCurrentPosition, 4);
        }
        PingbackSender.sendShow(getBabelStatics(), "", mCurrentPosition, mCurrentCard);
    }

    /**
     * With pause true it pauses the player, or returns at once in state 1; with pause false it
     * shows the play icon and marks the controller not visible. The dialog is built once and
     * reshown, and without a context none is built.
     */
    private void showMobileDataDialog(boolean pause) {
        if (pause) {
            if (mNetworkState == 1) {
                return;
            } else {
                pauseVideo();
            }

        } else {
            mCurrentItemView.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
            mPlayerController.setVisibleToUser(false);
            Logger2.log("ShortVideoFragment1", "", "setVisibleToUser pause");
        }
        if (mMobileDataDialog != null) {
            mMobileDataDialog.show();
            return;
        }
        if (getContext() == null) return;
        mMobileDataDialog = new CartoonCommonDialog.Builder(getContext())
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setMessage(getString(R.string.sv_4g_tip))
                .setPositiveButton("", new MobileDataPositiveListener(this))
                .setNegativeButton("", new MobileDataNegativeListener(this))
                .build();
        mMobileDataDialog.show();
    }

    /**
     * Hides any error message layer, then (re)initialises the shared player helper and the page
     * data manager for this slot's player id.
     */
    private void initAdHelper(int position) {
        mPlayerController.showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.ERROR);

        if (mPlayerHelper == null) {
            mPlayerHelper = new PlayerHelper(
                    QYVideoViewFactory.get(mPlayerIds[position % mPlayerIds.length]),
                    this.getActivity(), mPlayerIds[position % mPlayerIds.length]);
        }
        mPlayerHelper.init();
        mPlayerHelper.setCallback(new PlayerHelperCallback(this));
        PlayerPageDataMgr.getInstance(mPlayerIds[position % mPlayerIds.length]).init(AppContext.get());
    }

    /**
     * Sends the recycle pingback first, then shows the recycled child's cover image and stops the
     * current player; the pingback is sent even when the child view is gone.
     */
    final void onItemRecycled(final int position) {
        PingbackSender.send(PingbackSender.rseatStatics(getBabelStatics(), "", position == 0 ? "" : "").
                putExtra("", mCurrentTvId));
        if (mRecyclerView == null || mRecyclerView.getContentView() == null) {
            return;
        }
        // The position indexes the content view's current children, not the adapter's list.
        View childView = mRecyclerView.getContentView().getChildAt(position);
        if (childView == null) {
            return;
        }
        FrescoImageView imageView = (FrescoImageView) childView.findViewById(R.id.video_cover);
        imageView.setVisibility(View.VISIBLE);

        if (mPlayer != null) {
            mPlayer.stopPlayback(false);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mPlayer != null) {
            mPlayer.onActivityStarted();
        }

    }

    /**
     * Event bus and network registration are renewed on each resume, paired with their removal in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
        registerNetworkReceiver();
        KeyguardManager km = (KeyguardManager) AppContext.get().getSystemService(Context.KEYGUARD_SERVICE);
        // When the screen is still locked, resumePlayer below skips resuming.
        isKeyguardLocked = km.inKeyguardRestrictedInputMode();
        if (isKeyguardLocked) {
            Logger2.info("", "生命周期 >>>> 手机屏幕还是锁屏状态，等待解锁广播");
        }
        resumePlayer();

        if (mAdapter != null) {
            mAdapter.setBabelStatics(getBabelStatics());
        }

        // Applies unlikes recorded by another screen in the shared cancel list.
        applyLikeStatus();
    }

    /**
     * For each cancelled id, every card whose first item matches is set to not liked; the current
     * item updates its UI and count through getLikeCountText, while others decrement their stored
     * count, so "5" becomes "4".
     */
    private void applyLikeStatus() {
        if (mVideoType == 0) {
            if (ShortVideoDataManager.getInstance().cancelIDs.size() > 0) {
                int size = ShortVideoDataManager.getInstance().cancelIDs.size();
                if (mCards != null && mCards.size() > 0) {
                    for (int i = 0; i < size; i++) {
                        for (int j = 0; j < mCards.size(); j++) {
                            Card card = mCards.get(j);
                            if (card != null && card.bItems != null && card.bItems.size() > 0 && card.bItems.get(0) != null) {
                                _B videoItem = card.bItems.get(0);
                                if (videoItem.click_event != null && videoItem.click_event.data != null
                                        && TextUtils.equals(videoItem.click_event.data.tv_id, ShortVideoDataManager.getInstance().cancelIDs.get(i))) {
                                    if (videoItem.other != null) {
                                        videoItem.other.put("hasLiked", "false");
                                        if (TextUtils.equals(mCurrentTvId, ShortVideoDataManager.getInstance().cancelIDs.get(i))) {
                                            mThumbEyeAnim.setVisibility(View.VISIBLE);
                                            mThumbEyeAnim.playAnimation();
                                            mThumbImage.setVisibility(View.INVISIBLE);
                                            mThumbText.setText(getLikeCountText(false));
                                        } else {
                                            String likeCountStr = videoItem.getStrOtherInfo("likeCount");
                                            if (!TextUtils.isEmpty(likeCountStr)) {
                                                videoItem.other.put("likeCount", (StringUtils.toInt(likeCountStr, 0) - 1) + "");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Releasing the shared list after applying it keeps the same unlikes from being
                // applied on a later resume.
                ShortVideoDataManager.getInstance().release();
            }
        }
    }

    /**
     * Resumes the player only when the screen is unlocked, a player exists and shouldPlay holds.
     */
    final void resumePlayer() {
        if (isKeyguardLocked) {
            return;
        }
        Logger2.verbose("CARTOON_PLAYER", "resumeMothed:" + System.currentTimeMillis());
        if (mPlayer != null) {
            if (shouldPlay()) {
                Logger2.debug("fengling", "resumeMothed = " + shouldPlay());
                mPlayer.onActivityResume(null);
            }
        }
    }

    /**
     * Unregistering here means events and network changes are ignored while the fragment is not
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
        if (mNetworkReceiver != null) {
            mNetworkReceiver.unregister("ShortVideoTag");
        }
        Logger2.verbose("CARTOON_PLAYER", "onPause:" + System.currentTimeMillis());
        if (mPlayer != null) {
            mPlayer.onActivityPaused();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayer != null) {
            // Pauses explicitly before the stop notice, so playback is halted before the player is
            // told the activity stopped.
            mPlayer.pause(RequestParamUtils.createDefault(2));
            mPlayer.onActivityStoped();
        }

    }

    /**
     * Releases the login listener, helper, presenter and controller, then destroys all three
     * pooled player ids.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PassportCallbackImpl.getInstance().unRegisterListener("ShortVideoTag");

        if (mPlayerHelper != null) {
            mPlayerHelper.release();
        }
        if (mPlayer != null) {
            mPlayer.onActivityDestroy();
        }
        if (mPlayerController != null) {
            mPlayerController.onActivityDestoryed();
        }

        for (int playerId : mPlayerIds) {
            QYVideoViewFactory.destroy(playerId);
        }
        mPlayerIds = null;
        mPlayer = null;
        mPlayerController = null;

        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.setOnDismissListener(null);
            mToastDialog.dismiss();
            mToastDialog = null;
        }
        // A type 1 screen leaves the shared cancel list in place.
        if (mVideoType == 0) {
            ShortVideoDataManager.getInstance().release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        isActive = false;
    }


    /**
     * On blocked mobile data it opens the consent dialog in pause mode and returns; otherwise it
     * starts only a player that exists on a visible page the user has not paused, and hides the
     * play icon.
     */
    final void resumeVideo() {
        if (isMobileNetworkBlocked()) {
            showMobileDataDialog(true);
            return;
        } else {
            if (mPlayer != null && mIsVisibleToUser && mShouldPlay) {
                mPlayer.start(RequestParamUtils.createDefault(1));
                // mCurrentItemView is set in bindItemView before any player exists, so it is
                // non-null whenever mPlayer is.
                mCurrentItemView.findViewById(R.id.play_icon).setVisibility(View.GONE);

            }
        }
        if (mCurrentItemView != null) {
            Logger2.log("ShortVideoFragment1", "resumeVideo : ", mCurrentItemView.findViewById(R.id.play_icon).getVisibility() + "");
        }
    }

    /**
     * Does nothing without a player; otherwise pauses and shows the play icon so the user can tap
     * to resume.
     */
    final void pauseVideo() {
        if (mPlayer != null) {
            mPlayer.pause(RequestParamUtils.createDefault(1));
            mCurrentItemView.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
            Logger2.log("ShortVideoFragment1", "pauseVideo : ", "icon VISIBLE and pause");
        }
    }

    /**
     * Runs on the main thread with priority 1 and only while registered, between onResume and
     * onPause.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Object> message) {
        if (message == null) {
            return;
        }
        Logger2.log("ShortVideoTag", "handleEventMessage", "eventID:", message.getEventId());
        switch (message.getEventId()) {
            case 4108:
                // A Boolean payload resumes on true and pauses on false; any other payload, or no
                // player, is ignored.
                if (message.getData() != null && message.getData() instanceof Boolean && mPlayer != null) {
                    if ((boolean) message.getData()) {
                        resumeVideo();
                    } else {
                        pauseVideo();
                    }
                }
                break;
            case 4168:
                // While the feedback popup is open, this event only closes it and does not toggle
                // playback.
                if (dismissFeedbackPopup()) {
                    return;
                }
                togglePlayIcon();
                break;
            case 4109:
                showLoginDialog(false);
                break;
            case 4177:
                requestFeedback(false);
                break;
            case 4110:
                //判断是否到底
                if (mCards != null && mCurrentPosition == mCards.size() - 1) {
                    if (mHasMore) {
                        //加载更多
                        Logger2.debug("ShortVideoTag", "");
                        mLoadMode = 3;
                        requestPlayList(++mPageNum);
                    } else {
                        Logger2.debug("ShortVideoTag", "");
                    }
                }
                break;

        }
    }

    /**
     * Records why login was asked, pauses playback and shows a fresh login dialog; the pingback is
     * sent before the context check, so it goes out even when no dialog appears.
     */
    private void showLoginDialog(boolean fromThumbUp) {
        // A second call, from the same or a different origin, is ignored until mLoginDialogShown
        // is cleared.
        if (mLoginDialogShown) return;
        mPendingLoginLike = fromThumbUp;
        PingbackSender.sendBlock(getBabelStatics(), fromThumbUp ? "" : "");
        if (getContext() == null || !isAdded()) return;
        pauseVideo();
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(getContext());
        mLoginDialog = builder.setStatics(PingbackSender.blockStatics(getBabelStatics(), "dhw_login_pop"))
                .setMessage("小朋友，登录后才能点击哦，\n请爸爸妈妈来登录吧")
                .setPositiveButton("", new LoginConfirmListener(this, fromThumbUp))
                .setNegativeButton("", new LoginCancelListener(this, fromThumbUp))
                .setOnDismissListener(new ScoreListenerImpl(this))
                .build();
        mLoginDialog.show();
        mLoginDialogShown = true;
    }

    /**
     * Runs the lock check with CartoonLockCallback only while the fragment is attached to a
     * context.
     */
    final void showCartoonLock() {
        if (getContext() == null || !isAdded()) return;
        LockManager.checkLock(getActivity(), getBabelStatics(), new CartoonLockCallback(this));
    }


    private void showDeleteDialog() {
        if (getActivity() == null || !isAdded()) return;
        // Posting these events pauses playback and runs the end-of-list check in every subscriber
        // before the dialog appears.
        EventBusHelper.post(new EventMessage<>().setEventId(4108).setData(false));
        EventBusHelper.post(new EventMessage<>().setEventId(4110));
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(getActivity());
        builder.setMessage("确定要删除当前视频吗？")
                .setPositiveButton("", new DeleteConfirmListener(this))
                .setNegativeButton("", new DeleteCancelListener(this))
                .setOnDismissListener(new DeleteDismissListener(this))
                .build()
                .show();
    }


    /**
     * Sends the current item's tv id, or an empty id if there is none, to the delete endpoint and
     * handles the reply in DeleteCallback.
     */
    final void requestDelete() {
        final HttpRequest deleteRequest = new HttpRequest<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("views_bus/cartoon/mshow/delete_upload");
        CartoonUrlParamTools.appendCommonParams(buffer, AppContext.get(), 3);
        String tvId = "";
        if (mCurrentItem != null && mCurrentItem.click_event != null && mCurrentItem.click_event.data != null) {
            tvId = mCurrentItem.click_event.data.tv_id;
        }
        buffer.append("&").append("").append("=").append(tvId);
        deleteRequest.setUrl(buffer.toString());
        HttpManager.getInstance().sendRequest(this.getRequestTag(), deleteRequest, new DeleteCallback(this), new Object[0]);
    }

    /**
     * Inflates the feedback popup and anchors it below the feedback button; it is not focusable or
     * outside-touchable, so it stays until dismissed by code.
     */
    private void showFeedbackPopup() {
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }

        LinearLayout shortv_feedback_toast = (LinearLayout) View.inflate(getActivity(), R.layout.shortv_feedback_toast, null);
        // For these sources the "no interest" option is hidden, leaving only report.
        boolean visible = StringUtils.isEqual(mFromWhere, "interest")
                || StringUtils.isEqual(mFromWhere, "tag_rec")
                || StringUtils.isEqual(mFromWhere, "topic")
                || StringUtils.isEqual(mFromWhere, "interest_topic")
                || StringUtils.isEqual(mFromWhere, "my_like")
                || StringUtils.isEqual(mFromWhere, "video_template");
        shortv_feedback_toast.findViewById(R.id.shortv_feedback_nointerest).setVisibility(visible ? View.GONE : View.VISIBLE);
        shortv_feedback_toast.findViewById(R.id.shortv_feedback_nointerest).setOnClickListener(new NoInterestClickListener(this));
        shortv_feedback_toast.findViewById(R.id.shortv_feedback_report).setOnClickListener(new ReportClickListener(this));

        mFeedbackPopup = new PopupWindow(shortv_feedback_toast, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFeedbackPopup.setFocusable(false);
        mFeedbackPopup.setOutsideTouchable(false);
        // The popup shifts left by the full dimension, or by half (integer division) when only the
        // report option is shown, so the narrower popup still lines up with the button.
        int xOff = -getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_100dp);
        if (visible) {
            xOff = xOff / 2;
        }
        mFeedbackPopup.showAsDropDown(short_video_feedback, xOff, 0);
        mFeedbackPopup.setOnDismissListener(new PopupDismissListener(this));
        PingbackSender.sendShow(getRpage(), "", 0);
    }

    /**
     * Runs the lock check with LockDialogCallback.
     */
    final void showLockDialog() {
        LockManager.checkLock(getActivity(), getBabelStatics(), new LockDialogCallback(this));
    }

    /**
     * Sends the current tv id as entityIds with actionType 1 and passes isTouchEmit through to
     * FeedbackCallback.
     */
    final void requestFeedback(final boolean isTouchEmit) {
        final HttpRequest feedbackRequest = new HttpRequest<>();
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("views_bus/cartoon/mshow/feedback");
        CartoonUrlParamTools.appendCommonParams(buffer);
        String tvId = "";
        if (mCurrentItem != null && mCurrentItem.click_event != null && mCurrentItem.click_event.data != null) {
            tvId = mCurrentItem.click_event.data.tv_id;
        }
        buffer.append("&").append("entityIds").append("=").append(tvId);
        buffer.append("&").append("actionType").append("=").append("1");
        feedbackRequest.setUrl(buffer.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), feedbackRequest, new FeedbackCallback(this, isTouchEmit), new Object[0]);
    }

    /**
     * Returns true when a popup was open and has now been closed, letting callers use the tap just
     * to close it.
     */
    final boolean dismissFeedbackPopup() {
        if (mFeedbackPopup != null) {
            mFeedbackPopup.dismiss();
            mFeedbackPopup = null;
            return true;
        }
        return false;
    }

    /**
     * Closes any open feedback popup before the base class handles back.
     */
    @Override
    public boolean goBack() {
        dismissFeedbackPopup();
        return super.goBack();
    }
}
