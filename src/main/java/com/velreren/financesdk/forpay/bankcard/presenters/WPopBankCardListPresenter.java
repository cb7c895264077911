/*
 * Presenter for a bank-card list popup: it registers itself with its view and closes the view when
 * the top back button is pressed. getData checks the network, signs user id, partner, client
 * version and auth cookie, then shows loading and sends the list request with a DialogKeyListener
 * callback.
 */
package com.velreren.financesdk.forpay.bankcard.presenters;

import android.app.Activity;
import android.view.View;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contracts.IPopBankCardListContract;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WPopBankCardListPresenter implements View.OnClickListener, IPopBankCardListContract.IPresenter {

	private Activity activity;
	IPopBankCardListContract.IView view;

	public WPopBankCardListPresenter(Activity activity, IPopBankCardListContract.IView view) {
		this.activity = activity;
		this.view = view;
		view.setPresenter(this);
	}

	@Override
	public View.OnClickListener getClickListen() {
		return this;
	}

	@Override
	public boolean isSupportKeyBack() {
		// Returns true, where the card pay presenter returns false.
		return true;
	}

	@Override
	public void getData() {
		if (!BaseCoreUtil.isNetAvailable(activity)) {
			view.showDataError(activity.getString(R.string.p_network_error));
		} else {
			Map<String, String> params = new HashMap<>();

			String uid = UserInfoTools.getUID();
			params.put("user_id", uid);

			String partner = view.getPartner();
			params.put("partner", partner);

			String clientVersion = PayBaseInfoUtils.getClientVersion();
			params.put("client_version", clientVersion);

			String authcookie = UserInfoTools.getUserAuthCookie();
			params.put("authcookie", authcookie);

			// Computed before sign is put in, so the signature covers only the four fields above.
			// The full map, sign included, is passed to the request builder.
			String sign = Md5Tools.md5Signature(params, authcookie);
			params.put("sign", sign);

			HttpRequest<WBankCardListModel> getBankCardListReq = WBankCardRequestBuilder.getBankCardListReq(params);
			// Loading is shown after the request object is built and before it is sent; without
			// network, neither step happens.
			view.showLoading();
			getBankCardListReq.sendRequest(new DialogKeyListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.phoneTopBack) {// 头部回退按钮
			view.doback();
		}
	}
}
