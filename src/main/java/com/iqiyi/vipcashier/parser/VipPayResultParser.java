/*
 * Converts a VIP pay-result response into a VipPayResultData whose models list holds one
 * VipResultViewModel per display row, each tagged with a viewtype and the order's vipType. parse
 * reads storeSwitches and orderInfo first, because the password-free flag and the vipType they
 * yield are stamped onto later rows. It then adds the privilege row, then the sales and marketing
 * sections in an order chosen by their sort values, and finally fills the separate floatLayer
 * field. getSaleList and getMarketList append straight into the shared models list, so their call
 * order is the order of the rows.
 */
package com.iqiyi.vipcashier.parser;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.vipcashier.model.VipPayResultData;
import com.iqiyi.vipcashier.model.VipResultViewModel;

import pay.lib.base.utils.PayTextUtils;
import pay.lib.cashier.utils.parser.PayTypeParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipPayResultParser extends PayBaseParser<VipPayResultData> {

    @Override
    public VipPayResultData parse(JSONObject jsonObject) {
        VipPayResultData item = new VipPayResultData();
        item.code = jsonObject.optString("code", "");
        item.message = jsonObject.optString("message", "");
        // When data is absent only code and message are set, and models is never assigned by this
        // parser.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) {
            item.models = new ArrayList<>();
            JSONObject storeSwitches = dataObj.optJSONObject("storeSwitches");
            // Defaults to false when storeSwitches is absent; every parsed good receives this
            // value as showPasswordFreeWindow.
            boolean showWallet = false;

            if (storeSwitches != null) {
                showWallet = storeSwitches.optBoolean("showPasswordFreeWindow");
            }

            JSONObject orderInfo = dataObj.optJSONObject("orderInfo");
            // Stays empty unless orderInfo supplies vipType, so a missing orderInfo yields rows
            // whose mViptype is empty.
            String vipType = "";
            if (orderInfo != null) {
                VipPayResultData.OrderInfo orderInfoModel = new VipPayResultData.OrderInfo();
                orderInfoModel.realFee = orderInfo.optInt("realFee", 0);
                // The chained assignment keeps vipType for the later rows as well as storing it on
                // the order model.
                orderInfoModel.vipType = vipType = orderInfo.optString("vipType", "");
                orderInfoModel.vipTypeName = orderInfo.optString("vipTypeName", "");
                orderInfoModel.amount = orderInfo.optString("amount", "");
                orderInfoModel.isAutoRenew = orderInfo.optBoolean("isAutoRenew", false);
                orderInfoModel.productCode = orderInfo.optString("productCode", "");
                orderInfoModel.unit = orderInfo.optString("unit", "");

                orderInfoModel.rightsEntranceParam = orderInfo.optString("rightsEntranceParam", "");
                orderInfoModel.rightsEntranceParamType = orderInfo.optString("rightsEntranceParamType", "");
                orderInfoModel.rightsEntranceText = orderInfo.optString("rightsEntranceText", "");
                // The order info becomes a viewtype 1 row, which is always first when present
                // because it is added before any bottomLayer rows.
                VipResultViewModel orderInfoViewModel = new VipResultViewModel();
                orderInfoViewModel.viewtype = 1;
                orderInfoViewModel.mViptype = vipType;
                orderInfoViewModel.baseDataList = new ArrayList<PayBaseModel>();
                orderInfoViewModel.baseDataList.add(orderInfoModel);
                item.models.add(orderInfoViewModel);
            }

            JSONObject bottomLayer = dataObj.optJSONObject("bottomLayer");
            if (bottomLayer != null) {
                JSONArray privilegeList = bottomLayer.optJSONArray("privilegeList");
                if (privilegeList != null) {
                    // Each privilege entry becomes one BottomPrivilegeInfo, and all of them share
                    // a single viewtype 2 row; an empty privilegeList adds no row.
                    List<VipPayResultData.BottomPrivilegeInfo> data = new ArrayList<VipPayResultData.BottomPrivilegeInfo>();
                    for (int i = 0; i < privilegeList.length(); i++) {
                        VipPayResultData.BottomPrivilegeInfo privilegeInfo = parseBottomPrivilegeInfo(privilegeList.optJSONObject(i));
                        data.add(privilegeInfo);
                    }
                    if (data.size() > 0) {
                        VipResultViewModel privilegeListModel = new VipResultViewModel();
                        privilegeListModel.viewtype = 2;
                        privilegeListModel.mViptype = vipType;
                        privilegeListModel.baseDataList = new ArrayList<PayBaseModel>();
                        privilegeListModel.baseDataList.addAll(data);
                        item.models.add(privilegeListModel);
                    }
                }
                JSONObject sales = bottomLayer.optJSONObject("sales");
                // A missing section keeps sort 1000 and so ranks after a section that has a sort.
                // A present section without a sort key gets 0 from optInt instead.
                int saleSort = 1000;
                if (sales != null) {
                    saleSort = sales.optInt("sort");
                }
                JSONObject marketing = bottomLayer.optJSONObject("marketing");
                int marketSort = 1000;
                if (marketing != null) {
                    marketSort = marketing.optInt("sort");
                }
                // Lower sort goes first and ties favour sales. For example, sales sort 2 and
                // marketing sort 1 puts marketing first with isTop true, so its title row is
                // viewtype 4 and the sales title row is viewtype 3. isTop follows the sort order
                // alone, even when the first section adds no rows.
                if (saleSort <= marketSort) {
                    getSaleList(sales, item, showWallet, vipType, true);
                    getMarketList(marketing, item, vipType, false);
                } else {
                    getMarketList(marketing, item, vipType, true);
                    getSaleList(sales, item, showWallet, vipType, false);
                }

            }

            // The float layer is kept outside models in its own field. It is created only when
            // floatLayer.info is an object and is otherwise left unset.
            JSONObject floatLayer = dataObj.optJSONObject("floatLayer");
            if (floatLayer != null) {
                JSONObject info = floatLayer.optJSONObject("info");
                if (info != null) {
                    item.floatLayer = new VipPayResultData.FloatLayerInfo();
                    item.floatLayer.bigPictureUrl = info.optString("bigPictureUrl");
                    item.floatLayer.smallPictureUrl = info.optString("smallPictureUrl");
                    item.floatLayer.buttonParam = info.optString("buttonParam");
                    item.floatLayer.buttonParamType = info.optString("buttonParamType");
                    item.floatLayer.id = info.optString("id");
                }
            }

        }
        return item;
    }

    /**
     * Appends the marketing section: an optional title row, then one viewtype 6 row carrying all
     * activity entries. A null marketing object adds nothing.
     */
    private void getMarketList(JSONObject marketing, VipPayResultData data, String vipType, boolean isTop) {
        if (marketing == null) {
            return;
        }

        // The title row is added whenever the name key exists, even with an empty value and even
        // if no activities follow. Sales titles, by contrast, need a non-empty name and at least
        // one good.
        if (marketing.has("name")) {
            VipPayResultData.BigTitle title = new VipPayResultData.BigTitle();
            title.name = marketing.optString("name");
            VipResultViewModel bigTitleModel = new VipResultViewModel();
            bigTitleModel.viewtype = isTop ? 4 : 3;
            bigTitleModel.mViptype = vipType;
            bigTitleModel.baseDataList = new ArrayList<PayBaseModel>();

            bigTitleModel.baseDataList.add(title);
            data.models.add(bigTitleModel);
        }

        JSONArray activityList = marketing.optJSONArray("activityDtoList");

        if (activityList != null && activityList.length() > 0) {
            List<VipPayResultData.MarketResult> list = new ArrayList<VipPayResultData.MarketResult>();
            for (int j = 0; j < activityList.length(); j++) {
                JSONObject obj = activityList.optJSONObject(j);
                // Non-object entries are skipped, so an array holding only such entries still adds
                // a viewtype 6 row with an empty payload.
                if (obj != null) {
                    VipPayResultData.MarketResult result = new VipPayResultData.MarketResult();
                    result.adwordText = obj.optString("adwordText");
                    result.buttonParam = obj.optString("buttonParam");
                    result.buttonParamType = obj.optString("buttonParamType");
                    result.bottomPictureUrl = obj.optString("bottomPictureUrl");
                    result.id = obj.optString("id");
                    list.add(result);
                }
            }
            VipResultViewModel model = new VipResultViewModel();
            model.viewtype = 6;
            model.mViptype = vipType;
            model.baseDataList = new ArrayList<PayBaseModel>();
            model.baseDataList.addAll(list);
            data.models.add(model);
        }
    }


    /**
     * Appends the sales section: a title row (viewtype 4 when isTop, else 3) and one viewtype 5
     * row holding all goods. Both rows appear only when at least one good was parsed, so a section
     * without goods adds nothing even if it has a title.
     */
    private void getSaleList(JSONObject sales, VipPayResultData data, boolean showWallet, String vipType, boolean isTop) {
        if (sales == null) {
            return;
        }
        VipPayResultData.SalesGroup salesGroup = parseSales(sales, showWallet);
        if (salesGroup != null) {
            List<VipPayResultData.Good> goods = salesGroup.goods;
            if (goods != null && goods.size() > 0) {
                // parserBigTitle returns null for an empty name, which drops the title row but
                // keeps the goods row.
                if (salesGroup.title != null) {
                    VipResultViewModel bigTitleModel = new VipResultViewModel();
                    bigTitleModel.viewtype = isTop ? 4 : 3;
                    bigTitleModel.mViptype = vipType;
                    bigTitleModel.baseDataList = new ArrayList<PayBaseModel>();
                    bigTitleModel.baseDataList.add(salesGroup.title);
                    data.models.add(bigTitleModel);
                }
                VipResultViewModel goodsModel = new VipResultViewModel();
                goodsModel.viewtype = 5;
                goodsModel.mViptype = vipType;
                goodsModel.baseDataList = new ArrayList<PayBaseModel>();
                goodsModel.baseDataList.addAll(goods);
                data.models.add(goodsModel);
            }
        }
    }

    /**
     * Copies the privilege fields with empty-string defaults; type is only read for the check
     * below and is not stored.
     */
    private VipPayResultData.BottomPrivilegeInfo parseBottomPrivilegeInfo(JSONObject obj) {
        VipPayResultData.BottomPrivilegeInfo info = new VipPayResultData.BottomPrivilegeInfo();
        info.resultPageButtonText = obj.optString("resultPageButtonText", "");
        info.resultPageButtonParamType = obj.optString("resultPageButtonParamType", "");
        info.resultPageButtonParam = obj.optString("resultPageButtonParam", "");
        String type = obj.optString("type", "");
        info.statisticsNo = obj.optString("statisticsNo", "");
        info.productName = obj.optString("productName", "");
        info.productAmount = obj.optString("productAmount", "");
        info.productUnit = obj.optString("productUnit", "");
        info.id = obj.optString("id", "");
        // When type is "13" it replaces resultPageButtonParamType, overriding whatever value the
        // entry supplied for that field.
        if ("13".equals(type)) {
            info.resultPageButtonParamType = type;
        }
        return info;
    }

    /**
     * Builds the title and goods for one sales object. goods stays unset when the goods array is
     * absent, and getSaleList treats that the same as an empty list.
     */
    private VipPayResultData.SalesGroup parseSales(JSONObject sales, boolean showWallet) {
        VipPayResultData.SalesGroup item = new VipPayResultData.SalesGroup();
        item.title = parserBigTitle(sales);
        JSONArray goods = sales.optJSONArray("goods");
        if (goods != null) {
            item.goods = new ArrayList<VipPayResultData.Good>();
            for (int i = 0; i < goods.length(); i++) {
                item.goods.add(parserGoodList(goods.optJSONObject(i), showWallet, i));
            }
        }
        return item;
    }

    /**
     * Returns null instead of a title when name is missing or empty, so callers test the title for
     * null rather than checking the name.
     */
    private VipPayResultData.BigTitle parserBigTitle(JSONObject jsonObject) {
        VipPayResultData.BigTitle item = new VipPayResultData.BigTitle();
        item.name = jsonObject.optString("name", "");
        if (PayTextUtils.isEmpty(item.name)) {
            return null;
        }
        item.rightUrl = jsonObject.optString("rightUrl", "");
        item.rightText = jsonObject.optString("rightText", "");
        return item;
    }

    private VipPayResultData.Good parserGoodList(JSONObject jsonObject, boolean showWallet, int index) {
        VipPayResultData.Good item = new VipPayResultData.Good();
        // Every good carries the shared storeSwitches flag rather than a value of its own.
        item.showPasswordFreeWindow = showWallet;
        item.skuId = jsonObject.optString("skuId", "");
        item.name = jsonObject.optString("name", "");
        item.productCode = jsonObject.optString("productCode", "");
        item.payAutoRenew = jsonObject.optString("payAutoRenew", "");
        item.amount = jsonObject.optInt("amount");
        item.subheading = jsonObject.optString("subheading", "");
        item.tips = jsonObject.optString("tips", "");
        item.price = jsonObject.optInt("price");
        item.adwordText = jsonObject.optString("adwordText", "");
        item.pictureUrl = jsonObject.optString("pictureUrl", "");
        item.tipsType = jsonObject.optString("tipsType", "");
        item.buttonText = jsonObject.optString("buttonText", "");
        // index is the zero-based array position, stored one-based: the good at position 0 gets 1
        // and the one at position 2 gets 3.
        item.index = index + 1;
        JSONArray payTypeOptions = jsonObject.optJSONArray("payTypeOptions");
        // Payment options are delegated to PayTypeParser with the fixed argument 1.
        item.payTypeList = PayTypeParser.parsePayTypes(payTypeOptions, 1);
        return item;
    }
}
