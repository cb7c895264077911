/*
 * Recharge page. When the view is created it checks the login. A logged-in user online gets a
 * recharge request of type "huiyuan" sent with the user cookie in a built post body; a logged-in
 * user offline gets a retry callback bound instead. The submit view's tag holds the chosen
 * WalletChannel, and a tap validates the typed amount against that channel's maxFee and asks
 * RechargeController to charge the amount in cents. handlePayFailure, handlePayResult and
 * gotoResult are package-visible alongside the handler and callbacks this class creates with
 * itself, and a positive fee from gotoResult pushes WalletRechargeResultFragment.
 */
package org.velreren.android.video.pay.wallet.views.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.ArrayList;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.common.models.PayResponse;
import org.velreren.android.video.pay.models.PayRequestModel;
import org.velreren.android.video.pay.wallet.models.WalletChannel;
import org.velreren.android.video.pay.wallet.models.WalletErrorInfo;
import org.velreren.android.video.pay.wallet.utils.WalletRequestBuilder;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class WalletRechargeFragment extends WalletRechargeBaseFragment implements View.OnClickListener {

	private static String defaultType = "1";
	private TextView balanceText = null;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<LinearLayout> itemLayouts = new ArrayList<LinearLayout>();
	/**
	 * Cleared by resetSelection on creation and at the start of each startPayment, and set to the
	 * tapped channel after submitOrder runs.
	 */
	private WalletChannel selectedItem = null;
	private EditText amountInput = null;
	/**
	 * Captured in onAttach so startPayment can pass it to the pingback sender.
	 */
	private Activity activity = null;

	/**
	 * Bound to the main looper, so messages posted to it by RechargeController are handled on the
	 * UI thread.
	 */
	private Handler handler = new RechargeHandler(this, Looper.getMainLooper());

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetSelection();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wallet_recharge , container, false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request starts each time the view is created, including when the view is rebuilt
		// after coming back from the back stack.
		setLoadingVisible(false);
        startPayment("huiyuan");
	}

	public void onResume() {
		super.onResume();
		// Despite its name, this only wires listeners. It looks up the submit view and the header
		// view in the activity's layout, so the fragment must be attached and the activity's
		// layout in place.
		showToastError();
		setActivityTitle(getActivity(), getString(R.string.recharge_title));
	}
	
	private void showToastError(){
		// The submit view also carries the channel tag that getMaxAmount and onClick read, and
		// checkAmount rewrites its text.
		balanceText = (TextView)getActivity().findViewById(R.id.recharge_submit);
		balanceText.setOnClickListener(this);
		View titleView = getHeaderView(getActivity());
		if(titleView!=null){
			titleView.setOnClickListener(new RechargeBackClickListener(this));
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void resetSelection() {
		selectedItem = null;
	}

    /**
     * Sends a page pingback, clears the selection and shows progress before checking the login.
     * Logged out: a toast is shown and the activity finishes. Logged in but offline: loadChannels
     * binds a retry callback and sends no request. The pay-from value is fixed at "1,2,3" and
     * payId is empty.
     */
    void startPayment(String type) {
		org.velreren.android.video.pay.pingback.PingbackSender.sendPage(activity, "22", "lqcz");
		resetSelection();

		showProgress(getActivity().getString(R.string.loading));

		boolean isLogin;
		ICommunication service = ModuleManager.getInstance().getPassportModule();
		isLogin=(Boolean)service.getDataFromModule(PassportExBean.obtain(100));

		if (isLogin) {
			if (isNetworkAvailable(getActivity())) {
				String payType = type;
				String payFrom = "1,2,3";
				String payId = "";
				String cookie = getUserCookie();
				String postData = WalletRequestBuilder.buildRechargeParams(getActivity(),payType,cookie,payFrom,payId);
				requestPayment(postData);
			} else {
				loadChannels();
			}
		}else{
			Toast.makeText(getActivity(), getString(R.string.not_logged_in), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

    /**
     * Returns the tagged channel's maxFee when it is positive; -1 means no upper limit. It also
     * returns -1 when there is no submit view or its tag is not a WalletChannel.
     */
    private int getMaxAmount() {
        if (balanceText == null || balanceText.getTag() == null ||
                (balanceText.getTag() instanceof WalletChannel) == false) {
            return -1;
        }
        
        WalletChannel channel = (WalletChannel) balanceText.getTag();
        if (channel.maxFee > 0) {
            return channel.maxFee;
        }
        return -1;
    }

	/**
	 * Only registers a NetErrorRetryCallback through bindActionListener; it sends no request
	 * itself.
	 */
	void loadChannels() {
        WalletRechargeFragment.this.bindActionListener(new NetErrorRetryCallback(this));
	}

	@Override
	public void onClick(View v) {
		ViewInflater.hideSoftInput(getActivity());
		// The login is checked again at tap time because it may have changed since startPayment
		// ran. selectedItem is set after submitOrder returns, even when submitOrder returned early
		// or rejected the amount.
		if (v.getId() == R.id.recharge_submit) {
			boolean isLogin;
			ICommunication service = ModuleManager.getInstance().getPassportModule();
			isLogin=(Boolean)service.getDataFromModule(PassportExBean.obtain(100));
			if (isLogin) {
				if (v.getTag() != null && v.getTag() instanceof WalletChannel) {
					PayLogger.log(getActivity(), "txt_submit" + ((WalletChannel) v.getTag()).name + "  " + ((WalletChannel) v.getTag()).payType);
					submitOrder((WalletChannel) v.getTag());
					selectedItem = (WalletChannel) v.getTag();
				}else{
					Toast.makeText(getActivity(), getString(R.string.select_channel), Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(getActivity(), getString(R.string.not_logged_in), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Both the amount field and the channel are required; if either is null, nothing is sent and
	 * no toast is shown.
	 */
	private void submitOrder(WalletChannel selectedItem) {
		if (amountInput == null || selectedItem == null) {
			return;
		}

		String sAmount = amountInput.getText().toString();
		hideKeyboard(getActivity(), amountInput.getWindowToken());
        int nAmount = checkAmount(sAmount);

        if (nAmount > 0) {
        	showProgress(getActivity().getString(R.string.loading));
        	org.velreren.android.video.pay.wallet.controller.RechargeController payController = new org.velreren.android.video.pay.wallet.controller.RechargeController(getActivity(), handler);

        	PayRequestModel requestModel = new PayRequestModel();
        	requestModel.authCookie = getUserCookie();
        	// The user types whole currency units and the request carries hundredths, so 25 is
        	// sent as "2500".
        	requestModel.fee = String.valueOf(nAmount * 100);
        	requestModel.payType = selectedItem.payType;

        	payController.requestRecharge(requestModel);
		} else {
			Toast.makeText(getActivity(), getString(R.string.invalid_amount), Toast.LENGTH_SHORT).show();
		}
		return;
	}

	@Override
	public String getPageName() {
		return "WalletRechargeFragment";
	}

	/**
	 * 判断当前充值金额是否合理
	 *
	 * @param sAmount  输入的充值金额
	 */
	private int checkAmount(String sAmount) {
		int nAmount = -1;

		if (sAmount != null && sAmount.length() > 0) {
			try {
                nAmount = Integer.parseInt(sAmount.toString());
			} catch (Exception e) {
				nAmount = -1;
			}

			// With no channel limit getMaxAmount() is -1 and no upper bound applies. A value
			// over the limit is clamped into the field; a negative or unparsable one clears it.
			if ((getMaxAmount() > 0 && nAmount > getMaxAmount()) ||  nAmount < 0) {
				Toast.makeText(getActivity(), getString(R.string.amount_out_of_range), Toast.LENGTH_SHORT).show();
				if (nAmount > getMaxAmount()) {
					amountInput.setText(String.valueOf(getMaxAmount()));
				} else {
					amountInput.setText("");
				}

                return -1;
			} else if (nAmount == 0) {
				Toast.makeText(getActivity(), getString(R.string.amount_zero), Toast.LENGTH_SHORT).show();
				amountInput.setText("");
				return -1;
			} else if (nAmount > 0){
				// Shows the accepted amount, with the currency unit, on the submit view.
				balanceText.setText(getString(R.string.recharge_amount) + ":" + nAmount + getString(R.string.currency_unit));
			}
		}

		return nAmount;
	}


	/**
	 * Shows the server's message only for a PayResponse with a non-empty msg and a code other than
	 * "A00000". Every other case, including null or another response type, shows the generic
	 * recharge-failed toast.
	 */
	final void handlePayFailure(Object errorResponse) {
		boolean hasError = false;
		if (errorResponse != null && errorResponse instanceof PayResponse) {
			PayResponse errorInfo = (PayResponse) errorResponse;
			if (!StringUtils.isEmpty(errorInfo.msg) && !"A00000".equals(errorInfo.code)) {
				Toast.makeText(getActivity(), errorInfo.msg, Toast.LENGTH_SHORT).show();
				hasError = true;
			} else {
				hasError = false;
			}
		}

		if (!hasError) {
			Toast.makeText(getActivity(), getString(R.string.recharge_failed), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only a WalletErrorInfo response can show its own msg, and only while the fragment has a
	 * context; any other response shows the generic request-error toast.
	 */
	void handlePayResult(Object errorResponse) {
		if (errorResponse != null && errorResponse instanceof WalletErrorInfo) {
			if (getContext() != null) {
				WalletErrorInfo errorInfo = (WalletErrorInfo) errorResponse;
				if (!StringUtils.isEmpty(errorInfo.msg)) {
					Toast.makeText(getContext(), errorInfo.msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getContext(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A missing, unparsable or non-positive fee pushes nothing and shows no message.
	 */
	final void gotoResult(Object response) {
		if (response != null && response instanceof PayResponse) {
			PayResponse rechargeInfo = (PayResponse) response;
			if (!TextUtils.isEmpty(rechargeInfo.fee)) {
				int fee = -1;
				try {
					fee = Integer.parseInt(rechargeInfo.fee);
				} catch (Exception e) {
					fee = -1;
				}

				// Integer division drops the remainder, so a fee of "1999" is shown as 19.
				if (fee > 0) {
					fee = fee / 100; // 充值申请单的 money 是以分为单位，这里转为以元为单位

					WalletRechargeBaseFragment resultFragment = new WalletRechargeResultFragment();
					Bundle bundle = new Bundle();
					bundle.putString("fee", String.valueOf(fee));
					resultFragment.setArguments(bundle);

					pushFragment(resultFragment, true);
				}
			}
		}
		return;
	}

	/**
	 * Sends the current time in milliseconds along with the post body; RechargeRequestCallback is
	 * built around this fragment.
	 */
	private void requestPayment(String postData) {
		org.velreren.android.video.pay.net.PayRequestHelper.sendRechargeRequest(System.currentTimeMillis(), postData, new RechargeRequestCallback(this));
	}
}
