/*
 * Builds, but does not send, a POST request asking the wallet SMS service to send a code. The
 * request carries uid, template, mobile number, code length and signature as parameters. The
 * builder first passes through the inherited applyPayTimeouts, and responses are parsed by
 * WGetSmsCodeParser into WGetSmsCodeModel.
 */
package sms;

import com.velreren.financesdk.forpay.common.models.WGetSmsCodeModel;
import com.velreren.financesdk.forpay.common.parsers.WGetSmsCodeParser;
import com.velreren.net.adapter.HttpRequest;

import finance.request.FinanceRequestHelper;

public class SmsCodeSender extends FinanceRequestHelper{
	public static HttpRequest<WGetSmsCodeModel> sendSmsCode(String uid, String sms_template, String mobile, String sms_code_length, String sign){
		return applyPayTimeouts(new HttpRequest.RequestBuilder<WGetSmsCodeModel>())
			.setUrl("https://wallet.example/pay-service-sms/service/sms/send?")
			.addParam("uid", uid)
			.addParam("sms_template", sms_template)
			.addParam("mobile", mobile)
			.addParam("sms_code_length", sms_code_length)
			.addParam("sign", sign)
			.setResponseParser(new WGetSmsCodeParser())
			.setGenericClass(WGetSmsCodeModel.class)
			.setMethod(HttpRequest.Method.POST)
			.build();
	}
}
