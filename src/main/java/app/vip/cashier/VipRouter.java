/*
 * Opens pages by handing router JSON, made of biz_id, biz_plugin and a nested biz_params object,
 * to ActivityRouter. appendStatistics and startBizRoute patch jump JSON supplied by the caller
 * with s2/s3/s4 statistics and, for some targets, a fromtype value. startCashierPage, startVipPay
 * and startBizRouteWithParams build new JSON instead. The starters use startForResult when the
 * context is an Activity and plain start otherwise. The two cashier builders also pass fc to
 * VipFcUtil before routing.
 */
package app.vip.cashier;

import logging.LogHolder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.activity.VipFcUtil;
import router.registry.RegistryJsonBuilder;

public class VipRouter {

    /**
     * Returns jumpData unchanged when it is empty, when from, k and hashCode are all empty, when
     * it fails to parse, or when the target is not biz_id "101" with biz_plugin "qiyipay".
     * Otherwise it writes biz_statistics into the nested biz_params object. For example, from
     * "home", k "3" and hashCode "ab" give "s2=home&s3=3&s4=ab". If only some of the three are
     * empty, a null one is concatenated as the text "null".
     */
    public static String appendStatistics(String jumpData, String from, String k, String hashCode) {
        if (TextUtils.isEmpty(jumpData)) {
            return jumpData;
        }
        if (TextUtils.isEmpty(from) && TextUtils.isEmpty(k) && TextUtils.isEmpty(hashCode)) {
            return jumpData;
        }
        try {
            JSONObject jsonObject = new JSONObject(jumpData);
            String bizId = jsonObject.optString("biz_id");
            String bizPlugin = jsonObject.optString("biz_plugin");

            //加统计参数
            if ("101".equals(bizId)
                    && "qiyipay".equals(bizPlugin)) {
                JSONObject bizParams = jsonObject.optJSONObject("biz_params");
                if (null != bizParams) {
                    bizParams.put("biz_statistics", "s2=" + from + "&s3=" + k + "&s4=" + hashCode);
                }
                jsonObject.put("biz_params", bizParams);
                jumpData = jsonObject.toString();
            }
        } catch (JSONException e) {
            // On a parse failure the failure is logged and the original jumpData string is
            // returned.
            logging.Logger2.log("vipjumprouter", "null");
        }
        return jumpData;
    }

    /**
     * Empty jumpData, all-empty statistics and unparseable JSON are all routed exactly as given.
     * Only three targets are rewritten: biz_id "101" with plugin "qiyipay", and biz_id "100" with
     * biz_sub_id "1000" or "202". Every other target is routed unchanged.
     */
    public static void startBizRoute(Context context, String jumpData, String from, String k, String hashCode) {
        if (TextUtils.isEmpty(jumpData)) {
            ActivityRouter.getInstance().start(context, jumpData);
            return;
        }
        if (TextUtils.isEmpty(from) && TextUtils.isEmpty(k) && TextUtils.isEmpty(hashCode)) {
            ActivityRouter.getInstance().start(context, jumpData);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jumpData);
            String bizId = jsonObject.optString("biz_id");
            String bizPlugin = jsonObject.optString("biz_plugin");
            JSONObject bizParams = jsonObject.optJSONObject("biz_params");
            // Stays empty when biz_params is missing, so neither biz_id "100" flag can be true.
            String bizSubId = "";
            if (null != bizParams) {
                bizSubId = bizParams.optString("biz_sub_id");
            }
            boolean isPelteTro = "101".equals(bizId)
                    && "qiyipay".equals(bizPlugin);
            boolean isVipSuperDetail = "100".equals(bizId)
                    && "1000".equals(bizSubId);
            boolean isVipProductDetail = "100".equals(bizId)
                    && "202".equals(bizSubId);
            if (!isPelteTro && !isVipSuperDetail && !isVipProductDetail) {
                ActivityRouter.getInstance().start(context, jumpData);
                return;
            }

            //加统计参数
            if (isPelteTro || isVipSuperDetail) {
                // Only the 101 target and the 100/1000 target get statistics and fromtype. The
                // inner biz_params string gets "&fromtype=50000" appended, so "a=1" becomes
                // "a=1&fromtype=50000" and a missing value becomes "&fromtype=50000". The 100/202
                // target keeps its parameters as they are.
                if (null != bizParams) {
                    bizParams.put("biz_statistics", "s2=" + from + "&s3=" + k + "&s4=" + hashCode);
                    //带上fromtype
                    String extraParams = bizParams.optString("biz_params");
                    extraParams = extraParams + "&fromtype=50000";
                    bizParams.put("biz_params", extraParams);
                }
                jsonObject.put("biz_params", bizParams);
            }
            if (context instanceof Activity) {
                QYIntent qyIntent = new QYIntent(jsonObject.toString());
                //需要处理Result的情况
                if (isVipSuperDetail || isVipProductDetail) {
                    // Both biz_id "100" targets use request code 50000 so the caller can recognise
                    // their result in onActivityResult. The 101 target is started for result
                    // without a code being set here.
                    qyIntent.setRequestCode(50000);
                }
                ActivityRouter.getInstance().startForResult((Activity) context, qyIntent);
            } else {
                // Without an Activity no result can be returned, so the patched JSON is started
                // plainly.
                ActivityRouter.getInstance().start(context, jsonObject.toString());
            }

        } catch (JSONException e) {
            // A parse failure falls back to routing the unmodified string.
            ActivityRouter.getInstance().start(context, jumpData);
        }
    }

    /**
     * 跳转到支付页面
     *
     * @param context        上下文
     * @param vipType        vip类型
     * @param fc             fc参数
     * @param fv             fv参数
     * @param rpage          rpage参数
     * @param fr             fr参数
     * @param vipProduct     选中价格
     * @param autoRenew      autoRenew参数
     * @param isLoginFirst   isLoginFirst参数
     * @param s2             s2参数
     * @param s3             s3参数
     * @param s4             s4参数
     * @param marketExtend   营销展位信息
     * @param albumId        albumId参数
     * @param immediatePlay  appoint参数
     */
    public static void startCashier(Context context, String vipType, String fc, String fv, String rpage, String fr,
                                    String vipProduct, String autoRenew, String isLoginFirst,
                                    String s2, String s3, String s4,
                                    String marketExtend, String albumId, String immediatePlay) {
        // Delegates with bizType -1, so the page receives fromtype "-1".
        startCashierPage(context, vipType, fc, fv, rpage, fr, vipProduct, autoRenew, isLoginFirst, s2, s3, s4, marketExtend, albumId, immediatePlay, -1);
    }

    public static void startCashierPage(Context context, String vipType, String fc, String fv, String rpage, String fr,
                                        String vipProduct, String autoRenew, String isLoginFirst,
                                        String s2, String s3, String s4,
                                        String marketExtend, String albumId, String immediatePlay, int bizType) {

        // Always targets biz_id 101 with plugin "qiyipay". An empty vipType defaults to "vip".
        // Unlike startVipPay, the other values are added without empty checks. s2, s3 and s4 go
        // through addStatistic rather than addParam.
        String jsonData = new RegistryJsonBuilder(101, 1)
                .setPlugin("qiyipay")
                .addParam("pelteTroType", TextUtils.isEmpty(vipType) ? "vip" : vipType)
                .addParam("fc", fc)
                .addParam("fr", fr)
                .addParam("fv", fv)
                .addParam("rpage", rpage)
                .addParam("amount", vipProduct)
                .addParam("vipPayAutoRenew", autoRenew)
                .addParam("isLoginFirst", isLoginFirst)
                .addParam("marketExtendContent", marketExtend)
                .addParam("albumId", albumId)
                .addParam("appoint", immediatePlay)
                .addParam("fromtype", "" + bizType)
                .addStatistic("s2", s2)
                .addStatistic("s3", s3)
                .addStatistic("s4", s4)
                .build();
        // fc is recorded before the page opens, whatever its value.
        VipFcUtil.saveVipFc(fc);
        QYIntent qyIntent = new QYIntent(jsonData);
        if (context instanceof Activity) {
            // No request code is set here, unlike startVipPay.
            ActivityRouter.getInstance().startForResult((Activity) context, qyIntent);
        } else {
            ActivityRouter.getInstance().start(context, qyIntent);
        }
    }

    /**
     * serviceBundle must not be null. Only non-empty values are added, and several keys are
     * renamed on the way: "vipType" becomes "viptype", "vipProduct" becomes "amount", "autoRenew"
     * becomes "vipPayAutoRenew", "aid" becomes "albumId", and the int "fromType" becomes
     * "fromtype".
     */
    public static void startVipPay(Context context, Bundle serviceBundle) {
        RegistryJsonBuilder jsonDataBuilder = new RegistryJsonBuilder(101, 1)
                .setPlugin("qiyipay");

        String vipType = (serviceBundle.getString("vipType"));
        if (!TextUtils.isEmpty(vipType)) {
            jsonDataBuilder.addParam("viptype", vipType);
        }
        String fc = serviceBundle.getString("fc");
        if (!TextUtils.isEmpty(fc)) {
            jsonDataBuilder.addParam("fc", fc);
        }
        String fv = serviceBundle.getString("fv");
        if (!TextUtils.isEmpty(fv)) {
            jsonDataBuilder.addParam("fv", fv);
        }
        String fr = serviceBundle.getString("fr");
        if (!TextUtils.isEmpty(fr)) {
            jsonDataBuilder.addParam("fr", fr);
        }
        String rpage = serviceBundle.getString("rpage");
        if (!TextUtils.isEmpty(rpage)) {
            jsonDataBuilder.addParam("rpage", rpage);
        }
        String amount = serviceBundle.getString("vipProduct");
        if (!TextUtils.isEmpty(amount)) {
            jsonDataBuilder.addParam("amount", amount);
        }
        String autoRenew = serviceBundle.getString("autoRenew");
        if (!TextUtils.isEmpty(autoRenew)) {
            jsonDataBuilder.addParam("vipPayAutoRenew", autoRenew);
        }
        String isLoginFirst = serviceBundle.getString("isLoginFirst");
        if (!TextUtils.isEmpty(isLoginFirst)) {
            jsonDataBuilder.addParam("isLoginFirst", isLoginFirst);
        }
        String extendContent = serviceBundle.getString("marketExtendContent");
        if (!TextUtils.isEmpty(extendContent)) {
            jsonDataBuilder.addParam("marketExtendContent", extendContent);
        }
        String albumId = serviceBundle.getString("aid");
        if (!TextUtils.isEmpty(albumId)) {
            jsonDataBuilder.addParam("albumId", albumId);
        }
        String appoint = serviceBundle.getString("appoint");
        if (!TextUtils.isEmpty(appoint)) {
            jsonDataBuilder.addParam("appoint", appoint);
        }
        String serviceCode = serviceBundle.getString("serviceCode");
        if (!TextUtils.isEmpty(serviceCode)) {
            jsonDataBuilder.addParam("serviceCode", serviceCode);
        }
        // getInt yields 0 for a missing key, so an absent, zero or negative fromType is left out.
        // For example, 3 is added as "3".
        int bizType = serviceBundle.getInt("fromType");
        if (bizType > 0) {
            jsonDataBuilder.addParam("fromtype", bizType + "");
        }
        String s2 = serviceBundle.getString("s2");
        if (!TextUtils.isEmpty(s2)) {
            jsonDataBuilder.addStatistic("s2", s2);
        }
        String s3 = serviceBundle.getString("s3");
        if (!TextUtils.isEmpty(s3)) {
            jsonDataBuilder.addStatistic("s3", s3);
        }
        String s4 = serviceBundle.getString("s4");
        if (!TextUtils.isEmpty(s4)) {
            jsonDataBuilder.addStatistic("s4", s4);
        }

        String jsonData = jsonDataBuilder.build();
        // fc is passed on even when it was empty and left out of the JSON.
        VipFcUtil.saveVipFc(fc);
        if (context instanceof Activity) {
            QYIntent qyintent = new QYIntent(jsonData);
            // fromType doubles as the request code, so it is 0 when the bundle had none.
            qyintent.setRequestCode(bizType);
            ActivityRouter.getInstance().startForResult((Activity) context, qyintent);
        } else {
            ActivityRouter.getInstance().start(context, jsonData);
        }
    }

    /**
     * 拼装 Registry Json供内部跳转使用
     *
     * @param context            context
     * @param bizId              bizId
     * @param bizSubId           bizSubId
     * @param plugin             plugin
     * @param bizParams          bizParams
     * @param bizDynamicParams   bizDynamicParams
     * @param bizExtParams       bizExtParams
     * @param bizStatistics      bizStatistics
     * @param requestCode        requestCode
     */
    public static void startBizRouteWithParams(Context context, String bizId, String bizSubId, String plugin,
                                               String bizParams, String bizDynamicParams, String bizExtParams,
                                               String bizStatistics, int requestCode) {
        // Builds the JSON by hand rather than through RegistryJsonBuilder. biz_params is an object
        // holding the five string fields, and a null plugin becomes "". Any other null argument
        // leaves its key out, because JSONObject.put with null removes the mapping.
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("biz_id", bizId);
            jsonData.put("biz_plugin", TextUtils.isEmpty(plugin) ? "" : plugin);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("biz_sub_id", bizSubId);
            jsonObject.put("biz_params", bizParams);
            jsonObject.put("biz_dynamic_params", bizDynamicParams);
            jsonObject.put("biz_extend_params", bizExtParams);
            jsonObject.put("biz_statistics", bizStatistics);
            jsonData.put("biz_params", jsonObject);
            if (context instanceof Activity) {
                QYIntent qyintent = new QYIntent(jsonData.toString());
                // The caller's requestCode is applied only on the Activity path; start has no
                // result to deliver.
                qyintent.setRequestCode(requestCode);
                ActivityRouter.getInstance().startForResult((Activity) context, qyintent);
            } else {
                ActivityRouter.getInstance().start(context, jsonData.toString());
            }
        } catch (JSONException e) {
        }
    }
}
