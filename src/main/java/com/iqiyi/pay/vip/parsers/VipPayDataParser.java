/*
 * Turns the JSON response for a VIP purchase page into a VipPayData model. It sets the top-level
 * code and msg, and when a "data" object exists it also fills plain string fields, user info,
 * resource banners, page locations and two product lists. parse drives everything: it picks one
 * allowed pay-type list up front and passes it, with the auto-renew declaration location, the
 * bubble flag and showAutoRenew, into readProduct for every product of both lists. readProduct
 * filters and sorts each product's pay options, and recommendPayType then leaves at most one of
 * them recommended. recommend makes sure each product list has a recommended product, and missing
 * keys become empty strings or fixed defaults rather than errors.
 */
package com.iqiyi.pay.vip.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.api.PayBaseConfig;
import com.iqiyi.basepay.api.modules.ModulesHelper;
import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.util.PayModeUtils;
import com.iqiyi.basepay.util.StringUtils;
import com.iqiyi.pay.paytype.PayTypeUtils;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.vip.constants.PayTypeLists;
import com.iqiyi.pay.vip.models.AutoRenewTip;
import com.iqiyi.pay.vip.models.CommodityLocation;
import com.iqiyi.pay.vip.models.CouponInfo;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.ResourceLocationGroup;
import com.iqiyi.pay.vip.models.VipPayData;
import com.iqiyi.pay.vip.models.VipProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every helper below is private and is reached only through parse, either directly or through
 * readProduct.
 */
public class VipPayDataParser extends PayBaseParser<VipPayData> {

    /**
     * Returns null only when the root object is null. Otherwise the model always has code and msg,
     * and every other field is filled only when "data" is a JSON object.
     */
    @Nullable
    @Override
    public VipPayData parse(@NonNull JSONObject jsonObject) {
        VipPayData vipPayData = new VipPayData();
        if (jsonObject == null) {
            return null;
        }
        vipPayData.code = jsonObject.optString("code", "");
        vipPayData.msg = jsonObject.optString("msg", "");
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            vipPayData.platform = dataObject.optString("platform", "");
            vipPayData.peopleIds = dataObject.optString("peopleIds", "");
            vipPayData.name = dataObject.optString("name", "");
            vipPayData.serviceCode = dataObject.optString("serviceCode", "");
            vipPayData.pid = dataObject.optString("pid", "");
            vipPayData.showCoupon = dataObject.optString("showCoupon", "");
            vipPayData.app_lm = dataObject.optString("app_lm", "");
            vipPayData.lang = dataObject.optString("lang", "");
            vipPayData.suiteABTestGroupId = dataObject.optString("suiteABTestGroupId", "");
            // The style is read from the "selectMonthesStyle" key, and the value "2" later merges
            // both product lists into one.
            vipPayData.productStyle = dataObject.optString("selectMonthesStyle", "");

            vipPayData.vipType = dataObject.optString("vipType", "");
            vipPayData.vipTypeName = dataObject.optString("vipTypeName", "");

            // optBoolean gives false when the key is missing or not a boolean. The flag is not
            // stored on the model but copied into the AutoRenewTip of every product.
            boolean autoRenewRemindBubble = dataObject.optBoolean("autoRenewRemindBubble");
            vipPayData.showAutoRenew = dataObject.optString("showAutoRenew", "");

            JSONObject extParamsObj = dataObject.optJSONObject("extParams");
            if (extParamsObj != null) {
                vipPayData.enableCustomCheckout = extParamsObj.optString("enableCustomCheckout", "");
            }

            JSONObject userInfoObject = dataObject.optJSONObject("userInfo");
            if (userInfoObject != null) {
                vipPayData.userInfo = new UserInfo();
                vipPayData.userInfo.isAutoRenewing = userInfoObject.optString("isAutoRenewing", "");
                vipPayData.userInfo.isOnceAutoRenew = userInfoObject.optString("isOnceAutoRenew", "");
                vipPayData.userInfo.isBindMobile = userInfoObject.optString("isBindMobile", "");
                vipPayData.userInfo.isVipUser = userInfoObject.optString("isVipUser", "");
                vipPayData.userInfo.vipSuperscript = userInfoObject.optString("vipSuperscript", "");
                vipPayData.userInfo.vipDeadline = userInfoObject.optString("vipDeadline", "");
                // Keeps only the text before the first space, so a deadline such as "A B" is
                // stored as "A". A value without a space is left unchanged.
                if (vipPayData.userInfo.vipDeadline.contains(" ")) {
                    int index = vipPayData.userInfo.vipDeadline.indexOf(" ");
                    vipPayData.userInfo.vipDeadline = vipPayData.userInfo.vipDeadline.substring(0, index);
                }
            }

            JSONArray resourceLocationGroupArray = dataObject.optJSONArray("resourceLocationGroup");
            if (resourceLocationGroupArray != null) {
                // The helper always assigns a new list. When the key is absent,
                // mResourceLocationGroups is left untouched.
                parseResourceLocationGroup(vipPayData, resourceLocationGroupArray);
            }
            JSONObject storeNodeLocation = dataObject.optJSONObject("storeNodeLocations");
            Location autoRenewServiceDeclarationLocation = new Location();
            if (storeNodeLocation != null) {
                vipPayData.customServiceData = readLocation(storeNodeLocation.optJSONObject("customServiceLocation"));
                vipPayData.productTitleData = readLocation(storeNodeLocation.optJSONObject("vipTypeLocation"));
                autoRenewServiceDeclarationLocation = readLocation(storeNodeLocation.optJSONObject("autoRenewServiceDeclarationLocation"));
                vipPayData.morePrivilegeData = readLocation(storeNodeLocation.optJSONObject("morePrivilegesLocation"));
                vipPayData.commonQuesData = readLocation(storeNodeLocation.optJSONObject("FAQLocation"));
                vipPayData.expcodeData = readLocation(storeNodeLocation.optJSONObject("expCardExchangeLocation"));
                // The array overload returns null instead of an empty list when no element is a
                // JSON object, and agreementList behaves the same way.
                vipPayData.privilegeList = readLocation(storeNodeLocation.optJSONArray("privilegeGroupLocation"));
                vipPayData.agreementList = readLocation(storeNodeLocation.optJSONArray("agreementGroupLocation"));
                vipPayData.upGoodsTitleData = readLocation(storeNodeLocation.optJSONObject("otherCommoditySellTitleOne"));
                vipPayData.downGoodsTitleData = readLocation(storeNodeLocation.optJSONObject("otherCommoditySellTitleTwo"));
                // readVipGoods likewise returns null for an absent array or for one with no object
                // elements.
                vipPayData.upGoodsList = readVipGoods(storeNodeLocation.optJSONArray("otherCommoditySellLocationOne"));
                vipPayData.downGoodsList = readVipGoods(storeNodeLocation.optJSONArray("otherCommoditySellLocationTwo"));

                vipPayData.youngVipShowLocation1 = readLocation(storeNodeLocation.optJSONObject("youngVipShowLocation1"));
                vipPayData.youngVipShowLocation2 = readLocation(storeNodeLocation.optJSONObject("youngVipShowLocation2"));
                vipPayData.youngVipShowLocation3 = readLocation(storeNodeLocation.optJSONObject("youngVipShowLocation3"));
            }

            // Alternate mode wins over the app_lm check, so the "tw" list applies only outside
            // alternate mode. Both product lists are filtered against this single array.
            String[] payTypes = PayTypeLists.DEFAULT;
            if (PayModeUtils.isAlternateMode()) {
                payTypes = PayTypeLists.ALTERNATE;
            } else if ("tw".equals(vipPayData.app_lm)) {
                payTypes = PayTypeLists.TAIWAN;
            }

            JSONArray selectMonthsArray = dataObject.optJSONArray("selectMonthes");
            if (selectMonthsArray != null) {
                List<VipProduct> vipProducts = new ArrayList<>();
                // Elements that are not objects are skipped, so the product list can be shorter
                // than the JSON array.
                for (int i = 0; i < selectMonthsArray.length(); i++) {
                    JSONObject product = selectMonthsArray.optJSONObject(i);
                    if (product != null) {
                        vipProducts.add(readProduct(product, payTypes, autoRenewServiceDeclarationLocation, autoRenewRemindBubble, vipPayData.showAutoRenew));
                    }
                }
                // Sorting happens before recommend, so the fallback recommendation goes to
                // whichever product PayBaseModel.sort puts first.
                vipPayData.productList = PayBaseModel.sort(vipProducts);

                recommend(vipPayData.productList);
            }
            // Auto-renew products go through the same steps, with the same pay-type list and the
            // same auto-renew inputs.
            JSONArray autoRenewalVipProductArray = dataObject.optJSONArray("autoRenewSelectMonths");
            if (autoRenewalVipProductArray != null) {
                List<VipProduct> vipProducts = new ArrayList<>();
                for (int i = 0; i < autoRenewalVipProductArray.length(); i++) {
                    JSONObject product = autoRenewalVipProductArray.optJSONObject(i);
                    if (product != null) {
                        vipProducts.add(readProduct(product, payTypes, autoRenewServiceDeclarationLocation, autoRenewRemindBubble, vipPayData.showAutoRenew));
                    }
                }
                vipPayData.autoProductList = PayBaseModel.sort(vipProducts);
                recommend(vipPayData.autoProductList);
            }
            // With style "2", both lists are merged, re-sorted and re-checked. recommend only adds
            // a recommendation when none exists, so products already marked "1" in either source
            // list keep that mark.
            if ("2".equals(vipPayData.productStyle)) {
                List<VipProduct> vipProducts = new ArrayList<>();
                if (vipPayData.productList != null && vipPayData.productList.size() > 0) {
                    vipProducts.addAll(vipPayData.productList);
                }

                if (vipPayData.autoProductList != null && vipPayData.autoProductList.size() > 0) {
                    vipProducts.addAll(vipPayData.autoProductList);
                }
                vipPayData.productList = PayBaseModel.sort(vipProducts);
                recommend(vipPayData.productList);
                // After the merge, only productList holds products.
                vipPayData.autoProductList = null;
            }
        }
        return vipPayData;
    }

    /**
     * Builds one ResourceLocationGroup per object element, in array order. optString without a
     * default yields an empty string for missing keys.
     */
    private void parseResourceLocationGroup(@NonNull VipPayData vipPayData, @NonNull JSONArray jsonArray) {
        vipPayData.mResourceLocationGroups = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject dataObj = jsonArray.optJSONObject(i);
            if (dataObj != null) {
                ResourceLocationGroup group = new ResourceLocationGroup();
                group.style = dataObj.optString("style");
                group.text = dataObj.optString("text");
                group.imgUrl = dataObj.optString("imgUrl");
                group.redirectUrl = dataObj.optString("redirectUrl");
                group.isScrollable = dataObj.optString("isScrollable");
                group.interval = dataObj.optInt("interval");
                // optInt already returns 0 for a missing or non-numeric interval. Clamping
                // negatives means the stored interval is never below 0, so -5 becomes 0.
                if (group.interval < 0) {
                    group.interval = 0;
                }
                vipPayData.mResourceLocationGroups.add(group);
            }
        }
    }

    /**
     * Returns null for a null object. Missing values default to 0 for sort and -1 for needPayFee
     * and privilege. exPromotion is read from the "balance" key, and supportPurchase goes through
     * the base class's readBoolean with true passed in.
     */
    private PayType readPayType(JSONObject object) {
        PayType payType = null;
        if (object != null) {
            payType = new PayType();
            payType.sort = object.optInt("sort", 0);
            payType.promotion = object.optString("promotion", "");
            payType.name = object.optString("name", "");
            payType.payType = object.optString("payType", "");
            payType.recommend = object.optString("recommend", "");
            payType.exPromotion = object.optString("balance");
            payType.supportPurchase = readBoolean(object, "supportPurchase", true);
            payType.needPayFee = object.optInt("needPayFee", -1);
            payType.privilege = object.optInt("privilege", -1);
        }
        return payType;
    }

    /**
     * Missing amount, sort, price, originalPrice, needPayFee and privilege read as -1, giftMonths
     * and id read as 0, and type reads as 1. Each product gets its own AutoRenewTip that combines
     * its "autorenewTip" string with the shared bubble flag, showAutoRenew and location values.
     */
    private VipProduct readProduct(JSONObject object, String[] payTypes, Location autoRenewer,
                                   boolean autoRenewRemindBubble, String showAutoRenew) {
        VipProduct product = null;
        if (object != null) {
            product = new VipProduct();
            product.amount = object.optInt("amount", -1);
            product.payAutoRenew = object.optString("payAutoRenew", "");
            product.sort = object.optInt("sort", -1);
            product.price = object.optInt("price", -1);
            product.originalPrice = object.optInt("originalPrice", -1);
            product.giftMonths = object.optInt("giftMonths");
            product.marketingPositionWords = object.optString("marketingPositionWords");
            product.marketingPositionUrl = object.optString("marketingPositionUrl");
            product.id = object.optLong("id");
            product.promotion = object.optString("promotion", "");

            product.needPayFee = object.optInt("needPayFee", -1);
            product.privilege = object.optInt("privilege", -1);

            product.recommend = object.optString("recommend", "");
            product.unit = object.optString("unit", "");
            product.moneyUnit = object.optString("moneyUnit", "");
            product.peopleId = object.optString("peopleId", "");
            product.text3 = object.optString("text3", "");
            product.appId = object.optString("appId", "");
            product.autoRenewTip = new AutoRenewTip();
            product.autoRenewTip.autorenewTip = object.optString("autorenewTip", "");
            product.autoRenewTip.autoRenewRemindBubble = autoRenewRemindBubble;
            product.autoRenewTip.showAutoRenew = showAutoRenew;
            if (autoRenewer != null) {
                product.autoRenewTip.text = autoRenewer.text;
                product.autoRenewTip.icon = autoRenewer.icon;
                product.autoRenewTip.url = autoRenewer.url;
            }
            product.type = object.optInt("type", 1);
            // readObj is the base-class lookup. A CouponInfo is built only when that lookup
            // returns an object, so couponInfo otherwise keeps its default value.
            JSONObject couponInfoObj = readObj(object, "couponInfo");
            if (couponInfoObj != null) {
                product.couponInfo = new CouponInfo(couponInfoObj);
            }
            JSONArray payTypeOptArray = object.optJSONArray("payTypeOptions");
            if (payTypeOptArray != null) {
                List<PayType> payTypes2 = new ArrayList<>();
                for (int j = 0; j < payTypeOptArray.length(); j++) {
                    JSONObject payTypeModel = payTypeOptArray.optJSONObject(j);
                    if (payTypeModel != null) {
                        // In restricted mode, a restricted pay type is dropped only when
                        // PayBaseConfig has a non-empty userId, and an excluded type is dropped
                        // regardless of userId. Any other option is kept only if
                        // PayTypeUtils.isSupported accepts it against the list chosen in parse;
                        // outside restricted mode, only that list check applies.
                        String payType = payTypeModel.optString("payType", "");
                        PayType type = null;
                        // skip pay types that are restricted or not in the allowed list
                        if (ModulesHelper.isRestrictedMode() && PayTypeUtils.isRestrictedPayType(payType)
                                && !StringUtils.isEmpty(PayBaseConfig.getInstance().userId)) {
                            type = null;
                        } else if (ModulesHelper.isRestrictedMode() && PayTypeUtils.isExcludedPayType(payType)) {
                            type = null;
                        } else if (PayTypeUtils.isSupported(payType, payTypes)) {
                            type = readPayType(payTypeModel);
                        }
                        if (type != null) {
                            payTypes2.add(type);
                        }
                    }
                }
                // When "payTypeOptions" is absent, payTypeOptions stays unset and recommendPayType
                // is not called. Sorting first makes the fallback recommendation land on the first
                // option in sorted order.
                product.payTypeOptions = PayBaseModel.sort(payTypes2);
                recommendPayType(product);
            }
        }
        return product;
    }

    /**
     * When no product has recommend "1", the first product is marked. For example, ["0", "", "0"]
     * becomes ["1", "", "0"], while ["0", "1"] is unchanged. An empty list is left as it is.
     */
    private void recommend(List<VipProduct> vipProducts) {
        boolean flag = false;
        for (int i = 0; i < vipProducts.size(); i++) {
            VipProduct product = vipProducts.get(i);
            if ("1".equals(product.recommend)) {
                flag = true;
                break;
            }
        }
        if (!flag && vipProducts.size() > 0) {
            VipProduct product = vipProducts.get(0);
            product.recommend = "1";
        }
    }

    /**
     * Keeps the first option marked "1" and resets every later "1" to "0", so ["0", "1", "1"]
     * keeps index 1 and clears index 2. When no option is marked, index 0 becomes "1". Either way,
     * index points at the recommended option used by the coupon check below.
     */
    private void recommendPayType(VipProduct product) {
        int index = 0;
        if (product.payTypeOptions != null && product.payTypeOptions.size() > 0) {
            boolean hasFound = false;
            for (int i = 0; i < product.payTypeOptions.size(); i++) {
                if ("1".equals(product.payTypeOptions.get(i).recommend)) {
                    if (!hasFound) {
                        index = i;
                        hasFound = true;
                    } else {//重复的
                        product.payTypeOptions.get(i).recommend = "0";
                    }
                }
            }
            if (!hasFound) {
                index = 0;
                product.payTypeOptions.get(index).recommend = "1";
            }
            // When the recommended option is "326" or "327", the recommendation moves to the first
            // option whose payType is none of "326", "327" or "302". For example, ["326", "302",
            // "5"] ends with "5" recommended. If no such option exists, nothing stays recommended.
            // couponPayTypeOnly is set to false only in that case; otherwise it keeps its prior
            // value.
            if (product.couponInfo != null && !CommonUtils.isEmpty(product.couponInfo.couponCode)) {
                //设置有优惠码时候的情况
                if (product.payTypeOptions.get(index).payType.equals("326") || product.payTypeOptions.get(index).payType.equals("327")) {
                    product.payTypeOptions.get(index).recommend = "0";
                    product.couponPayTypeOnly = false;
                    for (int i = 0; i < product.payTypeOptions.size(); i++) {
                        if (!product.payTypeOptions.get(i).payType.equals("326")
                                && !product.payTypeOptions.get(i).payType.equals("327")
                                && !product.payTypeOptions.get(i).payType.equals("302")) {
                            product.payTypeOptions.get(i).recommend = "1";
                            break;
                        }
                    }
                }
            } else {
                // Without a coupon code, couponPayTypeOnly is true exactly when the recommended
                // option is "326" or "327".
                if (product.payTypeOptions.get(index).payType.equals("326") || product.payTypeOptions.get(index).payType.equals("327")) {
                    product.couponPayTypeOnly = true;
                } else {
                    product.couponPayTypeOnly = false;
                }
            }
        }
    }

    /**
     * A null object gives null, which parse stores as is. Missing icon, text or url keys become
     * empty strings.
     */
    private Location readLocation(JSONObject object) {
        if (object == null) {
            return null;
        }
        Location location = new Location();
        location.icon = object.optString("icon");
        location.text = object.optString("text");
        location.url = object.optString("url");
        return location;
    }

    /**
     * Each element goes through the object overload, so non-object elements come back as null and
     * are skipped. An array with no usable element yields null, not an empty list.
     */
    private List<Location> readLocation(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<Location> locationList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Location location = readLocation(jsonArray.optJSONObject(i));
            if (location != null) {
                locationList.add(location);
            }
        }

        if (locationList.size() >= 1) {
            return locationList;
        }
        return null;
    }

    /**
     * Builds one CommodityLocation per object element and reads all nine fields as strings, with
     * empty strings for missing keys. Non-object elements are skipped, and an empty result is
     * returned as null.
     */
    private List<CommodityLocation> readVipGoods(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<CommodityLocation> goodsList = new ArrayList<CommodityLocation>();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i) != null) {
                CommodityLocation location = new CommodityLocation();
                location.icon = jsonArray.optJSONObject(i).optString("icon");
                location.text = jsonArray.optJSONObject(i).optString("text");
                location.url = jsonArray.optJSONObject(i).optString("url");
                location.subheading = jsonArray.optJSONObject(i).optString("subheading");
                location.marketingText = jsonArray.optJSONObject(i).optString("marketingText");
                location.fc = jsonArray.optJSONObject(i).optString("fc");
                location.defaultShow = jsonArray.optJSONObject(i).optString("defaultShow");
                location.urlType = jsonArray.optJSONObject(i).optString("urlType");
                location.vipType = jsonArray.optJSONObject(i).optString("vipType");
                goodsList.add(location);
            }
        }
        if (goodsList.size() >= 1) {
            return goodsList;
        }
        return null;
    }
}
