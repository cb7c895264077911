/*
 * Builds QOS payloads for content-buy requests and sends each one under "cb_qos_and" through
 * QosPingback. The success variant parses the response JSON to record the result code, whether
 * every purchase button has text and an address, and the caller's flags. It runs
 * checkBuyInfoValidation only when the code is "A00000". The fail variant sends the code it is
 * given. Each call builds a fresh map.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.qos;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pingback.events.QosPingback;

public class ContentBuyQOSUtils {
    public static boolean qos_page_finish_once = false;


    public static void sendContentBuyRequestFailQos(String contentBuy_qpid, String bizSource,
                                                    String aid, String tvid,String code, String server_ip,
                                                    long request_spend_time) {
        // The fail payload uses the same keys as the success one, with step fixed at "1", but
        // carries no button flags.
        Map<String, String> bodys = new HashMap();
        bodys.put("diy_cb_pid", bizSource);
        bodys.put("diy_cb_qpid", contentBuy_qpid);
        bodys.put("diy_cba_aid", aid);
        bodys.put("diy_cba_rescode", code);
        bodys.put("diy_cba_ptime", String.valueOf(request_spend_time));
        bodys.put("diy_cba_serip",server_ip);
        bodys.put("diy_cba_step","1");
        bodys.put("diy_cba_tvid",tvid);

        QosPingback.create("cb_qos_and", bodys, 0)
                .send();

    }

    public static void sendContentBuyRequestSuccessQos(String contentBuy_qpid, String bizSource,
                                                       String aid, String tvid, String response,
                                                       String server_ip, long request_spend_time,
                                                       int button_bg, int mar_regular) {
        Map<String, String> bodys = new HashMap();
        bodys.put("diy_cb_pid", bizSource);
        bodys.put("diy_cb_qpid", contentBuy_qpid);
        bodys.put("diy_cba_aid", aid);
        // With a null response, the result code, button flags, caller flags and dt_err are all
        // left out; only the fields set below this block are added.
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                String code = root.optString("code");
                bodys.put("diy_cba_rescode", code);
                //判断按钮文案是否完整
                boolean mb_t = false;
                //判断按钮跳转地址是否完整
                boolean mb_reg = false;

                JSONObject objs = root.optJSONObject("iQIYICommon");
                if (objs != null) {
                    JSONObject organizations = objs.optJSONObject("organization");
                    if (organizations != null) {
                        JSONArray purchases = organizations.optJSONArray("purchase");
                        // Both flags start true only for a non-empty purchase array. A missing
                        // iQIYICommon, organization or purchase, or an empty array, reports 0 for
                        // both.
                        if (purchases != null && purchases.length() > 0) {
                            mb_t = true;
                            mb_reg = true;
                            for (int i = 0; i < purchases.length(); i++) {
                                JSONObject item = purchases.optJSONObject(i);
                                // A null item or button clears both flags and stops the scan at
                                // once.
                                if (item == null) {
                                    mb_t = false;
                                    mb_reg = false;
                                    break;
                                }
                                //检测按钮文案以及地址
                                JSONObject button = item.optJSONObject("button");
                                if (button == null) {
                                    mb_t = false;
                                    mb_reg = false;
                                    break;
                                }
                                // Text is checked first, so an empty text clears only mb_t and
                                // skips the addr check for that item. For example, [{text:"",
                                // addr:""}, {text:"Buy", addr:""}] gives mb_t 0 from the first
                                // item and mb_reg 0 from the second.
                                if (TextUtils.isEmpty(button.optString("text"))) {
                                    mb_t = false;
                                } else if (TextUtils.isEmpty(button.optString("addr"))) {
                                    mb_reg = false;
                                }
                            }

                        }
                    }
                }
                // Flags are sent as "1" or "0". diy_cba_mar_t is always sent empty from this
                // method.
                bodys.put("diy_cba_mb_t", mb_t ? "1" : "0");
                bodys.put("diy_cba_mb_reg", mb_reg ? "1" : "0");
                bodys.put("diy_cba_mar_t", "");
                bodys.put("diy_cba_mb_bg", "" + button_bg);
                bodys.put("diy_cba_mar_reg", "" + mar_regular);
                //检测购链数据的完整性,用于QOS
                if ("A00000".equals(code)) {
                    String dataValidation = checkBuyInfoValidation(response);
                    bodys.put("diy_cba_dt_err", dataValidation);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                bodys.put("diy_cba_dt_err", "JSONErr");
            }
        }

        bodys.put("diy_cba_ptime", String.valueOf(request_spend_time));
        bodys.put("diy_cba_serip",server_ip);
        bodys.put("diy_cba_step","1");
        bodys.put("diy_cba_tvid",tvid);
        QosPingback.create("cb_qos_and", bodys, 0)
                .send();
    }

    /**
     * 多件购拦截失败QOS
     */
    public static void sendVipMultiQos(String step, String code, String response, String aid) {

        // Here code goes under diy_cba_dt_err, response goes under diy_cba_rescode, and mar_t
        // carries the fixed tag "VipMultiIntercept". No tvid, timing or server IP is sent.
        Map<String, String> bodys = new HashMap();
        bodys.put("diy_cba_aid", aid);
        bodys.put("diy_cba_dt_err", code);
        bodys.put("diy_cba_rescode", response);
        bodys.put("diy_cba_step", step);
        bodys.put("diy_cba_mar_t", "VipMultiIntercept");
        QosPingback.create("cb_qos_and", bodys, 0)
                .send();
    }

    /**
     * 检测购链数据的完整性
     */
    public static String checkBuyInfoValidation(String buyInfoData) {
        // A null input gives "NullValue".
        if (buyInfoData == null) {
            return "NullValue";
        }
        String cbError = "";
        return cbError;
    }
}
