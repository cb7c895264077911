/*
 * Builds a request whose JSON body is a signed subscription query for one qipuId, and parses the
 * JSON reply into a TkCloudInfo. The constructor turns off automatic parameters and fills the body
 * at once, so the request is complete after construction; the base class then consults
 * buildRequestUrl and getMethod. Parsing is static and needs no instance: parseCloudInfo reads
 * code and msg, then passes data to parseSubscribeData, which fills the product, stub and action
 * parts through three smaller parsers. Missing fields get empty-string or zero defaults instead of
 * errors.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud;

import android.content.Context;

import garritor.GarriTorData;
import garritor.GarriTorRecord;
import app.device5.AppPackages;
import app.player.capability.PassportHelper2;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.util.TkCloudSignatureUtil;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.tkcloud.TkCloudInfo;
import org.velreren.context.QyContext;

/**
 * 云影院订阅
 */
public class TkGarriTorTask extends NoAutoParamsRequest {
    private static final String TAG = "TkGarriTorTask";
    /**
     * Empty string makes buildRequestUrl fall back to the base class URL.
     */
    private String mURL;

    public TkGarriTorTask(String url, String qipuId) {
        this.mURL = url;
        // Called before the body is built, so the request carries only the fields assembled here.
        disableAutoAddParams();
        buildJsonBody(qipuId);
    }

    /**
     * Each field goes into a map, is copied into the JSON body, and then sig is computed over that
     * same map with the ticket-cloud key. If any JSON put throws, no body is set at all rather
     * than a partial one.
     */
    private void buildJsonBody(String qipuId) {
        JSONObject jsonObject = new JSONObject();
        try {
            Context context = QyContext.getAppContext();
            Map<String, String> sigParamList = new HashMap<>();
            sigParamList.put("qipuId", qipuId);
            // requestId, ts and nonce each read the clock separately, so they may differ slightly;
            // each is signed with the value sent.
            sigParamList.put("requestId", System.currentTimeMillis() + "");
            sigParamList.put("version", QyContext.getClientVersion(context));
            sigParamList.put("ck", PassportHelper2.getAuthCookie());
            sigParamList.put("os", "Android " + Utility.getOsVersion());
            // src and platform follow the same pad check, so they always agree with each other.
            sigParamList.put("src", AppPackages.isPadApp(context) ? "gpad" : "iqiyi");
            sigParamList.put("qyid", QyContext.getQiyiId(context));
            sigParamList.put("platform",  AppPackages.isPadApp(context) ? "AndroidPad" : "Android");
            sigParamList.put("dfp", PlayerCommonParameterHelper.getDfp());
            sigParamList.put("appid", PlayerCommonParameterHelper.getTkCloudAppId());
            sigParamList.put("ts", System.currentTimeMillis() + "");
            sigParamList.put("nonce", System.currentTimeMillis() + "");
            for (Map.Entry<String, String> entry : sigParamList.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            // getSignature skips entries whose value is null or empty, so an empty-string field is
            // sent in the body but does not affect sig.
            jsonObject.put("sig", TkCloudSignatureUtil.getSignature(PlayerCommonParameterHelper.getTkCloudSigKey(), sigParamList));
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        }
        if (jsonObject != null) {
            setJsonBody(jsonObject.toString());
        }
    }

    /**
     * Never returns null: empty or unparsable input yields an empty TkCloudInfo, so callers must
     * check code. Example: {"code":"x"} gives code x, empty msg and no subscribeData.
     */
    public static TkCloudInfo parseCloudInfo(String jsonStr) {
        String str = "";
        TkCloudInfo tkCloudInfo = new TkCloudInfo();
        if (StringUtils.isEmpty(jsonStr)) {
            return tkCloudInfo;
        }
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(str + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataObj == null) {
            return tkCloudInfo;
        }
        tkCloudInfo.code = dataObj.optString("code", "");
        tkCloudInfo.msg = dataObj.optString("msg", "");
        // A data value that is not an object still produces an empty GarriTorData, because
        // optJSONObject gives null.
        if (dataObj.has("data")) {
            tkCloudInfo.subscribeData =
                    parseSubscribeData(dataObj.optJSONObject("data"));
        }
        return tkCloudInfo;
    }

    /**
     * Returns null for a missing action; type defaults to 0 and hint is read from addr.
     */
    private static GarriTorRecord parseSubscribeActionInfo(
            JSONObject action) {
        if (action != null) {
            GarriTorRecord actionInfo = new GarriTorRecord();
            actionInfo.type = action.optInt("type", 0);
            actionInfo.hint = action.optString("addr", "");
            return actionInfo;
        }
        return null;
    }

    private static GarriTorData parseSubscribeData(JSONObject data) {
        GarriTorData garriTorData = new GarriTorData();
        if (data != null) {
            garriTorData.beginTime = data.optString("beginTime", "");
            garriTorData.expireTime = data.optString("expireTime", "");
            // cycleType, read from watchEndTime, must be set before productInfo is parsed, because
            // it is passed on as the product's checkEndTime.
            garriTorData.cycleType = data.optString("watchEndTime", "");
            garriTorData.promptText = data.optString("watchEndTimeFmt", "");
            garriTorData.toastString = data.optString("toastString", "");
            garriTorData.videoUrl = data.optString("videoUrl", "");
            if (data.has("productInfo")) {
                garriTorData.productInfo =
                        parseSubscribeProductInfo(data.optJSONObject("productInfo"), garriTorData.cycleType);
            }
            if (data.has("stubInfo")) {
                garriTorData.stubInfo =
                        parseSubscribeStubInfo(data.optJSONObject("stubInfo"));
            }
            if (data.has("action")) {
                garriTorData.subscribeSeat =
                        parseSubscribeActionInfo(data.optJSONObject("action"));
            }
        }
        return garriTorData;
    }

    /**
     * Returns a product even for a null object. isOnline is true only for the exact string 1, and
     * sortIndex comes from vodSource.
     */
    private static GarriTorData.GarriTorProductInfo parseSubscribeProductInfo(JSONObject productInfo, String cycleType) {
        GarriTorData.GarriTorProductInfo cloudProduct = new GarriTorData.GarriTorProductInfo();
        if (productInfo != null) {
            cloudProduct.productId = productInfo.optString("productId", "");
            cloudProduct.qipuId = productInfo.optString("qipuId", "");
            cloudProduct.gradeId = productInfo.optString("gradeId", "");
            cloudProduct.productName = productInfo.optString("productName", "");
            cloudProduct.isOnline = productInfo.optString("isOnline", "").equals("1");
            cloudProduct.posterUrl = productInfo.optString("posterUrl", "");
            cloudProduct.releaseTime = productInfo.optString("releaseTime", "");
            cloudProduct.checkEndTime = cycleType;
            cloudProduct.sortIndex = productInfo.optInt("vodSource", 0);
        }
        return cloudProduct;
    }

    /**
     * Unlike the product parser, this returns null for an absent object.
     */
    private static GarriTorData.GarriTorStubInfo parseSubscribeStubInfo(JSONObject stubInfo) {
        if (stubInfo != null) {
            GarriTorData.GarriTorStubInfo cloudStub = new GarriTorData.GarriTorStubInfo();
            cloudStub.stubId = stubInfo.optString("stubId", "");
            cloudStub.seatInfo = stubInfo.optString("seatInfo", "");
            return cloudStub;
        }
        return null;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String buildRequestUrl(Context context, Object... requestParams) {
        if (mURL.length() > 0) {
            return mURL;
        } else {
            return super.buildRequestUrl(context, requestParams);
        }
    }
}
