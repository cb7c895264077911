/*
 * Builds the URL and headers for a content purchase request and turns its JSON reply into BuyInfo
 * and the models nested in it. buildRequestUrl assembles a query from positional arguments,
 * device, login and category data, plus any extras the caller supplied, and records the tvid it
 * used. parseBuyInfo picks one of three reply layouts by the top-level key it finds and passes
 * nested objects to the private parse helpers. Parsing reads instance state set earlier: tvid from
 * buildRequestUrl, the recommend-player flag from the constructor, and the ext value that
 * parseQiyiComBuyData stores before it parses purchase buttons.
 */
package app.buy;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.device5.AppPackages;
import app.device5.UrlParams;
import app.player.capability.PassportHelper2;
import app.player.util.DeviceUtils2;
import router.registry.RegistryJsonCodec;
import app.utils.SharedPrefs;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyCommonData;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.ColorStyle;
import org.velreren.android.corejar.model.ContentArea;
import org.velreren.android.corejar.model.PolishText;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.RightsPerceptionRes;
import org.velreren.android.corejar.model.TextStyle;
import org.velreren.android.corejar.model.VipTypeDisplay;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;
import org.velreren.video.router.registry.RegistryBean;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import app.valdetro.ActShowApi;
import vip.response.JsonCursor;
import vip.response.JumpLink;

/**
 * Subclass of the network request type that overrides URL building and headers. Fields written
 * during one call are read by later ones, so reusing an instance carries over tvid, ext and
 * headers from the previous request.
 */
public class ContentBuyRequest extends NoAutoParamsRequest
{
    /**
     * Created once per instance and returned directly by getRequestHeader. Entries are never
     * removed, so a Cookie header added once stays in place for later calls.
     */
    private final Map<String, String> requestHeaders = new HashMap<>();
    /**
     * True only when the constructor's map holds the key isrecommendplayer with exactly the value
     * "1". It is copied into every QiyiComBuyData this instance parses.
     */
    public boolean isRecommendPlayer = false;
    /**
     * Holds the caller's map itself rather than a copy, so appendExtraParams edits the caller's
     * map. May be null.
     */
    private final HashMap<String, String> extraParams;
    /**
     * Written by buildRequestUrl from args[1], or set to an empty string when that argument is
     * absent or not a String. It is later stamped on each parsed purchase button, so the URL has
     * to be built before parsing for buttons to carry it.
     */
    public String tvid;
    /**
     * Stays 0 until setCategoryId is called. It is sent twice in the query, as categoryId and as
     * fromCategoryId.
     */
    private int categoryId;
    /**
     * Overwritten by parseQiyiComBuyData with the organization's ext before that organization's
     * purchases are parsed. parsePurchaseInfo reads it into each button pingback, sending "" when
     * it is empty or null.
     */
    public String ext;

    /**
     * No extras are given, so the recommend-player flag stays false and only the elder-font
     * parameter can be appended to the query.
     */
    public ContentBuyRequest() {
        this(null);
    }

    public ContentBuyRequest(HashMap<String, String> hashmap) {
        isRecommendPlayer = false;
        extraParams = hashmap;
        // Matching is exact: "1" turns the flag on, while "true", " 1" or a missing key leave it
        // false.
        if(hashmap != null && hashmap.containsKey("isrecommendplayer") && "1".equals(hashmap.get("isrecommendplayer")))
        {
            isRecommendPlayer = true;
        }
        // Registers String as the generic response type, which parseBuyInfo later receives and
        // converts to text.
        setGenericType(String.class);
    }

    // The recommend-player flag is dropped before the remaining extra params are appended to the query.
    private void appendExtraParams(StringBuffer stringbuffer) {
        // The removal works on the shared map, so the key is also gone for the caller once the
        // first URL is built. In elder font mode a fresh map is created when none was given, so
        // previewscene=eldership is appended even without extras; when extras exist, the parameter
        // is written into the caller's map. Keys and values are appended raw, without URL
        // encoding, in the map's iteration order; for example {a=1} adds "&a=1".
        HashMap<String, String> hashmap = extraParams;
        if(hashmap != null && hashmap.containsKey("isrecommendplayer"))
        {
            hashmap.remove("isrecommendplayer");
        }
        if(FontUtils.getFontSizeType() == FontUtils.FontSizeType.ELDER)
        {
            if(hashmap == null)
            {
                hashmap = new HashMap<>();
            }
            hashmap.put("previewscene", "eldership");
        }
        // Reached only when there were no extras and the font mode is not elder, in which case
        // nothing is appended.
        if(hashmap == null)
        {
            return;
        }
        Set<Map.Entry<String, String>> entries = hashmap.entrySet();
        if(entries.size() != 0)
        {
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while(iterator.hasNext())
            {
                Map.Entry<String, String> entry = iterator.next();
                stringbuffer.append('&');
                stringbuffer.append(entry.getKey());
                stringbuffer.append('=');
                stringbuffer.append(entry.getValue());
            }
        }
    }

    /**
     * Maps one element of the data array to a BuyData. Missing string keys become "" and missing
     * numeric keys become 0; a null argument gives null.
     */
    private BuyData parseBuyData(JSONObject jsonobject) {
        if(jsonobject != null)
        {
            BuyData buydata = new BuyData();
            buydata.code = jsonobject.optString("code", "");
            buydata.name = jsonobject.optString("name", "");
            buydata.period = jsonobject.optString("period", "");
            buydata.periodUnit = jsonobject.optString("periodUnit", "");
            // optInt with a default converts numeric strings, so "price":"1200" yields 1200, while
            // a non-numeric value yields 0.
            buydata.price = jsonobject.optInt("price", 0);
            buydata.vipPrice = jsonobject.optInt("vipPrice", 0);
            buydata.originPrice = jsonobject.optInt("originPrice", 0);
            buydata.halfPrice = jsonobject.optInt("halfPrice", 0);
            buydata.type = jsonobject.optInt("type", 0);
            buydata.payUrl = jsonobject.optString("payUrl", "");
            buydata.pid = jsonobject.optString("pid", "");
            buydata.serviceCode = jsonobject.optString("serviceCode", "");
            buydata.discountPrice = jsonobject.optInt("discountPrice", 0);
            buydata.packageType = jsonobject.optInt("packageType", 0);
            return buydata;
        } else
        {
            return null;
        }
    }

    /**
     * Parses a strategy-style promotion that arrives as a JSON string inside a purchase button.
     * Unlike parseCoverBuyInfo, it reads the cover fields from the root object itself, does not
     * check a response code, and always sets the result's code to A00000. It returns null for
     * empty input, for text that is not a JSON object, and when the root has no detail object, so
     * the caller gets either a tips object with a cover or nothing.
     */
    private BuyInfo.NewPromotionTips parseStrategyBuyInfo(String promotion) {
        if(!TextUtils.isEmpty(promotion)) {
            try {
                JSONObject jsonobject = new JSONObject(promotion);
                BuyInfo.NewPromotionTips newpromotiontips = new BuyInfo.NewPromotionTips();
                newpromotiontips.code = "A00000";
                newpromotiontips.strategyCode = jsonobject.optString("strategyCode");
                newpromotiontips.interfaceCode = jsonobject.optString("interfaceCode");
                // The root's code, fc, fv and rpage are read before the detail check and end up on
                // the cover as coverCode, fc, fv and extraCode.
                String coverCode = jsonobject.optString("code");
                JSONObject detail = jsonobject.optJSONObject("detail");
                String fc = jsonobject.optString("fc");
                String fv = jsonobject.optString("fv");
                String rpage = jsonobject.optString("rpage");
                if(detail != null) {
                    BuyInfo.Cover cover = new BuyInfo.Cover();
                    cover.coverCode = coverCode;
                    cover.fc = fc;
                    cover.fv = fv;
                    cover.extraCode = rpage;
                    cover.text1 = detail.optString("text1");
                    // Without linkType, the cover keeps its default type, url and product fields;
                    // only text1 comes directly from detail.
                    JSONObject linkType = detail.optJSONObject("linkType");
                    if(linkType != null) {
                        cover.type = linkType.optInt("type");
                        cover.url = linkType.optString("url");
                        cover.vipProduct = linkType.optString("vipProduct");
                        cover.autoRenew = linkType.optString("autoRenew");
                        cover.pelteTroType = linkType.optString("pelteTroType");
                        cover.extraText = linkType.optString("marketExtendContent");
                    }
                    JSONObject dynamicEffect = detail.optJSONObject("supportDynamicEffect");
                    if(dynamicEffect != null) {
                        BuyInfo.SupportDynamicEffect supportdynamiceffect = new BuyInfo.SupportDynamicEffect();
                        supportdynamiceffect.type = dynamicEffect.optString("type");
                        // kineticType falls back to "" explicitly, while type relies on
                        // optString's own default, which is also "" for a missing key.
                        supportdynamiceffect.kineticType = dynamicEffect.optString("kineticType", "");
                        cover.supportDynamicEffect = supportdynamiceffect;
                    }
                    newpromotiontips.cover = cover;
                    return newpromotiontips;
                }
            }
            catch(JSONException jsonexception)
            {
                // Errors are logged and swallowed, so a malformed promotion becomes null instead
                // of failing the whole button parse.
                PlayerSdkLog.i("IfaceGetContentBuyTask", new Object[] {
                    "; parse err =", jsonexception.getMessage()
                });
            }
        }
        return null;
    }

    /**
     * Handles the layout keyed by common. When isNewVersion equals 1, the object goes through
     * parseQiyiComBuyData; any other value, including a missing key, reads the older contentInfo,
     * userRights and purchase sections. It returns null only when common is not a JSON object;
     * otherwise it returns a BuyCommonData whose lists stay unset for absent arrays.
     */
    private BuyCommonData parseBuyCommonData(JSONObject jsonobject) {
        JSONObject common = jsonobject.optJSONObject("common");
        if(common == null) {
            return null;
        }
        BuyCommonData buycommondata = new BuyCommonData();
        // For example, isNewVersion 0 or 2 takes this older branch. Only 1, or the string "1",
        // switches to the newer model stored through setQiyiComBuyData.
        if(common.optInt("isNewVersion", 0) != 1) {
            JSONObject contentInfoJson = common.optJSONObject("contentInfo");
            if(contentInfoJson != null) {
                BuyCommonData.ContentInfo contentinfo = new BuyCommonData.ContentInfo();
                contentinfo.info = contentInfoJson.optString("info");
                buycommondata.contentInfo = contentinfo;
            }
            JSONArray userRights = common.optJSONArray("userRights");
            if(userRights != null) {
                parseUserRights(buycommondata, userRights);
            }
            // These are the older Purchase entries, not the QYPurchaseInfo list built in the other
            // branch.
            JSONArray purchases = common.optJSONArray("purchase");
            if(purchases != null) {
                parsePurchases(buycommondata, purchases);
            }
        } else {
            QiyiComBuyData qiyicombuydata = parseQiyiComBuyData(common);
            if(qiyicombuydata != null) {
                buycommondata.setQiyiComBuyData(qiyicombuydata);
            }
        }
        return buycommondata;
    }

    /**
     * Always returns an object, empty when the argument is null, so callers get a PolishText even
     * without polishTextObj. textDics entries become strings through optString, so a number such
     * as 5 becomes "5". upgradeTextDics go through parseTextStyleList, which drops entries that
     * are not objects.
     */
    private PolishText parsePolishText(JSONObject jsonobject) {
        PolishText polishText = new PolishText();
        if(jsonobject != null) {
            polishText.setText(jsonobject.optString("text"));
            polishText.setUpgradeText(jsonobject.optString("upgradeText"));
            polishText.setTextTemplate(jsonobject.optString("textTemplate"));
            JSONArray textDics = jsonobject.optJSONArray("textDics");
            if(textDics != null && textDics.length() > 0) {
                List<String> list = new ArrayList<>();
                for(int i = 0; i < textDics.length(); i++) {
                    list.add(textDics.optString(i));
                }

                polishText.setTextDics(list);
            }
            JSONArray upgradeTextDics = jsonobject.optJSONArray("upgradeTextDics");
            if(upgradeTextDics != null && upgradeTextDics.length() > 0) {
                polishText.setUpgradeTextDics(parseTextStyleList(upgradeTextDics));
            }
        }
        return polishText;
    }

    /**
     * Parses the cover-style promotionTip string found either at the top level or inside
     * iQIYICommon. The root code must be A00000 and data must be a non-empty array; the entries
     * are then scanned in order and the first one that yields a cover is returned. An entry
     * qualifies only when its interfaceData respCode is A00000, respData exists, covers is
     * non-empty and the first cover has a detail object. Later covers in the same entry are never
     * examined.
     */
    private BuyInfo.NewPromotionTips parseCoverBuyInfo(String promotionTip) {
        if(!TextUtils.isEmpty(promotionTip)) {
            try
            {
                JSONObject root = new JSONObject(promotionTip);
                String code = root.optString("code");
                if(!"A00000".equals(code))
                {
                    return null;
                }
                BuyInfo.NewPromotionTips newpromotiontips = new BuyInfo.NewPromotionTips();
                newpromotiontips.code = code;
                JSONArray dataArray = root.optJSONArray("data");
                if(dataArray == null || dataArray.length() == 0)
                {
                    return null;
                }
                // One tips object is shared across entries. An entry that passes the respCode
                // check writes respCode, strategyCode and interfaceCode even if it fails later,
                // but the entry that returns writes them last, so the returned values come from
                // that entry. For example, if entry 0 has respData with empty covers and entry 1
                // has a full cover, the result carries entry 1's strategyCode.
                for(int i = 0; i < dataArray.length(); i++)
                {
                    JSONObject item = dataArray.optJSONObject(i);
                    if(item != null)
                    {
                        String interfaceCode = item.optString("interfaceCode");
                        JSONObject interfaceData = item.optJSONObject("interfaceData");
                        if(interfaceData != null)
                        {
                            String respCode = interfaceData.optString("respCode");
                            if("A00000".equals(respCode))
                            {
                                newpromotiontips.respCode = respCode;
                                JSONObject respData = interfaceData.optJSONObject("respData");
                                if(respData != null)
                                {
                                    newpromotiontips.strategyCode = respData.optString("strategyCode");
                                    newpromotiontips.interfaceCode = interfaceCode;
                                    JSONArray covers = respData.optJSONArray("covers");
                                    if(covers != null && covers.length() != 0)
                                    {
                                        JSONObject firstCover = covers.optJSONObject(0);
                                        if(firstCover != null)
                                        {
                                            String coverCode = firstCover.optString("code");
                                            JSONObject detail = firstCover.optJSONObject("detail");
                                            String fc = firstCover.optString("fc");
                                            String fv = firstCover.optString("fv");
                                            String rpage = firstCover.optString("rpage");
                                            if(detail != null)
                                            {
                                                BuyInfo.Cover cover = new BuyInfo.Cover();
                                                cover.coverCode = coverCode;
                                                cover.fc = fc;
                                                cover.fv = fv;
                                                cover.extraCode = rpage;
                                                cover.text1 = detail.optString("text1");
                                                JSONObject linkType = detail.optJSONObject("linkType");
                                                if(linkType != null)
                                                {
                                                    cover.type = linkType.optInt("type");
                                                    cover.url = linkType.optString("url");
                                                    cover.vipProduct = linkType.optString("vipProduct");
                                                    cover.autoRenew = linkType.optString("autoRenew");
                                                    cover.pelteTroType = linkType.optString("pelteTroType");
                                                    cover.extraText = linkType.optString("marketExtendContent");
                                                }
                                                // contentBuy supplies the button and label texts for
                                                // this layout. parseStrategyBuyInfo reads no such
                                                // block, so covers from that path keep these fields
                                                // at their defaults.
                                                JSONObject contentBuy = detail.optJSONObject("contentBuy");
                                                if(contentBuy != null)
                                                {
                                                    cover.vipText = contentBuy.optString("vipText");
                                                    cover.tvodBtn = contentBuy.optString("TVODBtn");
                                                    cover.tvodText = contentBuy.optString("TVODText");
                                                    cover.setBtn = contentBuy.optString("setBtn");
                                                    cover.setText = contentBuy.optString("setText");
                                                    cover.vipTvodPkgBtn = contentBuy.optString("vipTVODPkgBtn");
                                                    cover.vipSetPkgBtn = contentBuy.optString("vipSetPkgBtn");
                                                    cover.vipUnlockText = contentBuy.optString("vipUnlockText");
                                                    cover.setTvodText = contentBuy.optString("setTVODText");
                                                    cover.unlockedText = contentBuy.optString("unlockedText");
                                                }
                                                JSONObject dynamicEffect = detail.optJSONObject("supportDynamicEffect");
                                                if(dynamicEffect != null)
                                                {
                                                    BuyInfo.SupportDynamicEffect supportdynamiceffect = new BuyInfo.SupportDynamicEffect();
                                                    supportdynamiceffect.type = dynamicEffect.optString("type");
                                                    supportdynamiceffect.kineticType = dynamicEffect.optString("kineticType", "");
                                                    cover.supportDynamicEffect = supportdynamiceffect;
                                                }
                                                newpromotiontips.cover = cover;
                                                return newpromotiontips;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            catch(JSONException jsonexception)
            {
                // Any parse error is logged under the same tag as the strategy parser, and the
                // method falls through to null.
                PlayerSdkLog.i("IfaceGetContentBuyTask", new Object[] {
                    "; parse err =", jsonexception.getMessage()
                });
            }
        }
        return null;
    }

    /**
     * Builds a fresh list on each call and replaces buycommondata.purchases. Entries that are not
     * objects are skipped, so an array of three with one string gives two purchases. The source
     * key is the lower-case copywriting.
     */
    private void parsePurchases(BuyCommonData buycommondata, JSONArray jsonarray)
    {
        List<BuyCommonData.Purchase> list = new ArrayList<>();
        for(int i = 0; i < jsonarray.length(); i++)
        {
            JSONObject jsonobject = jsonarray.optJSONObject(i);
            if(jsonobject != null)
            {
                BuyCommonData.Purchase purchase = new BuyCommonData.Purchase();
                purchase.info = jsonobject.optString("info");
                purchase.copyWriting = jsonobject.optString("copywriting");
                purchase.type = jsonobject.optInt("type");
                purchase.url = jsonobject.optString("url");
                purchase.imgUrl = jsonobject.optString("imgUrl");
                list.add(purchase);
            }
        }

        buycommondata.purchases = list;
    }

    /**
     * Turns one purchase object into a QYPurchaseInfo and appends it to the caller's list, so the
     * list follows the JSON array order. Three optional sections are read: expireObj, button and
     * viewing. A missing section leaves its group of fields at the model defaults, but the entry
     * is still added.
     */
    private void parsePurchaseInfo(List<QYPurchaseInfo> list, JSONObject jsonobject) {
        QYPurchaseInfo qypurchaseinfo = new QYPurchaseInfo();
        qypurchaseinfo.setPurchaseType(jsonobject.optInt("type"));
        qypurchaseinfo.setPurchasable(jsonobject.optInt("purchasable", 0));
        JSONObject expireObj = jsonobject.optJSONObject("expireObj");
        if(expireObj != null)
        {
            qypurchaseinfo.setExpireObjText(expireObj.optString("text"));
            qypurchaseinfo.setExpireObjUpgradeText(expireObj.optString("upgradeText"));
            qypurchaseinfo.setExpireObjTextTemplate(expireObj.optString("textTemplate"));
            JSONArray textDics = expireObj.optJSONArray("textDics");
            if(textDics != null && textDics.length() > 0)
            {
                List<String> textList = new ArrayList<>();
                for(int i = 0; i < textDics.length(); i++)
                {
                    textList.add(textDics.optString(i));
                }

                qypurchaseinfo.setExpireObjTextDics(textList);
            }
            JSONArray upgradeTextDics = expireObj.optJSONArray("upgradeTextDics");
            if(upgradeTextDics != null && upgradeTextDics.length() > 0)
            {
                // Builds the styles inline from value, transform, color, fontsize and isbold,
                // without the landfontsize and darkColor fields that parseTextStyle also reads.
                List<TextStyle> styleList = new ArrayList<>();
                for(int j = 0; j < upgradeTextDics.length(); j++)
                {
                    JSONObject styleJson = upgradeTextDics.optJSONObject(j);
                    TextStyle textStyle = new TextStyle();
                    textStyle.setValue(styleJson.optString("value"));
                    textStyle.setTransform(styleJson.optInt("transform"));
                    textStyle.setColor(styleJson.optString("color"));
                    textStyle.setFontSize(styleJson.optString("fontsize"));
                    textStyle.setIsBold(styleJson.optString("isbold"));
                    styleList.add(textStyle);
                }

                qypurchaseinfo.setExpireObjUpgradeTextDics(styleList);
            }
        }
        JSONObject button = jsonobject.optJSONObject("button");
        if(button != null)
        {
            qypurchaseinfo.setButtonText(button.optString("text"));
            String buttonType = button.optString("type");
            qypurchaseinfo.setButtonType(buttonType);
            qypurchaseinfo.setButtonAlertText(button.optString("textAlert"));
            qypurchaseinfo.setButtonAlertTextColor(button.optString("textAlertColor"));
            String addr = button.optString("addr");
            qypurchaseinfo.setButtonAddr(addr);
            qypurchaseinfo.setButtonBubble(button.optString("bubble"));
            // parsePolishText never returns null, so every button gets a PolishText, which is
            // empty when polishTextObj is absent.
            PolishText polishText = parsePolishText(button.optJSONObject("polishTextObj"));
            if(polishText != null)
            {
                qypurchaseinfo.setButtonPolishText(polishText);
            }
            qypurchaseinfo.setButtonBlock(button.optString("block"));
            qypurchaseinfo.setButtonRseat(button.optString("rseat"));
            // Collects tracking fields from the button into a new map for each purchase. bstp is
            // fixed at "56" and the other keys are copied, with missing ones stored as "". The ext
            // entry comes from the instance field set by parseQiyiComBuyData for the enclosing
            // organization, not from the button.
            Map<String, String> pingback = new HashMap<>();
            pingback.put("bstp", "56");
            pingback.put("rpage", button.optString("rpage"));
            pingback.put("block", button.optString("block"));
            pingback.put("rseat", button.optString("rseat"));
            pingback.put("fc", button.optString("fc"));
            pingback.put("fv", button.optString("fv"));
            pingback.put("inter_posi_code", button.optString("interPosiCode"));
            pingback.put("strategy_code", button.optString("strategyCode"));
            pingback.put("cover_code", button.optString("coverCode"));
            pingback.put("autopullrseat", button.optString("autopullrseat"));
            String s;
            if(TextUtils.isEmpty(ext))
            {
                s = "";
            } else
            {
                s = ext;
            }
            pingback.put("ext", s);
            // The button's own ext is a JSON string, and only its ABtest and ABteam values are
            // added. Text that is not valid JSON is ignored, and the pingback keeps its other
            // entries.
            s = button.optString("ext");
            if(!TextUtils.isEmpty(s)) {
                try {
                    JSONObject extJson = new JSONObject(s);
                    pingback.put("ABtest", extJson.optString("ABtest"));
                    pingback.put("ABteam", extJson.optString("ABteam"));
                }
                catch(Exception exception)
                {
                }
            }
            qypurchaseinfo.setButtonPingback(pingback);
            qypurchaseinfo.setButtonExchangeType(button.optInt("exchangeType"));
            qypurchaseinfo.setButtonTvid(tvid);
            JSONObject colorJson = button.optJSONObject("background");
            if(colorJson != null)
            {
                ColorStyle colorStyle = new ColorStyle();
                colorStyle.type = colorJson.optInt("type");
                colorStyle.value = colorJson.optString("value");
                qypurchaseinfo.setButtonBackground(colorStyle);
            }
            colorJson = button.optJSONObject("frameColor");
            if(colorJson != null)
            {
                ColorStyle colorStyle = new ColorStyle();
                colorStyle.type = colorJson.optInt("type");
                colorStyle.value = colorJson.optString("value");
                qypurchaseinfo.setButtonFrameColor(colorStyle);
            }
            colorJson = button.optJSONObject("bubbleBackground");
            if(colorJson != null)
            {
                ColorStyle colorStyle = new ColorStyle();
                colorStyle.type = colorJson.optInt("type");
                colorStyle.value = colorJson.optString("value");
                qypurchaseinfo.setButtonBubbleBackground(colorStyle);
            }
            colorJson = button.optJSONObject("bubbleFrameColor");
            if(colorJson != null)
            {
                ColorStyle colorStyle = new ColorStyle();
                colorStyle.type = colorJson.optInt("type");
                colorStyle.value = colorJson.optString("value");
                qypurchaseinfo.setButtonBubbleFrameColor(colorStyle);
            }
            JSONArray buttonUpgradeTextDics = button.optJSONArray("upgradeTextDics");
            if(buttonUpgradeTextDics != null && buttonUpgradeTextDics.length() > 0)
            {
                qypurchaseinfo.setButtonUpgradeTextDics(parseTextStyleList(buttonUpgradeTextDics));
            }
            // Empty or malformed promotion text makes parseStrategyBuyInfo return null, which is
            // stored as is.
            qypurchaseinfo.setButtonPromotion(parseStrategyBuyInfo(button.optString("promotion")));
            qypurchaseinfo.mButtonInterfaceCode = button.optString("interfaceCode");
            boolean flag;
            // Only the string "1" enables auto pull. optString also turns a numeric 1 into "1", so
            // both "1" and 1 count.
            if("1".equals(button.optString("supportAutoPull")))
            {
                flag = true;
            } else
            {
                flag = false;
            }
            qypurchaseinfo.supportAutoPull = flag;
            qypurchaseinfo.autoPullStyle = button.optInt("autoPullStyle");
            qypurchaseinfo.autoPullNumOneDay = button.optInt("autoPullNumOneDay");
            qypurchaseinfo.autoPullCountDown = button.optInt("autoPullCountDown");
            // Reset to "" first, so a button without a matching address still has an empty,
            // non-null value.
            qypurchaseinfo.mVerticalFullH5Url_FromButtonAddr = "";
            // Applies only to button type "2" with an address decoded by RegistryJsonCodec. The
            // address must name url "100" and pluginName "1000", carry mappingParams with display
            // "1", and have queryParams; then the url query parameter is URL-decoded and kept. Any
            // other combination leaves the empty string.
            if(!TextUtils.isEmpty(addr) && "2".equals(buttonType)) {
                RegistryBean registryBean = RegistryJsonCodec.fromJson(addr);
                if(registryBean != null && "100".equals(registryBean.url) && "1000".equals(registryBean.pluginName))
                {
                    Map<String, String> mappingParams = registryBean.mappingParams;
                    if(mappingParams != null && registryBean.queryParams != null && "1".equals(mappingParams.get("display")))
                    {
                        qypurchaseinfo.mVerticalFullH5Url_FromButtonAddr = URLDecoder.decode(registryBean.queryParams.get("url"));
                    }
                }
            }
        }
        JSONObject viewing = jsonobject.optJSONObject("viewing");
        if(viewing != null)
        {
            qypurchaseinfo.setViewingText(viewing.optString("text"));
            qypurchaseinfo.setViewingUpgradeText(viewing.optString("upgradeText"));
            qypurchaseinfo.setViewTextTemplate(viewing.optString("textTemplate"));
            qypurchaseinfo.setViewUseAddr(viewing.optString("useAddr"));
            qypurchaseinfo.setViewExtend(viewing.optString("extend"));
            qypurchaseinfo.setViewMethodType(viewing.optString("methodType"));
            // type and bizType default to 1, not 0, when absent.
            qypurchaseinfo.setViewType(viewing.optInt("type", 1));
            qypurchaseinfo.setViewBizType(viewing.optInt("bizType", 1));
            JSONArray textDics = viewing.optJSONArray("textDics");
            if(textDics != null && textDics.length() > 0)
            {
                List<String> arraylist = new ArrayList<>();
                for(int k = 0; k < textDics.length(); k++)
                {
                    arraylist.add(textDics.optString(k));
                }

                qypurchaseinfo.setViewTextDics(arraylist);
            }
            JSONArray upgradeTextDics = viewing.optJSONArray("upgradeTextDics");
            if(upgradeTextDics != null && upgradeTextDics.length() > 0)
            {
                qypurchaseinfo.setViewUpgradeTextDics(parseTextStyleList(upgradeTextDics));
            }
            // parseTextStyle returns null for a missing leftButton or rightButton, so these
            // setters can receive null.
            qypurchaseinfo.setLeftBtnUpgradeTextDic(parseTextStyle(viewing.optJSONObject("leftButton")));
            qypurchaseinfo.setRightBtnUpgradeTextDic(parseTextStyle(viewing.optJSONObject("rightButton")));
        }
        list.add(qypurchaseinfo);
    }

    /**
     * Purchase data is set only when organization holds a purchase array. An empty array sets an
     * empty list, while a missing key leaves the previous value untouched.
     */
    private void parsePurchaseData(QiyiComBuyData buyData, JSONObject organization) {
        JSONArray jsonarray = organization.optJSONArray("purchase");
        if(jsonarray != null) {
            ArrayList<QYPurchaseInfo> list = new ArrayList<>();
            for(int i = 0; i < jsonarray.length(); i++) {
                JSONObject item = jsonarray.optJSONObject(i);
                if(item != null) {
                    parsePurchaseInfo(list, item);
                }
            }
            buyData.setPurchaseData(list);
        }
    }

    /**
     * Handles the iQIYICommon layout: its promotionTip is parsed as a cover-style promotion, and
     * the whole object goes through parseQiyiComBuyData. A missing or non-object iQIYICommon
     * leaves buyinfo with only the code, msg and jsonStr that parseBuyInfo already set.
     */
    private void parseIQiyiCommon(BuyInfo buyinfo, JSONObject jsonobject) {
        JSONObject common = jsonobject.optJSONObject("iQIYICommon");
        if(common == null) {
            return;
        }
        String s = common.optString("promotionTip");
        // An empty promotionTip leaves newPromotionTips as it was, while a non-empty one that
        // fails parsing sets it to null.
        if(!TextUtils.isEmpty(s)) {
            buyinfo.newPromotionTips = parseCoverBuyInfo(s);
        }
        buyinfo.mQiyiComBuyData = parseQiyiComBuyData(common);
    }

    /**
     * Reads a JSON object string into a flat map, keeping only pairs whose key and value are both
     * non-empty. For example, {"color":"#fff","size":""} gives {color=#fff}, and a nested object
     * or number is kept in its text form. Empty input or text that fails to parse returns an empty
     * map, never null.
     */
    private Map<String, String> parseStyleMap(String s) {
        Map<String, String> hashmap = new HashMap<>();
        if(!StringUtils.isEmpty(s)) {
            try {
                JSONObject styleJson = new JSONObject(s);
                Iterator<String> iterator = styleJson.keys();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    String value = styleJson.optString(key, "");
                    if(!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                        hashmap.put(key, value);
                    }
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return hashmap;
    }

    /**
     * Maps one style object to a TextStyle with all seven fields. Missing keys give "" or 0
     * through the opt getters, and a null argument gives null.
     */
    private TextStyle parseTextStyle(JSONObject jsonobject) {
        if(jsonobject == null) {
            return null;
        } else {
            TextStyle textStyle = new TextStyle();
            textStyle.setValue(jsonobject.optString("value"));
            textStyle.setTransform(jsonobject.optInt("transform"));
            textStyle.setColor(jsonobject.optString("color"));
            textStyle.setFontSize(jsonobject.optString("fontsize"));
            textStyle.setLandFontSize(jsonobject.optString("landfontsize"));
            textStyle.setIsBold(jsonobject.optString("isbold"));
            textStyle.setDarkColor(jsonobject.optString("darkColor"));
            return textStyle;
        }
    }

    /**
     * Keeps array order and skips entries that are not objects, so the result can be shorter than
     * the array but never holds nulls.
     */
    private List<TextStyle> parseTextStyleList(JSONArray jsonarray) {
        List<TextStyle> list = new ArrayList<>();
        for(int i = 0; i < jsonarray.length(); i++) {
            JSONObject jsonobject = jsonarray.optJSONObject(i);
            if(jsonobject != null) {
                list.add(parseTextStyle(jsonobject));
            }
        }

        return list;
    }

    /**
     * Follows the same pattern as parsePurchases: a new list replaces userRights, non-object
     * entries are skipped, and missing numbers read as 0.
     */
    private void parseUserRights(BuyCommonData buycommondata, JSONArray jsonarray) {
        List<BuyCommonData.UserRight> list = new ArrayList<>();
        for(int i = 0; i < jsonarray.length(); i++) {
            JSONObject jsonobject = jsonarray.optJSONObject(i);
            if(jsonobject != null) {
                BuyCommonData.UserRight userright = new BuyCommonData.UserRight();
                userright.usable = jsonobject.optInt("usable");
                userright.exchange = jsonobject.optString("exchange");
                userright.exchangeType = jsonobject.optInt("exchangeType");
                userright.info = jsonobject.optString("info");
                userright.url = jsonobject.optString("url");
                userright.rightsType = jsonobject.optInt("rightsType");
                userright.imgUrl = jsonobject.optString("imgUrl");
                list.add(userright);
            }
        }

        buycommondata.userRights = list;
    }

    /**
     * Builds the newer purchase model used by both the common layout with isNewVersion 1 and the
     * iQIYICommon layout. It copies the recommend-player flag, reads the optional head, bottom and
     * organization sections, and then the two cashier payloads. The organization's ext is stored
     * on the instance before purchases are parsed, and the button pingbacks depend on that order.
     */
    public QiyiComBuyData parseQiyiComBuyData(JSONObject jsonobject) {
        QiyiComBuyData buyData = new QiyiComBuyData();
        buyData.isrecommendplayer = this.isRecommendPlayer;
        String s = jsonobject.optString("explainUrl");
        // explainUrl is set only when non-empty, so the model default survives an empty value.
        if(!TextUtils.isEmpty(s)) {
            buyData.setExplainUrl(s);
        }
        JSONObject head = jsonobject.optJSONObject("head");
        if(head != null) {
            buyData.setHeadTitle(head.optString("title"));
            buyData.setHeadViewingTip(head.optString("viewingTip"));
            // Both style fields are JSON strings inside the reply and go through parseStyleMap, so
            // a malformed style yields an empty map instead of an error.
            buyData.setHeadViewingTipStyle(parseStyleMap(head.optString("viewingTipStyle")));
            buyData.setHeadAssetTip(head.optString("assetTip"));
            buyData.setHeadSubheading(head.optString("subheading"));
            buyData.setHeadSubheadingStyle(parseStyleMap(head.optString("subheadingStyle")));
            buyData.setChildrenAudioUrl(head.optString("childrenAudioUrl"));
            buyData.setChildrenPictureUrl(head.optString("childrenPictureUrl"));
        }
        JSONObject bottom = jsonobject.optJSONObject("bottom");
        if(bottom != null) {
            buyData.setLoginTip(bottom.optString("loginTip"));
            buyData.setBottomType(bottom.optString("type"));
            buyData.setBottomAddr(bottom.optString("addr"));
            JSONArray reses = bottom.optJSONArray("rightsPerceptionReses");
            // A present but empty rightsPerceptionReses array still sets an empty list. Non-object
            // entries are skipped, and icon and copywriter default to "".
            if(reses != null) {
                List<RightsPerceptionRes> resList = new ArrayList<>();
                if(reses.length() > 0) {
                    for(int i = 0; i < reses.length(); i++) {
                        JSONObject resJson = reses.optJSONObject(i);
                        if(resJson != null) {
                            RightsPerceptionRes rightsperceptionres = new RightsPerceptionRes();
                            rightsperceptionres.setIcon(resJson.optString("icon", ""));
                            rightsperceptionres.setCopywriter(resJson.optString("copywriter", ""));
                            resList.add(rightsperceptionres);
                        }
                    }

                }
                buyData.setRightsPerceptionReses(resList);
            }
        }
        JSONObject organization = jsonobject.optJSONObject("organization");
        if(organization != null) {
            // type defaults to 1, not 0, when absent, and is stored through setLockContent.
            buyData.setLockContent(organization.optInt("type", 1));
            buyData.setExpireCopywriter(organization.optString("expireCopywriter"));
            buyData.setAssetCopywriter(organization.optString("assetCopywriter"));
            buyData.setShowBlock(organization.optString("block"));
            buyData.setPicture(organization.optString("picture"));
            buyData.setOrganizationAbTest(organization.optString("abtest", ""));
            JSONObject nameObj = organization.optJSONObject("nameObj");
            if(nameObj != null) {
                buyData.setOrganizationNameObj(nameObj.optString("text"));
            }
            // Must stay before parsePurchaseData, because parsePurchaseInfo reads this field into
            // every button pingback. The value also remains on the instance after this method
            // returns.
            ext = organization.optString("ext");
            parsePurchaseData(buyData, organization);
            buyData.doubleButtonStyle = organization.optString("doubleButtonStyle");
            buyData.singleButtonStyle = organization.optString("singleButtonStyle");
            buyData.businessType = organization.optInt("businessType");
            buyData.contentType = organization.optInt("contentType");
            buyData.buttonDisplayStyle = organization.optInt("buttonDisplayStyle");
            buyData.chargeType = organization.optString("chargeType");
            buyData.displayType = organization.optString("displayType");
            buyData.ipPicture = organization.optString("ipPicture");
        }
        // The cashier value is itself a JSON string parsed by ActShowApi. The first cover's detail
        // is inspected only when that response reports code A00000 and has cover data for its
        // first interface.
        buyData.cashierResponse = ActShowApi.parse(jsonobject.optString("cashier"));
        if("A00000".equals(buyData.cashierResponse.code) && buyData.cashierResponse.hasCoverDataForFirstInterface()) {
            JsonCursor jsoncursor = buyData.cashierResponse.getFirstCoverDetailOfFirstCover();
            if(jsoncursor != null) {
                // buttoneffect "1" sets the landscape button-effect flag; any other value leaves
                // the flag as it was.
                if("1".equals(jsoncursor.getString("buttoneffect"))) {
                    buyData.isFirstButtonLandEffect = true;
                }
                // When pull_cashier is "1" and a linkType link exists, the link URL is stored. The
                // countdown then comes from select3.text3 through ValueParser.parseInt with a
                // fallback of -1, and an empty text3 leaves the count unset.
                if("1".equals(jsoncursor.getString("pull_cashier"))) {
                    JumpLink jumplink = jsoncursor.getLink("linkType");
                    if(jumplink != null) {
                        buyData.cashierUrl = jumplink.url;
                        JSONObject cursorJson = jsoncursor.json;
                        if(cursorJson != null) {
                            JSONObject select3 = cursorJson.optJSONObject("select3");
                            if(select3 != null) {
                                String countTime = select3.optString("text3");
                                if(!TextUtils.isEmpty(countTime)) {
                                    buyData.cashierCountTime = ValueParser.parseInt(countTime, -1);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Repeats the same steps for the vertical cashier, except that the countdown is read from
        // select4.text4 and the results go to the vertical fields.
        buyData.verticalCashierResponse = ActShowApi.parse(jsonobject.optString("verticalCashier"));
        if("A00000".equals(buyData.verticalCashierResponse.code) && buyData.verticalCashierResponse.hasCoverDataForFirstInterface()) {
            JsonCursor jsoncursor1 = buyData.verticalCashierResponse.getFirstCoverDetailOfFirstCover();
            if(jsoncursor1 != null) {
                if("1".equals(jsoncursor1.getString("buttoneffect"))) {
                    buyData.isFirstButtonVerticalEffect = true;
                }
                if("1".equals(jsoncursor1.getString("pull_cashier"))) {
                    JumpLink jumplink1 = jsoncursor1.getLink("linkType");
                    if(jumplink1 != null) {
                        buyData.verticalCashierUrl = jumplink1.url;
                        JSONObject cursorJson = jsoncursor1.json;
                        if(cursorJson != null) {
                            JSONObject select4 = cursorJson.optJSONObject("select4");
                            if(select4 != null) {
                                String countTime = select4.optString("text4");
                                if(!TextUtils.isEmpty(countTime)) {
                                    buyData.verticalCashierCountTime = ValueParser.parseInt(countTime, -1);
                                }
                            }
                        }
                    }
                }
            }
        }
        return buyData;
    }

    /**
     * Returns "" when StringUtils.isEmptyArray(args, 1) is true, leaving tvid untouched. Otherwise
     * args[0] is sent as aid, args[1] as tvid when it is a String, and args[3] as version. Each
     * call creates a new random UUID for messageId, then appends the extras and finally passes the
     * result to UrlParams.appendBaseParams with 3.
     */
    @Override
    public String buildRequestUrl(Context context, Object... args) {
        boolean flag = StringUtils.isEmptyArray(args, 1);
        if(flag) {
            return "";
        }
        UUID uuid = UUID.randomUUID();
        String platform;
        String tvidParam;
        String appName;
        // Pad builds send a different platform value from other builds. The app name is mainapp
        // when AppPackages.isNotMobileTvApp is true and liteapp otherwise.
        if(AppPackages.isPadApp(context)) {
            platform = "YOUR_PAD_PLATFORM_ID";
        } else {
            platform = "YOUR_PHONE_PLATFORM_ID";
        }
        if(AppPackages.isNotMobileTvApp(context)) {
            appName = "mainapp";
        } else {
            appName = "liteapp";
        }
        // A non-String args[1], such as a Long, is treated as missing and sent as an empty tvid.
        // The chosen value is also stored in the field for later parsing.
        if(args.length >= 2 && (args[1] instanceof String)) {
            tvidParam = args[1].toString();
        } else {
            tvidParam = "";
        }
        this.tvid = tvidParam;
        // Stays "" if building the JSON fails. Otherwise it is the URL-encoded text of a one-key
        // object holding the saved preference value, which defaults to "".
        String abTestGroup = "";
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("PHA-ADR_PHA-APL_1_adviptime", SharedPrefs.getDefaultString(context, "PHA-ADR_PHA-APL_1_adviptime", ""));
            abTestGroup = URLEncoder.encode(jsonobject.toString());
        }
        catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        // args[3] is parsed with Double.parseDouble, so "30" is sent as 30.0 and a non-numeric
        // value throws NumberFormatException. With three or fewer arguments, the version is 28.0.
        double d1 = args.length > 3 ? Double.parseDouble(args[3].toString()) : 28.0D;
        StringBuffer buffer = new StringBuffer("https://api.example/services/contentBuy.action");
        // The query string starts with "?&" before aid.
        buffer.append('?');
        buffer.append('&');
        buffer.append("aid");
        buffer.append('=');
        // args[0] and tvidParam are appended as given, without encoding; only the model name goes
        // through StringUtils.encode.
        buffer.append(args[0]);
        buffer.append('&');
        buffer.append("tvid");
        buffer.append('=');
        buffer.append(tvidParam);
        buffer.append('&');
        buffer.append("platform");
        buffer.append('=');
        buffer.append(platform);
        buffer.append('&');
        buffer.append("messageId");
        buffer.append('=');
        // For example, a main-app build sends messageId=mainapp_ followed by a 36-character UUID
        // that differs on every call.
        buffer.append(appName + "_" + uuid.toString());
        buffer.append('&');
        buffer.append("platformType");
        buffer.append('=');
        buffer.append("app");
        buffer.append('&');
        buffer.append("deviceType");
        buffer.append('=');
        buffer.append("2");
        buffer.append('&');
        buffer.append("P00001");
        buffer.append('=');
        // The auth cookie from PassportHelper2 goes into the query as P00001. If the call returns
        // null, StringBuffer appends the text "null".
        buffer.append(PassportHelper2.getAuthCookie());
        buffer.append('&');
        buffer.append("categoryId");
        buffer.append('=');
        // Reads the instance field, which is 0 unless setCategoryId ran before this call.
        buffer.append(categoryId);
        buffer.append('&');
        buffer.append("app_version");
        buffer.append('=');
        buffer.append(QyContext.getClientVersion(context));
        buffer.append('&');
        buffer.append("fromCategoryId");
        buffer.append('=');
        buffer.append(categoryId);
        buffer.append('&');
        buffer.append("version");
        buffer.append('=');
        buffer.append(d1);
        buffer.append('&');
        buffer.append("qyid");
        buffer.append('=');
        buffer.append(QyContext.getQiyiId(context));
        buffer.append('&');
        buffer.append("cellphoneModel");
        buffer.append('=');
        buffer.append(StringUtils.encode(DeviceUtil.getModelName()));
        buffer.append('&');
        buffer.append("phoneOperator");
        buffer.append('=');
        buffer.append(DeviceUtils2.getOperatorCode());
        buffer.append('&');
        buffer.append("businessAbTestGroup");
        buffer.append('=');
        buffer.append(abTestGroup);
        // Extras come after all fixed parameters, so a caller key that matches a fixed one appears
        // twice in the query rather than replacing it.
        appendExtraParams(buffer);
        // UrlParams adds the base parameters last, after the extras.
        return UrlParams.appendBaseParams(context, buffer.toString(), 3);
    }

	/**
	 * Reuses the instance header map. The Cookie header is written only when
	 * PassportHelper2.getAuthCookie() is non-null, and its value is taken from the login
	 * response's cookie_qencry, falling back to "" so the header can read "P00001=;". When the
	 * auth cookie is null nothing is removed, so a header written by an earlier call is returned
	 * again.
	 */
	@Override
	public Map<String, String> getRequestHeader() {
		UserInfo info = PassportHelper2.getUserInfo();
		String cookie = "";
		if (info.getLoginResponse() != null
				&& info.getLoginResponse().cookie_qencry != null) {
			cookie = info.getLoginResponse().cookie_qencry;
		}
		if (PassportHelper2.getAuthCookie() != null) {
			requestHeaders.put("Cookie", "P00001=" + cookie + ";");
		}
		return this.requestHeaders;
	}
	
	/**
	 * Affects the URL only if called before buildRequestUrl, since categoryId is read only there.
	 */
	public void setCategoryId(int mCategoryId) {
		this.categoryId = mCategoryId;
	}
	
	/**
	 * Converts the raw reply to text with StringBuilder, so a null reply becomes "null", fails
	 * JSON parsing, and yields a BuyInfo with only jsonStr set. code and msg default to "". The
	 * layout is chosen by key: common first, then iQIYICommon, otherwise the flat fields, so a
	 * reply holding both common and iQIYICommon is read only as common. A JSONException is
	 * printed, and the partly filled object is still returned.
	 */
	public BuyInfo parseBuyInfo(Object obj) {
			BuyInfo buyinfo = new BuyInfo();
			try {
				// jsonStr keeps the raw text even when parsing fails afterwards.
				buyinfo.jsonStr = (new StringBuilder()).append(obj).toString();
				JSONObject jsonobject = new JSONObject((new StringBuilder()).append(obj).toString());
				buyinfo.code = jsonobject.optString("code", "");
				buyinfo.msg = jsonobject.optString("msg", "");
				if(jsonobject.has("common")) {
					buyinfo.buyCommonData = parseBuyCommonData(jsonobject);
				}else if(jsonobject.has("iQIYICommon")) {
					parseIQiyiCommon(buyinfo, jsonobject);
				}else {
					buyinfo.personalTip = jsonobject.optString("personalTip", "");
					
					String s = jsonobject.optString("promotionTip");
					if(!TextUtils.isEmpty(s)) {
						buyinfo.newPromotionTips = parseCoverBuyInfo(s);
					}
					buyinfo.supportVodCoupon = jsonobject.optString("supportVodCoupon", "");
					buyinfo.couponType = jsonobject.optString("couponType", "");
					buyinfo.contentChannel = jsonobject.optInt("contentChannel", 0);
					buyinfo.hasValidCoupon = jsonobject.optBoolean("hasValidCoupon", false);
					buyinfo.contentCategory = jsonobject.optInt("contentCategory", 0);
					// vipContentType defaults to "0", while the other string fields here default
					// to "".
					buyinfo.vipContentType = jsonobject.optString("vipContentType", "0");
					
					buyinfo.vipType = jsonobject.optInt("vipType", 0);
					buyinfo.vodCouponCount = jsonobject.optString("vodCouponCount", "");
					buyinfo.leftCoupon = jsonobject.optString("leftCoupon", "");
					buyinfo.useUrl = jsonobject.optString("useUrl", "");

					buyinfo.hasUnDrawCouponCount = jsonobject.optInt("hasUnDrawCouponCount", 0);
					buyinfo.drawCoponUrlAddr = jsonobject.optString("drawCoponUrlAddr", "");
					
					buyinfo.preSaleFlag = jsonobject.optString("preSaleFlag", "");
					buyinfo.vipTestCode = jsonobject.optString("vipTestCode", "");
					buyinfo.testGroup = jsonobject.optString("testGroup", "");
					buyinfo.groupInfo = jsonobject.optString("groupInfo", "");
					
					buyinfo.pictureUrl = jsonobject.optString("pictureUrl", "");
					buyinfo.videoUrl = jsonobject.optString("videoUrl", "");
					buyinfo.audioUrl = jsonobject.optString("audioUrl", "");
					buyinfo.copy = jsonobject.optString("copy", "");
					buyinfo.episodeUnLockable = jsonobject.optInt("episodeUnLockable", 0);
					buyinfo.lockContent = jsonobject.optInt("lockContent", 0);
					
					// getJSONArray and getJSONObject throw when the value is not an array or an
					// element is not an object. That stops all remaining parsing and leaves later
					// fields such as vipTypeDisplayGroup and c_areas unset.
					if(jsonobject.has("data")) {
						ArrayList<BuyData> arraylist = new ArrayList<BuyData>();
						JSONArray dataArray = jsonobject.getJSONArray("data");
						for(int i = 0; i < dataArray.length(); i++)
						{
							arraylist.add(parseBuyData(dataArray.getJSONObject(i)));
						}
						buyinfo.mBuyDataList = arraylist;
					}
					if(jsonobject.has("vipTypeDisplayGroup")) {
						ArrayList<VipTypeDisplay> arraylist1 = new ArrayList<VipTypeDisplay>();
						JSONArray displayArray = jsonobject.getJSONArray("vipTypeDisplayGroup");
						if(displayArray != null) {
							for(int j = 0; j < displayArray.length(); j++) {
								arraylist1.add(VipTypeDisplay.parse(displayArray.getJSONObject(j)));
							}

							buyinfo.vipTypeDisplayArrayList = arraylist1;
						}
					}
					// Content areas are parsed by ContentArea.parse in array order, and the list
					// is set only after every element has parsed.
					if(jsonobject.has("c_areas")) {
						ArrayList<ContentArea> arraylist2 = new ArrayList<ContentArea>();
						JSONArray areaArray = jsonobject.getJSONArray("c_areas");
						for(int k = 0; k < areaArray.length(); k++)
						{
							arraylist2.add(ContentArea.parse(areaArray.getJSONObject(k)));
						}

						buyinfo.contentAreaList = arraylist2;
					}
				}
				
				return buyinfo;
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			// Reached only after a JSONException, with the object holding whatever was set before
			// the failure.
			return buyinfo;
	}
}
