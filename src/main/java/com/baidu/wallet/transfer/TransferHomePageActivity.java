/*
 * Serves as the transfer home page: three entry views open the bank card flow or the account flow,
 * and a list of recent payees (history type 0) lets the user repeat a transfer. Locally stored
 * payees are shown first, then a history bean refreshes them, saving and showing non-empty
 * results. Tapping a payee routes it by recv_type: "1" goes to the card activity and anything else
 * to the account activity, with the payee attached.
 */
package com.baidu.wallet.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.transfer.beans.TransferBeanFactory;
import com.baidu.wallet.transfer.beans.TransferHistoryBean;
import com.baidu.wallet.transfer.storage.TransferPayeeStore;
import com.baidu.wallet.transfer.datamodel.Payee;
import com.baidu.wallet.transfer.datamodel.TransferHistoryResponse;
import com.baidu.wallet.transfer.ui.widget.TransferHistoryView;
import com.baidu.wallet.transfer.ui.widget.TransferHistoryView.PayeeClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransferHomePageActivity extends TransferBaseActivity implements View.OnClickListener, PayeeClickListener {

	private View transferToCardView;
	private View transferToAccountView;
	private View transferToPhoneView;
	private TransferHistoryView historyView;

	/**
	 * A payee is attached only when its recv_type is "1". The plugin load flag is 2 when
	 * isTransferPlugin is false and 0 otherwise.
	 */
	private void startTransferToCard(Payee payee) {
		Intent intent = new Intent(mAct, TransferBankCardActivity.class);
		if (payee != null && "1".equals(payee.recv_type)) {
			intent.putExtra("intent_transfer_payee", payee);
		}

		if (!BeanConstants.isTransferPlugin) {
			intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 2);
		} else {
			intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 0);
		}
		startActivityForResult(intent, -1);
	}

	/**
	 * A payee takes precedence over the flag. Without one, page state 3 is sent when
	 * focusOnAccountInput is true and 4 when it is false; the account entry passes true and the
	 * phone entry passes false.
	 */
	private void startTransferToAccount(Payee payee, boolean focusOnAccountInput) {

		Intent intent = new Intent(mAct, TransferAccountActivity.class);
		if (payee != null) {
			intent.putExtra("intent_transfer_payee", payee);
		} else if (focusOnAccountInput) {
			intent.putExtra("intent_page_state", 3);
		} else {
			intent.putExtra("intent_page_state", 4);
		}
		if (!BeanConstants.isTransferPlugin) {
			intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 2);
		} else {
			intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 0);
		}
		startActivityForResult(intent, -1);
	}

	/**
	 * Null or empty arrays leave the current list untouched, so an empty refresh never clears
	 * shown payees.
	 */
	private void showPayees(Payee[] payees) {
		if (payees != null && payees.length > 0) {

			List<Payee> payeeList = new ArrayList<Payee>();
			payeeList.addAll(Arrays.asList(payees));
			historyView.setHistoryData(payeeList, this);
		}
	}

	private void initViews() {
		historyView = (TransferHistoryView) findViewById(ResUtils.id(mAct, "transfer_history_view"));
		// The header is inflated with no parent and handed to the history view along with the
		// section title.
		View headerView = LayoutInflater.from(mAct).inflate(ResUtils.layout(mAct, "wallet_transfer_main_header"), null);
		historyView.initHeader(headerView, ResUtils.getString(getApplicationContext(), "wallet_transfer_history_all_title"));

		historyView.setEmptyStyle(true);
		transferToCardView = findViewById(ResUtils.id(mAct, "transfer_to_card"));
		transferToAccountView = findViewById(ResUtils.id(mAct, "transfer_to_account"));
		transferToPhoneView = findViewById(ResUtils.id(mAct, "transfer_to_phone"));

		transferToCardView.setOnClickListener(this);
		transferToAccountView.setOnClickListener(this);
		transferToPhoneView.setOnClickListener(this);
	}

	/**
	 * Local payees load first; since requestHistory checks isEmpty, the loading indicator shows
	 * only when the store had nothing to display.
	 */
	private void loadData() {
		loadLocalPayees();
		requestHistory();
	}

	private void loadLocalPayees() {
		Payee[] localData = TransferPayeeStore.getInstance(mAct).getPayees(0);
		if (localData != null && localData.length > 0) {
			showPayees(localData);
		}
	}

	/**
	 * Always requests type 0, the same key used by loadLocalPayees and by the save in
	 * handleResponse.
	 */
	final void requestHistory() {
		// bean type 5: transfer history
		TransferHistoryBean historyBean = (TransferHistoryBean) TransferBeanFactory.getInstance().getBean(mAct, 5, getTag());
		historyBean.setHistoryType(0);
		historyBean.setResponseCallback(this);
		historyBean.execBean();
		if (historyView.isEmpty()) {
			historyView.showLoadding(true);
		}
	}

	@Override
	protected String getTag() {
		return TransferHomePageActivity.class.getSimpleName();
	}

	@Override
	public void handleFailure(int dataModelType, int errCode, String errMsg) {
		if (dataModelType == 5) {
			if (errCode == 5003) {
				BaiduWallet.getInstance().handlerWalletError(5003);
				AccountManager.getInstance(getActivity().getApplicationContext()).logout();
			}
			if (historyView.isEmpty()) {
				historyView.setRedo(new HomeRedoListener(this));
			}
			historyView.showLoadding(false);
		} else {
			super.handleFailure(dataModelType, errCode, errMsg);
		}
	}

	@Override
	public void handleResponse(int dataModelType, Object data, String temView) {
		if (dataModelType == 5) {
			if (data != null && data instanceof TransferHistoryResponse) {
				TransferHistoryResponse payees = (TransferHistoryResponse) data;
				if (payees.payee != null && payees.payee.length > 0) {
					TransferPayeeStore.getInstance(mAct).savePayees(payees.payee, 0);
					showPayees(payees.payee);
				} else if (historyView.isEmpty()) {
					historyView.setEmpty();
				}
			}
			historyView.showLoadding(false);
		} else {
			super.handleResponse(dataModelType, data, temView);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == transferToCardView) {
			startTransferToCard(null);
			PayStatisticsUtil.onEvent(mAct.getActivity(), "transfer_home_click_type", "", "click_transfer_to_card");
		} else if (v == transferToAccountView) {
			startTransferToAccount(null, true);
			PayStatisticsUtil.onEvent(mAct.getActivity(), "transfer_home_click_type", "", "click_transfer_to_account");
		} else if (v == transferToPhoneView) {
			startTransferToAccount(null, false);
			PayStatisticsUtil.onEvent(mAct.getActivity(), "transfer_home_click_type", "", "click_transfer_to_phone");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayStatisticsUtil.onEvent(mAct.getActivity(), "enterTransferHomePage");
		setContentView(ResUtils.layout(mAct, "wallet_transfer_main"));
		initActionBar("wallet_transfer_homepage_title");
		initViews();
		loadData();
	}

	@Override
	public void onItemClick(Payee payee) {
		if ("1".equals(payee.recv_type)) {
			startTransferToCard(payee);
		} else {
			startTransferToAccount(payee, true);
		}
		PayStatisticsUtil.onEvent(mAct.getActivity(), "transfer_home_click_type", "", "click_transfer_from_history");
	}

}
