/*
 * Builds a VipPayData from a server JSON response that describes VIP stores, their products and
 * the page elements placed around them. parse reads code and msg, then the data block: tab titles,
 * user info and purchase records first, and every storeInfo entry last. For each store, page
 * nodes, banners and marketing modules go into VipPayData maps keyed by the store's pid. Scalar
 * fields such as pid, the switches and both product lists are reassigned for each store, so the
 * last store entry decides them. Product parsing reads prices, bundles, pay types, points
 * activities and red envelopes, and writes pingback values back into the shared VipPayData.
 * Missing keys fall back to the org.json opt defaults or to the explicit defaults given in each
 * call.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.peltetro.model.BannerItem;
import com.iqiyi.peltetro.model.CouponInfo;
import com.iqiyi.peltetro.model.Location;
import com.iqiyi.peltetro.model.MarkTag;
import com.iqiyi.peltetro.model.MarketingModule;
import payment.cashier2.MarketingNode;
import com.iqiyi.peltetro.model.MoreVipData;
import com.iqiyi.peltetro.model.PointsActivityModel;
import com.iqiyi.peltetro.model.ProductBundle;
import com.iqiyi.peltetro.model.ProductItem;
import com.iqiyi.peltetro.model.RedEnvelope;
import com.iqiyi.peltetro.model.UserInfo;
import com.iqiyi.peltetro.model.VipPayData;
import com.iqiyi.peltetro.model.VipPurchaseRecord;
import com.iqiyi.peltetro.model.VipSubTitle;
import com.iqiyi.peltetro.model.VipTitle;

import pay.sdk.base.utils.PayTextUtils;
import pay.sdk.payment.paytype.parser.PayTypeParser;
import pay.sdk.vip.parser.LocationParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields of its own; all state produced while parsing lives in the VipPayData object
 * that the helpers pass between them.
 */
public class FloatVipPayDataParser extends PayBaseParser<VipPayData> {
    @Override
    public VipPayData parse(JSONObject jsonObject) {
        // code and msg are read from the top level even when data is missing; in that case every
        // other field keeps whatever value the VipPayData constructor gave it.
        VipPayData vipPayData = new VipPayData();
        vipPayData.code = jsonObject.optString("code", "");
        vipPayData.msg = jsonObject.optString("msg", "");
        JSONObject jsonData = jsonObject.optJSONObject("data");
        if (jsonData != null) {
            vipPayData.cost = jsonData.optString("cost", "");
            vipPayData.abTest = jsonData.optString("abTest");
            vipPayData.storeCode = jsonData.optString("storeCode");
            vipPayData.storeStyleType = jsonData.optString("storeStyleType");
            // Set to false on every parse; nothing in this parser ever sets it to true.
            vipPayData.showRedEnvelopeFloatOnce = false;
            vipPayData.titleList = parseTabInfo(jsonData.optJSONArray("tabInfo"));
            vipPayData.userInfo = parserUserInfo(jsonData.optJSONObject("userInfo"));
            vipPayData.purchaseRecords = readPurchaseRecords(jsonData.optJSONArray("purchaseRecords"));
            // Stores are parsed last because parserProductList reads vipPayData.storeStyleType,
            // which is assigned above, and readProduct appends to vipPayData.self_ext as it goes.
            parseStoreInfoList(vipPayData, jsonData.optJSONArray("storeInfo"));
        }

        return vipPayData;
    }

    /**
     * A null array returns at once, and elements that are not objects are skipped. Per-store
     * details are written into pid-keyed maps, but pid, userAutoRenew, isValidVip,
     * loginResultType, productList and autoProductList are plain assignments, so with two stores
     * the second store's values replace the first's.
     */
    private void parseStoreInfoList(VipPayData vipPayData, JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonStore = jsonArray.optJSONObject(i);
            if (jsonStore != null) {
                String pid = jsonStore.optString("pid");
                String serviceCode = jsonStore.optString("serviceCode");
                String parentVipTypeCode = jsonStore.optString("vipType");
                String parentVipTypeName = jsonStore.optString("vipTypeName");
                String showCoupon = jsonStore.optString("showCoupon");

                vipPayData.pid = pid;
                vipPayData.userAutoRenew = jsonStore.optString("userAutoRenew");
                String isValidVip = jsonStore.optString("isValidVip");
                // Only the string true, in any case, maps to "1". A missing key reads as "" and
                // gives "0", and so does a value such as "yes".
                vipPayData.isValidVip = isValidVip.equalsIgnoreCase("true") ? "1" : "0";
                vipPayData.loginResultType = jsonStore.optInt("loginResultType");

                JSONObject storeSwitches = jsonStore.optJSONObject("storeSwitches");
                // When storeSwitches is absent, these four fields keep any earlier values. When it
                // is present, a missing switch reads as false and becomes "0".
                if (storeSwitches != null) {
                    vipPayData.welfareAreaFold = storeSwitches.optBoolean("welfareAreaFold") ? "1" : "0";
                    vipPayData.weichatQuickLogin = storeSwitches.optBoolean("weichatQuickLogin") ? "1" : "0";
                    vipPayData.allPaymentQuickPay = storeSwitches.optBoolean("allPaymentQuickPay") ? "1" : "0";
                    vipPayData.showPasswordFreeWindow = storeSwitches.optBoolean("showPasswordFreeWindow") ? "1" : "0";
                }
                //营销信息
                JSONObject marketingInfos = jsonStore.optJSONObject("marketingInfos");
                // contentPosterUrl and the mark tags are set only when marketingInfos is an
                // object; otherwise any values from an earlier store are kept.
                if (marketingInfos != null) {
                    vipPayData.contentPosterUrl = marketingInfos.optString("contentPosterUrl");
                    //营销标签
                    parseMarkTags(vipPayData,marketingInfos.optJSONArray("promotionTagList"));
                }
                //节点元素
                JSONObject storeNodeLocations = jsonStore.optJSONObject("storeNodeLocations");
                // Called even when storeNodeLocations is missing, because the helper returns early
                // on null.
                parseNodeLocations(vipPayData,pid,storeNodeLocations);

                JSONObject marketingInfo = jsonStore.optJSONObject("marketingInfo");
                // Same here: parseMarketing checks for a null marketingInfo itself.
                parseMarketing(vipPayData,pid,marketingInfo);

                JSONArray productArray = jsonStore.optJSONArray("productPackages");
                // Coupon info is read unless showCoupon is exactly "1". A value of "1" gives
                // false, while "" or "0" give true. The same flag and the store's vip type, name,
                // pid and serviceCode are stamped onto every product of both lists.
                vipPayData.productList = parserProductList(productArray, vipPayData, parentVipTypeCode, parentVipTypeName, pid, serviceCode, !("1").equals(showCoupon));
                JSONArray autoProductArray = jsonStore.optJSONArray("autoRenewProductPackages");
                vipPayData.autoProductList = parserProductList(autoProductArray, vipPayData, parentVipTypeCode, parentVipTypeName, pid, serviceCode, !("1").equals(showCoupon));
            }
        }
    }

    /**
     * Rebuilds markTagList from scratch whenever a tag array is present, so tags from an earlier
     * store are dropped. A null array returns before the list is touched, which leaves the
     * previous list in place. Elements that are not objects are skipped.
     */
    private void parseMarkTags(VipPayData vipPayData, JSONArray promotionTagList) {
        if(vipPayData==null||promotionTagList==null)
            return;
        vipPayData.markTagList = new ArrayList<>();
        for(int i=0;i<promotionTagList.length();i++)
        {
            JSONObject markJson = promotionTagList.optJSONObject(i);
            if(markJson!=null)
            {
                MarkTag markTag = new MarkTag();
                markTag.text = markJson.optString("text");
                markTag.lightUrl = markJson.optString("lightUrl");
                markTag.darkUrl = markJson.optString("darkUrl");

                vipPayData.markTagList.add(markTag);
            }
        }
    }

    /**
     * Each named node of the store is parsed by LocationParser and put under pid in its own map. A
     * repeated pid overwrites the earlier entries in every map written here.
     */
    private void parseNodeLocations(VipPayData vipPayData, String pid, JSONObject storeNodeLocations) {

        if(storeNodeLocations==null)
            return;
        vipPayData.youngVipShowLocation1.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("youngVipShowLocation1")));
        vipPayData.youngVipShowLocation2.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("youngVipShowLocation2")));
        vipPayData.youngVipShowLocation3.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("youngVipShowLocation3")));

        vipPayData.welfareLocationList.put(pid,LocationParser.parseLocationList(storeNodeLocations.optJSONArray("welfareLocation")));
        vipPayData.welfareNotes.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("welfareNotes")));
        vipPayData.expcodeData.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("expCardExchangeLocation")));

        vipPayData.customServiceLocation.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("customServiceLocation")));
        vipPayData.autoRenew.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("autoRenewServiceDeclarationLocation")));
        vipPayData.corePriRightTitle.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("vipRightDescLocation")));

        Location locationNormal = LocationParser.parseLocation(storeNodeLocations.optJSONObject("vipCoreRightPicLocation"));
        Location locationDark = LocationParser.parseLocation(storeNodeLocations.optJSONObject("vipCoreRightPicLocationDark"));
        // The dark picture is not stored on its own. Its icon is copied into darkIcon of the
        // normal location only when both parsed locations are non-null.
        if(locationDark!=null && locationNormal!=null) {
            locationNormal.darkIcon = locationDark.icon;
        }
        vipPayData.corePriBigImg.put(pid,locationNormal);

        vipPayData.corePriLeftTitle.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("vipPrivilegeTitleLocation")));

        vipPayData.basePriLeftTitle.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("vipBasicRightTitleLocation")));
        vipPayData.basePriRightTitle.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("morePrivilegesLocation")));
        vipPayData.basePriList.put(pid,LocationParser.parseLocationList(storeNodeLocations.optJSONArray("privilegeGroupLocation")));

        vipPayData.commonQuesData.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("FAQLocation")));

        vipPayData.agreementList.put(pid,LocationParser.parseLocationList(storeNodeLocations.optJSONArray("agreementGroupLocation")));
        vipPayData.agreementUpdate.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("agreementUpdate")));


        // The two agreement texts are merged into one location by appending text2 to text1, so "A"
        // and "B" give "AB".
        Location vipBase =  LocationParser.parseLocation(storeNodeLocations.optJSONObject("newAgreementText1"));
        Location vipAddition =  LocationParser.parseLocation(storeNodeLocations.optJSONObject("newAgreementText2"));
        // Without a parsed text1 nothing is stored under pid, even when text2 exists.
        if(vipBase!=null) {
            if (vipAddition != null) {
                vipBase.text += vipAddition.text;
            }
            vipPayData.vipServiceAgreementLocation.put(pid,vipBase);
        }

        vipPayData.autoRenewServiceLocation.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("autoRenewServiceLocation")));
        vipPayData.vipStatusDetails.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("vipStatusDetails")));
        vipPayData.vipTypeRights.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("vipTypeRights")));
        vipPayData.phonePay.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("phonePay")));

        vipPayData.autorenewProductPackage.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("autorenewProductPackage")));
        vipPayData.normalProductPackage.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("normalProductPackage")));


        vipPayData.vipTypeRightsSupplement.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("vipTypeRightsSupplement")));
        vipPayData.jumpToFullScreenTips.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("jumpToFullScreenTips")));
        vipPayData.passwordFreeServiceLocation.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("passwordFreeServiceLocation")));


        vipPayData.payButtonContextAutorenew.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("newButtonAutoText")));
        vipPayData.payButtonContext.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("newButtonText")));
        vipPayData.simpleTitleLocation.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("simpleTitleLocation")));
        vipPayData.defaultLoginGuide.put(pid,LocationParser.parseLocation(storeNodeLocations.optJSONObject("defaultLoginGuide")));

    }

    /**
     * 获取营销模块
     */
    private void parseMarketing(VipPayData vipPayData, String pid, JSONObject marketingInfo) {
        // Does nothing without marketingInfo. Banners are grouped only when bannerLocation is an
        // array, but marketingModuleList is always written under pid, and it is null when its
        // array is missing.
        if(marketingInfo!=null)
        {
            JSONArray bannerArrray = marketingInfo.optJSONArray("bannerLocation");
            if(bannerArrray!=null)
                parseBannerGroup(vipPayData,pid,bannerArrray);

            vipPayData.marketingModuleList.put(pid,readMarketingModule(marketingInfo.optJSONArray("marketingModuleList")));


        }
    }

    /**
     * Splits the banner array into an image group (style "2") and a text group;
     * an item of one kind discards the group of the other kind.
     */
    private void parseBannerGroup(VipPayData vipPayData, String pid,JSONArray bannerArray) {
        // Both lists start out non-null, so an array with no object elements stores two empty
        // lists for pid.
        List<BannerItem> bannerItems = new ArrayList<BannerItem>();
        List<BannerItem> propagandaItems = new ArrayList<BannerItem>();

        for (int i = 0; i < bannerArray.length(); i++) {
            JSONObject bannerJson = bannerArray.optJSONObject(i);
            if (bannerJson != null) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.style = bannerJson.optString("style");
                bannerItem.text = bannerJson.optString("text");
                bannerItem.imgUrl = bannerJson.optString("imgUrl");
                bannerItem.redirectUrl = bannerJson.optString("redirectUrl");
                bannerItem.isScrollable = bannerJson.optString("isScrollable");
                bannerItem.interval = bannerJson.optInt("interval");
                // A negative interval is clamped, so -3 becomes 0; a missing interval also reads
                // as 0.
                if (bannerItem.interval < 0) {
                    bannerItem.interval = 0;
                }

                // Worked trace: styles "2" then "1" leave only the text group, holding the second
                // item; "1" then "2" leave only the image group; "2" then "2" keep both items in
                // the image group.
                if ("2".equals(bannerItem.style)) {
                    if (bannerItems == null) {
                        bannerItems = new ArrayList<BannerItem>();
                    }
                    bannerItems.add(bannerItem);
                    propagandaItems = null;
                } else {
                    if (propagandaItems == null) {
                        propagandaItems = new ArrayList<BannerItem>();
                    }

                    propagandaItems.add(bannerItem);
                    bannerItems = null;
                }
            }
        }

        // A group is stored only if it was not discarded. The discarded kind leaves any earlier
        // entry for pid in its map unchanged.
        if (bannerItems != null) {
            vipPayData.mImageResourceLocationGroups.put(pid,bannerItems);
        }
        if(propagandaItems!=null)
        {
            vipPayData.mTextResourceLocationGroups.put(pid,propagandaItems);
        }
    }

    /**
     * 标题
     */
    private List<VipTitle> parseTabInfo(JSONArray jsonArray) {
        // Returns null for a missing array but an empty list for an empty one. When titles exist,
        // at least one ends up selected: if none had selected true, the first title is marked.
        if (jsonArray == null) {
            return null;
        }
        List<VipTitle> titles = new ArrayList<VipTitle>();
        boolean hasSelected = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                VipTitle title = new VipTitle();
                title.name = jsonObject.optString("vipTypeName");
                title.vipType = jsonObject.optString("vipType");
                title.pid = jsonObject.optString("pid");
                title.isSelected = jsonObject.optBoolean("selected");
                if (title.isSelected) {
                    hasSelected = true;
                }
                // vipType "0" sets isAllVip; any other value, including a missing key read as "",
                // clears it.
                if ("0".equals(title.vipType)) {
                    title.isAllVip = true;
                } else {
                    title.isAllVip = false;
                }

                JSONArray subTitlesArray = jsonObject.optJSONArray("subTab");
                if (subTitlesArray != null) {
                    title.subTitleList = new ArrayList<VipSubTitle>();
                    boolean childHasSelected = false;
                    for (int j = 0; j < subTitlesArray.length(); j++) {
                        JSONObject subJson = subTitlesArray.optJSONObject(j);
                        if (subJson != null) {
                            VipSubTitle subTitle = new VipSubTitle();
                            subTitle.name = subJson.optString("vipTypeName");
                            subTitle.vipType = subJson.optString("vipType");
                            subTitle.isSelected = subJson.optBoolean("selected");
                            subTitle.pid = subJson.optString("pid");
                            subTitle.promotion = subJson.optString("promotion");

                            if (subTitle.isSelected) {
                                childHasSelected = true;
                            }

                            if ("0".equals(subTitle.vipType)) {
                                subTitle.isAllVip = true;
                            } else {
                                subTitle.isAllVip = false;
                            }
                            title.subTitleList.add(subTitle);
                        }

                    }

                    // Sub tabs follow the same rule: with none selected, the first becomes
                    // selected. When several are marked selected, all of them stay selected.
                    if (!childHasSelected) {
                        if (title.subTitleList.size() > 0) {
                            title.subTitleList.get(0).isSelected = true;
                        }
                    }
                }
                titles.add(title);
            }
        }
        if (!hasSelected) {
            if (titles.size() > 0) {
                titles.get(0).isSelected = true;
            }
        }

        return titles;
    }

    /**
     * Returns null for a null object. Each list is created only when its array has elements, so a
     * missing or empty array leaves that list unset. Non-object elements are skipped.
     */
    private MoreVipData parserMore(JSONObject jobject) {
        if (jobject == null) {
            return null;
        }

        MoreVipData moreVipData = new MoreVipData();
        moreVipData.openedVipTypeCount = jobject.optString("openedVipTypeCount");
        JSONArray superscripts = jobject.optJSONArray("superScripts");
        if (superscripts != null && superscripts.length() > 0) {
            moreVipData.superList = new ArrayList<String>();
            for (int i = 0; i < superscripts.length(); i++) {
                JSONObject jo = superscripts.optJSONObject(i);
                if (jo != null) {
                    String superIndex = jo.optString("icon", "");
                    moreVipData.superList.add(superIndex);
                }

            }
        }
        JSONArray vipTypeInfos = jobject.optJSONArray("vipTypeInfo");
        if (vipTypeInfos != null && vipTypeInfos.length() > 0) {
            moreVipData.vipTypeInfoList = new ArrayList<MoreVipData.VipTypeInfo>();
            for (int i = 0; i < vipTypeInfos.length(); i++) {
                JSONObject jo = vipTypeInfos.optJSONObject(i);
                if (jo != null) {
                    MoreVipData.VipTypeInfo vipTypeInfo = new MoreVipData.VipTypeInfo();
                    vipTypeInfo.icon = jo.optString("icon", "");
                    vipTypeInfo.text = jo.optString("text", "");
                    vipTypeInfo.name = jo.optString("name", "");
                    // The JSON key redirectUrl is stored in url, and urlLocationType is stored in
                    // type.
                    vipTypeInfo.url = jo.optString("redirectUrl", "");
                    vipTypeInfo.type = jo.optString("urlLocationType", "");
                    moreVipData.vipTypeInfoList.add(vipTypeInfo);
                }
            }
        }

        return moreVipData;
    }

    private UserInfo parserUserInfo(JSONObject jsonObject) {

        // Returns null for a null object; missing strings become "".
        if (jsonObject == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.isVipUser = jsonObject.optString("isVipUser", "");
        userInfo.vipSuperscript = jsonObject.optString("vipSuperscript", "");
        userInfo.vipDeadline = jsonObject.optString("vipDeadline", "");
        // Keeps only the text before the first space, so "abc def" becomes "abc". A value with no
        // space is kept unchanged.
        if(userInfo.vipDeadline.contains(" "))
        {
            int index = userInfo.vipDeadline.indexOf(" ");
            userInfo.vipDeadline = userInfo.vipDeadline.substring(0,index);
        }

        return userInfo;
    }

    private List<ProductItem> parserProductList(JSONArray productArray, VipPayData vipPayData, String parentVipTypeCode, String parentVipTypeName, String parenePid, String parentServiceCode,
                                                boolean bCheckCouponInfo) {
        // A null array gives null and an empty array gives an empty list. Products keep their JSON
        // order, and each one is built by readProduct with the store-level values passed through.
        if (productArray == null) {
            return null;
        }
        List<ProductItem> productItemList = new ArrayList<ProductItem>();

        for (int i = 0; i < productArray.length(); i++) {
            JSONObject productJson = productArray.optJSONObject(i);
            if (productJson != null) {
                ProductItem productItem = readProduct(vipPayData, productJson, vipPayData.storeStyleType, parentVipTypeCode, parentVipTypeName, parenePid, parentServiceCode, bCheckCouponInfo);
                if (productItem != null) {
                    productItemList.add(productItem);
                }
            }
        }

        return productItemList;
    }

    private List<ProductBundle> readBunddle(JSONArray jsonBundle, String moneyUnit) {
        if (jsonBundle == null) {
            return null;
        }

        List<ProductBundle> productBundleList = new ArrayList<ProductBundle>();

        for (int i = 0; i < jsonBundle.length(); i++) {
            // Elements that are not objects are skipped before any field is read.
            if (jsonBundle.optJSONObject(i) == null) {
                continue;
            }
            ProductBundle productBundle = new ProductBundle();
            productBundle.amount = jsonBundle.optJSONObject(i).optInt("additionalProductAmount");
            jsonBundle.optJSONObject(i).optInt("additionalProductAutoRenew");
            productBundle.code = jsonBundle.optJSONObject(i).optString("additionalProductCode");
            productBundle.showName = jsonBundle.optJSONObject(i).optString("showName");
            productBundle.promotionText = jsonBundle.optJSONObject(i).optString("promotionText");
            productBundle.iconText = jsonBundle.optJSONObject(i).optString("iconText");
            productBundle.originalPrice = jsonBundle.optJSONObject(i).optInt("originalPrice");
            productBundle.salesPrice = jsonBundle.optJSONObject(i).optInt("salesPrice");
            productBundle.selected = jsonBundle.optJSONObject(i).optInt("selected");
            // initialSelected holds a copy of selected as received, kept apart from selected
            // itself.
            productBundle.initialSelected = productBundle.selected;
            productBundle.sort = jsonBundle.optJSONObject(i).optInt("sort");
            jsonBundle.optJSONObject(i).optString("code");
            productBundle.isShow = jsonBundle.optJSONObject(i).optString("isShow");
            productBundle.priceShowText = jsonBundle.optJSONObject(i).optString("priceShowText");
            productBundle.priceShowType = jsonBundle.optJSONObject(i).optString("priceShowType");
            productBundle.moneyUnit = moneyUnit;
            // A bundle is dropped when it lacks a code or a showName. It is also dropped when it
            // has no salesPrice key, because optInt returns 0 for a missing key, which could not
            // be told apart from a real price of 0.
            if (PayTextUtils.isEmpty(productBundle.code) || PayTextUtils.isEmpty(productBundle.showName)) {
                continue;
            }
            if (jsonBundle.optJSONObject(i).has("salesPrice"))
                productBundleList.add(productBundle);
        }
        // An empty result comes back as null, not as an empty list; otherwise the list is returned
        // as PayBaseModel.sort returns it.
        if (productBundleList.size() < 1) {
            return null;
        }
        productBundleList = PayBaseModel.sort(productBundleList);

        return productBundleList;
    }

    private ProductItem readProduct(VipPayData vipPayData, JSONObject productJson, String styleType, String parentVipTypeCode, String parentVipTypeName, String pid, String serviceCode,
                                    boolean bCheckCouponInfo) {
        // Returns null only for a null object; every non-null object yields a product.
        if (productJson == null) {
            return null;
        }
        // vipType, vipTypeName, pid and serviceCode come from the store arguments, not from the
        // product JSON.
        ProductItem product = new ProductItem();
        product.vipType = parentVipTypeCode;
        product.vipTypeName = parentVipTypeName;
        product.pid = pid;
        product.serviceCode = serviceCode;
        product.unit = productJson.optString("unit");
        product.skuId = productJson.optString("skuId");
        // With unit "1", the JSON amount and prices are per unit and the totals are derived:
        // amount 3 and price 1500 give price 4500, and originalPrice is multiplied the same way.
        // amount itself is not set in this branch; unitAmount is set instead. For any other unit,
        // amount, price and originalPrice are read as given. Missing numbers default to -1.
        if ("1".equals(product.unit)) {
            product.unitAmount = productJson.optInt("amount", -1);
            product.unitPrice = productJson.optInt("price", -1);
            product.unitOriginalPrice = productJson.optInt("originalPrice", -1);
            product.price = product.unitPrice * product.unitAmount;
            product.originalPrice = product.unitOriginalPrice * product.unitAmount;
        } else {
            product.amount = productJson.optInt("amount", -1);
            product.price = productJson.optInt("price", -1);
            product.originalPrice = productJson.optInt("originalPrice", -1);
        }
        // sort, needPayFee and the prices above default to -1 when absent, while giftMonths and
        // fixedPrice default to 0.
        product.sort = productJson.optInt("sort", -1);
        product.payAutoRenew = productJson.optString("payAutoRenew", "");
        product.giftMonths = productJson.optInt("giftMonths");
        product.marketingPositionWords = productJson.optString("marketingPositionWords");
        product.marketingPositionUrl = productJson.optString("marketingPositionUrl");
        product.promotion = productJson.optString("promotion", "");
        product.needPayFee = productJson.optInt("needPayFee", -1);
        String isRecommend = productJson.optString("recommend", "");
        // recommend is true only for the string "1"; this value is used below when readRedEvelope
        // picks the red envelope's selectState.
        if ("1".equals(isRecommend)) {
            product.recommend = true;
        } else {
            product.recommend = false;
        }
        product.moneyUnit = productJson.optString("moneyUnit", "");
        product.text3 = productJson.optString("text3", "");
        product.autoRenewTip = productJson.optString("autoRenewTip", "");
        // type defaults to 1 when the key is absent.
        product.type = productJson.optInt("type", 1);
        String upgradeAll = productJson.optString("upgradeAll", "");
        // upgradeAll is true only for the string true in any case; a missing key gives false.
        if ("true".equalsIgnoreCase(upgradeAll)) {
            product.upgradeAll = true;
        } else {
            product.upgradeAll = false;
        }
        // couponInfo is built only when the store allows coupons and the product has a couponInfo
        // object; otherwise the field keeps its default.
        if (bCheckCouponInfo) {
            JSONObject jsonObject = readObj(productJson, "couponInfo");
            if (jsonObject != null) {
                product.couponInfo = new CouponInfo(jsonObject);
            }
        }

        product.showProductBundles = productJson.optString("showProductBundles");
        // Bundles take the product's moneyUnit, so moneyUnit must be read before this call.
        product.productBundleList = readBunddle(productJson.optJSONArray("productBundles"), product.moneyUnit);
        JSONArray payTypeInfoArray = productJson.optJSONArray("payTypeOptions");
        // When PayTypeParser counts exactly one pay type, singlePayType is set, and that pay
        // type's promotion and supportType extras are copied onto the product.
        boolean flag = PayTypeParser.getPayTypeCount(payTypeInfoArray) == 1;
        if (flag) {
            Map<String, String> map = PayTypeParser.getPayTypeExtras(payTypeInfoArray);
            product.singlePayType = true;
            product.payTypePromotion = map.get("promotion");
            product.payTypeSupportType = map.get("supportType");
        }
        product.payTypeList = PayTypeParser.parsePayTypes(payTypeInfoArray, 0);
        // recommendPayType reads and edits payTypeList, so it has to run after the list is parsed.
        product.recommendedPayType = recommendPayType(product);

        product.pointsActivityList = readPointsActivities(productJson);
        //红包
        product.redEnvelope = readRedEvelope(productJson.optJSONObject("redPacket"), product.recommend);
        product.pingbackExt = productJson.optString("pingbackExt");
        // Non-empty pingbackExt values from every product are joined with commas into
        // vipPayData.self_ext, in parse order: normal products before auto-renew products, store
        // by store. For example, "a" then "b" gives "a,b".
        if (!PayTextUtils.isEmpty(product.pingbackExt)) {
            if (PayTextUtils.isEmpty(vipPayData.self_ext)) {
                vipPayData.self_ext = product.pingbackExt;
            } else {
                vipPayData.self_ext += ",";
                vipPayData.self_ext += product.pingbackExt;
            }
        }
        RedEnvelope redEnvelope = product.redEnvelope;
        // These three pingback fields are overwritten by every product that has a red envelope, so
        // the last such product parsed decides them.
        if (redEnvelope != null) {

            vipPayData.self_e = redEnvelope.pingbackE;
            vipPayData.self_bkt = redEnvelope.pingbackBkt;
            vipPayData.self_r_area = redEnvelope.pingbackRArea;
        }
        product.orderExt = productJson.optString("orderExt");
        product.fixedPrice = productJson.optInt("fixedPrice");
        product.fixedAutoRenewTip = productJson.optString("fixedAutoRenewTip");
        return product;
    }

    /**
     * When the list is non-empty, leaves exactly one pay type marked "1" and returns its payType;
     * it returns "" when the list is null or empty. Trace: recommend values "0","1","1" pick index
     * 1 and reset index 2 to "0"; values "0","0" mark index 0 as "1" and pick it.
     */
    private String recommendPayType(ProductItem productItem) {
        String payType = "";
        if (productItem.payTypeList != null && productItem.payTypeList.size() > 0) {
            boolean hasReCommend = false;
            for (int i = 0; i < productItem.payTypeList.size(); i++) {
                PayType t = productItem.payTypeList.get(i);
                if ("1".equals(t.recommend)) { // 获取服务端返回的推荐支付方式
                    if (!hasReCommend) {
                        hasReCommend = true;
                        payType = t.payType;
                    } else {
                        productItem.payTypeList.get(i).recommend = "0"; //默认只有一个推荐支付
                    }
                }
            }
            if (!hasReCommend) {
                productItem.payTypeList.get(0).recommend = "1";
                payType = productItem.payTypeList.get(0).payType;

            }
        }
        return payType;
    }

    /**
     * A null product or a missing array gives null, while a present array, even an empty one,
     * gives a list. Non-object elements are skipped.
     */
    private List<PointsActivityModel> readPointsActivities(JSONObject productObj) {
        if (productObj == null) {
            return null;
        }
        JSONArray array = productObj.optJSONArray("pointsActivities");
        if (array == null) {
            return null;
        }

        List<PointsActivityModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                PointsActivityModel activityModel = new PointsActivityModel();
                activityModel.activityType = object.optInt("activityType");
                activityModel.pointsActCode = object.optString("pointsActCode");
                activityModel.priceFloor = object.optInt("priceFloor");
                activityModel.title = object.optString("title");
                activityModel.tips = object.optString("tips");
                activityModel.darkModeIcon = object.optString("darkModeIcon");
                activityModel.lightModeIcon = object.optString("lightModeIcon");
                activityModel.firstHalfPromotion = object.optString("firstHalfPromotion");
                activityModel.latterHalfPromotion = object.optString("latterHalfPromotion");
                // bubbleFrequency falls back to Integer.MAX_VALUE when the key is absent; the
                // other integer fields fall back to 0.
                activityModel.bubbleFrequency = object.optInt("bubbleFrequency", Integer.MAX_VALUE);
                activityModel.bubbleText = object.optString("bubbleText");
                activityModel.buttonSwitchOpen = object.optInt("buttonSwitchOpen");
                activityModel.buttonSwitchTips = object.optString("buttonSwitchTips");

                list.add(activityModel);
            }
        }

        return list;
    }

    /**
     * Returns null when there is no redPacket object. The integer flags isShow, showFloat and
     * showValidTime become true only when their value is exactly 1.
     */
    private RedEnvelope readRedEvelope(JSONObject redEvelopeInfo, boolean recommend) {
        if (redEvelopeInfo == null) {
            return null;
        }

        RedEnvelope vipCouponData = new RedEnvelope();
        int price = redEvelopeInfo.optInt("price");
        vipCouponData.price = price;
        int isShow = redEvelopeInfo.optInt("isShow");
        vipCouponData.isShow = (1 == isShow);
        int showFloat = redEvelopeInfo.optInt("showFloat");
        vipCouponData.showFloat = (1 == showFloat);
        vipCouponData.floatTitle = redEvelopeInfo.optString("floatTitle");
        vipCouponData.floatButtonText = redEvelopeInfo.optString("floatButtonText");
        vipCouponData.floatPackageText = redEvelopeInfo.optString("floatPackageText");
        vipCouponData.noValidTimeText = redEvelopeInfo.optString("noValidTimeText");
        int showValidTime = redEvelopeInfo.optInt("showValidTime");
        vipCouponData.showValidTime = (1 == showValidTime);
        // validTime is read as a long, so values wider than an int are kept.
        vipCouponData.validTime = redEvelopeInfo.optLong("validTime");
        vipCouponData.code = redEvelopeInfo.optString("code");
        vipCouponData.batchCode = redEvelopeInfo.optString("batchCode");
        vipCouponData.payButtonText = redEvelopeInfo.optString("payButtonText");
        vipCouponData.tips = redEvelopeInfo.optString("tips");
        vipCouponData.pingbackE = redEvelopeInfo.optString("e");
        vipCouponData.pingbackBkt = redEvelopeInfo.optString("bkt");
        vipCouponData.pingbackRArea = redEvelopeInfo.optString("r_area");
        redEvelopeInfo.optInt("receivePattern", 1);
        vipCouponData.showBlock = redEvelopeInfo.optInt("showBlock");
        vipCouponData.blockTitle = redEvelopeInfo.optString("blockTitle");
        vipCouponData.blockSubTitle = redEvelopeInfo.optString("blockSubTitle");
        vipCouponData.blockPrice = redEvelopeInfo.optString("blockPrice");
        vipCouponData.moneySymbol = redEvelopeInfo.optString("moneySymbol");
        JSONArray jsonArray = redEvelopeInfo.optJSONArray("subList");
        // packetCount counts the main packet plus up to two sub packets. A missing or empty
        // subList gives 1. An object at index 0 gives 2 and fills the first fields. An object at
        // index 1 then gives 3 and fills the second fields. Elements beyond index 1 are ignored.
        if (jsonArray == null || jsonArray.length() < 1) {
            vipCouponData.packetCount = 1;
        } else {
            JSONObject subJson = null;
            subJson = jsonArray.optJSONObject(0);
            if (subJson != null) {
                vipCouponData.packetCount = 2;
                vipCouponData.firstRedPacketCode = subJson.optString("redPacketCode");
                vipCouponData.firstPackageText = subJson.optString("packageText");
                vipCouponData.firstPrice = subJson.optInt("price");
            }
            if (jsonArray.length() >= 2) {
                subJson = jsonArray.optJSONObject(1);
                if (subJson != null) {
                    vipCouponData.packetCount = 3;
                    vipCouponData.secondRedPacketCode = subJson.optString("redPacketCode");
                    vipCouponData.secondPackageText = subJson.optString("packageText");
                    vipCouponData.secondPrice = subJson.optInt("price");
                }
            }
        }


        // showDirectly is true only when isShow holds and showFloat does not: isShow 1 with
        // showFloat 0 gives true, and any other combination gives false.
        if (vipCouponData.isShow) {
            if (vipCouponData.showFloat) {
                vipCouponData.showDirectly = false;
            } else {
                vipCouponData.showDirectly = true;
            }
        } else {
            vipCouponData.showDirectly = false;
        }
        // selectState is 0 when the packet has no code, 2 when it has a code and the product is
        // recommended, and 1 when it has a code and the product is not recommended.
        if (PayTextUtils.isEmpty(vipCouponData.code)) {
            vipCouponData.selectState = 0;
        } else if (recommend) {
            vipCouponData.selectState = 2;
        } else {
            vipCouponData.selectState = 1;
        }

        return vipCouponData;
    }

    /**
     * A null array gives null; otherwise the modules, including an empty list, are returned as
     * PayBaseModel.sort returns them. Non-object modules and nodes are skipped.
     */
    private List<MarketingModule> readMarketingModule(JSONArray marketingModuleList) {
        if (marketingModuleList == null) {
            return null;
        }
        List<MarketingModule> marketingModules = new ArrayList<>();
        for (int i = 0; i < marketingModuleList.length(); i++) {
            JSONObject marketingJson = marketingModuleList.optJSONObject(i);
            if (marketingJson != null) {
                MarketingModule marketingModule = new MarketingModule();
                marketingModule.key = marketingJson.optString("key");
                marketingModule.sort = marketingJson.optInt("sort");
                marketingModule.title = marketingJson.optString("title");

                JSONArray nodeJsonArray = marketingJson.optJSONArray("nodeList");
                // nodeList is created only when nodeList is an array, so a module without one
                // keeps the field at its default. The node's price and amount values are kept as
                // strings.
                if (nodeJsonArray != null) {
                    marketingModule.nodeList = new ArrayList<>();
                    for (int j = 0; j < nodeJsonArray.length(); j++) {
                        JSONObject nodeJson = nodeJsonArray.optJSONObject(j);
                        if (nodeJson != null) {

                            MarketingNode marketingNode = new MarketingNode();
                            marketingNode.icon = nodeJson.optString("icon");
                            marketingNode.mainTitle = nodeJson.optString("mainTitle");
                            marketingNode.url = nodeJson.optString("url");
                            marketingNode.subTitle = nodeJson.optString("subTitle");
                            marketingNode.mark = nodeJson.optString("mark");
                            marketingNode.type = nodeJson.optString("type");
                            nodeJson.optString("fv");
                            nodeJson.optString("fc");
                            marketingNode.vipType = nodeJson.optString("vipType");
                            marketingNode.aCode = nodeJson.optString("aCode");
                            marketingNode.sCode = nodeJson.optString("sCode");
                            marketingNode.cCode = nodeJson.optString("cCode");

                            marketingNode.amount = nodeJson.optString("amount");
                            marketingNode.buy = nodeJson.optString("buy");
                            marketingNode.originalPrice = nodeJson.optString("originalPrice");
                            marketingNode.sellPrice = nodeJson.optString("sellPrice");

                            marketingModule.nodeList.add(marketingNode);
                        }
                    }
                }
                marketingModules.add(marketingModule);
            }
        }

        return PayBaseModel.sort(marketingModules);
    }


    /**
     * A null array gives null, and an empty array gives an empty list. Only the text of each
     * record object is kept, in JSON order.
     */
    private List<VipPurchaseRecord> readPurchaseRecords(JSONArray purchaseRecords) {
        if (purchaseRecords == null) {
            return null;
        }

        List<VipPurchaseRecord> vipPurchaseRecords = new ArrayList<VipPurchaseRecord>();
        for (int i = 0; i < purchaseRecords.length(); i++) {
            JSONObject recordJson = purchaseRecords.optJSONObject(i);
            if (recordJson != null) {
                VipPurchaseRecord purchaseRecord = new VipPurchaseRecord();
                purchaseRecord.text = recordJson.optString("text");
                vipPurchaseRecords.add(purchaseRecord);
            }
        }

        return vipPurchaseRecords;
    }
}
