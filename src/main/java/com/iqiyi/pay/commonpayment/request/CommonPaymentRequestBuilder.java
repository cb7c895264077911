/*
 * Static factories for the cashier's HTTP requests: order submit, order status check and pingback.
 * Each factory sets a fixed URL, fills form parameters from a params object plus device and app
 * values from PayBaseInfoUtils and PayDeviceInfoUtil, and returns an unsent POST request. The
 * first two factories also rewrite the caller's platform field in place. Submit and check attach
 * parsers that turn the response into CashierPayOrderData or CashierPayResultInternal. The
 * pingback request has no parser and is typed as String.
 */
package com.iqiyi.pay.commonpayment.request;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.PayDeviceInfoUtil;
import com.iqiyi.basepay.util.PayPlatformUtil;
import com.iqiyi.pay.common.request.CommonPayRequestBuilder;
import com.iqiyi.pay.common.request.params.CashierInfoParams;
import com.iqiyi.pay.commonpayment.models.CashierPayOrderData;
import com.iqiyi.pay.commonpayment.parsers.CashierPayOrderDataParser;
import com.iqiyi.pay.commonpayment.parsers.CashierPayResultParser;
import com.iqiyi.pay.commonpayment.pingback.CommonPayPingBack;
import com.iqiyi.pay.commonpayment.request.params.CashierResultParams;
import com.velreren.net.adapter.HttpRequest;

import com.iqiyi.payment.model.CashierPayResultInternal;

public class CommonPaymentRequestBuilder extends BaseRequestBuilder
{

    /**
     * Private so the class is used only through its static factories.
     */
    private CommonPaymentRequestBuilder()
    {

    }

    /**
     * Builds the order-submit request. The sign comes from
     * CommonPayRequestBuilder.getCashierInfoSign and is computed from cashierInfoParams after the
     * three assignments below, so it sees the normalised platform and the cleared deviceId and ip.
     */
    public static HttpRequest<CashierPayOrderData> getCashierOrderSubmitReq(Activity activity, CashierInfoParams cashierInfoParams)
    {
        String url = "https://pay.iqiyi.com/cashier/order/submit";
        // Normalises platform in place, so the caller's object keeps the converted value after
        // this call.
        cashierInfoParams.platform = PayPlatformUtil.getPayPlatform(cashierInfoParams.platform);
        // deviceId is cleared on the params object. The device_id parameter sent below is taken
        // from PayBaseInfoUtils.getQiyiId(), not from this field.
        cashierInfoParams.deviceId = "";
        // Because ip is cleared here, the "ip" form parameter below is always sent as an empty
        // string.
        cashierInfoParams.ip = "";
        
        
        return new HttpRequest.Builder<CashierPayOrderData>().url(url).addParam("amount", cashierInfoParams.amount)
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("partner_order_no", cashierInfoParams.partner_order_no)
                .addParam("partner", cashierInfoParams.partner).addParam("version", "2.0")
                .addParam("platform", cashierInfoParams.platform).addParam("pay_type", cashierInfoParams.pay_type)
                .addParam("device_id", PayBaseInfoUtils.getQiyiId())
                .addParam("ip", cashierInfoParams.ip).addParam("sign", CommonPayRequestBuilder.getCashierInfoSign(cashierInfoParams, activity))
                .addParam("dfp", PayBaseInfoUtils.getDfp())
                .addParam("appid", PayBaseInfoUtils.getAppId())
                .addParam("qiyi_id", PayBaseInfoUtils.getQiyiId())
                .addParam("client_version", PayBaseInfoUtils.getClientVersion())
                .addParam("plugin_version", "unknown")
                .addParam("client_os_version", PayDeviceInfoUtil.getOperators(activity))
                .addParam("client_code", PayBaseInfoUtils.getClientCode())
                .addParam("android_id", PayDeviceInfoUtil.getAndroidId(activity))
                .addParam("android_imei", PayDeviceInfoUtil.getIMEI(activity))
                .parser(new CashierPayOrderDataParser()).genericType(CashierPayOrderData.class)
                .method(HttpRequest.Method.POST).build();
    }
    
    /**
     * Builds the order-status check request. The "order_code" parameter is filled from
     * pay_center_order_code, not from the order_code field of the params. retryTime(1) is set only
     * on this request.
     */
    public static HttpRequest<CashierPayResultInternal> getCheckPaymentRequest(Context context, CashierResultParams cashierPayResultParams)

    {
        String url = "https://pay.iqiyi.com/cashier/order/check";
        
        // As with submit, the caller's platform field is overwritten with the normalised value.
        cashierPayResultParams.platform=PayPlatformUtil.getPayPlatform(cashierPayResultParams.platform);
        
        return new HttpRequest.Builder<CashierPayResultInternal>().url(url).addParam("order_code", cashierPayResultParams.pay_center_order_code)
                .addParam("partner_order_no", cashierPayResultParams.partner_order_no)
                .addParam("platform", cashierPayResultParams.platform)
                .addParam("pay_type", cashierPayResultParams.pay_type)
                .addParam("partner", cashierPayResultParams.partner)
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
                .addParam("version", "2.0").parser(new CashierPayResultParser())
                .method(HttpRequest.Method.POST).genericType(CashierPayResultInternal.class).retryTime(1).build();
    }

	/**
	 * Builds the pingback POST from the five pingback fields plus the client version. Values are
	 * sent as given, so empty fields go out as empty parameters.
	 */
	public static HttpRequest<String> getCommonPayPingBackReq(Context context, CommonPayPingBack commonPayPingBack) {
    	String url = "https://pay.iqiyi.com/cashier/pingback/alipay";
    	
		HttpRequest<String> req = new HttpRequest.Builder<String>().url(url)
				.addParam("type", commonPayPingBack.type)
				.addParam("partner", commonPayPingBack.partner)
				.addParam("order_code", commonPayPingBack.order_code)
				.addParam("content", commonPayPingBack.content)
				.addParam("platform", commonPayPingBack.platform)
				.addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
				.genericType(String.class).method(HttpRequest.Method.POST).build();
		return req;
	}
}
