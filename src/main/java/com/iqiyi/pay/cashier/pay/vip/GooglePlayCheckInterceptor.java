/*
 * Gate run before an in-app purchase. In order, it checks that Google Play is installed, that
 * IabService setup succeeded and that the service supports the configured API version and item
 * type. It calls googlePay.process only when all three pass. The first failing check reports a
 * prepare error with its own report tag and stops.
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.util.AppInstallUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.GooglePay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.PayContextUtils;
import com.iqiyi.pay.iab.IabService;

import org.velreren.android.video.pay.R;

public class GooglePlayCheckInterceptor extends AbsBaseIabInterceptor {
	/**
	 * apiVersion and itemType are fixed at construction and passed unchanged to isSupportType.
	 */
	private int apiVersion;
	private String itemType;

	public GooglePlayCheckInterceptor(int apiVersion, String itemType){
		this.apiVersion = apiVersion;
		this.itemType = itemType;
	}

	@Override
	protected void intercept(@NonNull GooglePay googlePay,
			@NonNull IabService iabService, @NonNull IPayContext payContext) {

		if (!AppInstallUtil.isGooglePlayInstalled(payContext.getActivity())) {
			googlePay.error(PayErrorInfo.prepareError()
					.errorMsg(PayContextUtils.getStringFromContext(payContext, R.string.p_google_play_not_installed))
					.reportInfo("GoogleNotInstall")
					.build());
			return;
		}

		if (!iabService.isSetupSuccess()) {
			// Unlike the other two checks, this one sets no localized message, only the report
			// tag.
			googlePay.error(PayErrorInfo.prepareError()
					.reportInfo("GoogleServiceNull")
					.build());
			return;
		}

		if (!iabService.isSupportType(apiVersion, itemType)) {
			googlePay.error(PayErrorInfo.prepareError()
					.errorMsg(PayContextUtils.getStringFromContext(payContext, R.string.p_not_support_iab3))
					.reportInfo("GoogleVersionNull")
					.build());
			return;
		}

		googlePay.process();
	}

}
