/*
 * Turns the cashier JSON response into one VipPayData model: it copies the top-level code and
 * message, then reads the "data" node's basic fields, tabs, user info, extra sections, store
 * switches, text locations and three product lists, and finally fixes which product and pay type
 * start out selected. parse is the only entry point and calls the private helpers in a fixed
 * order, because later steps read what earlier ones stored on the model, such as tabInfo,
 * menuModel and productList. Several helpers also write into the shared model while they run, for
 * example make_prices, self_ext and the red-packet pingback fields. The instance keeps the
 * caller's earlier sku, pay type and scene pay type choices, and tabStoreCode, which is rewritten
 * during each parse and read at the end of it.
 */
package com.iqiyi.peltetro.parser;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.wx.WxInstallUtil;
import com.iqiyi.peltetro.model.ActivityNode;
import com.iqiyi.peltetro.model.AgreeModel;
import com.iqiyi.peltetro.model.BundleModel;
import com.iqiyi.peltetro.model.CouponInfo;
import com.iqiyi.peltetro.model.CrossPriceModel;
import com.iqiyi.peltetro.model.ListPrivilegeModel;
import com.iqiyi.peltetro.model.Location;
import com.iqiyi.peltetro.model.MenuLocation;
import com.iqiyi.peltetro.model.MenuModel;
import com.iqiyi.peltetro.model.PriceModel;
import com.iqiyi.peltetro.model.PrivilegeCell;
import com.iqiyi.peltetro.model.ProductTitleModel;
import com.iqiyi.peltetro.model.SwitchModel;
import com.iqiyi.peltetro.model.UserModel;
import com.iqiyi.peltetro.model.VipContentResModel;
import com.iqiyi.peltetro.model.VipPayData;
import com.iqiyi.peltetro.model.VipTab;
import com.iqiyi.peltetro.model.VipTitle;
import com.iqiyi.peltetro.pad.GPadPayTypeModel;

import payment.cashier2.AdditionModel;
import payment.cashier2.BannerModel;
import payment.cashier2.BundleItem;
import payment.cashier2.DetailModel;
import payment.cashier2.FreeGiftModel;
import payment.cashier2.MarketingModule;
import payment.cashier2.MarketingNode;
import payment.cashier2.PayBundleModel;
import payment.cashier2.ProductInfo;
import payment.cashier2.ProductPopModel;
import payment.cashier2.RedEnvelopeModel;
import payment.cashier2.UpdateProductTitleModel;

import paycontext.AppContextHolder;
import melrevan.MelreVanUtil;
import logging.DebugLog;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;
import pay.registered.PayRegisteredUtils;
import app.payment.parser.PayTypeParser;
import app.util8.AppInstallChecker;
import app.util8.AppUtils;
import app.util8.PriceFormatter;
import vip.cashier.LocationParser;
import app.theme.ThemeConfig;
import app.user2.UserInfoUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance selection hints and the latest store code, so one instance carries state from
 * parse to parse; each parse call resets tabStoreCode before it is read.
 */
public class VipPayDataParser extends PayBaseParser<VipPayData> {
    /**
     * Sku id of the product to preselect; parseProductInitData matches it against each product's
     * skuId, and an empty value matches nothing.
     */
    private String mSkuIdUserSelect;
    /**
     * Pay type code that recommendPayTypeByUserSelect forces as the only recommended pay type of
     * the selected product; empty keeps the server's recommendation.
     */
    private String mPaytypeUserSelect;
    /**
     * Passed unchanged to PayTypeParser.resolveDefaultPayType for every product; the no-argument
     * constructor uses -1.
     */
    private int mScenePayTypeUserSelect;
    //记录最新的storeCode
    private String tabStoreCode = "";

    /**
     * Builds a parser with no preselection: the empty sku and pay type are ignored by the
     * isNullOrEmpty checks, and -1 is handed to the default pay type resolver.
     */
    public VipPayDataParser() {
        mSkuIdUserSelect = "";
        mPaytypeUserSelect = "";
        mScenePayTypeUserSelect = -1;
    }

    /**
     * Stores the caller's previous choices so a re-parsed response keeps the same product and pay
     * type selected, and writes the three values to the debug log.
     */
    public VipPayDataParser(String skuIdUserSelect, String paytypeUserSelect, int scenePayTypeUserSelect) {
        mSkuIdUserSelect = skuIdUserSelect;
        mPaytypeUserSelect = paytypeUserSelect;
        mScenePayTypeUserSelect = scenePayTypeUserSelect;
        DebugLog.e("PayTag", "VipPayDataParser:" + mSkuIdUserSelect + "," + mPaytypeUserSelect + "," + mScenePayTypeUserSelect);
    }

    @Override
    public VipPayData parse(JSONObject jsonData) {
        // A model is always returned; when "data" is missing only code and msg are filled (both
        // default to ""), and dyPaytype ends up "" because productList stays null.
        VipPayData model = new VipPayData();
        model.code = jsonData.optString("code", "");
        model.msg = jsonData.optString("msg", "");
        JSONObject dataObj = jsonData.optJSONObject("data");
        if (dataObj != null) {
            model.cost = dataObj.optString("cost", "");
            model.backPingBackData = dataObj.optString("backPingBackData", "");
            // optString without a default gives "" when the key is absent; parseMelreVanType later
            // reads this string as a JSON array.
            model.abTest = dataObj.optString("abTest");
            model.storeCode = dataObj.optString("storeCode");
            model.requestId = dataObj.optString("requestId");
            // First value of the store code for this parse; parseTabInfo below replaces it with
            // the selected tab's storeCode when that is non-empty, so the tab value wins.
            tabStoreCode = model.storeCode;

            // These locals keep their empty or zero values when basicData is absent, and are then
            // copied onto every product by readProduct.
            String isValidVip = "";
            String strServiceCode = "";
            String sel_tabViptype = "";
            String showcoupon = "";
            String sel_tabViptypename = "";
            int bundleStyleType = 0;

            JSONObject baseJsonData = dataObj.optJSONObject("basicData");
            if (baseJsonData != null) {
                isValidVip = baseJsonData.optString("isValidVip");
                strServiceCode = baseJsonData.optString("serviceCode");
                sel_tabViptype = baseJsonData.optString("vipType");
                sel_tabViptypename = baseJsonData.optString("vipTypeName");

                // The value is in seconds; the default 0 applies when the key is missing.
                int cacheTimeInSecond = baseJsonData.optInt("cacheTimeInSecond", 0);// 单位秒
                // Anything below 5 seconds, including the default, disables caching with -1; 60
                // seconds gives an end time of now plus 60000 ms.
                if (cacheTimeInSecond < 5) {
                    model.endCacheTime = -1;
                } else {
                    model.endCacheTime = System.currentTimeMillis() + cacheTimeInSecond * 1000;
                }
                // Only set when basicData exists; otherwise the model's initial value stays.
                model.isCache = false;
                bundleStyleType = baseJsonData.optInt("bundleStyleType", 0);
            }

            JSONArray tabInfoJsonData = dataObj.optJSONArray("tabInfo");
            // Must come before parseProductTitleModel and the menu check further down, which both
            // read model.tabInfo; it also sets model.viptypekey and may change tabStoreCode.
            model.tabInfo = parseTabInfo(model, tabInfoJsonData);

            JSONObject userInfoJsonData = dataObj.optJSONObject("userInfo");
            model.userModel = parseUserModel(userInfoJsonData);
            // Only the exact string "true" counts as a valid VIP; any other text, or a missing
            // key, gives false.
            model.userModel.isValidVip = isValidVip.equals("true") ? true : false;

            JSONObject extraInfo = dataObj.optJSONObject("extraInfo");
            // Becomes true only when a vipPrivilegeCompare section produced a model, and is later
            // passed to parseProductTitleModel as the title arrow flag.
            boolean hasPrivilegeCompare = false;
            JSONObject storeCodeExtraInfo = null;
            if (extraInfo != null) {
                storeCodeExtraInfo = extraInfo.optJSONObject("storeCodeExtraInfo");
                JSONArray sectionList = extraInfo.optJSONArray("sectionList");
                // sectionList is created only when the array exists, keeps the server's order, and
                // silently skips null entries, entries without a key and keys not handled below.
                if (sectionList != null) {
                    model.sectionList = new ArrayList();
                    int length = sectionList.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject unit = sectionList.optJSONObject(i);
                        if (unit == null) {
                            continue;
                        }
                        String key = unit.optString("key");
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        // moreVip and unionVip sections are parsed the same way; the view tells
                        // them apart only through module.type, which is set to the section key.
                        if (TextUtils.equals(key, "moreVip")) {
                            JSONObject dataJson = unit.optJSONObject("data");
                            if (dataJson != null) {
                                MarketingModule module = parseMarketModule(dataJson);
                                module.type = key;
                                model.sectionList.add(module);
                            }
                        } else if (TextUtils.equals(key, "unionVip")) {//联合会员营销模块
                            JSONObject dataJson = unit.optJSONObject("data");
                            if (dataJson != null) {
                                MarketingModule module = parseMarketModule(dataJson);
                                module.type = key;
                                model.sectionList.add(module);
                            }
                        } else if (TextUtils.equals(key, "vipPrivilegeCompare")) {//特权对比列表
                            JSONArray dataJson = unit.optJSONArray("data");
                            if (dataJson != null) {
                                // storeCodeExtraInfo is read earlier in the same extraInfo block,
                                // so the comparison title is available here; the call may return
                                // null when there are fewer than two columns, and that null is
                                // skipped.
                                ListPrivilegeModel listPrivilegeModel = parseListPrivilegeModelV2(dataJson, storeCodeExtraInfo);
                                if (listPrivilegeModel != null) {
                                    model.sectionList.add(listPrivilegeModel);
                                    hasPrivilegeCompare = true;
                                }
                            }
                        } else if (TextUtils.equals(key, "activityNode")) {//活动入口
                            JSONObject dataJson = unit.optJSONObject("data");
                            if (dataJson != null) {
                                ActivityNode activityNode = readActivityNode(dataJson);
                                // The activity node is added only when its own isValid check
                                // passes; readActivityNode leaves missing keys null.
                                if (activityNode != null && activityNode.isValid()) {
                                    model.sectionList.add(activityNode);
                                }
                            }
                        } else if(TextUtils.equals(key, "contentRecommend")){
                            JSONObject dataJson = unit.optJSONObject("data");
                            if(dataJson != null){
                                VipContentResModel vipContentResModel = readVipContentResModel(dataJson);
                                if(vipContentResModel != null){
                                    model.sectionList.add(vipContentResModel);
                                }
                            }
                        }
                    }
                }
            }

            // Stays null when storeCodeExtraInfo is absent, and readProduct then skips all bundle
            // title and expand settings for every product.
            BundleModel bundleModel = null;
            if (storeCodeExtraInfo != null) {
                showcoupon = storeCodeExtraInfo.optString("showCoupon");
                model.loginResultType = storeCodeExtraInfo.optInt("loginResultType");
                model.needSendRedPacket = storeCodeExtraInfo.optInt("needSendRedPacket");
                model.needSendGift = storeCodeExtraInfo.optInt("needSendGift");
                model.redPacketRetainSkuIds = storeCodeExtraInfo.optString("redPacketRetainSkuIds");
                model.giftRetainSkuIds = storeCodeExtraInfo.optString("giftRetainSkuIds");

                JSONObject storeSwitches = storeCodeExtraInfo.optJSONObject("storeSwitches");
                parseStoreSwitches(storeSwitches, model);
                model.agreeModel = parseAgreeModel(storeCodeExtraInfo);
                model.priceModel = parsePriceModel(storeCodeExtraInfo);
                model.crossPriceModel = parseCrossPriceModel(storeCodeExtraInfo);
                bundleModel = parseBundleModel(storeCodeExtraInfo);
                // Guarantees a BundleModel exists before the bundleStyleType from basicData is
                // stored on it, so readProduct can copy that style to each product.
                if (bundleModel == null) {
                    bundleModel = new BundleModel();
                }
                bundleModel.bundleStyleType = bundleStyleType;
                model.autoRenewDialogStr = parseAutorenewDialog(storeCodeExtraInfo);
                model.defaultLoginStr = parseDefaultLoginGuide(storeCodeExtraInfo);
                model.morepaytype = parseMorepaytype(storeCodeExtraInfo);
                model.updateProductTitleModel = parseUpdateProductTitleModel(storeCodeExtraInfo);
                // Reads tabInfo and hasPrivilegeCompare, so it must follow both the tab parse and
                // the section loop above.
                model.productTitleModel = parseProductTitleModel(model.tabInfo, hasPrivilegeCompare);

                JSONObject marketingInfo = storeCodeExtraInfo.optJSONObject("marketingInfo");
                // Sets menuModel, popNode and the banner lists on userModel; the menu check below
                // depends on it running first.
                parseMarketing(model, marketingInfo);

                if (model.menuModel != null) {
                    List<MenuLocation> list = model.menuModel.list;
                    if (list != null && list.size() > 0) {
                        // A non-empty menu combined with tabs that have no "more" tab turns on
                        // isHasMoreVip for the user header; an empty menu list or a missing
                        // tabInfo leaves the flag alone.
                        if (model.userModel != null && model.tabInfo != null && !model.tabInfo.isHasMore) {
                            model.userModel.isHasMoreVip = true;
                        }
                    }
                }

                // The vipStatusDetails location, when present, replaces the default subTitleUrl
                // that parseUserModel built.
                Location vipStatusLocation = parseOneKeyInStoreNodelocations(storeCodeExtraInfo, "vipStatusDetails");
                Location unionVipMore = parseOneKeyInStoreNodelocations(storeCodeExtraInfo, "unionVipMore");
                model.unionVipMore = unionVipMore;
                model.padPayTypeModel = parseGPadPayTypeModel(storeCodeExtraInfo);
                if (vipStatusLocation != null) {
                    model.userModel.subTitleUrl = vipStatusLocation.url;
                }
            }

            // The main list is parsed with is_default_prodlist true, the only call that appends
            // prices to make_prices; all three lists share the tab vip type, service code, coupon
            // flag and bundleModel.
            model.productList = parserProductList(dataObj.optJSONArray("packageList"), model, true, sel_tabViptype,
                    sel_tabViptypename, strServiceCode, showcoupon, bundleModel);
            // Needs productList in place; it picks the selected product and makes the recommend
            // flag exclusive to it.
            parseProductInitData(model);

            // Upgrade products are parsed once and then split by payAutoRenew, so both split lists
            // hold the same ProductInfo objects as upgradeprodList.
            List<ProductInfo> upgradeprodList = parserProductList(dataObj.optJSONArray("upgradePackageList"), model, false, sel_tabViptype,
                    sel_tabViptypename, strServiceCode, showcoupon, bundleModel);
            model.upgradeProductList = parserUpgradeProductList(upgradeprodList, false);
            model.upgradeAutoProductList = parserUpgradeProductList(upgradeprodList, true);
            // Reads productList and both split lists, so it must follow the two assignments above;
            // it sets updrateProductType and the selected upgrade indexes.
            parseUpgradeInitData(model, upgradeprodList);

            JSONArray backUpPackageList = dataObj.optJSONArray("backUpPackageList");
            // Backup products are parsed like the others, but no selection pass is run on them
            // here.
            model.backUpProductList = parserProductList(backUpPackageList, model, false, sel_tabViptype, sel_tabViptypename, strServiceCode, showcoupon, bundleModel);
        }

        // Runs after all lists and after parseTabInfo because it reads productList and
        // tabStoreCode; with no data it simply returns "".
        model.dyPaytype = parseMelreVanType(model);

        return model;
    }

    /**
     * Builds one marketing module from a JSON object; a missing nodeList leaves items null, and
     * null array entries are skipped, so items may be shorter than the array.
     */
    private static MarketingModule parseMarketModule(JSONObject marketingInfo) {
        MarketingModule marketModule = new MarketingModule();
        marketModule.id = marketingInfo.optString("key");
        marketModule.sortIndex = marketingInfo.optInt("sort");
        marketModule.title = marketingInfo.optString("title");
        JSONArray nodelist = marketingInfo.optJSONArray("nodeList");
        if (nodelist != null) {
            marketModule.items = new ArrayList<>();
            for (int j = 0; j < nodelist.length(); j++) {
                JSONObject item = nodelist.optJSONObject(j);
                if (item == null) {
                    continue;
                }
                MarketingNode node = new MarketingNode();
                node.icon = item.optString("icon");
                node.mainTitle = item.optString("mainTitle");
                node.url = item.optString("url");
                node.subTitle = item.optString("subTitle");
                node.mark = item.optString("mark");
                node.type = item.optString("type");
                node.fv = item.optString("fv");
                node.fc = item.optString("fc");
                node.vipType = item.optString("vipType");
                node.aCode = item.optString("aCode");
                node.sCode = item.optString("sCode");
                node.cCode = item.optString("cCode");
                node.amount = item.optString("amount");
                node.buy = item.optString("buy");
                node.originalPrice = item.optString("originalPrice");
                node.sellPrice = item.optString("sellPrice");
                marketModule.items.add(node);
            }
        }
        return marketModule;
    }

    private List<MarketingModule> readMarketingModule(JSONArray marketingList) {
        if (marketingList == null) {
            return null;
        }
        List list = new ArrayList<>();
        for (int i = 0; i < marketingList.length(); i++) {
            JSONObject item = marketingList.optJSONObject(i);
            if (item != null) {
                list.add(parseMarketModule(item));
            }
        }
        return PayBaseModel.sort(list);
    }

    /**
     * Builds a JSON string holding every product's skuId with its pay type codes, plus user,
     * device and install flags. It returns "" when there are no products, when no product has both
     * a skuId and pay types, or when any JSON step throws. Example: two products, one with an
     * empty skuId and one with pay types [a, b], give a payTypeMarketing array with a single
     * {skuId, payTypeList:[a,b]} entry.
     */
    private String parseMelreVanType(VipPayData payData) {
        if (payData == null || payData.productList == null || payData.productList.size() <= 0) {
            return "";
        }
        try {
            JSONArray array = new JSONArray();
            for (ProductInfo productInfo : payData.productList) {
                String skuId = productInfo.skuId;
                if (AppUtils.isNullOrEmpty(skuId)) {
                    continue;
                }
                List<PayType> payTypeList = productInfo.payTypes;
                if (payTypeList != null && payTypeList.size() > 0) {
                    JSONObject object = new JSONObject();
                    JSONArray payTypeArray = new JSONArray();
                    for (PayType payType : productInfo.payTypes) {
                        payTypeArray.put(payType.payType);
                    }
                    if (payTypeArray.length() <= 0) {
                        continue;
                    }
                    object.put("skuId", skuId);
                    object.put("payTypeList", payTypeArray);
                    array.put(object);
                }
            }

            if (array.length() <= 0) {
                return "";
            }

            // abTestGroup is taken only from the first element of the abTest array; an abTest
            // string that is not a JSON array throws here and makes the whole method return "".
            String abGroup = "";
            if (!AppUtils.isNullOrEmpty(payData.abTest)) {
                JSONArray abTestArray = new JSONArray(payData.abTest);
                if (abTestArray.length() > 0) {
                    JSONObject obj = readObj(abTestArray, 0);
                    if (obj != null) {
                        abGroup = readString(obj, "abTestGroup");
                    }
                }
            }

            // The app context is needed for the three installed-app checks below.
            Context context = AppContextHolder.getInstance().context;
            JSONObject object = new JSONObject();
            object.put("qyid", PayBaseInfoUtils.getQiyiId3());
            object.put("P00001", UserInfoUtil.getUserName());
            object.put("abTestGroup", String.valueOf(abGroup));
            object.put("storeCode", String.valueOf(tabStoreCode));
            object.put("platform", VipInfoUtils.getBossPlatform());
            object.put("app_lm", "cn");
            object.put("clientVersion", PayBaseInfoUtils.getClientVersion2());
            // The device model is URL-encoded so that spaces and other reserved characters are
            // escaped inside the value.
            object.put("cellphoneModel", URLEncoder.encode(AppUtils.getDeviceModel()));
            // Each installed flag is sent as the string "1" or "0", not as a JSON boolean.
            object.put("wechatInstalled", WxInstallUtil.isWxInstalled(context) ? "1" : "0");
            object.put("alipayInstalled", AppInstallChecker.isAlipayInstalled(context) ? "1" : "0");
            object.put("douyinInstalled", MelreVanUtil.isDyInstalled(context) ? "1" : "0");
            object.put("switchVersion", "3.0");
            object.put("payTypeMarketing", array);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the tab array: element 0 is the main group, which either holds a "subTab" array or is
     * itself one tab, and the optional element 1 is the "more" tab; any later elements are
     * ignored. A null array gives null, while an empty array gives a VipTitle with an empty list
     * and no selected fields copied.
     */
    private VipTitle parseTabInfo(VipPayData payData, JSONArray tabInfoJsonData) {
        if (tabInfoJsonData == null) {
            return null;
        }
        VipTitle tabInfo = new VipTitle();
        tabInfo.subTitleList = new ArrayList<VipTab>();// 初始化
        boolean selected = false;
        if (tabInfoJsonData.length() > 0) {
            JSONObject groupJsonDetails = tabInfoJsonData.optJSONObject(0);
            if (groupJsonDetails != null) {
                JSONArray array = groupJsonDetails.optJSONArray("subTab");
                // When subTab is missing or empty, the group object itself is parsed as the single
                // tab.
                if (array != null && array.length() > 0) {
                    //普通类型tab，数组形式
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject unit = array.optJSONObject(i);
                        VipTab tab = parseTabItem(unit);
                        if (tab != null) {
                            if (tab.isSelected) {
                                selected = true;
                            }
                            tabInfo.subTitleList.add(tab);
                        }
                    }
                } else {
                    //普通类型tab，单个形式
                    VipTab tab = parseTabItem(groupJsonDetails);
                    if (tab != null) {
                        if (tab.isSelected) {
                            selected = true;
                        }
                        tabInfo.subTitleList.add(tab);
                    }
                }
            }
            //更多模块
            if (tabInfoJsonData.length() > 1) {
                JSONObject otherjson = tabInfoJsonData.optJSONObject(1);
                if (otherjson != null) {
                    VipTab more = parseTabItem(otherjson);
                    if (more != null) {
                        tabInfo.subTitleList.add(more);
                        tabInfo.isHasMore = true;
                    }
                }
            }
            // If the server selected no tab, the first one becomes selected so that the copy loop
            // below always finds one when the list is not empty.
            if (selected == false && tabInfo.subTitleList.size() > 0) {//默认选中第一个
                tabInfo.subTitleList.get(0).isSelected = true;
            }

            //更多会员或者当前选中tab
            for (int i = 0; i < tabInfo.subTitleList.size(); i++) {
                VipTab tab = tabInfo.subTitleList.get(i);
                if (tab != null && tab.isSelected) {
                    // An empty storeCode on the selected tab keeps the store code already read
                    // from "data".
                    if (!AppUtils.isNullOrEmpty(tab.storeCode)) {
                        tabStoreCode = tab.storeCode;
                    }
                    tabInfo.name = tab.name;
                    // The selected vip type is stored both on the title and on the model as
                    // viptypekey.
                    payData.viptypekey = tabInfo.vipType = tab.vipType;
                    tabInfo.pid = tab.pid;
                    tabInfo.topBack = tab.topBack;
                    tabInfo.storeCode = tab.storeCode;
                    tabInfo.selectedTitle = tab.selectedTitle;
                    tabInfo.unselectedTitle = tab.unselectedTitle;

                } else if (tab.isMoreVip) {
                    tab.pid = tabInfo.pid;
                    tab.storeCode = tabInfo.storeCode;
                }
            }
        }

        return tabInfo;
    }


    /**
     * Maps one tab object; a null input returns null, and callers then skip it. A vipType of "0"
     * marks the "more members" entry, and the theme colors are applied before returning.
     */
    private VipTab parseTabItem(JSONObject unit) {
        if (unit != null) {
            VipTab tab = new VipTab();
            tab.name = unit.optString("vipTypeName");
            tab.vipType = unit.optString("vipType");
            tab.isSelected = unit.optBoolean("selected");
            tab.pid = unit.optString("pid");
            tab.promotion = unit.optString("promotion");
            tab.storeCode = unit.optString("storeCode");
            tab.selectedTitle = unit.optString("selectedTitle");
            tab.unselectedTitle = unit.optString("unselectedTitle");
            tab.selectedRightsType = unit.optInt("selectedRightsType");
            tab.selectedImage = unit.optString("selectedImage");
            tab.selectedImageRedirectUrl = unit.optString("selectedImageRedirectUrl");

            if ("0".equals(tab.vipType)) {// 更多会员的入口
                tab.isMoreVip = true;
            } else {
                tab.isMoreVip = false;
            }

            // Skin selection also overwrites topBack, so that field always comes from the theme
            // and never from the JSON.
            selectTabSkin(tab);
            return tab;
        }
        return null;
    }

    /**
     * Chooses start/end colors, background colors, the top image, the logo and the selection line
     * from ThemeConfig by vipType; three specific codes have their own sets, and every other code,
     * including "0" and "", falls to the last branch. vipType comes from optString, so it is never
     * null here.
     */
    private void selectTabSkin(VipTab tab) {
        if (tab == null) {
            return;
        }
        if (tab.vipType.equals("4")) {
            tab.selectStartColor = ThemeConfig.hintColor;
            tab.selectEndColor = ThemeConfig.buttonColor;
            tab.selectBackStartColor = ThemeConfig.disabledColor;
            tab.selectBackEndColor = ThemeConfig.disabledTextColor;
            tab.topBack = ThemeConfig.iconImageUrl;
            tab.singleLogo = ThemeConfig.singleLogoImageUrl;
            tab.selectLine = ThemeConfig.logoImageUrl;
        } else if (tab.vipType.equals("58")) {
            tab.selectStartColor = ThemeConfig.bodyColor;
            tab.selectEndColor = ThemeConfig.captionColor;
            tab.selectBackStartColor = ThemeConfig.pressedColor;
            tab.selectBackEndColor = ThemeConfig.pressedTextColor;
            tab.topBack = ThemeConfig.bannerImageUrl;
            tab.singleLogo = ThemeConfig.failImageUrl;
            tab.selectLine = ThemeConfig.emptyImageUrl;
        } else if (tab.vipType.equals("56")) {
            tab.selectStartColor = ThemeConfig.buttonTextColor;
            tab.selectEndColor = ThemeConfig.buttonBorderColor;
            tab.selectBackStartColor = ThemeConfig.iconColor;
            tab.selectBackEndColor = ThemeConfig.iconTintColor;
            tab.topBack = ThemeConfig.badgeImageUrl;
            tab.singleLogo = ThemeConfig.closeImageUrl;
            tab.selectLine = ThemeConfig.loadingImageUrl;
        } else {
            tab.selectStartColor = ThemeConfig.titleColor;
            tab.selectEndColor = ThemeConfig.subtitleColor;
            tab.selectBackStartColor = ThemeConfig.selectedColor;
            tab.selectBackEndColor = ThemeConfig.selectedTextColor;
            tab.topBack = ThemeConfig.heroImageUrl;
            tab.singleLogo = ThemeConfig.successImageUrl;
            tab.selectLine = ThemeConfig.bgImageUrl;
        }
    }

    /**
     * Builds the content recommendation section. Content items without an imgUrl are dropped,
     * summary items are kept even with empty texts, and each list stays null when its array is
     * missing or empty. A non-null input always yields a model.
     */
    private VipContentResModel readVipContentResModel(JSONObject payJson) {
        if(payJson == null){
            return null;
        }
        VipContentResModel vipContentResModel = new VipContentResModel();
        JSONArray recInfoList = payJson.optJSONArray("contentInfoList");
        if(recInfoList != null && recInfoList.length() > 0){
            vipContentResModel.contentInfoList = new ArrayList<>();
            int length = recInfoList.length();
            for(int i = 0; i < length; i++){
                JSONObject recObj = recInfoList.optJSONObject(i);
                if(recObj != null) {
                    String imgUrl = recObj.optString("imgUrl");
                    String type = recObj.optString("type");
                    String url = recObj.optString("url");
                    if(!TextUtils.isEmpty(imgUrl)) {
                        vipContentResModel.contentInfoList.add(new VipContentResModel.ContentInfo(imgUrl, type, url));
                    }
                }
            }
        }

        JSONArray summaryInfoList = payJson.optJSONArray("summaryList");
        if(summaryInfoList != null && summaryInfoList.length() > 0){
            vipContentResModel.summaryList = new ArrayList<>();
            int length = summaryInfoList.length();
            for(int i = 0; i < length; i++){
                JSONObject summaryObj = summaryInfoList.optJSONObject(i);
                if(summaryObj != null) {
                    String number = summaryObj.optString("number");
                    String text = summaryObj.optString("text");
                    vipContentResModel.summaryList.add(new VipContentResModel.Summary(number, text));
                }
            }
        }

        String type = payJson.optString("type");
        String url = payJson.optString("url");
        vipContentResModel.urlType = type;
        vipContentResModel.url = url;
        return vipContentResModel;
    }

    /**
     * Returns null when userInfo is absent; otherwise fields default to "" and the ints to their
     * stated defaults.
     */
    private UserModel parseUserModel(JSONObject userInfo) {
        if (userInfo == null) {
            return null;
        }

        UserModel userModel = new UserModel();

        userModel.isVipUser = userInfo.optString("isVipUser", "");
        userModel.vipSuperscript = userInfo.optString("vipSuperscript", "");
        userModel.vipDeadline = userInfo.optString("vipDeadline", "");

        // Keeps only the text before the first space, so a deadline sent with a time part after a
        // space is shortened to its leading part.
        if (userModel.vipDeadline.contains(" ")) {
            int index = userModel.vipDeadline.indexOf(" ");
            userModel.vipDeadline = userModel.vipDeadline.substring(0, index);
        }

        // status defaults to 1 and expire to 0 when the keys are missing.
        userModel.status = userInfo.optInt("status", 1);
        userModel.expire = userInfo.optInt("expire", 0);
        userModel.subTitle = userInfo.optString("subtitle", "");
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("pageType", "multi");
        extendParams.put("from", "payResult");
        // Default subtitle link built from fixed registration values; parse may later replace it
        // with the vipStatusDetails url.
        userModel.subTitleUrl = PayRegisteredUtils.buildRegisteredJson(101, 14, "qiyipay", extendParams, null);

        return userModel;
    }


    /**
     * Collects the bundle texts from the store node locations: secTitle and secUrl come from
     * welfareNotes, and title from the first welfareLocation entry. isShow becomes true whenever
     * welfareLocation parses to a list, even an empty one.
     */
    private BundleModel parseBundleModel(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return null;
        }

        BundleModel model = new BundleModel();
        Location welfareNotes = parseOneKeyInStoreNodelocations(jsonDetails, "welfareNotes");
        if (welfareNotes != null) {
            model.secTitle = welfareNotes.text;
            model.secUrl = welfareNotes.url;
        }

        model.isShow = false;
        List<Location> welfareLocation = parseListKeyInStoreNodelocations(jsonDetails, "welfareLocation");
        if (welfareLocation != null) {
            if (welfareLocation.size() > 0) {
                model.title = welfareLocation.get(0).text;
            }
            model.isShow = true;
        }

        return model;
    }

    /**
     * Holds only the price description text; the model is returned even when that location is
     * missing, leaving title unset.
     */
    private CrossPriceModel parseCrossPriceModel(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return null;
        }

        CrossPriceModel model = new CrossPriceModel();
        Location priceDescriptionText = parseOneKeyInStoreNodelocations(jsonDetails, "priceDescriptionText");
        if (priceDescriptionText != null) {
            model.title = priceDescriptionText.text;
        }

        return model;
    }

    /**
     * Returns null when the FAQmodule list is missing. Each location's text becomes the item
     * title, its url the link, and its icon the item text; inserting at index i on an empty list
     * in order is the same as appending.
     */
    private AgreeModel parseAgreeModel(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return null;
        }

        List<Location> faQlocations = parseListKeyInStoreNodelocations(jsonDetails, "FAQmodule");
        if (faQlocations == null) {
            return null;
        }

        AgreeModel agreeModel = new AgreeModel();
        agreeModel.list = new ArrayList<>();
        for (int i = 0; i < faQlocations.size(); i++) {
            AgreeModel.AgreeItem item = new AgreeModel.AgreeItem();
            item.title = faQlocations.get(i).text;
            item.url = faQlocations.get(i).url;
            item.text = faQlocations.get(i).icon;
            agreeModel.list.add(i, item);
        }
        return agreeModel;
    }

    /**
     * Needs both agreement text locations, otherwise it returns null and the button texts are lost
     * as well. The agreement title joins the two texts, e.g. "Agree to " + "the terms" gives
     * "Agree to the terms", and the link is taken from the first location only.
     */
    private PriceModel parsePriceModel(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return null;
        }

        PriceModel model = new PriceModel();
        Location newAgreementText1 = parseOneKeyInStoreNodelocations(jsonDetails, "newAgreementText1");
        Location newAgreementText2 = parseOneKeyInStoreNodelocations(jsonDetails, "newAgreementText2");
        if (newAgreementText1 == null || newAgreementText2 == null) {
            return null;
        }
        model.agreeTitle = newAgreementText1.text + newAgreementText2.text;
        model.agreeUrl = newAgreementText1.url;

        Location l = parseOneKeyInStoreNodelocations(jsonDetails, "newButtonAutoText");
        if (l != null) {
            model.autoPayButtonText = l.text;
        }

        l = parseOneKeyInStoreNodelocations(jsonDetails, "newButtonText");
        if (l != null) {
            model.payButtonText = l.text;
        }

        l = parseOneKeyInStoreNodelocations(jsonDetails, "newButtonPureSign");
        if (l != null) {
            model.pureSignPayButtonText = l.text;
        }

        // confirmAgreementText is read straight from the raw JSON instead of through
        // LocationParser; commonSelect defaults to true, and the agreement texts and link are
        // copied in from the two locations above.
        JSONObject storeNodeLocations = jsonDetails.optJSONObject("storeNodelocations");
        if (storeNodeLocations != null) {
            JSONObject addModel = storeNodeLocations.optJSONObject("confirmAgreementText");
            if (addModel != null) {
                model.additionModel = new AdditionModel();
                model.additionModel.title = addModel.optString("title");
                model.additionModel.tips = addModel.optString("tips");
                model.additionModel.text = addModel.optString("text");
                model.additionModel.text2 = addModel.optString("text2");
                model.additionModel.text3 = addModel.optString("text3");
                model.additionModel.url = addModel.optString("url");
                model.additionModel.code = addModel.optString("code");
                model.additionModel.commonSelect = addModel.optBoolean("commonSelect", true);
                model.additionModel.agreeText1 = newAgreementText1.text;
                model.additionModel.agreeText2 = newAgreementText2.text;
                model.additionModel.agreeUrl = newAgreementText1.url;
            }
        }

        return model;
    }

    /**
     * Returns null, not an empty list, for a missing array; null entries and products that
     * readProduct rejects are skipped. For the default list each price is appended to make_prices,
     * e.g. prices 1500 and 2500 give "1500,2500".
     */
    private List<ProductInfo> parserProductList(JSONArray skuList, VipPayData model, boolean is_default_prodlist, String vipType, String vipTypeName,
                                                String strServiceCode, String showcoupon, BundleModel bundleModel) {
        if (skuList == null) {
            return null;
        }
        List<ProductInfo> result = new ArrayList<ProductInfo>();
        for (int i = 0; i < skuList.length(); i++) {
            JSONObject unit = skuList.optJSONObject(i);
            if (unit != null) {
                ProductInfo product = readProduct(model, unit, vipType, vipTypeName, strServiceCode, showcoupon, bundleModel);
                if (product != null) {
                    if (is_default_prodlist) {
                        if (AppUtils.isNullOrEmpty(model.make_prices)) {
                            model.make_prices = "" + product.price;
                        } else {
                            model.make_prices += "," + product.price;
                        }
                    }
                    result.add(product);
                }
            }
        }
        return result;
    }

    /**
     * Splits upgrade products by payAutoRenew: "0" goes to the non-auto list and any other value
     * to the auto list. Null or empty input gives null. payAutoRenew is never null because
     * readProduct defaults it to "0".
     */
    private List<ProductInfo> parserUpgradeProductList(List<ProductInfo> totalList, boolean isAutoRenew) {
        if (totalList == null || totalList.size() <= 0) {
            return null;
        }
        List<ProductInfo> result = new ArrayList<>();
        for (ProductInfo product : totalList) {
            if (!product.payAutoRenew.equals("0") && isAutoRenew) {
                result.add(product);
            }
            if (product.payAutoRenew.equals("0") && !isAutoRenew) {
                result.add(product);
            }
        }
        return result;
    }

    /**
     * Converts each productBundles entry into an object with the order-side key names
     * (productCode, amount, skuId, skuAmount, code), put at the same index k as its source entry.
     * Any entry with showPop "1" replaces the product's popup model, so the last such entry wins.
     * bundleParams becomes "" when nothing was added and is left untouched when the array is
     * missing.
     */
    private void readBunddle(JSONArray productbunndles, ProductInfo product) {
        if (productbunndles != null) {
            JSONArray jsonArray = new JSONArray();
            for (int k = 0; k < productbunndles.length(); k++) {
                if (productbunndles.optJSONObject(k) != null) {
                    int additionalProductAmount = productbunndles.optJSONObject(k).optInt("additionalProductAmount");
                    String additionalProductCode = productbunndles.optJSONObject(k).optString("additionalProductCode");
                    int additionalSkuAmount = productbunndles.optJSONObject(k).optInt("additionalSkuAmount");
                    String additionalSkuId = productbunndles.optJSONObject(k).optString("additionalSkuId");
                    String code = productbunndles.optJSONObject(k).optString("code");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("productCode", additionalProductCode);
                        jsonObject.put("amount", additionalProductAmount);
                        jsonObject.put("skuId", additionalSkuId);
                        jsonObject.put("skuAmount", additionalSkuAmount);
                        jsonObject.put("code", code);
                        jsonArray.put(k, jsonObject);
                    } catch (JSONException e) {
                        DebugLog.d(e);
                    }
                    String showPop = productbunndles.optJSONObject(k).optString("showPop");
                    if ("1".equals(showPop)) {
                        product.popModel = new ProductPopModel();
                        product.popModel.mainTitle = productbunndles.optJSONObject(k).optString("popMainTitle");
                        product.popModel.subTitle = productbunndles.optJSONObject(k).optString("popSubTitle");
                        product.popModel.skuImg = productbunndles.optJSONObject(k).optString("popSkuImg");
                        product.popModel.priceText = productbunndles.optJSONObject(k).optString("popPriceText");
                        product.popModel.switchText = productbunndles.optJSONObject(k).optString("popSwitchText");
                        product.popModel.buttonText = productbunndles.optJSONObject(k).optString("popButtonText");
                    }
                }
            }
            product.bundleParams = jsonArray.length() > 0 ? jsonArray.toString() : "";
        }
    }

    /**
     * Maps one product object and enriches it: gifts and bundles, pay types with the final button
     * price, red packet, coupon request parameters and discount texts. It also writes into the
     * shared model, appending pingbackExt to self_ext and overwriting the red-packet pingback
     * fields. A null unit returns null; otherwise a product is always returned.
     */
    private ProductInfo readProduct(VipPayData model, JSONObject unit, String vipType, String vipTypeName,
                                    String strServiceCode, String showcoupon, BundleModel bundleModel) {
        if (unit == null) {
            return null;
        }
        ProductInfo product = new ProductInfo();
        product.id = unit.optString("id");
        product.vipType = vipType;
        product.vipTypeName = vipTypeName;
        product.pid = unit.optString("pid");
        // When showCoupon is "1" the coupon node is never read, so product.coupon stays null and
        // the coupon parameter and fee steps below are skipped.
        boolean hasShowConpon = "1".equals(showcoupon);
        product.serviceCode = strServiceCode;
        product.unit = unit.optString("unit");
        product.skuId = unit.optString("skuId");
        product.productCode = unit.optString("productCode");
        int skuAmount = unit.optInt("skuAmount");
        // A missing, zero or negative skuAmount is stored as an empty string, not as "0".
        if (skuAmount <= 0) {
            product.skuAmount = "";
        } else {
            product.skuAmount = "" + skuAmount;
        }
        product.upgradeFlag = 0;
        if (unit.optInt("isUpgrade", 0) == 1) {
            product.upgradeFlag = 1;
        }
        product.amount = unit.optInt("amount", -1);
        product.price = unit.optInt("price", -1);
        product.originalPrice = unit.optInt("originalPrice", -1);
        // Upgrade products use the upgrade prices with a default of 0 instead of -1; e.g.
        // isUpgrade 1 with upgradePrice 1200 gives price 1200, whatever "price" holds.
        if (product.upgradeFlag > 0) {
            product.price = unit.optInt("upgradePrice", 0);
            product.originalPrice = unit.optInt("upgradeOriginPrice", 0);
        }
        product.sort = unit.optInt("sort", -1);
        product.payAutoRenew = unit.optString("payAutoRenew", "0");
        product.marketingPositionWords = unit.optString("marketingPositionWords");
        product.marketingPositionUrl = unit.optString("marketingPositionUrl");
        product.promotion = unit.optString("promotion", "");
        product.upgradeDesc = unit.optString("upgradeDesc", "");
        // A JSON number 1 also matches, because optString turns numbers into their string form.
        if ("1".equals(unit.optString("recommend", ""))) {
            product.recommend = true;
        } else {
            product.recommend = false;
        }
        product.moneyUnit = unit.optString("moneyUnit", "");
        product.name = unit.optString("name", "");
        // Falls back to text3 when name is missing or empty.
        if (AppUtils.isNullOrEmpty(product.name)) {
            product.name = unit.optString("text3", "");
        }
        product.upgradeSkuName = unit.optString("upgradeSkuName", "");
        product.floatUpgradeSkuName = unit.optString("floatUpgradeSkuName", "");
        product.autoRenewTip = unit.optString("autoRenewTip", "");
        product.type = unit.optInt("type", 1);
        String upgradeAll = unit.optString("upgradeAll");
        if ("true".equalsIgnoreCase(upgradeAll)) {
            product.upgradeAll = true;
        } else {
            product.upgradeAll = false;
        }
        if (!hasShowConpon) {
            JSONObject jsonObject = readObj(unit, "couponInfo");
            if (jsonObject != null) {
                product.coupon = new CouponInfo(jsonObject);
            }
        }
        product.addedPoints = unit.optInt("addedPoints");
        product.skuPoints = unit.optString("skuPoints");
        product.extraPointsRatio = unit.optString("extraPointsRatio");

        product.topGiftList = readTopGiftList(unit.optJSONArray("topGiftList"));//数组
        product.payBundleList = readVipPayBunndle(unit.optJSONArray("paidAddOns"));//数组
        product.freeGift = readVipFreeGift(unit.optJSONObject("freeGiftActivity"));//赠品模型
        // A bundle is created when the product has top gifts, paid add-ons or a free gift; its
        // title and expand fields are only filled when bundleModel was parsed, otherwise it keeps
        // its defaults.
        if ((product.topGiftList != null && !product.topGiftList.isEmpty())// 福利包返回有数组
                || (product.payBundleList != null && !product.payBundleList.isEmpty()) // 顺手带数组
                || product.freeGift != null) { // 有赠品
            BundleModel bunndle = new BundleModel();
            product.bundle = bunndle;

            if (bundleModel != null) {
                product.bundle.isShow = bundleModel.isShow;
                product.bundle.bundleStyleType = bundleModel.bundleStyleType;
                //get title
                if ((product.topGiftList != null && !product.topGiftList.isEmpty())// 福利包返回有数组
                        || (product.freeGift != null && !TextUtils.isEmpty(product.freeGift.activityImage)) /* 有赠品 */
                ) {
                    product.bundle.title = bundleModel.title;
                    product.bundle.secUrl = bundleModel.secUrl;
                    product.bundle.secTitle = "";
                }
                if (product.topGiftList != null && !product.topGiftList.isEmpty()) {
                    boolean hasCpBundle = false;
                    for (int i = 0; i < product.topGiftList.size(); i++) {
                        if (product.topGiftList.get(i).type == 2) {
                            hasCpBundle = true;
                            break;
                        }
                    }
                    // Two gifts are shown expanded, or three when any gift has type 2. For
                    // example, four gifts with none of type 2 show 2 and the "all gifts" title,
                    // while three gifts including a type 2 show all three.
                    int bundleSize = 2;
                    if (hasCpBundle) {
                        bundleSize = 3;
                    }
                    if (product.topGiftList.size() <= bundleSize) {//数量不超过展示数，全展开
                        product.bundle.secTitle = "";
                        product.bundle.expandbunnldesize = product.topGiftList.size();
                    } else {
                        product.bundle.secTitle = "全部赠品";
                        product.bundle.expandbunnldesize = bundleSize;
                    }
                }

                if (product.payBundleList != null && !product.payBundleList.isEmpty()) {
                    product.bundle.paytitle = "顺手带一件";
                    // Paid add-ons are fully expanded only when the bundle style is 2.
                    product.bundle.expandAll = bundleModel.bundleStyleType == 2;
                }
            }
        }
        readBunddle(unit.optJSONArray("productBundles"), product);
        JSONArray payTypeOptions = unit.optJSONArray("payTypeOptions");
        // The scene pay type chosen by the user is taken into account when picking the default;
        // the qrcode pay type is read from the same options.
        product.defaultPayType = PayTypeParser.resolveDefaultPayType(payTypeOptions, mScenePayTypeUserSelect);
        product.qrcodePayType = PayTypeParser.parseQrcodePayType(payTypeOptions);

        JSONObject redEnvelope = unit.optJSONObject("redPacket");
        // The server's recommend flag is passed in before parseProductInitData rewrites it, and it
        // decides whether a red packet with a code gets receiveState 2 or 1.
        RedEnvelopeModel redPacket = readRedEvelope(redEnvelope, product.recommend);
        product.redPacket = redPacket;

        product.pingbackExt = unit.optString("pingbackExt");
        product.bottomPromotion = unit.optString("bottomPromotion");
        // self_ext collects pingbackExt from every product parsed in any of the three lists,
        // joined by commas in parse order.
        if (!AppUtils.isNullOrEmpty(product.pingbackExt)) {
            if (AppUtils.isNullOrEmpty(model.self_ext)) {
                model.self_ext = product.pingbackExt;
            } else {
                model.self_ext += "," + product.pingbackExt;
            }
        }

        // These pingback fields are overwritten by each product that has a red packet, so the last
        // such product parsed, possibly from the upgrade or backup list, wins.
        if (redPacket != null) {
            model.self_e = redPacket.pingbackE;
            model.self_bkt = redPacket.pingbackBkt;
            model.self_r_area = redPacket.pingbackRArea;

            // An upgrade product with a shown red packet moves from upgradeFlag 1 to 2.
            if (redPacket.isShow && product.upgradeFlag > 0) {
                product.upgradeFlag = 2;
            }
        }
        product.orderExt = unit.optString("orderExt");
        product.fixedPrice = unit.optInt("fixedPrice");
        product.fixedAutoRenewTip = unit.optString("fixedAutoRenewTip");

        // Builds the coupon query parameters. The price sent subtracts the red packet price
        // whether or not the packet is shown; e.g. price 3000 with a 500 red packet sends "2500".
        // supportCoupon defaults to 1 and actCode to "".
        if (!hasShowConpon && product.coupon != null) {
            Map<String, String> params = new HashMap<String, String>();
            int price = product.price;
            if (redPacket != null) {
                price -= redPacket.price;
            }
            params.put("price", String.valueOf(price));
            params.put("pid", String.valueOf(product.pid));
            params.put("amount", String.valueOf(product.amount));
            params.put("payAutoRenew", String.valueOf(product.payAutoRenew));
            String actCode = unit.optString("actCode", "");
            params.put("actCode", actCode);
            int supportCoupon = unit.optInt("supportCoupon", 1);
            params.put("supportCoupon", String.valueOf(supportCoupon));
            params.put("skuId", String.valueOf(product.skuId));
            product.coupon.paramMap = params;
        }
        product.showAgr = unit.optInt("showAgr") == 1;
        product.promotionIcon = unit.optString("promotionIcon");//优惠角标
        product.autoRenewDiscountSuffix = unit.optString("autoRenewDiscountSuffix");//优惠后缀
        product.autoRenewDiscountPrice = unit.optString("autoRenewDiscountPrice");
        product.autoRenewDiscountText = unit.optString("autoRenewDiscountText");
        product.unitPricePromotion = unit.optString("unitPricePromotion");
        // The product list card's texts and its unavailable state.
        product.disabled = unit.optBoolean("disabled");
        product.disabledPrice = unit.optInt("disabledPrice");
        product.priceOverride = unit.optString("priceOverride");
        product.discountText = unit.optString("discountText");
        product.promoText = unit.optString("promoText");
        product.normalPriceText = unit.optString("normalPriceText");
        product.altPriceText = unit.optString("altPriceText");
        product.buttonLabel = unit.optString("buttonLabel");


        // showCashBack is set only for type 1 with payAutoRenew "3", and unionPackType only for
        // type 2.
        boolean showCashBack = false;//type为1且payAutoRenew为3
        boolean unionPackType = false;//type为2
        if (product.type == 1) {
            if ("3".equals(product.payAutoRenew)) {
                showCashBack = true;
            }
        } else if (product.type == 2) {
            unionPackType = true;
        }

        // A non-empty autoRenewDiscountPrice always gives discountType 2. Otherwise cash-back or
        // union products get type 1, and when originalPrice 3000 exceeds price 2500 the top text
        // shows the formatted original price with its currency symbol. Any other product keeps its
        // initial discountType.
        if (!AppUtils.isNullOrEmpty(product.autoRenewDiscountPrice)) {
            product.discountType = 2;
        } else if (showCashBack || unionPackType) {
            product.discountType = 1;
            if (product.originalPrice - product.price > 0) {//计算顶部优惠价格
                product.topDiscountText = PriceFormatter.getMoneyUnitSymbol(null, product.moneyUnit) + PriceFormatter.formatPrice(product.originalPrice);
            }
        }

        //底部支付按钮价格
        int price = product.price;
        if (product.coupon != null && product.coupon.couponFee > 0) {//优惠券抵扣
            price -= product.coupon.couponFee;
        }
        if (redPacket != null && redPacket.isFloatVisible()) {//减去红包抵扣
            price -= product.redPacket.price;
        }

        product.skuType = unit.optString("skuType");
        product.jumpLink = unit.optString("jumpLink");
        product.jumpButtonText = unit.optString("jumpButtonText");//跳转文案
        // The computed button price is passed to every pay type, so it must be final before this
        // call.
        product.payTypes = PayTypeParser.parsePayTypes(payTypeOptions, price, product.jumpLink, product.jumpButtonText);
        product.recommendedPayType = recommendPayType(product);
        // Requires both a qrcode pay type and at least one regular pay type.
        product.hasPayTypes = product.qrcodePayType != null && product.payTypes != null && product.payTypes.size() > 0;
        // Reads payTypes, so it must come after parsePayTypes.
        product.bindCardPayType = parseBindCardPayType(product.payTypes);
        product.savingDescription = unit.optString("savingDescription");
        product.coBrand = unit.optBoolean("coBrand");
        product.icon = unit.optString("icon");
        if (product.coBrand) {
            product.skuDisplayName = unit.optString("skuDisplayName");
        }
        // Uses the sku type to choose between a bottom-description detail and an image detail; see
        // parseDetailModel.
        product.detailModel = parseDetailModel(product.skuType, unit.optString("skuDescImg"),
                unit.optString("skuBottomDesc"), product.skuId);
        product.orderExtraInfo = unit.optString("orderExtraInfo");
        product.popType = unit.optInt("popType");
        product.backSkuId = unit.optString("backSkuId");
        product.skuSubTitle = unit.optString("skuSubTiTle");
        product.confirmDescFirst = unit.optString("comfirmDescFirst");
        return product;
    }

    /**
     * For sku type "6" a detail exists only when skuBottomDesc is non-empty; it uses checkType 1,
     * and the image may be empty. Any other type needs a non-empty skuDescImg and uses checkType
     * 0. Otherwise null is returned and the product has no detail model.
     */
    private DetailModel parseDetailModel(String type, String skuDescImg,
                                         String skuBottomDesc, String skuId) {
        if ("6".equals(type)) {
            if (!AppUtils.isNullOrEmpty(skuBottomDesc)) {
                DetailModel detailModel = new DetailModel();
                detailModel.image = skuDescImg;
                detailModel.desc = "";
                detailModel.skuId = skuId;
                detailModel.bottomDesc = skuBottomDesc;
                detailModel.checkType = 1;
                return detailModel;
            }
        } else if (!AppUtils.isNullOrEmpty(skuDescImg)) {
            DetailModel detailModel = new DetailModel();
            detailModel.image = skuDescImg;
            detailModel.desc = "";
            detailModel.skuId = skuId;
            detailModel.checkType = 0;
            return detailModel;
        }
        return null;
    }

    /**
     * Returns null when the free gift node is absent; a missing activityRule leaves button text,
     * content and title as empty strings rather than unset.
     */
    private FreeGiftModel readVipFreeGift(JSONObject fullGift) {
        if (fullGift != null) {
            FreeGiftModel model = new FreeGiftModel();
            model.activityImage = fullGift.optString("activityImage");
            JSONObject activityRule = fullGift.optJSONObject("activityRule");
            if (activityRule != null) {
                model.buttonText = activityRule.optString("buttonText");
                model.content = activityRule.optString("content");
                model.title = activityRule.optString("title");
            } else {
                model.buttonText = "";
                model.content = "";
                model.title = "";
            }
            return model;
        }
        return null;
    }

    /**
     * Returns null for a missing array and also when no entry is an object, so callers never see
     * an empty list; only the first highlight string is kept.
     */
    private List<BundleItem> readTopGiftList(JSONArray jsonArray) {
        List<BundleItem> topgiftbundle = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.optJSONObject(i) != null) {
                    BundleItem bundle = new BundleItem();
                    bundle.name = jsonArray.optJSONObject(i).optString("name");
                    bundle.icon = jsonArray.optJSONObject(i).optString("icon");
                    bundle.type = jsonArray.optJSONObject(i).optInt("type");
                    bundle.originalPrice = jsonArray.optJSONObject(i).optInt("originalPrice");
                    bundle.iconText = jsonArray.optJSONObject(i).optString("iconText");
                    bundle.points = jsonArray.optJSONObject(i).optString("points");
                    bundle.validTime = jsonArray.optJSONObject(i).optLong("validTime");
                    bundle.desc = jsonArray.optJSONObject(i).optString("desc");
                    bundle.url = jsonArray.optJSONObject(i).optString("url");
                    bundle.showDesc = jsonArray.optJSONObject(i).optBoolean("showDesc");
                    JSONArray highlight = jsonArray.optJSONObject(i).optJSONArray("highlight");
                    if (highlight != null && highlight.length() >= 1) {
                        bundle.highlight = highlight.optString(0);
                    }
                    topgiftbundle.add(bundle);
                }
            }
            if (topgiftbundle.size() >= 1) {
                return topgiftbundle;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same null rule as the top gift list; every add-on starts unselected, and its sku amount is
     * kept as a string.
     */
    private List<PayBundleModel> readVipPayBunndle(JSONArray payBundle) {
        List<PayBundleModel> paybundle = new ArrayList<>();
        if (payBundle != null) {
            for (int i = 0; i < payBundle.length(); i++) {
                if (payBundle.optJSONObject(i) != null) {
                    PayBundleModel bundle = new PayBundleModel();
                    bundle.productCode = payBundle.optJSONObject(i).optString("additionalProductCode");
                    bundle.code = payBundle.optJSONObject(i).optString("code");
                    bundle.actCode = payBundle.optJSONObject(i).optString("actCode");
                    bundle.skuId = payBundle.optJSONObject(i).optString("additionalSkuId");
                    bundle.skuAmount = payBundle.optJSONObject(i).optString("additionalSkuAmount");
                    bundle.originalPrice = payBundle.optJSONObject(i).optInt("originalPrice");
                    bundle.salesPrice = payBundle.optJSONObject(i).optInt("salesPrice");
                    bundle.showName = payBundle.optJSONObject(i).optString("showName");
                    bundle.selected = false;
                    paybundle.add(bundle);
                }
            }
            if (paybundle.size() >= 1) {
                return paybundle;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Maps the red packet node; a null node returns null. subCount is 1 without sub-packets, 2
     * when the first sub entry is an object and 3 when the second one also is; e.g. two object
     * entries give codes and prices for both sub-packets and subCount 3.
     */
    private RedEnvelopeModel readRedEvelope(JSONObject redEnvelope, boolean isTheBook) {
        if (redEnvelope == null) {
            return null;
        } else {
            RedEnvelopeModel redEnvelopeModel = new RedEnvelopeModel();
            redEnvelopeModel.price = redEnvelope.optInt("price");
            redEnvelopeModel.isShow = (redEnvelope.optInt("isShow") == 1);
            redEnvelopeModel.showFloat = (redEnvelope.optInt("showFloat") == 1);
            redEnvelopeModel.floatTitle = redEnvelope.optString("floatTitle");
            redEnvelopeModel.floatTitleV2 = redEnvelope.optString("floatTitleV2");
            redEnvelopeModel.floatButtonText = redEnvelope.optString("floatButtonText");
            redEnvelopeModel.floatPackageText = redEnvelope.optString("floatPackageText");
            redEnvelopeModel.noValidTimeText = redEnvelope.optString("noValidTimeText");
            redEnvelopeModel.iconText = redEnvelope.optString("iconText");
            redEnvelopeModel.showValidTime = (redEnvelope.optInt("showValidTime") == 1);
            redEnvelopeModel.showCountdownEffect = (redEnvelope.optInt("showCountdownEffect") == 1);
            redEnvelopeModel.validTime = redEnvelope.optLong("validTime");
            redEnvelopeModel.code = redEnvelope.optString("code");
            redEnvelopeModel.batchCode = redEnvelope.optString("batchCode");
            redEnvelopeModel.payButtonText = redEnvelope.optString("payButtonText");
            redEnvelopeModel.tips = redEnvelope.optString("tips");
            redEnvelopeModel.pingbackE = redEnvelope.optString("e");
            redEnvelopeModel.pingbackBkt = redEnvelope.optString("bkt");
            redEnvelopeModel.pingbackRArea = redEnvelope.optString("r_area");
            redEnvelopeModel.receivePattern = redEnvelope.optInt("receivePattern", 1);
            redEnvelopeModel.showBlock = redEnvelope.optInt("showBlock");
            redEnvelopeModel.blockTitle = redEnvelope.optString("blockTitle");
            redEnvelopeModel.blockSubTitle = redEnvelope.optString("blockSubTitle");
            redEnvelopeModel.blockPrice = redEnvelope.optString("blockPrice");
            redEnvelopeModel.moneySymbol = redEnvelope.optString("moneySymbol");
            redEnvelopeModel.floatImg = redEnvelope.optString("floatImg");
            redEnvelopeModel.floatImgV2 = redEnvelope.optString("floatImgV2");
            redEnvelopeModel.priceText = redEnvelope.optString("priceText");
            JSONArray subRedEnvelopeList = redEnvelope.optJSONArray("subList");
            if (subRedEnvelopeList == null || subRedEnvelopeList.length() < 1) {
                redEnvelopeModel.subCount = 1;
            } else {
                JSONObject obj1 = subRedEnvelopeList.optJSONObject(0);
                if (obj1 != null) {
                    redEnvelopeModel.subCount = 2;
                    redEnvelopeModel.firstSubCode = obj1.optString("redPacketCode");
                    redEnvelopeModel.firstSubPackageText = obj1.optString("packageText");
                    redEnvelopeModel.firstSubPrice = obj1.optInt("price");
                }
                if (subRedEnvelopeList.length() >= 2) {
                    JSONObject obj2 = subRedEnvelopeList.optJSONObject(1);
                    if (obj2 != null) {
                        redEnvelopeModel.subCount = 3;
                        redEnvelopeModel.secondSubCode = obj2.optString("redPacketCode");
                        redEnvelopeModel.secondSubPackageText = obj2.optString("packageText");
                        redEnvelopeModel.secondSubPrice = obj2.optInt("price");
                    }
                }
            }

            //勾选
            if (redEnvelopeModel.isShow) {
                if (redEnvelopeModel.showFloat) {//显示悬浮红包时默认勾选
                    redEnvelopeModel.selectState = 1;
                    redEnvelopeModel.showType = 1;
                } else {
                    redEnvelopeModel.selectState = 0;
                    redEnvelopeModel.showType = 0;
                }
            } else {
                redEnvelopeModel.selectState = 0;
                redEnvelopeModel.showType = 0;
            }
            // Without a code the packet is not received (0); with a code it is 2 for the
            // server-recommended product and 1 otherwise.
            if (!AppUtils.isNullOrEmpty(redEnvelopeModel.code)) {
                if (isTheBook) {
                    redEnvelopeModel.receiveState = 2;
                } else {
                    redEnvelopeModel.receiveState = 1;
                }
            } else {
                redEnvelopeModel.receiveState = 0;
            }
            return redEnvelopeModel;
        }
    }

    /**
     * Both titles are optional; the model is returned even when neither location is present.
     */
    private UpdateProductTitleModel parseUpdateProductTitleModel(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return null;
        }

        UpdateProductTitleModel model = new UpdateProductTitleModel();
        Location autorenewProductPackage = parseOneKeyInStoreNodelocations(jsonDetails, "autorenewProductPackage");
        if (autorenewProductPackage != null) {
            model.autoRenewTitle = autorenewProductPackage.text;
        }

        Location normalProductPackage = parseOneKeyInStoreNodelocations(jsonDetails, "normalProductPackage");
        if (normalProductPackage != null) {
            model.normalTitle = normalProductPackage.text;
        }
        return model;
    }

    /**
     * Uses null fallbacks, so missing keys stay null instead of becoming ""; parse keeps the node
     * only when isValid accepts it.
     */
    private ActivityNode readActivityNode(JSONObject dataJson) {
        if(dataJson == null){
            return null;
        }
        ActivityNode activityNode = new ActivityNode();
        activityNode.fv = dataJson.optString("fv", null);
        activityNode.urlType = dataJson.optString("urlType", null);
        activityNode.cCode = dataJson.optString("cCode", null);
        activityNode.sCode = dataJson.optString("sCode", null);
        activityNode.text = dataJson.optString("text", null);
        activityNode.fc = dataJson.optString("fc", null);
        activityNode.url = dataJson.optString("url", null);
        return activityNode;
    }

    /**
     * Builds the privilege comparison grid. The title and link are read before the size check, but
     * fewer than two columns return null. colums counts every array entry, while dataList and
     * vipTypeIndex count only entries with cells. rows is taken from the last kept column, e.g.
     * three columns of five cells give rows 5, colums 3 and totalCount 15.
     */
    private ListPrivilegeModel parseListPrivilegeModelV2(JSONArray privilegeList, JSONObject jsonDetails) {

        ListPrivilegeModel model = new ListPrivilegeModel();

        //特权对比标题
        Location rightscompare = parseOneKeyInStoreNodelocations(jsonDetails, "rightscompare");
        if (rightscompare != null) {
            model.subtitle = rightscompare.text;
            model.url = rightscompare.url;
        }

        if (privilegeList == null || privilegeList.length() <= 1) {//至少两列数据
            return null;
        }

        model.dataList = new ArrayList<>();

        model.colums = privilegeList.length();//列数

        int vipTypeIndex = -1;
        for (int i = 0; i < privilegeList.length(); i++) {
            JSONObject jsonObject = privilegeList.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            boolean headerColumn = jsonObject.optBoolean("headerColumn", false);
            boolean selected = jsonObject.optBoolean("selected", false);
            String vipType = jsonObject.optString("vipType", "");
            JSONArray privilegeCellList = jsonObject.optJSONArray("privilegeCellList");
            if (privilegeCellList == null || privilegeCellList.length() == 0) {
                continue;
            }

            // selectedIndex counts kept columns only, so it matches the position in dataList, not
            // in the JSON array.
            vipTypeIndex += 1;
            if (selected) {
                model.selectedVipType = vipType;
                model.selectedIndex = vipTypeIndex;
            }

            List<PrivilegeCell> list = parsePrivilegeCellListArr(privilegeCellList, headerColumn);

            model.dataList.add(list);

            model.rows = privilegeCellList.length();//行数
        }

        model.totalCount = model.rows * model.colums;

        return model;
    }

    /**
     * Every cell carries the column's header flag; null entries are dropped, so a list can be
     * shorter than the rows value, which uses the array length.
     */
    private List<PrivilegeCell> parsePrivilegeCellListArr(JSONArray jsonDetails, boolean headerColumn) {

        List<PrivilegeCell> privilegeCellList = new ArrayList<>();
        int length = jsonDetails.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonDetails.optJSONObject(i);
            if (jsonObject != null) {
                PrivilegeCell cell = new PrivilegeCell();
                cell.headerColumn = headerColumn;
                cell.imageUrl = jsonObject.optString("imageUrl");
                cell.type = jsonObject.optString("type");
                cell.text = jsonObject.optString("text");

                privilegeCellList.add(cell);
            }
        }

        return privilegeCellList;
    }

    /**
     * Copies the title, image, rights type, redirect link and vip type from the selected tab; when
     * several are selected the last one wins. isSingleTab is true only when exactly one tab
     * exists, and hasArrow mirrors the presence of the privilege comparison.
     */
    private ProductTitleModel parseProductTitleModel(VipTitle tabInfo, boolean hasPrivilegeCompare) {
        ProductTitleModel model = new ProductTitleModel();
        if (tabInfo != null) {
            if (tabInfo.subTitleList != null && tabInfo.subTitleList.size() > 0) {
                boolean single = false;
                for (int i = 0; i < tabInfo.subTitleList.size(); i++) {
                    if (tabInfo.subTitleList.get(i).isSelected) {
                        model.title = tabInfo.subTitleList.get(i).selectedTitle;
                        model.selectedImage = tabInfo.subTitleList.get(i).selectedImage;
                        model.selectedRightsType = tabInfo.subTitleList.get(i).selectedRightsType;
                        model.selectedImageRedirectUrl = tabInfo.subTitleList.get(i).selectedImageRedirectUrl;
                        model.vipType = tabInfo.subTitleList.get(i).vipType;
                    }
                }
                if (tabInfo.subTitleList.size() == 1) {
                    single = true; // 单独tab,没有更多会员
                }
                model.isSingleTab = single;
            }
        }
        model.hasArrow = hasPrivilegeCompare;
        return model;
    }

    /**
     * Returns "" when the extra info or the location is missing, so callers never get null from
     * this method.
     */
    private String parseDefaultLoginGuide(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return "";
        }

        Location defaultLoginGuide = parseOneKeyInStoreNodelocations(jsonDetails, "defaultLoginGuide");
        if (defaultLoginGuide != null) {
            return defaultLoginGuide.text;
        }

        return "";
    }

    /**
     * Safe with a null input because parseOneKeyInStoreNodelocations already returns null for it,
     * which gives "".
     */
    private String parseMorepaytype(JSONObject jsonDetails) {
        Location morepaytype = parseOneKeyInStoreNodelocations(jsonDetails, "morepaytype");
        if (morepaytype != null) {
            return morepaytype.text;
        }

        return "";
    }

    /**
     * Returns an empty pad pay type model whenever extra info exists; no fields are read from the
     * JSON.
     */
    private GPadPayTypeModel parseGPadPayTypeModel(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return null;
        }
        GPadPayTypeModel padPayTypeModel = new GPadPayTypeModel();
        return padPayTypeModel;
    }

    /**
     * Returns the first pay type whose code is one of the two codes listed below, or "" when none
     * matches or the list is empty.
     */
    private String parseBindCardPayType(List<PayType> list) {
        if (list != null && list.size() > 0) {
            for (PayType payType : list) {
                if (payType != null && (
                        "95".equals(payType.payType)
                                || "477".equals(payType.payType)
                )) {
                    return payType.payType;
                }
            }
        }

        return "";
    }

    /**
     * Returns the auto-renew service declaration text, or "" when it is missing.
     */
    private String parseAutorenewDialog(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return "";
        }

        Location autorenewDialog = parseOneKeyInStoreNodelocations(jsonDetails, "autoRenewServiceDeclarationLocation");
        if (autorenewDialog != null) {
            return autorenewDialog.text;
        }

        return "";
    }

    /**
     * Keeps only the first pay type marked recommend "1" and resets any later ones to "0", so at
     * most one stays recommended; the list is changed in place and "" is returned when none is
     * marked.
     */
    private String recommendPayType(ProductInfo packageInfo) {
        String ret = "";
        if (packageInfo.payTypes != null && packageInfo.payTypes.size() > 0) {
            boolean recommended = false;
            for (int i = 0; i < packageInfo.payTypes.size(); i++) {
                PayType payType = packageInfo.payTypes.get(i);
                if ("1".equals(payType.recommend)) {
                    if (!recommended) {
                        recommended = true;
                        ret = payType.payType;
                    } else {
                        packageInfo.payTypes.get(i).recommend = "0";
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Called only for the selected product. With no user pay type it returns the existing
     * recommendation unchanged. Otherwise it marks the matching type as the only recommended one;
     * when no type matches, all are reset to "0" and "" is returned.
     */
    private String recommendPayTypeByUserSelect(ProductInfo packageInfo) {
        String ret = "";
        if (AppUtils.isNullOrEmpty(mPaytypeUserSelect)) {
            return packageInfo.recommendedPayType;
        }

        if (packageInfo.payTypes != null && packageInfo.payTypes.size() > 0) {
            for (int i = 0; i < packageInfo.payTypes.size(); i++) {
                PayType payType = packageInfo.payTypes.get(i);
                if (mPaytypeUserSelect.equals(payType.payType)) {
                    packageInfo.payTypes.get(i).recommend = "1";
                    ret = payType.payType;
                } else {
                    packageInfo.payTypes.get(i).recommend = "0";
                }
            }
        }
        return ret;
    }

    /**
     * Picks the selected product by priority: the first product matching the user's sku, then the
     * first one the server recommends, then index 0. Example: user sku at index 2 and server
     * recommendation at index 1 select 2; with no user sku, index 1 is selected.
     */
    private void parseProductInitData(VipPayData payData) {
        if (payData != null && payData.productList != null && payData.productList.size() > 0) {
            int selectByUser = -1;
            int selectbyHintIndex = -1;

            for (int i = 0; i < payData.productList.size(); i++) {
                ProductInfo productInfo = payData.productList.get(i);
                if (!AppUtils.isNullOrEmpty(mSkuIdUserSelect) && mSkuIdUserSelect.equals(productInfo.skuId)) {
                    if (selectByUser == -1) {
                        selectByUser = i;
                    }
                }
                if (productInfo.recommend) {// recommend
                    if (selectbyHintIndex == -1) {
                        selectbyHintIndex = i;
                    }
                }
            }

            if (selectByUser >= 0) {
                payData.selectProductIndex = selectByUser;
            } else if (selectbyHintIndex >= 0) {
                payData.selectProductIndex = selectbyHintIndex;
            } else {
                payData.selectProductIndex = 0;
            }

            // Makes recommend exclusive to the selected product; every other product loses its
            // floating red packet and its check so that only one float can show.
            for (int i = 0; i < payData.productList.size(); i++) {
                ProductInfo productInfo = payData.productList.get(i);
                if (productInfo == null) {
                    continue;
                }
                if (i == payData.selectProductIndex) {
                    productInfo.recommend = true;
                    productInfo.recommendedPayType = recommendPayTypeByUserSelect(productInfo);
                } else {
                    productInfo.recommend = false;
                    RedEnvelopeModel redPacket = productInfo.redPacket;
                    if (redPacket != null && redPacket.showFloat) {//未选中商品取消悬浮红包及勾选
                        redPacket.showFloat = false;
                        redPacket.selectState = 0;
                        redPacket.showType = 0;
                    }
                }
            }
        }
    }

    /**
     * Sets updrateProductType and the selected upgrade indexes. It does nothing without default
     * products, and sets 0 without upgrade products. A single upgrade product gives 1 and uses the
     * first default product as reference. With more, the reference is the first default product
     * with upgradeFlag above 0; if none exists it returns without setting the type.
     */
    private void parseUpgradeInitData(VipPayData payData, List<ProductInfo> totalList) {
        if (payData == null || payData.productList == null || payData.productList.size() <= 0) {
            return;
        }
        if (totalList == null || totalList.size() <= 0) {
            payData.updrateProductType = 0;
            return;
        }

        //解析商品类型
        ProductInfo product = null;
        if (totalList.size() == 1) {
            payData.updrateProductType = 1;
            product = payData.productList.get(0);
        } else {
            for (int i = 0; i < payData.productList.size(); i++) {
                ProductInfo candidate = payData.productList.get(i);
                if (candidate != null && candidate.upgradeFlag > 0) {
                    product = candidate;
                    break;
                }
            }

            if (product == null) {
                return;
            }
            // More than one auto product and no non-auto ones give 2, and the reverse gives 3.
            // Mixed lists, or a single product in one list, fall through to 5 or 4 by the
            // reference product's payAutoRenew; e.g. one auto and one non-auto item with a
            // reference payAutoRenew "0" give 5.
            if (payData.upgradeAutoProductList != null && payData.upgradeAutoProductList.size() > 1
                    && (payData.upgradeProductList == null || payData.upgradeProductList.size() <= 0)) {//只有自动续费升级
                payData.updrateProductType = 2;
            } else if (payData.upgradeProductList != null && payData.upgradeProductList.size() > 1
                    && (payData.upgradeAutoProductList == null || payData.upgradeAutoProductList.size() <= 0)) {//只有非续费升级
                payData.updrateProductType = 3;
            } else {// 有非自动续费和自动续费项
                if (product.payAutoRenew.equals("0")) {
                    payData.updrateProductType = 5;
                } else {
                    payData.updrateProductType = 4;
                }
            }
        }

        // Keeps the first recommended auto upgrade product and clears the others. If none is
        // recommended it selects the last one whose id matches the reference product, or index 0,
        // and when the ids match the reference default product is also marked recommended.
        if (payData.upgradeAutoProductList != null && payData.upgradeAutoProductList.size() > 0) {
            boolean find = false;
            int selectIndex = 0;
            for (int i = 0; i < payData.upgradeAutoProductList.size(); i++) {
                ProductInfo upgradeProduct = payData.upgradeAutoProductList.get(i);
                if (upgradeProduct.recommend && !find) {
                    find = true;
                    payData.selectUpgrateAutoProuctIndex = i;
                } else {
                    upgradeProduct.recommend = false;
                }
                if (upgradeProduct.id.equals(product.id)) {
                    selectIndex = i;
                }
            }
            if (!find) {//都没有选中的，默认选中相同的，没有相同的，选中第一个
                ProductInfo upgradeProduct = payData.upgradeAutoProductList.get(selectIndex);
                if (upgradeProduct.id.equals(product.id)) {
                    product.recommend = true;
                }
                upgradeProduct.recommend = true;
                payData.selectUpgrateAutoProuctIndex = selectIndex;
            }

            // Unselected auto upgrade products lose their floating red packet and its check, as in
            // the default list.
            for (int i = 0; i < payData.upgradeAutoProductList.size(); i++) {
                ProductInfo upgradeProduct = payData.upgradeAutoProductList.get(i);
                if (upgradeProduct == null) {
                    continue;
                }
                if (upgradeProduct.recommend) {
                    continue;
                } else {
                    RedEnvelopeModel redPacket = upgradeProduct.redPacket;
                    if (redPacket != null && redPacket.showFloat) {//未选中商品取消悬浮红包及勾选
                        redPacket.showFloat = false;
                        redPacket.selectState = 0;
                        redPacket.showType = 0;
                    }
                }
            }
        }

        // Same selection rule as for the auto list, applied to non-auto upgrade products, with its
        // own selected index.
        if (payData.upgradeProductList != null && payData.upgradeProductList.size() > 0) {
            boolean find = false;
            int selectIndex = 0;
            for (int i = 0; i < payData.upgradeProductList.size(); i++) {
                ProductInfo upgradeProduct = payData.upgradeProductList.get(i);
                if (upgradeProduct.recommend && !find) {
                    find = true;
                    payData.selectUpgrateProuctIndex = i;
                } else {
                    upgradeProduct.recommend = false;
                }
                if (upgradeProduct.id.equals(product.id)) {
                    selectIndex = i;
                }
            }
            if (!find) {//都没有选中的，默认选中相同的，没有相同的，选中第一个
                ProductInfo upgradeProduct = payData.upgradeProductList.get(selectIndex);
                if (upgradeProduct.id.equals(product.id)) {
                    product.recommend = true;
                }
                upgradeProduct.recommend = true;
                payData.selectUpgrateProuctIndex = selectIndex;
            }

            for (int i = 0; i < payData.upgradeProductList.size(); i++) {
                ProductInfo upgradeProduct = payData.upgradeProductList.get(i);
                if (upgradeProduct == null) {
                    continue;
                }
                if (upgradeProduct.recommend) {
                    continue;
                } else {
                    RedEnvelopeModel redPacket = upgradeProduct.redPacket;
                    if (redPacket != null && redPacket.showFloat) {//未选中商品取消悬浮红包及勾选
                        redPacket.showFloat = false;
                        redPacket.selectState = 0;
                        redPacket.showType = 0;
                    }
                }
            }
        }
    }

    /**
     * switchModel is set only when storeSwitches exists, so the model's switchModel stays unset
     * otherwise; missing flags read as false, and showRedEnvelopeFloatOnce always starts false.
     */
    private void parseStoreSwitches(JSONObject jsonDetails, VipPayData outInfo) {
        if (jsonDetails != null) {
            SwitchModel switchModel = new SwitchModel();
            switchModel.bWeichatQuickLogin = jsonDetails.optBoolean("weichatQuickLogin");
            switchModel.bAllPaymentQuickPay = jsonDetails.optBoolean("allPaymentQuickPay");
            switchModel.bPackageNumber = jsonDetails.optBoolean("packageNumber");
            switchModel.defaultScanPayType = jsonDetails.optBoolean("defaultScanPayType");
            switchModel.showRedEnvelopeFloatOnce = false;
            switchModel.disableswipe = jsonDetails.optBoolean("Disableswipe");
            switchModel.gotoAlipay = jsonDetails.optBoolean("gotoAlipay");
            switchModel.mobileConsent = jsonDetails.optBoolean("mobileConsent");
            switchModel.isDutTipsTop = jsonDetails.optBoolean("isDutTipsTop");
            outInfo.switchModel = switchModel;
        }
    }

    /**
     * Banners are applied only when the array exists, while menuModel and popNode are set to null
     * when their nodes are missing.
     */
    private void parseMarketing(VipPayData payData, JSONObject marketingInfo) {
        if (marketingInfo != null) {
            JSONArray bannerLocation = marketingInfo.optJSONArray("bannerLocation");
            if (bannerLocation != null) {
                parseBannerGroup(payData, bannerLocation);
            }
            JSONArray moreFunction = marketingInfo.optJSONArray("moreFunction");
            payData.menuModel = readMoreFunction(moreFunction);
            payData.popNode = parsePopNode(marketingInfo.optJSONObject("vipPopNode"));
        }
    }

    /**
     * Returns null when moreFunction is missing and an empty list when it has no objects; parse
     * only uses a non-empty list to turn on isHasMoreVip.
     */
    private MenuModel readMoreFunction(JSONArray moreFunction) {
        if (moreFunction == null) {
            return null;
        }

        MenuModel model = new MenuModel();
        model.list = new ArrayList<>();
        for (int i = 0; i < moreFunction.length(); i++) {
            JSONObject jsonDetails = moreFunction.optJSONObject(i);
            if (jsonDetails == null) {
                continue;
            }

            MenuLocation itemModel = new MenuLocation();
            itemModel.url = jsonDetails.optString("url");
            itemModel.urlType = jsonDetails.optString("urlType");
            itemModel.icon = jsonDetails.optString("icon");
            itemModel.text = jsonDetails.optString("text");
            itemModel.sCode = jsonDetails.optString("sCode");
            itemModel.cCode = jsonDetails.optString("cCode");
            model.list.add(itemModel);
        }

        return model;
    }

    /**
     * Splits banners into image banners (style "2", kept only with an imgUrl) and text banners
     * (all other styles). Image banners take precedence: when any exist, the text list is not
     * stored. Negative intervals are clamped to 0, pelteTroType defaults to "1", and nothing is
     * stored without a userModel.
     */
    private void parseBannerGroup(VipPayData outInfo, JSONArray bannerJSONArray) {
        List<BannerModel> list_text = new ArrayList<BannerModel>();
        List<BannerModel> list_img = new ArrayList<BannerModel>();

        for (int i = 0; i < bannerJSONArray.length(); i++) {
            JSONObject unit = bannerJSONArray.optJSONObject(i);
            if (unit != null) {
                BannerModel bb = new BannerModel();
                bb.style = unit.optString("style");
                bb.text = unit.optString("text");
                bb.imgUrl = unit.optString("imgUrl");
                bb.redirectUrl = unit.optString("redirectUrl");
                bb.isScrollable = unit.optString("isScrollable");
                bb.interval = unit.optInt("interval");
                bb.urlType = unit.optInt("urlType");
                bb.targetVipType = unit.optString("targetVipType");
                bb.pelteTroType = unit.optString("pelteTroType", "1");
                bb.pid = unit.optString("pid");
                bb.skuId = unit.optString("skuId");


                bb.aCode = unit.optString("aCode");
                bb.cCode = unit.optString("cCode");
                bb.sCode = unit.optString("sCode");
                bb.fc = unit.optString("fc");
                bb.fv = unit.optString("fv");

                if (bb.interval < 0) {
                    bb.interval = 0;
                }

                if ("2".equals(bb.style)) {
                    if (!AppUtils.isNullOrEmpty(bb.imgUrl)) {
                        list_img.add(bb);
                    }
                    continue;
                }

                list_text.add(bb);
            }
        }
        if (list_img.size() > 0) {
            if (outInfo.userModel != null) {
                outInfo.userModel.imgResource = list_img;
                return;
            }
        }

        if (list_text.size() > 0) {
            if (outInfo.userModel != null) {
                outInfo.userModel.textResource = list_text;
            }
        }
    }

    /**
     * Builds the popup banner from vipPopNode; pelteTroType defaults to "1" as for normal banners,
     * and a missing node gives null.
     */
    private BannerModel parsePopNode(JSONObject jsonDetails) {
        if (jsonDetails == null) {
            return null;
        }

        BannerModel model = new BannerModel();
        model.imgUrl = jsonDetails.optString("imgUrl");
        model.urlType = jsonDetails.optInt("urlType");
        model.buttonText = jsonDetails.optString("buttonText");
        model.subButtonText = jsonDetails.optString("subButtonText");
        model.targetVipType = jsonDetails.optString("targetVipType");
        model.pelteTroType = jsonDetails.optString("pelteTroType", "1");
        model.pid = jsonDetails.optString("pid");
        model.redirectUrl = jsonDetails.optString("redirectUrl");
        model.skuId = jsonDetails.optString("skuId");
        model.sCode = jsonDetails.optString("sCode");
        return model;
    }

    /**
     * Looks up the key inside the "storeNodelocations" object of the given node; a missing node or
     * object at any level gives null, and the rest is done by LocationParser.
     */
    private Location parseOneKeyInStoreNodelocations(JSONObject jsonDetails, String key) {
        if (jsonDetails == null) {
            return null;
        }

        JSONObject storeNodelocations = jsonDetails.optJSONObject("storeNodelocations");
        if (storeNodelocations == null) {
            return null;
        }

        return LocationParser.parseLocation(storeNodelocations.optJSONObject(key));
    }

    /**
     * List form of the lookup above; the same null rules apply, and the array is parsed by
     * LocationParser.parseLocations.
     */
    private List<Location> parseListKeyInStoreNodelocations(JSONObject jsonDetails, String key) {
        if (jsonDetails == null) {
            return null;
        }

        JSONObject storeNodelocations = jsonDetails.optJSONObject("storeNodelocations");
        if (storeNodelocations == null) {
            return null;
        }

        return LocationParser.parseLocations(storeNodelocations.optJSONArray(key));
    }
}
