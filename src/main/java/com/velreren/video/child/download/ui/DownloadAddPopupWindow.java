/*
 * Shows a full-height popup where the user picks episodes of one album to download, with a storage
 * gauge, an episode grid, a page spinner and a rate spinner. The constructor binds a
 * PlayerDataManager keyed by this instance's hashCode and registers a login listener under the
 * same key. showWindow either reuses the cached episode and rate lists for the same album or
 * requests them. The request callbacks fill mEpisodeList and mRate, then updateList shows one page
 * of 50 in the horizontal grid and checkRateUI picks the rate. Download-all filters a copy of the
 * episodes, then sends the user to the network, login or VIP dialogs, or to a confirm dialog that
 * adds the tasks. mHasReleased stops async callbacks from running after dismiss.
 */
package com.velreren.video.child.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.child.growth.CartoonDetailRequest;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.GridLayoutManagerWrap;
import com.velreren.video.child.passport.CartoonPassportUtils;

import login.LoginListener;
import app.passport.LoginListenerAdapter;
import app.passport.LoginListenerRegistry;

import app.download.panel2.DownloadListener2;

import download.panel.DownloadPanelAdapter;

import player.tabs.PlayerTabsRequester;

import app.download2.DownloadModuleHelper;

import app.mode.PrefsStore;

import app.screen.ScreenUtil;
import app.screen.DensityUtil;

import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;

import app.util9.TrafficFreeUtils;

import app.dialog5.AccountGuard;

import app.dialog7.VipPurchaseDialog;
import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.VipPurchaseDialog2;

import app.utils.SharedPrefs;

import app.cartoon.config.ResourceConfigManager;

import app.pingback3.PingbackHelper;

import app.player.util.PlayerSettingsUtils;

import app.network4.NetworkTypeUtils;


import app.globals.AppContext;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.child.datahelper.INetReqCallback;
import org.velreren.video.module.download.exbean._SSD;

import java.util.ArrayList;
import java.util.List;

public class DownloadAddPopupWindow extends PopupWindow implements View.OnClickListener, LoadingView.OnStateClickListener,DownloadPanelAdapter.ActionListener2 {

    /**
     * Passed to the grid as its span count. Because the grid scrolls horizontally, this sets how
     * many rows are stacked, and it matches the list height of twice the album height set in
     * initView.
     */
    public static int GIRD_VIEW_COLUMN_SIZE = 2;
    /**
     * Episodes per page. Page i covers indexes i*50 up to i*50+49 and is labeled from i*50+1. Both
     * constants are static and non-final, so a change applies to every instance.
     */
    public static int SELECTOR_ITEM_SIZE = 50;

    /**
     * Taken from this instance's PlayerDataManager. The request callbacks read episodes and rates
     * from here rather than from their data argument. Set to null on dismiss.
     */
    private EpisodeCardDataManager mCardDataMgr;

    private ViewGroup mPanelRoot;

    private ImageView mBackBtn;
    private TextView mDownloadAllBtn;
    /**
     * Set only on the edu path, true when the detail card's "buy" field equals "true". Used for
     * the adapter's VIP flag and for the level-40 check in getDownloadListTobeAdded.
     */
    private boolean hasRight;

    private TextView mRateListBtn;
    private LinearLayout mRateSpinnarList;

    private TextView mSelectedListBtn;
    private LinearLayout mSelectedSpinnarList;

    protected TextView mStorageTxt;
    protected ProgressBar mStorageProgress;

    private RecyclerView mRecycleList;


    private DownloadPanelAdapter mListAdapter;

    private Context mContext;
    private List<_B> mEpisodeList;
    private List<FenleNex> mRate;
    private LinearLayout ll_selected_spinner;


    /**
     * Zero-based page index. requestDownloadList resets it to 0, and the page spinner sets it from
     * the tapped item's tag.
     */
    private int mCurrentSelectList = 0;
    /**
     * Cached by updateList so doSelectedSpinnerEvent can count pages without touching
     * mEpisodeList.
     */
    private int mEpisodeListSize = 0;
    /**
     * Starts true. requestDownloadList clears it, and dismiss sets it again. Each async callback
     * returns early while it is true, so no callback writes to views or fields that dismiss
     * cleared.
     */
    private boolean mHasReleased = true;
    private LoadingView mLoadingView;
    private String mAlbumID;
    private BabelStatics mBabelStatics;
    /**
     * False until the first addDownloadTask call. Later calls pass true to DownloadModuleHelper.
     */
    private boolean hasAddDownloadTask = false;
    private boolean isFromEdu;
    /**
     * Current download rate value, 4 until checkRateUI or the rate spinner sets it. Every change
     * is copied into the adapter's downloadLimit, and most changes are also saved under
     * USER_DOWNLOAD_RATE_TYPE.
     */
    private int curResType = 4;
    /**
     * On login, re-fetches the list, because login changes which episodes and rates are allowed,
     * and rebuilds the rate spinner if it is open. On logout it only rebuilds the spinner, whose
     * rate-16 entry depends on login state.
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
    };

    /**
     * context must be an Activity, because initView and addDownloadTask cast it. hashCode() keys
     * both the data manager and the listener registry entry, which dismiss removes with the same
     * key.
     */
    public DownloadAddPopupWindow(Context context, BabelStatics bs , boolean isFromEdu) {
        mContext = context;
        mBabelStatics = bs;
        this.isFromEdu = isFromEdu;
        PlayerDataManager.getInstance(hashCode()).setContext(mContext);
        mCardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(hashCode()).getCardDataMgr(CardInternalNameEnum.play_old_program);
        initView();
        LoginListenerRegistry.getInstance().registerListener(hashCode()+"",userStateChangeListener);
    }

    private void initView() {
        // The inflated root becomes the popup content, and every view below is looked up inside
        // it.
        mPanelRoot = (ViewGroup) DensityUtil.inflateView(mContext, R.layout.player_download_select_panel, null);
        setContentView(mPanelRoot);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup spans the activity height minus the status bar. For example, 1920 px minus 72
        // px gives 1848 px. It is shown at the window's top-left in showWindow.
        this.setHeight(ScreenUtil.getActivityScreenHeight((Activity) mContext) - DensityUtil.getStatusBarHeight((Activity) mContext));
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        mBackBtn = (ImageView) mPanelRoot.findViewById(R.id.back_btn);
        mBackBtn.setVisibility(View.VISIBLE);
        mDownloadAllBtn = (TextView) mPanelRoot.findViewById(R.id.download_all_btn);

        mLoadingView = new LoadingView(mContext, mPanelRoot.findViewById(R.id.loading_view));
        mLoadingView.setListener(this);

        mStorageTxt = (TextView) mPanelRoot.findViewById(R.id.storage_txt);
        mStorageProgress = (ProgressBar) mPanelRoot.findViewById(R.id.storage_progress);
        mRecycleList = (RecyclerView) mPanelRoot.findViewById(R.id.list);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecycleList.getLayoutParams();
        // Shifting left by one doubles the album height so two rows fit. For example, an album
        // height of 300 gives a list height of 600.
        layoutParams.height =  (ScreenUtils.getInstance().getAlbumHeight() << 1);
        mRecycleList.setLayoutParams(layoutParams);
        GridLayoutManagerWrap grid = new GridLayoutManagerWrap(mContext, GIRD_VIEW_COLUMN_SIZE);
        grid.setTag(DownloadAddPopupWindow.class.getName());
        grid.setOrientation(RecyclerView.HORIZONTAL);
        mRecycleList.setLayoutManager(grid);
        // The adapter gets this popup as its ActionListener2, so it can call back into
        // onHideSpinnerEvent and onAddSucceed.
        mListAdapter = new DownloadPanelAdapter(mContext, DownloadAddPopupWindow.this, mBabelStatics);
        mRecycleList.setAdapter(mListAdapter);

        mRateListBtn = (TextView) mPanelRoot.findViewById(R.id.rate_select_btn);
        mRateSpinnarList = (LinearLayout) mPanelRoot.findViewById(R.id.rate_spinnar_list);

        mSelectedListBtn = (TextView) mPanelRoot.findViewById(R.id.selected_select_btn);
        mSelectedSpinnarList = (LinearLayout) mPanelRoot.findViewById(R.id.selected_spinnar_list);
        ll_selected_spinner = (LinearLayout) mPanelRoot.findViewById(R.id.ll_selected_spinner);
        FrescoImageView top_bg = (FrescoImageView) mPanelRoot.findViewById(R.id.top_bg);
        top_bg.setImageUrl("https://static-d.example/panel/top_bg.png");

        mBackBtn.setOnClickListener(this);
        mDownloadAllBtn.setOnClickListener(this);
        mRateListBtn.setOnClickListener(this);
        mSelectedListBtn.setOnClickListener(this);

    }

    /**
     * Finds the storage entry for the path saved under offlineDownloadDir. Used space is total
     * minus available, so 64 GB total with 16 GB free shows 48 GB used and 75 percent. The 100L
     * keeps the multiply in long arithmetic. If no entry is found, the text stays as it was and
     * the bar shows 0.
     */
    protected void adjustStorageTxt() {
        StorageItem devicesInfo = StorageUtil.getStorageItemByPath(SharedPrefs.getDefaultString(mContext, "offlineDownloadDir", ""));
        String[] storagePaths = null;
        int percent = 0;
        if (devicesInfo != null) {
            storagePaths = new String[]{
                    TextHelper.formatCount(devicesInfo.getTotalSize() - devicesInfo.getAvailableSize()),
                    TextHelper.formatCount(devicesInfo.getAvailableSize())
            };
            percent = (int) ((devicesInfo.getTotalSize() - devicesInfo.getAvailableSize()) * 100L / devicesInfo.getTotalSize());
        }

        // The text is set only when both formatted sizes exist, which means a storage entry was
        // found.
        if (!TextHelper.isObjectArrayShorterThan(storagePaths, 2)) {
            mStorageTxt.setText(mContext.getString(R.string.module_cartoon_download_select_title, storagePaths[0], storagePaths[1]));
        }
        mStorageProgress.setProgress(percent);
        mStorageTxt.invalidate();

    }

    /**
     * Sets mHasReleased first so any request or add callback still in flight returns early. It
     * then drops the context and data and unregisters the login listener added in the constructor.
     */
    @Override
    public void dismiss() {
        mHasReleased = true;
        mLoadingView = null;
        mCardDataMgr = null;
        mEpisodeList = null;
        mContext = null;
        LoginListenerRegistry.getInstance().unregisterListener(hashCode()+"");
        super.dismiss();
    }

    /**
     * Any click first closes an open spinner and does nothing else. For example, tapping
     * download-all while the rate list is open only closes the list.
     */
    @Override
    public void onClick(View v) {
        if (onHideSpinnerEvent()) {
            return;
        } else if (v.getId() == R.id.download_all_btn) {
            doDownloadAllEvent();
        } else if (v.getId() == R.id.back_btn) {
            AccountGuard.getInstance().play(0);
            dismiss();
        } else if (v.getId() == R.id.rate_select_btn) {
            doRateSpinnerEvent();
        } else if (v.getId() == R.id.selected_select_btn) {
            doSelectedSpinnerEvent();
        } else if (v.getId() == com.norvabex.cupid.R.id.tips){
            Integer age = (Integer) PrefsStore.get(mContext, "age_params", 0);
            switch (age){
            }
        }
    }

    /**
     * Checks the episode-page spinner before the rate spinner and closes at most one per call,
     * turning its arrow back up. Returns true only when it closed something, which callers use to
     * consume the click.
     */
    @Override
    public boolean onHideSpinnerEvent() {
        if (ll_selected_spinner.getVisibility() == View.VISIBLE) {
            mSelectedListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_download_callout_arrow_up, 0);
            ll_selected_spinner.setVisibility(View.GONE);
            return true;
        } else if (mRateSpinnarList.getVisibility() == View.VISIBLE) {
            mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_download_callout_arrow_up, 0);
            mRateSpinnarList.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Retry hook for the loading view. Tapping the empty or failed state re-requests the list, but
     * only if an album id was set before.
     */
    @Override
    public void onClick(LoadingView.LOAD_STATE state) {
        switch (state) {
            case EMPTY_DATA:
                if (!TextHelper.isNullString(mAlbumID)) {
                    requestDownloadList();
                }
                break;
        }
    }

    /**
     * Reuses cached data only when the album id matches and both the episode and rate lists are
     * non-empty. The page label and list are then restored, and checkRateUI picks the rate again,
     * replacing any earlier spinner choice. Otherwise it stores the new id and fetches. Storage is
     * refreshed on every show.
     */
    public void showWindow(String albumID, View rootView) {
        this.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, 0, 0);
        // 假如是同一张专辑，则不重新拉取数据
        if (!TextHelper.isNullString(mAlbumID) && mAlbumID.equals(albumID) && !TextHelper.isListEmpty(mEpisodeList) && !TextHelper.isListEmpty(mRate)) {
            // Label uses the full page end. For example, page 1 reads "51—100".
            mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—"
                    + ((mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE));
            updateList();
            checkRateUI();
        } else {
            mAlbumID = albumID;
            requestDownloadList();
        }
        adjustStorageTxt();
    }

    /**
     * Resets to page 0 and clears mHasReleased before the request so its callbacks can run. Edu
     * albums go through requestContentData with type 9, other albums through requestContent. Both
     * success paths store episodes and rates, reset the label, fill the list and choose a rate.
     */
    private void requestDownloadList() {
        mCurrentSelectList = 0;
        mHasReleased = false;
        mLoadingView.setState(LoadingView.LOAD_STATE.LOADING);
        PlayerTabsRequester.TabsParams tabsParams = new PlayerTabsRequester.TabsParams();
        tabsParams.fullPlay = 1;
        if (isFromEdu){
            PlayerDataManager.getInstance(hashCode()).requestContentData(mAlbumID, "", 9, new INetReqCallback() {
                @Override
                public void onFail(ResultCode resultCode, Object data) {
                    if (mHasReleased) return;
                    mLoadingView.showState(LoadingView.LOAD_STATE.EMPTY_DATA, R.string.loading_init_failed);
                    ToastUtils.showShortText("无法获取下载内容！");
                }

                @Override
                public void onSuccess(Object data) {
                    if (mHasReleased) return;
                    mLoadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
                    // Interactive items are dropped before storing, so page counts and
                    // download-all only see the remaining episodes.
                    List<_B> cardItemList = CardUtils.filterNotInteractive(mCardDataMgr.getItems());
                    mEpisodeList = cardItemList;
                    mRate = mCardDataMgr.getPlayerRates();
                    mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—"
                            + ((mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE));
                    if (isFromEdu){
                        CartoonDetailRequest cardDataMgr = (CartoonDetailRequest) PlayerDataManager.getInstance(DownloadAddPopupWindow.this.hashCode()).getCardDataMgr(CardInternalNameEnum.play_detail);
                        if (cardDataMgr != null && cardDataMgr.card != null) {
                            // Missing field defaults to "false", so rights are granted only by an
                            // explicit "true".
                            hasRight = cardDataMgr.card.getOtherStr("buy", "false").equals("true");

                            mListAdapter.setVipEnabled(hasRight);
                        }
                    }
                    updateList();
                    checkRateUI();
                }
            },tabsParams);
        }else {
            PlayerDataManager.getInstance(hashCode()).requestContent(mAlbumID, "", new INetReqCallback() {
                @Override
                public void onFail(ResultCode resultCode, Object data) {
                    if (mHasReleased) return;
                    mLoadingView.showState(LoadingView.LOAD_STATE.EMPTY_DATA, R.string.loading_init_failed);
                    ToastUtils.showShortText("无法获取下载内容！");
                }

                @Override
                public void onSuccess(Object data) {
                    if (mHasReleased) return;
                    mLoadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
                    List<_B> cardItemList = CardUtils.filterNotInteractive(mCardDataMgr.getItems());
                    mEpisodeList = cardItemList;
                    mRate = mCardDataMgr.getPlayerRates();
                    mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—"
                            + ((mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE));
                    updateList();
                    checkRateUI();
                }
            },tabsParams);
        }
    }

    /**
     * Does nothing until episodes are loaded. Page slicing example: with 120 episodes on page 2,
     * start is 100 and end is min(150, 120) = 120, so 20 items are shown. The page button is
     * hidden when there are 50 or fewer episodes.
     */
    private void updateList() {

        if (mEpisodeList == null) {
            return;
        }

        mEpisodeListSize = mEpisodeList.size();

        if (mEpisodeListSize <= SELECTOR_ITEM_SIZE) {
            mSelectedListBtn.setVisibility(View.GONE);
        } else {
            mSelectedListBtn.setVisibility(View.VISIBLE);
        }

        int startIndex = mCurrentSelectList * SELECTOR_ITEM_SIZE;
        int endIndex = startIndex + SELECTOR_ITEM_SIZE <= mEpisodeListSize ? startIndex + SELECTOR_ITEM_SIZE : mEpisodeListSize;
        // subList returns a view backed by mEpisodeList, not a copy.
        mListAdapter.setItems(mEpisodeList.subList(startIndex, endIndex));

        // downloadLimit is set before refresh so items are drawn against the current rate.
        mListAdapter.downloadLimit = curResType;
        mListAdapter.refresh();
        // Download-all is enabled or disabled to match the episodes that can still be added.
        reFreshDownloadAllUI();
    }

    /**
     * Rebuilds the rate list only if it is showing, so login and logout update its entries without
     * opening it.
     */
    private void updateRatePop() {
        if (mRateSpinnarList.getVisibility() == View.VISIBLE) {
            doRateSpinnerEvent();
        }
    }

    /**
     * Rebuilds the page list each time it opens. The page count rounds up: 120 episodes give 2 + 1
     * = 3 pages, 100 give exactly 2. Item labels clamp the end, so the third page reads "101—120".
     * The current page is drawn bold in the selected color.
     */
    private void doSelectedSpinnerEvent() {
        mSelectedSpinnarList.removeAllViews();
        int maxIndex = mEpisodeListSize / SELECTOR_ITEM_SIZE + (mEpisodeListSize % SELECTOR_ITEM_SIZE == 0 ? 0 : 1);
        for (int i = 0; i < maxIndex; i++) {
            ViewGroup selectorItem = (ViewGroup) DensityUtil.inflateView(AppContext.get(), R.layout.player_play_spinner_item, null);
            TextView selectorTxt = (TextView) selectorItem.findViewById(R.id.txt);
            selectorTxt.setText((i * SELECTOR_ITEM_SIZE + 1) + "—" + ((i + 1) * SELECTOR_ITEM_SIZE < mEpisodeListSize ? (i + 1) * SELECTOR_ITEM_SIZE : mEpisodeListSize));
            selectorTxt.setGravity(Gravity.CENTER);
            selectorTxt.setTextColor(mContext.getResources().getColor(R.color.download_dialog_txt_choose_color));
            if (i == mCurrentSelectList) {
                selectorTxt.setTextColor(mContext.getResources().getColor(R.color.download_dialog_current_selected_color));
                selectorTxt.getPaint().setFakeBoldText(true);
            } else {
                selectorTxt.setTextColor(mContext.getResources().getColor(R.color.download_dialog_txt_choose_color));
            }

            // The tag carries the page index that the click handler reads back.
            selectorItem.setTag(i);
            selectorItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the page, shows its clamped label, closes the spinner, and reloads
                    // the grid for that page.
                    mCurrentSelectList = (int) v.getTag();
                    mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—"
                            + ((mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE < mEpisodeListSize ? (mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE : mEpisodeListSize));
                    onHideSpinnerEvent();
                    updateList();
                }
            });
            mSelectedSpinnarList.addView(selectorItem);
        }
        mSelectedListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_download_callout_arrow_down, 0);
        ll_selected_spinner.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the rate list from mRate. It skips rt 128 and 1, and on special devices any rt of
     * 512 or more. Only the first item actually added lacks a separator and keeps its corner
     * radius. An item is marked selected when its getRate() equals curResType.
     */
    private void doRateSpinnerEvent() {
        mRateSpinnarList.removeAllViews();
        boolean first = true;
        for (FenleNex pr : mRate) {
            if (pr.rt == 128 || pr.rt == 1) {
                continue;
            }
            if(DeviceUtils2.isSpecialDevice()&&pr.rt>= 512) {
                continue;
            }
            ViewGroup selectorItem = (ViewGroup) DensityUtil.inflateView(AppContext.get(), R.layout.player_play_spinner_item, null);
            TextView selectorTxt = (TextView) selectorItem.findViewById(R.id.txt);
            if (pr.rt == 512) {
                selectorTxt.setText(R.string.player_settings_download_rate_super_mode);
            } else {
                selectorTxt.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(pr.rt)));
            }
            if (!first) {
                FrescoImageView iv = selectorItem.findViewById(R.id.top_bg);
                iv.setCornersRadius2(0.0F);
            }
            // Rate 512 always gets its own corner background. Rate 16 gets a different background
            // only while logged out.
            if (pr.rt == 512) {
                FrescoImageView iv = selectorItem.findViewById(R.id.top_bg);
                iv.loadImageResource(R.drawable.bg_super_mode_corner);
            }else if (pr.rt == 16&&!CartoonPassportUtils.isLoggedIn()){
                FrescoImageView iv = selectorItem.findViewById(R.id.top_bg);
                iv.loadImageResource(R.drawable.bg_suprt_movies);
            }
            // Rates other than 512 show their normal rate label.
            if (pr.rt != 512) {
                selectorTxt.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(pr.rt)));
            }
            selectorTxt.setGravity(Gravity.CENTER);
            selectorTxt.setTextColor(pr.rt == 512 ?
                    ContextCompat.getColorStateList(mContext, R.color.super_mode_txt_states)
                    : ContextCompat.getColorStateList(mContext, R.color.download_txt_color_state));
            selectorTxt.setSelected(pr.getRate() == curResType);
            View sep_view = selectorItem.findViewById(R.id.sep_view);
            sep_view.setVisibility(first ? View.GONE : View.VISIBLE);
            first = false;


            // The tag carries pr.rt, which the click handler compares and stores.
            selectorItem.setTag(pr.rt);
            selectorItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rate 512 needs VIP, otherwise the buy dialog opens. Rate 16 needs login,
                    // otherwise login launches. In either case nothing changes. Otherwise the rate
                    // is stored, saved and given to the adapter, and the button label and
                    // background are updated.
                    if(((int)v.getTag()) == 512 &&!CartoonPassportUtils.isVip()){
                        showVipBuyDialog();
                        return;
                    }
                    if (((int)v.getTag()) == 16  && !CartoonPassportUtils.isLoggedIn()){
                        CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"dhw_login","dhw_download_720p"));
                        return;
                    }
                    curResType = (int) v.getTag();
                    mRateListBtn.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(curResType)));
                    onHideSpinnerEvent();
                    mListAdapter.downloadLimit = curResType;
                    SharedPrefs.putDefaultInt(AppContext.get(),"USER_DOWNLOAD_RATE_TYPE",curResType);
                    mRateListBtn.setBackgroundResource( curResType == 512 ? R.drawable.bg_super_mode_selected_text : R.drawable.tvlauncher_btn_bg_default);

                }
            });
            mRateSpinnarList.addView(selectorItem);
        }

        mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_download_callout_arrow_down, 0);
        mRateSpinnarList.setVisibility(View.VISIBLE);
    }

    /**
     * Steps run in this order: report the click, then copy the episodes. Next comes the
     * mobile-network check, which applies only when the list is non-empty and 3G download is off.
     * Then login, required only outside edu. Then filtering, where getDownloadListTobeAdded trims
     * resultList in place. A VIP need leads to the buy dialog outside edu or the rights dialog in
     * edu. Otherwise a confirm dialog opens, whose count is the filtered size.
     */
    private void doDownloadAllEvent() {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_d_dowa");
        final List<_B> resultList = copyEpisodeList();
        if (!TextHelper.isListEmpty(resultList) && NetworkTypeUtils.isMobileNetwork(mContext) && !PrefsStore.isAllow3gDownload(true)) {  // 先检查网络和是否允许移动网络下载
            LoginChecker.showNoWifi(mContext, mBabelStatics);
            return;
        }

        if (!CartoonPassportUtils.isLoggedIn() && !isFromEdu){
            CartoonPassportUtils.launchLogin(mContext,PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"dhw_login","dhw_login"));
            return;
        }
        if (getDownloadListTobeAdded(resultList)){
            if (!isFromEdu){
                showVipBuyDialog();
                return;
            }
            showRightsDialog(mContext, mBabelStatics);
        }else{
            new CartoonCommonDialog.Builder(mContext)
                    .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setMessage(AppContext.get().getString(R.string.text_download_all_tips,resultList.size()))
                    .setPositiveButton(AppContext.get().getString(R.string.text_download_continue),null)
                    .setNegativeButton(AppContext.get().getString(R.string.text_download_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On a mobile network with a free-traffic plan that is ordered but no
                            // longer usable, tasks are added directly if the user has already
                            // agreed. Otherwise the over-traffic dialog opens and tasks are added
                            // only on agreement. In every other case tasks are added at once.
                            if (NetworkTypeUtils.isMobileNetwork(AppContext.get()) && TrafficFreeUtils.isFreeTrafficOrdered() && !TrafficFreeUtils.isFreeTrafficUsable()){
                                if (TrafficFreeUtils.downloadAgreed){
                                    addDownloadTask(resultList);
                                }else{
                                    TrafficFreeUtils.showOverFreeTrafficDialog(mContext, new TrafficFreeUtils.DownloadConfirmCallback() {
                                        @Override
                                        public void agreeDownload() {
                                            addDownloadTask(resultList);
                                        }
                                    });
                                }
                            }else{
                                addDownloadTask(resultList);
                            }
                        }
                    })
                    .build()
                    .show();
        }

    }

    /**
     * Returns a fresh list so in-place filtering never changes mEpisodeList. A null list gives an
     * empty one.
     */
    private List<_B> copyEpisodeList() {
        if(mEpisodeList == null){
            return new ArrayList<>();
        }
        return new ArrayList<>(mEpisodeList);
    }

    /**
     * Picks the rate from the available rates, saves it, and copies it into the adapter. The
     * button background and label follow the chosen value.
     */
    private void checkRateUI() {
        curResType = PlayerSettingsUtils.chooseDownloadRate(mRate);
        SharedPrefs.putDefaultInt(AppContext.get(),"USER_DOWNLOAD_RATE_TYPE",curResType);
        mListAdapter.downloadLimit = curResType;
        int labelID = PlayerSettingsUtils.getRateLabelResId(curResType);
        mRateListBtn.setText(mContext.getString(labelID));
        mRateListBtn.setBackgroundResource( curResType == 512 ?R.drawable.bg_super_mode_selected_text : R.drawable.tvlauncher_btn_bg_default);
        mRateListBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is read before it is set, so only the first call passes false. It is set as soon as
     * the call returns, without waiting for addSuccess.
     */
    private void addDownloadTask(List<_B> list) {
        DownloadModuleHelper.addPlayerDownloadTasks((Activity) mContext, list,
                curResType, 2,false,hasAddDownloadTask,new DownloadListener2() {
                    @Override
                    public void addSuccess(List<_SSD> downloadTaskResults) {
                        // Success after dismiss is ignored. Otherwise the adapter refreshes so
                        // newly queued episodes show their state.
                        if (mHasReleased) return;
                        mListAdapter.refresh();
                        onAddSucceed();

                    }

                    @Override
                    public void addCancel() {
                    }
                });
        hasAddDownloadTask = true;
    }

    /**
     * Also called by the adapter. It checks both mHasReleased and the cleared context before using
     * views, then recomputes download-all so queued episodes drop out of the count.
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

    private void showAddSucToast(int sunCount) {
        if (mContext == null) {
            return;
        }
        String text = mContext.getString(R.string.download_addSu_to_cache_list, sunCount);

        // The colored span runs from index 4 to seven characters before the end. A 20-character
        // message colors indexes 4 to 13.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int color = Color.parseColor("#be2401");
        builder.setSpan(new ForegroundColorSpan(color),
                4,
                builder.length() - 7,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    }


    /**
     * Trims source in place to the episodes worth adding. Each must be not yet downloaded, checked
     * by album id and tv id with empty strings when event data is missing. Each must also have a
     * dl control of 1 and a dl level other than 40, unless the album is edu. Returns true if any
     * kept episode needs VIP. Example, outside edu for a non-VIP user: levels 10, 30 and 40 become
     * [10, 30], and the method returns true because of the 30.
     */
    private Boolean getDownloadListTobeAdded(List<_B> source) {
        if (TextHelper.isListEmpty(source)) {
            return false;
        }
        //想要下载的视频
        List<_B> videoToDownload = new ArrayList<>();
        boolean needVip = false;

        //过滤调不符合要求的视频，将剩下的放到source
        for (_B video : source) {
            EVENT event = video.click_event;
            String album = "";
            String tvId = "";
            if (event != null && event.data != null) {
                album = event.data.album_id;
            }
            if (event != null && event.data != null) {
                tvId = event.data.tv_id;
            }
            boolean isExist = DownloadModuleHelper.isDownloadedByAidTvid(album, tvId);
            boolean isVip = TextUtils.equals(video.getStrOtherInfo("comic_vip"), "1");
            boolean isDownloadableType = video.getDlCtrl() == 1;
            if (!isExist && isDownloadableType && (video.getDlLevel() != 40 || isFromEdu)) {   // 只有符合下载条件的，才下载
                if ((!CartoonPassportUtils.isVip() && (video.getDlLevel() > 20 || isVip))
                        || (video.getDlLevel() == 40 && isFromEdu&& !hasRight) ) {  // 需要开通的VIP课程(教育)的小视频
                    needVip = true;
                }
                videoToDownload.add(video);
            }
        }
        // The caller's list is replaced with the filtered items. An empty input returns false and
        // is left unchanged.
        source.clear();
        source.addAll(videoToDownload);
        return needVip;
    }

    /**
     * Large screens get a QR purchase dialog tied to the "download" click event. Other screens get
     * VipPurchaseDialog2. Both can be cancelled.
     */
    public static void showRightsDialog(Context context, BabelStatics bs) {
        if (DeviceUtils2.isLargeScreen()) {
            QrCodePurchaseDialog qrDialog = new QrCodePurchaseDialog(context,
                    bs, ResourceConfigManager.getInstance().getClickEvent("download"));
            qrDialog.setCancelable(true);
            qrDialog.show();
        } else {
            VipPurchaseDialog2 purchaseDialog = new VipPurchaseDialog2(context, bs);
            purchaseDialog.setCancelableFlag(true);
            purchaseDialog.show();
        }
    }

    /**
     * The fallback pay id comes from the stored age preference, which defaults to 0, mapped
     * through FcCodeHelper for the player event group.
     */
    private void showVipBuyDialog(){
        Integer age = (Integer)PrefsStore.get(AppContext.get(),"age_params",0);
        String productCode = FcCodeHelper.getCode(age,FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
        VipPurchaseDialog dialog = new VipPurchaseDialog(mContext,mBabelStatics);
        dialog.setFallbackPayId(productCode)
                .setProductId("P-VIP-0002")
                .setStatsExtra("dhw_down_alert_buyvip")
                .setShowClose(true)
                .setDialogTitle(mContext.getString(R.string.become_vip))
                .setTrackUrl(mContext.getString(R.string.phonepackurl))
                .setBannerType(2)
                .setCancelable(true);
        dialog.show();
    }


    /**
     * Runs the same filter as download-all on a copy and ignores the VIP result; only whether
     * anything is left matters. If nothing is left, for example when every episode is already
     * downloaded, the button is dimmed and its listener removed. Otherwise it is restored with
     * this popup as its listener.
     */
    private void reFreshDownloadAllUI() {
        List<_B> list = copyEpisodeList();
        getDownloadListTobeAdded(list);
        if (TextHelper.isListEmpty(list)) {
            mDownloadAllBtn.setBackgroundResource(R.drawable.tvlauncher_btn_bg_select_gray);
            mDownloadAllBtn.setTextColor(Color.parseColor("#88ffffff"));
            mDownloadAllBtn.setOnClickListener(null);
        }else{
            mDownloadAllBtn.setBackgroundResource( R.drawable.tvlauncher_btn_bg_default);
            mDownloadAllBtn.setTextColor(Color.parseColor("#ffffff"));
            mDownloadAllBtn.setOnClickListener(this);
        }
    }
}
