/*
 * Turns the server's JSON response for a quota-and-purchase panel into a CyleTiaData object, with
 * parseCyleTiaData as the only public entry point. It reads the status fields, stops early on
 * failure, then walks the "data" object through private helpers that each return null when their
 * JSON object is absent. The shortType field picks the panel: 3 for auto exchange, 2 for an
 * exchange pop-up, 1 when at least one suite parsed. The early returns for 3 and 2 skip suites,
 * pay types and marketing info. Pay types come from device state through AppContextHolder, not
 * from the JSON.
 */
package cyletia.parser;

import android.graphics.Color;

import com.iqiyi.commoncashier.model.CyleTiaData;
import com.iqiyi.payment.wx.WxInstallUtil;

import paycontext.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util8.ParseUtil;
import app.util8.AppUtils;
import com.velreren.video.child.R;

/**
 * 解析短补数据
 */
public class CyleTiaParser {

    /**
     * Returns null when the object is missing. Otherwise it returns a bean whose fields fall back
     * to false and "" when a key is absent, as optBoolean and optString do.
     */
    private static CyleTiaData.AutoExchangeInfoBean parseAutoExchangeInfo(JSONObject autoExchangeInfo) {

        CyleTiaData.AutoExchangeInfoBean autoExchangeInfoBean = null;

        if (autoExchangeInfo != null) {
            autoExchangeInfoBean = new CyleTiaData.AutoExchangeInfoBean();
            autoExchangeInfoBean.autoExchangeSuccess = autoExchangeInfo.optBoolean("autoExchangeSuccess");
            autoExchangeInfoBean.errorMsg = autoExchangeInfo.optString("errorMsg");
        }

        return autoExchangeInfoBean;
    }

    /**
     * 解析内购返回数据
     */
    public static CyleTiaData parseCyleTiaData(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        CyleTiaData programData = new CyleTiaData();
        // -1 marks an absent code or httpStatus, so a response without them still gets a definite
        // value for the success check below.
        programData.code = jsonObject.optInt("code", -1);
        programData.httpStatus = jsonObject.optInt("httpStatus", -1);
        programData.msg = jsonObject.optString("msg");

        // On failure the data field stays unset. Every code except -20005 has the server's msg
        // replaced by the generic retry text; -20005 keeps the server message.
        if (!programData.isRequestSuccess()) {
            if (programData.code != -20005) {
                programData.msg = "数据请求失败，请继续尝试";
            }
            return programData;
        }

        //额度+单点 使用数据返回
        JSONObject innerDataObject = jsonObject.optJSONObject("data");
        // Without "data" the result carries only code, httpStatus and msg, and shortType keeps its
        // CyleTiaData default.
        if (innerDataObject != null) {
            //合集
            programData.data = new CyleTiaData.DataBean();
            programData.data.maxQuota = innerDataObject.optInt("maxQuota");
            programData.data.remainQuota = innerDataObject.optInt("remainQuota");
            programData.data.unitPrice = innerDataObject.optInt("unitPrice");
            programData.data.useSinglePanel = innerDataObject.optBoolean("useSinglePanel");
            //兑换权益
            programData.data.exchangeRightInfo = parseExchangeRightInfo(innerDataObject.optJSONObject("exchangeRightInfo"));
            //精选微剧
            programData.data.microSeriesInfo = parseMicroSeriesInfo(innerDataObject.optJSONObject("microSeriesInfo"));
            //今日解锁视频
            programData.data.startUnlockVideoInfo = parseStartUnlockVideoInfo(innerDataObject.optJSONObject("startUnlockVideoInfo"));


            //先检测自动兑换和弹窗兑换
            if (programData.data.exchangeRightInfo != null) {
                // Auto exchange is checked before the pop-up, so a response with both gives
                // shortType 3. Both returns happen before suites, pay types and marketing info are
                // read, so those stay null for types 3 and 2.
                if (programData.data.exchangeRightInfo.autoExchangeInfo != null) {
                    programData.shortType = 3;
                    return programData;
                } else if (programData.data.exchangeRightInfo.exchangePopUpInfo != null) {
                    programData.shortType = 2;
                    return programData;
                }
            }

            //购买类型
            programData.data.suiteInfos = parseSuiteInfos(innerDataObject.optJSONArray("suiteInfos"));

            List<CyleTiaData.SuiteInfoBean> suiteInfoBeans = programData.data.suiteInfos;

            // shortType is set to 1 only when at least one suite parsed. With no suites it keeps
            // the default from CyleTiaData, but pay types and marketing info are still filled
            // in.
            if (suiteInfoBeans != null && suiteInfoBeans.size() > 0) {
                programData.shortType = 1;
            }

            //支付方式
            programData.data.payTypeInfoBeans = buildPayTypeInfos();
            //设置营销信息
            programData.data.marketingInfoBean = parseMarketingInfo(innerDataObject.optJSONObject("marketingInfo"));
        }
        return programData;
    }

    /**
     * 兑换权益数据解析
     */
    private static CyleTiaData.ExchangeRightInfoBean parseExchangeRightInfo(JSONObject exchangeRightInfo) {
        // An exchangeRightInfo with neither child gives a non-null bean with both fields null.
        // parseCyleTiaData then falls through to the suite parsing as if no exchange info existed.
        CyleTiaData.ExchangeRightInfoBean exchangeRightInfoBean = null;

        if (exchangeRightInfo != null) {
            exchangeRightInfoBean = new CyleTiaData.ExchangeRightInfoBean();
            exchangeRightInfoBean.autoExchangeInfo = parseAutoExchangeInfo(exchangeRightInfo.optJSONObject("autoExchangeInfo"));
            exchangeRightInfoBean.exchangePopUpInfo = parseExchangePopUpInfo(exchangeRightInfo.optJSONObject("exchangePopUpInfo"));
        }

        return exchangeRightInfoBean;
    }

    /**
     * 弹窗兑换
     */
    private static CyleTiaData.ExchangePopUpInfoBean parseExchangePopUpInfo(JSONObject exchangePopUpInfo) {

        CyleTiaData.ExchangePopUpInfoBean exchangePopUpInfoBean = null;

        if (exchangePopUpInfo != null) {
            exchangePopUpInfoBean = new CyleTiaData.ExchangePopUpInfoBean();
            exchangePopUpInfoBean.title = exchangePopUpInfo.optString("title");
            // Read as a string here, while DataBean.remainQuota is read with optInt, so the same
            // key name yields different types at the two levels.
            exchangePopUpInfoBean.remainQuota = exchangePopUpInfo.optString("remainQuota");
            exchangePopUpInfoBean.subtitle = exchangePopUpInfo.optString("subtitle");
            // Comes from the "titleRichTextRange" key; it is null when that key is missing or the
            // range fails the checks in parseRichTextRange.
            exchangePopUpInfoBean.textRange = parseRichTextRange(exchangePopUpInfo.optJSONObject("titleRichTextRange"));
        }

        return exchangePopUpInfoBean;
    }

    /**
     * 营销信息
     */
    private static CyleTiaData.MarketingInfoBean parseMarketingInfo(JSONObject marketingInfo) {
        CyleTiaData.MarketingInfoBean marketingInfoBean = null;
        if (marketingInfo != null) {
            marketingInfoBean = new CyleTiaData.MarketingInfoBean();
            // Both times fall back to 0 when absent, as optLong does.
            marketingInfoBean.endTime = marketingInfo.optLong("endTime");
            marketingInfoBean.systemTime = marketingInfo.optLong("systemTime");
            JSONArray participateActivityInfo = marketingInfo.optJSONArray("participateActivityInfo");

            if (participateActivityInfo != null) {
                // Builds two comma-joined strings in parallel, one of activity ids and one of
                // activity types. Two object entries ("a","x") and ("b","y") give "a,b" and "x,y".
                // A missing id or type adds an empty segment, as in "a," or ",b".
                StringBuilder listId = new StringBuilder();
                StringBuilder listType = new StringBuilder();
                for (int i = 0; i < participateActivityInfo.length(); i++) {
                    JSONObject participateActivityObject = participateActivityInfo.optJSONObject(i);
                    // An entry that is not an object adds neither a value nor a comma. The comma
                    // test uses the full array length, so when the last entry is not an object the
                    // strings end with the comma added by the entry before it.
                    if (participateActivityObject != null) {
                        listId.append(participateActivityObject.optString("activityId", ""));
                        listType.append(participateActivityObject.optString("activityType", ""));
                        if (i < participateActivityInfo.length() - 1) {
                            listId.append(",");
                            listType.append(",");
                        }
                    }
                }
                // Set only when the array exists; otherwise both strings keep the bean's defaults.
                marketingInfoBean.activityListId = listId.toString();
                marketingInfoBean.activityListType = listType.toString();
            }
        }
        return marketingInfoBean;
    }

    /**
     * 构造微剧数据信息
     */
    private static CyleTiaData.MicroSeriesInfoBean parseMicroSeriesInfo(JSONObject microSeriesInfo) {
        CyleTiaData.MicroSeriesInfoBean microSeriesInfoBean = null;

        if (microSeriesInfo != null) {
            microSeriesInfoBean = new CyleTiaData.MicroSeriesInfoBean();
            microSeriesInfoBean.albumQipuId = microSeriesInfo.optString("albumQipuId");
            // 0 when the key is missing; totalVideoCnt likewise falls back to 0.
            microSeriesInfoBean.copyrightExpireTime = microSeriesInfo.optLong("copyrightExpireTime");
            microSeriesInfoBean.title = microSeriesInfo.optString("title");
            microSeriesInfoBean.totalVideoCnt = microSeriesInfo.optInt("totalVideoCnt");
        }

        return microSeriesInfoBean;
    }

    /**
     * 支付方式数据
     */
    private static List<CyleTiaData.PayTypeInfoBean> buildPayTypeInfos() {
        List<CyleTiaData.PayTypeInfoBean> list = new ArrayList<>();
        // The WeChat entry is added only when isWxInstalled reports true for the activity held by
        // AppContextHolder. When present, it always comes first.
        if (WxInstallUtil.isWxInstalled(AppContextHolder.getInstance().activity)) {
            CyleTiaData.PayTypeInfoBean infoBean = new CyleTiaData.PayTypeInfoBean();
            infoBean.name = "微信支付";
            infoBean.payType = 1;
            infoBean.iconResId = R.drawable.ic_pay_wechat;
            list.add(infoBean);
        }

        // Alipay is added unconditionally, so the list always holds one or two entries.
        CyleTiaData.PayTypeInfoBean infoBeans = new CyleTiaData.PayTypeInfoBean();
        infoBeans.name = "支付宝";
        infoBeans.payType = 2;
        infoBeans.iconResId = R.drawable.ic_pay_alipay;
        list.add(infoBeans);

        // Because Alipay is always added, this branch always runs. It marks WeChat as the default
        // selection when installed, otherwise Alipay.
        if (list.size() > 0) {
            list.get(0).isSelect = true;
        }
        return list;
    }

    /**
     * 今日解锁视频
     */
    private static CyleTiaData.StartUnlockVideoInfoBean parseStartUnlockVideoInfo(JSONObject startUnlockVideoInfo) {
        // Used both for the top-level startUnlockVideoInfo and for each entry of a suite's
        // unlockVideoInfos. A missing order becomes 0 and a missing videoQipuId becomes "".
        CyleTiaData.StartUnlockVideoInfoBean videoInfoBean = null;
        if (startUnlockVideoInfo != null) {
            videoInfoBean = new CyleTiaData.StartUnlockVideoInfoBean();
            videoInfoBean.order = startUnlockVideoInfo.optInt("order");
            videoInfoBean.videoQipuId = startUnlockVideoInfo.optString("videoQipuId");
        }
        return videoInfoBean;
    }

    /**
     * suiteInfos 解析，用于通栏样式
     */
    private static List<CyleTiaData.SuiteInfoBean> parseSuiteInfos(JSONArray jsonArray) {
        // A null or empty array returns null rather than an empty list. An array holding only
        // non-object entries returns an empty list, which still leaves shortType unset in
        // parseCyleTiaData.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<CyleTiaData.SuiteInfoBean> suiteInfoBeans = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                if (jsonObject != null) {
                    CyleTiaData.SuiteInfoBean suiteInfoBean = new CyleTiaData.SuiteInfoBean();
                    // The cornerText key is read a second time only when the first read was
                    // non-empty; either way the field ends up non-null.
                    if (AppUtils.isNullOrEmpty(jsonObject.optString("cornerText"))) {
                        suiteInfoBean.cornerText = "";
                    } else {
                        suiteInfoBean.cornerText = jsonObject.optString("cornerText");
                    }
                    suiteInfoBean.price = jsonObject.optInt("price");
                    suiteInfoBean.quota = jsonObject.optInt("quota");
                    suiteInfoBean.crossedPrice = jsonObject.optInt("crossedPrice");
                    suiteInfoBean.deductionPrice = jsonObject.optInt("deductionPrice");
                    suiteInfoBean.discount = jsonObject.optInt("discount");
                    suiteInfoBean.selected = jsonObject.optBoolean("selected");
                    suiteInfoBean.suiteType = jsonObject.optString("suiteType");


                    suiteInfoBean.suiteText = jsonObject.optString("suiteText");
                    suiteInfoBean.title = jsonObject.optString("title");
                    suiteInfoBean.unlockVideoCnt = jsonObject.optInt("unlockVideoCnt");
                    suiteInfoBean.unlockVideoText = jsonObject.optString("unlockVideoText");
                    suiteInfoBean.remainQuota = jsonObject.optString("remainQuota");
                    // Uses the "unlockVideoRightTextRange" key, unlike the pop-up's
                    // "titleRichTextRange"; an invalid range leaves textRange null.
                    suiteInfoBean.textRange = parseRichTextRange(jsonObject.optJSONObject("unlockVideoRightTextRange"));

                    JSONArray unlockVideoInfoArray = jsonObject.optJSONArray("unlockVideoInfos");

                    // Left null when the array is absent or empty. Entries that
                    // parseStartUnlockVideoInfo turns into null (non-objects) are dropped, so the
                    // list may be shorter than the array.
                    if (unlockVideoInfoArray != null && unlockVideoInfoArray.length() > 0) {
                        List<CyleTiaData.StartUnlockVideoInfoBean> unlockVideoInfoBeans = new ArrayList<>();
                        for (int i = 0; i < unlockVideoInfoArray.length(); i++) {
                            CyleTiaData.StartUnlockVideoInfoBean unlockVideoInfoBean = parseStartUnlockVideoInfo(unlockVideoInfoArray.optJSONObject(i));
                            if (unlockVideoInfoBean != null) {
                                unlockVideoInfoBeans.add(unlockVideoInfoBean);
                            }
                        }
                        suiteInfoBean.unlockVideoInfos = unlockVideoInfoBeans;
                    }

                    JSONArray unlockVideoOrderRangesArray = jsonObject.optJSONArray("unlockVideoOrderRanges");
                    // Same shape as the video list above: null when absent or empty, with
                    // non-object entries dropped. Missing begin or end values become 0.
                    if (unlockVideoOrderRangesArray != null && unlockVideoOrderRangesArray.length() > 0) {
                        List<CyleTiaData.UnlockVideoOrderBean> videoOrderBeans = new ArrayList<>();
                        for (int i = 0; i < unlockVideoOrderRangesArray.length(); i++) {
                            CyleTiaData.UnlockVideoOrderBean videoOrderBean = parseUnlockVideoOrder(unlockVideoOrderRangesArray.optJSONObject(i));
                            if (videoOrderBean != null) {
                                videoOrderBeans.add(videoOrderBean);
                            }
                        }
                        suiteInfoBean.unlockVideoOrderRanges = videoOrderBeans;
                    }


                    suiteInfoBean.payCornerText = jsonObject.optString("payCornerText");


                    suiteInfoBean.bottomBannerText = jsonObject.optString("bottomBannerText");
                    // Normalised to "" so this field is never null after parsing, regardless of
                    // what optString produced.
                    if (AppUtils.isNullOrEmpty(suiteInfoBean.bottomBannerText)) {
                        suiteInfoBean.bottomBannerText = "";
                    }

                    //倒计时秒赋默认值
                    suiteInfoBean.payCornerCountDownSecondPrefix = jsonObject.optString("payCornerCountDownSecondPrefix");
                    // The countdown prefix and suffix get the same "" normalisation, so they are
                    // never null even when the server omits them.
                    if (AppUtils.isNullOrEmpty(suiteInfoBean.payCornerCountDownSecondPrefix)) {
                        suiteInfoBean.payCornerCountDownSecondPrefix = "";
                    }
                    suiteInfoBean.payCornerCountDownSecondSuffix = jsonObject.optString("payCornerCountDownSecondSuffix");
                    if (AppUtils.isNullOrEmpty(suiteInfoBean.payCornerCountDownSecondSuffix)) {
                        suiteInfoBean.payCornerCountDownSecondSuffix = "";
                    }

                    //解锁文案
                    JSONObject headResourceObject = jsonObject.optJSONObject("headResource");
                    // headResourceBean stays null when the object is missing; there is no default
                    // bean as there is for the style.
                    if (headResourceObject != null) {
                        suiteInfoBean.headResourceBean = new CyleTiaData.HeadResourceBean();
                        suiteInfoBean.headResourceBean.image = headResourceObject.optString("image");
                        suiteInfoBean.headResourceBean.title = headResourceObject.optString("title");
                    }

                    //商品类型及ID
                    JSONObject activityInfoObject = jsonObject.optJSONObject("activityInfo");
                    // Per-suite activity id and type, read separately from the comma-joined lists
                    // built in parseMarketingInfo.
                    if (activityInfoObject != null) {
                        suiteInfoBean.activityInfoBean = new CyleTiaData.ActivityInfoBean();
                        suiteInfoBean.activityInfoBean.activityId = activityInfoObject.optString("activityId");
                        suiteInfoBean.activityInfoBean.activityType = activityInfoObject.optString("activityType");
                    }

                    JSONObject suiteStyleObject = jsonObject.optJSONObject("suiteStyle");
                    // styleBean is always created, even without "suiteStyle", and starts from
                    // these fixed colors. The JSON below overrides only the parts it actually
                    // contains.
                    suiteInfoBean.styleBean = new CyleTiaData.SuiteStyleBean();
                    //默认值，以app返回数据为准
                    suiteInfoBean.styleBean.bgColor = Color.WHITE;
                    suiteInfoBean.styleBean.boldBannerBgColor = 0x1AFF6633;
                    suiteInfoBean.styleBean.borderColor = 0x40FF6633;

                    //选中状态
                    suiteInfoBean.styleBean.bgColorSel = 0xFFFFEFEA;
                    suiteInfoBean.styleBean.boldBannerBgColorSel = 0x1AFF6633;
                    suiteInfoBean.styleBean.borderColorSel = 0xFFFF6633;

                    suiteInfoBean.styleBean.startBtnColor = 0xFFFF8959;
                    suiteInfoBean.styleBean.endBtnColor = 0xFFF4406D;
                    suiteInfoBean.styleBean.btnColor = 0xFFFFFFFF;

                    // Each sub-object is optional. Inside one that is present, a missing key falls
                    // back to a hex string matching the int default set above, so partial styles
                    // still get the same colors.
                    if (suiteStyleObject != null) {
                        JSONObject notSelectedStyle = suiteStyleObject.optJSONObject("notSelectedStyle");
                        if (notSelectedStyle != null) {
                            suiteInfoBean.styleBean.bgColor = ParseUtil.parseColor(notSelectedStyle.optString("bgColor", "#FFFFFF"));
                            suiteInfoBean.styleBean.boldBannerBgColor = ParseUtil.parseColor(notSelectedStyle.optString("boldBannerBgColor", "#1AFF6633"));
                            suiteInfoBean.styleBean.borderColor = ParseUtil.parseColor(notSelectedStyle.optString("borderColor", "#40FF6633"));
                        }

                        JSONObject selectStyle = suiteStyleObject.optJSONObject("selectedStyle");
                        if (selectStyle != null) {
                            suiteInfoBean.styleBean.bgColorSel = ParseUtil.parseColor(selectStyle.optString("bgColor", "#FFEFEA"));
                            suiteInfoBean.styleBean.boldBannerBgColorSel = ParseUtil.parseColor(selectStyle.optString("boldBannerBgColor", "#1AFF6633"));
                            suiteInfoBean.styleBean.borderColorSel = ParseUtil.parseColor(selectStyle.optString("borderColor", "#FF6633"));
                        }

                        JSONArray payColorArray = suiteStyleObject.optJSONArray("payButtonColors");
                        // The gradient colors are replaced only when the array has exactly two
                        // entries; an array of one or three keeps both defaults. Each entry falls
                        // back to its own default through parseColorOrDefault.
                        if (payColorArray != null && payColorArray.length() == 2) {
                            suiteInfoBean.styleBean.startBtnColor = ParseUtil.parseColorOrDefault(payColorArray.optString(0), 0xFFFF8959);
                            suiteInfoBean.styleBean.endBtnColor = ParseUtil.parseColorOrDefault(payColorArray.optString(1), 0xFFF4406D);
                        }
                        // Read whenever suiteStyle exists. A missing payButtonFontColor key falls
                        // back to "#FFFFFF", matching the 0xFFFFFFFF default.
                        suiteInfoBean.styleBean.btnColor = ParseUtil.parseColor(suiteStyleObject.optString("payButtonFontColor", "#FFFFFF"));
                    }
                    suiteInfoBeans.add(suiteInfoBean);
                }
            }
            return suiteInfoBeans;
        }
        return null;
    }

    /**
     * Returns null unless location is at least 0 and length is positive. For example,
     * {location:2,length:0} and an object without a length key (read as 0) both give null, while
     * {location:0,length:3} is kept.
     */
    private static CyleTiaData.RichTextRange parseRichTextRange(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CyleTiaData.RichTextRange textRange = new CyleTiaData.RichTextRange();
        textRange.location = jsonObject.optInt("location");
        textRange.length = jsonObject.optInt("length");
        if (textRange.location < 0 || textRange.length <= 0) {
            return null;
        }
        return textRange;
    }

    /**
     * Returns null only for a missing object. Otherwise begin and end are kept as given, each
     * falling back to 0 when absent.
     */
    private static CyleTiaData.UnlockVideoOrderBean parseUnlockVideoOrder(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CyleTiaData.UnlockVideoOrderBean unlockVideoOrderBean = new CyleTiaData.UnlockVideoOrderBean();
        unlockVideoOrderBean.begin = jsonObject.optInt("begin");
        unlockVideoOrderBean.end = jsonObject.optInt("end");
        return unlockVideoOrderBean;
    }
}
