/*
 * Builds, but does not execute, POST requests for the payment and wallet backends. The bank-card
 * pay and SMS requests send each field as a form parameter plus a "sign" computed by SignUtils
 * over the same fields, keyed by the auth cookie. The password requests instead pack their fields
 * into one encrypted JSON "content" value via buildSignedContent and add the crypto version as
 * "w_h". Timeout settings come from the FinanceRequestHelper helpers. The pay request reads the
 * context stored by FinanceManager.init.
 */
package financeapi;

import android.content.Context;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.parsers.WBankCardPayParser;
import com.velreren.financesdk.forpay.smallchange.model.CommonResponseModel;
import com.velreren.financesdk.forpay.smallchange.model.SmallChangeSendSmsRespModel;
import com.velreren.financesdk.forpay.smallchange.parsers.CommonForPayParser;
import com.velreren.financesdk.forpay.smallchange.parsers.SmallChangeSendSmsParser;
import com.velreren.net.adapter.HttpRequest;

import app.platform.P2apCodes;
import evvitec.FinanceManager;
import finance.request.FinanceRequestHelper;
import forpay.ui.DeviceInfoUtils;
import forpay.ui.JsonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import forpay.ui.UserInfoProxy;

import java.util.HashMap;
import java.util.Map;

public class PayRequestFactory extends FinanceRequestHelper {

    /**
     * The params map exists only to compute the signature, and the builder below repeats the same
     * pairs by hand. A field added to one must be added to the other with the same key and value,
     * or the signature will not match the form that is sent.
     */
    public static HttpRequest<WBankCardPayModel> bankCardPayRequest(String cardId, String password, String orderCode, String smsKey, String smsCode, String deviceInfo, String authType) {

        Context context = FinanceManager.getInstance().context;

        String p1 = P2apCodes.getP2apCodeForContext(context);
        String uid = UserInfoProxy.getUid();

        Map<String, String> params = new HashMap<String, String>();
        params.put("card_id", cardId);
        params.put("uid", uid);
        params.put("password", password);
        params.put("order_code", orderCode);
        params.put("sms_key", smsKey);
        params.put("sms_code", smsCode);
        params.put("platform", p1);
        String authCookie = UserInfoProxy.getUserAuthCookie();
        params.put("authcookie", authCookie);
        String dfp = PayInfoUtils.getDfp();
        params.put("dfp", dfp);
        String qiyiId = PayInfoUtils.getQiyiId();
        params.put("qiyi_id", qiyiId);
        String qyid = PayInfoUtils.getQiyiId();
        params.put("qyid", qyid);
        String clientVersion = PayInfoUtils.getClientVersion();
        params.put("client_version", clientVersion);
        String clientCode = PayInfoUtils.getClientCode();
        params.put("client_code", clientCode);
        // A fixed literal is sent as plugin_version, and it is signed along with the other fields.
        String versionName = "unknown";
        params.put("plugin_version", versionName);
        String operatorName = DeviceInfoUtils.getOperatorName(context);
        params.put("client_os_version", operatorName);
        params.put("authType", authType);
        params.put("challenge", deviceInfo);
        params.put("agenttype", PayInfoUtils.getAgentType());
        params.put("ptid", PayInfoUtils.getPtid());
        // The auth cookie fetched just above is used for both the "authcookie" field and the
        // signature key, so the two always come from the same read.
        String sign = SignUtils.signFilteredParams(params, authCookie, true);

        HttpRequest<WBankCardPayModel> request = applyPayTimeoutsWithRetry(new HttpRequest.RequestBuilder<WBankCardPayModel>(), 0)
                .setUrl("https://pay.vendor.example/pay-web-bank-pay/money_plus/pay")
                .addParam("card_id", cardId)
                .addParam("uid", uid)
                .addParam("password", password)
                .addParam("order_code", orderCode)
                .addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode)
                .addParam("platform", p1)
                .addParam("authcookie", authCookie)
                .addParam("dfp", dfp)
                .addParam("qiyi_id", qiyiId)
                .addParam("qyid", qyid)
                .addParam("client_version", clientVersion)
                .addParam("plugin_version", versionName)
                .addParam("client_os_version", operatorName)
                .addParam("client_code", clientCode)
                .addParam("authType",authType)
                .addParam("agenttype",PayInfoUtils.getAgentType())
                .addParam("ptid",PayInfoUtils.getPtid())
                .addParam("challenge",deviceInfo)
                .addParam("sign", sign)
                .setResponseParser(new WBankCardPayParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WBankCardPayModel.class)
                .build();
        return request;
    }

    public static HttpRequest<CommonResponseModel> setUserPassword(String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pwd", pwd);

        // This call also adds "cversion" and "authcookie" to params before encrypting, so the map
        // holds more than "pwd" after it returns.
        String content = buildSignedContent(params);
        String w_h = CryptoToolbox.getVersion();
        HttpRequest<CommonResponseModel> request = applyPayTimeouts(new HttpRequest.RequestBuilder<CommonResponseModel>())
                .setUrl("https://wallet.vendor.example/pay-web-wallet/upgrade/setUserPwd")
                .addParam("content", content)
                .addParam("w_h", w_h)
                .setResponseParser(new CommonForPayParser())
                .setGenericClass(CommonResponseModel.class)
                .setMethod(HttpRequest.Method.POST)
                .build();
        return request;
    }

    /**
     * The params every signed wallet content carries besides the caller's: the user's auth cookie.
     */
    private static void addCommonParams(Map<String, String> params) {
        params.put("authcookie", UserInfoProxy.getUserAuthCookie());
    }

    /**
     * Mutates the caller's map by adding "cversion" and "authcookie", then copies it over the
     * envelope keys. A caller key named "version" would therefore replace "1.0.0". Example:
     * {"pwd": x} becomes JSON with nounce, timestamp, version, pwd, cversion and authcookie, in
     * HashMap order, and is then encrypted. The two currentTimeMillis calls are separate, so
     * nounce and timestamp can differ by a millisecond.
     */
    public static String buildSignedContent(Map<String, String> params) {
        Map<String, String> pt = new HashMap<String, String>();
        pt.put("nounce", String.valueOf(System.currentTimeMillis()));
        pt.put("timestamp", System.currentTimeMillis() + "");
        pt.put("version", "1.0.0");
        params.put("cversion", PayInfoUtils.getClientVersion());
        addCommonParams(params);
        pt.putAll(params);
        String content = JsonUtils.mapToJson(pt);
        String contentE = CryptoToolbox.encrypt(content);
        return contentE;
    }

    public static HttpRequest<SmallChangeSendSmsRespModel> sendSmsRequest(String orderCode, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_code", orderCode);
        params.put("uid", UserInfoProxy.getUid());
        params.put("mobile", mobile);
        params.put("platform", P2apCodes.getP2apCode());
        String authCookie = UserInfoProxy.getUserAuthCookie();
        params.put("authcookie", authCookie);
        // The uid and platform are signed from the map here but fetched again for the builder. The
        // signature only matches if both reads return the same value.
        String sign = SignUtils.signFilteredParams(params, authCookie, true);

        HttpRequest<SmallChangeSendSmsRespModel> request = applyPayTimeouts(new HttpRequest.RequestBuilder<SmallChangeSendSmsRespModel>())
                .setUrl("https://pay.vendor.example/pay-web-bank-pay/validPay/sendsms")
                .addParam("order_code", orderCode)
                .addParam("uid", UserInfoProxy.getUid())
                .addParam("mobile", mobile)
                .addParam("platform", P2apCodes.getP2apCode())
                .addParam("authcookie", authCookie)
                .addParam("sign", sign)
                .setResponseParser(new SmallChangeSendSmsParser())
                .setGenericClass(SmallChangeSendSmsRespModel.class)
                .setMethod(HttpRequest.Method.POST)
                .build();
        return request;
    }

    /**
     * Same encrypted-content form as setUserPassword, with the device fingerprint added as
     * "device_dfp" next to the password.
     */
    public static HttpRequest<CommonResponseModel> checkPasswordRule(String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", password);
        params.put("device_dfp", PayInfoUtils.getDfp());
        String content = buildSignedContent(params);
        String w_h = CryptoToolbox.getVersion();
        HttpRequest<CommonResponseModel> request = applyPayTimeouts(new HttpRequest.RequestBuilder<CommonResponseModel>())
                .setUrl("https://wallet.vendor.example/security/pwd/rule")
                .addParam("content", content)
                .addParam("w_h", w_h)
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(CommonResponseModel.class)
                .setResponseParser(new CommonForPayParser())
                .setMethod(HttpRequest.Method.POST)
                .build();
        return request;
    }
}
