/*
 * Payment task that moves through the interceptor chain, with CashierInfoParams as its argument
 * and CashierPayResultInternal as its result. Interceptors share order data through the public
 * mCashierPayOrderData field. It also adds cashier type, partner and pay type to the report info.
 */
package com.iqiyi.pay.cashier.pay.common;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.common.request.params.CashierInfoParams;
import com.iqiyi.pay.commonpayment.models.CashierPayOrderData;

import com.iqiyi.payment.model.CashierPayResultInternal;

public class CommonPay
	extends AbsInterceptorPay<CashierInfoParams, CashierPayResultInternal>
{
	/**
	 * Public and null until it is set. Several interceptors read it without a null check.
	 */
	public CashierPayOrderData mCashierPayOrderData;

	public CommonPay(IPayContext context) {
		super(context);
	}

	/**
	 * Returns the first non-empty of pay_center_order_code, order_code and partner_order_no, else
	 * "". For example, an empty first code and an order_code of "A1" give "A1". A null orderData
	 * throws.
	 */
	public String getCurOrderCode(CashierPayOrderData orderData) {
		return !BaseCoreUtil.isEmpty(orderData.pay_center_order_code) ? orderData.pay_center_order_code : !BaseCoreUtil.isEmpty(orderData.order_code) ? orderData.order_code : !BaseCoreUtil.isEmpty(orderData.partner_order_no) ? orderData.partner_order_no : "";
	}

	@Override
	protected void appendReportInfo(@NonNull ReportInfo reportInfo) {
		super.appendReportInfo(reportInfo);
		CashierInfoParams cashierInfo = getArg();
		if (cashierInfo != null) {
			reportInfo.cash = cashierInfo.cashierType;
			// An empty cashier type is reported as "common".
			if (BaseCoreUtil.isEmpty(reportInfo.cash)) {
				reportInfo.cash = "common";
			}
			reportInfo.partner = cashierInfo.partner;
			reportInfo.payType = cashierInfo.pay_type;
		}
	}
}
