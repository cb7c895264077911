/*
 * Holds a parsed pre-request response and recomputes purchase state whenever the package selection
 * changes. PreRequestDataParser fills the lists, locations and priceMap. parsePackData then
 * updates the PackageItem.isSelect flags and writes counts, prices, the bundle order JSON and the
 * promotion text into the shared assistInfo. assistInfo is created together with the object, so
 * parsePackData writes to it without a null check. parsePackData should run only after
 * packageList, priceMap and selectAllPromotion are set, because it reads all three.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.paytype.models.PayType;

import logging.DbLog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新新易PreRequest返回值model
 */
public class PreRequestData extends PayBaseModel {

    /**
     * The status code; the parser fills the remaining fields only when this equals A00000.
     */
    public String code;
    public String message;

    /**
     * 专辑信息
     */
    public AlbumInfo albumInfo;

    /**
     * 聚合信息
     */
    public List<PackageItem> packageList;

    /**
     * 支持的支付方式列表
     */
    public List<PayType> payTypeList;

    /**
     * 选择全部，优惠活动信息，目前是满replace引导内容
     */
    public SelectAllPromotion selectAllPromotion;

    /**
     * 购买参数辅助信息
     */
    public AssistInfo assistInfo = new AssistInfo();

    //存储结点

    public Location FAQLoaction;
    /**
     * The parser reads most locations from a key of the same name under storeNodeLocation;
     * payButtonLocation and vipServiceAgreementLocation are built from other keys.
     */
    public Location customServiceLocation;
    public Location vodTitleLocation;
    public Location vipServiceAgreementLocation;
    public Location selectAllLocation;
    public Location extraTipsLocation;
    public Location payButtonLocation;
    public Location detailsDescLocation;

    //多泰开通会员信息
    public Map<String, Map<String, String>> priceMap; //新的多泰价格信息

    //多泰是否显示免密签约
    public boolean showPasswordFreeWindow = false;

    public static class AlbumInfo extends PayBaseModel {
        public String name;
        public String albumId;
        public String pid;
        public String skuId;
    }

    /**
     * One selectable episode package; parsePackData flips its isSelect flag and adds its unitPrice
     * to the total when it is selected.
     */
    public static class PackageItem extends PayBaseModel {
        public int tvOrder;
        public String name;
        public String tvId;
        public String pid;
        public String skuId;
        /**
         * Read from the originPrice key; parsePackData compares this value across all packages to
         * decide isAveragePrice.
         */
        public int unitPrice;
        public String currencySymbol;
        public String currencyUnit;
        public boolean isSelect;
    }

    public static class SelectAllPromotion extends PayBaseModel {
        public String defaultText;
        public List<MarketingInfo> marketingInfoList;
    }

    /**
     * amount is a selection count: when selectNum equals it, this text becomes the promotion text.
     */
    public static class MarketingInfo extends PayBaseModel {
        public int amount;
        public String code;
        public String text;
    }

    /**
     * Derived purchase state, written by parsePackData and by the parser's initial selection step.
     */
    public static class AssistInfo extends PayBaseModel {
        /**
         * The parser sets this to the index of the package whose tvId matches its tvid; it stays 0
         * when no package matches.
         */
        public int selectIndex;         //点击的全部和单个的集合

        public int selectNum = 0;
        /**
         * True when every package, selected or not, has the same unitPrice as the first package.
         */
        public boolean isAveragePrice = false;

        /**
         * Set to the first package's unitPrice, not to an average of the selected packages.
         */
        public int unitPrice = 0;           //合并后的单价
        public int totalPrice = 0;          //总价
        /**
         * Equals totalPrice unless priceMap has an entry keyed by the number of selected packages.
         */
        public int realPrice = 0;           //真实价格，有优惠的按照价格表算
        /**
         * A JSON array of order entries for the selected packages; parsePackData leaves it as it
         * was when nothing is selected.
         */
        public String bunddleJsonStr = "";  //捆绑订单json串

        public int scenePayType = 0;        //1，单集活动支付；2，单集VIP可看支付

        public String currencySymbol = "";  // 固定价格的符号
        public String currencyUnit = "";    // 固定价格的单位

        public String txtPromotion = "";    //优惠文案

        public AssistInfo() {
            selectIndex = 0;
        }
    }

    /**
     * 设置默认选中
     *
     * @param preRequestData
     * @param selectIndex 套餐下标；-1 全选，-2 全不选
     */
    public static PreRequestData parsePackData(PreRequestData preRequestData, int selectIndex) {
        // Returns the input unchanged when it is null, when its package list is null or when the
        // list is empty.
        if (null == preRequestData || null == preRequestData.packageList) {
            return preRequestData;
        }

        int packageCount = preRequestData.packageList.size();
        if (packageCount <= 0) {
            return preRequestData;
        }

        int selectNum = 0;
        int unitPrice = 0;
        int totalPrice = 0;
        int sameUnitPrice = 0;
        JSONArray jsonArray = new JSONArray();
        //更新套餐选中状态
        for (int i = 0; i < packageCount; i++) {

            PackageItem packageItem = preRequestData.packageList.get(i);
            // A non-negative index toggles only that package, so a second tap deselects it. An
            // index past the end toggles nothing, but the totals are still recomputed. Negative
            // values other than -1 and -2 leave every flag as it was.
            if (selectIndex >= 0) {
                if (selectIndex == i) {
                    packageItem.isSelect = !packageItem.isSelect;
                }
            } else {
                if (selectIndex == -1) {
                    packageItem.isSelect = true;
                } else if (selectIndex == -2) {
                    packageItem.isSelect = false;
                }
            }

            // The first package sets the reference price; pricing counts as equal until a package
            // with a different unitPrice appears.
            if (i == 0) {
                sameUnitPrice = packageItem.unitPrice;
                preRequestData.assistInfo.isAveragePrice = true;
            }

            unitPrice = packageItem.unitPrice;
            if (sameUnitPrice != unitPrice) {
                preRequestData.assistInfo.isAveragePrice = false;
            }

            // Worked example: unitPrices 100, 100 and 200 with selectIndex -1 give selectNum 3,
            // totalPrice 400, isAveragePrice false and assistInfo.unitPrice 100.
            if (packageItem.isSelect) {
                selectNum++;
                totalPrice += unitPrice;

                try {
                    JSONObject jsonObject = new JSONObject();
                    // Each selected package becomes one order entry with amount 1 and autoRenew
                    // "0", identified by its pid, skuId and tvId.
                    jsonObject.put("productCode", packageItem.pid);
                    jsonObject.put("skuId", packageItem.skuId);
                    jsonObject.put("aid", packageItem.tvId);
                    jsonObject.put("amount", 1);
                    jsonObject.put("autoRenew", "0");
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    // An entry that fails to build is logged and left out, so the bundle can hold
                    // fewer entries than selectNum.
                    DbLog.e(e);
                }
            }
        }

        preRequestData.assistInfo.selectNum = selectNum;
        preRequestData.assistInfo.unitPrice = sameUnitPrice;
        preRequestData.assistInfo.totalPrice = totalPrice;
        preRequestData.assistInfo.realPrice = totalPrice;

        //获取价格map
        if (null != preRequestData.priceMap) {

            // priceMap keys are selection counts stored as strings, so the count is turned into a
            // string first. With 3 packages selected and an entry "3" priced "250", realPrice
            // becomes 250 instead of 400.
            Map<String, String> priceInfo = preRequestData.priceMap.get("" + selectNum);
            if (null != priceInfo) {
                int priceVal = Integer.parseInt(priceInfo.get("price"));
                preRequestData.assistInfo.realPrice = priceVal;
            }
        }

        if (jsonArray.length() > 0) {
            preRequestData.assistInfo.bunddleJsonStr = jsonArray.toString();
        }

        // Each call first resets the promotion text to defaultText. When at least one package is
        // selected, the first MarketingInfo whose amount equals selectNum replaces it.
        if (null != preRequestData.selectAllPromotion) {
            //重置优惠内容，按照全部返回优惠起售内容
            preRequestData.assistInfo.txtPromotion = preRequestData.selectAllPromotion.defaultText;

            //点击单个，要判断是否满足优惠条件的内容
            if (selectNum > 0 && null != preRequestData.selectAllPromotion.marketingInfoList
                    && preRequestData.selectAllPromotion.marketingInfoList.size() > 0) {

                for (MarketingInfo info : preRequestData.selectAllPromotion.marketingInfoList) {
                    if (selectNum == info.amount) {
                        preRequestData.assistInfo.txtPromotion = info.text;
                        break;
                    }
                }
            }
        }
        // Returns the same instance, changed in place.
        return preRequestData;
    }
}
