/*
 * Shows the primary-device status page of the account screens. The static openPrimaryDevicePage
 * maps an MdeviceInfo to a page-action code through resolvePageAction and opens the page with a
 * Bundle. The page reads that Bundle, or its saved instance state, into pageAction, areaCode and
 * phoneNumber. refreshView then reconfigures one shared layout for that code. Listener and
 * callback objects receive the page and call back into its package-private methods, which open
 * verification pages or start MdeviceApi requests behind a loading bar. bindViews must run before
 * refreshView, because refreshView and the option helpers use the bound views and the captured
 * margins.
 */
package com.iqiyi.pexui.mdevice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceChecker;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.util.ActivityUtil;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.pui.base.PUIPage;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

public class PhonePrimaryDeviceUI extends PUIPage {

	// 页面状态，决定界面展示
	int pageAction;
	/**
	 * Area code and phone number shown through formatPhoneNumber and forwarded to the verification
	 * pages; they are saved and restored together with pageAction.
	 */
	String areaCode, phoneNumber;
	private View rootView = null;
	private TextView primaryButton, hintText, titleText, phoneText, secondaryButton, tipText;
	private LinearLayout optionsLayout;

	private LinearLayout verifyLayout;
	private TextView firstOptionText;
	private TextView secondOptionText;
	private TextView thirdOptionText;
	private ImageView firstOptionIcon;
	private ImageView secondOptionIcon;
	private ImageView thirdOptionIcon;
	/**
	 * Left margins of the second and third verify options as inflated from the layout.
	 * arrangeVerifyOptions zeroes the live margins, and showVerifyRow restores them from these
	 * values.
	 */
	private int secondIconLeftMargin, secondTextLeftMargin, thirdIconLeftMargin, thirdTextLeftMargin;

	private LinearLayout trustOptionsLayout;
	private TextView trustOptionOneText;
	private TextView trustOptionTwoText;
	private TextView trustOptionThreeText;
	private View trustOptionOneDivider;
	private View trustOptionTwoDivider;
	private View trustOptionThreeDivider;

	private TextView footerText;

	@Override
	protected int getContentLayoutId() {
		return R.layout.primary_device_page;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		bindViews();
		// Saved state takes priority over the activity's transform data, so a recreated page keeps
		// the state it had rather than re-reading the launch Bundle.
		if (savedInstanceState != null) {
			pageAction = savedInstanceState.getInt("page_action_primary");
			phoneNumber = savedInstanceState.getString("phoneNumber");
			areaCode = savedInstanceState.getString("areaCode");
		} else
			readTransformData();
		refreshView();
		ActivityUtil.setupPage(mActivity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("page_action_primary", pageAction);
		outState.putString("phoneNumber", phoneNumber);
		outState.putString("areaCode", areaCode);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Re-reading on show picks up a new Bundle passed when the page is reopened. If the
			// transform data is not a Bundle, the previous values stay.
			readTransformData();
			refreshView();
		}
	}

	private void setupTopRightButton() {
		// The cast requires the host activity to be a PhoneAccountActivity; any other host throws
		// ClassCastException here.
		ImageView topRightImg = ((PhoneAccountActivity) mActivity).getTopRightImg();
		topRightImg.setVisibility(View.VISIBLE);
		topRightImg.setOnClickListener(new TopRightClickListener(this));
	}

	private void bindViews() {
		// 主按钮
		primaryButton = rootView.findViewById(R.id.primary_button);
		// 提示文字
		hintText = rootView.findViewById(R.id.hint_text);
		// 标题
		titleText = rootView.findViewById(R.id.title_text);
		// 手机号
		phoneText = rootView.findViewById(R.id.phone_text);
		// 次级按钮
		secondaryButton = rootView.findViewById(R.id.secondary_button);
		// 尾部文字
		tipText = rootView.findViewById(R.id.tip_text);
		optionsLayout = rootView.findViewById(R.id.options_layout);

		// 信任验证操作
		trustOptionsLayout = rootView.findViewById(R.id.trust_options_layout);
		trustOptionOneText = rootView.findViewById(R.id.trust_option_one_text);
		trustOptionTwoText = rootView.findViewById(R.id.trust_option_two_text);
		trustOptionThreeText = rootView.findViewById(R.id.trust_option_three_text);
		trustOptionOneDivider = rootView.findViewById(R.id.trust_option_one_divider);
		trustOptionTwoDivider = rootView.findViewById(R.id.trust_option_two_divider);
		trustOptionThreeDivider = rootView.findViewById(R.id.trust_option_three_divider);

		// 接受验证操作
		verifyLayout = rootView.findViewById(R.id.verify_layout);
		firstOptionText = rootView.findViewById(R.id.first_option_text);
		secondOptionText = rootView.findViewById(R.id.second_option_text);
		thirdOptionText = rootView.findViewById(R.id.third_option_text);
		firstOptionIcon = rootView.findViewById(R.id.first_option_icon);
		secondOptionIcon = rootView.findViewById(R.id.second_option_icon);
		thirdOptionIcon = rootView.findViewById(R.id.third_option_icon);
		// The margins are captured once at bind time, before any refresh changes them. The casts
		// require these views to sit directly in a RelativeLayout.
		secondIconLeftMargin = ((RelativeLayout.LayoutParams) secondOptionIcon.getLayoutParams()).leftMargin;
		secondTextLeftMargin = ((RelativeLayout.LayoutParams) secondOptionText.getLayoutParams()).leftMargin;
		thirdIconLeftMargin = ((RelativeLayout.LayoutParams) thirdOptionIcon.getLayoutParams()).leftMargin;
		thirdTextLeftMargin = ((RelativeLayout.LayoutParams) thirdOptionText.getLayoutParams()).leftMargin;
		footerText = rootView.findViewById(R.id.footer_text);
	}

	private String formatPhoneNumber(String areaCode, String phone) {
		return PBProtocolUtils.getFormatNumber(areaCode, phone);
	}

	// 更新ui前的数据流转，读取Bundle中的数据
	private void readTransformData() {
		// A missing "page_action_primary" key yields 0, which makes refreshView stop after the
		// top-right button and leaves the views as inflated.
		Object transformData = mActivity.getTransformData();
		if (transformData instanceof Bundle) {
			Bundle params = (Bundle) transformData;
			areaCode = params.getString("areaCode");
			phoneNumber = params.getString("phoneNumber");
			pageAction = params.getInt("page_action_primary");
		}
	}

	/**
	 * Maps device and bind status to a page-action code. The accountInProcess status is checked
	 * first, so it wins over deviceStatus. For example, accountInProcess.status 2 with
	 * deviceStatus 1 gives 12, and with any other deviceStatus gives 13. With no accountInProcess
	 * and deviceStatus 2, the result is 4. The last two branches also record a primary-device
	 * source on AccountManager as a side effect.
	 */
	static int resolvePageAction(@NonNull MdeviceInfo mdeviceInfo) {
		int result;
		if (mdeviceInfo.accountInProcess != null && mdeviceInfo.accountInProcess.status == 1)
			result = 11;
		else if (mdeviceInfo.accountInProcess != null && mdeviceInfo.accountInProcess.status == 2)
			result = mdeviceInfo.deviceStatus == 1 ? 12 : 13;
		else if (mdeviceInfo.accountInProcess != null && mdeviceInfo.accountInProcess.status == 3)
			result = mdeviceInfo.deviceStatus == 1 ? 6 : 7;
		else if (mdeviceInfo.deviceStatus == 1)
			result = 3;
		else if (mdeviceInfo.deviceStatus == 2)
			result = 4;
		else if (mdeviceInfo.bindStatus == 2) {
			AccountManager.getInstance().setPrimaryDeviceSource("1");
			result = 5;
		} else {
			AccountManager.getInstance().setPrimaryDeviceSource("2");
			result = 2;
		}
		return result;
	}

	public static void openPrimaryDevicePage(PUIPageActivity activity, @NonNull MdeviceInfo mdeviceInfo) {
		// Both early exits show a dialog and never open the page. A restricted state is checked
		// before the missing phone.
		if (StringUtils.isRestricted()) {
			DialogHelper.showTipDialog(activity,
				activity.getString(R.string.restricted_tip), null, "");
			return;
		}
		String phone = AccountInfo.getUserPhone();
		if (TextUtils.isEmpty(phone)) {
			// An empty or null user phone leads to a confirm dialog instead, with
			// DialogConfirmListener handling the confirm action.
			DialogHelper.showConfirmDialog(activity, activity.getString(R.string.bind_phone_title),
				activity.getString(R.string.bind_phone_message), null,
				activity.getString(R.string.bind_phone_confirm),
				new DialogConfirmListener(activity));
			return;
		}
		Bundle bundle = new Bundle();
		// The area code comes from mdeviceInfo, but the phone comes from AccountInfo. These keys
		// match the ones readTransformData reads.
		bundle.putString("areaCode", mdeviceInfo.areaCode);
		bundle.putString("phoneNumber", phone);
		int pageAction = resolvePageAction(mdeviceInfo);
		bundle.putInt("page_action_primary", pageAction);
		activity.openUIPage(UiId.PRIMARYDEVICE.ordinal(), bundle);
	}

	// 执行验证邮箱页面
	static void openEmailInspect(PUIPageActivity activity, boolean isSetPrimaryDeviceToBind) {
		// Opens the safety-inspect page in email-code mode (action 2) for the current user's
		// email. isSetPrimaryDeviceToBind is passed through unchanged for that page.
		Bundle bundle = new Bundle();
		bundle.putString("email", AccountInfo.getUserEmail());
		// 邮箱验证码验证
		bundle.putInt("page_action_vcode", 2);
		bundle.putBoolean("isSetPrimaryDeviceToBind", isSetPrimaryDeviceToBind);
		activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
	}

	final void refreshView() {
		// 刷新顶部按钮
		setupTopRightButton();
		if (pageAction == 0)
			return;
		// 基础UI配置
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(R.string.primary_device_hint);
		// Every refresh first resets the shared views to a base state, with all texts cleared and
		// all rows visible. The views are reused across refreshes, so each case below only sets
		// what differs, and nothing from the previous code carries over.
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(null);
		phoneText.setVisibility(View.VISIBLE);
		phoneText.setText(null);
		primaryButton.setVisibility(View.VISIBLE);
		primaryButton.setText(null);
		footerText.setVisibility(View.GONE);

		trustOptionsLayout.setVisibility(View.GONE);
		// This must run before the cases call arrangeVerifyOptions, which only hides options and
		// zeroes margins and relies on this reset to undo them.
		showVerifyRow();

		secondaryButton.setVisibility(View.VISIBLE);
		optionsLayout.setVisibility(View.GONE);

		// 按页面状态配置界面
		switch (pageAction) {
			// Case 2 is the fallback code from resolvePageAction. It shows the formatted phone and
			// a change-confirm button, and lists the available verify options.
			case 2: {
				titleText.setText(R.string.primary_device_change_title);
				hintText.setText(R.string.primary_device_phone_hint);
				phoneText.setText(formatPhoneNumber(areaCode, phoneNumber));
				primaryButton.setText(R.string.primary_device_change_confirm);
				primaryButton.setOnClickListener(new PrimarySecondaryClickListener(this));
				arrangeVerifyOptions();
				break;
			}
			// Case 3 replaces the verify row with the trust-option list and shows optionsLayout.
			// Here the secondary button gets its own listener.
			case 3: {
				titleText.setText(R.string.primary_device_none_title);
				hintText.setText(R.string.primary_device_phone_hint);
				phoneText.setText(formatPhoneNumber(areaCode, phoneNumber));
				primaryButton.setVisibility(View.GONE);
				verifyLayout.setVisibility(View.GONE);
				arrangeTrustOptions();
				// A trust option that fails its check stays visible if arrangeTrustOptions showed
				// it, but gets no click listener.
				if (MdeviceChecker.canUseFirstOption()) {
					trustOptionOneText.setOnClickListener(new TrustOptionOneClickListener(this));
				}
				if (MdeviceChecker.canUseSecondOption()) {
					trustOptionTwoText.setOnClickListener(new TrustOptionTwoClickListener(this));
				}
				if (AccountInfo.hasThirdVerifyOption()) {
					trustOptionThreeText.setOnClickListener(new TrustOptionThreeClickListener(this));
				}

				optionsLayout.setVisibility(View.VISIBLE);
				secondaryButton.setOnClickListener(new PrimaryRecoverClickListener(this));
				break;
			}
			// Cases 4, 7, 12 and 13 share one pattern: verify row hidden, optionsLayout shown with
			// the tip text, and secondary button hidden. Case 4 also hides the phone and keeps a
			// verify button.
			case 4: {
				titleText.setText(R.string.primary_device_other_title);
				hintText.setText(R.string.primary_device_other_hint);
				phoneText.setVisibility(View.GONE);
				primaryButton.setText(R.string.primary_device_verify);
				primaryButton.setOnClickListener(new PrimaryOpenInspectListener(this));

				verifyLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.VISIBLE);
				secondaryButton.setVisibility(View.GONE);
				tipText.setText(R.string.primary_device_tip);
				break;
			}
			// Case 5 is reached when bindStatus is 2. It hides both the hint and the phone, and
			// offers a rebind button plus the footer.
			case 5: {
				titleText.setText(R.string.primary_device_unbound_title);
				hintText.setVisibility(View.GONE);
				phoneText.setVisibility(View.GONE);
				primaryButton.setText(R.string.primary_device_rebind);
				primaryButton.setOnClickListener(new PrimaryUnbindClickListener(this));
				arrangeVerifyOptions();
				footerText.setVisibility(View.VISIBLE);
				break;
			}
			// Cases 6 and 11 both show the footer with the verify options. Case 6 offers a change
			// button, and case 11 hides the primary button.
			case 6: {
				titleText.setText(R.string.primary_device_bound_title);
				phoneText.setText(formatPhoneNumber(areaCode, phoneNumber));
				primaryButton.setVisibility(View.VISIBLE);
				primaryButton.setText(R.string.primary_device_change);
				primaryButton.setOnClickListener(new PrimaryChangeClickListener(this));
				arrangeVerifyOptions();
				footerText.setVisibility(View.VISIBLE);
				break;
			}
			case 7: {
				titleText.setText(R.string.primary_device_bound_title);
				phoneText.setText(formatPhoneNumber(areaCode, phoneNumber));
				primaryButton.setVisibility(View.GONE);
				verifyLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.VISIBLE);
				secondaryButton.setVisibility(View.GONE);
				tipText.setText(R.string.primary_device_tip);
				break;
			}
			case 11: {
				titleText.setText(R.string.primary_device_binding_title);
				phoneText.setText(formatPhoneNumber(areaCode, phoneNumber));
				primaryButton.setVisibility(View.GONE);
				arrangeVerifyOptions();
				footerText.setVisibility(View.VISIBLE);
				break;
			}
			// Case 12 keeps a change button wired to PrimaryTrustClickListener. Case 13 hides it.
			case 12: {
				titleText.setText(R.string.primary_device_failed_title);
				phoneText.setText(formatPhoneNumber(areaCode, phoneNumber));
				primaryButton.setText(R.string.primary_device_change);
				primaryButton.setOnClickListener(new PrimaryTrustClickListener(this));
				verifyLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.VISIBLE);
				secondaryButton.setVisibility(View.GONE);
				tipText.setText(R.string.primary_device_tip);
				break;
			}
			case 13: {
				titleText.setText(R.string.primary_device_failed_title);
				phoneText.setText(formatPhoneNumber(areaCode, phoneNumber));
				primaryButton.setVisibility(View.GONE);
				verifyLayout.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.VISIBLE);
				secondaryButton.setVisibility(View.GONE);
				tipText.setText(R.string.primary_device_tip);
				break;
			}
			// Case 14 is not produced by resolvePageAction. It keeps the base layout and
			// immediately starts a device-verify request.
			case 14: {
				requestDeviceVerify();
				break;
			}
			// Any other code leaves the base state: visible views with empty texts and no
			// listeners set here.
			default:
				break;
		}
	}

	// 拉起手机号二次验证
	final void openChangePhoneInspect() {
		// Opens the safety-inspect page in phone-code mode 12 with the isMdeviceChangePhone flag.
		// openPhoneCodeInspect differs only by mode 11 and by the missing flag.
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", phoneNumber);
		bundle.putString("areaCode", areaCode);
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putBoolean("isMdeviceChangePhone", true);
		bundle.putInt("page_action_vcode", 12);
		mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
	}

	final void openPhoneCodeInspect() {
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", phoneNumber);
		bundle.putString("areaCode", areaCode);
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putInt("page_action_vcode", 11);
		mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
	}

	// 拉起验证界面
	final void openVcodeInspect() {
		// The same restricted check as in openPrimaryDevicePage blocks opening the verification
		// page in mode 6.
		if (StringUtils.isRestricted()) {
			DialogHelper.showTipDialog(mActivity, getString(R.string.restricted_tip), null, "");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", phoneNumber);
		bundle.putString("areaCode", areaCode);
		bundle.putBoolean("KEY_INSPECT_FLAG", true);
		bundle.putInt("page_action_vcode", 6);
		mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
	}

	final void requestTrustDevice() {
		// Each request method shows the loading bar before the asynchronous MdeviceApi call. The
		// callback object holds this page to report back to.
		mActivity.showLoginLoadingBar(getString(R.string.loading));
		MdeviceApi.trustDevice(new PrimaryUnbindCallback(this));
	}

	final void requestDeviceOffline() {
		mActivity.showLoginLoadingBar(getString(R.string.loading));
		// Marks the device offline through MdeviceApi and reports the result to
		// PrimaryOfflineCallback.
		MdeviceApi.offlineDevice(new PrimaryOfflineCallback(this));
	}

	final void requestDeviceLogout() {
		mActivity.showLoginLoadingBar(getString(R.string.loading));
		// Queries device status through MdeviceApi and reports the result to
		// PrimaryVerifyCallback.
		MdeviceApi.queryDeviceStatus(new PrimaryVerifyCallback(this));
	}

	private void showVerifyRow() {
		// Restores the full verify row: all three options visible and the original margins from
		// bindViews.
		verifyLayout.setVisibility(View.VISIBLE);

		firstOptionText.setVisibility(View.VISIBLE);
		secondOptionText.setVisibility(View.VISIBLE);
		thirdOptionText.setVisibility(View.VISIBLE);

		firstOptionIcon.setVisibility(View.VISIBLE);
		secondOptionIcon.setVisibility(View.VISIBLE);
		thirdOptionIcon.setVisibility(View.VISIBLE);

		setLeftMargin(secondOptionIcon, secondIconLeftMargin);
		setLeftMargin(secondOptionText, secondTextLeftMargin);
		setLeftMargin(thirdOptionIcon, thirdIconLeftMargin);
		setLeftMargin(thirdOptionText, thirdTextLeftMargin);
	}

	private void setLeftMargin(View view, int margin) {
		// Assumes the view's layout params are RelativeLayout.LayoutParams. It writes the margin
		// back through setLayoutParams so the change takes effect on the next layout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		lp.leftMargin = margin;
		view.setLayoutParams(lp);
	}

	private void arrangeVerifyOptions() {
		// If none of the three options is available, the whole row is hidden and no margins
		// change.
		if (!AccountInfo.hasThirdVerifyOption() && !AccountInfo.hasFirstVerifyOption() && !AccountInfo.hasSecondVerifyOption()) {
			verifyLayout.setVisibility(View.GONE);
			return;
		}
		// Hides unavailable options and zeroes the left margin of the first visible one, so the
		// row starts flush. For example, with only the third option available, the first two are
		// hidden and the third icon and text get margin 0. When the first option is available, no
		// margin is touched.
		boolean firstVisible = false;
		boolean secondVisible = false;
		if (AccountInfo.hasFirstVerifyOption()) {
			firstVisible = true;
		} else {
			firstOptionText.setVisibility(View.GONE);
			firstOptionIcon.setVisibility(View.GONE);
		}
		if (AccountInfo.hasSecondVerifyOption()) {
			secondVisible = true;
			// The margin is set to zero here and restored by showVerifyRow on the next refresh.
			if (!firstVisible) {
				RelativeLayout.LayoutParams secondIconLp = (RelativeLayout.LayoutParams) secondOptionIcon.getLayoutParams();
				secondIconLp.leftMargin = 0;
				secondOptionIcon.setLayoutParams(secondIconLp);
				RelativeLayout.LayoutParams secondTextLp = (RelativeLayout.LayoutParams) secondOptionText.getLayoutParams();
				secondTextLp.leftMargin = 0;
				secondOptionText.setLayoutParams(secondTextLp);
			}
		} else {
			secondOptionText.setVisibility(View.GONE);
			secondOptionIcon.setVisibility(View.GONE);
		}
		if (AccountInfo.hasThirdVerifyOption()) {
			// The third option only moves left when neither earlier option is visible.
			if (!firstVisible && !secondVisible) {
				RelativeLayout.LayoutParams thirdIconLp = (RelativeLayout.LayoutParams) thirdOptionIcon.getLayoutParams();
				thirdIconLp.leftMargin = 0;
				thirdOptionIcon.setLayoutParams(thirdIconLp);
				RelativeLayout.LayoutParams thirdTextLp = (RelativeLayout.LayoutParams) thirdOptionText.getLayoutParams();
				thirdTextLp.leftMargin = 0;
				thirdOptionText.setLayoutParams(thirdTextLp);
			}
		} else {
			thirdOptionText.setVisibility(View.GONE);
			thirdOptionIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * This makes every trust option visible again before hiding the unavailable ones, so one
	 * that was hidden returns once it becomes available.
	 */
	private void arrangeTrustOptions() {
		// With no option available, the whole trust list is hidden before any child visibility is
		// touched.
		if (!AccountInfo.hasThirdVerifyOption() && !AccountInfo.hasFirstVerifyOption() && !AccountInfo.hasSecondVerifyOption()) {
			trustOptionsLayout.setVisibility(View.GONE);
			return;
		}
		trustOptionsLayout.setVisibility(View.VISIBLE);
		trustOptionOneText.setVisibility(View.VISIBLE);
		trustOptionOneDivider.setVisibility(View.VISIBLE);
		trustOptionTwoText.setVisibility(View.VISIBLE);
		trustOptionTwoDivider.setVisibility(View.VISIBLE);
		trustOptionThreeText.setVisibility(View.VISIBLE);
		trustOptionThreeDivider.setVisibility(View.VISIBLE);
		// Each unavailable option is hidden together with its divider.
		if (!AccountInfo.hasFirstVerifyOption()) {
			trustOptionOneText.setVisibility(View.GONE);
			trustOptionOneDivider.setVisibility(View.GONE);
		}
		if (!AccountInfo.hasSecondVerifyOption()) {
			trustOptionTwoText.setVisibility(View.GONE);
			trustOptionTwoDivider.setVisibility(View.GONE);
		}
		if (!AccountInfo.hasThirdVerifyOption()) {
			trustOptionThreeText.setVisibility(View.GONE);
			trustOptionThreeDivider.setVisibility(View.GONE);
		}
	}

	private void requestDeviceVerify() {
		// Starts device verification through MdeviceApi. PrimaryLogoutCallback receives the
		// result.
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.loading));
		MdeviceApi.verifyDevice(new PrimaryLogoutCallback(this));
	}
}
