/*
 * Queries the contentBuy endpoint for the id given as first argument and turns its JSON reply into
 * a BuyInfo. buildRequestUrl makes a query with that id, a platform value, a random message id and
 * the auth cookie, while getRequestHeader adds a Cookie header built from the login response.
 * updateBuyInfo takes one of two paths. A reply with a "common" key is read only through
 * parseCommonData, which uses parseUserRights and parsePurchases. Any other reply is read field by
 * field, with parsePromotionTips, parseBuyData and the model classes' own parse methods handling
 * the nested parts.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.model.BuyCommonData;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.ContentArea;
import org.velreren.android.corejar.model.VipTypeDisplay;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;

/**
 * VIP播控鉴权接口
 */
public class IfaceGetContentBuyTask extends PlayerRequestImpl {

    /**
     * One table is kept for the life of the request; getRequestHeader writes its Cookie entry into
     * it on each call and returns the table itself.
     */
    private final Hashtable<String, String> requestHeaders = new Hashtable<String, String>();

    public IfaceGetContentBuyTask() {
        super();
        // String is set as the generic type; updateBuyInfo likewise turns whatever it receives
        // into text before parsing.
        setGenericType(String.class);
    }

    @Override
    public String buildRequestUrl(Context context, Object... p) {

        // When the argument check fails, an empty string is returned instead of a URL.
        if (StringUtils.isEmptyArray(p, 1)) {
            return "";
        }
        // A new UUID on each call makes messageId differ per URL: it is platformType, an
        // underscore, then the UUID text.
        final UUID uuid = UUID.randomUUID();
        String platformType = "";
        String platform = "";
        // This is the same four-way platform choice as in the coupon request, and platformType is
        // also set to one of two labels.
        if (Utility.getAreaMode() == AreaMode.Mode.TW) {
            if (ApkInfoUtil.isQiyiPackage(context)) {
                platformType = "iqiyi";
                platform = "9079b6903e4172ae";
            } else {
                platformType = "pps";
                platform = "aa2ecd28912042ae";
            }
        } else {
            if (ApkInfoUtil.isQiyiPackage(context)) {
                platformType = "iqiyi";
                platform = "bb136ff4276771f3";
            } else {
                platformType = "pps";
                platform = "8ba4236a8d9dfb4e";
            }
        }

        // The query opens as "?&aid=", so its first pair is empty. The platformType pair is the
        // literal "app", because the local platformType only feeds messageId. version is the
        // double 6.0, which prints as "6.0".
        StringBuffer requestUrlBuffer =
                new StringBuffer("https://serv.vip.example/services/contentBuy.action")
                        .append('?')
                        .append('&').append("aid").append('=').append(p[0])
                        .append('&').append("platform").append('=').append(platform)
                        .append('&').append("messageId").append('=').append(platformType + "_" + uuid.toString())
                        .append('&').append("platformType").append('=').append("app")
                        .append('&').append("P00001").append('=').append(PlayerPassportUtils.getAuthCookie())
                        .append('&').append("version").append('=').append(6.0);
        DebugLog.log("IfaceGetContentBuyTask", "requestUrl = ", requestUrlBuffer);
        return requestUrlBuffer.toString();
    }

    /***
     * 转换为BuyInfo
     */
    public BuyInfo updateBuyInfo(Object data) {
        // A BuyInfo is always returned. On a JSONException, the fields set before the failure stay
        // and the rest keep their defaults.
        BuyInfo buyInfo = new BuyInfo();
        JSONObject mJsonData = null;
        try {
            DebugLog.log("IfaceGetContentBuyTask", "BuyInfo = ", data);
            // Concatenation turns null into "null", which is not a JSON object, so a null reply
            // ends in the catch and yields an empty BuyInfo.
            mJsonData = new JSONObject(data + "");
            buyInfo.code = mJsonData.optString("code", "");
            buyInfo.msg = mJsonData.optString("msg", "");
            // With "common" present, only code, msg and buyCommonData are filled, and none of the
            // flat fields below are read.
            if (mJsonData.has("common")) {
                buyInfo.buyCommonData = parseCommonData(mJsonData);
            } else {
                buyInfo.personalTip = mJsonData.optString("personalTip", "");
                // promotionTip is itself JSON sent as text, so it is parsed separately and only
                // when non-empty; a missing key gives an empty string here.
                String newPromotionTipsInfo = mJsonData.optString("promotionTip");
                if (!TextUtils.isEmpty(newPromotionTipsInfo)) {
                    buyInfo.newPromotionTips = parsePromotionTips(newPromotionTipsInfo);
                }
                buyInfo.supportVodCoupon = mJsonData.optString("supportVodCoupon", "");
                buyInfo.couponType = mJsonData.optString("couponType", "");
                buyInfo.contentChannel = mJsonData.optInt("contentChannel", 0);
                buyInfo.hasValidCoupon = mJsonData.optBoolean("hasValidCoupon", false);
                buyInfo.contentCategory = mJsonData.optInt("contentCategory", 0);
                // Unlike the other text fields, vipContentType defaults to "0" rather than to an
                // empty string.
                buyInfo.vipContentType = mJsonData.optString("vipContentType", "0");
                buyInfo.vipType = mJsonData.optInt("vipType", 0);
                buyInfo.vodCouponCount = mJsonData.optString("vodCouponCount", "");
                buyInfo.leftCoupon = mJsonData.optString("leftCoupon", "");
                buyInfo.useUrl = mJsonData.optString("useUrl", "");
                buyInfo.preSaleFlag = mJsonData.optString("preSaleFlag", "");

                /**数据抽样**/
                buyInfo.vipTestCode = mJsonData.optString("vipTestCode", "");
                buyInfo.testGroup = mJsonData.optString("testGroup", "");
                buyInfo.groupInfo = mJsonData.optString("groupInfo", "");
                /**数据抽样**/

                buyInfo.pictureUrl = mJsonData.optString("pictureUrl", "");
                buyInfo.videoUrl = mJsonData.optString("videoUrl", "");
                buyInfo.audioUrl = mJsonData.optString("audioUrl", "");
                buyInfo.copy = mJsonData.optString("copy", "");
                if (mJsonData.has("data")) {
                    ArrayList<BuyData> buyDataList = new ArrayList<BuyData>();
                    // getJSONArray throws if "data" is not an array, and getJSONObject throws on a
                    // non-object entry. Either case jumps to the catch, leaving this list and both
                    // later groups unset.
                    JSONArray jsonArray = mJsonData.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        BuyData buyData = parseBuyData(jsonObj);
                        buyDataList.add(buyData);
                    }
                    // The list is assigned only after every entry has parsed, so a partial list is
                    // never stored.
                    buyInfo.mBuyDataList = buyDataList;
                }
                if (mJsonData.has("vipTypeDisplayGroup")) {
                    // vipTypeDisplayGroup entries are built by VipTypeDisplay.parse, and the list
                    // is stored only when the loop finishes.
                    ArrayList<VipTypeDisplay> displayList = new ArrayList<VipTypeDisplay>();
                    JSONArray jsonArray = mJsonData.getJSONArray("vipTypeDisplayGroup");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VipTypeDisplay display = VipTypeDisplay.parse(jsonArray.getJSONObject(i));
                            displayList.add(display);
                        }
                        buyInfo.vipTypeDisplayArrayList = displayList;
                    }
                }
                // c_areas follows the same rule: one bad entry drops the whole list.
                if (mJsonData.has("c_areas")) {
                    ArrayList<ContentArea> contentAreaList = new ArrayList<ContentArea>();
                    JSONArray jsonArray = mJsonData.getJSONArray("c_areas");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        ContentArea contentArea = ContentArea.parse(jsonObj);
                        contentAreaList.add(contentArea);
                    }
                    buyInfo.contentAreaList = contentAreaList;
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; the partly filled BuyInfo is still returned
            // below.
            e.printStackTrace();
        }
        return buyInfo;
    }

    /**
     * Returns null when "common" exists but is not an object (for instance a string), so
     * buyCommonData can be null even though has("common") was true.
     */
    private BuyCommonData parseCommonData(JSONObject json) {
        JSONObject common = json.optJSONObject("common");
        if(common == null) {
            return null;
        }
        BuyCommonData buyCommonData = new BuyCommonData();
        // contentInfo, userRights and purchase are each optional; a missing or wrongly typed one
        // leaves its field unset.
        JSONObject contentInfo = common.optJSONObject("contentInfo");
        if(contentInfo != null) {
            BuyCommonData.ContentInfo ci = new BuyCommonData.ContentInfo();
            ci.info = contentInfo.optString("info");
            buyCommonData.contentInfo = ci;
        }
        JSONArray userRights = common.optJSONArray("userRights");
        if(userRights != null) {
            parseUserRights(buyCommonData, userRights);
        }
        JSONArray purchase = common.optJSONArray("purchase");
        if(purchase != null) {
            parsePurchases(buyCommonData, purchase);
        }
        return buyCommonData;
    }

    /**
     * Entries that are not objects are skipped, so the list can be shorter than the array: [{...},
     * 5] gives one UserRight. Missing numbers read as 0 and missing text as an empty string.
     */
    private void parseUserRights(BuyCommonData data, JSONArray json) {
        List<BuyCommonData.UserRight> userRightList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.optJSONObject(i);
            if (obj != null) {
                BuyCommonData.UserRight userRight = new BuyCommonData.UserRight();
                userRight.usable = obj.optInt("usable");
                userRight.exchange = obj.optString("exchange");
                userRight.exchangeType = obj.optInt("exchangeType");
                userRight.info = obj.optString("info");
                userRight.url = obj.optString("url");
                userRight.rightsType = obj.optInt("rightsType");
                userRight.imgUrl = obj.optString("imgUrl");
                userRightList.add(userRight);
            }
        }
        data.userRights = userRightList;
    }

    /**
     * Non-object entries are skipped as in parseUserRights, and the reply key "copywriting" fills
     * copyWriting.
     */
    private void parsePurchases(BuyCommonData data, JSONArray json) {
        List<BuyCommonData.Purchase> purchaseList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.optJSONObject(i);
            if (obj != null) {
                BuyCommonData.Purchase p = new BuyCommonData.Purchase();
                p.info = obj.optString("info");
                p.copyWriting = obj.optString("copywriting");
                p.type = obj.optInt("type");
                p.url = obj.optString("url");
                p.imgUrl = obj.optString("imgUrl");
                purchaseList.add(p);
            }
        }
        data.purchases = purchaseList;
    }

    /**
     * Walks a nested reply and returns tips only if every level matches: an outer code of
     * "A00000", an entry with the fixed interface code, a respCode of "A00000", respData, and a
     * first cover carrying both detail and linkType. Entries that fail are passed over and the
     * next one is tried. The first full match is returned; otherwise the result is null, including
     * on any parse error.
     */
    private BuyInfo.NewPromotionTips parsePromotionTips(String newPromotionTipsInfo) {
        if (!TextUtils.isEmpty(newPromotionTipsInfo)) {
            try {
                JSONObject result = new JSONObject(newPromotionTipsInfo);
                String resultCode = result.optString("code");
                if (TextUtils.equals("A00000", resultCode)) {
                    BuyInfo.NewPromotionTips newPromotionTips = new BuyInfo.NewPromotionTips();
                    newPromotionTips.code = resultCode;
                    JSONArray dataArray = result.optJSONArray("data");
                    // An empty or missing data array goes straight to the null return.
                    if (dataArray != null && dataArray.length() != 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.optJSONObject(i);
                            if (dataObj != null) {
                                String interfaceCode = dataObj.optString("interfaceCode");
                                if (TextUtils.equals(interfaceCode, "b264a5cc2f3d7d70")) {
                                    JSONObject interfaceData = dataObj.optJSONObject("interfaceData");
                                    if (interfaceData != null) {
                                        String respCode = interfaceData.optString("respCode");
                                        if (TextUtils.equals("A00000", respCode)) {
                                            newPromotionTips.respCode = respCode;
                                            JSONObject respData = interfaceData.optJSONObject("respData");
                                            if (respData != null) {
                                                newPromotionTips.strategyCode = respData.optString("strategyCode");
                                                newPromotionTips.interfaceCode = interfaceCode;
                                                JSONArray coverArray = respData.optJSONArray("covers");
                                                if (coverArray != null && coverArray.length() != 0) {
                                                    // Only the first cover is looked at; any further
                                                    // covers are ignored.
                                                    JSONObject coverObj = coverArray.optJSONObject(0);
                                                    if (coverObj != null) {
                                                        String code = coverObj.optString("code");
                                                        JSONObject cover = coverObj.optJSONObject("detail");
                                                        String fc = coverObj.optString("fc");
                                                        String fv = coverObj.optString("fv");
                                                        if (cover != null) {
                                                            BuyInfo.Cover covers = new BuyInfo.Cover();
                                                            covers.coverCode = code;
                                                            covers.fc = fc;
                                                            covers.fv = fv;
                                                            covers.text1 = cover.optString("text1");
                                                            JSONObject linkType = cover.optJSONObject("linkType");
                                                            if (linkType != null) {
                                                                covers.type = linkType.optInt("type");
                                                                covers.url = linkType.optString("url");
                                                                covers.vipProduct = linkType.optString("vipProduct");
                                                                covers.autoRenew = linkType.optString("autoRenew");
                                                                newPromotionTips.cover = covers;
                                                                return newPromotionTips;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, not only a JSON error, is logged and leads to the null below.
                DebugLog.i("IfaceGetContentBuyTask", "; parse err =", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public Hashtable<String, String> getRequestHeader() {
        // The header value is the login response's cookie_qencry, while getAuthCookie only decides
        // whether the header is written. With no login response, the value is "P00001=;".
        UserInfo userInfo = PlayerPassportUtils.getUserInfo();
        String cookie_qencry = "";
        if (userInfo.getLoginResponse() != null && userInfo.getLoginResponse().cookie_qencry != null) {
            cookie_qencry = userInfo.getLoginResponse().cookie_qencry;
        }
        // If getAuthCookie returns null, nothing is written, so a Cookie entry from an earlier
        // call stays in the reused table.
        if (PlayerPassportUtils.getAuthCookie() != null) {
            requestHeaders.put("Cookie", "P00001=" + cookie_qencry + ";");
        }
        return requestHeaders;
    }

    /**
     * Null input gives null. Absent prices and type codes read as 0, and absent text reads as an
     * empty string.
     */
    private BuyData parseBuyData(JSONObject jsonObject) {
        if (jsonObject != null) {
            BuyData buyData = new BuyData();
            buyData.code = jsonObject.optString("code", "");
            buyData.name = jsonObject.optString("name", "");
            buyData.period = jsonObject.optString("period", "");
            buyData.periodUnit = jsonObject.optString("periodUnit", "");
            buyData.price = jsonObject.optInt("price", 0);
            buyData.vipPrice = jsonObject.optInt("vipPrice", 0);
            buyData.originPrice = jsonObject.optInt("originPrice", 0);
            buyData.halfPrice = jsonObject.optInt("halfPrice", 0);
            buyData.type = jsonObject.optInt("type", 0);
            buyData.payUrl = jsonObject.optString("payUrl", "");
            buyData.pid = jsonObject.optString("pid", "");
            buyData.serviceCode = jsonObject.optString("serviceCode", "");
            buyData.discountPrice = jsonObject.optInt("discountPrice", 0);
            buyData.packageType = jsonObject.optInt("packageType", 0);
            return buyData;
        }
        return null;
    }
}
