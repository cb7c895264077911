/*
 * Bank card list screen. On each resume it shows a loading indicator and asks its presenter to
 * load data, and showData then either fills a RecyclerView of cards or shows the empty layout.
 * When the data carries an add-card hint, a footer is shown in the empty case. In the list case,
 * the bottom bar is positioned after layout depending on whether the list overflows its
 * ScrollView. showUnbindPage launches the controller activity with action 1002 and the card's
 * fields as JSON.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.pay.wallet.bankcard.adapters.BankCardListAdapter;
import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.contracts.BankCardListContract.BankCardListPresenterContract;
import com.iqiyi.pay.wallet.bankcard.contracts.BankCardListContract.BankCardListView;
import com.iqiyi.pay.wallet.bankcard.helpers.BankCardNavigator;
import com.iqiyi.pay.wallet.bankcard.models.BankCardInfo;
import com.iqiyi.pay.wallet.bankcard.models.BankCardListData;
import com.iqiyi.pay.wallet.bankcard.presenters.BankCardListPresenter;
import com.iqiyi.pay.wallet.utils.JsonUtils;

import org.velreren.android.video.pay.R;

import java.util.HashMap;
import java.util.Map;

public class WBankCardListState extends WBankCardBaseFragment implements BankCardListView {
    /**
     * True when the last loaded data had a non-empty addCardHint; showData sets it and
     * bindBackClick reads it.
     */
    private boolean hasFooter = false;
    /**
     * Set through setPresenter or bindPresenter; showCardList and bindBackClick use it without a
     * null check.
     */
    BankCardListPresenterContract presenter;
    private LinearLayout emptyView;
    LinearLayout bottomBar;
    private ScrollView scrollView;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_bankcard_list_layout, container, false);
    }

    @Override protected void buildViewState() {
        super.buildViewState();
        setTopBarAction(presenter, getString(R.string.p_w_select_bank_title));
        emptyView = (LinearLayout) findView(R.id.empty_bankcard_layout);
        bottomBar = (LinearLayout) findView(R.id.bottombar);
        scrollView = (ScrollView) findView(R.id.card_list_view_layout);
    }

    /**
     * super.onResume runs buildViewState first, so the views are found before loadData can call
     * back into showData.
     */
    @Override public void onResume() {
        super.onResume();
        showLoading();
        if (presenter != null) {
            presenter.loadData();
        }
    }

    /**
     * A null argument makes the fragment build its own BankCardListPresenter with the current
     * activity.
     */
    public void bindPresenter(BankCardListPresenterContract presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BankCardListPresenter(getActivity(), this);
        }
    }

    @Override public void showData(BankCardListData data) {
        dismissLoading();
        ((PingbackBuilder) PingbackSender.newPingback("t", "22").add("rpage", "bankcard")).send();
        // Both checks treat null data as invalid, so a null result goes to the empty layout
        // without a footer.
        hasFooter = data != null && !TextUtils.isEmpty(data.addCardHint);
        boolean valid = data != null && data.cards != null && !data.cards.isEmpty();
        if (valid) {
            showCardList(data);
            // Bottom bar placement is adjusted only when a footer hint exists; otherwise its
            // layout params are left unchanged.
            if (hasFooter) {
                restoreViewState();
            }
        } else {
            bindBackClick();
        }
    }

    /**
     * Waits for the next global layout, when the ScrollView and its child have real heights, and
     * removes itself so it runs once. It then anchors the bottom bar to the parent bottom if the
     * list overflows, or directly below the list if it does not.
     */
    private void restoreViewState() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        bottomBar.getViewTreeObserver()
                .addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16; older devices use the
                        // deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16) {
                            bottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        if (applyViewState()) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            params.addRule(RelativeLayout.BELOW, R.id.card_list_view_layout);
                        }
                        bottomBar.setLayoutParams(params);
                    }
                });
    }

    /**
     * Returns true when the ScrollView's content is taller than its viewport. With view height
     * 800, paddings of 16 and 16 and child height 900, 800 < 932 gives true. With child height
     * 500, 800 < 532 gives false. No child also gives false.
     */
    final boolean applyViewState() {
        View child = scrollView.getChildAt(0);
        int childHeight = 0;
        if (child != null) {
            childHeight = child.getHeight();
            return scrollView.getHeight() <
                    childHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        } else {
            return false;
        }
    }

    private void showCardList(BankCardListData result) {
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        RecyclerView cardListView = (RecyclerView) findView(R.id.card_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardListView.setLayoutManager(layoutManager);
        BankCardListAdapter listAdapter = new BankCardListAdapter(result.cards, getActivity(), this);
        cardListView.setAdapter(listAdapter);
        LinearLayout addCard = (LinearLayout) findView(R.id.p_w_add_new_card);
        // The add-card row uses the presenter's click listener, so the presenter must already be
        // bound.
        addCard.setOnClickListener(presenter.getClickListener());
    }

    /**
     * Shows the empty-state layout: it hides the list and wires the add-card text to the
     * presenter. When a hint exists, it also shows and wires the footer.
     */
    private void bindBackClick() {
        emptyView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        TextView addCard = (TextView) findView(R.id.p_w_bankcard_addnew);
        addCard.setOnClickListener(presenter.getClickListener());
        if (hasFooter) {
            LinearLayout footerView = (LinearLayout) findView(R.id.add_new_card_layout);
            footerView.setOnClickListener(presenter.getClickListener());
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast throws ClassCastException for any other type; null passes the cast and leads to a
     * new default presenter.
     */
    @Override public void setPresenter(Object presenter) {
        bindPresenter((BankCardListPresenterContract) presenter);
    }

    /**
     * Shows the message, or the default error toast, then a reload view whose action is bound to
     * this fragment.
     */
    @Override public void showDataError(String message) {
        dismissLoading();
        showToast(message);
        showReloadView(new ReloadAction(this));
    }

    @Override public void showLoadingView() {
    }

    /**
     * Null when the hosting activity passed no "isSetPwd" extra.
     */
    @Override public String getIsSetPwd() {
        return getArguments().getString("isSetPwd");
    }

    /**
     * Serializes seven card fields into a JSON map and starts the controller activity with action
     * 1002, whose unbind flow reads these keys back.
     */
    public void showUnbindPage(BankCardInfo cardInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("bank_code", cardInfo.bankCode);
        params.put("bank_name", cardInfo.bankName);
        params.put("card_id", cardInfo.cardId);
        params.put("card_num_last", cardInfo.cardNumLast);
        params.put("card_type", cardInfo.cardType);
        params.put("pay_type", cardInfo.payType);
        params.put("bank_icon", cardInfo.bankIcon);
        String payParams = JsonUtils.toJsonString(params);
        BankCardNavigator.openController(getActivity(), 1002, payParams);
    }
}
