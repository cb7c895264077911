/*
 * Assembles the cashier page data for upgrading to a single piece of content together with a
 * membership. parse copies code, message and cost. If data is present, it then fills the product
 * period and deadline, the content details, the episode text and gift-card marketing nodes, the
 * location-driven texts and price model, the purchasable plans and a switch flag. The plans go
 * through readProduct, which builds each PlanInfo with its pay types, sorts the list with
 * PayBaseModel.sort, stores it, and then has recommend make sure one plan is selected. Each
 * section is independent: a missing sub-object leaves its fields at their model defaults.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.peltetro.model.Location;
import com.iqiyi.peltetro.model.PriceModel;
import com.iqiyi.peltetro.model.UpgradeSingleData;

import payment.cashier2.MarketingNode;
import payment.cashier2.PlanInfo;

import java.util.ArrayList;
import java.util.List;

import vip.cashier.LocationParser;
import app.payment.parser.PayTypeParser;
import app.util8.AppUtils;
import app.util8.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpgradeSingleDataParser extends PayBaseParser<UpgradeSingleData> {
    /**
     * Starts from fixed agreement and button texts, then replaces them with whatever
     * LocationParser returns for newAgreementText and newButtonText. A present agreement location
     * overwrites agreeTitle even if its text is empty, and agreeUrl is set only from that
     * location. Returns null only for a null input.
     */
    private PriceModel parsePriceModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        PriceModel priceModel = new PriceModel();
        priceModel.agreeTitle = "开通前请阅读《会员服务协议》";
        priceModel.payButtonText = "确认支付";

        Location agreementLocation = LocationParser.parseLocation(json.optJSONObject("newAgreementText"));
        if (agreementLocation != null) {
            priceModel.agreeTitle = agreementLocation.text;
            priceModel.agreeUrl = agreementLocation.url;
        }

        Location buttonLocation = LocationParser.parseLocation(json.optJSONObject("newButtonText"));
        if (buttonLocation != null) {
            priceModel.payButtonText = buttonLocation.text;
        }
        return priceModel;
    }

    /**
     * Builds one MarketingNode per object in the array. It returns null, not an empty list, both
     * for a null array and for an array with no object entries, so callers must null-check the
     * result.
     */
    private List<MarketingNode> readGiftCard(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<MarketingNode> arrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i) != null) {
                MarketingNode marketingNode = new MarketingNode();
                marketingNode.imgUrl = jsonArray.optJSONObject(i).optString("imgUrl");
                marketingNode.title = jsonArray.optJSONObject(i).optString("title");
                marketingNode.url = jsonArray.optJSONObject(i).optString("url");
                marketingNode.subTitle = jsonArray.optJSONObject(i).optString("subTitle");
                // bubble is read only for nodes with a non-empty title; otherwise it keeps the
                // MarketingNode default.
                if (!AppUtils.isNullOrEmpty(marketingNode.title)) {
                    marketingNode.bubble = jsonArray.optJSONObject(i).optString("bubble");
                }
                marketingNode.type = jsonArray.optJSONObject(i).optString("type");
                marketingNode.fv = jsonArray.optJSONObject(i).optString("fv");
                marketingNode.fc = jsonArray.optJSONObject(i).optString("fc");
                marketingNode.vipType = jsonArray.optJSONObject(i).optString("vipType");
                marketingNode.aCode = jsonArray.optJSONObject(i).optString("aCode");
                marketingNode.sCode = jsonArray.optJSONObject(i).optString("sCode");
                marketingNode.cCode = jsonArray.optJSONObject(i).optString("cCode");
                arrayList.add(marketingNode);
            }
        }
        if (arrayList.size() >= 1) {
            return arrayList;
        }
        return null;
    }

    /**
     * Always assigns productList, even an empty one, because the list is created before the input
     * checks. parse calls it only for a non-null packageInfo array.
     */
    private void readProduct(JSONArray jsonArray, UpgradeSingleData upgradeSingleData) {
        List arrayList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject productJson = jsonArray.optJSONObject(i);
                if (productJson != null) {
                    PlanInfo planInfo = new PlanInfo();
                    planInfo.vodName = productJson.optString("vodName");
                    // Prices and amounts are read with optInt, so a missing key gives 0;
                    // vipAmount, by contrast, is read as a string.
                    planInfo.vodPrice = productJson.optInt("vodPrice");
                    planInfo.vodOriginPrice = productJson.optInt("vodOriginPrice");
                    planInfo.vodMarketingText = productJson.optString("vodMarketingText");
                    planInfo.vodMarketingBubble = productJson.optString("vodMarketingBubble");
                    planInfo.vodTips = productJson.optString("vodTips");
                    planInfo.vodCode = productJson.optString("vodCode");
                    planInfo.vodAmount = productJson.optInt("vodAmount");
                    planInfo.vipSkuId = productJson.optString("vipSkuId");
                    planInfo.vipName = productJson.optString("vipName");
                    planInfo.vipPrice = productJson.optInt("vipPrice");
                    planInfo.vipOriginPrice = productJson.optInt("vipOriginPrice");
                    planInfo.vipMarketingText = productJson.optString("vipMarketingText");
                    planInfo.vipCode = productJson.optString("vipCode");
                    planInfo.vipAmount = productJson.optString("vipAmount");
                    planInfo.vipPayAutoRenew = productJson.optString("vipPayAutoRenew");
                    planInfo.vipMarketingBubble = productJson.optString("vipMarketingBubble");
                    planInfo.sort = productJson.optInt("sort");
                    planInfo.selected = productJson.optString("selected");
                    planInfo.currencySymbol = productJson.optString("currencySymbol");

                    JSONArray payTypeArr = productJson.optJSONArray("payTypeOptions");
                    // The same payTypeOptions array feeds three readers: the default pay type, the
                    // QR-code pay type, and the pay type list for scene value 2.
                    planInfo.defaultPayType = PayTypeParser.resolveDefaultPayType(payTypeArr, -1);
                    planInfo.qrcodePayType = PayTypeParser.parseQrcodePayType(payTypeArr);
                    List<PayType> payTypeList = PayTypeParser.parsePayTypesByScene(payTypeArr, 2);
                    planInfo.payTypeList = payTypeList;
                    // hasQrcodePay is true only when a QR-code pay type was found and the scene
                    // list has at least one entry. A QR-code type with an empty list still gives
                    // false.
                    if (planInfo.qrcodePayType == null || payTypeList == null || payTypeList.size() <= 0) {
                        planInfo.hasQrcodePay = false;
                    } else {
                        planInfo.hasQrcodePay = true;
                    }
                    arrayList.add(planInfo);
                }
            }
        }
        // Sorting happens before the list is stored and before recommend runs, so the plan that
        // recommend marks is the first one in sorted order. recommend edits the same list object
        // that productList holds.
        arrayList = PayBaseModel.sort(arrayList);
        upgradeSingleData.productList = arrayList;
        recommend(arrayList);
    }

    // Marks the first product as selected when none is.
    private void recommend(List<PlanInfo> list) {
        // Any plan whose selected value is exactly the string "1" ends the search with no change;
        // other values such as "0" or "" do not count. For three plans with selected "0", "", "0",
        // the first is set to "1". An empty list is left untouched.
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).selected)) {
                return;
            }
        }
        if (list.size() > 0) {
            list.get(0).selected = "1";
        }
    }

    @Override
    public UpgradeSingleData parse(JSONObject json) {
        UpgradeSingleData upgradeSingleData = new UpgradeSingleData();
        // Callers must pass a non-null json, because it is read directly with no guard.
        upgradeSingleData.code = json.optString("code", "");
        upgradeSingleData.msg = json.optString("message", "");
        upgradeSingleData.cost = json.optString("cost", "");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            JSONObject productJson = dataJson.optJSONObject("product");
            if (productJson != null) {
                upgradeSingleData.productDeadline = productJson.optString("deadline");
                // The period text comes from TimeUtil.formatTimeUnit applied to the period and its
                // unit, both of which are 0 when missing.
                upgradeSingleData.productPeriodText = TimeUtil.formatTimeUnit(productJson.optInt("period"), productJson.optInt("periodUnit"));
                upgradeSingleData.preSaleText = productJson.optString("preSaleText");
            }
            JSONObject contentJson = dataJson.optJSONObject("content");
            if (contentJson != null) {
                upgradeSingleData.productName = contentJson.optString("name");
                upgradeSingleData.productType = contentJson.optString("type");
                upgradeSingleData.productEpisodeNum = contentJson.optString("episodeNum");
                upgradeSingleData.productShelf = contentJson.optString("shelf");
                upgradeSingleData.productExpire = contentJson.optString("expire");
                upgradeSingleData.isPreSale = contentJson.optBoolean("isPreSale");
            }
            JSONObject marketingJson = dataJson.optJSONObject("marketingInfo");
            if (marketingJson != null) {
                upgradeSingleData.productEpisodeDesc = marketingJson.optString("episodeDesc");
                JSONObject giftCardJson = marketingJson.optJSONObject("giftCardMarketingInfo");
                if (giftCardJson != null) {
                    // Gift-card nodes are read only when both marketingInfo and its
                    // giftCardMarketingInfo object exist, and readGiftCard can still return null.
                    upgradeSingleData.giftCardLocationGroup = readGiftCard(giftCardJson.optJSONArray("nodes"));
                }
            }

            JSONObject locationJson = dataJson.optJSONObject("storeNodeLocation");
            if (locationJson != null) {
                upgradeSingleData.FAQLoaction = LocationParser.parseLocation(locationJson.optJSONObject("FAQLocation"));
                upgradeSingleData.agreementUpdate = LocationParser.parseLocation(locationJson.optJSONObject("agreementUpdate"));
                upgradeSingleData.expcodeData = LocationParser.parseLocation(locationJson.optJSONObject("expCardExchangeLocation"));
                Location privilegeLocation = LocationParser.parseLocation(locationJson.optJSONObject("episodeVodPrivilege"));
                // The product subtitle is replaced only when the privilege location exists and has
                // non-empty text.
                if (privilegeLocation != null && !AppUtils.isNullOrEmpty(privilegeLocation.text)) {
                    upgradeSingleData.productSubName = privilegeLocation.text;
                }
                Location preSaleLocation = LocationParser.parseLocation(locationJson.optJSONObject("preSaleIcon"));
                if (preSaleLocation != null) {
                    upgradeSingleData.preSaleIcon = preSaleLocation.icon;
                }
                // priceModel is built from the same storeNodeLocation object, so without that
                // object the price model stays unset.
                upgradeSingleData.priceModel = parsePriceModel(locationJson);
            }
            JSONArray packageArr = dataJson.optJSONArray("packageInfo");
            if (packageArr != null) {
                readProduct(packageArr, upgradeSingleData);
            }
            JSONObject switchesJson = dataJson.optJSONObject("storeSwitches");
            if (switchesJson != null) {
                // A missing flag reads as false.
                upgradeSingleData.showPasswordFreeWindow = switchesJson.optBoolean("showPasswordFreeWindow");
            }
        }
        return upgradeSingleData;
    }
}
