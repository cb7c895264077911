/*
 * Shows a full-height popup that lists an album's episodes in a two-column grid for batch
 * downloading, with a rate picker, a storage bar and a download-all button. The constructor binds
 * an episode data manager keyed by this popup's hashCode, builds the views and registers a login
 * listener. showWindow either reuses the cached episodes and rates or calls requestDownloadList,
 * whose success callback fills mEpisodeList and mRate and then runs updateList (pages of
 * SELECTOR_ITEM_SIZE) and checkRateUI. Download-all filters a copy of the list, checks network,
 * login and rights, asks for confirmation and queues tasks through addDownloadTask. dismiss sets
 * mHasReleased so late callbacks are dropped, and unregisters the login listener.
 */
package com.velreren.video.child.download.ui.nphone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.child.growth.CartoonDetailRequest;

import login.LoginListener;
import app.passport.LoginListenerAdapter;
import app.passport.LoginListenerRegistry;

import app.download.panel2.DownloadListener2;

import download.panel.MultiDownloadAdapter2;

import java.util.ArrayList;
import java.util.List;

import app.mode.PrefsStore;

import org.teldetix.video.cartoon.ui.EpisodeRangeGroupDownloadNphone;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.view.LoadingView;
import org.teldetix.video.view.LoadingView.LOAD_STATE;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.child.datahelper.INetReqCallback;
import org.velreren.video.module.download.exbean._SSD;

import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.dialog5.AccountGuard;

import app.util9.TrafficFreeUtils;

import app.dialog7.LoginPayDialog;
import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.VipPurchaseDialog;
import app.dialog7.VipPurchaseDialog2;

import app.utils.SharedPrefs;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import app.cartoon.config.ResourceConfigManager;

import app.download2.DownloadModuleHelper;

import app.network4.NetworkTypeUtils;

import app.pingback3.PingbackHelper;

import app.player.util.PlayerSettingsUtils;

import player.tabs.PlayerTabsRequester;

import app.globals.AppContext;

/**
 * 批量下载列表弹窗
 */
public class NPhoneDownloadAddPopupWindow extends PopupWindow implements View.OnClickListener, LoadingView.OnStateClickListener, MultiDownloadAdapter2.ActionListener2 {
    /**
     * Inflated panel root: it is the popup's content view and the parent for every findViewById
     * lookup in this class.
     */
    private ViewGroup mPanelRoot;

    /**
     * Filled by adjustStorageTxt from the used and available size of the storage that holds the
     * offline download directory.
     */
    protected TextView mStorageTxt;
    protected ProgressBar mStorageProgress;

    /**
     * Its click listener is attached or removed by reFreshDownloadAllUI, depending on whether any
     * episode is still left to add.
     */
    private TextView mDownloadAllBtn;
    private ImageView mBackBtn;

    private RecyclerView mRecycleList;

    private View mRateListBtnContainer;
    private TextView mRateListBtn;

    /**
     * Holds the rate cells that doRateSpinnerEvent builds; whether it is VISIBLE is the picker's
     * open state, read by onHideSpinnerEvent and updateRatePop.
     */
    private LinearLayout mRateSpinnarList;

    private MultiDownloadAdapter2 mListAdapter;
    /**
     * Rates taken from mCardDataMgr after a successful request; checkRateUI picks from it and the
     * rate picker iterates it, so it must be non-null before the picker opens.
     */
    private List<FenleNex> mRate;
    private LoadingView mLoadingView;
    /**
     * Index of the page shown, where page n starts at episode n * SELECTOR_ITEM_SIZE;
     * requestDownloadList resets it to 0.
     */
    private int mCurrentSelectList = 0;
    /**
     * Full episode list with interactive items filtered out; null until the first successful load
     * and again after dismiss. Callers filter copies of it, never the list itself.
     */
    private List<_B> mEpisodeList;
    private int mEpisodeListSize = 0;
    /**
     * Read at use time by both the grid layout manager and the item decoration, so the two agree
     * on the column count.
     */
    public static int GIRD_VIEW_COLUMN_SIZE = 2;
    /**
     * Page size; a list at or below this count hides the range selector and fits on one page.
     */
    public static int SELECTOR_ITEM_SIZE = 50;

    /**
     * Taken from the PlayerDataManager instance keyed by hashCode(); the requests use the same
     * key, so their results land in this manager.
     */
    private EpisodeCardDataManager mCardDataMgr;
    private EpisodeRangeGroupDownloadNphone episodeRangeGroup;

    private BabelStatics mBabelStatics;
    private boolean isFromEdu;

    /**
     * Starts true, becomes false when a request starts and true again in dismiss; every async
     * callback checks it so results arriving after dismiss are ignored.
     */
    private boolean mHasReleased = true;

    /**
     * Set only on the edu path, from the detail card's "buy" flag; getDownloadListTobeAdded uses
     * it to decide whether rights are needed.
     */
    private boolean hasRight;
    private String mAlbumID;

    /**
     * False only for the first addDownloadTask call; every later call passes true to the download
     * module.
     */
    private boolean hasAddDownloadTask = false;

    private View downloadTitleArea;

    /**
     * Chosen download rate. It stays 4 until checkRateUI or a picker tap changes it, and it is
     * passed as the adapter's downloadLimit and to the task request.
     */
    private int curResType = 4;

    /**
     * mContext must be set before initView, which inflates from it and casts it to Activity. The
     * listener is registered last because its callbacks use views built in initView.
     */
    public NPhoneDownloadAddPopupWindow(Context context, BabelStatics babelStatics, boolean isFromEdu) {
        mContext = context;
        mBabelStatics = babelStatics;
        this.isFromEdu = isFromEdu;
        PlayerDataManager.getInstance(hashCode()).setContext(context);
        mCardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(hashCode()).getDataMgr(CardInternalNameEnum.play_old_program);
        initView();
        // The key is the hashCode string, the same one dismiss unregisters, so each instance has
        // its own registration.
        LoginListenerRegistry.getInstance().registerListener(this.hashCode() + "", userStateChangeListener);
    }

    private Context mContext;
    private FrescoImageView topBg;
    private View bgMask;
    private void initView() {
        mPanelRoot = (ViewGroup) DensityUtil.inflateView(mContext, R.layout.download_nphone_panel_details, null);
        setContentView(mPanelRoot);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from the host activity, so the context passed in must be an Activity or
        // this cast throws.
        setHeight(ScreenUtil.getActivityScreenHeight((Activity) mContext));
        setOutsideTouchable(false);
        setClippingEnabled(false);
        // With outside touch off and clipping disabled, the panel covers the activity window; an
        // empty drawable still gives the popup a non-null background.
        setBackgroundDrawable(new BitmapDrawable());

        mBackBtn = (ImageView) mPanelRoot
                .findViewById(R.id.download_nphone_panel_back);
        mBackBtn.setVisibility(View.VISIBLE);


        mDownloadAllBtn = (TextView) mPanelRoot
                .findViewById(R.id.download_nphone_panel_all);
        // The LoadingView wraps the loading_view child and reports taps back through
        // onClick(LOAD_STATE), because this popup is its listener.
        mLoadingView = new LoadingView(mContext, mPanelRoot.findViewById(R.id.loading_view));

        mLoadingView.setListener(this);

        mStorageTxt = (TextView) mPanelRoot.findViewById(R.id.download_nphone_panel_right_txt_a);
        mStorageProgress = (ProgressBar) mPanelRoot.findViewById(R.id.download_nphone_panel_storage_progressbar);

        mRecycleList = (RecyclerView) mPanelRoot.findViewById(R.id.download_nphone_panel_grid_view_new);

        GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(mContext, GIRD_VIEW_COLUMN_SIZE);
        layoutManager.setTag(NPhoneDownloadAddPopupWindow.class.getName());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        mRecycleList.setLayoutManager(layoutManager);

        final int itemSpacing = mContext.getResources().getDimensionPixelOffset(R.dimen.phone_download_episode_item_spacing);
        // Splits itemSpacing between neighbours: with spacing 16, column 0 gets left 0 and right
        // 8, column 1 gets left 8 and right 0, so the gap between columns totals 16 and the outer
        // edges stay flush; every row gets 16 below it.
        mRecycleList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // A view being removed has no adapter position (-1); leaving outRect untouched
                // gives it no offsets.
                if (pos < 0) {
                    return;
                }

                int column = GIRD_VIEW_COLUMN_SIZE;
                final int col = pos % column;
                outRect.left = (col == 0) ? 0 : itemSpacing / 2;
                outRect.right = (col == column - 1) ? 0 : itemSpacing / 2;
                outRect.bottom = itemSpacing;
            }
        });

        // The adapter receives this popup as its ActionListener2, which is how it reaches
        // onHideSpinnerEvent and onAddSucceed.
        mListAdapter = new MultiDownloadAdapter2(mContext, NPhoneDownloadAddPopupWindow.this, mBabelStatics);

        mRecycleList.setAdapter(mListAdapter);

        mRateListBtn = (TextView) mPanelRoot.findViewById(R.id.download_nphone_panel_right_txt_rate);
        mRateListBtnContainer = mPanelRoot.findViewById(R.id.rate_bg_with_text);
        mRateSpinnarList = (LinearLayout) mPanelRoot.findViewById(R.id.download_nphone_panel_rate_spinnar_list);

        episodeRangeGroup = (EpisodeRangeGroupDownloadNphone) mPanelRoot.findViewById(R.id.episode_range_group_new);
        topBg=mPanelRoot.findViewById(R.id.top_bg);

        // The top background is a fixed remote image; updateTopBgVisibility hides it once the list
        // scrolls.
        topBg.setImageUrl("https://cdn.example/download/top_bg.png");
        bgMask=mPanelRoot.findViewById(R.id.bg_mask);
        downloadTitleArea = mPanelRoot.findViewById(R.id.download_nphone_panel_left);

        mBackBtn.setOnClickListener(this);
        mDownloadAllBtn.setOnClickListener(this);
        mRateListBtn.setOnClickListener(this);
        // Added last because the scroll callback reads topBg and bgMask, which are looked up just
        // above.
        setupScrollListener();
    }

    private void setupScrollListener() {
        if (mRecycleList == null) return;
        
        // computeVerticalScrollOffset is the total offset from the top, not this event's dy, so
        // the result is 0 only when the list is back at the very top, whatever the direction of
        // the last scroll.
        mRecycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                // 使用 computeVerticalScrollOffset() 获取整个列表内容相对于可见区域的滚动偏移量
                int scrollY = recyclerView.computeVerticalScrollOffset();
                
                // 滚动时更新topBg的visible属性，根据scrollY判断
                updateTopBgVisibility(scrollY);
            }
        });
    }

    /**
     * Swaps topBg and bgMask on scroll. The visibility checks skip redundant calls, so the mask
     * height is recomputed only when the mask goes from hidden to shown, not on every scroll
     * event.
     */
    private void updateTopBgVisibility(int scrollY) {
        if (topBg != null && bgMask != null) {
            if (scrollY > 0) {
                // 向下滚动时，隐藏topBg，显示bgMask
                if (topBg.getVisibility() != View.GONE) {
                    topBg.setVisibility(View.GONE);
                }
                if (bgMask.getVisibility() != View.VISIBLE) {
                    bgMask.setVisibility(View.VISIBLE);
                    adjustBgMaskHeight();
                }
            } else {
                // 滚动到顶部时，显示topBg，隐藏bgMask
                if (topBg.getVisibility() != View.VISIBLE) {
                    topBg.setVisibility(View.VISIBLE);
                }
                if (bgMask.getVisibility() != View.GONE) {
                    bgMask.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Sizes bgMask to reach from topBg's top to the bottom of the download button, or of the title
     * area when that button is not visible, plus one item spacing.
     */
    private void adjustBgMaskHeight() {
        if (bgMask == null || downloadTitleArea == null || topBg == null) {
            return;
        }
        
        // 使用 Runnable 确保布局完成后再计算
        bgMask.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = bgMask.getLayoutParams();
                if (layoutParams == null) return;
                
                // 计算 bgMask 的动态高度: 从 topBg 顶部到 (ll_download_button 可见 ? ll_download_button : download_nphone_panel_left) 的底部，再加上间距
                int topBgTop = topBg.getTop();
                int titleOffsetPx = mContext.getResources().getDimensionPixelOffset(R.dimen.phone_download_episode_item_spacing);
                
                // 根据 ll_download_button 的 visibility 选择基准视图
                View downloadButton = mPanelRoot.findViewById(R.id.ll_download_button);
                View baseView;
                if (downloadButton != null && downloadButton.getVisibility() == View.VISIBLE) {
                    baseView = downloadButton;
                } else {
                    baseView = downloadTitleArea;
                }
                
                int baseBottom = baseView.getBottom();
                // Example: topBg top 0, base view bottom 300 and spacing 16 give a height of 316.
                int calculatedHeight = (baseBottom - topBgTop) + titleOffsetPx;
                
                // Non-positive results (views not yet laid out) and unchanged heights are skipped,
                // so no extra layout is requested.
                if (calculatedHeight > 0 && layoutParams.height != calculatedHeight) {
                    layoutParams.height = calculatedHeight;
                    bgMask.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Login and user-info changes reload the list, which also returns to the first page; logout
     * only rebuilds the rate picker if it is open, so its lock icons match the new state.
     */
    private LoginListener userStateChangeListener = new LoginListenerAdapter() {
        @Override
        public void login() {
            requestDownloadList();

            updateRatePop();
        }

        @Override
        public void logout() {
            updateRatePop();
        }

        @Override
        public void onLoginUserInfoChanged() {
            requestDownloadList();
            updateRatePop();
        }
    };

    /**
     * The popup is shown at the window's top-left. Cached data is reused only when the album ID
     * matches and both the episode and rate lists are non-empty; otherwise the new ID is stored
     * and a load starts. Storage text is refreshed on every show.
     */
    public void showWindow(String albumID, View parent) {
        PingbackHelper.sendExposureEvent(mBabelStatics);

        showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, 0);

        if (TextHelper.isNullString(mAlbumID) || !mAlbumID.equals(albumID)
                || TextHelper.isCollectionEmpty(mEpisodeList)
                || TextHelper.isCollectionEmpty(mRate)) {
            mAlbumID = albumID;
            requestDownloadList();
        } else {
            updateList();
            checkRateUI();
        }

        adjustStorageTxt();
    }

    /**
     * Two request paths share the same success handling: episodes pass through
     * filterNotInteractive, rates are read, and then updateList and checkRateUI run. The edu path
     * also reads the buy right from the detail card.
     */
    private void requestDownloadList() {
        mCurrentSelectList = 0;
        mHasReleased = false;
        mLoadingView.setState(LOAD_STATE.LOADING);

        PlayerTabsRequester.TabsParams params = new PlayerTabsRequester.TabsParams();
        // Both paths send fullPlay = 1 in the tab params.
        params.fullPlay = 1;

        if (isFromEdu) {
            // The edu path uses requestContentData with type 9 and an empty second argument; the
            // other path uses requestContent.
            PlayerDataManager.getInstance(hashCode()).requestContentData(mAlbumID, "", 9, new INetReqCallback() {
                @Override
                public void onFail(ResultCode resultCode, Object param) {
                    if (mHasReleased)
                        return;

                    // The empty state doubles as a retry control: tapping it reaches
                    // onClick(LOAD_STATE), which requests again when an album ID is set.
                    mLoadingView.showState(LOAD_STATE.EMPTY_DATA, R.string.no_download_content);
                    ToastUtils.showShortText("无法获取下载内容！");
                }

                @Override
                public void onSuccess(Object param) {
                    if (mHasReleased)
                        return;

                    mLoadingView.setState(LOAD_STATE.COMPLETE);

                    List<_B> items = CardUtils.filterNotInteractive(mCardDataMgr.getItems());
                    mEpisodeList = items;
                    mRate = mCardDataMgr.getPlayerRates();


                    if(isFromEdu) {
                        AbsCardDataMgr detailRequest = (CartoonDetailRequest) PlayerDataManager.getInstance(NPhoneDownloadAddPopupWindow.this.hashCode()).getDataMgr(CardInternalNameEnum.play_detail);
                        if (detailRequest != null) {
                            Card detailCard = detailRequest.card;
                            if (detailCard != null) {
                                // A missing "buy" value defaults to "false", so hasRight becomes
                                // false and the adapter is disabled. With no detail card, hasRight
                                // and the adapter's enabled state keep their previous values.
                                hasRight = detailCard.getOtherStr("buy", "false").equals("true");
                                mListAdapter.setEnabled(hasRight);
                            }
                        }
                    }

                    updateList();
                    checkRateUI();
                }
            }, params);
        } else {
            PlayerDataManager.getInstance(hashCode()).requestContent(mAlbumID, "", new INetReqCallback() {
                @Override
                public void onFail(ResultCode resultCode, Object param) {
                    if (mHasReleased)
                        return;

                    mLoadingView.showState(LOAD_STATE.EMPTY_DATA, R.string.no_download_content);
                    ToastUtils.showShortText("无法获取下载内容！");
                }

                @Override
                public void onSuccess(Object param) {
                    if (mHasReleased)
                        return;

                    mLoadingView.setState(LOAD_STATE.COMPLETE);

                    List<_B> items = CardUtils.filterNotInteractive(mCardDataMgr.getItems());
                    mEpisodeList = items;
                    mRate = mCardDataMgr.getPlayerRates();

                    updateList();
                    checkRateUI();
                }
            }, params);
        }
    }

    /**
     * Shows one page of the list. Example: 120 episodes on page 2 give start 100 and end 150,
     * clamped to 120, so 20 items are shown. The range selector appears only above
     * SELECTOR_ITEM_SIZE episodes, and its listener is set again on each call.
     */
    private void updateList() {
        List<_B> eplists = mEpisodeList;
        if (eplists == null)
            return;
        mEpisodeListSize = eplists.size();

        if (mEpisodeListSize <= SELECTOR_ITEM_SIZE) {
            if (episodeRangeGroup != null) {
                episodeRangeGroup.setVisibility(View.GONE);
            }
        } else {
            if (episodeRangeGroup != null) {
                episodeRangeGroup.setVisibility(View.VISIBLE);
                episodeRangeGroup.setEpisodes(mEpisodeListSize, SELECTOR_ITEM_SIZE);
                episodeRangeGroup.setSelectedIndex(mCurrentSelectList);
                episodeRangeGroup.setOnRangeSelectListener(
                        (startIndex, endIndex) -> {
                            // The value the range group reports as startIndex is stored as the
                            // page index, then updateList redraws that page.
                            mCurrentSelectList = startIndex;
                            updateList();
                        });
            }
        }
        int startIndex = mCurrentSelectList * SELECTOR_ITEM_SIZE;
        int endIndex = startIndex + SELECTOR_ITEM_SIZE;
        if (endIndex > mEpisodeListSize) {
            endIndex = mEpisodeListSize;
        }
        // The adapter gets a subList view over mEpisodeList, not a copy.
        mListAdapter.setItems(eplists.subList(startIndex, endIndex));

        // downloadLimit is pushed again before the forced refresh, so the redrawn cells use the
        // current rate.
        mListAdapter.downloadLimit = curResType;
        mListAdapter.notifyDataSetChanged();//需要强制刷新

        // The download-all state is computed from the whole episode list, not only the page on
        // screen.
        reFreshDownloadAllUI();

        PingbackHelper.sendBlock(mBabelStatics, "dhw_dow_list_more");
    }

    /**
     * Reads the download directory from preferences (empty by default) and finds its storage.
     * Percent is used * 100 / total in long arithmetic. Example: total 64 GB and available 16 GB
     * give used 48 GB and 75. With no matching storage the text is left as it was and the bar
     * drops to 0.
     */
    protected void adjustStorageTxt() {
        // 获取离线下载目录所在存储的空间
        String dir = SharedPrefs.getDefaultString(mContext, "offlineDownloadDir", "");
        String[] storageInfo = null;
        int storagePercent = 0;
        StorageItem storageStatus = StorageUtil.findItemByPath(dir);
        if (storageStatus != null) {
            long usedSize = storageStatus.getTotalSize() - storageStatus.getAvailableSize();
            long totalSize = storageStatus.getTotalSize();
            storageInfo = new String[2];
            storageInfo[0] = TextHelper.formatCount(usedSize);
            storageInfo[1] = TextHelper.formatCount(storageStatus.getAvailableSize());
            storagePercent = (int) (usedSize * 100 / totalSize);
        }
        if (!TextHelper.isObjectArrayShorterThan(storageInfo, 2)) {
            mStorageTxt.setText(mContext.getString(R.string.download_panel_storage_info, storageInfo[0], storageInfo[1]));
        }
        mStorageProgress.setProgress(storagePercent);
        mStorageTxt.invalidate();
    }

    /**
     * Rebuilding only when the picker is open refreshes its cells for the new login state without
     * opening it.
     */
    private void updateRatePop() {
        if (mRateSpinnarList.getVisibility() == View.VISIBLE) {
            doRateSpinnerEvent();
        }
    }

    /**
     * Picks a rate from mRate, stores it under USER_DOWNLOAD_RATE_TYPE and pushes it to the
     * adapter. The button label follows the rate; rate 512 gets the locked icon and the selected
     * background, and every other rate gets the arrow and the plain background.
     */
    private void checkRateUI() {
        int playRate = PlayerSettingsUtils.chooseDownloadRate(mRate);
        curResType = playRate;
        SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", playRate);
        // 批量下载的码率也要跟着选择码率变化而变
        mListAdapter.downloadLimit = playRate;
        mRateListBtn.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(playRate)));
        final int rateId = (curResType != 512) ? R.drawable.player_nomovie_panel_rate_arraw : R.drawable.player_nomovie_panel_rate_locked;
        mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, rateId, 0);
        if (mRateListBtnContainer != null) {
            int selectDrawableId = curResType == 512 ? R.drawable.download_nphone_bg_download_panel_rate_select : R.drawable.download_nphone_bg_download_panel_rate;
            mRateListBtnContainer.setBackgroundResource(selectDrawableId);
            mRateListBtnContainer.setVisibility(View.VISIBLE);
        }
        mRateListBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Any click while the rate picker is open only closes the picker and is consumed. The back
     * button calls AccountGuard.play(0) before dismissing.
     */
    @Override
    public void onClick(View v) {

        if (onHideSpinnerEvent()) {
            return;
        }

        if (v.getId() == R.id.download_nphone_panel_all) {
            doDownloadAllEvent();
        } else if (v.getId() == R.id.download_nphone_panel_back) {
            AccountGuard.getInstance()
                    .play(0);
            dismiss();
        } else if (v.getId() == R.id.download_nphone_panel_right_txt_rate) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_dow_list_more", "dhw_p_dowp"));
            doRateSpinnerEvent();
        } else if (v.getId() == com.norvabex.cupid.R.id.tips) {
            int age = (int) PrefsStore.get(mContext,"age_params",0);
        }
    }

    /**
     * Returns true only when it actually closed the picker, restoring the downward icon chosen for
     * the current rate; the adapter can call it too.
     */
    @Override
    public boolean onHideSpinnerEvent() {
        if (mRateSpinnarList.getVisibility() == View.VISIBLE) {

            final int dr = (curResType != 512) ? R.drawable.player_nomovie_panel_rate_arraw : R.drawable.player_nomovie_panel_rate_locked;
            mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, dr, 0);
            mRateSpinnarList.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Filters a copy of the list. When nothing is left to add, the button is greyed, its text
     * dimmed to translucent white and its listener removed, so taps reach no handler.
     */
    private void reFreshDownloadAllUI() {
        List<_B> episodeBeAdded = copyEpisodeList();
        getDownloadListTobeAdded(episodeBeAdded);
        mDownloadAllBtn.setBackgroundResource(TextHelper.isCollectionEmpty(episodeBeAdded) ? R.drawable.phone_download_btn_not_clickable : R.drawable.download_nphone_bg_download_panel_rate);
        mDownloadAllBtn.setTextColor(TextHelper.isCollectionEmpty(episodeBeAdded) ? Color.parseColor("#88ffffff") : mContext.getResources().getColor(R.color.phone_download_item_progress_bg));
        mDownloadAllBtn.setOnClickListener(TextHelper.isCollectionEmpty(episodeBeAdded) ? null : this);
    }

    /**
     * Flow: mobile-network check, then login (the edu path skips it), then rights. Missing rights
     * open a purchase dialog and nothing is queued; otherwise a confirmation dialog queues the
     * filtered episodes.
     */
    private void doDownloadAllEvent() {
        //全部下载
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_dow_list_more", "dhw_p_dowa"));
        PingbackReporter.sendEvent(0, null, null, null, "dhw_d_dowa");
        // This copy is still unfiltered here, so the mobile-data check tests the raw list; the
        // call below filters it in place, and the dialog then shows the filtered count.
        final List<_B> episodeBeAdded = copyEpisodeList();
        // A network tip is shown only when there is something to add, the device is on mobile
        // data, and mobile downloading is not allowed.
        if (!TextHelper.isCollectionEmpty(episodeBeAdded) && NetworkTypeUtils.isMobileNetwork(mContext)) {
            // On mobile data without permission for mobile downloads, the no-Wi-Fi prompt is shown
            // and nothing else happens.
            if (!PrefsStore.isAllow3gDownload(true)) {
                LoginChecker.showNoWifi(mContext, mBabelStatics);
                return;
            }
        }

        if (CartoonPassportUtils.isLoggedIn() || isFromEdu) {
            // Filters episodeBeAdded in place and returns whether any kept episode needs VIP or
            // purchased rights.
            boolean needPlayerAcount = getDownloadListTobeAdded(episodeBeAdded);
            if (needPlayerAcount) {
                if(!isFromEdu) {
                    showVipBuyDialog();
                } else {
                    showRightsDialog(mContext, mBabelStatics);
                }
            } else {
                PingbackHelper.sendBlock(mBabelStatics, "dhw_p_dowa");
                //是否下载？
                new CartoonCommonDialog.Builder(mContext).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                        .setMessage(AppContext.getContext().getString(R.string.download_panel_epsidoe_add_dialog_title,episodeBeAdded.size()))
                        .setPositiveButton(AppContext.getContext().getString(R.string.download_panel_epsidoe_add_dialog_text_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_p_dowa", "0"));
                            }
                        }).setNegativeButton(AppContext.getContext().getString(R.string.download_panel_epsidoe_add_dialog_text_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, int which) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_p_dowa", "1"));

                        // On mobile data with free traffic ordered but no longer usable, the user
                        // must agree first, unless downloadAgreed already records that they did.
                        if (NetworkTypeUtils.isMobileNetwork(AppContext.getContext()) && TrafficFreeUtils.isFreeTrafficOrdered() && !TrafficFreeUtils.isFreeTrafficUsable()) {
                            if (TrafficFreeUtils.downloadAgreed) {
                                addDownloadTask(episodeBeAdded);
                            } else {
                                TrafficFreeUtils.showOverFreeTrafficDialog(mContext, new TrafficFreeUtils.DownloadConfirmCallback() {
                                    @Override
                                    public void agreeDownload() {
                                        addDownloadTask(episodeBeAdded);
                                    }
                                });
                            }
                        } else {
                            addDownloadTask(episodeBeAdded);
                        }
                    }
                }).build().show();

            }
        } else {
            CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_login", "dhw_login"));
        }
    }

    /**
     * Static so other screens can reuse it: large screens get a QR purchase dialog built with the
     * "download" click event from resource config, and other screens get VipPurchaseDialog2. Both
     * can be cancelled.
     */
    public static void showRightsDialog(Context context, BabelStatics babelStatics) {
        if (DeviceUtils2.isLargeScreen()) {
            QrCodePurchaseDialog qrCodePurchaseDialog = new QrCodePurchaseDialog(context, babelStatics, ResourceConfigManager.getInstance().getClickEvent("download"));
            qrCodePurchaseDialog.setCancelableFlag(true);
            qrCodePurchaseDialog.show();
        } else {
            VipPurchaseDialog2 vipPurchaseDialog2 = new VipPurchaseDialog2(context, babelStatics);
            vipPurchaseDialog2.setCancelableFlag(true);
            vipPurchaseDialog2.show();
        }
    }

    /**
     * The fallback pay code comes from the stored age parameter (default 0) and the player event
     * group. phone_rebuild on a non-large screen picks LoginPayDialog; otherwise VipPurchaseDialog
     * is shown with the same product code, title and stats value.
     */
    private void showVipBuyDialog() {
        String payId = FcCodeHelper.getCode((int) PrefsStore.get(AppContext.getContext(),"age_params",0),
                FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            new LoginPayDialog(mContext, mBabelStatics)
                    .setFallbackCode(payId)
                    .setPayCode("P-VIP-0002")
                    .setRseat("dhw_down_alert_buyvip")
                    .setShowIcon(true)
                    .setTitle(mContext.getString(R.string.dialog_no_download_permission_title))
                    .setTipText(mContext.getString(R.string.dialog_no_download_permission_tip))
                    .setScene(2)
                    .setCancelableFlag(true)
                    .show();
        } else {
            new VipPurchaseDialog(mContext, mBabelStatics)
                    .setFallbackPayId(payId)
                    .setProductId("P-VIP-0002")
                    .setStatsExtra("dhw_down_alert_buyvip")
                    .setShowClose(true)
                    .setDialogTitle(mContext.getString(R.string.dialog_no_download_permission_title))
                    .setTrackUrl(mContext.getString(R.string.dialog_no_download_permission_tip))
                    .setBannerType(2)
                    .setCancelableFlag(true)
                    .show();
        }
    }

    /**
     * Rebuilds the picker from mRate on every open. The first added cell has no divider and keeps
     * its icon's corner radius; later cells get radius 0. The cell whose rate equals curResType is
     * highlighted, and the arrow flips upward once the list is shown.
     */
    private void doRateSpinnerEvent() {
        mRateSpinnarList.removeAllViews();

        int count = 0;

        for (FenleNex fenleNex : mRate) {
            int rt = fenleNex.rt;
            // 跳过 128 和 1 码率，受限设备上同时跳过 512 及以上码率
            if (rt != 128 && rt != 1 && (!DeviceUtils2.isSpecialDevice() || fenleNex.rt < 512)) {
                ViewGroup cell = (ViewGroup) DensityUtil.inflateView(AppContext.getContext(), R.layout.download_nphone_panel_rate_spinnar_cell, null);
                final TextView ratename = (TextView) cell.findViewById(R.id.txt);
                if(fenleNex.rt == 512) {
                    ratename.setText(R.string.download_panel_rate_super_hdcp);
                }
                else {
                    ratename.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(fenleNex.rt)));
                }
                if(count != 0) {
                    FrescoImageView view =  (FrescoImageView)cell.findViewById(R.id.icon);
                    view.setCornersRadius2(0.0F);
                }
                if(fenleNex.rt == 512)
                    ((FrescoImageView)cell.findViewById(R.id.icon)).loadImageResource(R.drawable.download_icon_zuan);
                else if (fenleNex.rt == 16 && !CartoonPassportUtils.isLoggedIn())
                    ((FrescoImageView)cell.findViewById(R.id.icon)).loadImageResource(R.drawable.player_icon_lock_supper);

                ratename.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(fenleNex.rt)));
                ratename.setGravity(Gravity.CENTER);
                if(fenleNex.rt == 512){
                    ratename.setTextColor(Color.parseColor("#E58E17"));
                    ratename.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                else {
                    ratename.setTextColor(Color.parseColor("#444444"));
                    ratename.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // Highlighting compares getRate(), while the tag and the labels use the rt field.
                if (fenleNex.getRate() == curResType) {
                    cell.setBackgroundColor(Color.parseColor("#B2DEF5E0"));

                } else {
                    cell.setBackgroundColor(Color.parseColor("#FCFCFC"));

                }
                final View divider = cell.findViewById(R.id.divider);
                divider.setVisibility(count==0?View.GONE:View.VISIBLE);

                cell.setTag(fenleNex.rt);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the boxed rt set above and is unboxed here.
                        int rateType = (int) v.getTag();
                        String s= PingbackHelper.buildCode(rateType,"dhw_p_dowp");
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_p_dowp", s));
                        // Rate 512 without VIP opens the buy dialog and rate 16 while logged out
                        // opens login; both leave curResType and the picker unchanged. Any other
                        // rate is applied, persisted and the picker closes.
                        if (rateType == 512 && !CartoonPassportUtils.isVip()) {
                            showVipBuyDialog();
                            return;
                        } else if (rateType == 16 && !CartoonPassportUtils.isLoggedIn()) {
                            CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_login", "dhw_download_720p"));
                            return;
                        } else {
                            curResType = rateType;
                            mRateListBtn.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(curResType)));
                            onHideSpinnerEvent();
                            mListAdapter.downloadLimit = curResType;
                            SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", curResType);
                            if (mRateListBtnContainer != null) {
                                int backgroundId = curResType == 512 ? R.drawable.download_nphone_bg_download_panel_rate_select : R.drawable.download_nphone_bg_download_panel_rate;
                                mRateListBtnContainer.setBackgroundResource(backgroundId);
                            }

                        }
                    }
                });
                mRateSpinnarList.addView(cell);
                ++count;
            }
        }
        final int dr = curResType == 512 ? R.drawable.player_nomovie_panel_rate_arraw_up : R.drawable.download_nphone_icon_arrow_up;
        mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, dr, 0);
        mRateSpinnarList.setVisibility(View.VISIBLE);
        PingbackHelper.sendBlock(mBabelStatics,"dhw_p_dowp");
    }

    /**
     * 过滤出可加入下载的剧集，返回是否需要会员或购买权限
     *
     * @param items
     */
    private Boolean getDownloadListTobeAdded(List<_B> items) {
        if (TextHelper.isCollectionEmpty(items)) {
            return false;
        }
        boolean playerAcountTobeNeed = false;
        // 批量下载列表过滤已下载和不可下载的视频
        List<_B> cardItems = new ArrayList<>();
        for (_B card : items) {
            String qipuid = "";
            String albumId = "";
            // Without click-event data, the downloaded check runs with empty album and tv IDs.
            if (card.click_event != null && card.click_event.data != null) {
                albumId = card.click_event.data.album_id;
                qipuid = card.click_event.data.tv_id;
            }
            boolean isDownloaded = DownloadModuleHelper.isDownloadedByAidTvid(albumId, qipuid);
            boolean comicVip = TextUtils.equals(card.getStrOtherInfo("comic_vip"), "1");

            if (!isDownloaded && card.getDlCtrl() == 1 && (card.getDlLevel() != 40 || isFromEdu)) {
                // && binds tighter than ||. Example: a non-VIP user with level 30 needs rights,
                // and so does an edu episode with level 40 when hasRight is false, even for a VIP.
                if (!CartoonPassportUtils.isVip() && (card.getDlLevel() > 20 || comicVip) || (card.getDlLevel() == 40 && isFromEdu && !hasRight))
                    playerAcountTobeNeed = true;
                cardItems.add(card);
            }
        }
        // The caller's list is replaced with the kept items, so it must be mutable; the callers
        // pass ArrayList copies, which keeps mEpisodeList intact.
        items.clear();
        items.addAll(cardItems);

        return playerAcountTobeNeed;
    }

    /**
     * mHasReleased is set first so pending request and task callbacks return early. The cleared
     * episode list makes a later showWindow issue a new request.
     */
    @Override
    public void dismiss() {
        mHasReleased = true;
        mLoadingView = null;
        mCardDataMgr = null;
        mEpisodeList = null;

        mContext = null;

        LoginListenerRegistry.getInstance().unregisterListener(this.hashCode() + "");

        super.dismiss();
    }

    /**
     * Casts mContext to Activity and passes the current rate, mode 2 and the first-call flag.
     * Success refreshes the list only while the popup is still alive; cancel does nothing.
     */
    private void addDownloadTask(List<_B> episodeBeAdded) {
        DownloadListener2 addDownloadListener = new DownloadListener2() {
            @Override
            public void addSuccess(List<_SSD> results) {
                if (!mHasReleased) {
                    mListAdapter.notifyDataSetChanged();
                    onAddSucceed();
                }
            }

            @Override
            public void addCancel() {
            }
        };

        Activity activity = (Activity) mContext;
        DownloadModuleHelper.addPlayerDownloadTasks(activity, episodeBeAdded, curResType, 2, false, hasAddDownloadTask, addDownloadListener);
        // Set after the call, so only the very first request sees false.
        hasAddDownloadTask = true;

    }

    /**
     * Guarded against a dismissed popup or a cleared context. It then recomputes the download-all
     * state and shows the free-traffic tip.
     */
    @Override
    public void onAddSucceed() {
        if (mHasReleased || mContext == null) {
            return;
        }
        showAddSucToast(1);
        reFreshDownloadAllUI();
        TrafficFreeUtils.showUsingFreeTrafficTip();
    }

    /**
     * Colors the formatted text from index 4 up to seven characters before its end; a 20-character
     * string gets characters 4 to 12. The text must be at least 11 characters long for these span
     * bounds.
     */
    private void showAddSucToast(int downloadCount) {
        if (mContext == null) {
            return;
        }
        String toastString = mContext.getString(R.string.download_nphone_toast_title, downloadCount);
        SpannableStringBuilder ssb = new SpannableStringBuilder(toastString);
        int color = Color.parseColor("#be2401");
        ssb.setSpan(new ForegroundColorSpan(color), 4, ssb.length() - 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Returns a new list so in-place filtering never changes mEpisodeList; a null list yields an
     * empty one.
     */
    private List<_B> copyEpisodeList() {
        if (mEpisodeList == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(mEpisodeList);

    }

    /**
     * Only the EMPTY_DATA state retries, and only once an album ID has been set by showWindow.
     */
    @Override
    public void onClick(LoadingView.LOAD_STATE state) {
        switch (state) {
            case EMPTY_DATA:
                if (!TextHelper.isNullString(mAlbumID)) {
                    requestDownloadList();
                }
                break;

            default:
                break;
        }
    }
}
