/*
 * Pairs a view interface with a presenter interface for the auto-renew management screen. The
 * presenter issues network requests, and the view shows loading, the rights result, the
 * bind-pay-type dialog and the staged cancel dialogs. AutoRenewPresenter connects itself to a view
 * through setPresenter.
 */
package com.iqiyi.pay.monthly.contracts;

import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.monthly.models.MonthlyCancelStepOneResult;
import com.iqiyi.pay.monthly.models.MonthlyOpenResult;
import com.iqiyi.pay.monthly.models.MonthlyRights;

import java.util.List;

public class IAutoRenewContract
{

	public interface IAutoRenewView extends IBaseView<IAutoRenewPresenter>
	{
		void updateView(MonthlyRights result);

		void showDefaultLoading();

		void dismissLoading();

		void showBindPaytypeDialog( List<MonthlyOpenResult.BindPayType> payTypes);

		void showCancelStepOne(MonthlyCancelStepOneResult result);

		void cancelMonthlyStepTwo();

		void cancelMonthlyStepThree(String rcontent);

		void showCancelStepTwo(MonthlyCancelStepOneResult result);

		void showCancelResult(String result);
	}

	public interface IAutoRenewPresenter
	{
		void getMonthlyStatus(String vipType);

		void openAutoRenew(String localVipType);

		void cancelMonthlyStepOne(String vipType);

		void cancelMonthlyStepTwoRequest(String vipType);

		void cancelMonthlyStepThreeRequest(String vipType, String rcContent);

		/**
		 * Overload that takes the whole rights object instead of a vip type; AutoRenewPresenter
		 * sends it through cancelFunMonthly rather than cancelMonthly.
		 */
		void cancelMonthlyStepThreeRequest(MonthlyRights monthlyStatus);

		void getPrivilegeInfo(String vipType);
	}

}
