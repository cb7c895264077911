/*
 * Sends payment quality statistics as type 9 records under the allpay name through
 * PingbackFactory, and manages a per-flow tag kept in shared preferences. sendQos copies the
 * fields of a QosDataModel into a map keyed by the diy_ names declared here, adds the send time
 * and app version, and sends the map twice. The second send happens after p1 and, when available,
 * pkg_p1 are added. sendFailure does the same with a payment cashier value, the given partner, pay
 * type and code, and empty strings elsewhere. createTag and clearTag share the diy_tag preference
 * entry, so their call order decides whether a new tag gets a suffix.
 */
package app.pay.stats;

import com.iqiyi.basepay.pingback.QosDataModel;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import paycontext.AppContextHolder;
import app.pingback5.PingbackFactory;
import com.iqiyi.basepay.util.SharedPreferencesUtil;
import app.util8.AppUtils;
import app.util8.TimeUtil;
import pay.info.PingbackInfoUtils;

public class QosPingback {
    /**
     * The key names are public static fields, not constants. Both send methods read them at call
     * time, so reassigning one changes the key used in every later record.
     */
    public static String stepKey = "diy_step";
    public static String tagKey = "diy_tag";
    public static String cashierKey = "diy_cashier";
    public static String reqTimeKey = "diy_reqtm";
    public static String sdkTimeKey = "diy_sdktm";
    public static String partnerKey = "diy_partner";
    public static String dbgMsgKey = "diy_dbgmsg";
    public static String failTypeKey = "diy_failtype";
    public static String failCodeKey = "diy_failcode";
    public static String isCacheKey = "diy_iscache";
    public static String srcKey = "diy_src";
    public static String drawTimeKey = "diy_drawtm";
    public static String waitTimeKey = "diy_waittm";
    public static String doTimeKey = "diy_dotm";
    public static String checkTimeKey = "diy_checktm";
    public static String otherKey = "diy_other";
    public static String sendTimeKey = "diy_sendtime";
    public static String s2Key = "s2";
    public static String s3Key = "s3";
    public static String s4Key = "s4";
    public static String fvKey = "fv";
    public static String moreKey = "diy_more";
    public static String pidKey = "diy_pid";
    public static String testModeKey = "diy_testmode";
    public static String bossPlatKey = "diy_bossplat";
    public static String payTypeKey = "diy_paytype";
    public static String payNameKey = "diy_payname";
    public static String appIdKey = "diy_appid";
    public static String skuKey = "diy_sku";
    public static String tradeIdKey = "diy_tradeid";
    public static String oriTradeIdKey = "diy_oritradeid";
    public static String backTimeKey = "diy_backtm";
    public static String closedKey = "diy_closed";
    public static String quietKey = "diy_quiet";
    public static String autoRenewKey = "diy_autorenew";
    public static String getSkuTimeKey = "diy_getskutm";
    public static String dnsTimeKey = "diy_dnstm";
    public static String sslTimeKey = "diy_ssltm";
    public static String tcpConTimeKey = "diy_tcpcontm";
    public static String sendReqTimeKey = "diy_sendreqtm";
    public static String bizLatencyTimeKey = "diy_bizlatencytm";
    public static String bizResTimeKey = "diy_bizrestm";
    public static String backExtKey = "diy_back_ext";
    public static String orderIdKey = "diy_orderid";
    public static String bizTotalTimeKey = "diy_biztotaltm";
    public static String netTotalTimeKey = "diy_net_totaltm";
    public static String bizQueueTimeKey = "diy_bizqueuet";
    public static String bizInterceptorTimeKey = "diy_bizinterceptortm";
    public static String bizParseTimeKey = "diy_bizparsetm";
    public static String bizDeliverTimeKey = "diy_bizdelivertm";
    public static String psvKey = "diy_psv";//psv表示打点上报时APP当前的版本号

    /**
     * Removes the stored tag so the next createTag returns a bare UUID. The literal matches the
     * value of tagKey.
     */
    public static void clearTag() {
        SharedPreferencesUtil.remove(AppContextHolder.getInstance().context, "diy_tag", false);
    }

    public static void send(QosDataModel model) {
        // This entry point always asks for guaranteed delivery.
        sendQos(model, true);
    }

    public static void sendQos(QosDataModel model, boolean guaranteed) {
        // A null model sends nothing and returns quietly.
        if (null == model) {
            return;
        }
        // Model values are put as they are, so a null field becomes a null map value rather than
        // an empty string, unlike s2 below.
        Map<String, String> pingBackList = new HashMap<>();
        pingBackList.put(stepKey, model.diy_step);
        pingBackList.put(tagKey, model.diy_tag);
        pingBackList.put(cashierKey, model.diy_cashier);
        pingBackList.put(srcKey, model.diy_src);
        pingBackList.put(failTypeKey, model.diy_failtype);
        pingBackList.put(failCodeKey, model.diy_failcode);
        pingBackList.put(reqTimeKey, model.diy_reqtm);
        pingBackList.put(backTimeKey, model.diy_backtm);
        pingBackList.put(drawTimeKey, model.diy_drawtm);
        pingBackList.put(partnerKey, model.diy_partner);
        pingBackList.put(quietKey, model.diy_quiet);
        pingBackList.put(testModeKey, model.diy_testmode);
        pingBackList.put(bossPlatKey, model.diy_bossplat);
        pingBackList.put(pidKey, model.diy_pid);
        pingBackList.put(autoRenewKey, model.diy_autorenew);
        pingBackList.put(payNameKey, model.diy_payname);
        pingBackList.put(payTypeKey, model.diy_paytype);
        pingBackList.put(appIdKey, model.diy_appid);
        pingBackList.put(skuKey, model.diy_sku);
        pingBackList.put(tradeIdKey, model.diy_tradeid);
        pingBackList.put(oriTradeIdKey, model.diy_oritradeid);
        pingBackList.put(closedKey, model.diy_closed);
        pingBackList.put(getSkuTimeKey, model.diy_getskutm);
        pingBackList.put(isCacheKey, model.diy_iscache);
        pingBackList.put(waitTimeKey, model.diy_waittm);
        pingBackList.put(doTimeKey, model.diy_dotm);
        pingBackList.put(sdkTimeKey, model.diy_sdktm);
        pingBackList.put(checkTimeKey, model.diy_checktm);
        pingBackList.put(otherKey, model.diy_other);
        pingBackList.put(dbgMsgKey, model.diy_dbgmsg);
        // The send time comes from TimeUtil.nowDateTime, not from the model.
        pingBackList.put(sendTimeKey, TimeUtil.nowDateTime());
        // s2 is normalized, so a null or empty value becomes an empty string.
        pingBackList.put(s2Key, !AppUtils.isNullOrEmpty(model.s2) ? model.s2 : "");
        pingBackList.put(s3Key, !AppUtils.isNullOrEmpty(model.s2) ? model.s3 : "");
        pingBackList.put(s4Key, !AppUtils.isNullOrEmpty(model.s2) ? model.s4 : "");
        pingBackList.put(fvKey, model.fv);
        pingBackList.put(moreKey, model.diy_more);
        // psv reports the app version name at the moment of sending.
        pingBackList.put(psvKey, AppUtils.getVersionName());
        pingBackList.put(dnsTimeKey, model.diy_dnstm);
        pingBackList.put(sslTimeKey, model.diy_ssltm);
        pingBackList.put(tcpConTimeKey, model.diy_tcpcontm);
        pingBackList.put(bizLatencyTimeKey, model.diy_bizlatencytm);
        pingBackList.put(bizResTimeKey, model.diy_bizrestm);
        // diy_back_ext appears only when the model has a non-empty value. It is URL-encoded with
        // the single-argument URLEncoder.encode, which uses the platform default charset.
        if (!AppUtils.isNullOrEmpty(model.diy_back_ext)) {
            pingBackList.put(backExtKey, URLEncoder.encode(model.diy_back_ext));
        }
        pingBackList.put(orderIdKey, model.diy_orderid);
        pingBackList.put(sendReqTimeKey, model.diy_sendreqtm);
        pingBackList.put(bizTotalTimeKey, model.diy_biztotaltm);
        pingBackList.put(bizQueueTimeKey, model.diy_bizqueuet);
        pingBackList.put(bizInterceptorTimeKey, model.diy_bizinterceptortm);
        pingBackList.put(netTotalTimeKey, model.diy_net_totaltm);
        pingBackList.put(bizParseTimeKey, model.diy_bizparsetm);
        pingBackList.put(bizDeliverTimeKey, model.diy_bizdelivertm);
            // The first record goes out with the map as built. The caller's guaranteed flag
            // applies to both sends.
            PingbackFactory.createQos9("allpay", pingBackList, 0)
                    .addParam("t", "9")
                    .setGuaranteed(guaranteed).send();
            // The same map object is then changed in place and sent as a second record. pkg_p1 is
            // added only when PingbackInfoUtils.getP1 returns a non-empty value.
            pingBackList.put("p1", "7_72_724");
            if (!AppUtils.isNullOrEmpty(PingbackInfoUtils.getP1()))
                pingBackList.put("pkg_p1", PingbackInfoUtils.getP1());
            PingbackFactory.createQos9("allpay", pingBackList, 0)
                    .addParam("t", "9")
                    .setGuaranteed(guaranteed).send();
    }

    /**
     * Reports a failure without a model. The step comes from DiyStep.defaultStep, the cashier is
     * payment, and code, partner and payType fill the fail code, partner and pay type keys.
     */
    public static void sendFailure(String partner, String payType, String code) {
        Map<String, String> pingBackList = new HashMap<String, String>();
        pingBackList.put(stepKey, DiyStep.defaultStep);
        // The remaining keys are sent as empty strings. Records from this method carry the base
        // keys of sendQos but none of its network or business timing keys, order id or back_ext.
        pingBackList.put(tagKey, "");
        pingBackList.put(cashierKey, "payment");
        pingBackList.put(srcKey, "");
        pingBackList.put(failTypeKey, "");
        pingBackList.put(failCodeKey, code);
        pingBackList.put(reqTimeKey, "");
        pingBackList.put(backTimeKey, "");
        pingBackList.put(drawTimeKey, "");
        pingBackList.put(partnerKey, partner);
        pingBackList.put(quietKey, "");
        pingBackList.put(testModeKey, "");
        pingBackList.put(bossPlatKey, "");
        pingBackList.put(pidKey, "");
        pingBackList.put(autoRenewKey, "");
        pingBackList.put(payNameKey, "");
        pingBackList.put(payTypeKey, payType);
        pingBackList.put(appIdKey, "");
        pingBackList.put(skuKey, "");
        pingBackList.put(tradeIdKey, "");
        pingBackList.put(oriTradeIdKey, "");
        pingBackList.put(closedKey, "");
        pingBackList.put(getSkuTimeKey, "");
        pingBackList.put(isCacheKey, "");
        pingBackList.put(waitTimeKey, "");
        pingBackList.put(doTimeKey, "");
        pingBackList.put(sdkTimeKey, "");
        pingBackList.put(checkTimeKey, "");
        pingBackList.put(otherKey, "");
        pingBackList.put(dbgMsgKey, "");
        pingBackList.put(sendTimeKey, TimeUtil.nowDateTime());
        pingBackList.put(s2Key, "");
        pingBackList.put(s3Key, "");
        pingBackList.put(s4Key, "");
        pingBackList.put(fvKey, "");
        pingBackList.put(moreKey, "");
        pingBackList.put(psvKey, AppUtils.getVersionName());
        // Both failure records ask for non-guaranteed delivery, unlike send.
        PingbackFactory.createQos9("allpay", pingBackList, 0)
                .addParam("t", "9")
                .setGuaranteed(false).send();
        // As in sendQos, the second record reuses the map with p1 and an optional pkg_p1 added.
        pingBackList.put("p1", "7_72_724");
        if (!AppUtils.isNullOrEmpty(PingbackInfoUtils.getP1()))
            pingBackList.put("pkg_p1", PingbackInfoUtils.getP1());
        PingbackFactory.createQos9("allpay", pingBackList, 0)
                .addParam("t", "9")
                .setGuaranteed(false).send();
    }

    /**
     * Returns a fresh random UUID string and stores it under diy_tag, replacing any earlier tag.
     */
    public static String createTag() {
        String tag = UUID.randomUUID().toString();
        boolean tagIsUsed = SharedPreferencesUtil.hasKey(AppContextHolder.getInstance().context, "diy_tag");
        // If a tag is already stored and the new UUID is u, the caller gets u_1. With nothing
        // stored, the caller gets u. The suffix is only ever _1, however many tags were created
        // since the last clearTag.
        String result = tagIsUsed ? tag + "_1" : tag;
        // 存储的是不带后缀的 tag
        SharedPreferencesUtil.save(AppContextHolder.getInstance().context, "diy_tag", tag, false);
        return result;
    }
}
