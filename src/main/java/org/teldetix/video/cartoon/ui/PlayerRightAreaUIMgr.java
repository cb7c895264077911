/*
 * Drives the right-hand side of a cartoon player screen: a vertical IP list, a detail panel that
 * slides in over the player, the top control icons, and the ad and entrance area beside the grid.
 * The panel starts translated off screen by the screen width, and toggleIpList animates it between
 * that offset and zero. updateIpList requests page type 5, takes the first card's blocks as
 * ipItems, and selecting an item runs loadIpItem, then loadIpData (page type 6), then
 * refreshContent, which rebuilds roleItems from the repository's data managers. A shared busy flag
 * gates the popups and the slide, and morePopup holds the current ControllerPopupWindow. Event bus
 * delivery is tied to onStart and onStop, while the ads observer is registered in initViews and
 * dropped in release; player from-types 8 and 9 skip the list, loading view and ads setup.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.child.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.child.ads.AdsClickHandler;
import com.velreren.video.child.ads.AdsDataHelper;
import com.velreren.video.child.ads.AdsObserverManager;
import com.velreren.video.child.ads.AdsUpdateListener;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.PreferencesUtil;
import app.globals.AppContext;
import com.velreren.video.child.favor.FavorCache;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.player.PlayStatistics;
import com.velreren.video.child.player.PlayerGuide;
import com.velreren.video.child.utils.DeviceTypeUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import app.log5.ListUtils;
import com.velreren.video.child.utils.RestrictUtils;
import com.velreren.video.child.utils.ScreenSizeUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.ThrottleUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.DimenIds;
import org.teldetix.video.LayoutIds;
import org.teldetix.video.cartoon.cast.PlayerManager;
import org.teldetix.video.cartoon.common.ControllerPopupWindow;
import org.teldetix.video.cartoon.common.LoginGuide;
import org.teldetix.video.cartoon.detail.DetailBlockItem;
import org.teldetix.video.cartoon.detail.DetailItem;
import org.teldetix.video.cartoon.detail.GridSpaceItemDecoration;
import org.teldetix.video.cartoon.detail.RightDetailAdapter;
import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.lock.LockHelper;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.data.ControllerState;
import org.teldetix.video.data.CurrentRateHolder;
import org.teldetix.video.data.FenleNexProvider;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.utils.PlayerScreenUtils;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.child.data.ActivityEntranceDataMgr;
import org.velreren.child.data.CardDataRepository;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.data.CommonCardDataMgr;
import org.velreren.child.data.DetailCardDataMgr;
import org.velreren.child.data.SeriesCardDataMgr;
import org.velreren.child.datahelper.INetReqCallback;

import qiyi.base.collection.CollectionUtils;
import logging.DebugLog;
import qiyi.base.request.RequestConfig;

/**
 * Receives callbacks from the detail adapters, the loading view and the ads observer. Each one
 * funnels into toggleIpList or the ad visibility checks.
 */
public class PlayerRightAreaUIMgr extends PanelMsgUIBase implements RoleDetailAdapter.Callback, RightDetailAdapter.Callback, LoadingView.OnStateClickListener, AdsUpdateListener {
    private static final String TAG = "PlayerRightAreaUIMgr";
    @BindView(R.id.player_grid_layout)
    RelativeLayout mPlayerGrid;
    @BindView(R.id.title_area)
    FontTextView mTitle;
    @BindView(R.id.role_desc)
    FontTextView mRoleDesc;
    @BindView(R.id.role_detail)
    LinearLayout mRoleDetail;
    @BindView(R.id.role_expand)
    ImageView mRoleExpand;
    @BindView(R.id.player_btn_more)
    ImageView mMoreImg;
    @BindView(R.id.player_btn_language)
    ImageView mLanguageImg;
    @BindView(R.id.player_btn_dlna)
    ImageView mDlnaImg;
    @BindView(R.id.player_set)
    LinearLayout mPlayerSet;
    @BindView(R.id.player_ip_list)
    RecyclerView mIpList;
    @BindView(R.id.btn_unflod)
    ImageView mUnflod;

    @BindView(R.id.ip_ad)
    FrescoImageView mIpAd;
    @BindView(R.id.multi_list)
    RecyclerView multi_list;
    @BindView(R.id.ll_header)
    LinearLayout ll_header;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.cartoon_player_top_ads_stub)
    RelativeLayout cartoon_player_top_ads_stub;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.player_btn_locked)
    ImageView mLockedImg;
    @BindView(R.id.cartoon_player_btn_favor)
    ImageView mBtnFavor;

    private PlayerToastDialog toastDialog;
    /**
     * Replaced as a whole by the first card's blocks after a successful updateIpList.
     * selectedIpIndex indexes into it.
     */
    private List<_B> ipItems = new ArrayList<>();
    private int selectedIpIndex = 0;
    /**
     * True while the panel is slid in at translationX 0. False while it sits off screen at
     * screenWidth.
     */
    private boolean expanded = false;
    private boolean likeShown = false;	// like card has been reported
    /**
     * Set when refreshContent adds the series section, so that expanding the panel can resend that
     * section's show pingback.
     */
    private boolean seriesShown = false;
    private View rootView;
    private ObjectAnimator slideAnimator;
    /**
     * Shared gate: set by the popup openers and by the end of the slide animation. Cleared by
     * updatePopup(false, ...), by setBusy, or when the panel finishes collapsing.
     */
    private boolean busy;
    private LoadingView loadingView;
    /**
     * Album id of the last IP list request. updateIpList uses it to skip repeat requests for the
     * same album.
     */
    private String albumId;
    private String tvId;
    /**
     * True while a favor is waiting on login. refreshOnResume replays toggleFavor while it stays
     * true.
     */
    private boolean autoCollect = false;
    /**
     * Holds the negation of the full-screen flag from onVisibilityChanged. update() passes it to
     * canShowAds.
     */
    private boolean isVisible;

    private BaseNewRecyclerAdapter<_B> ipAdapter;
    private RightDetailAdapter roleAdapter;
    private List<DetailItem> roleItems;
    /**
     * Built on the first unlocked updateFavorIcons call and reused on later calls.
     */
    private RelativeLayout.LayoutParams favorLayoutParams = null;
    private PlayerAdsAreaUIMgr adsMgr;
    private int screenWidth;
    private ControllerPopupWindow morePopup;

    public PlayerRightAreaUIMgr(Activity activity, int playerId, ViewGroup root) {
        super(activity, playerId, root);
    }

    @Override
    protected void initViews(ViewGroup root) {
        // Views must be bound before initLayout touches them. rootView is the container that the
        // slide animations translate.
        ButterKnife.bind(this, View.inflate(activity, LayoutIds.cartoon_player_right_layout, root));
        rootView = root;
        // Set the right part width/location
        initLayout();
        // From-types 8 and 9 get no IP list, role list, loading view or ads registration.
        // loadingView and the adapters stay null for them.
        if (CurrentRateHolder.getInstance().getPlayObject(playerId).getFromType() != 8 && CurrentRateHolder.getInstance().getPlayObject(playerId).getFromType() != 9){
            setupScrollListener();
            setupIpList();
            setupRoleList();
            // The loading view in the right detail part
            loadingView = new LoadingView(activity, root.findViewById(R.id.loading_view));
            loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
            loadingView.setListener(this);

            // Pairs with the unregister in release. Ad changes arrive through update().
            AdsObserverManager.getInstance().register(this);
        }
    }

    /**
     * @param v view中内容点击响应事件
     */
    @OnClick({R.id.player_btn_more, R.id.player_btn_locked, R.id.player_btn_language, R.id.btn_unflod,
            R.id.role_expand, R.id.player_btn_dlna, R.id.ip_ad, R.id.cartoon_player_btn_favor})
    @SuppressLint("NewApi")
    public void onClick(View v) {
        int id = v.getId();

        // When ThrottleUtils.isTooFrequent(500) reports true, the click is dropped before any
        // branch runs.
        if (ThrottleUtils.isTooFrequent(500))
        	return;

        if (id == R.id.player_btn_more) {
            onMoreClicked(true);
        } else if (id == R.id.player_btn_locked) {
            lockPlayer();
        } else if (id == R.id.player_btn_language) {
            changeLanguage();
        } else if (id == R.id.btn_unflod) {
            onUnfoldClick();
        } else if (id == R.id.role_expand) {
            // The selected state of the expand icon doubles as the description's open flag. The
            // pingback value is "1" when opening and "0" when closing.
            mRoleExpand.setSelected(!mRoleExpand.isSelected());
            mRoleDesc.setVisibility(mRoleExpand.isSelected() ? View.VISIBLE:View.GONE);
            multi_list.scrollToPosition(0);
            PingbackSender.sendClick(PingbackSender.createStatics(getPingbackStatics(), "dhw_ip_intro", mRoleExpand.isSelected() ? "1" : "0"));
        } else if (id == R.id.player_btn_dlna) {
            PingbackSender.sendClick(PingbackSender.createStatics(getPingbackStatics(), "dhw_pla_top", "dhw_p_thr_scr"));
            showScreenCastPopup(true);
        } else if (id == R.id.ip_ad) {
            // The tag holds the _AD that updateIpAd stored, so it is forwarded as-is to the ad
            // click handler.
            toggleIpList();
            AdsClickHandler.getInstance().onAdClick(activity, (_AD)v.getTag(), getPingbackStatics());
        } else if (id == R.id.cartoon_player_btn_favor) {
            toggleFavor();
        }
    }

    private void initLayout() {
        // Converts the screen height from dp to pixels. For example, 400 dp at density 2.0 gives
        // 800 px.
        int height = (int) (ScreenUtils.getInstance().getHeightDp() * ScreenUtils.getInstance().getDensity());
        int guideline = height * 70 / 100;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRoleDetail.getLayoutParams();
        screenWidth = PlayerScreenUtils.getScreenWidth();
        // The detail panel is made exactly one screen wide, so translating by screenWidth moves it
        // fully out of view.
        lp.width = screenWidth;
        mRoleDetail.setLayoutParams(lp);
        // Move the detail part completely out of the screen by animation
        slideAnimator = ObjectAnimator.ofFloat(rootView, "translationX", screenWidth);
        // With zero duration the offset applies at once. The panel starts hidden, matching
        // expanded being false.
        slideAnimator.setDuration(0);
        slideAnimator.start();

        // For these from-types, the control column shrinks to its content and loses its
        // backgrounds. The unfold button, list, detail and control set are hidden.
        if (CurrentRateHolder.getInstance().getPlayObject(playerId).getFromType() == 8 || CurrentRateHolder.getInstance().getPlayObject(playerId).getFromType() == 9){
            ViewGroup.LayoutParams params = mPlayerSet.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mPlayerSet.setLayoutParams(params);
            mPlayerSet.setBackground(null);
            mPlayerGrid.setBackground(null);
            mUnflod.setVisibility(View.GONE);
            mIpList.setVisibility(View.GONE);
            mRoleDetail.setVisibility(View.INVISIBLE);
            mPlayerSet.setVisibility(View.GONE);
        }

        if (CurrentRateHolder.getInstance().getPlayObject(playerId).getFromType() != 8 && CurrentRateHolder.getInstance().getPlayObject(playerId).getFromType() != 9){
            // adsMgr exists only for the other from-types. Without it, canShowAds returns false
            // and updateAds and refreshAdsBanner do nothing.
            adsMgr = new PlayerAdsAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.cartoon_player_top_ads_stub));

            mPlayerGrid.setBackgroundColor(Color.parseColor("#A8EFB5"));
        }

        // A 1 dp padding on the left, top and right sides of the grid, with none at the bottom.
        mPlayerGrid.setPadding(AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.dimen_1dp),
                AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.dimen_1dp),
                AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.dimen_1dp), 0);

        ViewGroup.MarginLayoutParams stubLp = (ViewGroup.MarginLayoutParams) cartoon_player_top_ads_stub.getLayoutParams();
        stubLp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.dimen_5dp);
        cartoon_player_top_ads_stub.setLayoutParams(stubLp);

        int deviceType = DeviceTypeUtils.getDeviceType();
        // Device types 3 and 4 get a 15x50 dp unfold button and an 88 dp control column. Other
        // devices get 20x70 dp and 100 dp.
        if (deviceType == 3 || deviceType == 4) {
            ViewGroup.LayoutParams lp2 = mUnflod.getLayoutParams();
            lp2.width = activity.getResources().getDimensionPixelOffset(DimenIds.dimen_15dp);
            lp2.height = activity.getResources().getDimensionPixelOffset(DimenIds.dimen_50dp);
            ViewGroup.LayoutParams llp2 = mPlayerSet.getLayoutParams();
            llp2.width = activity.getResources().getDimensionPixelOffset(DimenIds.dimen_88dp);
            mPlayerSet.setLayoutParams(llp2);
        } else {
            ViewGroup.LayoutParams lp2 = mUnflod.getLayoutParams();
            lp2.width = AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.dimen_20dp);
            lp2.height = AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.dimen_70dp);
            mUnflod.setLayoutParams(lp2);
            ViewGroup.LayoutParams llp2 = mPlayerSet.getLayoutParams();
            llp2.width = AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.dimen_100dp);
            mPlayerSet.setLayoutParams(llp2);
        }

        // Every top icon starts hidden and disabled. Disabled views do not deliver clicks, so
        // onClick cannot reach these branches until the icons are enabled again.
        mMoreImg.setVisibility(View.GONE);
        mLanguageImg.setVisibility(View.GONE);
        mDlnaImg.setVisibility(View.GONE);
        mLockedImg.setVisibility(View.GONE);
        mBtnFavor.setVisibility(View.GONE);

        mMoreImg.setEnabled(false);
        mLanguageImg.setEnabled(false);
        mDlnaImg.setEnabled(false);
        mLockedImg.setEnabled(false);
        mBtnFavor.setEnabled(false);

        // The unfold arrow's selected state mirrors expanded, which starts false.
        mUnflod.setSelected(false);

    }

    private void setupScrollListener() {
        mIpList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int state) {
                super.onScrollStateChanged(recyclerView, state);
                // Scrolling is ignored while the panel is expanded.
                if (expanded)
                	return;

                // Once the list settles while the controller is visible, message 1 is scheduled
                // after 5000 ms. Any other scroll state cancels a pending message 1.
                if (state == RecyclerView.SCROLL_STATE_IDLE &&
                        ControllerState.getInstance(mHashCode).isVisible()) {
                    PlayerHandler.getInstance(mHashCode).sendDelayed(1, 5000L);
                } else {
                    PlayerHandler.getInstance(mHashCode).removeMessages(1);
                }
            }
        });
    }

    protected void onStart() {
        // Event handlers below receive events only between onStart and onStop.
        EventBusUtils.register(this);
    }

    protected void onStop() {
        EventBusUtils.unregister(this);

    }

    public void updateFavorIcons(){
        // When locked, the lock, language and cast icons are hidden. Since mLockedImg was just set
        // to GONE, the following check passes and the favor icon is hidden as well.
        if (CurrentRateHolder.getInstance().isLocked(playerId)){
            mLockedImg.setVisibility(View.GONE);
            mLanguageImg.setVisibility(View.GONE);
            mDlnaImg.setVisibility(View.GONE);

            if (mLockedImg.getVisibility() == View.GONE){
                mBtnFavor.setVisibility(View.GONE);
            }

        } else {
            if (favorLayoutParams == null) {
                int deviceType = DeviceTypeUtils.getDeviceType();
                // Device types 3 and 4 use a 30 dp square icon, all others 40 dp. The icon sits
                // below the more button with the standard icon interval as its bottom margin.
                int iconSize = deviceType == 3 || deviceType == 4
                        ? activity.getResources().getDimensionPixelOffset(DimenIds.dimen_30dp)
                        : activity.getResources().getDimensionPixelOffset(DimenIds.dimen_40dp);
                favorLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                favorLayoutParams.bottomMargin = activity.getResources().getDimensionPixelOffset(DimenIds.player_icon_interval);
                favorLayoutParams.addRule(RelativeLayout.BELOW, R.id.player_btn_more);
            }
            mBtnFavor.setLayoutParams(favorLayoutParams);
            DeviceTypeUtils.getDeviceType();
            mLockedImg.setVisibility(View.GONE);

            // Also syncs the favor icon's selected state with FavorCache through updateTopIcons.
            updateTopIcons(FenleNexProvider.getInstance(playerId).isDlnaMode());
        }
    }

    private void toggleFavor() {
        // Does nothing while the favor icon is hidden. In that case a pending autoCollect stays
        // set.
        if (mBtnFavor.getVisibility() != View.VISIBLE) {
        	return;
        }

        String rseat = "dhw_Pla_Collect";
        // Restricted mode shows the login guide with the favor seat as its block, and nothing is
        // toggled.
        if (RestrictUtils.isRestricted()) {
            BabelStatics babelStatics = getPingbackStatics();
            babelStatics.setBlock(rseat);
            babelStatics.setRseat("dhw_login");
            LoginGuide.show(activity, babelStatics);
            return;
        }
        else if (!PassportUtils.isLogin() && !mBtnFavor.isSelected()) {
            // A logged-out attempt to add a favor marks autoCollect and posts event 4224 with
            // "auto_collect". The handler below reads the same event, and refreshOnResume replays
            // the toggle after login.
            autoCollect = true;
            EventMessage loginEvent = new EventMessage<>();
            loginEvent.setEventId(4224);
            loginEvent.setData("auto_collect");
            EventBusUtils.post(loginEvent);

            BabelStatics bbstc = PingbackSender.createStatics(getPingbackStatics(),"dhw_Pla_Collect","dhw_login");
            LockHelper.startLogin(activity, bbstc);
            return;
        }

        // Cleared before toggling, so a later resume does not favor the video a second time.
        autoCollect = false;

        StatisticsUtils.sendEvent(0, null, null, null, rseat);

        // The seat and extra parameter reflect the state before the toggle. A selected icon
        // reports a cancel.
        BabelStatics babelStatics = PingbackSender.createStatics(getPingbackStatics(), "dhw_pla_top",
                mBtnFavor.isSelected() ? "dhw_Pla_nocollect":rseat);
        babelStatics.setExtraParam(mBtnFavor.isSelected() ? "cancel" : "collect");
        PingbackSender.sendClick(babelStatics);

        // Result codes from the handler: 3 returns with no toast and no icon change. 1 means
        // cancelled, 2 means added, and any other value shows the failure toast. For example, 1
        // leaves the icon unselected and shows the cancel toast.
        int favorState = PlayerHandler.getInstance(playerId).toggleFavor(CurrentRateHolder.getInstance().getCurrentVideo(playerId));
        if (favorState == 3)
        	return;

        PlayerToastDialog.dialogMsg toastMsg = PlayerToastDialog.dialogMsg.favor_fail;
        if (favorState == 1) {
            toastMsg = PlayerToastDialog.dialogMsg.favor_cancel;
        } else if (favorState == 2) {
            toastMsg = PlayerToastDialog.dialogMsg.favor_success;
        }

        mBtnFavor.setSelected(favorState == 2);

        toastDialog = new PlayerToastDialog(activity, toastMsg);
        toastDialog.show();
    }

    private void lockPlayer() {
        // Locking is ignored in cast mode.
        if (FenleNexProvider.getInstance(playerId).isDlnaMode())
        	return;

        PingbackSender.sendClick(PingbackSender.createStatics(getPingbackStatics(), "dhw_pla_top", "dhw_Pla_Lock"));
        // Any pending message 1 is removed before message 1 is sent with arguments 1, 1, followed
        // by message 53 carrying FALSE.
        PlayerHandler.getInstance(playerId).removeMessages(1);
        PlayerHandler.getInstance(playerId).obtainMessage(1, 1, 1).sendToTarget();
        PlayerHandler.getInstance(playerId).obtainMessage(53, Boolean.FALSE).sendToTarget();
    }

    private void onMoreClicked(boolean show) {
        showMorePanel(show);
    }

    private void onUnfoldClick(){
        // While collapsed, a busy state (an open popup or a running expand) blocks the unfold.
        // When expanded, the collapse goes ahead even though busy is set.
        if (!expanded && busy)
        	return;

        PlayerGuide.showUnfoldGuide = false;

        toggleIpList();
    }

    private void showMorePanel(boolean show) {
        // Only one popup can open at a time. busy stays set until updatePopup(false, ...) or
        // setBusy clears it.
        if (busy)
        	return;

        busy = true;
        ClickPingback.send("dhw_player", "", "dhw_p_mor");
        PingbackSender.sendClick(PingbackSender.createStatics(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));

        morePopup = new ControllerPopupWindow(activity, 1001, playerId, show);
        morePopup.showAtAnchor(mMoreImg);
    	// Message 54 with TRUE accompanies every popup opening in this class.
    	PlayerHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
    }

    public void updatePopup(boolean isShow, int type, int itemsChooseId, Object data) {
    	if (morePopup == null)
    		return;

    	// The isShow=false path always releases busy and dismisses the popup if it is still showing.
    	if (!isShow) {
    		busy = false; 
    		if (morePopup.isShowing())
    			morePopup.dismiss();
    		return;
    	}
        
		// While shown, panel updates are forwarded and busy stays set.
		morePopup.updatePanel(type, itemsChooseId, data);
		busy = true;
    }

    public void loadIpData(String album_id, String tv_id) {
        // Content stays hidden and the loading state shows until the request reports back.
        content.setVisibility(View.GONE);
        loadingView.setState(LoadingView.LOAD_STATE.LOADING);
        RequestConfig.Params params = new RequestConfig.Params();
        // The tv id is sent as the character id for the type 6 page request.
        params.characterId = tv_id;
        CardDataRepository.getInstance(playerId).requestPage(album_id, "", 6, new INetReqCallback() {
            @Override
            public void onSuccess(Object resultData) {
                // Success and failure are handled the same way: the panel is rebuilt from whatever
                // the repository's data managers now hold.
                refreshContent();
                // This must come after refreshContent, because refreshContent hides the content
                // itself.
                content.setVisibility(View.VISIBLE);
                loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
            }

            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object object) {
                refreshContent();
                content.setVisibility(View.VISIBLE);
                loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
            }

        }, params);
    }

    public void updateIpList(String album_id, String tv_id) {
        if (CurrentRateHolder.getInstance().getPlayObject(playerId).getFromType() == 8 || CurrentRateHolder.getInstance().getPlayObject(playerId).getFromType() == 9)
            return;
        DebugLog.log("MINI_PLAYER", "updateIpList 1, album_id:" + album_id + ", tv_id:" + tv_id);
        // Requests are skipped for an empty album id, play mode 1, a repeat of the last album, or
        // restricted mode.
        if (ListUtils.isEmpty(album_id))
        	return;
        if (CurrentRateHolder.getInstance().getPlayMode(playerId) == 1)
        	return;
        // 同一个帖子的IP详情只请求一次
        if (!ListUtils.isEmpty(albumId) && ListUtils.isEqual(albumId, album_id))
        	return;
        if (RestrictUtils.isRestricted())
        	return;

        // The album id is recorded before the request. A failed request therefore still blocks
        // later calls for the same album.
        albumId = album_id;
        tvId = tv_id;
        DebugLog.log("MINI_PLAYER", "updateIpList 2, album_id:" + album_id + ", tv_id:" + tv_id);

        PingbackSender.sendShow(getPingbackStatics(), "dhwpg_albmdtl_ip");

        CardDataRepository.getInstance(playerId).requestPage(albumId, tvId, 5, new INetReqCallback() {
            @Override
            public void onSuccess(Object resultData) {
                if (resultData instanceof Page) {
                    Page page = (Page)resultData;
                    // Only the first card of the page feeds the list, and only if it has blocks.
                    // Otherwise the previous ipItems stay in place.
                    if (page.cards != null && page.cards.size() > 0) {
                        Card card = page.cards.get(0);
                        if (card != null && card.bItems != null && card.bItems.size() > 0) {
                            ipItems = card.bItems;
                            if (ipAdapter != null) {
                                ipAdapter.setDataList(ipItems, 0);
                            }
                            // A new list resets the selection to the first item and clears both
                            // section show flags.
                            seriesShown = likeShown = false;
                            selectedIpIndex = 0;
                        }
                    }
                }
            }

            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object object) {

            }

        }, null);


    }
    
    public void showPopupByType(boolean isShow, int type) {
    	// Only opening is handled. A false isShow returns without touching busy or an open popup.
    	if (!isShow)
            return;
        
        if (busy)
          return;
        
        busy = true;
        ClickPingback.send("dhw_player", "", "dhw_p_mor");
        PingbackSender.sendClick(PingbackSender.createStatics(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));
        
        morePopup = new ControllerPopupWindow(activity, 1001, playerId, true);
        morePopup.showAtAnchor(mMoreImg);
        // Type 1003 opens panel item 2, and 1004 opens its panel and then runs the cast flow. Any
        // other type except 1001 opens its own panel, while 1001 keeps the default panel.
        if (type == 1003) {
            morePopup.showPanelItem(type, 2);
        } else if (type == 1004) {
            morePopup.showPanel(type);
            // showScreenCastPopup stops an active cast, or else keeps morePopup only when it
            // reports type 1004 and creates a new one otherwise.
            showScreenCastPopup(true);
        } else if (type != 1001) {
            morePopup.showPanel(type);
        }
        PlayerHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
    }

    /**
     * @param isDlan            是否为投屏模式
     */
    private void updateTopIcons(boolean isDlan) {
        boolean isLocked = CurrentRateHolder.getInstance().isLocked(playerId);
        // isLanguageAvailable must still run, because it also sets the language icon's selected
        // state.
        boolean isLanguageEnable = isLanguageAvailable();
        // In both branches below, the language and cast icons end up hidden. In the else branch,
        // the cast icon takes over the language icon's layout params.
        boolean show = isLanguageEnable && !isLocked && !isDlan;
        if (show) {
            DeviceTypeUtils.getDeviceType();
            mLanguageImg.setVisibility(View.GONE);
            mDlnaImg.setVisibility(View.GONE);
        } else {
            mLanguageImg.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLanguageImg.getLayoutParams();
            mDlnaImg.setLayoutParams(lp);
            if (!isLocked) {
                int deviceType = DeviceTypeUtils.getDeviceType();
                mDlnaImg.setVisibility(View.GONE);
            }
        }

        // The favor icon's selected state is read from FavorCache for the current video.
        boolean isBuy = FavorCache.isFavored(CurrentRateHolder.getInstance().getCurrentVideo(playerId));
        mBtnFavor.setSelected(isBuy);
    }

    /**
     * 设置语言模式按钮
     */
    private boolean isLanguageAvailable() {
        PlayerAlbumInfo currentAlbum = CurrentRateHolder.getInstance().getAlbumInfo(playerId);
        // A missing album or co-album id makes the language switch unavailable.
        if (currentAlbum == null || currentAlbum.getCoAlbumId() == null)
        	return false;

        // As a side effect, the icon is marked selected for any language value other than 1.
        mLanguageImg.setSelected(currentAlbum.getLanguage() != 1);
        // Available only when the co-album id is not "0" and the English-mode preference is off.
        return !(currentAlbum.getCoAlbumId() == null || currentAlbum.getCoAlbumId().equals("0"))
                && !PreferencesUtil.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false);
    }

    private void changeLanguage() {
        PlayerAlbumInfo currentAlbum = CurrentRateHolder.getInstance().getAlbumInfo(playerId);
        if (currentAlbum == null) {
            DebugLog.logConcat("CARTOON_PLAYER", "SettingViewMgr", "doChangeLanguageEvent #E", "Current Album is null !");
            return;
        }

        boolean isDlna = FenleNexProvider.getInstance(playerId).isDlnaMode();
        if (isDlna) {
            StatisticsUtils.sendEvent(0, null, null, null, "dhwbtn_tp_swchlg");
        }

        // The seat is chosen from the icon state before the flip below.
        PingbackSender.sendClick(
                PingbackSender.createStatics(
                getPingbackStatics(),
                "dhw_pla_top",
                mLanguageImg.isSelected() ? "dhw_Pla_english": "dhw_Pla_chinese"));
        // Language 0 selects the icon, and any other value deselects it.
        if (currentAlbum.getLanguage() == 0)
            mLanguageImg.setSelected(true);
        else
            mLanguageImg.setSelected(false);

        DebugLog.logConcat("CARTOON_PLAYER", "SettingViewMgr", "mA.coalbumid = ", currentAlbum.getCoAlbumId());
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder();
        // The co-album id is used as both the album and the tv id of the new play request, with
        // ctype 2 and play statistics (107, 1).
        builder.setAlbumId(currentAlbum.getCoAlbumId());
        builder.setTvId(currentAlbum.getCoAlbumId());
        builder.setCtype(2);
        builder.setPlayerStatistics(PlayStatistics.create(107, 1));

        PlayData data = builder.build();
        PlayerHandler.getInstance(playerId).play(data);
    }

    private void showScreenCastPopup(boolean show) {
        // With a device connected, this call stops the cast and opens no popup.
        if (PlayerManager.getInstance(playerId).getConnectedDevice() != null) {
            PingbackSender.sendShow(getPingbackStatics(), "dhw_p_thr_scr_ok");
            PlayerManager.getInstance(playerId).stopCast();
            PlayerHandler.getInstance(playerId).onCastStopped();
        } else {
            // Set before showing, so other popup openers are blocked until updatePopup(false, ...)
            // runs.
            busy = true;

            if (null == morePopup) {
                morePopup = new ControllerPopupWindow(activity, 1004, playerId, show);
            } else {
                // An existing popup is reused only when it reports type 1004. Otherwise a fresh
                // cast popup replaces it.
                if (-1 == morePopup.getType() ||
                        1004 != morePopup.getType()) {
                    morePopup = new ControllerPopupWindow(activity, 1004, playerId, show);
                }
            }
            
            morePopup.showAtAnchor(mMoreImg);
            PlayerHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
        }
    }

    private void showSettingPopup(boolean show) {
        // Same gating as showMorePanel, but it opens panel item 2 of type 1003 directly and sends
        // no pingbacks.
        if (busy)
        	return;
        
        busy = true;
        morePopup = new ControllerPopupWindow(activity, 1003, playerId, show);
        morePopup.showAtAnchor(mMoreImg);
        morePopup.showPanelItem(1003, 2);
        PlayerHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
    }

    /**
     * 显示或隐藏IP专辑合集
     */
    public void toggleIpList() {
        // Opening is blocked while busy, but closing is not.
        if (!expanded && busy)
        	return;
       
        // Does nothing until updateIpList has supplied items.
        if (ipItems != null && ipItems.size() > 0) {
            // The selected item's details are reloaded on every toggle, including a collapse.
            loadIpItem(selectedIpIndex);
            // Start animation to adjust the position
            float destX = expanded ? screenWidth : 0;
            slideAnimator = ObjectAnimator.ofFloat(rootView, "translationX", destX);
            slideAnimator.setDuration(300);
            slideAnimator.start();
            expanded = !expanded;
         
            mUnflod.setSelected(expanded);
        	// Message 54 carries the new expanded state.
        	PlayerHandler.getInstance(playerId).obtainMessage(54, Boolean.valueOf(expanded)).sendToTarget();

            if (expanded) {
                mPlayerGrid.setVisibility(View.GONE);
            } else {
                // The player grid is hidden while expanded. On collapse it returns only if
                // canShowAds(false) allows it.
                if (canShowAds(false)){
                    mPlayerGrid.setVisibility(View.VISIBLE);
                }else {
                    mPlayerGrid.setVisibility(View.GONE);
                }
            }

            if (expanded) {
                PingbackSender.sendShow(getPingbackStatics(), "dhw_Character_ip");
                // Shows for the like and series sections are sent here if refreshContent added
                // them while the panel was collapsed. The other sections only report when added
                // while expanded.
                if (likeShown)
                	PingbackSender.sendShow(getPingbackStatics(), "dhw_ip_cnxh");
                if (seriesShown)
                	PingbackSender.sendShow(getPingbackStatics(), "dhw_ip_chaojuji");
            }
            
			slideAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
                    // At the end of the slide, busy becomes true if expanded and false if
                    // collapsed. An open panel therefore blocks the popups.
                    busy = expanded;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationStart(Animator animation) {

				}
			});
			
        }
    }
    
    private void setupIpList() {
        // The adapter is created with item type 1152.
        ipAdapter = new BaseNewRecyclerAdapter<_B>(activity, 1152);
        ipAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                PingbackSender.sendClick(PingbackSender.createStatics(getBabelStatics(), "dhwpg_albmdtl_ip", String.valueOf(index)));
                // Tapping the already selected item only unfolds a collapsed panel. It does not
                // reload.
                if (selectedIpIndex == index) {
                    if (!expanded) {
                        onUnfoldClick();
                    }
                    return;
                }
                selectedIpIndex = index;
                if (ipAdapter != null) {
                    ipAdapter.notifyDataSetChanged();
                }
                // A new selection clears the section flags, because the next refreshContent sets
                // them again.
                seriesShown = likeShown = false;
                if (!expanded) {
                    onUnfoldClick();
                }
                loadIpItem(selectedIpIndex);
            }
        });
        LinearLayoutManagerWrap manager = new LinearLayoutManagerWrap(activity, 1, false);
        manager.setOwnerName("PlayerRightAreaUIMgr");
        mIpList.setLayoutManager(manager);
        mIpList.setAdapter(ipAdapter);
    }

    private void loadIpItem(int index) {
        // Indexes outside 0 to size-1, a null list, or a null block are ignored.
        if (ipItems == null || index >= ipItems.size() || index < 0)
        	return;
        
        _B block = ipItems.get(index);
        if (block == null)
        	return;
       
        // The block's album_id and character_qipuId become the album and tv id for the type 6
        // request.
        String album_id = block.getStrOtherInfo("album_id");
        String tv_id = block.getStrOtherInfo("character_qipuId");
        loadIpData(album_id, tv_id);
    }

    private void setupRoleList() {
        mRoleDesc.setVisibility(View.GONE);
        roleAdapter = new RightDetailAdapter(this, playerId, getPingbackStatics());
        // The grid has six columns.
        final int WIDTH = 6; // Column number
        GridLayoutManagerWrap manager = new GridLayoutManagerWrap(activity, WIDTH);
        manager.setOwnerName(PlayerRightAreaUIMgr.class.getName());
        roleAdapter.bindLayoutManager(manager);
        multi_list.setLayoutManager(manager);
        multi_list.setAdapter(roleAdapter);
        multi_list.addItemDecoration(new GridSpaceItemDecoration(activity.getResources().getDimensionPixelOffset(DimenIds.dimen_20dp), true));
        // The header moves out of the content layout and into the adapter, so it scrolls with the
        // grid items.
        content.removeView(ll_header);
        roleAdapter.addHeaderView(ll_header, true);
    }
    
    public void refreshContent() {
        // Every rebuild starts at the top with the description collapsed.
        mScrollView.scrollTo(0, 0);
        mRoleExpand.setSelected(false);
        mRoleDesc.setVisibility(View.GONE);
        updateIpAd();
        updateDetailText();
        // Sections are added in a fixed order: relative, series, short, like, hot. Each one
        // appears only when its data manager holds blocks.
        roleItems = new ArrayList<>();
        addRelativeSection();
        addSeriesSection();
        addShortVideoSection();
        addPlayLikeSection();
        addHotVideoSection();
        // Left hidden here. The loadIpData callbacks make the content visible afterwards.
        content.setVisibility(View.GONE);
        roleAdapter.setData(roleItems, getPingbackStatics());
        roleAdapter.notifyDataSetChanged();
    }

    private void updateIpAd() {
        mIpAd.setVisibility(View.GONE);
        // Only the first ad of slot 472 is used. The ad view stays hidden when there is none.
        List<_AD> list = AdsDataHelper.getAds(472);
        if (list != null && list.size() > 0) {
            _AD ad = list.get(0);
            if (ad != null) {
                mIpAd.setVisibility(View.VISIBLE);
                // onClick reads this tag to report the ad click.
                mIpAd.setTag(ad);
                mIpAd.loadImage(ad.banner_pic);
            }
        }
    }

    private void updateDetailText() {
        // 同时更新title和description
        DetailCardDataMgr model = (DetailCardDataMgr)CardDataRepository.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_detail);
        // Missing data leaves the previous title or description in place, since neither is
        // cleared.
        if (model != null && model.getItem() != null) {
            _ITEM item = model.getItem();
            if (item.click_event != null) {
                mTitle.setText(item.click_event.txt);
            }
            if (item.meta != null && item.meta.size() > 0) {
                TEXT text = item.meta.get(0);
                if (text != null) {
                    mRoleDesc.setText(text.text);
                }
            }
        }
    }
    
    private void addRelativeSection() {
        CommonCardDataMgr model = (CommonCardDataMgr)CardDataRepository.getInstance(playerId).getDataMgr(CardInternalNameEnum.relative_video_list);
        if (model != null && model.card != null && !CollectionUtils.isEmpty(model.card.bItems)) {
            // Shows are reported only when the panel is already open. This section is not reported
            // again on a later expand.
            if (expanded) PingbackSender.sendShow(getPingbackStatics(), model.card.id);
            addSection(model.card.bItems, "周边视频", 998, "card_zhoubian");
        }
    }

    private void addSeriesSection() {
        SeriesCardDataMgr model = (SeriesCardDataMgr)CardDataRepository.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_series);
        if (model != null && !model.isEmpty() && model.card != null
                && model.card.bItems != null && model.card.bItems.size() > 0) {
            if (expanded) PingbackSender.sendShow(getPingbackStatics(), "dhw_ip_chaojuji");
            // Marks the series section so toggleIpList can report it on a later expand.
            seriesShown = true;
            addSection(model.card.bItems,
                    PreferencesUtil.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false)
                            ? "同系列剧集(仅英文)" : "同系列剧集",
                    998, "dhw_ip_chaojuji");
        }
    }
    
    private void addShortVideoSection() {
        CommonCardDataMgr model = (CommonCardDataMgr)CardDataRepository.getInstance(playerId).getDataMgr(CardInternalNameEnum.hot_short_video_4);
        if (model != null && model.card != null && !CollectionUtils.isEmpty(model.card.bItems)) {
            if (expanded) PingbackSender.sendShow(getPingbackStatics(), model.card.id);
            addSection(model.card.bItems, "短片推荐", 998, "");
        }
    }

    private void addPlayLikeSection() {
        CommonCardDataMgr model = (CommonCardDataMgr)CardDataRepository.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_like);
        if (model != null && model.card != null && !CollectionUtils.isEmpty(model.card.bItems)) {
            if (expanded) PingbackSender.sendShow(getPingbackStatics(), "dhw_ip_cnxh");
            // Marks the like section for toggleIpList's show on expand.
            likeShown = true;
            boolean isViewType = ListUtils.isEqual(model.card.internal_name, CartoonInternalNameEnum.play_like_new.name());
            // Cards with the play_like_new internal name use view type 997, and all others use
            // 998.
            int viewType = isViewType ? 997 : 998;
            addSection(model.card.bItems,
                    PreferencesUtil.isRecommendEnabled(true) ? "猜你喜欢" : "热门推荐",
                    viewType, "dhw_ip_cnxh");
        }
    }
    
    private void addHotVideoSection() {
        CommonCardDataMgr model = (CommonCardDataMgr)CardDataRepository.getInstance(playerId).getDataMgr(CardInternalNameEnum.hot_short_video_1);
        if (model != null && model.card != null && !CollectionUtils.isEmpty(model.card.bItems)) {
            if (expanded) PingbackSender.sendShow(getPingbackStatics(), model.card.id);
            // The hot section uses view type 997.
            addSection(model.card.bItems, "热点推荐", 997, "");
        }
    }
    
    private void addSection(List<_B> blocks, String title, int viewType, String blockId) {
        // Returns without adding anything when ListUtils.isEmptyList reports the list empty, so no
        // bare title row is added.
        if (ListUtils.isEmptyList(blocks)) return;
        DetailBlockItem titleItem = new DetailBlockItem();
        titleItem.setTitle(title);
        // A title row uses view type 999 and is followed by one row per block. For example, three
        // blocks add four items.
        titleItem.setViewType(999);
        roleItems.add(titleItem);
        
        for (_B block : blocks) {
            DetailBlockItem item = new DetailBlockItem();
            item.setBlock(block);
            item.setViewType(viewType);
            item.setBlockId(blockId);
            roleItems.add(item);
        }
    }
    
    public void updateAds(boolean isLandscape, boolean reCheck) {
        // Does nothing for from-types 8 and 9, which have no adsMgr.
        if (adsMgr != null){
            adsMgr.updateQigoVisibility(isLandscape, reCheck, false);
        }
    }

    public boolean canShowAds(boolean isLandscape) {
        if (adsMgr != null){
            // Returns false whenever there is no adsMgr.
            return adsMgr.showAds(isLandscape, false);
        }
        return false;
    }

    public void refreshAdsBanner() {

        _B block = null;
        // The entrance block is looked up only on wide screens. Otherwise null is passed to the
        // ads manager.
        if (ScreenSizeUtils.isWideScreen()) {
            ActivityEntranceDataMgr model = (ActivityEntranceDataMgr)CardDataRepository.getInstance(playerId).getDataMgr(CardInternalNameEnum.comic_play_activity_entrance);
            boolean hasEntrance = (model != null
                    && model.card != null && !CollectionUtils.isEmpty(model.card.bItems));

            if (hasEntrance) {
                block = model.card.bItems.get(0);
            }
        }
        if (adsMgr != null)
            adsMgr.updateQigoEntrance(block);
    }

    protected void release() {
        // Event bus unregistration is handled by onStop, not here.
        if (morePopup != null){
            morePopup.release();
        }
        morePopup = null;

        if (mIpList != null)
            mIpList.clearOnScrollListeners();

        // The toast reference is cleared only when the toast was still showing.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }

        AdsObserverManager.getInstance().unregister(this);
    }

    public boolean isMorePopupShowing() {
    	return morePopup != null && morePopup.isShowing();
    }

    private void dismissMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            // Closes the popup with code 4 only while it is showing.
            morePopup.close(4);
        }
    }

    public void refreshOnResume() {
        // 登陆后再收藏，需要做自动收藏事件
        if (autoCollect) {
            toggleFavor();
            // Runs only on the autoCollect path. Icons are refreshed on every resume.
            dismissMorePopup();
        }
        updateFavorIcons();
    }
    
    public boolean isAdsShowing() {
    	if (adsMgr != null) {
    		return adsMgr.isQigoShown();
    	}
    	return false;
    }

    public void onDlanChanged(boolean isDlan) {
        // With the posture preference on, event 4098 is posted carrying the negation of isDlan.
        if (PreferencesUtil.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventMessage titleEvent = new EventMessage<>();
            titleEvent.setEventId(4098);
            titleEvent.setData(!isDlan);
            EventBusUtils.post(titleEvent);
        }

        // 刷新顶部工具栏
        DebugLog.log(TAG, "onStartOrStopQimoPlayer, isDlan: " + isDlan);
        updateTopIcons(isDlan);
    }

    public void updatePlayerGrid(boolean isLandscape) {
        if (canShowAds(isLandscape)){
            mPlayerGrid.setVisibility(View.VISIBLE);
        } else {
            mPlayerGrid.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<String> myEvenet) {
        if (myEvenet == null)
        	return;

        // For 4224, a non-empty "auto_collect" sets autoCollect, any other non-empty text clears
        // it, and empty data leaves it unchanged.
        if (myEvenet.getEventId() == 4224) {
            String message = myEvenet.getData();
            if (!ListUtils.isEmpty(message))
                autoCollect = ListUtils.isEqual(message, "auto_collect");
        } else if (myEvenet.getEventId() == 4241) {
            String message = myEvenet.getData();
            // For 4241 to 4243, empty data means true, "true" means true, and any other text means
            // false. For example, "false" opens the settings popup with show=false.
            onMoreClicked(!ListUtils.isEmpty(message) ? message.equals("true") : true);
        } else if (myEvenet.getEventId() == 4242) {
            String message = myEvenet.getData();
            showScreenCastPopup(!ListUtils.isEmpty(message) ? message.equals("true") : true);
        } else if (myEvenet.getEventId() == 4243) {
            String message = myEvenet.getData();
            showSettingPopup(!ListUtils.isEmpty(message) ? message.equals("true") : true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleStickyEventMessageInMain(EventMessage<String> myEvent) {
        if (myEvent == null)
        	return;

        if (myEvent.getEventId() == 4236) {
            // Sticky events are redelivered to new subscribers, so this one is removed before
            // opening the cast popup with show=false.
            EventBusUtils.removeStickyEvent(EventMessage.class);
            showScreenCastPopup(false);
        }
    }
    
    protected void onVisibilityChanged(boolean mIsFullScreen) {
        super.setContainerVisible(mIsFullScreen);
        // isVisible is true when not full screen.
        isVisible = !mIsFullScreen;
    }

    public void onModeChanged(int ignored) {
        // The argument is unused. Icons follow the current cast mode.
        boolean isLiveMode = FenleNexProvider.getInstance(playerId).isDlnaMode();
        DebugLog.log(TAG, "updateUIByModeChange, isDlan: " + isLiveMode);
        updateTopIcons(isLiveMode);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public void onUnfoldRequested() {
        // Adapter callback that routes into the same slide as the unfold button.
        toggleIpList();
    }
    
    @Override
    public void onClick(LoadingView.LOAD_STATE state) {
    }

    @Override
    public void update(Object args) {
        // Passes isVisible as the isLandscape argument to canShowAds.
        canShowAds(isVisible);
    }
}
