/*
 * Implements the auto-renew presenter by turning each view action into one MonthlyRequestBuilder
 * request and sending it with a callback built on this presenter. The presenter holds the view and
 * registers itself with it in the constructor. The two cancel-content calls hit the same endpoint
 * and differ only in the cover category, while the final cancel step picks between two endpoints
 * by overload. Only getMonthlyStatus shows the loading indicator before sending.
 */
package com.iqiyi.pay.monthly.presenters;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.pay.monthly.contracts.IAutoRenewContract;
import com.iqiyi.pay.monthly.models.MonthlyRights;
import com.iqiyi.pay.monthly.request.MonthlyRequestBuilder;

public class AutoRenewPresenter implements IAutoRenewContract.IAutoRenewPresenter
{

	IAutoRenewContract.IAutoRenewView view;

	public AutoRenewPresenter(IAutoRenewContract.IAutoRenewView view)
	{
		this.view = view;
		// Registration happens in the constructor, so the view can call back into this presenter
		// as soon as it is created.
		this.view.setPresenter(this);
	}

	@Override
	public void getMonthlyStatus(String localVipType)
	{
		this.view.showDefaultLoading();

		// Uses the context held by the QYPayManager singleton rather than one taken from the view.
		MonthlyRequestBuilder.getMonthlyStatusFromIface(QYPayManager.getInstance().mContext,localVipType).sendRequest(new ClubRequestCallback(this));
	}

	@Override
	public void openAutoRenew(String localVipType)
	{
		MonthlyRequestBuilder.openMonthly(localVipType).sendRequest(new NegativeClickListener(this,localVipType));
	}

	@Override
	public void cancelMonthlyStepOne(String localVipType)
	{
		// Step one and step two both call cancelMonthlyStepOneRequest and differ only in
		// cover_category: "3" here, "4" in the step-two request.
		MonthlyRequestBuilder.cancelMonthlyStepOneRequest("3",localVipType).sendRequest(new AddRCCallback(this));
	}

	@Override
	public void cancelMonthlyStepTwoRequest(String localVipType)
	{
		MonthlyRequestBuilder.cancelMonthlyStepOneRequest("4",localVipType).sendRequest(new BackKeyListener(this));
	}

	@Override
	public void cancelMonthlyStepThreeRequest(String localVipType, String rcContent)
	{
		// The retention content is handed to the callback, not the request, so it stays available
		// when the cancel result arrives.
		MonthlyRequestBuilder.cancelMonthly(localVipType).sendRequest(new CloseImgListener(this,rcContent));
	}

	@Override
	public void cancelMonthlyStepThreeRequest(MonthlyRights monthlyStatus)
	{
		// The rights-object overload goes to cancelFunMonthly, which adds signed parameters only
		// when the rights carry an mFunVipDetail.
		MonthlyRequestBuilder.cancelFunMonthly(monthlyStatus).sendRequest(new GetMsgCodeListener(this));
	}

	@Override
	public void getPrivilegeInfo(String localVipType)
	{
		// Passes a fixed interface code, which getPrivilegeInfo sends as interfaceCode next to the
		// vip type.
		MonthlyRequestBuilder.getPrivilegeInfo("YOUR_PRIVILEGE_INTERFACE_CODE",localVipType).sendRequest(new PrivilegeInfoCallback(this));
	}
}
