/*
 * Shows a paged list of wallet records, titled and styled as either the transaction record or the
 * balance details according to the "data" argument. Every resume shows a waiting dialog and asks
 * the presenter for data, and updateView dispatches each page it receives by model type. The first
 * page either sets up the RecyclerView, adapter and load-more helper around the shared records
 * list, or shows the empty view. Later pages are appended to that same list. The helper, added as
 * a scroll listener, reports load-more requests to LoadMoreListener, which asks the presenter
 * again.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.models.RecordItem;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.balance.adapters.TransactionRecordAdapter;
import com.iqiyi.pay.wallet.balance.base.WBalanceBaseFragment;
import com.iqiyi.pay.wallet.balance.contracts.TransactionRecordContract.TransactionRecordPresenter;
import com.iqiyi.pay.wallet.balance.contracts.TransactionRecordContract.TransactionRecordView;
import com.iqiyi.pay.wallet.balance.helpers.RecordLoadMoreHelper;
import com.iqiyi.pay.wallet.balance.models.RecordListPage;
import com.iqiyi.pay.wallet.balance.models.RecordPage;
import com.iqiyi.pay.wallet.balance.presenters.TransactionRecordPresenterImpl;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;

public class WTransactionRecordState extends WBalanceBaseFragment implements TransactionRecordView {
    TransactionRecordPresenter presenter;

    private RecyclerView recordList;
    private TransactionRecordAdapter adapter;
    private RecordLoadMoreHelper loadMoreHelper;
    private String recordType;

    /**
     * Shared with the adapter: pages are added to this list and the adapter is notified, so new
     * rows appear without rebuilding the adapter.
     */
    private ArrayList<RecordItem> records = new ArrayList<>();

    @Override
    protected void buildViewState() {
        super.buildViewState();
        setHeader(presenter, "");
        recordList = (RecyclerView) findView(R.id.recycler_view);
    }

    @Override
    public void updateView(RecordItem recordItem) {
        // A null item shows the error tip. An item that is neither a RecordListPage nor a
        // RecordPage only closes the dialog.
        if (null != recordItem) {
            dismissDialogs();
            setLoadingVisible(true);
            if (recordItem instanceof RecordListPage) {
                showListRecords((RecordListPage) recordItem);
            } else if (recordItem instanceof RecordPage) {
                showRecordPage((RecordPage) recordItem);
            }
        } else {
            showDataError("");
        }
    }

    @Override
    protected void setHeader(final ClickAction leftAction, String extra) {
        super.setHeader(leftAction, extra);
        // recordType is read here, so it and isBalanceDetails depend on buildViewState having run.
        // Only the two known values set a title.
        recordType = getArguments().getString("data");
        if ("transaction_record".equals(recordType)) {
            setTitleText(getString(R.string.p_w_transaction_record));
        } else if ("balance_details".equals(recordType)) {
            setTitleText(getString(R.string.p_w_balance_details));
        }
    }

    /**
     * Null falls back to a new TransactionRecordPresenterImpl bound to this view.
     */
    public void setPresenter(TransactionRecordPresenter recordPresenter) {
        if (null != recordPresenter) {
            this.presenter = recordPresenter;
        } else {
            presenter = new TransactionRecordPresenterImpl(getActivity(), this);
        }
    }

    // The first page builds the list or shows the empty view; later pages append to it
    private void showRecordPage(RecordPage recordItem) {
        boolean hasItemData = recordItem.recordList != null && recordItem.recordList.size() > 0;
        // Example: a first page with rows builds the list around records, and a first page with
        // none shows the empty view. A later empty page tells the presenter there is no more data.
        // loadMoreFinished runs for every later page, so the helper is told the load ended either
        // way.
        if (1 == recordItem.pageNum) {
            if (hasItemData) {
                records.addAll(recordItem.recordList);
                bindBackClick();
            } else {
                restoreViewState();
            }
        } else {
            if (hasItemData) {
                records.addAll(recordItem.recordList);
                adapter.notifyDataSetChanged();
            } else {
                presenter.onNoMoreData(recordItem);
            }
            loadMoreHelper.loadMoreFinished();
        }
    }

    private void showListRecords(RecordListPage recordItem) {
        // Same paging rules as showRecordPage, for the RecordListPage model.
        boolean hasItemData = recordItem.recordList != null && recordItem.recordList.size() > 0;
        if (1 == recordItem.pageNum) {
            if (hasItemData) {
                records.addAll(recordItem.recordList);
                bindBackClick();
            } else {
                restoreViewState();
            }
        } else {
            if (hasItemData) {
                records.addAll(recordItem.recordList);
                adapter.notifyDataSetChanged();
            } else {
                presenter.onNoMoreData(recordItem);
            }
            loadMoreHelper.loadMoreFinished();
        }
    }

    /**
     * Sets up a vertical LinearLayoutManager and an adapter over records that is told whether this
     * is the balance details view. It also builds a RecordLoadMoreHelper sharing both and
     * registers it as the scroll listener. It runs only for a first page with rows. The later-page
     * branches use adapter and loadMoreHelper, so they need that first page before them.
     */
    private void bindBackClick() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recordList.setLayoutManager(layoutManager);
        adapter = new TransactionRecordAdapter(getActivity(), records);
        adapter.setBalanceDetails("balance_details".equals(recordType));
        recordList.setAdapter(adapter);
        loadMoreHelper = new RecordLoadMoreHelper(layoutManager, adapter);
        LoadMoreListener loadMoreListener = new LoadMoreListener();
        loadMoreHelper.setLoadMoreCallback(loadMoreListener);
        recordList.addOnScrollListener(loadMoreHelper);
    }

    @Override
    public void showDataError(String msg) {
        // Unlike the recharge screen, this shows msg, and the network tip gets a BackKeyListener.
        dismissDialogs();
        showMessage(msg);
        showNetworkTip(new BackKeyListener(this));
    }

    @Override
    public boolean isBalanceDetails() {
        return "balance_details".equals(recordType);
    }

    @Override
    public void attachPresenter(Object o) {
        setPresenter((TransactionRecordPresenter) o);
    }

    class LoadMoreListener implements RecordLoadMoreHelper.LoadMoreCallback {
        @Override
        public void onLoadMore() {
            presenter.getData();
        }
    }

    /**
     * Swaps the list for the empty view. The balance details view gets its own icon and text; the
     * other record type keeps the layout's defaults.
     */
    private void restoreViewState() {
        LinearLayout emptyView = (LinearLayout) findView(R.id.ll_empty_view);
        recordList.setVisibility(View.GONE);
        if ("balance_details".equals(recordType)) {
            ImageView icon = (ImageView) emptyView.findViewById(R.id.icon_no_detail);
            icon.setBackgroundResource(R.drawable.p_ico_no_detail);
            TextView text = (TextView) emptyView.findViewById(R.id.text_no_detail);
            text.setText(getString(R.string.p_w_no_detail));
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_m_transaction_record, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, and always requests data, so the presenter
        // must be attached by then.
        setLoadingVisible(false);
        showDefaultWaitingDialog();
        presenter.getData();
    }
}
