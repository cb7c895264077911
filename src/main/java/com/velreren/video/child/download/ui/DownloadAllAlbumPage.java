/*
 * Loads one album's episode list, shows it in pages of SELECTOR_ITEM_SIZE episodes in a
 * sideways-scrolling grid, and lets the user pick a download rate and queue every eligible episode
 * at once. onPageDisplay registers the download handler and calls showWindow. showWindow either
 * requests album data through ChildDataManager or reuses the episode list it caches behind a weak
 * reference. The request callback fills mEpisodeListWR and mRate, then updateList and checkRateUI
 * redraw the grid, labels and download-all button. mHasReleased is shared by the async callbacks:
 * it is cleared on display and on each request, set by onBackEvent, and each callback returns
 * early once it is set. Download progress arrives through the refreshSingleView overrides, which
 * update single grid items and the storage bar.
 */
package com.velreren.video.child.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.baselib.utils.ui.InflateUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.SettingsHelper;
import app.globals.AppContext;
import com.velreren.video.child.download.adapter.DownloadAddListAdapter;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.state.StateManager;
import com.velreren.video.child.utils.NetworkStateUtils;
import com.velreren.video.child.utils.PageStatistics;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.common.MobileDownloadTips;
import org.teldetix.video.cartoon.download.AddDownloadCallback;
import org.teldetix.video.cartoon.download.helper.DownloadHelper;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.rate.RateHelper;
import org.teldetix.video.utils.TrafficDownloadHelper;
import org.teldetix.video.view.LoadingView;
import logging.DebugLog;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.prefs.PreferencesUtils;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageManager;
import org.velreren.child.data.CardDataManager;
import org.velreren.child.data.ChildDataManager;
import org.velreren.child.datahelper.INetReqCallback;
import org.velreren.child.request.RequestBuilder;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;

public class DownloadAllAlbumPage extends BaseDownloadUIPage implements View.OnClickListener, DownloadAddListAdapter.AdapterCallback, LoadingView.OnStateClickListener {
    private ImageView mBackBtn;
    private TextView mDownloadAllBtn;
    private RecyclerView mRecycleList;
    private LinearLayout mRateSpinnarList;
    private LinearLayout mSelectedSpinnarList;
    private TextView mRateListBtn;
    private TextView mSelectedListBtn;
    private TextView tv_download_sec_title;
    private DownloadAddListAdapter mListAdapter;
    private String mAlbumID;
    private LoadingView mLoadingView;
    protected ProgressBar mStorageProgress;
    protected TextView mStorageTxt;
    /**
     * Zero-based index of the page of episodes being shown; page i covers positions
     * i*SELECTOR_ITEM_SIZE up to (i+1)*SELECTOR_ITEM_SIZE, so with 50 per page, page 1 shows
     * positions 50 to 99.
     */
    private int mCurrentSelectList = 0;
    /**
     * Cached by updateList; doSelectedSpinnerEvent and its click labels read this value, so
     * updateList must have run before that spinner is built.
     */
    private int mEpisodeListSize = 0;
    private List<FenleNex> mRate;
    /**
     * The list itself belongs to mCardDataMgr; this page keeps only a weak reference, and
     * showWindow re-requests the data instead of reusing it when it is empty.
     */
    private WeakReference<List<_B>> mEpisodeListWR;
    public static int SELECTOR_ITEM_SIZE = 50;
    public static int GIRD_VIEW_COLUMN_SIZE=2;
    /**
     * Starts true, so no async callback can touch the views before the first display or request
     * clears it.
     */
    private boolean mHasReleased = true;
    /**
     * Passed to DownloadHelper.addDownloadTask as false on the first call and true on every later
     * call from this page.
     */
    private boolean hasAddDownloadTask = false;
    //下载方案的当前选中的清晰度
    private int curResType = 4;
    private Context mContext;
    private BabelStatics mBabelStatics;
    private CardDataManager mCardDataMgr;

    public DownloadAllAlbumPage(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
        mContext = context;
        mBabelStatics = babelStatics;
        // The data manager is keyed by this page's hashCode, so the constructor and
        // requestDownloadList share one instance; init must run before getDataManager.
        ChildDataManager.getInstance(hashCode()).init(mContext);
        mCardDataMgr = (CardDataManager) ChildDataManager.getInstance(hashCode()).getDataManager(CardInternalNameEnum.play_old_program);
        initView();
    }

    private void initView() {
        mViewStub = (ViewGroup) InflateUtils.inflate(mContext, R.layout.cartoon_download_add_popup_layout, null);
        mBackBtn = (ImageView) mViewStub.findViewById(R.id.download_back_iv);
        mBackBtn.setVisibility(View.VISIBLE);
        mDownloadAllBtn = (TextView) mViewStub.findViewById(R.id.cartoon_download_all_btn);
        mLoadingView = new LoadingView(mContext, mViewStub.findViewById(com.iqiyi.video.upload.R.id.loading_view));
        mLoadingView.setOnStateClickListener(this);
        mStorageTxt = (TextView) mViewStub.findViewById(R.id.download_title_storage);
        mStorageProgress = (ProgressBar) mViewStub.findViewById(R.id.download_storage_progress);
        mRecycleList = (RecyclerView) mViewStub.findViewById(R.id.download_grid_list_rec);
        LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) mRecycleList.getLayoutParams();
        // The shift doubles the album height to fit two grid rows, one per span of the grid below.
        parm.height = ScreenUtils.getInstance().getAlbumHeight() << 1;
        mRecycleList.setLayoutParams(parm);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,GIRD_VIEW_COLUMN_SIZE);
        // In a horizontal GridLayoutManager the span count sets the number of rows, so
        // GIRD_VIEW_COLUMN_SIZE gives two rows that scroll sideways.
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecycleList.setLayoutManager(gridLayoutManager);
        mListAdapter = new DownloadAddListAdapter(mContext, this,mBabelStatics);
        mRecycleList.setAdapter(mListAdapter);
        mRateListBtn = (TextView) mViewStub.findViewById(R.id.parental_control_time);
        mRateSpinnarList = (LinearLayout) mViewStub.findViewById(R.id.rate_spinner);
        mSelectedListBtn = (TextView) mViewStub.findViewById(R.id.parental_control_selected);
        mSelectedSpinnarList = (LinearLayout) mViewStub.findViewById(R.id.selected_spinner);
        tv_download_sec_title = (TextView) mViewStub.findViewById(R.id.tv_download_sec_title);

        mBackBtn.setOnClickListener(this);
        mDownloadAllBtn.setOnClickListener(this);
        mRateListBtn.setOnClickListener(this);
        mSelectedListBtn.setOnClickListener(this);
    }

    @Override
    public void onPageDisplay(Object... objects) {
        // Expects the album id in objects[0] and the title in objects[1]; if either is null the
        // page skips display entirely, including handler registration.
        if (objects[0] == null || objects[1] == null) return;
        registerDownloadHandler();
        mHasReleased = false;
        showWindow((String) objects[0], (String) objects[1]);
        super.onPageDisplay(objects);
    }

    private void showWindow(String tvID, String title) {
        // The cached data is reused only for the same album and only while both the episode list
        // and the rate list are still non-empty; any other case reloads from the first page.
        if (StringUtils.isEmpty(mAlbumID) || !mAlbumID.equals(tvID) || mEpisodeListWR == null || StringUtils.isEmpty(mEpisodeListWR.get()) || StringUtils.isEmpty(mRate)) {
            mAlbumID = tvID;
            requestDownloadList();
        } else {
            // The label clamps its end to the list size, as the spinner does.
            mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—" + ((mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE < mEpisodeListWR.get().size() ? (mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE : mEpisodeListWR.get().size()));
            updateList();
            mRateListBtn.setText(mContext.getString(RateHelper.getRateNameByRt(curResType)));
        }
        tv_download_sec_title.setText(title);
        adjustStorageTxt();
    }

    private void checkRateUI() {
        // Derives the rate type from the album's rate list, persists it under the same key the
        // rate spinner writes, and hands it to the adapter so grid items use the same rate.
        curResType = RateHelper.getTypeFromRate(mRate);
        PreferencesUtils.putInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", curResType);
        mListAdapter.rateType = curResType;
        mRateListBtn.setText(mContext.getString(RateHelper.getRateNameByRt(curResType)));
    }

    private void showAddSucToast(int count) {
        // The colored span runs from index 4 to seven characters before the end, so these offsets
        // depend on the wording of play_download_add_suc and must change with it.
        String formatStr = mContext.getString(R.string.play_download_add_suc, count);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(formatStr);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#be2401")), 4, stringBuilder.length() - 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void requestDownloadList() {
        // A new request always starts on the first page, since the page index of another album
        // would not fit.
        mCurrentSelectList = 0;
        mHasReleased = false;
        mLoadingView.setLoadState(LoadingView.LOAD_STATE.LOADING);
        RequestBuilder.RequestParams req = new RequestBuilder.RequestParams();
        req.requestType = 1;
        ChildDataManager.getInstance(hashCode()).requestAlbumData(mAlbumID, "", new INetReqCallback() {
            @Override
            public void onSuccess(Object extra) {
                // The page may have been left while the request was in flight; then the views are
                // not touched.
                if (mHasReleased) return;
                mLoadingView.setLoadState(LoadingView.LOAD_STATE.COMPLETE);
                List<_B> listCards = mCardDataMgr.getEpisodeList();
                mEpisodeListWR = new WeakReference<List<_B>>(listCards);
                mRate = mCardDataMgr.getRateList();
                // This end is not clamped; with 30 episodes it would read 1—50, but updateList
                // hides the selector button whenever the list fits one page.
                mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—" + (mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE);
                updateList();
                // Runs after updateList, so the adapter's rateType is set again from the fresh
                // rate list.
                checkRateUI();
            }

            @Override
            public void onFail(ResultCode code, Object extra) {
                if (mHasReleased) return;
                // The EMPTY_DATA state is clickable; the LoadingView click handler at the end of
                // the class retries the request.
                mLoadingView.setLoadState(LoadingView.LOAD_STATE.EMPTY_DATA, R.string.cartoon_loading_error_tips);
                ToastUtils.showToast("无法获取下载内容！");
            }
        }, req);
    }

    // 过滤掉已下载、dl_ctrl 不为1以及 dl_level 为40的剧集，返回是否含有需要VIP才能下载的剧集
    private Boolean getDownloadListTobeAdded(List<_B> currentList) {
        // Filters the given list in place and returns whether any kept episode needs VIP for a
        // non-VIP user; callers pass a copy so the cached episode list stays whole. Example: for a
        // non-VIP user, an episode with dl_ctrl 1 and dl_level 30 is kept and makes the result
        // true.
        if (StringUtils.isEmpty(currentList)) return false;
        List<_B> newList = new ArrayList<_B>();
        boolean hasVipDl = false;
        for (_B items : currentList) {
            // Without click_event or its data, empty ids are passed to isDownloaded.
            String albumId = items.click_event != null && items.click_event.data != null ? items.click_event.data.album_id : "";
            String tvIds = items.click_event != null && items.click_event.data != null ? items.click_event.data.tv_id : "";
            boolean exclude = DownloadHelper.isDownloaded(albumId, tvIds);
            boolean isVipCrown = TextUtils.equals(items.getStrOtherInfo("comic_vip"), "1");
            if (!exclude && items.getDlCtrl() == 1 && items.getDlLevel() != 40) {
                //非VIP用户，如果dl_level大于20，或者角标是vip，那么就返回vipTips
                if (!PassportHelper.isVip() && (items.getDlLevel() > 20 || isVipCrown)) hasVipDl = true;
                newList.add(items);
            }
        }
        // The caller's list is replaced by the kept episodes, so after this call its size is the
        // number of episodes that can be queued.
        currentList.clear();
        currentList.addAll(newList);
        return hasVipDl;
    }

    private void updateList() {
        // Needs mEpisodeListWR set with a live referent; the request callback and showWindow's
        // reuse branch both ensure that before calling.
        mEpisodeListSize = mEpisodeListWR.get().size();
        // The page selector appears only when more than one page exists: 50 episodes hide it, 51
        // show it.
        mSelectedListBtn.setVisibility(mEpisodeListSize <= SELECTOR_ITEM_SIZE ? View.GONE : View.VISIBLE);
        // The page end is clamped to the list size; with 120 episodes on page 2 the slice runs
        // from 100 to min(150, 120) = 120, giving 20 items.
        int end = mCurrentSelectList * SELECTOR_ITEM_SIZE + SELECTOR_ITEM_SIZE <= mEpisodeListSize ?
                mCurrentSelectList * SELECTOR_ITEM_SIZE + SELECTOR_ITEM_SIZE : mEpisodeListSize;
        // subList is a view backed by the cached list, so the adapter shows the same item objects.
        mListAdapter.setData(mEpisodeListWR.get().subList(mCurrentSelectList * SELECTOR_ITEM_SIZE, end), mAlbumID);
        mListAdapter.rateType = curResType;
        mListAdapter.notifyDataSetChanged();
        reFreshDownloadAllUI();
    }

    private void reFreshDownloadAllUI() {
        // The button state reflects the whole album, not only the current page, and works on a
        // copy because the filter empties and refills its argument.
        ArrayList<_B> listResourceBeans = new ArrayList<>(mEpisodeListWR.get());
        getDownloadListTobeAdded(listResourceBeans);
        mDownloadAllBtn.setBackgroundResource(StringUtils.isEmpty(listResourceBeans) ?
                R.drawable.cartoon_download_button_disable_background : R.drawable.cartoon_download_button_normal_background);
        mDownloadAllBtn.setTextColor(StringUtils.isEmpty(listResourceBeans) ? Color.parseColor("#88ffffff") : Color.parseColor("#ffffff"));
        // With nothing left to add, the listener is removed so the button ignores clicks; it is
        // attached again once eligible episodes exist.
        mDownloadAllBtn.setOnClickListener(StringUtils.isEmpty(listResourceBeans) ? null : DownloadAllAlbumPage.this);
    }

    private void doDownloadAllEvent() {
        PageStatistics.sendClickPingback(0, null, null, null, "dhw_d_dowa");
        // 将整个专辑加入缓存
        List<_B> resultList = new ArrayList<>(mEpisodeListWR.get());
        // The mobile-data gate runs on the unfiltered list: on a mobile network without permission
        // to download there, only the tips are shown and nothing is queued.
        if (!StringUtils.isEmpty(resultList) && NetworkStateUtils.isMobileNetwork(mContext)
                && !SettingsHelper.isMobileDownloadAllowed(true)) {
            MobileDownloadTips.show(mContext);
            return;
        }

        // Logged-out users go to login. Logged-in users get the VIP dialog if any kept episode
        // needs VIP, and nothing is queued then; otherwise they get a confirm dialog.
        if (PassportHelper.isLogin()) {
            // The filter shrinks resultList in place, so both the count in the confirm message and
            // the queued tasks use only eligible episodes.
            if (!getDownloadListTobeAdded(resultList)) {
                new CartoonCommonDialog.Builder(mContext).setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                        .setMessage(AppContext.getContext().getString(R.string.play_control_download_all_confirm, resultList.size()))
                        .setNegativeButton(AppContext.getContext().getString(R.string.cartoon_dialog_cancel), null).setPositiveButton(AppContext.getContext().getString(R.string.cartoon_download_all_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A second traffic check runs after confirmation: with traffic tips on and
                        // no free traffic, queuing waits for the user to agree unless they already
                        // agreed earlier.
                        if (NetworkUtils.isMobileNetwork(AppContext.getContext()) && TrafficDownloadHelper.isTrafficTipsEnabled() && !TrafficDownloadHelper.isFreeTraffic()) {
                            if (TrafficDownloadHelper.hasAgreed) {
                                addDownloadTask(resultList);
                            } else {
                                TrafficDownloadHelper.showTrafficDialog(mContext, new TrafficDownloadHelper.OnAgreeListener() {
                                    @Override
                                    public void agreeDownload() {
                                        addDownloadTask(resultList);
                                    }
                                });
                            }
                        } else {
                            addDownloadTask(resultList);
                        }
                    }
                }).create().show();
            } else {
                showVipBuyDialog();
            }
        } else {
            PassportHelper.toLogin(mContext, PingbackSender.buildStatics(mBabelStatics, "dhw_login", "dhw_login"));
        }
    }

    private void addDownloadTask(List<_B> resultList) {
        // Only success updates this page; a cancel changes nothing.
        AddDownloadCallback callback = new AddDownloadCallback() {
            @Override
            public void addSuccess(List<_SSD> data) {
                // A success arriving after the page is released is ignored so released views are
                // not touched.
                if (mHasReleased) return;
                mListAdapter.notifyDataSetChanged();
                onAddSucceed();
            }

            @Override
            public void addCancel() {
            }
        };
        // The context is cast to Activity, so this page must be built with an Activity context;
        // the flag is set to true after the call regardless of the result.
        DownloadHelper.addDownloadTask((Activity) mContext, resultList, curResType, 2, false, hasAddDownloadTask, callback);
        hasAddDownloadTask = true;
    }

    // 展示清晰度下拉列表
    private void doRateSpinnerEvent() {
        // The rate list is rebuilt from mRate each time the spinner opens, so it reflects the
        // latest request.
        mRateSpinnarList.removeAllViews();
        int index = 0;
        for (FenleNex rate : mRate) {
            ViewGroup view = (ViewGroup) InflateUtils.inflate(AppContext.getContext(), R.layout.cartoon_download_rate_item_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.txt);
            // An entry whose rt is 512 also gets a VIP icon placed to the right of its text;
            // choosing it is gated on VIP in the click handler below.
            if (rate.rt == 512) {
                textView.setText(R.string.cartoon_player_rate_1080P);
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.cartoon_player_ratelist_vip);
                RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parm.addRule(RelativeLayout.RIGHT_OF, R.id.txt);
                view.addView(imageView, parm);
            } else {
                textView.setText(mContext.getString(RateHelper.getRateNameByRt(rate.rt)));
            }
            // This runs after both branches, so every entry's visible name comes from
            // RateHelper.getRateNameByRt.
            textView.setText(mContext.getString(RateHelper.getRateNameByRt(rate.rt)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_default));
            // Marks as selected the entry whose getRate() equals the current rate type.
            textView.setSelected(rate.getRate() == curResType);
            // The divider is hidden only under the last entry.
            view.findViewById(R.id.devide).setVisibility(index == mRate.size() - 1 ? View.GONE : View.VISIBLE);
            index++;
            // The rate code travels in the view tag so the shared click handler knows which entry
            // was tapped.
            view.setTag(rate.rt);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-VIP user picking 512 sees the buy dialog; the spinner stays open and
                    // the current rate is unchanged.
                    if ((Integer) v.getTag() == 512 && !PassportHelper.isVip()) {
                        showVipBuyDialog();
                    } else {
                        // A valid pick updates the label, closes the spinner, sets the adapter's
                        // rate and persists it under the key checkRateUI also writes.
                        curResType = (Integer) v.getTag();
                        mRateListBtn.setText(mContext.getString(RateHelper.getRateNameByRt(curResType)));
                        onHideSpinnerEvent();
                        mListAdapter.rateType = curResType;
                        PreferencesUtils.putInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", curResType);
                    }
                }
            });
            mRateSpinnarList.addView(view);
        }
        // The arrow points down while the list is open; onHideSpinnerEvent swaps it back when
        // closing.
        mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_down, 0);
        mRateSpinnarList.setVisibility(View.VISIBLE);
    }

    private void showVipBuyDialog() {
        // The stored age, defaulting to 0, chooses the fc code for the VIP purchase dialog.
        Integer age = (Integer) SettingsHelper.getValue(AppContext.getContext(), "age_params", 0);
        String fc = FcCodeHelper.getFcCode(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
        new CartoonVipDialog(mContext, mBabelStatics).setFc(fc).setPayCode("P-VIP-0002").setPingbackBlock("dhw_down_alert_buyvip").setCancelable(true)
                .setMessage(mContext.getString(R.string.vip_tips_download_message)).setFromType(2).show();
    }

    private void doSelectedSpinnerEvent() {
        mSelectedSpinnarList.removeAllViews();
        // Ceiling division gives the page count: 120 episodes make 2 + 1 = 3 pages, while 100 make
        // exactly 2.
        int size = mEpisodeListSize / SELECTOR_ITEM_SIZE + (mEpisodeListSize % SELECTOR_ITEM_SIZE == 0 ? 0 : 1);
        for (int i = 0; i < size; ++i) {
            ViewGroup view = (ViewGroup) InflateUtils.inflate(AppContext.getContext(), R.layout.cartoon_download_rate_item_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.txt);
            // Each label ends at the page end or the list size, whichever is smaller; with 120
            // episodes the third label reads 101—120.
            textView.setText((i * SELECTOR_ITEM_SIZE + 1) + "—" + ((i + 1) * SELECTOR_ITEM_SIZE < mEpisodeListSize ? (i + 1) * SELECTOR_ITEM_SIZE : mEpisodeListSize));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_default));
            if (i == mCurrentSelectList) {
                textView.setTextColor(mContext.getResources().getColor(R.color.download_rate_item_selected_color));
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.cartoon_text_color_default));
            }
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index travels in the view tag; updateList then re-slices the grid
                    // and refreshes the download-all button.
                    mCurrentSelectList = (Integer) v.getTag();
                    mSelectedListBtn.setText((mCurrentSelectList * SELECTOR_ITEM_SIZE + 1) + "—" + ((mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE < mEpisodeListSize ? (mCurrentSelectList + 1) * SELECTOR_ITEM_SIZE : mEpisodeListSize));
                    onHideSpinnerEvent();
                    updateList();
                }
            });
            mSelectedSpinnarList.addView(view);
        }
        mSelectedListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_down, 0);
        mSelectedSpinnarList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // While any spinner is open, a click only closes it and is consumed, so a second tap is
        // needed to act on the tapped button.
        if (onHideSpinnerEvent()) return;
        if (v.getId() == R.id.cartoon_download_all_btn) {
            doDownloadAllEvent();
        } else if (v.getId() == R.id.download_back_iv) {
            onBackEvent();
        } else if (v.getId() == R.id.parental_control_time) {
            doRateSpinnerEvent();
        } else if (v.getId() == R.id.parental_control_selected) {
            doSelectedSpinnerEvent();
        } else if (v.getId() == R.id.tips) {
            int age = (int) SettingsHelper.getValue(mContext, "age_params", 0);
        }
    }

    @Override
    protected void adjustStorageTxt() {
        // Storage is read from the configured offline download directory; when no StorageItem is
        // found the text is left as is and the bar drops to 0.
        String storagePath = PreferencesUtils.getString(mContext, "offlineDownloadDir", "");
        StorageItem storageSapce = StorageManager.getStorageItem(storagePath);
        String[] storageLeftArray = null;
        int percent = 0;
        if (storageSapce != null) {
            storageLeftArray = new String[]{StringUtils.formatSize(storageSapce.getTotalSize() - storageSapce.getAvailableSize()),
                    StringUtils.formatSize(storageSapce.getAvailableSize())};
            // The used space is multiplied by 100L in long arithmetic before dividing; with 64 GB
            // total and 16 GB free this gives 48 * 100 / 64 = 75 percent.
            percent = (int) ((storageSapce.getTotalSize() - storageSapce.getAvailableSize()) * 100L / storageSapce.getTotalSize());
        }
        // The text is updated only when both formatted sizes exist.
        if (!StringUtils.isEmptyArray(storageLeftArray, 2)) {
            mStorageTxt.setText(mContext.getString(R.string.cartoon_download_storage_txt, storageLeftArray[0], storageLeftArray[1]));
        }
        mStorageProgress.setProgress(percent);
        mStorageTxt.invalidate();
    }


    @Override
    protected void refreshListData() {

    }

    @Override
    protected void refreshSingleView(DownloadObject downloadObject) {
        // Passes -1 where the message path passes msg.arg1.
        mListAdapter.updateItem(downloadObject, -1);
    }

    @Override
    protected void refreshSingleView(Message msg) {
        DownloadObject downloadObject = (DownloadObject) msg.obj;
        if (downloadObject == null) return;
        DebugLog.log("Allegro", new Object[]{"refreshSingleView # progress", downloadObject.progress});
        // The listed statuses update just that item in the grid; any other status goes to
        // refreshListData. The storage text is refreshed after every non-null message.
        switch (downloadObject.status) {
            case DOWNLOADING:
            case WAITING:
            case FAILED:
            case FINISHED:
            case STARTING:
                mListAdapter.updateItem(downloadObject, msg.arg1);
                break;
            default:
                refreshListData();
                break;
        }
        adjustStorageTxt();
    }

    @Override
    public void updatePauseOrContinueStatus(boolean isAutoPause) {
    }

    public void onBackEvent() {
        // Resets the shared state, stops download messages and sets the release flag before
        // finishing, so late request or add callbacks return early.
        StateManager.getInstance().setState(0);
        unregisterDownloadHandler();
        mHasReleased = true;
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public boolean onBackPressEvent() {
        return false;
    }

    @Override
    protected void onDeleteComplete() {
        adjustStorageTxt();
        refreshListData();
    }

    @Override
    public void checkVIPTips() {
        // Only these three states change the tips popup; any other state leaves it as it is.
        VIPState state = getVIPState();
        DebugLog.log("Allegro", new Object[]{"checkVIPTips #", "state = " + state});
        switch (state) {
            case VIPLogin:
                hideLoginTipsPopup();
                break;
            case VIPAccelerateDone:
                showLoginTipsPopup(mContext.getString(R.string.cartoon_download_acc_done_tips), mLoginBtn);
                break;
            case Defaule:
                showLoginTipsPopup(mContext.getString(R.string.cartoon_download_acc_try_tips), mTryAccBtn);
                break;
        }
    }

    @Override
    public void onAddSucceed() {
        showAddSucToast(1);
        // Re-runs the eligibility filter over the whole album, so the download-all button is drawn
        // from the current state after tasks are added.
        reFreshDownloadAllUI();
        TrafficDownloadHelper.notifyDownloadAdded();
    }

    @Override
    public boolean onHideSpinnerEvent() {
        // Closes at most one spinner per call, the page selector first, and returns true only when
        // something was closed.
        if (mSelectedSpinnarList.getVisibility() == View.VISIBLE) {
            mSelectedListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_up_normal, 0);
            mSelectedSpinnarList.setVisibility(View.GONE);
            return true;
        } else if (mRateSpinnarList.getVisibility() == View.VISIBLE) {
            mRateListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_up_normal, 0);
            mRateSpinnarList.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE loadState) {
        switch (loadState) {
            case EMPTY_DATA:
                // Retries only when an album id is known; other load states ignore clicks.
                if (!StringUtils.isEmpty(mAlbumID)) requestDownloadList();
                break;
        }
    }
}
