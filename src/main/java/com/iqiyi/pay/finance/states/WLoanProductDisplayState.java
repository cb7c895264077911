/*
 * Shows the loan product list in a vertical RecyclerView built from the "productData" JSON
 * argument. onViewCreated first lets the base class run buildViewState, which sets the header and
 * finds the RecyclerView. It then parses the JSON into a LoanInfo and builds the row list. The
 * rows are a header row, an intro row and the products, and they go to a ProductAdapter. A
 * page-view pingback is sent just before the adapter is attached. A missing argument or
 * unparseable result shows the generic error and closes the page.
 */
package com.iqiyi.pay.finance.states;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.pay.finance.adapters.ProductAdapter;
import com.iqiyi.pay.finance.base.WFinanceBaseFragment;
import com.iqiyi.pay.finance.contracts.ProductDisplayContract;
import com.iqiyi.pay.finance.models.LoanInfo;
import com.iqiyi.pay.finance.models.ProductItem;
import com.iqiyi.pay.finance.presenters.ProductDisplayPresenter;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;
import java.util.List;

public class WLoanProductDisplayState extends WFinanceBaseFragment implements ProductDisplayContract.ProductDisplayView {

    private ProductDisplayContract.ProductDisplayPresenterContract presenter;
    private RecyclerView recyclerView;
    private LoanInfo loanInfo;
    /**
     * Backing list handed to the adapter; it is cleared and refilled each time restoreViewState
     * runs, so rows never pile up.
     */
    private List<ProductItem> items = new ArrayList<ProductItem>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_loan_product_display, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must come first: it runs buildViewState, which assigns recyclerView before
        // applyViewState uses it.
        super.onViewCreated(view, savedInstanceState);
        String loanJsonData = getArguments().getString("productData");
        if (TextUtils.isEmpty(loanJsonData)) {
            showToast("");
            finishPage();
            return;
        }

        // Parses the same JSON the activity already parsed; a JSON null yields null, which
        // restoreViewState turns into the error path.
        loanInfo = new Gson().fromJson(loanJsonData, LoanInfo.class);
        restoreViewState();
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        // The presenter field is used as the header's click action; if it is still null at this
        // point, no back listener is installed.
        bindHeader(presenter, this.getString(R.string.loan_title_loan));
        bindBackClick();

    }

    private void bindBackClick() {
        // Only looks up the list view; the field stays null if the layout lacks this id.
        recyclerView = (RecyclerView) findView(R.id.m_loan_product_discription_recyclerview);
    }

    private void restoreViewState() {
        if (loanInfo != null) {
            // The row order is fixed: position 0 is the header (type -1), position 1 is the intro
            // (type 0), and products start at position 2.
            items.clear();
            // header item
            ProductItem item1 = new ProductItem();
            item1.headerInfo = loanInfo.headerInfo;
            item1.itemType = -1;
            items.add(item1);

            ProductItem item2 = new ProductItem();
            item2.introTitle = loanInfo.introTitle;
            item2.introContent = loanInfo.introContent;
            item2.itemType = 0;
            items.add(item2);

            // ProductItem entries from the model are appended as they are, after the two synthetic
            // rows; products must be non-null here.
            items.addAll(loanInfo.products);
            applyViewState();
        } else {
            showToast("");
            finishPage();
        }

    }

    private void applyViewState() {
        trackPageView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ProductAdapter mProductAdapter = new ProductAdapter(getActivity(), items, loanInfo);
        recyclerView.setAdapter(mProductAdapter);
    }

    private void trackPageView() {
        if (loanInfo != null) {
            String mcnt;
            // Maps entryPoint to the pingback's mcnt: "1" gives "1", "2" gives "2", and anything
            // else, including null, gives "0". Calling equals on the literal keeps a null
            // entryPoint safe.
            if ("1".equals(loanInfo.entryPoint)) {
                mcnt = "1";
            } else if ("2".equals(loanInfo.entryPoint)) {
                mcnt = "2";
            } else {
                mcnt = "0";
            }
            PingbackSender.create("t", "22").addParam("rpage", "loan_product_list").addParam("mcnt", mcnt).send();
        }
    }

    /**
     * A null argument is not stored; instead a new ProductDisplayPresenter is created with the
     * current activity and this view.
     */
    public void setPresenter(ProductDisplayContract.ProductDisplayPresenterContract presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new ProductDisplayPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String errorInfo) {
        showToast(errorInfo);
    }

    @Override
    public void setPresenterRaw(Object presenter) {
        setPresenter((ProductDisplayContract.ProductDisplayPresenterContract) presenter);
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }
}
