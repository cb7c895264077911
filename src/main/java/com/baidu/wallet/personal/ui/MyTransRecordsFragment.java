/*
 * Fragment that shows the user's transaction records as a paged list with pull-down refresh and
 * load-on-scroll. onCreateView builds the view tree and adapter once and keeps them in rootView;
 * onActivityCreated creates the records list and either starts the first query or shows the
 * not-logged-in state. queryRecords sends a bean for pageIndex with this fragment as callback;
 * handleResponse adds a page and advances pageIndex, while handleFailure and an empty first page
 * switch the empty view according to listState. records, pageIndex and listState are shared with
 * the adapter and with the listener classes built from this fragment.
 */
package com.baidu.wallet.personal.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.widget.DialogFragment;
import com.baidu.wallet.base.widget.PullToRefreshListView;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.personal.WalletPlugin;
import com.baidu.wallet.personal.WalletPlugin$ActivityCallback;
import com.baidu.wallet.personal.beans.PersonalBeanFactory;
import com.baidu.wallet.personal.beans.TransRecordsBean;
import com.baidu.wallet.personal.datamodel.TransRecordsResponse;
import com.baidu.wallet.personal.prefs.TopBannerPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 交易记录
 * 
 */
@SuppressLint("NewApi")
public class MyTransRecordsFragment extends DialogFragment
        implements View.OnClickListener, WalletPlugin$ActivityCallback {
    /**
     * Refreshed from AccountManager on each successful response.
     */
    String bfbToken;
    /**
     * Raw list of TransRecord read by the adapter; it is null until onActivityCreated, and the
     * first page replaces its contents.
     */
    List records;
    MyTransRecordsFragment$RecordAdapter adapter;
    /**
     * Page to request next; 0 means the result replaces the list, and it grows only after a
     * non-empty page.
     */
    int pageIndex = 0;
    // 记录ListView当前状态 0-正常 1-未登录 2-错误
    int listState = 0;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private View bannerLayout;
    private ImageButton bannerButton;
    private View rootView;
    private View emptyView;
    /**
     * Set once a query starts; while it is true, onActivityCreated keeps the existing records and
     * does not query again.
     */
    private boolean loading = false;
    /**
     * 刷新时间
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");

    /**
     * 当出现错误时,显示提示
     */
    private void showEmptyState(String errorMsg) {

        // Returns before the views exist or once the fragment is detached, since the lookups below
        // need both.
        if (emptyView == null || getActivity() == null) {
            return;
        }
        TextView errorTip = (TextView) emptyView
                .findViewById(ResUtils.id(getActivity(),"bd_wallet_error_tip"));
        Button doButton = (Button) emptyView
                .findViewById(ResUtils.id(getActivity(),"bd_wallet_do"));
        // listState picks the message: 2 shows the server error, or a default if it is empty, with
        // a reload button; 1 shows a login button; any other value shows the no-records text and
        // hides the button.
        if (listState == 2) {
            errorTip.setText(TextUtils.isEmpty(errorMsg) ? ResUtils.getString(
                    getActivity(), "bd_wallet_load_error") : errorMsg);
            doButton.setVisibility(View.VISIBLE);
            doButton.setText(ResUtils.getString(getActivity(),
                    "bd_wallet_reload"));
        } else if (listState == 1) {
            errorTip.setText(ResUtils.getString(getActivity(),
                    "bd_wallet_not_login"));
            doButton.setVisibility(View.VISIBLE);
            doButton.setText(ResUtils.getString(getActivity(),
                    "bd_wallet_login_now"));
        } else {
            errorTip.setText(ResUtils.getString(getActivity(),
                    "bd_wallet_no_record"));
            doButton.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
        // Clearing records leaves nothing behind the empty view; records and adapter must already
        // exist by this point.
        records.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 查询交易记录
     */
    @SuppressLint("HandlerLeak")
    private void queryRecords(boolean bHasData) {
        if (getActivity() == null) {
            return;
        }
        LogUtil.d("BDWalletContentFragement. queryRecords. curr page = "
                + pageIndex);
        // The progress dialog appears only when bHasData is true; both response callbacks dismiss
        // it.
        if (bHasData)
            GlobalUtils.safeShowDialog(mAct, -1, "");
        loading = true;
        // The bean is registered under this fragment's tag, which onDestroy uses to remove all of
        // this fragment's beans.
        TransRecordsBean bean = (TransRecordsBean) PersonalBeanFactory
                .getInstance().getBean(mAct, 1,
                        "MyTransRecordsFragment");
        bean.setPageIndex(String.valueOf(pageIndex));
        // Results come back to handleResponse or handleFailure on this fragment.
        bean.setResponseCallback(this);
        bean.execBean();

    }

    private void hideEmptyState() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 进行登录
     */
    final void login2(final boolean bHasData) {
        if (getActivity() == null) {
            return;
        }
        // The login result goes to a listener built with this fragment.
        BaiduWallet.getInstance().login(new TransRecordsLoginListener(this));
    }

    @Override
    public void handleFailure(int tag, int errorNo, String errorMsg) {
        // The dialog is dismissed before any branch, so no error path leaves it showing.
        GlobalUtils.safeDismissDialog(mAct, -1);
        super.handleFailure(tag, errorNo, errorMsg);
        if (errorNo == 5003) {
            // 登录状态失效
            listState = 1;
            // Shows the login prompt; when the wallet still reports a login, it also reports the
            // error, logs out locally, shows any server message and closes this screen.
            showEmptyState(null);
            if (BaiduWallet.getInstance().isLogin()) {
                BaiduWallet.getInstance().handlerWalletError(5003);
                AccountManager.getInstance(mAct.getApplicationContext())
                        .logout();
                if (!TextUtils.isEmpty(errorMsg))
                    GlobalUtils.toast(mAct, errorMsg);
                finish();
            }
        } else if (errorNo == 100035
                || errorNo == 100036) {
            // 100035 is passed to passNormalized as 1 and 100036 as 2.
            final int i = errorNo == 100035 ? 1 : 2;
            PassUtil.passNormalized(getActivity(), errorMsg, i, new TransRecordsPassNormalizeListener(this));
        } else {
            // An error on the first page replaces the list with the error view and its reload
            // button; an error on a later page only stops the load-more footer and keeps the rows
            // already loaded.
            if (pageIndex == 0) {
                listState = 2;
                showEmptyState(errorMsg);
            } else {
                pullListView.onPullUpRefreshComplete();
            }
        }
    }

    @Override
    public void handleResponse(int tag, Object data, String msg) {
        GlobalUtils.safeDismissDialog(mAct, -1);
        Date date = Calendar.getInstance().getTime();

        String refreshTime = String
                .format(ResUtils.getString(mAct, "bd_wallet_refresh_time"),
                        dateFormat.format(date));
        pullListView.setLastUpdatedLabel(refreshTime);
        // Both refresh indicators are completed because either gesture may have started this
        // request.
        pullListView.onPullUpRefreshComplete();
        pullListView.onPullDownRefreshComplete();

        TransRecordsResponse transRecords = (TransRecordsResponse) data;
        listState = 0;
        bfbToken = AccountManager.getInstance(mAct).getBfbToken();

        // A null response or an empty trans_info counts as no records.
        if (transRecords != null && transRecords.trans_info != null
                && transRecords.trans_info.length > 0) {
            // A first-page result replaces the list, so a pull-down refresh drops the pages loaded
            // before it.
            if (pageIndex == 0) {
                records.clear();
            }
            pageIndex++;
            records.addAll(Arrays.asList(transRecords.trans_info));
            LogUtil.d("queryRecords. handleMessage. list size = "
                    + records.size());
            adapter.notifyDataSetChanged();

            // More pages remain while fewer than total_count rows are loaded: with total_count 25
            // and pages of 10, 20 rows gives true and 25 gives false.
            pullListView.setHasMoreData(records.size() < transRecords.total_count);

            hideEmptyState();
        } else {
            // 如果查询没有记录提示
            LogUtil.d("queryRecords. handleMessage. 没有交易记录");
            // Only an empty first page shows the no-records state and hides the banner for good;
            // an empty later page leaves the list and pageIndex as they are.
            if (pageIndex == 0) {
                showEmptyState(null);
                TopBannerPrefs.setTopBannerFlag(mAct, false);
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PassUtil.onCreate();
        pullListView.setOnRefreshListener(new TransRecordsRefreshListener(this));

        listView.setOnItemClickListener(new TransRecordsItemClickListener(this));
        // The first query starts only if no query was started before, which keeps records from
        // being recreated and fetched twice.
        if (!loading) {
            records = new ArrayList();
            if (BaiduWallet.getInstance().isLogin()) {
                queryRecords(true);
            } else {
                listState = 1;
                showEmptyState(null);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false in every case, so the back press is never consumed here.
        if (!BeanConstants.mHasHomePage) {
            PayDataCache.getInstance().setmPpHome(true);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the banner's close button is handled; clearing the flag keeps the banner hidden the
        // next time onCreateView checks it.
        if (v == bannerButton) {
            TopBannerPrefs.setTopBannerFlag(mAct, false);
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopBannerPrefs.setTopBannerFlag(mAct, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This fragment becomes the plugin's activity callback; onDestroy clears it again.
        WalletPlugin.setCurrentActivityCallback(this);
        // The view tree and adapter are built only once; later calls reuse rootView and keep the
        // loaded rows.
        if (rootView == null) {
            rootView = inflater.inflate(
                    ResUtils.layout(mAct, "wallet_personal_trans_records"),
                    container, false);
            pullListView = (PullToRefreshListView) rootView
                    .findViewById(ResUtils.id(mAct, "bd_wallet_pull_up_view"));
            // Pull-up loading is off but scroll loading is on, so later pages load when the list
            // reaches its end, and pull-down refreshes.
            pullListView.setPullLoadEnabled(false);
            pullListView.setPullRefreshEnabled(true);
            pullListView.setScrollLoadEnabled(true);
            this.listView = (ListView) pullListView.getRefreshableView();
            listView.setBackgroundColor(ResUtils.getColor(mAct,
                            "bd_wallet_white"));
            listView.setAlwaysDrawnWithCacheEnabled(true);
            listView.setCacheColorHint(ResUtils.getColor(mAct,
                    "bd_wallet_white"));
            this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            listView.setDivider(null);
            listView.setFadingEdgeLength(0);
            listView.setFooterDividersEnabled(false);
            listView.setHeaderDividersEnabled(false);
            initHomeActionBar(rootView, "bd_wallet_tab_bill");
            emptyView = rootView
                    .findViewById(ResUtils.id(mAct, "bd_wallet_empty_list"));
            emptyView.findViewById(ResUtils.id(mAct, "bd_wallet_do"))
                    .setOnClickListener(new TransRecordsEmptyActionListener(this));
            bannerLayout = rootView.findViewById(ResUtils.id(mAct, "wallet_pay_pp_top_banner_ll"));
            bannerButton = (ImageButton) rootView.findViewById(ResUtils.id(mAct, "wallet_pay_pp_top_banner_ib"));
            bannerButton.setOnClickListener(this);
            if (TopBannerPrefs.hasTopBannerFlag(mAct) &&
                BaiduWallet.getInstance().getLoginData() != null) {
                bannerLayout.setVisibility(View.VISIBLE);
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
            // The adapter exists before onActivityCreated creates records, which is why getCount
            // allows a null list.
            adapter = new MyTransRecordsFragment$RecordAdapter(this, listView);
            listView.setAdapter(adapter);
        }

        ViewGroup parent = null;

        View view = getView();

        // The cached rootView may still be attached to an old container, and a view can have only
        // one parent, so it is detached before it is returned.
        if (view == null) {
            view = rootView;
            parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        WalletPlugin.setCurrentActivityCallback(null);
        // Removes the beans registered under this fragment's tag, so none of them outlives the
        // screen.
        BeanManager.getInstance().removeAllBeans(
                "MyTransRecordsFragment");
        super.onDestroy();
    }

    @Override
    public void onPrepareDialog(int position, Dialog dialog) {
        super.onPrepareDialog(position, dialog);
    }

    @Override
    public void onReceiveResult(final int requestCode, Bundle resultData) {
        // A null bundle is ignored, and super is not called for it.
        if (resultData != null) {

            int resultCode = resultData.getInt("result code");
            // Only request code 1 with result code 0 reloads from the first page with a progress
            // dialog; every other result goes to super.
            if (requestCode == 1 && resultCode == 0) {
                pageIndex = 0;
                queryRecords(true);
            } else {
                super.onReceiveResult(requestCode, resultData);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows on return, since the records may have changed while paused.
            adapter.notifyDataSetChanged();
        }

        // When both checks pass, the password check activity starts with the value 16 and this
        // screen closes.
        if (BeanConstants.mTransRecordChcek
                && PrivacyProtectionCheck.getInstance().isChecked(mAct)) {
            PrivacyProtectionCheck.getInstance().checkPwdActivity(mAct, 16L);
            finish();
        }
    }

}
