/*
 * Turns the cashier JSON response into a FunCashierInfo. parse reads code and msg from the top
 * level, then walks the data object, filling Location lists, resource groups, flags and the two
 * product lists through private helpers. Order inside parse matters: showAutoRenew,
 * autoRenewRemindBubble and autoRenewData must be set before the product arrays are read, because
 * each parsed VipProduct copies them. A missing array leaves the matching list null rather than
 * empty.
 */
package com.iqiyi.pay.fun.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.fun.models.FunCashierInfo;
import com.iqiyi.pay.vip.models.AutoRenewTip;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.ResourceLocationGroup;
import com.iqiyi.pay.vip.models.UserInfo;
import com.iqiyi.pay.vip.models.VipProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunCashierInfoParser extends PayBaseParser<FunCashierInfo> {
    @Nullable
    @Override
    public FunCashierInfo parse(JSONObject jsonObject) {
        // A null input yields null instead of an empty model.
        if (jsonObject == null) {
            return null;
        }
        FunCashierInfo result = new FunCashierInfo();
        result.code = readString(jsonObject, "code");
        result.msg = readString(jsonObject, "msg");
        JSONObject data = readObj(jsonObject, "data");
        // Without a data object only code and msg are filled, and every other field keeps its
        // default.
        if (data == null) {
            return result;
        }
        JSONArray p = readArr(data, "privilege");
        if (p != null) {
            // Entries that are not JSON objects become null in parseLocation and are skipped, so
            // the list can be shorter than the array.
            result.privilegeList = new ArrayList<>(p.length());
            for (int i = 0; i < p.length(); i++) {
                Location location = parseLocation(p.optJSONObject(i));
                if (location != null) {
                    result.privilegeList.add(location);
                }//if
            }//for
        }//if
        // Read before autoRenewNotice so the notice is appended after the plain agreements.
        JSONArray agreement = readArr(data, "agreement");
        if (agreement != null) {
            result.agreementList = new ArrayList<>(agreement.length());
            for (int i = 0; i < agreement.length(); i++) {
                Location location = parseLocation(agreement.optJSONObject(i));
                if (location != null) {
                    result.agreementList.add(location);
                }//if
            }//for
        }//if
        // Only the first two entries are used: index 0 is an extra agreement link appended to
        // agreementList, and index 1 supplies the auto-renew text later copied into every product.
        // If there was no agreement array, the list is created here just for the notice.
        JSONArray autoRenewNotice = readArr(data, "autoRenewNotice");
        if (autoRenewNotice != null) {
            if (autoRenewNotice.optJSONObject(0) != null) {
                Location agreementNotice = parseLocation(autoRenewNotice.optJSONObject(0));
                if (null != agreementNotice) {
                    if (result.agreementList == null) {
                        result.agreementList = new ArrayList<>();
                    }
                    result.agreementList.add(agreementNotice);
                }
            }
            if (autoRenewNotice.optJSONObject(1) != null) {
                result.autoRenewData = parseLocation(autoRenewNotice.optJSONObject(1));
            }//if
        }//if
        JSONArray resourceLocationGroup = readArr(data, "resourceLocationGroup");
        if (resourceLocationGroup != null) {
            parseResourceLocationGroup(result, resourceLocationGroup);
        }//if
        // Must be set before parseVipProduct runs below, since each product copies these flags; a
        // missing showAutoRenew becomes an empty string and a missing bubble flag becomes false.
        result.showAutoRenew = data.optString("showAutoRenew", "");
        result.autoRenewRemindBubble = data.optBoolean("autoRenewRemindBubble");
        result.vipType = readInt(data, "vipType");
        result.vipTypeName = readString(data, "vipTypeName");
        // The same helper fills monthProducts for plain products and autoProductList for renewing
        // ones, chosen by the boolean.
        JSONArray monthProduct = readArr(data, "monthProduct");
        parseVipProduct(monthProduct, result, false);
        JSONArray renewProduct = readArr(data, "renewProduct");
        parseVipProduct(renewProduct, result, true);
        result.userInfo = parseUserInfo(readObj(data, "userInfo"));
        result.subTitle = parseLocation(readObj(data, "subTitle"));
        result.morePrivilege = parseLocation(readObj(data, "morePrivilege"));
        result.commonQuesData = parseLocation(readObj(data, "FAQ"));
        result.partner = readString(data, "partner");
        return result;
    }


    /**
     * 代表指南性质的文本
     */
    private Location parseLocation(JSONObject location) {
        // Missing keys come back from optString as empty strings, so a present object yields a
        // Location with icon, text and url set.
        if (location == null) {
            return null;
        }
        Location result = new Location();
        result.icon = location.optString("icon");
        result.text = location.optString("text");
        result.url  = location.optString("url");
        return result;
    }

    /**
     * A null array returns early and leaves the target list null; otherwise null elements are
     * dropped and the list passes through PayBaseModel.sort before it is stored.
     */
    private void parseVipProduct(JSONArray products, FunCashierInfo result, boolean autoRenew) {
        if (products == null) {
            return;
        }
        List<VipProduct> list = new ArrayList<>(products.length());
        for (int i = 0; i < products.length(); i++) {
            VipProduct p = parseVipProduct(products.optJSONObject(i), result, autoRenew);
            if (p != null) {
                list.add(p);
            }
        }
        if (autoRenew) {
            result.autoProductList = PayBaseModel.sort(list);
        } else {
            result.monthProducts = PayBaseModel.sort(list);
        }

    }

    /**
     * 价格实体
     */
    private VipProduct parseVipProduct(JSONObject product, FunCashierInfo result, boolean autoRenew) {
        // The autoRenew tip combines the per-product autorenewTip with showAutoRenew,
        // autoRenewRemindBubble and the autoRenewData text read from the already filled result, so
        // products in both lists share these values.
        if (product == null) {
            return null;
        }
        VipProduct vipProduct = new VipProduct();
        vipProduct.amount = readInt(product, "amount");
        vipProduct.productId = readInt(product, "productId");
        vipProduct.price = readInt(product, "price");
        vipProduct.payAutoRenew = readString(product, "payAutoRenew");
        vipProduct.name = readString(product, "name");
        vipProduct.recommend = readString(product, "recommend");
        vipProduct.sort = readInt(product, "sort");
        // The JSON key is originPrice while the model field is originalPrice.
        vipProduct.originalPrice = readInt(product, "originPrice");
        vipProduct.promotion = readString(product, "promotion");
        vipProduct.moneyUnit = readString(product, "moneyUnit");
        vipProduct.type = readInt(product, "type");
        vipProduct.autoRenew = new AutoRenewTip();
        vipProduct.autoRenew.autorenewTip = readString(product, "autorenewTip");
        vipProduct.autoRenew.showAutoRenew = result.showAutoRenew;
        vipProduct.autoRenew.autoRenewRemindBubble = result.autoRenewRemindBubble;
        // Without an auto-renew notice at index 1 the tip text is left unset.
        if (result.autoRenewData != null) {
            vipProduct.autoRenew.text = result.autoRenewData.text;
        }
        return vipProduct;
    }


    /**
     * Returns null for a missing userInfo object; otherwise reads three strings with an
     * empty-string default.
     */
    private UserInfo parseUserInfo(JSONObject userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserInfo result = new UserInfo();
        result.isVipUser = readString(userInfo, "isVipUser", "");
        result.vipSuperscript = readString(userInfo, "vipSuperscript", "");
        result.vipDeadline = readString(userInfo, "vipDeadline", "");
        // Keeps only the part before the first space, so "abc def" becomes "abc"; a value without
        // a space is kept whole.
        if (result.vipDeadline.contains(" ")) {
            int pos = result.vipDeadline.indexOf(" ");
            result.vipDeadline = result.vipDeadline.substring(0, pos);
        }
        return result;

    }

    /**
     * Sets resource location group.
     *
     * @param pojo                     the pojo
     * @param jsonResourceLocationGroup the json resource location group
     */
    private void parseResourceLocationGroup(@NonNull FunCashierInfo pojo, @NonNull JSONArray jsonResourceLocationGroup) {
        // Replaces any earlier list; entries that are not objects are skipped.
        pojo.mResourceLocationGroups = new ArrayList();
        for (int i = 0; i < jsonResourceLocationGroup.length(); i++) {
            JSONObject jsonLocationGroup = jsonResourceLocationGroup.optJSONObject(i);
            if ((jsonLocationGroup != null)) {
                ResourceLocationGroup locationGroup = new ResourceLocationGroup();
                locationGroup.style = jsonLocationGroup.optString("style");
                locationGroup.text = (jsonLocationGroup.optString("text"));
                locationGroup.imgUrl = (jsonLocationGroup.optString("imgUrl"));
                locationGroup.redirectUrl = (jsonLocationGroup.optString("redirectUrl"));
                locationGroup.isScrollable = (jsonLocationGroup.optString("isScrollable"));
                // optInt yields 0 for a missing or non-numeric interval, and a negative value is
                // clamped to 0, so -5 ends up as 0.
                locationGroup.interval = (jsonLocationGroup.optInt("interval"));
                if (locationGroup.interval < 0) {
                    locationGroup.interval = 0;
                }
                pojo.mResourceLocationGroups.add(locationGroup);
            }

        }
    }

}
