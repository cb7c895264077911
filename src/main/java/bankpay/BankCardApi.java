/*
 * Builds the unsent POST requests for a bank-card payment flow: card lookup, card lists, offers,
 * paying with a bound card, SMS codes, password rules and setting, contract signing, identity
 * checks and fingerprint pay. Each static method gathers values from its arguments and from the
 * user and device info helpers, packages them, picks a timeout profile from FinanceRequestHelper,
 * and attaches a parser that turns the response text into a model. Parameters are packaged in one
 * of three ways: as plain params plus a "sign" computed over a map of the same entries; as one
 * encrypted "content" param sent with "w_h" from CryptoToolbox.getVersion(); or as a
 * caller-supplied map handed to addFinanceParams or addPayParams. No state is kept between calls,
 * and helper values are read at call time. verifyFingerprintPay differs from the rest: it
 * registers a fingerprint listener and reports the outcome through a VerifyCallback.
 */
package bankpay;

import android.content.Context;

import com.iqiyi.finance.fingerprintpay.model.BaseFingerprintPayResponse;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.bankcard.models.FValidatePwdResponseModel;
import com.velreren.financesdk.forpay.bankcard.models.FingerprintForPayResponse;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankSignUrlModel;
import com.velreren.financesdk.forpay.bankcard.models.WGetSmsModel;
import com.velreren.financesdk.forpay.bankcard.models.WGetVirtualOrderModel;
import com.velreren.financesdk.forpay.bankcard.models.WLoopSignResultModel;
import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WSetPwdModel;
import com.velreren.financesdk.forpay.bankcard.models.WSmsCodeModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.financesdk.forpay.bankcard.parsers.FingerprintForPayResponseParser;
import com.velreren.financesdk.forpay.bankcard.parsers.PwdRuleParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WBankCardInfoParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WBankCardOfferAndGiftParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WBankCardPayParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WGetSmsParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WGetVirtualOrderParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WSetPwdParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WSmsCodeParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifyBankCardNumParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifySmsCodeParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifySmsParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifyUserInfoParser;
import com.velreren.financesdk.forpay.base.FinanceBaseResponse;
import com.velreren.financesdk.forpay.base.parser.GsonResponseHelper;
import com.velreren.net.adapter.HttpRequest;

import finance.request.FinanceRequestHelper;
import financeapi.PayRequestFactory;
import evvitec.FinanceManager;
import app.platform.P2apCodes;
import fingerprint.pay.FingerprintRequests;
import forpay.ui.DeviceInfoUtils;
import forpay.ui.JsonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import forpay.ui.UserInfoProxy;
import app.http3.ResponseListener;

import payparams.AppInfo;
import fingerprint.sdk.FingerprintManager;

import parser.ResponseParser;

import fingerprint.listener.FingerprintListener;

import com.velreren.financesdk.forpay.base.VerifyCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A holder of static methods only; it never creates an instance and calls the inherited helpers
 * through the class name.
 */
public class BankCardApi extends FinanceRequestHelper {

    /**
     * The password and the device dfp are packed by PayRequestFactory.buildSignedContent into the
     * single "content" param, so neither is sent as a plain field; the reply is read by
     * PwdRuleParser.
     */
    public static HttpRequest<FValidatePwdResponseModel> fetchPwdRule(final String password) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("device_dfp", PayInfoUtils.getDfp());

        // applyPayTimeouts returns the same builder, which lets the chain go on; each method whose
        // response has a dedicated parser uses this pay profile.
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<FValidatePwdResponseModel>())
                .setUrl("https://wallet.videopay.example/security/pwd/rule")
                .addParam("content", PayRequestFactory.buildSignedContent(params))
                .addParam("w_h", CryptoToolbox.getVersion())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(FValidatePwdResponseModel.class)
                .setResponseParser(new PwdRuleParser())
                .setMethod(HttpRequest.Method.POST)
                .build();
    }

    /**
     * The sign is supplied by the caller and sent unchanged; this method computes no signature, so
     * the caller must sign the same values that go out here, cversion aside.
     */
    public static HttpRequest<WBankCardInfoModel> fetchBankCardInfo(final String authcookie, final String cardBin, final String type, final String sign) {
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WBankCardInfoModel>())
                .setUrl("https://pay.videopay.example/bank/cardBin")
                .addParam("authcookie", authcookie)
                .addParam("card_num_first", cardBin)
                .addParam("type", type)
                .addParam("sign", sign)
                .addParam("cversion", PayInfoUtils.getClientVersion())
                .setResponseParser(new WBankCardInfoParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WBankCardInfoModel.class)
                .build();
    }

    /**
     * The caller's map is not signed or encrypted here; addFinanceParams decides how it reaches
     * the request.
     */
    public static HttpRequest<FinanceBaseResponse<WBankCardListModel>> fetchBankCardList(Map<String, String> params) {
        // The trailing {} makes an anonymous subclass, which keeps the full
        // FinanceBaseResponse<WBankCardListModel> type in its generic superclass, readable by
        // reflection; this builder calls enableGenericResolution instead of setGenericClass.
        HttpRequest.RequestBuilder<FinanceBaseResponse<WBankCardListModel>> builder =
                new HttpRequest.RequestBuilder<FinanceBaseResponse<WBankCardListModel>>() {};
        // Every request typed as FinanceBaseResponse<T> in this class uses the default timeout
        // profile rather than the pay profile.
        FinanceRequestHelper.applyDefaultTimeouts(builder)
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/cardList")
                .setMethod(HttpRequest.Method.POST)
                .enableGenericResolution(true)
                .setResponseParser(new ResponseParser<FinanceBaseResponse<WBankCardListModel>>() {
                    @Override
                    public FinanceBaseResponse<WBankCardListModel> parseResponse(String resString, String method) {
                        // The method argument is ignored; GsonResponseHelper is given the inner
                        // model class so it can wrap the parsed data in a FinanceBaseResponse.
                        return GsonResponseHelper.parseResponse(resString, WBankCardListModel.class);
                    }
                });
        // The caller's params are added only after URL, method and parser are set, and build() is
        // called last, so the request carries all of them.
        FinanceRequestHelper.addFinanceParams(params, builder);
        return builder.build();
    }

    /**
     * The same ten key/value pairs are written twice: into a map that only feeds the signature,
     * and as request params. An entry added to one list and not the other leaves the signed set
     * and the sent set apart.
     */
    public static HttpRequest<FingerprintForPayResponse> fetchFingerprintChallenge(String authType) {
        Map<String, String> params = new HashMap<>();
        // Each AppInfo getter is called again for the request params below, so the signature
        // matches the sent values only while those getters return the same value across both
        // reads.
        params.put("authcookie", AppInfo.getAuthCookie());
        params.put("qyid", AppInfo.getQyid());
        params.put("version", AppInfo.getVersion());
        params.put("platform", AppInfo.getPlatform());
        params.put("client_version", AppInfo.getClientVersion());
        params.put("dfp", AppInfo.getDfp());
        params.put("agenttype", AppInfo.getAgentType());
        params.put("ptid", AppInfo.getPtid());
        // phone_platform is a fixed literal, the same in the signed map and in the params.
        params.put("phone_platform", "2");
        params.put("authType", authType);

        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<FingerprintForPayResponse>())
                .setUrl("https://wallet.videopay.example/security/fingerprint/challenge")
                .addParam("authcookie", AppInfo.getAuthCookie())
                .addParam("qyid", AppInfo.getQyid())
                .addParam("version", AppInfo.getVersion())
                .addParam("platform", AppInfo.getPlatform())
                .addParam("client_version", AppInfo.getClientVersion())
                .addParam("dfp", AppInfo.getDfp())
                .addParam("agenttype", AppInfo.getAgentType())
                .addParam("ptid", AppInfo.getPtid())
                .addParam("phone_platform", "2")
                .addParam("authType", authType)
                .addParam("sign", AppInfo.sign(params, AppInfo.getAuthCookie()))
                .setGenericClass(FingerprintForPayResponse.class)
                .setResponseParser(new FingerprintForPayResponseParser())
                .setMethod(HttpRequest.Method.POST)
                .build();
    }

    /**
     * Merges a fixed set of fields (nounce, timestamp, version "1.0.0", authcookie) with the
     * caller's entries, turns the map into JSON and encrypts it into one string. For example,
     * {order_code: A} becomes a map of six keys: the four fixed ones, cversion and order_code.
     */
    public static String signParams(Map<String, String> initParams) {
        Map<String, String> params = new HashMap<>();
        // nounce and timestamp come from two separate currentTimeMillis calls, so they can differ
        // by a millisecond.
        params.put("nounce", String.valueOf(System.currentTimeMillis()));
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("version", "1.0.0");
        params.put("authcookie", UserInfoProxy.getUserAuthCookie());
        // This writes cversion into the caller's own map, so the caller sees that entry after the
        // call; a null map throws here.
        initParams.put("cversion", PayInfoUtils.getClientVersion());
        // putAll runs after the fixed fields, so a caller key such as version or authcookie
        // replaces the fixed value.
        params.putAll(initParams);
        return CryptoToolbox.encrypt(JsonUtils.mapToJson(params));
    }

    /**
     * Plain params only; the sign comes from the caller, and this method neither encrypts nor
     * signs.
     */
    public static HttpRequest<WBankCardOfferAndGiftModel> fetchOfferAndGift(String cardId, String uid,
                                                                            String orderCode, String platform,
                                                                            String authcookie, String sign) {
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WBankCardOfferAndGiftModel>())
                .setUrl("https://pay.videopay.example/bank/order/activity")
                .addParam("card_id", cardId)
                .addParam("user_id", uid)
                .addParam("order_code", orderCode)
                .addParam("platform", platform)
                .addParam("authcookie", authcookie)
                .addParam("sign", sign)
                .setResponseParser(new WBankCardOfferAndGiftParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WBankCardOfferAndGiftModel.class)
                .build();
    }

    /**
     * A null map gives an empty string, so the request still builds, with an empty content value.
     * Unlike signParams, no fixed fields or cversion are added before encryption.
     */
    public static String encryptParams(Map<String, String> params) {
        if (params == null) return "";
        return CryptoToolbox.encrypt(JsonUtils.mapToJson(params));
    }

    /**
     * 绑定卡支付接口
     *
     * @param cardId      卡ID
     * @param payPassword 支付密码
     * @param orderCode   支付订单号
     * @return 支付请求
     */
    public static HttpRequest<WBankCardPayModel> payBankCard(String cardId, String payPassword,
                                                             String orderCode, String smsKey,
                                                             String smsCode, String challenge,
                                                             String authType) {
        // The context comes from the FinanceManager singleton, which must already be set up; it
        // feeds both the platform code and the operator name below.
        final Context context = FinanceManager.getInstance().context;

        final String clientSchemeCode = P2apCodes.getP2apCodeForContext(context);
        final String uid = UserInfoProxy.getUid();

        // This map exists only to compute the sign; its keys and values mirror the params added to
        // the request, and both lists must stay in step for the signature to cover what is sent.
        Map<String, String> m = new HashMap<>();
        m.put("card_id", cardId);
        m.put("uid", uid);
        m.put("password", payPassword);
        m.put("order_code", orderCode);
        m.put("sms_key", smsKey);
        m.put("sms_code", smsCode);
        m.put("platform", clientSchemeCode);
        final String authcookie = UserInfoProxy.getUserAuthCookie();
        m.put("authcookie", authcookie);
        final String dfp = PayInfoUtils.getDfp();
        m.put("dfp", dfp);
        final String qiyiId = PayInfoUtils.getQiyiId();
        m.put("qiyi_id", qiyiId);
        // Both qiyi_id and qyid are filled from getQiyiId, so the two keys carry the same value.
        final String qyid = PayInfoUtils.getQiyiId();
        m.put("qyid", qyid);
        final String clientVersion = PayInfoUtils.getClientVersion();
        m.put("client_version", clientVersion);
        final String clientCode = PayInfoUtils.getClientCode();
        m.put("client_code", clientCode);
        // plugin_version is the fixed text "unknown", held in a local so the map and the request
        // use the same string.
        final String pluginVersion = "unknown";
        m.put("plugin_version", pluginVersion);
        // The value from getOperatorName is stored under the client_os_version key, both in the
        // map and in the request.
        final String operatorName = DeviceInfoUtils.getOperatorName(context);
        m.put("client_os_version", operatorName);
        m.put("authType", authType);
        m.put("challenge", challenge);
        // agenttype and ptid are not kept in locals and are read again when the params are added,
        // so the signature holds only while these getters return the same value both times.
        m.put("agenttype", PayInfoUtils.getAgentType());
        m.put("ptid", PayInfoUtils.getPtid());
        // The sign is computed after every entry is in the map and is keyed by the user's
        // authcookie; it is then sent as its own param beside the fields it covers.
        final String sign = SignUtils.signFilteredParams(m, authcookie, true);

        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WBankCardPayModel>())
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/pay?")
                .addParam("card_id", cardId)
                .addParam("uid", uid)
                .addParam("password", payPassword)
                .addParam("order_code", orderCode)
                .addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode)
                .addParam("platform", clientSchemeCode)
                .addParam("authcookie", authcookie)
                .addParam("dfp", dfp)
                .addParam("qiyi_id", qiyiId)
                .addParam("qyid", qyid)
                .addParam("client_version", clientVersion)
                .addParam("plugin_version", pluginVersion)
                .addParam("client_os_version", operatorName)
                .addParam("client_code", clientCode)
                .addParam("authType", authType)
                .addParam("agenttype", PayInfoUtils.getAgentType())
                .addParam("ptid", PayInfoUtils.getPtid())
                .addParam("challenge", challenge)
                .addParam("sign", sign)
                .setResponseParser(new WBankCardPayParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WBankCardPayModel.class)
                .build();
    }

    /**
     * The caller supplies the sign and every value; cardId is sent under the queryTokenBankLst
     * key. The response is parsed generically into FinanceBaseResponse<WPromotionalInfoModel>.
     */
    public static HttpRequest<FinanceBaseResponse<WPromotionalInfoModel>> fetchPromotionalInfo(final String authcookie, final String orderCode, final String platform, final String userId, final String cardId, final String userAuthorization, final String sign) {
        return FinanceRequestHelper.applyDefaultTimeouts(new HttpRequest.RequestBuilder<FinanceBaseResponse<WPromotionalInfoModel>>() {
        })
                .setUrl("https://pay.videopay.example/bank/activity/doc?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", orderCode)
                .addParam("platform", platform)
                .addParam("user_id", userId)
                .addParam("queryTokenBankLst", cardId)
                .addParam("user_authorization", userAuthorization)
                .addParam("sign", sign)
                .setMethod(HttpRequest.Method.POST)
                .enableGenericResolution(true)
                .setResponseParser(new ResponseParser<FinanceBaseResponse<WPromotionalInfoModel>>() {
                    @Override
                    public FinanceBaseResponse<WPromotionalInfoModel> parseResponse(String resString, String method) {
                        return GsonResponseHelper.parseResponse(resString, WPromotionalInfoModel.class);
                    }
                })
                .build();
    }

    /**
     * The caller's map goes through addPayParams after configuration; the reply uses the same
     * parser and model as signAndPay.
     */
    public static HttpRequest<WVerifySmsCodeModel> fetchOrderQuery(final Map<String, String> params) {
        HttpRequest.RequestBuilder<WVerifySmsCodeModel> builder = new HttpRequest.RequestBuilder<>();
        FinanceRequestHelper.applyPayTimeouts(builder)
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/order/query")
                .setResponseParser(new WVerifySmsCodeParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WVerifySmsCodeModel.class);
        FinanceRequestHelper.addPayParams(params, builder);
        return builder.build();
    }

    /**
     * The four entries are wrapped by signParams, which adds the fixed fields and cversion and
     * encrypts the result, so the password travels only inside "content".
     */
    public static HttpRequest<WSetPwdModel> setPassword(String orderCode, String pwd, String platform) {
        Map<String, String> m = new HashMap<>();
        m.put("authcookie", UserInfoProxy.getUserAuthCookie());
        m.put("order_code", orderCode);
        m.put("password", pwd);
        m.put("platform", platform);
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WSetPwdModel>())
                .setUrl("https://wallet.videopay.example/security/pwd/wh_set_by_order")
                .addParam("content", signParams(m))
                .addParam("w_h", CryptoToolbox.getVersion())
                .setResponseParser(new WSetPwdParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WSetPwdModel.class)
                .build();
    }

    /**
     * Six entries are signed with the authcookie, and the same six are sent as plain params
     * together with the sign; platform takes the client code, not a caller argument.
     */
    public static HttpRequest<FinanceBaseResponse<WBankSignUrlModel>> createContract(String orderCode, String contractRoleCode, String cardType) {
        Map<String, String> m = new HashMap<>();
        final String authcookie = UserInfoProxy.getUserAuthCookie();
        m.put("authcookie", authcookie);
        m.put("platform", PayInfoUtils.getClientCode());
        m.put("client_version", PayInfoUtils.getClientVersion());
        m.put("order_code", orderCode);
        m.put("contractRoleCode", contractRoleCode);
        m.put("cardType", cardType);
        // The getters for platform and client_version are called again for the params, so they
        // must return the same values as when the map was built.
        final String sign = SignUtils.signParams(m, authcookie);
        return FinanceRequestHelper.applyDefaultTimeouts(new HttpRequest.RequestBuilder<FinanceBaseResponse<WBankSignUrlModel>>() {
        })
                .setUrl("https://pay.videopay.example/pay-web-bank-pay/unionpaycashier/contract/create")
                .addParam("authcookie", authcookie)
                .addParam("platform", PayInfoUtils.getClientCode())
                .addParam("client_version", PayInfoUtils.getClientVersion())
                .addParam("order_code", orderCode)
                .addParam("contractRoleCode", contractRoleCode)
                .addParam("cardType", cardType)
                .addParam("sign", sign)
                .setMethod(HttpRequest.Method.POST)
                .enableGenericResolution(true)
                .setResponseParser(new ResponseParser<FinanceBaseResponse<WBankSignUrlModel>>() {
                    @Override
                    public FinanceBaseResponse<WBankSignUrlModel> parseResponse(String resString, String method) {
                        return GsonResponseHelper.parseResponse(resString, WBankSignUrlModel.class);
                    }
                })
                .build();
    }

    /**
     * The authcookie is read from PayInfoUtils three times (map, signing key, param), unlike the
     * UserInfoProxy reads elsewhere; all three reads must match for the sign to hold.
     */
    public static HttpRequest<WSmsCodeModel> sendSmsCode(String orderCode, String cacheKey, String platform) {
        Map<String, String> m = new HashMap<>();
        m.put("authcookie", PayInfoUtils.getUserAuthCookie());
        m.put("order_code", orderCode);
        m.put("cache_key", cacheKey);
        m.put("platform", platform);
        final String sign = SignUtils.signParams(m, PayInfoUtils.getUserAuthCookie());
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WSmsCodeModel>())
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/sendsms?")
                .addParam("authcookie", PayInfoUtils.getUserAuthCookie())
                .addParam("order_code", orderCode)
                .addParam("cache_key", cacheKey)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .setResponseParser(new WSmsCodeParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WSmsCodeModel.class)
                .build();
    }

    /**
     * The body is entirely the caller's map, added through addPayParams; the reply is read by
     * WGetSmsParser.
     */
    public static HttpRequest<WGetSmsModel> fetchSecondCheckSms(final Map<String, String> params) {
        HttpRequest.RequestBuilder<WGetSmsModel> builder = new HttpRequest.RequestBuilder<>();
        FinanceRequestHelper.applyPayTimeouts(builder)
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/secondCheckIdentity")
                .setResponseParser(new WGetSmsParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WGetSmsModel.class);
        FinanceRequestHelper.addPayParams(params, builder);
        return builder.build();
    }

    /**
     * The caller's sign is put inside the map with the other entries and dfp, and the whole map is
     * encrypted by encryptParams, so nothing is sent in plain form except "w_h".
     */
    public static HttpRequest<WVerifyBankCardNumModel> verifyBankCardNum(String authcookie, String orderCode, String cardNum, String platform, String uid, String isContract, String sign) {
        Map<String, String> m = new HashMap<>();
        m.put("authcookie", authcookie);
        m.put("order_code", orderCode);
        m.put("card_num", cardNum);
        m.put("platform", platform);
        m.put("uid", uid);
        m.put("is_contract", isContract);
        m.put("dfp", PayInfoUtils.getDfp());
        m.put("sign", sign);
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WVerifyBankCardNumModel>())
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/route?")
                .addParam("content", encryptParams(m))
                .addParam("w_h", CryptoToolbox.getVersion())
                .setResponseParser(new WVerifyBankCardNumParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WVerifyBankCardNumModel.class)
                .build();
    }

    /**
     * Fifteen entries are signed with the authcookie, and the same fifteen are sent as plain
     * params plus the sign. The clientCode argument goes under client_os_version, while
     * client_code is read from PayInfoUtils.
     */
    public static HttpRequest<WVerifySmsCodeModel> signAndPay(String orderCode, String cacheKey, String platform, String transSeq, String smsKey, String smsCode, String clientCode) {
        Map<String, String> m = new HashMap<>();
        m.put("authcookie", PayInfoUtils.getUserAuthCookie());
        m.put("order_code", orderCode);
        m.put("cache_key", cacheKey);
        m.put("platform", platform);
        m.put("trans_seq", transSeq);
        m.put("uid", PayInfoUtils.getUid());
        m.put("sms_key", smsKey);
        m.put("sms_code", smsCode);
        m.put("dfp", PayInfoUtils.getDfp());
        m.put("qiyi_id", PayInfoUtils.getQiyiId());
        m.put("qyid", PayInfoUtils.getQiyiId());
        m.put("client_version", PayInfoUtils.getClientVersion());
        m.put("plugin_version", "unknown");
        m.put("client_os_version", clientCode);
        m.put("client_code", PayInfoUtils.getClientCode());
        // Every PayInfoUtils value is read again for the request params; the sign only matches if
        // none of them changes between the two reads.
        final String sign = SignUtils.signParams(m, PayInfoUtils.getUserAuthCookie());
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WVerifySmsCodeModel>())
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/signAndPay?")
                .addParam("authcookie", PayInfoUtils.getUserAuthCookie())
                .addParam("order_code", orderCode)
                .addParam("cache_key", cacheKey)
                .addParam("platform", platform)
                .addParam("trans_seq", transSeq)
                .addParam("uid", PayInfoUtils.getUid())
                .addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode)
                .addParam("dfp", PayInfoUtils.getDfp())
                .addParam("qiyi_id", PayInfoUtils.getQiyiId())
                .addParam("qyid", PayInfoUtils.getQiyiId())
                .addParam("client_version", PayInfoUtils.getClientVersion())
                .addParam("plugin_version", "unknown")
                .addParam("client_os_version", clientCode)
                .addParam("client_code", PayInfoUtils.getClientCode())
                .addParam("sign", sign)
                .setResponseParser(new WVerifySmsCodeParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WVerifySmsCodeModel.class)
                .build();
    }

    /**
     * The request body is entirely the caller's map, added through addPayParams; the reply is read
     * by WVerifySmsParser.
     */
    public static HttpRequest<WVerifySmsModel> verifySmsCardPay(final Map<String, String> params) {
        HttpRequest.RequestBuilder<WVerifySmsModel> builder = new HttpRequest.RequestBuilder<>();
        FinanceRequestHelper.applyPayTimeouts(builder)
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/smsCardPay")
                .setResponseParser(new WVerifySmsParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WVerifySmsModel.class);
        FinanceRequestHelper.addPayParams(params, builder);
        return builder.build();
    }

    /**
     * All card and identity fields, the caller's dfp and the caller's sign are encrypted together
     * by encryptParams; paperNum is stored under the cert_num key.
     */
    public static HttpRequest<WVerifyUserInfoModel> verifyUserInfo(String authcookie, String orderCode, String uid, String cardNum, String cardType, String cardValidity, String cardCvv2, String cardMobile, String paperNum, String platform, String userName, String dfp, String sign) {
        Map<String, String> m = new HashMap<>();
        m.put("authcookie", authcookie);
        m.put("order_code", orderCode);
        m.put("uid", uid);
        m.put("card_num", cardNum);
        m.put("card_type", cardType);
        m.put("card_validity", cardValidity);
        m.put("card_cvv2", cardCvv2);
        m.put("card_mobile", cardMobile);
        m.put("cert_num", paperNum);
        m.put("platform", platform);
        m.put("user_name", userName);
        m.put("dfp", dfp);
        m.put("sign", sign);
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WVerifyUserInfoModel>())
                .setUrl("https://pay.videopay.example/pay-web-frontend/bank/checkIdentity?")
                .addParam("content", encryptParams(m))
                .addParam("w_h", CryptoToolbox.getVersion())
                .setResponseParser(new WVerifyUserInfoParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WVerifyUserInfoModel.class)
                .build();
    }

    /**
     * The content string is sent exactly as given, with no signing or encryption here, beside
     * "w_h" from CryptoToolbox.
     */
    public static HttpRequest<WGetVirtualOrderModel> prepareVirtualOrder(String content) {
        return FinanceRequestHelper.applyPayTimeouts(new HttpRequest.RequestBuilder<WGetVirtualOrderModel>())
                .setUrl("https://pay.videopay.example/card/prepareOrder.action?")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getVersion())
                .setResponseParser(new WGetVirtualOrderParser())
                .setMethod(HttpRequest.Method.POST)
                .setGenericClass(WGetVirtualOrderModel.class)
                .build();
    }

    /**
     * The same signing pattern as createContract, without contractRoleCode and cardType: four
     * entries signed with the authcookie, then sent with the sign.
     */
    public static HttpRequest<FinanceBaseResponse<WLoopSignResultModel>> queryLoopSignResult(String orderCode) {
        Map<String, String> m = new HashMap<>();
        final String authcookie = UserInfoProxy.getUserAuthCookie();
        m.put("authcookie", authcookie);
        m.put("platform", PayInfoUtils.getClientCode());
        m.put("client_version", PayInfoUtils.getClientVersion());
        m.put("order_code", orderCode);
        final String sign = SignUtils.signParams(m, authcookie);
        return FinanceRequestHelper.applyDefaultTimeouts(new HttpRequest.RequestBuilder<FinanceBaseResponse<WLoopSignResultModel>>() {
        })
                .setUrl("https://pay.videopay.example/pay-web-bank-pay/unionpaycashier/queryStatus")
                .addParam("authcookie", authcookie)
                .addParam("platform", PayInfoUtils.getClientCode())
                .addParam("client_version", PayInfoUtils.getClientVersion())
                .addParam("order_code", orderCode)
                .addParam("sign", sign)
                .setMethod(HttpRequest.Method.POST)
                .enableGenericResolution(true)
                .setResponseParser(new ResponseParser<FinanceBaseResponse<WLoopSignResultModel>>() {
                    @Override
                    public FinanceBaseResponse<WLoopSignResultModel> parseResponse(String resString, String method) {
                        return GsonResponseHelper.parseResponse(resString, WLoopSignResultModel.class);
                    }
                })
                .build();
    }

    /**
     * A null callback returns at once without registering anything. Otherwise each call adds a new
     * listener; every result first reaches onToggle, and only a successful fingerprint leads to a
     * status request, whose outcome is reported as 1 for a match, 0 for a mismatch or ERR00025,
     * and -1 for any other failure.
     */
    public static void verifyFingerprintPay(final VerifyCallback callback) {
        if (callback == null) return;
        // The listener is added to FingerprintManager and not removed here, so onResult may run
        // each time the manager reports a result.
        FingerprintManager.addListener(new FingerprintListener() {
            @Override
            public void onResult(boolean success, int result) {
                callback.onToggle(success);
                if (success) {
                    // The int result is turned into text and used as the argument of the status
                    // request.
                    HttpRequest<BaseFingerprintPayResponse> request = FingerprintRequests.statusRequest(String.valueOf(result));
                    request.setCallback(new ResponseListener<BaseFingerprintPayResponse>() {
                        @Override
                        public void onError(Exception exception) {
                            // A transport or parse failure is reported as -1, which keeps it apart
                            // from the 0 used when the check itself fails.
                            callback.onProgress(-1);
                        }

                        @Override
                        public void onResponse(BaseFingerprintPayResponse response) {
                            if (response != null) {
                                if ("SUC00000".equals(response.code)) {
                                    // parseBoolean yields true only for "true" in any case; for
                                    // example "TRUE" gives 1, while "1", an empty string or null
                                    // give 0.
                                    if (Boolean.parseBoolean(response.data)) {
                                        //数据匹配，校验成功
                                        callback.onProgress(1);
                                    } else {
                                        //数据不匹配，校验失败
                                        callback.onProgress(0);
                                    }
                                } else if ("ERR00025".equals(response.code)) {
                                    //接口返回错误，校验失败
                                    callback.onProgress(0);
                                } else {
                                    //其他错误，校验失败
                                    callback.onProgress(-1);
                                }
                            } else {
                                //未返回参数，校验失败
                                callback.onProgress(-1);
                            }
                        }
                    });
                }
            }
        });
    }
}
