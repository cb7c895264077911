/*
 * Parses a pre-request JSON response into PreRequestData and sets its initial assistInfo. parse
 * checks the status code first, then reads each section of data through static helpers that return
 * null for absent or empty input, so PreRequestData fields stay null rather than empty. Once the
 * packages are read, the currency comes from the first package, and selectIndex points at the
 * package whose tvId equals the tvid given to the constructor. That tvid is the only state an
 * instance holds.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.Location;
import com.iqiyi.peltetro.model.PreRequestData;
import com.iqiyi.peltetro.model.PreRequestData.AlbumInfo;
import com.iqiyi.peltetro.model.PreRequestData.MarketingInfo;
import com.iqiyi.peltetro.model.PreRequestData.PackageItem;
import com.iqiyi.peltetro.model.PreRequestData.SelectAllPromotion;

import eh.aux;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 少儿PreRequest
 */
public class PreRequestDataParser extends PayBaseParser<PreRequestData> {

    /**
     * Episode id used only to choose the initially selected package; when it is null, selectIndex
     * stays 0.
     */
    private String mTvid;

    public PreRequestDataParser(String tvid) {
        mTvid = tvid;
    }

    /**
     * Copies the four album strings; optString turns absent keys into empty strings.
     */
    private static AlbumInfo readAlbumInfo(JSONObject json) {
        if (null == json) {
            return null;
        }

        AlbumInfo albumInfo = new AlbumInfo();

        albumInfo.name = json.optString("name");
        albumInfo.albumId = json.optString("albumId");
        albumInfo.pid = json.optString("pid");
        albumInfo.skuId = json.optString("skuId");

        return albumInfo;
    }

    /**
     * 解析价格表，key为选中数量
     * @param priceObj
     * @return
     */
    private static Map<String, Map<String, String>> readPriceMap(JSONObject priceObj) {
        if (null == priceObj) {
            return null;
        }

        Map<String, Map<String, String>> priceMap = new HashMap<>();
        Iterator<String> iterkeys = priceObj.keys();
        while (iterkeys.hasNext()) {
            String key = iterkeys.next();
            // Only object values are kept, and a key whose value is not an object is dropped. Each
            // inner map holds just the price string, for example key "2" mapping to price "180".
            JSONObject obj = priceObj.optJSONObject(key);
            if (null != obj) {
                Map<String, String> valueMap = new HashMap<>();
                valueMap.put("price", obj.optString("price"));
                priceMap.put(key, valueMap);
            }
        }

        return priceMap;
    }

    private static List<PackageItem> readPackageList(JSONArray arrayList) {
        // An empty array and an array with no object elements both give null, never an empty list.
        if (null == arrayList || arrayList.length() <= 0) {
            return null;
        }

        List<PackageItem> list = new ArrayList<>();
        for (int i = 0; i < arrayList.length(); i++) {
            JSONObject jsonObject = arrayList.optJSONObject(i);
            if (null != jsonObject) {
                PackageItem item = new PackageItem();
                item.tvOrder = jsonObject.optInt("tvOrder");
                item.name = jsonObject.optString("name");
                // tvId falls back to an empty string, so it is never null when compared with the
                // tvid later. isSelect is not read here, so every package starts deselected.
                item.tvId = jsonObject.optString("tvId", "");
                // The model's unitPrice comes from the originPrice key.
                item.unitPrice = jsonObject.optInt("originPrice");
                item.skuId = jsonObject.optString("skuId");
                item.pid = jsonObject.optString("pid");
                item.currencySymbol = jsonObject.optString("currencySymbol");
                item.currencyUnit = jsonObject.optString("currencyUnit");

                list.add(item);
            }
        }

        if (list.size() >= 1) {
            return list;
        }

        return null;
    }

    private static SelectAllPromotion readSelectPromotion(JSONObject json) {
        if (null == json) {
            return null;
        }

        // The promotion sits one level deeper, under selectAllPromotion inside the marketingInfo
        // object passed in.
        JSONObject objAll = json.optJSONObject("selectAllPromotion");
        if (null == objAll) {
            return null;
        }

        SelectAllPromotion allPromotion = new SelectAllPromotion();
        allPromotion.defaultText = objAll.optString("defaultText");

        JSONArray array = objAll.optJSONArray("marketingInfoList");
        if (null != array && array.length() > 0) {
            allPromotion.marketingInfoList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (null != jsonObject) {

                    MarketingInfo info = new MarketingInfo();
                    info.amount = jsonObject.optInt("amount");
                    info.code = jsonObject.optString("code");
                    info.text = jsonObject.optString("text");
                    allPromotion.marketingInfoList.add(info);
                }
            }

            // An array with no object elements leaves marketingInfoList null, the same as when the
            // array is absent.
            if (allPromotion.marketingInfoList.size() <= 0) {
                allPromotion.marketingInfoList = null;
            }
        }

        return allPromotion;
    }

    @Override
    public PreRequestData parse(JSONObject json) {
        // A null response gives null rather than an empty model.
        if (null == json) {
            return null;
        }

        PreRequestData preRequestData = new PreRequestData();
        preRequestData.code = json.optString("code");
        preRequestData.message = json.optString("message");

        // For any other code, the returned object holds only code and message, and assistInfo
        // keeps its defaults.
        if (!"A00000".equals(preRequestData.code)) {
            return preRequestData;
        }

        JSONObject obj = json.optJSONObject("data");
        if (obj != null) {

            /*****************************************************************少儿参数**********************************************************************/
            JSONObject marketInfo = obj.optJSONObject("marketingInfo");
            if (null != marketInfo) {
                preRequestData.selectAllPromotion = readSelectPromotion(marketInfo);
            }

            JSONObject storeSwitches = obj.optJSONObject("storeSwitches");
            if (storeSwitches != null) {
                // Only the exact string true turns the flag on; any other value, or a missing key,
                // leaves it false.
                String showPasswordFreeWindow = storeSwitches.optString("showPasswordFreeWindow");
                preRequestData.showPasswordFreeWindow = "true".equals(showPasswordFreeWindow);
            }

            JSONObject storeNodeLocation = obj.optJSONObject("storeNodeLocation");
            if (storeNodeLocation != null) {
                preRequestData.FAQLoaction = aux.a(storeNodeLocation.optJSONObject("FAQLocation"));
                preRequestData.customServiceLocation = aux.a(storeNodeLocation.optJSONObject("customServiceLocation"));
                preRequestData.vodTitleLocation = aux.a(storeNodeLocation.optJSONObject("vodTitleLocation"));
                preRequestData.extraTipsLocation = aux.a(storeNodeLocation.optJSONObject("extraTipsLocation"));
                preRequestData.detailsDescLocation = aux.a(storeNodeLocation.optJSONObject("detailsDescLocation"));
                preRequestData.selectAllLocation = aux.a(storeNodeLocation.optJSONObject("selectAllLocation"));
                // The pay button location is read from the newButtonText key, not from a key named
                // after the field.
                preRequestData.payButtonLocation = aux.a(storeNodeLocation.optJSONObject("newButtonText")); //购买按钮
                Location first = aux.a(storeNodeLocation.optJSONObject("newAgreementText1")); //服务协议文案
                Location second = aux.a(storeNodeLocation.optJSONObject("newAgreementText2")); //服务协议文案
                // The agreement text comes from two nodes: the second node's text is appended to
                // the first's, and the combined first node is stored. If the first node is
                // missing, the second is ignored and the field stays null.
                if (first != null) {
                    if (second != null) {
                        first.text += second.text;
                    }
                    preRequestData.vipServiceAgreementLocation = first;
                }
            }
            JSONObject objAlbum = obj.optJSONObject("albumInfo");
            if (objAlbum != null) {
                preRequestData.albumInfo = readAlbumInfo(objAlbum);
            }

            JSONObject priceMap = obj.optJSONObject("priceMap");
            if (priceMap != null) {
                preRequestData.priceMap = readPriceMap(priceMap);
            }

            JSONArray packageArray = obj.optJSONArray("packageList");
            if (null != packageArray) {
                preRequestData.packageList = readPackageList(packageArray);
            }

            /******************************数据解析完毕后，解析辅助信息************************************/
            if (null != preRequestData.packageList && preRequestData.packageList.size() > 0) {
                //取出币种单位信息
                PackageItem firstItem = preRequestData.packageList.get(0);
                // The currency fields come from the first package only; the currency of the other
                // packages is not checked.
                preRequestData.assistInfo.currencySymbol = firstItem.currencySymbol;
                preRequestData.assistInfo.currencyUnit = firstItem.currencyUnit;

                //单集活动，套餐初始化选中
                for (int i = 0; i < preRequestData.packageList.size(); i++) {

                    PackageItem packageItem = preRequestData.packageList.get(i);
                    if (null != packageItem) {
                        // The first package whose tvId equals the tvid wins, and the loop stops
                        // there.
                        if (null != mTvid && mTvid.equals(packageItem.tvId)) {
                            preRequestData.assistInfo.selectIndex = i;
                            break;
                        }
                    }
                }
            }

            /*******************多泰接口和口令卡返回的支付方式放一起*********************/
            preRequestData.payTypeList = sd.aux.m(obj.optJSONArray("payTypeOptions"), 3);
        }
        // Also reached when data is missing, in which case only code and message are set.
        return preRequestData;
    }

}
