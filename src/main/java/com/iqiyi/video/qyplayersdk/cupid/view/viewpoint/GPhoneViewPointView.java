/*
 * Shows viewpoint ads over the player in two forms: a single-ad panel matched to the playback
 * position, and a list holder. The list holds either the ads matched at that position or, on
 * pause, every ad sorted. updateAdModel supplies a map from start time to ad lists, and showView
 * reads the player position before updateData picks the ads and displays them. Click listeners on
 * the panel, its check button and its close button open the list, jump to the ad detail and close
 * the panel for the day. The flags mIsPanelShowing and mIsListShowing are shared by the show, hide
 * and close paths: they decide when the player ad state is set to 101 or 102, and which screen
 * rectangle is passed to the presenter for the corner ad. A countdown on the scheduled task hides
 * the panel; loading, success and start reports go through CupidDeliver once per creative, guarded
 * by flags on the creative.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.IViewPointView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;
import app.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.utils.ScreenUtils;
import org.teldetix.video.image.ImageOptionsBuilder;
import org.teldetix.video.image.PatchReportDispatcher;
import org.teldetix.video.image.ImageLoadCallback;
import org.teldetix.video.image.view.PlayerDraweView;
import app.utils.SharedPrefs;

public class GPhoneViewPointView implements IViewPointView {
    private final static String TAG = "GPhoneViewPointView";

    /**
     * Ad whose creative the panel last filled in; checkViewPointAdDetail, generateParams and the
     * image callback all read it, so it must be set before the panel image finishes loading.
     */
    CupidAD<ViewPointAD> mCurrentViewPoint;
    /**
     * 多视点列表宽度 单位:dp
     */
    private  static final int RIGHT_PANEL_WIDTH_NARROW_DP_VALUE = 220;
    /**
     * 视点匹配的时间范围 单位:毫秒
     */
    private static final int VIEW_POINT_DURATION_TIME = 2000;
    /**
     * 上次匹配到的视点广告起始时间
     */
    private int lastPosition;

    /**
     * 播放器容器父布局层
     */
    private View mAdViewContainer;
    /**
     * 播放器Context实例
     */
    private Context mContext ;
    IAdInvoker mAdInvoker;

    private RelativeLayout mViewPointLayout;
    RelativeLayout mViewPointListHolder;
    private RelativeLayout mViewPointPanel;
    private PlayerDraweView mViewPointPanelPoster;
    private ImageView mViewPointPanelAdImg;
    private TextView mViewPointPanelTitle;
    private TextView mViewPointPanelPrice;
    private TextView mViewPointPanelClose;
    private TextView mViewPointPanelCheck;
    private ListView mViewPointListView;
    private ViewPointADAdapter mViewPointADAdapter;
    /**
     * Keyed by ad start time in milliseconds. Each value list is handed out as is by
     * checkViewPointADatTime, so mCupidADs can be the same list object as a map entry.
     */
    private HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> mViewPointMap;
    /**
     * Playback position divided by 1000, which truncates it to whole seconds. Every comparison
     * multiplies it back by 1000 to match the millisecond keys and lastPosition.
     */
    private long mProgress;
    /**
     * Ads currently shown: the first entry feeds the panel, and the whole list feeds the list
     * adapter.
     */
    private List<CupidAD<ViewPointAD>> mCupidADs;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IQYAdContract.IQYAdPresenter mAdPresenter;

    /**
     * Both flags change only through the show, hide and close paths below.
     * cooperationWithWholeCornerAd reads the pair to pick the avoidance area.
     */
    boolean mIsPanelShowing;
    boolean mIsListShowing;

    /**
     * 右侧视点广告 常驻7秒
     */
    int mAdDuration = 7;
    // 与角标广告避让的区域
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * These four values are computed once in initAdView from the screen size at that moment;
     * nothing here recomputes them later.
     */
    private int mPanelRight = 0;
    private int mPanelTop = 0;
    private int mListLeft = 0;

    public GPhoneViewPointView(Context context, View adViewContainer, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, IQYAdContract.IQYAdPresenter adPresenter) {
        this.mContext = context;
        this.mAdViewContainer = adViewContainer;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        this.mAdPresenter = adPresenter;
        // initAdView must run first, because every later call assumes the views found there are in
        // place.
        initAdView();
        mIsLand = ScreenUtil.isLandscape(mContext);
    }

    private void initAdView() {
        mViewPointLayout = (RelativeLayout) mAdViewContainer.findViewById(R.id.player_landscape_view_point_layout);
        mViewPointPanel = (RelativeLayout) mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel);
        mViewPointPanelPoster = (PlayerDraweView) mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_poster);
        mViewPointPanelAdImg = (ImageView) mAdViewContainer.findViewById(R.id.viewpoint_img_ad_text);
        mViewPointPanelTitle = (TextView) mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_title);
        mViewPointPanelPrice = (TextView) mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_price);
        mViewPointPanelClose = (TextView) mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_close);
        mViewPointPanelCheck = (TextView) mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_check);

        mViewPointListHolder = (RelativeLayout) mAdViewContainer.findViewById(R.id.player_landscape_view_point_list_holder);
        mViewPointListView = (ListView) mAdViewContainer.findViewById(R.id.ad_pause_view_points_tips_list);
        // Fixes the list width to 220 dp converted to pixels, the same width used for mListLeft.
        mViewPointListView.getLayoutParams().width = org.velreren.basecore.uiutils.UIUtils.dip2px(mContext,RIGHT_PANEL_WIDTH_NARROW_DP_VALUE);

        // The panel and its close button start hidden; onShowOrHiddenViewPointAD is the normal way
        // they become visible.
        mViewPointPanel.setVisibility(View.GONE);
        mViewPointPanelClose.setVisibility(View.GONE);
        mViewPointPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the panel opens the list of ads matched at the last stored position;
                // mProgress is not re-read from the player here.
                updateData(ViewPointType.CURRENT_MULTIPLE_VIEW_POINT);
            }
        });
        mViewPointPanelCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkViewPointAdDetail();
            }
        });
        mViewPointPanelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeViewPointPanel();
            }
        });
        mViewPointLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A touch anywhere on the layout closes an open list and sets state 102 unless the
                // panel is still up. Returning false lets the touch continue to the views below.
                if (mViewPointListHolder != null && mViewPointListHolder.getVisibility() == View.VISIBLE) {
                    onShowOrHiddenViewPointList(false);
                    if(!mIsPanelShowing) {
                        CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
                    }
                    mIsListShowing = false;
                }
                return false;
            }
        });



        // At a density of 3 on a 1080-pixel-tall screen, mPanelTop = 1080 - 255 = 825 and
        // mPanelRight = 822.
        mScreenHeight = ScreenUtil.getScreenHeight(mContext);
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        mPanelRight = ScreenUtils.dipToPx(274);
        mPanelTop = mScreenHeight - ScreenUtils.dipToPx(85);
        mListLeft = mScreenWidth - ScreenUtils.dipToPx(220);
    }


    @Override
    public void onActivityPause() {
        if (mIsPanelShowing && mScheduledAsyncTask != null) {
            // Stops the countdown while the activity is paused, so mAdDuration keeps its remaining
            // count.
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
    }

    @Override
    public void onActivityResume() {
        if (mIsPanelShowing && mScheduledAsyncTask != null) {
            // Restarts the countdown with the overload that takes no delay, unlike the one-second
            // delay used in scheduleAdCountTime.
            mScheduledAsyncTask.executeInMainThread(adCountRunnable);
        }
    }

    /**
     * Set from the current orientation at construction and overwritten by each changeVideoSize
     * call.
     */
    private boolean mIsLand;
    /**
     * 非横屏时隐藏视点广告
     */
    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isLand, int width, int height) {
        mIsLand = isLand;
        // Leaving landscape cancels the countdown and hides both the panel and the list through
        // hideAdViews.
        if(!mIsLand){
            hideAdViews();
        }
    }

    @Override
    public void setVRSubject(VRSubject vrSubject) {
    }

    @Override
    public void updateVr(int vrType) {
    }

    @Override
    public void hideAdViews() {
        // Cancelling first means no pending tick can run after the views are hidden.
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
        onShowOrHiddenViewPointAD(false);
        onShowOrHiddenViewPointList(false);
    }

    @Override
    public void memberStatusChange() {
    }

    /**
     * Every countdown tick is queued through here, so a null task means the panel is never hidden
     * by the countdown.
     */
    final void scheduleAdCountTime(long delay) {
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.executeInMainThread(adCountRunnable, delay);
        }
    }

    /**
     * Each tick lowers mAdDuration by one and queues the next tick one second later. From the
     * starting value of 7, ticks at one to seven seconds leave 6 down to 0. The tick at eight
     * seconds reaches -1 and hides the panel.
     */
    private final Runnable adCountRunnable = new Runnable() {
        @Override
        public void run() {
            mAdDuration--;
            if (mAdDuration >= 0) {
                scheduleAdCountTime(1000);
            } else {
                // The panel is hidden only when the audio mode is 0. Otherwise no further tick is
                // queued, so the panel stays until another path hides it.
                if (mAdInvoker != null && mAdInvoker.getCurrentAudioMode() == 0)
                    onShowOrHiddenViewPointAD(false);
            }
        }
    };

    @Override
    public void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> viewPointMap) {
        // Keeps the caller's map object itself, so release later clears that same map.
        mViewPointMap = viewPointMap;
    }

    public void onShowOrHiddenViewPointList(boolean isShow) {
        if (mViewPointListHolder != null) {
            mViewPointListHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                // Showing the list always sets state 101. Hiding it sets 102 only when the panel
                // is also gone, so one visible view keeps the other's state.
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 101);
                mIsListShowing = true;
            } else {
                if(!mIsPanelShowing) {
                    CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
                }
                mIsListShowing = false;
            }
            // The corner-ad area is recomputed after every list change so it matches the new flag
            // pair.
            cooperationWithWholeCornerAd();
        }
    }

    private void cooperationWithWholeCornerAd() {
        if (mAdPresenter != null) {
            int x = 0, y = 0, width = 0, height = 0;
            // With both views up, the whole screen is passed. With only the panel, x 0 and y
            // mPanelTop are passed with mPanelRight and the screen height. With only the list, x
            // mListLeft and y 0 are passed with the screen width and height. With neither up, all
            // four stay 0.
            if (mIsPanelShowing && mIsListShowing) {
                x = 0;
                y = 0;
                width = mScreenWidth;
                height = mScreenHeight;
            } else if (mIsPanelShowing) {
                x = 0;
                y = mPanelTop;
                width = mPanelRight;
                height = mScreenHeight;
            } else if (mIsListShowing) {
                x = mListLeft;
                y = 0;
                width = mScreenWidth;
                height = mScreenHeight;
            }
            mAdPresenter.showOrHidenWholeCornerAdView(17, x, y, width, height);
        }
    }

    public void onShowOrHiddenViewPointAD(boolean isShow) {
        // Showing with no ads does nothing, but hiding always proceeds, so a hide request works
        // even when mCupidADs is empty.
        if (StringUtils.isSizeLessThan(mCupidADs, 1) && isShow) return;
        // A panel the user closed earlier the same day stays hidden.
        if (isShow && mCupidADs.get(0) != null) {
            // The key is the ad id as a string, the same key closeViewPointPanel writes with the
            // close time.
            long lastCloseTime = SharedPrefs.getDefaultLong(mContext.getApplicationContext(), String.valueOf(mCupidADs.get(0).getAdId()), 0L);
            if (lastCloseTime != 0 && AdsUtilsHelper.isSameDayOfMillis(System.currentTimeMillis(), lastCloseTime)) return;
        }
        if (isShow) {
            // Flags are updated before the views, so cooperationWithWholeCornerAd sees the new
            // state.
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 101);
            mIsPanelShowing = true;
        } else {
            if(!mIsListShowing) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
            }
            mIsPanelShowing = false;
        }
        cooperationWithWholeCornerAd();
        if (mViewPointPanel != null) {
            // In picture-in-picture mode the flag still records the panel as showing, while the
            // views stay gone until switchToPip turns it off.
            mViewPointPanel.setVisibility(isShow && !mIsPip ? View.VISIBLE : View.GONE);
            mViewPointPanelClose.setVisibility(isShow && !mIsPip ? View.VISIBLE : View.GONE);
            if (isShow && mCupidADs.get(0) != null && mCupidADs.get(0).getCreativeObject() != null) {
                //开始面板展示倒计时
                mAdDuration = 7;
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
                scheduleAdCountTime(1000);
                long currentTime = System.currentTimeMillis();
                long lasttime = SharedPrefs.getDefaultLong(mContext.getApplicationContext(), String.valueOf(mCupidADs.get(0).getAdId()), 0L);
                // Only reached when no same-day close is stored, so the panel is filled in with
                // the first ad on every show that gets this far.
                if (lasttime == 0 || !AdsUtilsHelper.isSameDayOfMillis(currentTime, lasttime)) {
                    //多视点广告展示发送loading creative上报
                    mCurrentViewPoint = mCupidADs.get(0);
                    ViewPointAD item = mCurrentViewPoint.getCreativeObject();
                    // A loading report is sent here only if neither loading nor start has been
                    // sent for this creative. The report passes -1 and the image URL.
                    if (item != null && !item.isHasSentStartPingback() && !item.isHasSendLoadingPingback()) {
                        CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, item.getImgUrl());
                        item.setHasSendLoadingPingback(true);
                    }
                    // The poster is loaded with corners rounded by 10. mImageResultListener then
                    // sends the success and start reports for mCurrentViewPoint when the image
                    // arrives.
                    mViewPointPanelPoster.loadImage(mCupidADs.get(0).getCreativeObject().getImgUrl(), mImageResultListener, new ImageOptionsBuilder().setRoundCorner(10).build());
                    String title = item==null?"":item.getPromotion();
                    // The promotion text is cut by StringUtils.truncate with a limit of 10, and a
                    // null creative gives an empty title.
                    mViewPointPanelTitle.setText(StringUtils.truncate(title,10));
                    // A discounted price wins over the regular price: with "59" discounted and
                    // "99" regular, the panel shows "￥59". When neither is set, the text is
                    // cleared, so no price from an earlier ad is left behind.
                    if (item!=null && !StringUtils.isEmpty(item.getDiscountedPrice())) {
                        mViewPointPanelPrice.setText("￥"+item.getDiscountedPrice());
                    }else if (item!=null && !StringUtils.isEmpty(item.getPrice())) {
                        mViewPointPanelPrice.setText("￥"+item.getPrice());
                    } else {
                        mViewPointPanelPrice.setText("");
                    }

                    if(item!=null && item.isNeedAdBadge()){
                        mViewPointPanelAdImg.setVisibility(View.VISIBLE);
                    }else {
                        mViewPointPanelAdImg.setVisibility(View.GONE);
                    }
                }
            } else {
                // Hiding, or showing without a creative, cancels any pending countdown tick.
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
            }
        }
    }

    @Override
    public void showView(ViewPointType viewPointType) {
        if (mAdInvoker != null) {
            // The position is truncated to whole seconds before matching: 11999 becomes 11.
            mProgress = mAdInvoker.getCurrentPosition() / 1000;
            updateData(viewPointType);
        }
    }

    final void updateData(ViewPointType viewPointType) {
        refreshViewPointADS(viewPointType);
        // Comparing ordinals matches only the panel type. Every other type, including the pause
        // type, takes the list branch.
        if (viewPointType.ordinal() == ViewPointType.CURRENT_PANEL_VIEW_POINT.ordinal()) {
            if (!StringUtils.isSizeLessThan(mCupidADs, 1)) {
                onShowOrHiddenViewPointAD(true);
            }
        } else {
            // The adapter is created once and reused for every later list display.
            if (mViewPointADAdapter == null) {
                mViewPointADAdapter = new ViewPointADAdapter(mContext, mAdInvoker);
            }
            // Showing the list only when it is hidden avoids a second 101 state call and a
            // repeated corner-ad update while the list is already open.
            if (mViewPointListHolder.getVisibility() != View.VISIBLE) {
                onShowOrHiddenViewPointList(true);
            }
            mViewPointListView.setAdapter(mViewPointADAdapter);
            mViewPointADAdapter.setViewPointAdsData(mCupidADs);
            mViewPointADAdapter.notifyDataSetChanged();
            //多视点广告展示发送start creative上报
            if (!StringUtils.isEmpty(mCupidADs)) {
                for (CupidAD<ViewPointAD> cupidAD : mCupidADs) {
                    ViewPointAD item = cupidAD.getCreativeObject();
                    if (item != null) {
                        String md5 = item.getImgUrl();
                        // The start flag is shared with the panel's image callback, so an ad
                        // reported from either place is not reported again from the other.
                        if (!item.isHasSentStartPingback()) {
                            CupidDeliver.deliverAd(cupidAD.getAdId(), CreativeEvent.CREATIVE_SUCCESS, md5);
                            CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_START);
                            item.setHasSentStartPingback(true);
                        }
                    }
                }
            }
        }
    }

    private void refreshViewPointADS(ViewPointType viewPointType) {
        if (viewPointType == ViewPointType.CURRENT_MULTIPLE_VIEW_POINT || viewPointType == ViewPointType.CURRENT_PANEL_VIEW_POINT) {
            //当前没有广告 或者播放位置超出上次匹配的范围时重新匹配
            if (mCupidADs == null || mCupidADs.isEmpty()) {
                mCupidADs = checkViewPointADatTime(mProgress);
            } else if (lastPosition + VIEW_POINT_DURATION_TIME < mProgress * 1000 ||  mProgress * 1000 < lastPosition) {
                mCupidADs = checkViewPointADatTime(mProgress);
            }

            // With no match, the method returns before lastPosition changes and before any loading
            // report. The caller then sees an empty or null mCupidADs.
            if (mCupidADs == null || mCupidADs.isEmpty()) return;
            //记录当前广告的起始时间
            lastPosition = mCupidADs.get(0).getStartTime();
        }
        if (viewPointType == ViewPointType.PAUSE_MULTIPLE_VIEW_POINT) {
            // The pause type bypasses position matching and replaces mCupidADs with every ad. That
            // list is null when the map is empty.
            mCupidADs = getViewPointADAll();
        }
        if (!StringUtils.isEmpty(mCupidADs)) {
            for (CupidAD<ViewPointAD> cupidAD : mCupidADs) {
                String md5 = "";
                if (cupidAD.getCreativeObject() != null) {
                    md5 = cupidAD.getCreativeObject().getImgUrl();
                }
                // 上报loading creative
                if (cupidAD.getCreativeObject() != null && !cupidAD.getCreativeObject().isHasSendLoadingPingback()) {
                    cupidAD.getCreativeObject().setHasSendLoadingPingback(true);
                    CupidDeliver.deliverAd(cupidAD.getAdId(), CreativeEvent.CREATIVE_LOADING, md5);
                }
            }
        }
    }

    /**
     * Read by onShowOrHiddenViewPointAD so a show during picture-in-picture keeps the panel and
     * its close button gone.
     */
    private boolean mIsPip;

    @Override
    public void switchToPip(boolean isPip) {
        if (mViewPointPanel != null) {
            // mIsPip records the current picture-in-picture state.
            mViewPointPanel.setVisibility(isPip || !mIsPanelShowing ? View.GONE : View.VISIBLE);
        }
        mIsPip = isPip;
    }

    public List<CupidAD<ViewPointAD>> checkViewPointADatTime(long playProgress) {
        if (mViewPointMap == null || mViewPointMap.size() == 0) {
            return null;
        }
        List<CupidAD<ViewPointAD>> cupidADS = null;
        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            int minTime = entry.getKey();
            // 播放位置落在[起始时间, 起始时间+2000ms]内时命中
            if (minTime <= playProgress * 1000 && (minTime + VIEW_POINT_DURATION_TIME) >= playProgress * 1000) {
                // The map's own list is returned, not a copy, so later changes to mCupidADs change
                // this entry too.
                cupidADS = entry.getValue();
                break;
            }
        }
        return cupidADS;
    }

    public List<CupidAD<ViewPointAD>> getViewPointADAll() {
        if (mViewPointMap == null || mViewPointMap.size() == 0) {
            return null;
        }
        List<CupidAD<ViewPointAD>> cupidADS = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            cupidADS.addAll(entry.getValue());
        }
        // Collections.sort uses the natural ordering of CupidAD, so CupidAD must be Comparable for
        // this call to run.
        Collections.sort(cupidADS);
        return cupidADS;
    }

    final void checkViewPointAdDetail() {
        if (mCurrentViewPoint == null || mCurrentViewPoint.getCreativeObject() == null) {
            return;
        }
        //不需要购物角标时跳转插件
        if ("false".equals(mCurrentViewPoint.getCreativeObject().getNeedShoppingBadge())) {
            CupidRegistrationParams params = new CupidRegistrationParams();
            if (mCurrentViewPoint.getClickThroughUrl() != null) {
                params.setRegistrationUrl(mCurrentViewPoint.getClickThroughUrl());
            }
            params.setType(4106);
            if (mCurrentViewPoint.getTunnel() != null) {
                params.setTunnel(mCurrentViewPoint.getTunnel());
            }
            AdsUtilsHelper.onJumpToPlugin(params);

        } else {
            PlayerCupidAdParams adParams = generateParams();
            CupidClickEvent.onAdClicked(mContext, adParams);
        }
        //点卡片上报
        CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), AdEvent.AD_EVENT_CLICK);
    }

    private PlayerCupidAdParams generateParams() {
        if (mCurrentViewPoint == null || mCurrentViewPoint.getCreativeObject() == null) {
            return null;
        }
        PlayerCupidAdParams params = new PlayerCupidAdParams();
        params.mAdId = mCurrentViewPoint.getAdId();
        // A missing click type is sent as 0. The detail URL, not the click-through URL, becomes
        // the click-through target.
        params.mCupidClickThroughType = mCurrentViewPoint.getAdClickType() != null ? mCurrentViewPoint.getAdClickType().value() : 0;
        ViewPointAD viewPointAD = mCurrentViewPoint.getCreativeObject();
        params.mCupidClickThroughUrl = viewPointAD.getDetailUrl();
        params.mCupidType = 4106;
        params.mCupidTunnel = mCurrentViewPoint.getTunnel();
        params.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        params.mAppName = viewPointAD.getAppName();
        return params;
    }


    private ImageLoadCallback mImageResultListener = new ImageLoadCallback() {

        @Override
        public void onSuccess(PatchReportDispatcher imageResult) {
            if (mCurrentViewPoint != null) {
                ViewPointAD creativeObject = mCurrentViewPoint.getCreativeObject();
                // Nothing is sent when the start report has already gone out, whether from here or
                // from the list display in updateData.
                if (creativeObject == null || creativeObject.isHasSentStartPingback()) return;
                // 图片加载成功后发送创意成功及广告开始上报
                CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCurrentViewPoint.getCreativeObject().getImgUrl());
                CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), AdEvent.AD_EVENT_START);
                creativeObject.setHasSentStartPingback(true);
            }
        }

        @Override
        public void onFail(int i) {
            if (mCurrentViewPoint != null) {
                // A failed load sends the HTTP-error creative report with -1 and the image URL of
                // the current ad.
                CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCurrentViewPoint.getCreativeObject().getImgUrl());
            }
        }
    };


    public void closeViewPointPanel() {
        // Closing is ignored unless the panel is visible, so a second close does not store a new
        // time or resend the state.
        if (mViewPointPanel != null && mViewPointPanel.getVisibility() == View.VISIBLE) {
            mViewPointPanel.setVisibility(View.GONE);
            mViewPointPanelClose.setVisibility(View.GONE);
            mIsPanelShowing = false;
            if(!mIsListShowing) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
            }
            // Nothing is recorded when mCupidADs is null or empty. The close time stored under the
            // ad id keeps the panel hidden for the rest of that day.
            if (mCupidADs != null && !mCupidADs.isEmpty() && mCupidADs.get(0) != null) {
                CupidAD<ViewPointAD> item = mCupidADs.get(0);
                SharedPrefs.putDefaultLong(mContext.getApplicationContext(), String.valueOf(item.getAdId()), System.currentTimeMillis());
            }
            // Runs after the flag is cleared, so the corner ad gets the list-only area or no area
            // at all.
            cooperationWithWholeCornerAd();
        }
    }

    @Override
    public void updateViewLocation(int bottom) {
        if (mViewPointPanel != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPointPanel.getLayoutParams();
            int defaultMargin = org.velreren.basecore.uiutils.UIUtils.dip2px(mContext,10.0f);
            // All four margins are 10 dp, and the bottom margin also adds the given offset. A
            // bottom of 50 at density 3 gives a bottom margin of 80 pixels.
            layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin + bottom);
            mViewPointPanel.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void release() {
        if (!StringUtils.isEmpty(mViewPointMap)) {
            // Clearing empties the map object that was passed to updateAdModel. mCupidADs may be
            // one of that map's lists, so both clears act on shared data.
            mViewPointMap.clear();
        }
        if (!StringUtils.isEmpty(mCupidADs)) {
            mCupidADs.clear();
        }
        // After release, checkViewPointAdDetail, generateParams and the image callback find no
        // current ad and do nothing.
        mCurrentViewPoint = null;
    }

    /**
     * updateData sends the panel type to the panel and the other two types to the list. Only the
     * pause type ignores the playback position.
     */
    public enum ViewPointType {
        /**
         * 按播放进度获取视点广告
         */
        CURRENT_MULTIPLE_VIEW_POINT,
        /**
         * 暂停获取多视点广告
         */
        PAUSE_MULTIPLE_VIEW_POINT,
        /**
         * 按播放进度展示视点面板
         */
        CURRENT_PANEL_VIEW_POINT
    }
}
