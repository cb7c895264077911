/*
 * Lists saved payees of one history type and returns the one the user picks to the calling screen.
 * The type comes from the "intent_history_type" extra, defaulting to 0. Locally stored payees are
 * shown first, then a history bean (type 5) refreshes the list. A non-empty server list overwrites
 * the store and the view, and a tapped payee goes back in the result intent with RESULT_OK.
 */
package com.baidu.wallet.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.wallet.core.utils.GlobalUtils;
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

public class TransferHistoryActivity extends TransferBaseActivity implements PayeeClickListener {

	private TransferHistoryView historyView;
	/**
	 * The same value keys the local store read, the store write and the bean request, so cached
	 * and fetched lists stay in step.
	 */
	private int historyType = 0;

	/**
	 * A null array is shown as an empty list rather than skipped.
	 */
	private void showPayees(Payee[] payees) {
		List<Payee> payeeList = new ArrayList<Payee>();
		if (payees != null) {
			payeeList.addAll(Arrays.asList(payees));
		}
		historyView.setHistoryData(payeeList, this);
	}

	/**
	 * Dialog -1 appears only when nothing is displayed yet, so a screen already filled from the
	 * store refreshes without a blocking dialog.
	 */
	final void requestHistory() {
		// bean type 5: transfer history
		TransferHistoryBean historyBean = (TransferHistoryBean) TransferBeanFactory.getInstance().getBean(mAct, 5, getTag());
		historyBean.setHistoryType(historyType);
		historyBean.setResponseCallback(this);
		historyBean.execBean();
		if (historyView.isEmpty()) {
			GlobalUtils.safeShowDialog(mAct, -1, "");
		}
	}

	@Override
	protected String getTag() {
		return TransferHistoryActivity.class.getSimpleName();
	}

	@Override
	public void handleFailure(int dataModelType, int errCode, String errMsg) {
		// After a failure, a retry listener is installed only when the list is empty; otherwise
		// the stored list stays on screen.
		if (dataModelType == 5) {
			GlobalUtils.safeDismissDialog(mAct, -1);
			if (historyView.isEmpty()) {
				historyView.setRedo(new HistoryRedoListener(this));
			}
		} else {
			super.handleFailure(dataModelType, errCode, errMsg);
		}
	}

	@Override
	public void handleResponse(int dataModelType, Object data, String temView) {
		// A missing or empty payee array keeps whatever is shown and marks the view empty only if
		// nothing is. The dialog is dismissed for any type 5 response, and other types are not
		// passed to super.
		if (dataModelType == 5) {
			if (data != null && data instanceof TransferHistoryResponse) {
				TransferHistoryResponse payees = (TransferHistoryResponse) data;
				if (payees.payee != null && payees.payee.length > 0) {
					TransferPayeeStore.getInstance(mAct).savePayees(payees.payee, historyType);
					showPayees(payees.payee);
				} else if (historyView.isEmpty()) {
					historyView.setEmpty();
				}
			}
			GlobalUtils.safeDismissDialog(mAct, -1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.layout(mAct, "wallet_transfer_history_activity_layout"));
		initActionBar("wallet_transfer_select_hisotry_bank");

		historyType = mAct.getIntent().getIntExtra("intent_history_type", 0);

		historyView = (TransferHistoryView) findViewById(ResUtils.id(mAct, "transfer_history_view"));
		historyView.initHeader(null, ResUtils.getString(getApplicationContext(), "wallet_transfer_history_bank_title"));

		// Reading local payees before the request lets them appear at once and decides whether
		// requestHistory shows the dialog.
		Payee[] localData = TransferPayeeStore.getInstance(mAct).getPayees(historyType);
		showPayees(localData);
		requestHistory();

	}

	@Override
	public void onItemClick(Payee payee) {
		if (payee != null) {

			Intent intent = new Intent();
			intent.putExtra("payee", payee);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

}
