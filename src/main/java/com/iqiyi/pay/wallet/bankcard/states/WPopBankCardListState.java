/*
 * Lists the user's bank cards for selection in a vertical RecyclerView. onViewCreated reads
 * fromPage and orderCode from the arguments and builds the adapter. onResume asks the presenter to
 * load the list, and the presenter answers through showLoading, showCardList or showError.
 * fillCardItems rebuilds the adapter's item list from bound cards and bindable banks in an order
 * that depends on fromPage; fromPage also picks the title and the slide direction of the enter and
 * exit animations.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.bankcard.activities.WPopBankCardListActivity;
import com.iqiyi.pay.wallet.bankcard.adapters.BankCardListAdapter;
import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.contracts.IPopBankCardListContract;
import com.iqiyi.pay.wallet.bankcard.models.BankCardInfo;
import com.iqiyi.pay.wallet.bankcard.models.BankCardListData;
import com.iqiyi.pay.wallet.bankcard.presenters.PopBankCardListPresenter;

import org.velreren.android.video.pay.R;

/**
 * 选择银行卡
 * 
 */
public class WPopBankCardListState extends WBankCardBaseFragment implements IPopBankCardListContract.IView {

	/**
	 * Serves as the top bar's ClickAction in buildViewState and is asked to load cards on every
	 * resume. It stays null until setPresenter or bindPresenter runs.
	 */
	IPopBankCardListContract.IPresenter presenter;
	private RecyclerView recyclerView;
	private BankCardListAdapter cardListAdapter;
	private String orderCode = "";
	/**
	 * Set from the "fromPage" argument in onViewCreated and null when that argument is absent; the
	 * string comparisons and the title switch both accept null.
	 */
	String fromPage;

	/**
	 * Looked up lazily by whichever runs first: restoreViewState or the exit branch of
	 * onCreateAnimation.
	 */
	LinearLayout maskLayout;

	private void showCardData(final BankCardListData cardListData) {
		// Items are rebuilt before the adapter gets the data, so the refresh shows the final list.
		fillCardItems(cardListData);
		cardListAdapter.setData(cardListData);
		cardListAdapter.notifyDataSetChanged();
	}

	private void fillCardItems(BankCardListData cardListData) {

		// The preselected card is read again from the "cardId" argument on every rebuild.
		cardListData.selectedCardId = getArguments().getString("cardId");
		// The list is cleared first so that reloading on each resume adds no duplicates. Take 2
		// bound cards and 3 bindable banks. from_bank_card_pay gives the bound cards, then the
		// banks, then a blank BankCardInfo at index 5. from_bank_set_or_reset_pwd gives the same 5
		// entries with no blank one. Any other page puts the blank entry at index 2, between the
		// cards and the banks.
		cardListData.cardItems.clear();
		cardListData.cardItems.addAll(cardListData.boundCards);

		if ("from_bank_card_pay".equals(fromPage)) {
			// 从银行卡支付过来，成功绑定的银行卡和可以绑定银行放一块
			cardListData.cardItems.addAll(cardListData.bindableBanks);
			BankCardInfo addCardInfo = new BankCardInfo();
			cardListData.cardItems.add(addCardInfo);
		} else if ("from_bank_set_or_reset_pwd".equals(fromPage)) {
			cardListData.cardItems.addAll(cardListData.bindableBanks);
		} else {
			BankCardInfo addCardInfo = new BankCardInfo();
			cardListData.cardItems.add(addCardInfo);
			cardListData.cardItems.addAll(cardListData.bindableBanks);
		}
	}

	public void setPresenter(IPopBankCardListContract.IPresenter presenter) {
		// A null presenter is replaced by a default PopBankCardListPresenter bound to this view
		// and the host activity.
		if (presenter != null) {
			this.presenter = presenter;
		} else {
			this.presenter = new PopBankCardListPresenter(getActivity(), this);
		}
	}

	@Override
	public void showCardList(BankCardListData cardList) {
		dismissDialogs();
		hideNetworkTip();
		showCardData(cardList);
	}

	@Override
	public void showError(String cardId) {
		dismissDialogs();
		// The argument is shown as toast text as it stands, and the network tip's close handler is
		// bound to this fragment.
		showToast(cardId);
		showNetworkTip(new CloseClickListener(this));
	}

	@Override
	public void bindPresenter(Object presenter) {
		// The cast throws ClassCastException if the object is not an
		// IPopBankCardListContract.IPresenter.
		setPresenter((IPopBankCardListContract.IPresenter) presenter);
	}

	@Override
	public void showLoading() {
		showDefaultWaitingDialog();
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		TranslateAnimation animation = null;
		if (enter) {
			// On entry, looks up the mask layout the first time and schedules the back key
			// listener.
			restoreViewState();
			// For from_bank_card_pay the page slides in from the right by its own width. Every
			// other page slides up from one view height below.
			if ("from_bank_card_pay".equals(fromPage)) {
				animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
						0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
			} else {
				animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
						1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
			}
		} else {
			if (maskLayout == null) {
				maskLayout = (LinearLayout) findView(R.id.bank_card_list_layout);
			}
			// Before the page leaves, the mask background becomes color 0, which is fully
			// transparent. from_bank_card_pay then slides out to the right; other pages slide
			// down.
			maskLayout.setBackgroundColor(0);

			if ("from_bank_card_pay".equals(fromPage)) {
				animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF,
						0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
			} else {
				animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1f);
			}
		}
		// Both directions run for 500 ms, the same delay restoreViewState waits before posting the
		// back key listener.
		animation.setDuration(500);
		return animation;
	}

	private void restoreViewState() {
		// The listener is posted only while maskLayout is still null, so at most once per
		// instance. If the exit branch found the layout first, nothing is posted here.
		if (maskLayout == null) {
			maskLayout = (LinearLayout) findView(R.id.bank_card_list_layout);
			maskLayout.postDelayed(new BackKeyListener(this), 500);
		}
	}

	private void initCardList() {
		// Defaults to "0" when the argument is missing.
		String isSetPwd = "0";
		if (getArguments().getString("isSetPwd") != null) {
			isSetPwd = getArguments().getString("isSetPwd");
		}

		recyclerView = (RecyclerView) findView(R.id.bank_card_list);
		// 使用线性显示
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// The cast requires the host activity to be a WPopBankCardListActivity.
		cardListAdapter = new BankCardListAdapter((WPopBankCardListActivity) getActivity());
		cardListAdapter.setFromPage(fromPage);
		cardListAdapter.setIsSetPwd(isSetPwd);
		// Each call creates a new adapter with the fromPage and orderCode held at that moment,
		// replacing any earlier adapter.
		cardListAdapter.setOrderCode(orderCode);
		recyclerView.setAdapter(cardListAdapter);
	}

	@Override
	protected void setTopBarAction(final ClickAction action, String title) {
		super.setTopBarAction(action, title);

		// A string switch throws NullPointerException when fromPage is null, so a null fromPage
		// is mapped to the default case.
		switch (fromPage == null ? "" : fromPage) {
			case "from_bank_card_pay":
				// Only these three pages override the title; every other page keeps the title
				// passed to super.
				setTitleText(getString(R.string.pw_bank_card_bind_to_pay));
				break;
			case "from_recharge":
				setTitleText(getString(R.string.pw_recharge_to));
				break;
			case "from_withdraw":
				setTitleText(getString(R.string.pw_withdraw_to));
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pop_bank_card_list, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null) {
			// Reloads on every resume once a presenter is bound.
			presenter.loadCardList();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Read before initCardList because the adapter is configured with both values.
		fromPage = getArguments().getString("fromPage");
		orderCode = getArguments().getString("orderCode");
		initCardList();
	}

	@Override
	protected void buildViewState() {
		super.buildViewState();
		// The presenter doubles as the top bar's click action. The empty title is replaced only
		// for the three pages named in setTopBarAction.
		setTopBarAction(presenter, "");
		initCardList();
	}

}
