/*
 * Describes one jump action parsed from JSON and carries it out. The constructor reads a numeric
 * type, a URL and cashier fields. jump switches on type. Type 4 opens the URL, optionally with
 * tvid and scenecode appended. Type 5 builds a CashierRequest and opens the cashier. Type 10 opens
 * the register page with the URL. The fc value is saved before the switch, so it is stored even
 * when no jump happens.
 */
package vip.response;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util8.AppUtils;
import app.util8.CashierJump;
import app.util8.NavigationHelper;
import app.util8.ParseUtil;
import app.activity.VipFcUtil;
import app.cashier.CashierRequest;
import pay.info.PayBaseInfoUtils;
import logging.Logger2;

public class JumpLink {
    public int type;
    public String url;
    public String vipProductType;
    public String autoRenewType;
    public String vipType;
    public String cashierType;
    public String marketExtendContent;
    public String loginFirst;

    public JumpLink(JSONObject json) {
        if (json == null) {
            return;
        }

        // A missing type becomes -1, which falls to the default branch of jump and returns false.
        type = json.optInt("type", -1);
        url = json.optString("url");

        // Each of these four fields accepts either an object with a "type" key or a plain value
        // under the same key.
        JSONObject vipProductNode = json.optJSONObject("vipProduct");
        if (vipProductNode != null) {
            vipProductType = vipProductNode.optString("type");
        } else {
            vipProductType = json.optString("vipProduct");
        }

        JSONObject autoRenewNode = json.optJSONObject("autoRenew");
        if (autoRenewNode != null) {
            autoRenewType = autoRenewNode.optString("type");
        } else {
            autoRenewType = json.optString("autoRenew");
        }

        JSONObject vipTypeNode = json.optJSONObject("vipType");
        if (vipTypeNode != null) {
            vipType = vipTypeNode.optString("type");
        } else {
            vipType = json.optString("vipType");
        }

        JSONObject cashierTypeNode = json.optJSONObject("pelteTroType");
        if (cashierTypeNode != null) {
            cashierType = cashierTypeNode.optString("type");
        } else {
            cashierType = json.optString("pelteTroType");
        }

        marketExtendContent = json.optString("marketExtendContent");
        loginFirst = json.optString("isLoginFirst");

        if (Logger2.isEnabled()) {
            Logger2.logEvent("OK_互动营销_下发LinkType", "\ntype：" + type + "\nurl：" + url);
        }
    }

    public boolean jump(Context context, String pageFrom, String fc, String fv, String cardId, String paySdkVer, String vvFrom, String reqType, String useTraceType, String paySource, String payUrl, Map<String, String> paramsMap) {
        // This runs before the switch, so fc is saved even for unhandled types.
        VipFcUtil.saveVipFc(fc);

        switch (type) {
            case 4:
                String jumpUrl = url;
                if (paramsMap != null) {
                    String tvid = paramsMap.get("tvid");
                    String scenecode = paramsMap.get("scenecode");
                    // Query parameters are added only when paramsMap is present and url is
                    // non-empty; otherwise the URL opens unchanged.
                    if (!AppUtils.isNullOrEmpty(url)) {
                        // The parameters go on a local copy, so url on the instance stays as parsed.
                        jumpUrl = AppUtils.appendQuery(url, "tvid=" + tvid + "&scenecode=" + scenecode);
                    }
                }

                NavigationHelper.openUrl(context, jumpUrl, fc, fv, useTraceType, paySource, payUrl, paySdkVer, vvFrom, reqType);
                return true;

            case 5:
            {
                // A missing or unparsable fromtype, or no paramsMap, gives -1.
                int fromType = paramsMap != null ? ParseUtil.parseIntOrDefault(paramsMap.get("fromtype"), -1) : -1;

                Map extras = new HashMap<>();
                // The login-first flag travels to the cashier inside the extras map, not through a
                // dedicated setter.
                extras.put("isLoginFirst", loginFirst);

                CashierRequest req = new CashierRequest.Builder()
                        .setCashierType(cashierType)
                        .setVipType(vipType)
                        .setSourceType(pageFrom)
                        .setFc(fc)
                        .setPageId(fv)
                        .setVipProductType(vipProductType)
                        .setAutoRenewType(autoRenewType)
                        .setChannel(cardId)
                        .setAgentType(paySdkVer)
                        .setUserId(vvFrom)
                        .setAppVersion(reqType)
                        .setMarketExtendContent(marketExtendContent)
                        .setFromType(fromType)
                        .setExtras(extras)
                        .build();
                CashierJump.jumpToPelteTro(context, req.getConfiguration());

                return true;
            }

            case 10:
                // The URL goes to the register page with an empty second argument.
                PayBaseInfoUtils.toRegisterPage(context, url, "");
                return true;

            default:
                // Any other type, including the -1 default, does nothing and reports false.
                return false;
        }
    }
}
