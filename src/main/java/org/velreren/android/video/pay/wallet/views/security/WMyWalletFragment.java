/*
 * Shows the wallet home screen: a login prompt when the user is signed out, otherwise rows for
 * change, bank card, sign-in, coupons and media coupons, plus a popup opened from the title bar.
 * Views are looked up once in onViewCreated, while onResume binds listeners again and calls
 * refreshData. refreshData asks the passport module for the login state and, when online, requests
 * wallet info with a WalletCallback. The change, sign-in and bank-card taps read walletInfo. Other
 * taps push WMyChangeFragment, launch second-level pages by intent, or dispatch pay events with a
 * WalletCallback.
 */
package org.velreren.android.video.pay.wallet.views.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.json.JSONObject;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.pingback.PingbackSender;
import org.velreren.android.video.pay.request.PayRequestDispatcher;
import org.velreren.android.video.pay.wallet.models.WalletInfo;
import org.velreren.android.video.pay.wallet.utils.DialogHelper;
import org.velreren.android.video.pay.wallet.utils.WalletRequestBuilder;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ViewInflater;
import app.globals.AppContext;
import org.velreren.context.constants.PagePaths;
import org.velreren.video.module.icommunication.ModuleManager;

public class WMyWalletFragment extends WPayBaseFragment implements
		View.OnClickListener {
	/**
	 * A fresh popup is built on each tap of the more icon, and dismissPopup checks both null and
	 * isShowing, so closing it when it was never opened does nothing.
	 */
	private PopupWindow morePopup = null;

	/**
	 * This is the host activity's title bar; it also anchors the more popup and supplies the width
	 * used to place it.
	 */
	private RelativeLayout titleLayout = null;
	// 头部标题布局
	private View backView = null;
	// 返回按钮
	private ImageView moreIcon = null;

	/**
	 * Each row reuses the same child ids (item_icon, item_title, item_value, item_divider), so
	 * children must be looked up from the row view, never from the activity.
	 */
	private LinearLayout changeItem = null;
	// 钱包充提item
	private ImageView changeIcon = null;
	// 钱包充提 item 图标
	private TextView changeTitle = null;
	// 钱包充提item标题
	private TextView changeValue = null;

	private LinearLayout bankCardItem = null;
	// 银行卡item
	private ImageView bankCardIcon = null;
	// 银行卡 item 图标
	private TextView bankCardTitle = null;
	// 银行卡item标题
	private TextView bankCardValue = null;
	// 银行卡绑定item值

	private LinearLayout signItem = null;
	// 签到item
	private ImageView signIcon = null;
	// 签到 item 图标
	private TextView signTitle = null;
	// 签到item标题
	private TextView signValue = null;
	// 签到item值

	private LinearLayout mediaCouponItem  = null;
	// 专辑卡券item
	private ImageView mediaCouponIcon = null;
	// 专辑卡券 item 图标
	private TextView mediaCouponTitle = null;
	// 专辑卡券item标题
	private TextView mediaCouponValue = null;

	// 专辑卡券item值

	private LinearLayout couponItem = null;
	// 卡券item
	private ImageView couponIcon = null;
	// 卡券 item 图标
	private TextView couponTitle = null;
	// 卡券item标题
	private TextView couponValue = null;
	// 卡券item值

	Activity activity = null;

	/**
	 * refreshData shows exactly one of these two layouts, depending on the login state.
	 */
	private RelativeLayout loginLayout = null;
	private RelativeLayout contentLayout = null;

	private TextView loginText = null;
	/**
	 * This stays null until a WalletCallback response supplies it. openChange and onSignIn
	 * check it for null before reading it.
	 */
	WalletInfo walletInfo = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_wallet, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		setActivityTitle(activity, getString(R.string.my_wallet_title));
		bindClickListeners();
		setLoadingVisible(false);
		refreshData();
	}

	private void initViews() {

		// Every lookup goes through activity.findViewById, so the fragment's layout must already
		// be attached to the host when this runs.
		initLoginViews();
		initTitleViews();
		initChangeItem();
		initBankCardItem();
		initSignItem();
		initCouponItem();
		initMediaCouponItem();
	}
	
	private void initLoginViews() {
		loginLayout = (RelativeLayout) activity.findViewById(R.id.login_layout);
		contentLayout = (RelativeLayout) activity.findViewById(R.id.content_layout);

		loginText = (TextView) loginLayout.findViewById(R.id.login_button);
	}
	
	private void initTitleViews() {

		// The host must be a WalletPayBaseActivity, because findRootView returns null for any
		// other host and the calls below would then fail.
		titleLayout = (RelativeLayout) this.findRootView(activity);
		backView = titleLayout.findViewById(R.id.title_back);
		moreIcon = (ImageView) titleLayout.findViewById(R.id.title_more);
		moreIcon.setVisibility(View.VISIBLE);
	}
	
	private void initChangeItem() {
		changeItem = (LinearLayout) activity.findViewById(R.id.change_item);
		changeIcon = (ImageView) changeItem.findViewById(R.id.item_icon);
		changeIcon.setImageResource(R.drawable.ic_wallet_change);
		changeTitle = (TextView) changeItem.findViewById(R.id.item_title);
		changeTitle.setText(getString(R.string.change_item_title));
		changeValue = (TextView) changeItem.findViewById(R.id.item_value);
		View line = changeItem.findViewById(R.id.item_divider);
		line.setVisibility(View.INVISIBLE);
	}
	
	private void initBankCardItem() {
		bankCardItem = (LinearLayout) activity.findViewById(R.id.bank_card_item);
		bankCardIcon = (ImageView) bankCardItem.findViewById(R.id.item_icon);
		bankCardIcon.setImageResource(R.drawable.ic_wallet_bank_card);
		bankCardTitle = (TextView) bankCardItem.findViewById(R.id.item_title);
		bankCardTitle.setText(getString(R.string.bank_card_item_title));
		bankCardValue = (TextView) bankCardItem.findViewById(R.id.item_value);
		View line = bankCardItem.findViewById(R.id.item_divider);
		line.setVisibility(View.INVISIBLE);
	}
	
	private void initSignItem() {
		signItem = (LinearLayout) activity.findViewById(R.id.sign_item);
		signIcon = (ImageView) signItem.findViewById(R.id.item_icon);
		signIcon.setImageResource(R.drawable.ic_wallet_sign);
		signTitle = (TextView) signItem.findViewById(R.id.item_title);
		// With the title hidden, the value alone fills the row, and it gets a 5 dp top margin
		// converted by ViewInflater.dpToPxSize.
		signTitle.setVisibility(View.GONE);
		signValue = (TextView) signItem.findViewById(R.id.item_value);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) signValue
				.getLayoutParams();
		params.setMargins(0, ViewInflater.dpToPxSize(activity, 5.0F), 0, 0);
		signValue.setLayoutParams(params);
	}
	
	private void initCouponItem() {
		couponItem = (LinearLayout) activity.findViewById(R.id.coupon_item);
		couponIcon = (ImageView) couponItem.findViewById(R.id.item_icon);
		couponIcon.setImageResource(R.drawable.ic_wallet_coupon);
		couponTitle = (TextView) couponItem.findViewById(R.id.item_title);
		couponTitle.setVisibility(View.GONE);
		couponValue = (TextView) couponItem.findViewById(R.id.item_value);
		// Unlike the change and bank-card rows, this value is a fixed string set once at init.
		couponValue.setText(getString(R.string.coupon_item_text));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) couponValue
				.getLayoutParams();
		params.setMargins(0, ViewInflater.dpToPxSize(activity, 5.0F), 0, 0);
		couponValue.setLayoutParams(params);
	}	
	private void initMediaCouponItem() {
		mediaCouponItem  = (LinearLayout) activity.findViewById(R.id.media_coupon_item);
		mediaCouponIcon = (ImageView) mediaCouponItem .findViewById(R.id.item_icon);
		mediaCouponIcon.setImageResource(R.drawable.ic_wallet_media_coupon);
		mediaCouponTitle = (TextView) mediaCouponItem .findViewById(R.id.item_title);
		mediaCouponTitle.setVisibility(View.GONE);
		mediaCouponValue = (TextView) mediaCouponItem .findViewById(R.id.item_value);
		mediaCouponValue.setText(getString(R.string.media_coupon_item_text));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaCouponValue
				.getLayoutParams();
		params.setMargins(0, ViewInflater.dpToPxSize(activity, 5.0F), 0, 0);
		mediaCouponValue.setLayoutParams(params);
	}	
	private void bindClickListeners() {
		changeItem.setOnClickListener(this);
		signItem.setOnClickListener(this);
		mediaCouponItem.setOnClickListener(this);
		couponItem.setOnClickListener(this);
		bankCardItem.setOnClickListener(this);
		backView.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		// Every listener is this fragment, so each tap is routed by view id in onClick.
		loginText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {		
		if (view.getId() == R.id.change_item) { // 充提
			openChange();
		} else if (view.getId() == R.id.title_back) { // 返回键
			closeActivity();
		} else if (view.getId() == R.id.title_more) { // 更多
			showMorePopup();
		} else if (view.getId() == R.id.more_item_first) {
			requestRecharge(80006);
		} else if (view.getId() == R.id.more_item_second) {
			requestWithdraw(80011);
		} else if (view.getId() == R.id.coupon_item) { // 卡券
			openCoupons();
		} else if (view.getId() == R.id.media_coupon_item) { //专辑卡券
			openMediaCoupons();
		} else if (view.getId() == R.id.sign_item) { //签到
			onSignIn();
		} else if (view.getId() == R.id.login_button) {
			launchAccountPage(activity);
		} else if (view.getId() == R.id.bank_card_item) {
			// With a card bound, a pay event is dispatched; without one, a confirm dialog opens,
			// and its buttons use their own listener classes instead of this onClick.
			if (hasBankCard()) {
				requestBankCardBind(80008);
			} else {
				showPaymentDialog();
			}
		}
	}
	private void showPaymentDialog() {
		DialogHelper.create(activity, R.layout.dialog_wallet_confirm);
		View view = DialogHelper.getView();

		TextView titleText = (TextView) view.findViewById(R.id.dialog_title);

		TextView leftText = (TextView) view.findViewById(R.id.dialog_left);
		leftText.setOnClickListener(new WalletDialogLeftListener(this));
		TextView rightText = (TextView) view.findViewById(R.id.dialog_right);
		rightText.setOnClickListener(new WalletDialogRightListener(this));
		DialogHelper.show();
	}
	
	/**
	 * A null walletInfo, an empty bankCard, or the text "null" in any case all count as having no
	 * card; for example, bankCard "NULL" gives false.
	 */
	private boolean hasBankCard() {
		return walletInfo != null && !TextUtils.isEmpty(walletInfo.bankCard)
				&& !"null".equalsIgnoreCase(walletInfo.bankCard);
	}

	/**
	 * 从网络刷新数据
	 */
	final void refreshData() {
		PingbackSender.sendPage(activity, "22", "sy_wallet");

		// The passport module's reply is cast to Boolean and used directly as the login state.
		Boolean login = (Boolean) ModuleManager.getInstance().getPassportModule()
				.getDataFromModule(
						PassportExBean.obtain(100));
		if (login) {
			showProgress(getActivity().getString(R.string.loading));
			loginLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			moreIcon.setVisibility(View.VISIBLE);
			String request = WalletRequestBuilder.buildWalletInfoUrl(activity, getUserCookie(), "");
			// When offline, no request is sent; progress is dismissed and a WalletRetryListener is
			// installed through bindActionListener.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				sendRequest(request);
			} else {
				dismissProgress();
				loadWalletInfo();
			}
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the more icon's space in the title bar while the user is signed out.
			moreIcon.setVisibility(View.INVISIBLE);
			// The content layout is hidden here and made visible again in the logged-in branch.
			contentLayout.setVisibility(View.GONE);
		}
	}

	private void sendRequest(String request) {
		PayRequestDispatcher.sendRequest(Long.valueOf(System.currentTimeMillis()), request,
				new WalletCallback(this));
	}

	void loadWalletInfo() {
		bindActionListener(new WalletRetryListener(this));
	}

	/**
	 * 跳转充提界面
	 */
	private void openChange() {
		// The change screen opens only when changeStatus equals "1" (case-insensitive) and the
		// popup is closed first; in every other case, including a null walletInfo, a toast is
		// shown.
		if (walletInfo != null && "1".equalsIgnoreCase(walletInfo.changeStatus)) {
			PingbackSender.sendEvent(activity, "20", "sy_wallet", "mywallet",
					"change");
			dismissPopup();
			pushFragment(new WMyChangeFragment(), true);
		} else {
			Toast.makeText(activity, getString(R.string.unavailable_tip),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 签到
	 */
	private void onSignIn() {
		PingbackSender.sendEvent(activity, "20", "sy_wallet", "mywallet", "qd");
		// A null walletInfo, or any signStatus other than "1", shows the unavailable toast.
		if (walletInfo == null || !"1".equalsIgnoreCase(walletInfo.signStatus)) {
			Toast.makeText(activity, getString(R.string.unavailable_tip),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private void openMediaCoupons() {
		PingbackSender.sendEvent(activity, "20", "sy_wallet", "media_coupon",
				"media_coupon");
		dismissPopup();
		openMediaCouponPage(activity);
	}
	/**
	 * 打开卡券列表页
	 */
	private void openCoupons() {
		PingbackSender.sendEvent(activity, "20", "sy_wallet", "coupon", "coupon");
		dismissPopup();
		openCouponPage(activity);
	}

	private void requestRecharge(final int event) {
		PingbackSender.sendEvent(activity, "20", "sy_wallet", "mywallet",
				"change");
		dismissPopup();
		final String open_appid = "";
		JSONObject object = null;
		try {
			object = new JSONObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The second parameter is the text of an empty JSONObject, "{}".
		final String param_two = object.toString();
		final long clientTime = System.currentTimeMillis();
		PayRequestDispatcher.dispatch(event, open_appid, param_two, clientTime,
				new WalletCallback(this));
	}

	private void requestWithdraw(final int event) {
		dismissPopup();
		final String param_one = "";
		final String param_two = "";
		final long clientTime = System.currentTimeMillis();
		PayRequestDispatcher.dispatch(event, param_one, param_two, clientTime,
				new WalletCallback(this));
	}

	/**
	 * This reads walletInfo.pwdSet, so walletInfo must be non-null; onClick calls it only after
	 * hasBankCard has confirmed that.
	 */
	void requestBankCardBind(final int event) {
		PingbackSender.sendEvent(activity, "20", "sy_wallet", "mywallet",
				"bankcard");
		dismissPopup();
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("is_wallet_pwd_set", walletInfo.pwdSet);
			object.put("isBindBankCard", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String param_one = object.toString();
		// Both dispatch parameters carry the same JSON text: the password flag, and isBindBankCard
		// false.
		final String orderCode = object.toString();
		final long clientTime = System.currentTimeMillis();
		PayRequestDispatcher.dispatch(event, param_one, orderCode, clientTime,
				new WalletCallback(this));
	}

	private void showMorePopup() {
		View view = LayoutInflater.from(AppContext.appContext)
				.inflate(R.layout.popup_wallet_more, null);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both sizes. The popup is focusable, and it
		// needs the background drawable plus outside-touchable for a tap outside to dismiss it.
		morePopup = new PopupWindow(view, -2, -2, true);
		morePopup.setOutsideTouchable(true);
		morePopup.setBackgroundDrawable(new BitmapDrawable());

		LinearLayout rechargeItem = (LinearLayout) view
				.findViewById(R.id.more_item_first);
		rechargeItem.setOnClickListener(this);
		LinearLayout withdrawItem = (LinearLayout) view
				.findViewById(R.id.more_item_second);
		withdrawItem.setOnClickListener(this);

		showPopupAtAnchor();
	}

	private void showPopupAtAnchor() {
		if (morePopup != null) {
			int dp_120 = ViewInflater.dpToPx(activity, 120.0F);
			// For example, if dp_120 comes to 360 px on a 1080 px wide title bar, xPos is 720, so
			// the popup drops below the bar shifted 720 px from its left edge.
			int xPos = titleLayout.getWidth() - dp_120;

			morePopup.showAsDropDown(titleLayout, xPos, 0);
		}
	}

	private void dismissPopup() {
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
		}
	}

	private void openMediaCouponPage(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context,
				"org.velreren.android.video.activitys.SecondPageActivity");
		intent.putExtra("path", PagePaths.getMediaCouponPath());
		// Besides the media-coupon path, this page gets a type and a tab id; the plain coupon page
		// below passes only a path.
		intent.putExtra("type", 23);
		intent.putExtra("tab_id", "my_coupons");
		context.startActivity(intent);
	}
	
	private void openCouponPage(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context,
				"org.velreren.android.video.activitys.SecondPageActivity");
		intent.putExtra("path", PagePaths.getCouponPath());
		context.startActivity(intent);		
	}

}
