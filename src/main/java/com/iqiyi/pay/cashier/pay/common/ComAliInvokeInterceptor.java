/*
 * Passes the Alipay order string from a CommonPay's order data to the Alipay call, and sends an
 * "enter" pingback before it and an "exit" pingback after it. Both pingbacks carry the partner,
 * the partner order number and the platform. The exit pingback also carries the third-party plugin
 * result. Chains that are not CommonPay get a null order string and send no pingbacks.
 */
package com.iqiyi.pay.cashier.pay.common;

import android.app.Activity;

import logging.DbLog;
import com.iqiyi.pay.cashier.pay.interceptor.AbsAliInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.common.request.params.CashierInfoParams;
import com.iqiyi.pay.commonpayment.pingback.CommonPayPingBack;
import com.iqiyi.pay.commonpayment.pingback.CommonPayPingBackHelper;

public class ComAliInvokeInterceptor extends AbsAliInvokeInterceptor {

    @Override
    protected String getOrderInfo(IPayInterceptor.IChain chain) {
        // Returns null when the chain is not a CommonPay or when no order data has been stored
        // yet; otherwise it returns the order data's content field.
        if (chain instanceof CommonPay) {
            CommonPay commonPay = (CommonPay) chain;
            if (commonPay.mCashierPayOrderData != null) {
                return commonPay.mCashierPayOrderData.content;
            }
        }
        return null;
    }

    @Override
    protected void onAliPayStart(IPayInterceptor.IChain chain) {
        super.onAliPayStart(chain);
        if (chain instanceof CommonPay) {
            CommonPay commonPay = (CommonPay) chain;
            // Unlike getOrderInfo, this dereferences mCashierPayOrderData and getArg()
            // without a null check, so the order data and a CashierInfoParams arg must be set
            // before the SDK is started.
            sendPingback(commonPay.getPayContext().getActivity(), "enter",
                    commonPay.mCashierPayOrderData.partner,
                    commonPay.mCashierPayOrderData.partner_order_no, "",
                    commonPay.getArg().platform);
        }
    }

    @Override
    protected void onAliPayFinish(IPayInterceptor.IChain chain) {
        super.onAliPayFinish(chain);
        if (chain instanceof CommonPay) {
            CommonPay commonPay = (CommonPay) chain;
            // The exit pingback's content is the plugin result the chain stored, while the enter
            // pingback sends an empty string.
            sendPingback(commonPay.getPayContext().getActivity(), "exit",
                    commonPay.mCashierPayOrderData.partner,
                    commonPay.mCashierPayOrderData.partner_order_no,
                    commonPay.getThirdPluginResult(),
                    commonPay.getArg().platform);
        }
    }

    /**
     * Does nothing when the activity is null. Any exception while building or sending the pingback
     * is logged and swallowed, so a reporting failure never stops the payment flow.
     */
    private void sendPingback(Activity activity, String type, String partner, String order_code, String content, String platform) {
        if (activity != null) {
            try {
                CommonPayPingBackHelper pingBackHelper = new CommonPayPingBackHelper();
                CommonPayPingBack payPingBack = new CommonPayPingBack();
                payPingBack.type = type;
                payPingBack.partner = partner;
                payPingBack.order_code = order_code;
                payPingBack.content = content;
                payPingBack.platform = platform;
                pingBackHelper.sendPayPingback(activity, payPingBack);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
    }
}
