/*
 * Reads the result of a single-content upgrade purchase into an UpgradeSingleResult. The code and
 * message are always copied. When data is present, the membership expiry, content details, price
 * and pre-sale flag are taken straight from it, with several keys renamed on the way. Gift or
 * share nodes come from marketingInfos.contentShareLocation through readGiftCard, which builds
 * MarketingNode objects the same way as the single-data parser.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.UpgradeSingleResult;

import payment.cashier2.MarketingNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util8.AppUtils;

public class UpgradeSingleResultParser extends PayBaseParser<UpgradeSingleResult> {
    /**
     * Returns null for a null array and also when no entry is a JSON object, so readGiftCard never
     * returns an empty list.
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
                // A node without a title gets no bubble, which leaves that field at its default.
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

    @Override
    public UpgradeSingleResult parse(JSONObject json) {
        UpgradeSingleResult upgradeSingleResult = new UpgradeSingleResult();
        upgradeSingleResult.code = json.optString("code", "");
        // The message comes from the message key only; a msg key is not read.
        upgradeSingleResult.msg = json.optString("message", "");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            upgradeSingleResult.autoRenewDuration = dataJson.optString("autoRenewDuration");
            upgradeSingleResult.vipExpireDate = dataJson.optString("vipExpireDate");
            upgradeSingleResult.vipTypeName = dataJson.optString("vipTypeName");
            upgradeSingleResult.episodesBuyTip = dataJson.optString("episodesBuyTip");
            upgradeSingleResult.vodExpireDateTime = dataJson.optString("vodExpireDateTime");
            upgradeSingleResult.vodName = dataJson.optString("vodName");
            // Key names differ from the field names here: albumPicUrl feeds vodPic, episodeNum
            // feeds vodEpisodeNum, episodeDesc feeds vodEpisodeDesc, and contentType feeds
            // productType.
            upgradeSingleResult.vodPic = dataJson.optString("albumPicUrl");
            upgradeSingleResult.vodEpisodeNum = dataJson.optString("episodeNum");
            upgradeSingleResult.vodEpisodeDesc = dataJson.optString("episodeDesc");
            upgradeSingleResult.productType = dataJson.optString("contentType");
            upgradeSingleResult.isPreSale = dataJson.optBoolean("isPreSale");
            upgradeSingleResult.shelf = dataJson.optString("shelf");
            // price is read as a long and is 0 when the key is missing or cannot be read as a
            // number.
            upgradeSingleResult.price = dataJson.optLong("price");
            upgradeSingleResult.contentId = dataJson.optString("contentId");
            JSONObject marketingJson = dataJson.optJSONObject("marketingInfos");
            // Without marketingInfos, giftList is left unset; without its contentShareLocation
            // array, readGiftCard returns null.
            if (marketingJson != null) {
                upgradeSingleResult.giftList = readGiftCard(marketingJson.optJSONArray("contentShareLocation"));
            }
        }
        return upgradeSingleResult;
    }
}
