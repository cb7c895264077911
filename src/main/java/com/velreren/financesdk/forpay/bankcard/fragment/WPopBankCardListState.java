/*
 * Bank-card picker page. It builds a RecyclerView adapter from its arguments and, when the
 * presenter delivers a WBankCardListModel, rebuilds the model's combined card list in an order
 * that depends on fromPage. The same fromPage value chooses the screen title and the slide
 * direction: horizontal for bank-card payment, vertical otherwise. Errors dismiss dialogs, show a
 * toast and a retry tip whose retry closes the page. The arguments bundle must be set, because
 * several methods read it without a null check.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.Res2;
import com.velreren.financesdk.forpay.bankcard.adapter.WPopBankCardListAdapter;
import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardListContract;
import com.velreren.financesdk.forpay.bankcard.presenter.BankCardListPresenterImpl;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.base.WalletBaseFragment.BackButtonProvider;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import logging.DbLog;
import com.iqiyi.basepay.pingback.PingbackSender;

/**
 * 银行卡列表界面
 * <p/>
 */
public class WPopBankCardListState extends WalletBaseFragment implements BankCardListContract.View {
    private static final String TAG = "WPopBankCardListState";
    private RecyclerView bankCardList;
    private WPopBankCardListAdapter adapter;
    /**
     * Read from the arguments in onViewCreated; it selects the title, the animation axis and the
     * card order, and is passed to the adapter.
     */
    String fromPage;
    LinearLayout animationLayout;
    BankCardListContract.Presenter presenter;
    private String orderCode = "";

    /**
     * A null presenter is replaced by a default BankCardListPresenterImpl bound to this fragment
     * and its activity.
     */
    @Override
    public void setupBackAction(BankCardListContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BankCardListPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showError(String errorMsg) {
        dismissDialogs();
        showErrorToast(errorMsg);
        showNetworkTip(Res2.IdRes2.errorTipLayout, new ErrorRetryListener(this));
    }

    @Override
    public void onRetry() {
        close();
    }

    @Override
    public void showBankCardList(WBankCardListModel cardList) {
        dismissDialogs();
        hideTipView();
        bindCardList(cardList);
    }

    /**
     * Returns an empty string when there are no arguments, but null when the bundle lacks the key.
     */
    @Override
    public String getPartner() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            return bundle.getString("partner");
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(Res2.LayoutRes.popBankCardList, container, false);
        return containerView;
    }

    /**
     * fromPage and orderCode must be read before saveViewState, which passes both to the adapter.
     */
    @Override
    public void onViewCreated(View containerView, Bundle savedInstanceState) {
        super.onViewCreated(containerView, savedInstanceState);
        Bundle bundle = getArguments();
        fromPage = bundle.getString("fromPage");
        orderCode = bundle.getString("orderCode");
        saveViewState();
    }

    /**
     * With fromPage "from_bank_card_pay" the page slides in from the right (X 1 to 0) and out to
     * the right; otherwise it slides up from below and back down. Every enter first calls
     * createViewStateBundle.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TranslateAnimation animation = null;

        if (enter) {
            createViewStateBundle();
            if ("from_bank_card_pay".equals(fromPage)) {
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            } else {
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            }
        } else {
            // On exit the root container's background is cleared before the slide, and the view is
            // stored if it was not already.
            if (animationLayout == null) {
                animationLayout = (LinearLayout) findViewSafely(Res2.IdRes2.rootContainer);
            }
            animationLayout.setBackgroundColor(0);
            if ("from_bank_card_pay".equals(fromPage)) {
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            } else {
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            }
        }

        animation.setDuration(500);

        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    /**
     * saveViewState runs again here, so each resume creates and attaches a new adapter and
     * replaces the one made in onViewCreated.
     */
    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        setupTitleAction(presenter, "");
        saveViewState();
    }

    @Override
    protected void setupTitleAction(BackButtonProvider backButtonProvider, String backWard) {
        super.setupTitleAction(backButtonProvider, backWard);
        DbLog.log(TAG, "fromPage: " + fromPage);
        // A null fromPage becomes an empty string, which matches no case and leaves the title
        // untouched; "from_bank_card_pay" and the set/reset-password source share the same title.
        switch (fromPage == null ? "" : fromPage) {
            case "from_bank_card_pay":
                setTitle(getString(Res2.StringRes2.selectBankCardTitle));
                break;
            // 充值
            case "from_recharge":
                setTitle(getString(Res2.StringRes2.rechargeSelectCardTitle));
                break;
            // 提现
            case "from_withdraw":
                setTitle(getString(Res2.StringRes2.withdrawSelectCardTitle));
                break;
            // 设置支付密码、重置密码
            case "from_bank_set_or_reset_pwd":
                setTitle(getString(Res2.StringRes2.selectBankCardTitle));
                break;
        }
    }

    /**
     * Sends a page pingback on every call, then builds a vertical list; cardId stays "0" unless
     * the arguments hold a string under the looked-up key.
     */
    private void saveViewState() {
        PingbackSender.create("", "")
                .addParam("rpage", "selectcard_card2nd").send();
        String cardId = "0";
        if (getArguments().getString("") != null) {
            cardId = getArguments().getString("");
        }
        bankCardList = (RecyclerView) findViewSafely(Res2.IdRes2.bankCardRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bankCardList.setLayoutManager(layoutManager);
        // The host activity must be a WPopBankCardListActivity, or this cast throws.
        adapter = new WPopBankCardListAdapter((WPopBankCardListActivity) getActivity());
        adapter.setFromPage(fromPage);
        adapter.setIsSetPwd(cardId);
        adapter.setOrderCode(orderCode);
        bankCardList.setAdapter(adapter);
    }

    /**
     * Only the first call, while animationLayout is still null, schedules AnimationStartRunnable
     * 500 ms later; once any path has stored the view, later enters schedule nothing.
     */
    private void createViewStateBundle() {
        if (animationLayout == null) {
            animationLayout = (LinearLayout) findViewSafely(Res2.IdRes2.rootContainer);
            animationLayout.postDelayed(new AnimationStartRunnable(this), 500);
        }
    }

    /**
     * The model is rebuilt before the adapter receives it, so the adapter always sees the combined
     * list.
     */
    private void bindCardList(WBankCardListModel cardList) {
        fillCardList(cardList);
        adapter.setwBankCardListModel(cardList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Mutates the given model: it overwrites cardId from the "cardId" argument and rebuilds cards,
     * where a blank WBankCardModel is the add-card entry. With 2 debit and 1 credit cards,
     * bank-card payment gives debit, debit, credit, add (4 entries); set or reset password gives
     * debit, debit, credit with no add entry; any other source gives debit, debit, add, credit.
     */
    private void fillCardList(WBankCardListModel cardList) {
        cardList.cardId = getArguments().getString("cardId");
        cardList.cards.clear();

        // 添加借记卡
        cardList.cards.addAll(cardList.debitCards);

        if ("from_bank_card_pay".equals(fromPage)) {
            // 添加信用卡
            cardList.cards.addAll(cardList.creditCards);

            // 添加添加卡
            WBankCardModel addCardModel = new WBankCardModel();
            cardList.cards.add(addCardModel);
        } else if ("from_bank_set_or_reset_pwd".equals(fromPage)) {
            // 添加信用卡
            cardList.cards.addAll(cardList.creditCards);
        } else {
            // 添加添加卡
            WBankCardModel addCardModel = new WBankCardModel();
            cardList.cards.add(addCardModel);

            // 添加信用卡
            cardList.cards.addAll(cardList.creditCards);
        }
    }
}
