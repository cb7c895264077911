/*
 * Opens the various purchase and membership flows from the player by filling a PayExBean and
 * handing it to the pay module found through ModuleManager. Every method except toSportsVip
 * obtains a bean for its own action code and copies pid, serviceCode, albumId, fr and fc onto it.
 * Some flows also read optional string extras from a varargs profile array by position. Most
 * methods send through sendDataToModule in the host process and through
 * sendDataToHostProcessModule otherwise, while toLivePay always uses the local send; toSportsVip
 * builds a JSON request for ActivityRouter instead of a pay bean.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.router.ActivityRouter;

public class PlayerPayUtils {
    /**
     * fromType values for toSportsVip: RATE and AD select the first initParams string, while OTHER
     * and any other value select the second.
     */
    public static final int FROM_TYPE_RATE = 0;
    public static final int FROM_TYPE_AD = 1;
    public static final int FROM_TYPE_OTHER = 2;

    /**
     * 金典会员
     *
     * @param pid
     * @param serviceCode
     * @param albumId
     * @param fr
     * @param fc
     * @param profile Array 1|test
     *                Array 2|amount
     *                Array 3|vipPayAutoRenew
     *                Array 4|fv
     */
    public static void toGoldVip(String pid, String serviceCode, String albumId, String fr, String fc, Object... profile) {
        ICommunication payModule =
                ModuleManager.getInstance().getPayModule();
        // Action code 100 and fromtype 50000 are the same values toGoldVipWithCoupon sends.
        PayExBean bean = PayExBean.obtain(100);
        bean.pid = pid;
        bean.serviceCode = serviceCode;
        bean.albumId = albumId;
        bean.fromtype = 50000;
        bean.fr = fr;
        bean.fc = fc;

        // profile is read by position: index 0 fills test, 1 amount, 2 vipPayAutoRenew and 3 fv.
        // The later slots are checked only inside this block, so if profile[0] is not a String,
        // none of the four is read; profile (null, "30") therefore sets nothing, because null
        // fails instanceof. An entry that is missing, not a String or empty leaves its bean field
        // at the default from obtain.
        if (!StringUtils.isEmptyArray(profile, 1) && profile[0] instanceof String) {
            String profile1 = profile[0].toString();
            if (!TextUtils.isEmpty(profile1)) {
                bean.test = profile1;
            }
            if (!StringUtils.isEmptyArray(profile, 2) && profile[1] instanceof String) {
                String profile2 = profile[1].toString();
                if (!TextUtils.isEmpty(profile2)) {
                    bean.amount = profile2;
                }
            }
            if (!StringUtils.isEmptyArray(profile, 3) && profile[2] instanceof String) {
                String profile3 = profile[2].toString();
                if (!TextUtils.isEmpty(profile3)) {
                    bean.vipPayAutoRenew = profile3;
                }
            }
            if (!StringUtils.isEmptyArray(profile, 4) && profile[3] instanceof String) {
                String profile4 = profile[3].toString();
                if (!TextUtils.isEmpty(profile4)) {
                    bean.fv = profile4;
                }
            }
        }
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(bean);
        } else {
            payModule.sendDataToHostProcessModule(bean);
        }
    }

    /**
     * 网球会员
     *
     * @param pid
     * @param serviceCode
     * @param albumId
     * @param fr
     * @param fc
     * @param profile Array 1|test
     */
    public static void toTennisVip(String pid, String serviceCode, String albumId, String fr, String fc, Object... profile) {
        ICommunication payModule =
                ModuleManager.getInstance().getPayModule();
        // Code 107 with the same fromtype 50000; only profile[0] is read, into test, under the
        // same String and non-empty checks as in toGoldVip.
        PayExBean bean = PayExBean.obtain(107);
        bean.pid = pid;
        bean.serviceCode = serviceCode;
        bean.albumId = albumId;
        bean.fromtype = 50000;
        bean.fr = fr;
        bean.fc = fc;
        if (!StringUtils.isEmptyArray(profile, 1) && profile[0] instanceof String) {
            String profile1 = profile[0].toString();
            if (!TextUtils.isEmpty(profile1)) {
                bean.test = profile1;
            }
        }
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(bean);
        } else {
            payModule.sendDataToHostProcessModule(bean);
        }
    }

    public static void toDemandPay(String pid, String serviceCode, String albumId, String fr, String fc, Object... profile) {
        ICommunication payModule =
                ModuleManager.getInstance().getPayModule();
        // Code 103 sets isFromMyTab to false and leaves fromtype at its default, unlike the
        // membership methods; profile[0] is handled as in toTennisVip.
        PayExBean bean = PayExBean.obtain(103);
        bean.pid = pid;
        bean.serviceCode = serviceCode;
        bean.albumId = albumId;
        bean.isFromMyTab = false;
        bean.fr = fr;
        bean.fc = fc;
        if (!StringUtils.isEmptyArray(profile, 1) && profile[0] instanceof String) {
            String profile1 = profile[0].toString();
            if (!TextUtils.isEmpty(profile1)) {
                bean.test = profile1;
            }
        }
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(bean);
        } else {
            payModule.sendDataToHostProcessModule(bean);
        }
    }

    public static void toLivePay(String pid, String serviceCode, String albumId, String fr, String fc) {
        ICommunication payModule =
                ModuleManager.getInstance().getPayModule();
        // Code 104 gets the same five fields plus isFromMyTab false and takes no profile extras.
        PayExBean bean = PayExBean.obtain(104);
        bean.pid = pid;
        bean.serviceCode = serviceCode;
        bean.albumId = albumId;
        bean.fr = fr;
        bean.fc = fc;
        bean.isFromMyTab = false;
        payModule.sendDataToModule(bean);
    }

    public static void toEducatePay(String pid, String serviceCode, String albumId, String fr, String fc, String coupon) {
        ICommunication payModule =
                ModuleManager.getInstance().getPayModule();
        // Code 102 also copies coupon onto the bean as given, with no empty check, so a null or
        // empty coupon is sent as is.
        PayExBean bean = PayExBean.obtain(102);
        bean.pid = pid;
        bean.serviceCode = serviceCode;
        bean.albumId = albumId;
        bean.isFromMyTab = false;
        bean.fr = fr;
        bean.fc = fc;
        bean.coupon = coupon;

        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(bean);
        } else {
            payModule.sendDataToHostProcessModule(bean);
        }
    }

    public static void toGoldVipWithCoupon(String pid, String serviceCode, String albumId, String fr, String fc, String couponCode, int recomType) {
        ICommunication payModule =
                ModuleManager.getInstance().getPayModule();
        // Builds the same bean as toGoldVip called with no profile extras.
        PayExBean bean = PayExBean.obtain(100);
        bean.pid = pid;
        bean.serviceCode = serviceCode;
        bean.albumId = albumId;
        bean.fromtype = 50000;
        bean.fr = fr;
        bean.fc = fc;
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(bean);
        } else {
            payModule.sendDataToHostProcessModule(bean);
        }
    }

    /**
     * 泛娱乐会员
     *
     * @param pid
     * @param serviceCode
     * @param albumId
     * @param fr
     * @param fc
     */
    public static void toFunVip(String pid, String serviceCode, String albumId, String fr, String fc) {
        ICommunication payModule =
                ModuleManager.getInstance().getPayModule();
        // Code 115 with fromtype 50000 and no profile extras, sent through the usual host-process
        // branch.
        PayExBean bean = PayExBean.obtain(115);
        bean.pid = pid;
        bean.serviceCode = serviceCode;
        bean.albumId = albumId;
        bean.fromtype = 50000;
        bean.fr = fr;
        bean.fc = fc;
        if (ModuleManager.getInstance().isHostProcess()) {
            payModule.sendDataToModule(bean);
        } else {
            payModule.sendDataToHostProcessModule(bean);
        }
    }

    /**
     * 体育会员
     *
     * @param context
     * @param fromType
     */

    public static void toSportsVip(Context context, int fromType) {
        try {
            String initParams = "";
            // The two initParams strings are already URL-encoded and are placed into the request
            // as they stand, with no further encoding.
            if (fromType == FROM_TYPE_RATE || fromType == FROM_TYPE_AD) {
                initParams = "%7BisLive%3A0%2CisShowMemOnly%3A1%2CqyId%3A238729374%7D";
            } else {
                initParams = "%7BisLive%3A0%2CisShowMemOnly%3A0%2CqyId%3A238729374%7D";
            }
            // The request puts biz_id and plugin at the top level and nests a second JSONObject
            // under biz_params, which holds the sub id, the fixed biz_params string and
            // initParams, prefixed with "initParams=", under biz_dynamic_params.
            JSONObject jsonObjectRc = new JSONObject();
            jsonObjectRc.put("biz_id", "100");
            jsonObjectRc.put("plugin", "qiyibase");
            {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("biz_sub_id", "106");
                jsonObject1.put("biz_params", "bizId=xinying&componentName=TYSingleMatchShopPage");
                jsonObject1.put("biz_dynamic_params", "initParams=" + initParams);
                jsonObject1.put("biz_extend_params", "");
                jsonObject1.put("biz_statistics", "");

                jsonObjectRc.put("biz_params", jsonObject1);
            }
            // The whole JSON is serialized to a string and handed to ActivityRouter together with
            // the caller's context.
            ActivityRouter.getInstance().start(context, jsonObjectRc.toString());
        } catch (JSONException e) {
            // Any JSONException is only logged, and the method returns without starting a page.
            DebugLog.d("PlayerPayUtils toSportsVip", e);
        }
    }
}
