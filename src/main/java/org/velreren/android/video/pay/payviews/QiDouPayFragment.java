/*
 * Loads a set of top-up amounts and payment channels over the network, shows the amounts in a grid
 * and the channels as a checkable list, and sends the chosen pair as a payment request. onCreate
 * copies deep-link query values into clientType, operateFlag and otherFlag. Each onResume binds
 * the views from the host activity and calls refreshView, which shows the login layout to a
 * signed-out user and otherwise reuses orderInfo or calls requestOrder. The chosen amount is kept
 * in selectedOption, which handlePayResult sets, and the chosen channel in selectedMethod, copied
 * from the submit button's tag. submitPay checks both values and the amount range before it calls
 * startPayRequest, and handleOperateFlag either finishes the activity or reloads.
 */
package org.velreren.android.video.pay.payviews;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.ArrayList;
import java.util.Collections;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.adapter.QiDouOrderApdater;
import org.velreren.android.video.pay.common.models.AmountItem;
import org.velreren.android.video.pay.common.models.ChannelItem;
import org.velreren.android.video.pay.common.models.PayInfo;
import org.velreren.android.video.pay.common.payviews.QiDouTelPayFragment;
import org.velreren.android.video.pay.common.presenter.TelPayLauncher;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.models.parser.PayInfoParser;
import org.velreren.android.video.pay.payment.QiDouPayRequest;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.net.Request;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * onClick tells apart, by view id, clicks on the account link, the submit button and the phone-pay
 * button.
 */
public class QiDouPayFragment extends PayBaseFragment implements View.OnClickListener {

	private RelativeLayout loginLayout = null;
	private RelativeLayout contentLayout = null;
	private GridView optionGrid = null;
	private QiDouOrderApdater adapter = null;
	/**
	 * Default client type. A deep link with the matching scheme overwrites it, with null when
	 * access_code is absent, and requestOrder then picks one of two fixed values by installed
	 * package.
	 */
	private String clientType = "qiyigphone";
	private String otherFlag = "";
	/**
	 * Read by handleOperateFlag: "0" reloads the order, while "1", any other value or null
	 * finishes the activity.
	 */
	private String operateFlag = "0";
	private AmountItem selectedOption = null;
	/**
	 * Read by refreshView, submitPay and startPayRequest. While it is null, refreshView always
	 * requests a new order and submitPay does nothing once its first two checks pass.
	 */
	PayInfo orderInfo = null;
	private TextView balanceText = null;
	private TextView priceText = null;
	private TextView telPayButton = null;
	
	/**
	 * Survives reloads: renderMethods keeps it only if a channel with the same payType is still
	 * offered, and clears it otherwise.
	 */
	private ChannelItem selectedMethod = null;
	/**
	 * Both lists are cleared and refilled on each renderMethods call, one entry per channel row.
	 * The checkIcons entries carry the channel payType as their tag.
	 */
	private ArrayList<ImageView> checkIcons = new ArrayList<ImageView>();
	private ArrayList<LinearLayout> itemLayouts = new ArrayList<LinearLayout>();
	private TextView submitButton = null;

	/**
	 * Bound to the main looper, so messages from the adapter and from QiDouPayRequest are handled
	 * on the UI thread.
	 */
	private Handler handler = new QiDouPayHandler(this, Looper.getMainLooper());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ao, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onResume, so the first requestOrder already sees the deep-link values.
		parseArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must run before refreshView, which dereferences loginLayout and contentLayout, both
		// found here.
		showToastError();
		setActivityTitle(getActivity(), getString(R.string.aj));
		refreshView(true);
	}
	
	private void parseArguments() {
		Uri uri = parseUriFromBundle(getArguments());
			
		if (uri != null) {
			// Only a URI with this exact scheme is read. getQueryParameter returns null for a
			// missing key, so a link without operateflag leaves operateFlag null, and
			// handleOperateFlag later finishes the activity.
			if ("iqiyi".equals(uri.getScheme())) {
				clientType = uri.getQueryParameter("access_code");
				operateFlag = uri.getQueryParameter("operateflag");
				otherFlag = uri.getQueryParameter("otherflag1");
			}
		}
	}

	/**
	 * Looks views up in the host activity's hierarchy, not in the fragment's own view. It hides
	 * one container, registers this fragment for three clickable views and always returns false.
	 */
	public boolean showToastError() {
		loginLayout = (RelativeLayout) getActivity().findViewById(R.id.bY);
		contentLayout = (RelativeLayout) getActivity().findViewById(R.id.bZ);
		((LinearLayout) getActivity().findViewById(R.id.a)).setVisibility(View.GONE);
		optionGrid = (GridView) getActivity().findViewById(R.id.bQ);
		balanceText = (TextView) getActivity().findViewById(R.id.bR);
		priceText = (TextView) getActivity().findViewById(R.id.bO);
		((TextView) getActivity().findViewById(R.id.aa)).setOnClickListener(this);
		submitButton = (TextView) getActivity().findViewById(R.id.cX);
		submitButton.setOnClickListener(this);
		telPayButton = (TextView) getActivity().findViewById(R.id.bX);
		telPayButton.setOnClickListener(this);
		
		// The header view, when present, gets the back handler for this page.
		View v = getHeaderView(getActivity());
		if (v != null) {
			v.setOnClickListener(new QiDouBackClickListener(this)) ;
		}

		return false;
	}

	/**
	 * hasSaveData false, as handleOperateFlag passes it, forces a fresh order request even when
	 * orderInfo is already set.
	 */
	private void refreshView(boolean hasSaveData) {
		super.onDataLoaded(null);
		boolean isLogin = (Boolean) (ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100)));
		if (!isLogin) {
			loginLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.GONE);

			if (orderInfo != null && hasSaveData) {
				showOrderInfo(orderInfo, hasSaveData);
			} else {
				// INVISIBLE rather than GONE keeps the content area's space while the order loads.
				contentLayout.setVisibility(View.INVISIBLE);
				requestOrder();
			}
		}
	}
	
	void showOrderInfo(PayInfo info, boolean isExit) {
		// When the order is missing, the fragment is detached or its activity is finishing, the
		// reload fallback is bound instead of updating any views.
		if (info == null || getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			showFallback();
			return;
		}
		contentLayout.setVisibility(View.VISIBLE);
		if (info.amountList != null && info.amountList.size() > 0) {
			contentLayout.setVisibility(View.VISIBLE);
			if (adapter == null)
				adapter = new QiDouOrderApdater(getActivity());
			if (adapter.getHandler() == null)
				adapter.setHandler(handler);
			optionGrid.setAdapter(adapter);
			adapter.setItems(info.amountList);
			adapter.notifyDataSetChanged();
			
			// Each amount whose checked flag is "1" is passed to selectOrder, in list order.
			for (AmountItem amountItem : info.amountList) {
				if ("1".equals(amountItem.checked)) {
					adapter.selectOrder(amountItem);
				}
			}
			// Channels are rendered only when at least one amount exists.
			renderMethods(info, true);
		} else {
			showFallback();
		}
		// The tips text is set whenever info is non-null, even when the amount list is empty and
		// the fallback was bound.
		priceText.setText(info.tips);
	}
	
	/**
	 * Rebuilds the channel section from scratch. It empties the container, adds a title row, then
	 * adds one inflated row per sorted channel, checking either the earlier selection or the
	 * channel flagged as default.
	 */
	private void renderMethods(PayInfo info, boolean isExit) {
		
		LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.bf);
		layout.removeAllViews();
		RelativeLayout titleView = (RelativeLayout) ViewInflater.inflateView(getActivity(), R.layout.Q, null);
		((TextView) titleView.findViewById(R.id.cL))
				.setText(getActivity().getString(R.string.cz));
		layout.addView(titleView);

		ArrayList<ChannelItem> copyList = sortMethods(info.channelList);
		checkIcons.clear();
		itemLayouts.clear();
		View lastView = null;
		// A previous selection whose payType is no longer offered is cleared, so the loop below
		// falls back to the channel whose defaultFlag is "1".
		boolean methodOffered = false;
		for (ChannelItem offered : copyList) {
			if (selectedMethod != null && selectedMethod.payType.equals(offered.payType))
				methodOffered = true;
		}
		if (!methodOffered)
			selectedMethod = null;
		
		for (int i = 0; i < copyList.size(); i++) {
			ChannelItem ch = copyList.get(i);
			RelativeLayout channelItem = (RelativeLayout) ViewInflater.inflateView(
					getActivity(), R.layout.J, null);
			LinearLayout clickLayout = (LinearLayout) channelItem
					.findViewById(R.id.U);
			// Overwritten for each row, so after the loop it holds the view from the last row
			// only, and that view is then hidden.
			lastView = channelItem.findViewById(R.id.F);
			channelItem.setTag(ch);
			ImageView chIcon = (ImageView) channelItem
					.findViewById(R.id.L);
			bindMethodIcon(ch.payType, chIcon);
			((TextView) channelItem.findViewById(R.id.cL))
					.setText(ch.name);
			TextView sub = (TextView) channelItem
					.findViewById(R.id.cM);
			// The promotion text is shown in parentheses only when present. Otherwise the row's
			// sub label keeps its inflated content.
			if (!StringUtils.isEmpty(ch.promotion))
				sub.setText("(" + ch.promotion + ")");
			ImageView checkIcon = (ImageView) channelItem
					.findViewById(R.id.cO);
			checkIcon.setTag(ch.payType);
			checkIcons.add(checkIcon);
			clickLayout.setTag(ch);
			itemLayouts.add(clickLayout);
	
			// keep the method chosen before, otherwise check the default one
			if (selectedMethod != null) {
				// A method picked before a reload stays selected if a method with the same payType
				// is still offered. If none matches, the default one is checked instead.
				if (selectedMethod.payType.equals(ch.payType)) {
					checkIcon.setImageResource(R.drawable.j);
					selectMethod(ch);
				} else {
					checkIcon.setImageResource(R.drawable.k);
				}
			} else {
				if ("1".equals(ch.defaultFlag)) {
					checkIcon.setImageResource(R.drawable.j);
					selectMethod(ch);
				} else {
					checkIcon.setImageResource(R.drawable.k);
				}
			}
	
			// A click on a row goes to a PayMethodClickListener that holds this fragment.
			channelItem.setOnClickListener(new PayMethodClickListener(this));
			layout.addView(channelItem);
		}
		
		if (lastView != null) {
			lastView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Stores the channel as the submit button's tag, then copies that tag into selectedMethod.
	 * Before showToastError has bound submitButton, nothing is recorded.
	 */
	void selectMethod(ChannelItem selected) {
		if (submitButton != null) {
			submitButton.setTag(selected);
			updateSelectedMethod();
		}
	}
	
	private void updateSelectedMethod() {
		try {
			if (submitButton != null && submitButton.getTag() != null
					&& submitButton.getTag() instanceof ChannelItem)
				selectedMethod = (ChannelItem) submitButton.getTag();
		} catch (Exception e) {
			selectedMethod = null;
		}
	}

	/**
	 * Sorts the given list in place and returns the same instance, so info.channelList itself is
	 * reordered. A null list becomes a new empty list, and a one-element list is returned without
	 * sorting.
	 */
	private ArrayList<ChannelItem> sortMethods(ArrayList<ChannelItem> origin) {
		ArrayList<ChannelItem> copyList = origin;

		if (copyList == null) {
			copyList = new ArrayList<ChannelItem>();
		}
		// a single method needs no sorting
		if (copyList == null || copyList.size() != 1)
			Collections.sort(copyList, new PayMethodComparator(this));

		return copyList;
	}
	
	private void bindMethodIcon(String payType, ImageView iconView) {
	}

	/**
	 * Marks the icon whose tag equals exceptPayType as checked and every other icon as unchecked.
	 * An empty or null payType leaves all icons unchanged.
	 */
	void refreshCheckIcons(String exceptPayType) {
		if (checkIcons == null)
			return;

		if (StringUtils.isEmpty(exceptPayType))
			return;

		for (int i = 0; i < checkIcons.size(); i++) {
			ImageView icon = checkIcons.get(i);

			if (exceptPayType.equals(icon.getTag()))
				icon.setImageResource(R.drawable.j);
			else
				icon.setImageResource(R.drawable.k);
		}
	}

	@Override
	public void onClick(View v) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (v.getId() == R.id.aa) {
			launchAccountAction(getActivity(), "wd_money");
		} else if (v.getId() == R.id.cX) {
			submitPay();
		}
		if (v.getId() == R.id.bX) openTelPay();
	}
	
	/**
	 * Creates the phone-pay fragment, hands it with the activity to a TelPayLauncher whose
	 * instance is not kept, and pushes the fragment.
	 */
	private void openTelPay() {
		QiDouTelPayFragment fragment = new QiDouTelPayFragment();
		new TelPayLauncher(getActivity(), fragment);
		pushFragment(fragment, true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Checks run in order: channel, then amount, then range. An amount of "50" parses to 50 and
	 * shows the range toast, a non-numeric amount leaves qidou at -1 and shows the same toast, and
	 * "500" with a channel and orderInfo set starts the request.
	 */
	private void submitPay() {
		if (selectedMethod == null) {
			Toast.makeText(getActivity(), getString(R.string.ar), Toast.LENGTH_SHORT).show();
		} else if (selectedOption == null) {
			Toast.makeText(getActivity(), getString(R.string.ai), Toast.LENGTH_SHORT).show();
		} else if (selectedOption != null && orderInfo != null) {
			int qidou = -1;
			try {
				qidou = Integer.parseInt(selectedOption.amount);
			} catch (Exception e) {
			}
			if (qidou < 100 || qidou > 200000) {
				Toast.makeText(
						getActivity(),
						getString(R.string.ad) + "100" + getString(R.string.ae)
								+ "200000" + getString(R.string.af),
						Toast.LENGTH_SHORT).show();
			}
			else {
				if (selectedMethod != null) {
					startPayRequest();
				}
			}
		}
	}
	
	/**
	 * A null or empty clientType is replaced, by installed package, before the order URL is built
	 * from context, user id, clientType and otherFlag.
	 */
	final void requestOrder() {
		if(TextUtils.isEmpty(clientType)){
			if(ApkInfoUtil.isQiyiPackage(getActivity())){
				clientType = "qiyigphone";
			}else{
				clientType = "ppsgphone";
			}
		}
		if (!TextUtils.isEmpty(clientType)) {
			showProgress(getActivity().getString(R.string.d));
			// Network-only fetch parsed by PayInfoParser, with timeouts of 10000, 5000 and 5000
			// ms. The result is delivered to a QiDouOrderCallback that holds this fragment.
			new Request.Builder<PayInfo>()
					.url(OrderUrlBuilder.buildOrderUrl(getContext(),getUserId2(),clientType,otherFlag))
					.method(Request.Method.GET)
					.cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
					.parser(new PayInfoParser())
					.timeOut(10*1000, 5 * 1000, 5 * 1000)
					.build(PayInfo.class)
					.sendRequest(new QiDouOrderCallback(this));

		} else {
			dismissProgress();
			Toast.makeText(getActivity(), getString(R.string.u),
					Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}
	
	/**
	 * Binds a QiDouReloadListener for this fragment through the base class's action listener.
	 */
	final void showFallback() {
		bindActionListener(new QiDouReloadListener(this));
	}
	
	/**
	 * Treats its argument as the chosen amount. For "500", the formatted amount plus a suffix goes
	 * on both the balance text and the submit button. An empty formatted result or a
	 * non-AmountItem argument clears selectedOption and shows "0". An AmountItem with an empty
	 * amount stays selected, but the balance text is left unchanged and the button gets its
	 * default text.
	 */
	@SuppressWarnings("unchecked")
	void handlePayResult(Object alipayInfo) {
		String qidouName = "";
		if (alipayInfo != null && alipayInfo instanceof AmountItem) {
			selectedOption = (AmountItem) alipayInfo;

			if (!TextUtils.isEmpty(selectedOption.amount)) {
				qidouName = PayLogger.formatAmount(selectedOption.amount);
				if (!TextUtils.isEmpty(qidouName)) {
					balanceText.setText(qidouName + getString(R.string.ak));
				} else {
					qidouName = "";
					selectedOption = null;
					balanceText.setText("0" + getString(R.string.ak));
				}
			}
		} else {
			selectedOption = null;
			balanceText.setText("0" + getString(R.string.ak));
		}
		if (submitButton != null) {
			if (TextUtils.isEmpty(qidouName)) {
				submitButton.setText(getActivity().getString(R.string.cv));
			} else {
				submitButton.setText(getActivity().getString(
						R.string.cu)
						+ qidouName + getString(R.string.ak));
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Hides the soft keyboard on pause; any exception is only printed.
			ViewInflater.hideSoftKeyboard(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the channel payType, user cookie, the order's serviceCode and partner, and the
	 * selected amount. Replies are posted to handler.
	 */
	private void startPayRequest() {
		showProgress(getActivity().getString(R.string.d));
		new QiDouPayRequest(getActivity(), handler).startPay(selectedMethod.payType, getUserCookie(),
				orderInfo.serviceCode, selectedOption.amount, orderInfo.partner);
	}

	/**
	 * "1", any unknown value and null all finish the activity. Only "0" reloads, passing
	 * hasSaveData false so the order is fetched again.
	 */
	final void handleOperateFlag() {
		if ("1".equals(operateFlag)) {
			getActivity().finish();
		} else if ("0".equals(operateFlag)) {
			refreshView(false);
		} else {
			getActivity().finish();
		}
	}

}
