/*
 * Static links from payment code to outside apps and SDKs. They cover install checks for Alipay
 * and WeChat, starting a pay flow, and sending a WeChat pay request built from JSON text. They
 * also report Alipay and Baidu mini-program results to two pingback classes and open the bank-card
 * switch page. The methods share no state, and the two report methods call the amount helpers to
 * fill the amount field.
 */
package app.payment2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.listener.IFPaySwitchBankCardListener;
import com.iqiyi.payment.wx.WxInstallUtil;
import com.iqiyi.payment.wx.WxPayUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ActionCallback;
import finance.pay.FinanceJumpUtil;
import logging.Logger2;
import pay.PayLauncher;
import paysdk.PaySdkInitializer;
import app.pay.stats.GpayPingback;
import app.pay.stats.QosPingback;
import app.util8.AppInstallChecker;
import app.util8.AppUtils;
import app.util8.ParseUtil;

public class PaymentHelper {
    public static boolean isAliInstalled(Context context) {
        return AppInstallChecker.isAlipayInstalled(context);
    }

    public static boolean isWxAvailable(Context context) {
        boolean flag2;
        boolean flag1 = WxInstallUtil.isWxInstalled(context);
        // Both checks must pass. If WeChat is not installed, the && skips the version check and
        // the result is false.
        if (flag1 && WxInstallUtil.isWxLegacyVersionSupported(context)) {
            flag2 = true;
        } else {
            flag2 = false;
        }
        return flag2;
    }

    public static void launchPayment(Activity activity, String orderNo, Handler handler) {
        PayLauncher.startPay(activity, orderNo, handler);
    }

    public static void startEmptyPay(Activity activity, String orderNo, ActionCallback callback) {
    }

    public static void payWithWx(Activity activity, String orderNo, String wxPayWay) {
        try {
            // If wxPayWay is not a JSON object, the JSONException is swallowed, so neither the
            // request nor the pingback is sent. Missing keys are sent as empty strings.
            JSONObject wxRes = new JSONObject(wxPayWay);
            WxPayUtil.sendPayReq(activity, wxRes.optString("partnerid", ""), wxRes.optString("prepayid", ""), wxRes.optString("noncestr", ""), wxRes.optString("timestamp", ""), wxRes.optString("package", ""), wxRes.optString("sign", ""), wxRes.optString("extdata", ""));
            QosPingback.sendFailure(orderNo, "ONLY_WX", "");
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the amount in cents as a string, or "" when biz_content or total_amount is missing.
     * Example: total_amount "12.34" gives 1234. The value is rounded to the nearest cent, and a
     * value that cannot be parsed gives "0".
     */
    private static String extractAliAmount(String resultInfo) {
        Logger2.e("PaymentUtil", resultInfo);
        String decodedPager = URLDecoder.decode(resultInfo);
        if (!TextUtils.isEmpty(decodedPager) && decodedPager.contains("biz_content")) {
            // The decoded text is put after a fixed query prefix so Uri can read it as a query
            // string and look up biz_content by name.
            String bizContent = Uri.parse("app://pay.example/xcx/pay?" + decodedPager).getQueryParameter("biz_content");
            if (!TextUtils.isEmpty(bizContent)) {
                try {
                    String totalAmount = new JSONObject(bizContent).optString("total_amount");
                    if (!TextUtils.isEmpty(totalAmount)) {
                        return String.valueOf(Math.round(ParseUtil.parseFloatOrDefault(totalAmount, 0.0f) * 100.0f));
                    }
                } catch (JSONException e) {
                }
            }
        }
        return "";
    }

    /**
     * Returns total_amount unchanged, not in cents, unlike extractAliAmount. Example:
     * "order=1&total_amount=9.90" gives "9.90". Empty text or a missing parameter gives "".
     */
    public static String extractTotalAmount(String outPayInfo) {
        Logger2.e("PaymentUtil", outPayInfo);
        String decodedPager = URLDecoder.decode(outPayInfo);
        if (!TextUtils.isEmpty(decodedPager)) {
            String totalAmount = Uri.parse("app://pay.example/xcx/pay?" + decodedPager).getQueryParameter("total_amount");
            if (!TextUtils.isEmpty(totalAmount)) {
                return totalAmount;
            } else {
                return "";
            }
        }
        return "";
    }

    public static void reportAliResult(String rpage, String orderNo, String resultStatus) {
        String temp = resultStatus;
        // A "9000" status is reported as an empty code and any other status as itself. The
        // null-or-empty check runs last, so it overrides both cases with "ResultCodeNull".
        if (!"9000".equals(resultStatus)) {
            temp = resultStatus;
        } else {
            temp = "";
        }
        if (AppUtils.isNullOrEmpty(resultStatus)) {
            temp = "ResultCodeNull";
        }
        // The amount is parsed from orderNo, so that argument must carry the Alipay result text
        // with biz_content. rpage is the first argument of both pingbacks.
        GpayPingback.sendMiniProgram(rpage, String.valueOf(-1), "XCXALI", extractAliAmount(orderNo), temp);
        QosPingback.sendFailure(rpage, "ONLY_ALI", temp);
    }

    public static void reportBaiduResult(String rpage, String orderNo, String resultStatus) {
        String temp = resultStatus;
        // A "0" status reports as empty, and any other status gets a prefix. Example: "2" becomes
        // "BAIDU2". Null or empty becomes "ResultCodeNull" through the next check.
        if (!"0".equals(resultStatus)) {
            temp = "BAIDU" + temp;
        } else {
            temp = "";
        }
        if (AppUtils.isNullOrEmpty(resultStatus)) {
            temp = "ResultCodeNull";
        }
        GpayPingback.sendMiniProgram(rpage, String.valueOf(-1), "XCXBAIDU", extractTotalAmount(orderNo), temp);
        QosPingback.sendFailure(rpage, "ONLY_BAIDU", temp);
    }

    public static void openBankCardBinding(Context context, String fee, String cardId, String opDesc, ActionCallback iFPaySwitchBankCardListener) {
        // A null context returns at once, and the listener is never called.
        if (context == null) {
            return;
        }
        Logger2.e("PaymentUtil", "拉起绑卡页面");
        JSONObject jSONObject = new JSONObject();
        String params = "";
        try {
            // Each field is added only when non-empty, so with all three empty the page gets "{}".
            // If a put throws, params stays "".
            if (!AppUtils.isNullOrEmpty(fee)) {
                jSONObject.put("fee", fee);
            }
            if (!AppUtils.isNullOrEmpty(opDesc)) {
                jSONObject.put("extra_operation_info", opDesc);
            }
            if (!AppUtils.isNullOrEmpty(cardId)) {
                jSONObject.put("card_id", cardId);
            }
            params = jSONObject.toString();
        } catch (JSONException ignored) {
        }
        PaySdkInitializer.init(context);
        // The page reports 1 for success; the message goes on to the caller either way.
        FinanceJumpUtil.toSwitchBankCard(context, params, new IFPaySwitchBankCardListener() {
            @Override
            public void onResult(int code, String message) {
                if (code == 1) {
                    iFPaySwitchBankCardListener.onSuccess(message);
                } else {
                    iFPaySwitchBankCardListener.onFailure(message);
                }
            }
        });
    }
}
