/*
 * Builds the URL for the pay-guide tip service and turns its JSON reply into tip models.
 * buildRequestUrl takes the album id, an optional tvid and an optional live type as positional
 * params. It adds device, account and locale values, then the caller's extra pairs from the
 * constructor map, then the base params from UrlParams. parseTips reads the reply's tips array
 * into SolveViaTipModel objects with their click items. It then stamps every model with the
 * reply's businessType and, when the interactValue block parses, with one shared promotion cover.
 */
package app.player.solvevia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import logging.DebugLog;
import app.device5.AppPackages;
import app.device5.UrlParams;
import app.player.capability.PassportHelper2;
import app.player.util.DeviceUtils2;
import app.player11.Logger2;
import app.player11.SwitchUtils;
import app.solvevia.SolveViaClickExpand;
import app.solvevia.SolveViaTipModel;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

public class SolveViaTipRequest extends NoAutoParamsRequest {
    /**
     * Extra query pairs appended after the fixed ones; may be null, in which case nothing is
     * added. The map is held by reference, so changes made to it before buildRequestUrl runs show
     * up in the URL.
     */
    private final HashMap<String, String> extraParams;

    public SolveViaTipRequest(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
        // 默认使用String类型
        setGenericType(String.class);
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public String buildRequestUrl(Context context, Object... params) {
        // When StringUtils.isEmptyArray(params, 1) reports the params unusable, an empty string is
        // returned in place of a URL.
        if(StringUtils.isEmptyArray(params,1))
            return "";
        String appPs;

        if(AppPackages.isMainApp(context)){
            appPs = "mainapp";
        }
        else {
            appPs = "liteapp";
        }

        // A fresh random UUID per call gives each request its own messageId, for example mainapp_
        // followed by the UUID text.
        UUID uuid = UUID.randomUUID();
        int isLogin = PassportHelper2.isLogin()?1:0;
        // aid always comes from params[0], and a null there becomes the text null. tvid and
        // liveType are read from params[1] and params[2] only when that many params are passed,
        // otherwise they go out empty. For example, params {123} yields aid=123&tvid= and
        // liveType=.
        String aid = String.valueOf(params[0]);
        String tvid = "";
        if(params.length>=2) {
            tvid = params[1].toString();
        }
        String liveType = "";
        if(params.length>=3) {
            liveType = params[2].toString();
        }
        String platform = PlatformUtil.getPlatformCode(context);
        String version = SwitchUtils.isNewVersion()?"7.0":"6.0";
        StringBuffer requestUrlBuffer = new StringBuffer("https://serv.vip.paytips.example/pay-guide/tips/content");
        requestUrlBuffer.append('?');
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("messageId").append('=').append(appPs+"_"+uuid.toString());
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("P00001").append('=').append(PassportHelper2.getAuthCookie());
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("interfaceCode").append('=').append("YOUR_INTERFACE_CODE");
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("aid").append('=').append(aid);
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("tvid").append('=').append(tvid);
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("isLogin").append('=').append(isLogin);
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("liveType").append('=').append(liveType);
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("version").append('=').append(version);
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("platform").append('=').append(platform);
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("platformType").append('=').append(2);
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("bizSource").append('=').append("android_player_tip");
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("appVersion").append('=').append(QyContext.getClientVersion(context));
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("lang").append('=').append(LocaleInfo.getLanguage());
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("app_lm").append('=').append(LocaleInfo.isTaiwan()?"tw":"cn");
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("qyid").append('=').append(QyContext.getQiyiId(context));
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("cellphoneModel").append('=').append(StringUtils.encodeParam(DeviceUtil.getModelName()));
        requestUrlBuffer.append('&');
        requestUrlBuffer.append("phoneOperator").append('=').append(DeviceUtils2.getOperatorCode());
        // Extra pairs come after every fixed key, so a key repeated in extraParams appears twice
        // in the query rather than replacing the fixed one.
        appendParams(requestUrlBuffer);
        String requestUrl = requestUrlBuffer.toString();
        // appendBaseParams adds the shared base query to the built URL; its result is what gets
        // logged and returned.
        String url = UrlParams.appendBaseParams(context, requestUrl, 3);

        PlayerSdkLog.v("SolveViaTipRequest","requestUrl = ",url);

        return url;
    }

    /**
     * Appends each extraParams entry as &key=value as given, in HashMap iteration order, which is
     * not insertion order. A null key or value is written as the text null.
     */
    private void appendParams(StringBuffer stringBuffer) {
        if (this.extraParams == null)
            return;
        Set<Map.Entry<String, String>> parms = this.extraParams.entrySet();

        if (parms.size() == 0)
            return;

        for (Map.Entry<String, String> entry : parms) {
            stringBuffer.append('&');
            stringBuffer.append(entry.getKey()).append('=').append(entry.getValue());
        }
    }

    /**
     * Returns null when the reply code is not A00000, when data or tips is missing, or on any
     * JSONException. Otherwise it returns a list in tips order, which is empty when tips is an
     * empty array.
     */
    public List<SolveViaTipModel> parseTips(Object o) {

        if(DebugLog.isDebug())
            Logger2.log("SolveViaTipRequest","Solvevia tip = ",(String)o);

        try {
            // Concatenation turns a null argument into the text null, which fails to parse and so
            // ends in the catch block returning null.
            JSONObject jsonObject = new JSONObject("" + o);
            String resultCode = jsonObject.optString("code");
            if(!resultCode.equals("A00000"))
                return null;
            List<SolveViaTipModel> list = new ArrayList<>();
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if(dataObject == null)
                return null;

            JSONArray tips = dataObject.optJSONArray("tips");
            if(tips == null)
                return null;
            // getJSONObject throws for an element that is not an object, so one such entry aborts
            // the whole parse and returns null instead of being skipped.
            for(int i =0;i<tips.length();i++) {
                JSONObject tip = tips.getJSONObject(i);
                if(tip == null)
                    continue;

                parseTip(list,tip);
            }

            // businessType sits on data rather than on each tip, defaults to 0, and is copied onto
            // every parsed model.
            int businessType = dataObject.optInt("businessType",0);

            for(SolveViaTipModel solveViaTipModel : list) {
                solveViaTipModel.setBusinessType(businessType);
            }

            JSONObject interactValue = dataObject.optJSONObject("interactValue");
            if(interactValue!=null) {
                // The same NewPromotionTips instance is set on every tip, so a change made through
                // one model is seen by all of them.
                BuyInfo.NewPromotionTips newPromotionTips = parseInteractValue(interactValue);
                if(newPromotionTips!=null) {
                    for(SolveViaTipModel solveViaTipModel : list) {
                        solveViaTipModel.setNewPromotionTips(newPromotionTips);
                    }
                }
            }


            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            if(DebugLog.isDebug())
                Logger2.log("SolveViaTipRequest","Solvevia tip parese error");
            return null;
        }
    }

    /**
     * Builds at most one promotion cover. It returns null unless interfaceData exists, its
     * respCode is A00000, respData exists, covers is a non-empty array, and that array's first
     * element is an object with a detail block. strategyCode and interfaceCode are filled before
     * the cover checks, but the object is dropped if a later check returns null.
     */
    private BuyInfo.NewPromotionTips parseInteractValue(JSONObject interactValueJsonObj) {
        BuyInfo.NewPromotionTips newPromotionTips = new BuyInfo.NewPromotionTips();
        String inteerfaceCode = interactValueJsonObj.optString("interfaceCode");
        JSONObject interfaceData = interactValueJsonObj.optJSONObject("interfaceData");
        if(interfaceData==null)
            return null;
        String respCode = interfaceData.optString("respCode");
        if(!TextUtils.equals("A00000", respCode))
            return null;
        newPromotionTips.respCode = respCode;
        JSONObject respData = interfaceData.optJSONObject("respData");
        if(respData==null)
            return null;

        newPromotionTips.strategyCode = respData.optString("strategyCode");

        newPromotionTips.interfaceCode = inteerfaceCode;
        JSONArray covers = respData.optJSONArray("covers");
        if(covers==null || covers.length() == 0)
            return null;

        //所有的取第一个 其它的不要
        JSONObject coverJsonObject = covers.optJSONObject(0);
        if(coverJsonObject!=null) {

            String code = coverJsonObject.optString("code");
            JSONObject detailJsonObj = coverJsonObject.optJSONObject("detail");
            String fc = coverJsonObject.optString("fc");
            String fv = coverJsonObject.optString("fv");
            String rpage = coverJsonObject.optString("rpage");
            // detail is required, while linkType and contentBuy are optional: when either is
            // absent, its Cover fields keep their defaults.
            if(detailJsonObj==null)
                return null;
            BuyInfo.Cover cover = new BuyInfo.Cover();
            cover.code = code;
            cover.fc = fc;
            cover.fv = fv;
            cover.rpage = rpage;
            cover.text1 = detailJsonObj.optString("text1");
            JSONObject linkType = detailJsonObj.optJSONObject("linkType");
            if(linkType!=null) {
                // optInt yields 0 when type is missing or not numeric.
                cover.type = linkType.optInt("type");
                cover.url = linkType.optString("url");
                cover.vipProduct = linkType.optString("vipProduct");
                cover.autoRenew = linkType.optString("autoRenew");
                cover.pelteTroType = linkType.optString("pelteTroType");
                cover.marketExtendContent = linkType.optString("marketExtendContent");
            }
            JSONObject contentBuy = detailJsonObj.optJSONObject("contentBuy");
            if(contentBuy!=null) {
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

            newPromotionTips.cover = cover;


        } else {
            return null;
        }

        return newPromotionTips;
    }

    /**
     * Each tip object yields exactly one model added to list, even when all its fields are
     * missing, because optString fills absent text fields with empty strings.
     */
    private void parseTip(List<SolveViaTipModel> list, JSONObject tip) {
        SolveViaTipModel model = new SolveViaTipModel();
        //本地模板样式
        model.setTipsTemplateContent(tip.optString("tipsTemplateContent"));
        //后台下发文案
        model.setTipsContent(tip.optString("tipsContent"));
        //内容关联，选集号等内容
        model.setContentMark(tip.optString("contentMark"));
        // countDownTime goes into the layout type, falling back to 3000, and previewTime goes into
        // the display type, falling back to 0. optInt uses these fallbacks both for missing keys
        // and for non-numeric values.
        model.setTipsLayoutType(tip.optInt("countDownTime",3000));
        model.setTipsDisplayType(tip.optInt("previewTime",0));
        //自定义分组
        model.setTipsTitle(tip.optString("abGroup"));
        // Without a clickExpands array, setSolveViaClickExpands is not called and the model keeps
        // its own default.
        JSONArray clickExpands = tip.optJSONArray("clickExpands");
        if(clickExpands!=null){
            parseClickItems(model,clickExpands);
        }

        list.add(model);

    }

    /**
     * Entries that are not objects are skipped and the rest keep their array order; an empty array
     * sets an empty list.
     */
    private void parseClickItems(SolveViaTipModel tip, JSONArray clickExpands) {
        List<SolveViaClickExpand> list = new ArrayList<>();
        for(int i = 0;i<clickExpands.length();i++){
            SolveViaClickExpand clickExpand = new SolveViaClickExpand();
            JSONObject clickItem = clickExpands.optJSONObject(i);
            if(clickItem==null)
                continue;
            parseClickItem(clickExpand,clickItem,tip);
            list.add(clickExpand);
        }
        tip.setSolveViaClickExpands(list);
    }

    private void parseClickItem(SolveViaClickExpand clickExpand, JSONObject clickItem,SolveViaTipModel tip) {
        clickExpand.setClickReplace(clickItem.optString("clickReplace"));
        clickExpand.setClickText(clickItem.optString("clickText"));
        String isClick = clickItem.optString("isClick");
        // Click is true only for the exact string 0; "1", the empty string from a missing key, or
        // any other text gives false.
        clickExpand.setClick(isClick.equals("0"));
        String urlType = clickItem.optString("urlType");
        // optString gives "" for a missing key
        if(!TextUtils.isEmpty(urlType))
            clickExpand.setUrlType(Integer.valueOf(urlType));
        clickExpand.setUrl(clickItem.optString("url"));
        clickExpand.setStyleColor(clickItem.optString("styleColor"));
        clickExpand.setStyleBold(clickItem.optString("styleBold"));
        clickExpand.setStyleUnderline(clickItem.optString("styleUnderline"));
        clickExpand.setInteractRandomText(clickItem.optString("interactRandomText"));
    }
}
