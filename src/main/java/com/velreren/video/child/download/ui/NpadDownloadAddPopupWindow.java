/*
 * Shows a full-height popup that lists an album's episodes for batch download, in pages of
 * SELECTOR_ITEM_SIZE (50) episodes, with a quality picker, a page picker, a storage gauge and a
 * download-all action. showWindow either reuses the episode and rate lists it already holds or
 * fetches them through the PlayerDataManager instance keyed by this popup's hashCode. After that,
 * updateList feeds the current page to MultiDownloadAdapter and checkRateUI picks the download
 * rate. Download-all filters a copy of the full list by download rules, then opens login, VIP or
 * rights dialogs when needed, and otherwise confirms and passes the items to DownloadModuleHelper.
 * The mHasReleased flag, cleared by each request and set by dismiss, makes late network and
 * download callbacks return without touching views.
 */
package com.velreren.video.child.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;
import app.child.growth.CartoonDetailRequest;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.player.dialog.LoginChecker;
import app.download2.DownloadModuleHelper;
import app.download.panel2.DownloadListener2;
import download.panel.MultiDownloadAdapter;
import login.LoginListener;
import app.passport.LoginListenerAdapter;
import app.passport.LoginListenerRegistry;
import app.network4.NetworkTypeUtils;
import app.pingback3.PingbackHelper;
import app.player.util.PlayerSettingsUtils;
import player.tabs.PlayerTabsRequester;
import app.mode.PrefsStore;
import app.cartoon.config.ResourceConfigManager;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import app.utils.SharedPrefs;
import app.dialog5.AccountGuard;
import org.velreren.basecore.uiutils.UIUtils;
import app.util9.TrafficFreeUtils;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.VipPurchaseDialog;
import app.dialog7.VipPurchaseDialog2;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.child.datahelper.INetReqCallback;
import org.velreren.video.module.download.exbean._SSD;

/**
 * Handles its own header button clicks, the loading view's retry tap and the adapter's panel
 * callbacks, so every tap goes through onClick and onHideSpinnerEvent.
 */
public class NpadDownloadAddPopupWindow extends PopupWindow implements View.OnClickListener,
        LoadingView.OnStateClickListener, MultiDownloadAdapter.PanelCallback {

    private ViewGroup mPanelRoot; //视图容器


    /**
     * Full episode list with interactive items filtered out; the adapter only ever receives a
     * subList view of one page of it.
     */
    private List<_B> mEpisodeList;

    private Context mContext;

    protected TextView mStorageTxt;
    protected ProgressBar mStorageProgress;
    private EpisodeCardDataManager mCardDataMgr;
    private String mAlbumID;
    private BabelStatics mBabelStatics;
    /**
     * When true, the list comes from requestContentData, login is not required for download-all,
     * and level-40 episodes stay downloadable.
     */
    private boolean isFromEdu;
    /**
     * Read from the detail card's "buy" field after an edu request; it decides whether level-40
     * edu episodes still need the rights dialog.
     */
    private boolean hasRight;

    private ImageView mBackBtn;
    private TextView mDownloadAllBtn;

    private TextView mRateListBtn;
    private LinearLayout mRateSpinnarList;

    private TextView mSelectedListBtn;
    private LinearLayout mSelectedSpinnarList;
    private LinearLayout ll_selected_spinner;

    private RecyclerView mRecycleList;

    private LoadingView mLoadingView;


    public static int GIRD_VIEW_COLUMN_SIZE = 2;
    /**
     * Episodes per page in the page picker and in updateList; both the row labels and the subList
     * bounds are multiples of it.
     */
    public static int SELECTOR_ITEM_SIZE = 50;
    private List<FenleNex> mRate;
    private int mCurrentSelectList = 0;//当前选集位置

    /**
     * Cached size of mEpisodeList, set only in updateList; the page picker and the page button
     * text read it.
     */
    private int mEpisodeListSize = 0;
    private MultiDownloadAdapter mListAdapter;
    /**
     * Starts true so nothing is treated as live before the first request; requestDownloadList
     * clears it and dismiss sets it again.
     */
    private boolean mHasReleased = true;

    /**
     * False before the first addDownloadTask call and true after it; the value is passed to
     * DownloadModuleHelper on every later add.
     */
    private boolean hasAddDownloadTask = false;
    /**
     * Rate type chosen for downloads, default 4 until checkRateUI or a rate row click replaces it;
     * also stored under "USER_DOWNLOAD_RATE_TYPE" and copied into the adapter's maxDownloadCount.
     */
    private int curResType = 4;

    /**
     * On login the episode list is fetched again and an open rate picker is rebuilt, so its
     * login-dependent icons change. On logout only the picker is rebuilt.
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
     * The context must be an Activity, because initView and addDownloadTask cast it to one.
     */
    public NpadDownloadAddPopupWindow(Context context, BabelStatics babelStatics, boolean fromEdu) {
        mContext = context;
        mBabelStatics = babelStatics;
        isFromEdu = fromEdu;
        // The manager instance is looked up by this popup's hashCode here and in
        // requestDownloadList, so both paths share the same card data manager.
        PlayerDataManager.getInstance(hashCode()).setContext(context);
        mCardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(hashCode()).getCardDataMgr(CardInternalNameEnum.play_old_program);
        initView();
        // Registered under hashCode() as a string, the same key that dismiss uses to unregister
        // it.
        LoginListenerRegistry.getInstance().registerListener(hashCode() + "", userStateChangeListener);
    }

    private void initView() {
        // 布局加载
        mPanelRoot = (ViewGroup) DensityUtil.inflateView(mContext, R.layout.download_panel_layout, null);
        setContentView(mPanelRoot);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Window height is the activity's screen height minus the status bar, so the panel fills
        // the area below the status bar when shown at the top-left.
        setHeight(ScreenUtil.getActivityScreenHeight((Activity) mContext) - UIUtils.getStatusBarHeight((Activity) mContext));
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());

        //返回按钮
        mBackBtn = (ImageView) mPanelRoot.findViewById(R.id.btn_close);
        mBackBtn.setVisibility(View.VISIBLE);

        //全部缓存按钮
        mDownloadAllBtn = (TextView) mPanelRoot.findViewById(R.id.action_button);

        //Loading页面
        mLoadingView = new LoadingView(mContext, mPanelRoot.findViewById(R.id.loading_view));
        mLoadingView.setListener(this);

        //剩余空间TextView
        mStorageTxt = (TextView) mPanelRoot.findViewById(R.id.remainLabel);
        //剩余空间进度条
        mStorageProgress = (ProgressBar) mPanelRoot.findViewById(R.id.remainValue);
        //列表
        LinearLayout.LayoutParams params = null;

        mRecycleList = (RecyclerView) mPanelRoot.findViewById(R.id.list_recycle_view);
        params = (LinearLayout.LayoutParams) mRecycleList
                .getLayoutParams();
        // The list is as wide as the screen less the body padding on both sides.
        params.width = ScreenUtils.getInstance().getScreenWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.download_body_paddingR_L) * 2;

        mRecycleList.setLayoutParams(params);
        // Grid of four columns per row.
        GridLayoutManagerWrap gridLayoutManagerWrap = new GridLayoutManagerWrap(mContext,4);
        gridLayoutManagerWrap.setOrientation(GridLayoutManagerWrap.VERTICAL);
        gridLayoutManagerWrap.setTag(NpadDownloadAddPopupWindow.class.getName());
        mRecycleList.setLayoutManager(gridLayoutManagerWrap);

        mListAdapter = new MultiDownloadAdapter(mContext, this, mBabelStatics);
        mRecycleList.setAdapter(mListAdapter);
        //清晰度
        mRateListBtn = (TextView) mPanelRoot.findViewById(R.id.action_quality);
        mRateSpinnarList = (LinearLayout) mPanelRoot.findViewById(R.id.quality_spinner_list);

        //选集
        mSelectedListBtn = (TextView) mPanelRoot.findViewById(R.id.action_sequency);
        mSelectedSpinnarList = (LinearLayout) mPanelRoot.findViewById(R.id.game_quality_spinner_list);
        ll_selected_spinner = (LinearLayout) mPanelRoot.findViewById(R.id.ll_selected_spinner);

        mBackBtn.setOnClickListener(this);
        mDownloadAllBtn.setOnClickListener(this);
        mRateListBtn.setOnClickListener(this);
        mSelectedListBtn.setOnClickListener(this);
    }

    /**
     * On large screens the purchase flow is a QR-code dialog using the configured "download" click
     * event; otherwise it uses VipPurchaseDialog2. Both dialogs can be cancelled.
     */
    public static void showRightsDialog(Context context, BabelStatics bs) {

        if (DeviceUtils2.isLargeScreen()) {
            QrCodePurchaseDialog dlg = new QrCodePurchaseDialog(context, bs, ResourceConfigManager.getInstance().getClickEvent("download"));
            dlg.setCancelableFlag(true);
            dlg.show();
        } else {
            VipPurchaseDialog2 vdialog = new VipPurchaseDialog2(context, bs);
            vdialog.setCancelableFlag(true);
            vdialog.show();
        }
    }

    /**
     * Measures the volume that holds the path stored under "offlineDownloadDir" and shows used and
     * free space, with used space as a percentage on the progress bar.
     */
    protected void adjustStorageTxt() {
        String[] values = null;
        int progress = 0;

        String mOfflineDownloadDir = SharedPrefs.getDefaultString(mContext, "offlineDownloadDir", "");
        StorageItem sdSize = StorageUtil.getStorageItemByPath(mOfflineDownloadDir);
        if (null != sdSize) {
            values = new String[]{TextHelper.formatCount(sdSize.getTotalSize() - sdSize.getAvailableSize()),
                    TextHelper.formatCount(sdSize.getAvailableSize())};
            // Used share in percent, multiplied before the division so the integer result isn't
            // cut to 0: total 64 GB with 16 GB free gives 48*100/64 = 75.
            progress = (int) ((sdSize.getTotalSize() - sdSize.getAvailableSize()) * 100 / sdSize
                    .getTotalSize());
        }
        // When no storage item is found, values stays null, the text keeps its previous content
        // and the bar drops to 0.
        if (!TextHelper.isObjectArrayShorterThan(values, 2)) {
            mStorageTxt.setText(mContext.getString(R.string.NaptureHDlimit_txt_freeGB, values[0], values[1]));
        }
        mStorageProgress.setProgress(progress);
        mStorageTxt.invalidate();
    }

    @Override
    public void dismiss() {
        // Pending request and download callbacks check this flag first, so they stop before
        // reaching the views and fields nulled below.
        mHasReleased = true;
        mLoadingView = null;
        mCardDataMgr = null;
        mEpisodeList = null;
        mContext = null;
        LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "");
        super.dismiss();
    }

    /**
     * Shows the popup at the top-left of the anchor's window. It requests data again when no album
     * is stored yet, the album changed, or either the episode or rate list is empty. Otherwise it
     * redraws the stored page and rate without a network call.
     */
    public void showWindow(String albumID, View anchor) {
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, 0);
        //对于剧集被修改或者切换了影片，则重新请求，否则复用原来的数据；

        if (TextHelper.isNullString(mAlbumID) || (!mAlbumID.equals(albumID) || TextHelper.isCollectionEmpty(mEpisodeList) || TextHelper.isCollectionEmpty(mRate))) {
            mAlbumID = albumID;
            requestDownloadList();
        } else {
            // Label for the current page, capped by the episode count: page 1 with 73 episodes
            // gives "51—73".
            mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—"
                    + Math.min((mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE, mEpisodeListSize));
            updateList();
            checkRateUI();
        }
        adjustStorageTxt();
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE loadState) {
        // Only a tap on the empty-data state retries, and only once an album ID is known.
        switch (loadState) {
            case EMPTY_DATA:
                if (!TextHelper.isNullString(mAlbumID)) {
                    requestDownloadList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // While a picker is open, any tap only closes that picker and does nothing else.
        if (onHideSpinnerEvent()) return;

        if (v.getId() == R.id.action_button) {
            doDownloadAllEvent();
            return;
        } else if (v.getId() == R.id.btn_close) {
            AccountGuard.getInstance().play(0);
            dismiss();
            return;
        } else if (v.getId() == R.id.action_quality) {
            doRateSpinnerEvent();
            return;
        } else if (v.getId() == R.id.action_sequency) {
            doSelectedSpinnerEvent();
            return;
        } else if (v.getId() == com.norvabex.cupid.R.id.tips) {
            int fc = (Integer) PrefsStore.get(mContext, "age_params", 0);
        }
    }

    @Override
    public boolean onHideSpinnerEvent() {
        if (ll_selected_spinner.getVisibility() == View.VISIBLE) {
            mSelectedListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.body_selector_h, 0);
            ll_selected_spinner.setVisibility(View.GONE);
            return true;
        }
        if (mRateSpinnarList.getVisibility() == View.VISIBLE) {
            mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.body_selector_h, 0);
            mRateSpinnarList.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onAddSucceed() {
        // Returns early after dismiss, or before any request has started, because the toast and
        // button refresh need the context and views.
        if (mHasReleased || mContext == null) {
            return;
        }
        showAddSucToast(1);
        reFreshDownloadAllUI();
        // 显示流量免费使用的toast
        TrafficFreeUtils.showUsingFreeTrafficTip();
    }

    /**
     * Passes the items to DownloadModuleHelper with the current rate type. Its success callback
     * refreshes the adapter, then runs onAddSucceed unless the popup has been dismissed.
     */
    private void addDownloadTask(List<_B> list) {
        DownloadListener2 listener = new DownloadListener2() {
            @Override
            public void addCancel() {
            }

            @Override
            public void addSuccess(List<_SSD> addedList) {
                if (mHasReleased) {
                    return;
                }
                mListAdapter.notifyDataSetChanged();
                onAddSucceed();
            }
        };
        DownloadModuleHelper.addPlayerDownloadTasks((Activity) mContext, list, curResType, 0x2, false, hasAddDownloadTask, listener);
        // Set after the call, so only the first add in this popup's life passes false.
        hasAddDownloadTask = true;
    }

    private void showAddSucToast(int addCount) {
        if (mContext == null) {
            return;
        }
        int offset = 7;
        String text = mContext.getString(R.string.pop_downnum1, addCount);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        int color = Color.parseColor("#" + "be2401");
        stringBuilder.setSpan(new ForegroundColorSpan(color), 4,
                stringBuilder.length() - offset,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Picks the download rate from the loaded rates, stores it in preferences and the adapter, and
     * labels the quality button. Rate 512 gets the bright button style and every other rate the
     * normal one.
     */
    private void checkRateUI() {
        curResType = PlayerSettingsUtils.chooseDownloadRate(mRate);
        SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", curResType);
        mListAdapter.maxDownloadCount = curResType;
        mRateListBtn.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(curResType)));
        if (curResType == 512) {
            mRateListBtn.setBackgroundResource(R.drawable.bright_button_selector);
        } else {
            mRateListBtn.setBackgroundResource(R.drawable.quality_button_selector);
        }
        mRateListBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the quality picker from mRate each time it opens, so login and VIP state are read
     * fresh. i counts only the rows that were actually added.
     */
    private void doRateSpinnerEvent() {

        mRateSpinnarList.removeAllViews();

        int i = 0;

        ViewGroup row;
        TextView rowTxt;
        for (FenleNex rate : mRate) {
            // Rate types 128 and 1 never get a row.
            if (rate.rt == 128 || rate.rt == 1) {
                continue;
            }
            // With the forced flag set, rates 512 and above are left out.
            if (DeviceUtils2.getForcedFlag() && rate.rt >= 512) {
                continue;
            }
            row = (ViewGroup) DensityUtil.inflateView(AppContext.getContext(), R.layout.download_panel_quality_spinner_row, null);

            rowTxt = (TextView) row.findViewById(R.id.txt);
            if (rate.rt == 512) {
                rowTxt.setText(R.string.download_copyright_rate_label);
            } else {
                rowTxt.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(rate.rt)));
            }
            // Rows after the first set the icon's corner radius to 0; the first row keeps the
            // layout default.
            if (i != 0) {
                FrescoImageView gold = row.findViewById(R.id.downloadGoldVipIcon);
                gold.setCornersRadius2(0);
            }
            // Rate 16 shows its icon only to logged-out users; rate 512 always shows the VIP icon.
            if (rate.rt == 16) {
                if (!CartoonPassportUtils.isLoggedIn()) {
                    FrescoImageView frescoImageView = row.findViewById(R.id.downloadGoldVipIcon);
                    frescoImageView.loadImageResource(R.drawable.pop_img_directions_480p);
                }
            } else if (rate.rt == 512) {
                FrescoImageView frescoImageView = row.findViewById(R.id.downloadGoldVipIcon);
                frescoImageView.loadImageResource(R.drawable.pop_vip);
            }
            if (rate.rt != 512) {
                rowTxt.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(rate.rt)));
            }
            rowTxt.setGravity(Gravity.CENTER);
            rowTxt.setTextColor(rate.rt == 512 ? ContextCompat.getColorStateList(mContext, R.color.text_color_csl_new_white_diamond) :
                    ContextCompat.getColorStateList(mContext, R.color.text_color_csl_new_white));
            // Marks the row whose rate matches the rate type now in use.
            rowTxt.setSelected(rate.getRate() == curResType);
            // The divider is hidden on the first row, so dividers only separate rows.
            row.findViewById(R.id.player_ratelist_divider).setVisibility(i == 0 ? View.GONE
                    : View.VISIBLE);

            // The row tag holds the rate type that the click handler reads back.
            row.setTag(rate.rt);//write row data
            // Rate 512 needs VIP and rate 16 needs login: without them the tap opens the purchase
            // or login flow and the selection stays unchanged. Otherwise the rate is applied,
            // saved and the picker closed.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //非会员点击会员清晰度时弹出购买会员
                    if ((int) v.getTag() == 512 && !CartoonPassportUtils.isVip()) {
                        showVipBuyDialog();
                    } else if ((int) v.getTag() == 16 && !CartoonPassportUtils.isLoggedIn()) {
                        CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_login", "dhw_download_720p"));
                    } else {
                        curResType = (int) v.getTag();
                        mRateListBtn.setText(mContext.getString(PlayerSettingsUtils.getRateLabelResId(curResType)));
                        onHideSpinnerEvent();
                        mListAdapter.maxDownloadCount = curResType;
                        SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", curResType);
                        if (curResType == 512) {
                            mRateListBtn.setBackgroundResource(R.drawable.bright_button_selector);
                        } else {
                            mRateListBtn.setBackgroundResource(R.drawable.quality_button_selector);
                        }
                    }
                }
            });
            mRateSpinnarList.addView(row);
            i++;
        }
        mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.body_selector_s_new_white, 0);
        mRateSpinnarList.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the page picker with one row per page and highlights the current page in purple
     * bold.
     */
    private void doSelectedSpinnerEvent() {

        mSelectedSpinnarList.removeAllViews();

        ViewGroup row;
        TextView rowTxt;

        // Ceiling division: 120 episodes give 120/50 = 2 plus 1 for the remainder, so 3 rows.
        int size = mEpisodeListSize / SELECTOR_ITEM_SIZE + (mEpisodeListSize % SELECTOR_ITEM_SIZE == 0 ? 0 : 1);
        for (int i = 0; i < size; i++) {

            row = (ViewGroup) DensityUtil.inflateView(AppContext.getContext(), R.layout.download_panel_selected_spinner_row, null);

            rowTxt = (TextView) row.findViewById(R.id.txt);
            // Row labels for 120 episodes: "1—50", "51—100" and "101—120", with the last bound
            // capped at the episode count.
            rowTxt.setText(SELECTOR_ITEM_SIZE * i + 1 + "—" + ((i + 1) * SELECTOR_ITEM_SIZE >= mEpisodeListSize ? mEpisodeListSize : (i + 1) * SELECTOR_ITEM_SIZE));
            rowTxt.setGravity(Gravity.CENTER);
            rowTxt.setTextColor(mContext.getResources().getColor(R.color.player_white));
            if (i == mCurrentSelectList) {
                rowTxt.setTextColor(mContext.getResources().getColor(R.color.pad_purple));
                rowTxt.getPaint().setFakeBoldText(true);
            } else {
                rowTxt.setTextColor(mContext.getResources().getColor(R.color.player_white));
            }
            row.setTag(i);//write row data
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentSelectList = (int) v.getTag();
                    mSelectedListBtn.setText(mCurrentSelectList * SELECTOR_ITEM_SIZE + 1 + "—"
                            + ((mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE < mEpisodeListSize ? (mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE : mEpisodeListSize));
                    onHideSpinnerEvent();
                    updateList();
                }
            });
            mSelectedSpinnarList.addView(row);
        }
        mSelectedListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.body_selector_s_new_white, 0);
        ll_selected_spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a new list so the in-place filtering in getDownloadListTobeAdded never changes
     * mEpisodeList; a null list gives an empty one.
     */
    private List<_B> copyEpisodeList() {
        if (mEpisodeList == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(mEpisodeList);
    }

    /**
     * Download-all covers the whole episode list, not only the visible page. The steps are network
     * check, login check, filtering, then a VIP or rights dialog or a confirmation.
     */
    private void doDownloadAllEvent() {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_d_dowa");
        final List<_B> item = copyEpisodeList();
        // On a mobile network where mobile downloading is not allowed, a non-empty selection
        // stops at the mobile network dialog.
        if (!TextHelper.isCollectionEmpty(item) && NetworkTypeUtils.isMobileNetwork(mContext)
                && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showNoWifi(mContext, mBabelStatics);
            return;
        }
        // Outside the edu flow a logged-out user is sent to login and nothing is added.
        if (!CartoonPassportUtils.isLoggedIn() && !isFromEdu) {
            CartoonPassportUtils.launchLogin(mContext,
                    PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_login", "dhw_login"));
            return;
        }
        // The call empties item of anything already downloaded or not allowed, and reports whether
        // any kept item needs VIP or rights. If so, the whole batch stops at that dialog.
        if (getDownloadListTobeAdded(item)) {
            if (isFromEdu) {
                showRightsDialog(mContext, mBabelStatics);
            } else {
                showVipBuyDialog();
            }
        } else {
            // The message shows the count left after filtering. The button labelled with the
            // cancel string closes with no action; the one labelled with the sure string adds the
            // items.
            CartoonCommonDialog cdialog = new CartoonCommonDialog.Builder(mContext)
                    .setStyle(
                            CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setMessage(
                            AppContext.getContext().getString(R.string.sure_download_these_videos, item.size()))
                    .setPositiveButton(AppContext.getContext().getString(R.string.cancel), null)
                    .setNegativeButton(AppContext.getContext().getString(R.string.sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 流量免费订购的用户已经超过免费流量
                                    if (NetworkTypeUtils
                                            .isMobileNetwork(AppContext.getContext())
                                            && TrafficFreeUtils
                                            .isFreeTrafficOrdered()
                                            && !TrafficFreeUtils
                                            .isFreeTrafficUsable()) {
                                        // Once the over-quota dialog has been agreed to, later
                                        // adds on the same state skip the dialog.
                                        if (TrafficFreeUtils.downloadAgreed) {
                                            addDownloadTask(item);
                                            return;
                                        }
                                        TrafficFreeUtils
                                                .showOverFreeTrafficDialog(
                                                        mContext,
                                                        new TrafficFreeUtils.DownloadConfirmCallback() {
                                                            @Override
                                                            public void agreeDownload() {
                                                                addDownloadTask(item);
                                                            }
                                                        });
                                    } else {
                                        addDownloadTask(item);
                                    }
                                }

                            }).build();
            cdialog.show();
        }
    }

    /**
     * Greys out and detaches the download-all button when filtering leaves nothing to add, and
     * restores it otherwise. Only the in-place filtering is used here; the VIP flag is ignored.
     */
    private void reFreshDownloadAllUI() {

        List<_B> item = copyEpisodeList();
        getDownloadListTobeAdded(item);
        if (TextHelper.isCollectionEmpty(item)) {
            mDownloadAllBtn.setBackgroundResource(R.drawable.download_all_bg_gray_all);
            mDownloadAllBtn.setTextColor(Color.parseColor("#" + "88" + "ffffff"));
            mDownloadAllBtn.setOnClickListener(null);
        } else {
            mDownloadAllBtn.setBackgroundResource(R.drawable.download_all_bg);
            mDownloadAllBtn.setTextColor(Color.parseColor("#" + "ffffff"));
            mDownloadAllBtn.setOnClickListener(this);
        }
    }

    /**
     * Filters list in place to the items that may be queued and returns whether any kept item
     * needs VIP or rights. An empty or null list returns false and is left untouched.
     */
    private Boolean getDownloadListTobeAdded(List<_B> list) {
        if (TextHelper.isCollectionEmpty(list)) {
            return false;
        }
        boolean needVip = false;
        List<_B> downloadable = new ArrayList<>();
        String qipuId;
        String albumId;
        boolean hasDowned;
        for (_B item : list) {
            // Items without click-event data are checked with empty album and episode IDs.
            albumId = item.click_event != null && item.click_event.data != null ? item.click_event.data.album_id : "";
            qipuId = item.click_event != null && item.click_event.data != null ? item.click_event.data.tv_id : "";

            hasDowned = DownloadModuleHelper.isDownloadedByAidTvid(albumId, qipuId);

            boolean isComicVip = TextUtils.equals(item.getStrOtherInfo("comic_vip"), "1");
            if (hasDowned) {
                continue;
            }

            //被和谐，没有下载权限
            if (item.getDlCtrl() != 1) {
                continue;
            } else {

                //等级40只在教育渠道可下载
                if (item.getDlLevel() == 40 && !isFromEdu) {
                    // Level-40 items are dropped outside the edu flow.
                    continue;
                }
                // Needs VIP when the user isn't VIP and the item is above level 20 or marked
                // comic_vip, or when an edu level-40 item has no purchase right. A non-VIP user
                // with a level-30 item gets true, and the item is still kept.
                if (!(CartoonPassportUtils.isVip()) && (item.getDlLevel() > 20 || isComicVip)
                        || (item.getDlLevel() == 40 && isFromEdu && !hasRight)) {
                    needVip = true;
                }
            }
            downloadable.add(item);
        }
        // Replaces the caller's contents, so callers pass a copy.
        list.clear();
        list.addAll(downloadable);
        return needVip;
    }


    private void showVipBuyDialog() {
        // Age level from preferences, default 0, is mapped to the fallback pay code for the
        // purchase dialog.
        final int ageLevel = (Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0);
        String fc = FcCodeHelper.getCode(ageLevel, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
        new VipPurchaseDialog(mContext, mBabelStatics)
                .setFallbackPayId(fc)
                .setProductId("P-VIP-0002")
                .setStatsExtra("dhw_down_alert_buyvip")
                .setShowClose(true)
                .setDialogTitle(mContext.getString(R.string.tips_download_over))
                .setTrackUrl(mContext.getString(R.string.go_to_get_gold_vip))
                .setBannerType(2)
                .setCancelableFlag(true)
                .show();
    }

    private void requestDownloadList() {
        // A new request always starts on the first page, so the subList bounds in updateList stay
        // valid for the new list.
        mCurrentSelectList = 0;
        // Marks the popup live so the callbacks below and onAddSucceed take effect.
        mHasReleased = false;
        mLoadingView.setState(LoadingView.LOAD_STATE.LOADING);
        PlayerTabsRequester.TabsParams tabsParams = new PlayerTabsRequester.TabsParams();
        tabsParams.fullPlay = 1;

        if (isFromEdu) {
            PlayerDataManager.getInstance(this.hashCode()).requestContentData(mAlbumID, "", 9, new INetReqCallback() {
                @Override
                public void onFail(INetReqCallback.ResultCode resultCode, Object o) {
                    if (mHasReleased) {
                        return;
                    }
                    mLoadingView.showState(LoadingView.LOAD_STATE.EMPTY_DATA,
                            R.string.default_empty_txt);
                    ToastUtils.showShortText("无法获取下载内容！");
                }

                @Override
                public void onSuccess(Object o) {
                    if (mHasReleased) {
                        return;
                    }
                    mLoadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
                    // The episodes and rates are read from the card data manager that the request
                    // filled, not from the callback argument.
                    mEpisodeList = CardUtils.filterNotInteractive(mCardDataMgr.getItems());
                    mRate = mCardDataMgr.getPlayerRates();
                    // The page index was reset to 0, so this reads "1—50"; updateList hides the
                    // button when there are 50 episodes or fewer.
                    mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—" + (mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE);

                    if (isFromEdu) {
                        //教育渠道检查是否已购买
                        CartoonDetailRequest cartoonRequestEntity = (CartoonDetailRequest) PlayerDataManager.getInstance(NpadDownloadAddPopupWindow.this.hashCode()).getCardDataMgr(CardInternalNameEnum.play_detail);
                        if (null != cartoonRequestEntity) {
                            Card card = ((AbsCardDataMgr) cartoonRequestEntity).card;
                            if (null != card) {
                                // The purchase right is true only when the detail card's "buy"
                                // field is the string "true"; the adapter gets the same value
                                // through setVip.
                                hasRight = card.getOtherStr("buy", "false").equals("true");
                                mListAdapter.setVip(hasRight);
                            }
                        }
                    }
                    updateList();
                    checkRateUI();
                }
            }, tabsParams);
        } else {
            // The non-edu path uses requestContent and reads the same card data manager on
            // success.
            PlayerDataManager.getInstance(this.hashCode()).requestContent(mAlbumID, "", new INetReqCallback() {
                @Override
                public void onFail(INetReqCallback.ResultCode resultCode, Object o) {
                    if (mHasReleased) {
                        return;
                    }
                    mLoadingView.showState(LoadingView.LOAD_STATE.EMPTY_DATA,
                            R.string.default_empty_txt);
                    ToastUtils.showShortText("无法获取下载内容！");
                }

                @Override
                public void onSuccess(Object o) {
                    if (mHasReleased) {
                        return;
                    }
                    mLoadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
                    mEpisodeList = CardUtils.filterNotInteractive(mCardDataMgr.getItems());
                    mRate = mCardDataMgr.getPlayerRates();
                    mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—" + (mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE);
                    updateList();
                    checkRateUI();
                }
            }, tabsParams);
        }
    }

    /**
     * Shows the current page of episodes and hides the page button when one page holds all of
     * them. It then refreshes the download-all state from the full list.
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

        // fromIndex must not pass the list size, or subList throws. requestDownloadList resets the
        // page to 0, and picker rows only offer existing pages.
        int fromIndex = mCurrentSelectList * SELECTOR_ITEM_SIZE;

        // The last page is cut at the list end: page 2 of 120 episodes gives 100 to 120.
        int toIndex = fromIndex + SELECTOR_ITEM_SIZE <= mEpisodeListSize ? fromIndex + SELECTOR_ITEM_SIZE : mEpisodeListSize;

        // subList is a view backed by mEpisodeList, so the adapter shares its items.
        mListAdapter.setItems(mEpisodeList.subList(fromIndex, toIndex));
        mListAdapter.maxDownloadCount = curResType;
        mListAdapter.notifyDataSetChanged();

        reFreshDownloadAllUI();
    }

    /**
     * Rebuilds the quality picker only while it is open, so a closed picker picks up the new login
     * state the next time it opens.
     */
    private void updateRatePop() {
        if (mRateSpinnarList.getVisibility() == View.VISIBLE) {
            doRateSpinnerEvent();
        }
    }
}
