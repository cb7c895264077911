/*
 * Fetches and parses the paid micro-series float layer. buildRequestUrl turns a Params, whose user
 * and client fields are read when it is constructed, into a GET URL. parseFloatLayerData(Object)
 * turns the JSON reply into a FloatLayerModel: it fills the title, lock image, login guide and
 * button list, then derives floatType, button1/button2 and the BUY and AWARD_AD flags from the
 * button count. The no-argument parseFloatLayerData builds a fixed one-button model locally
 * without any reply. The parse helpers are static and share no state.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.player.capability.PassportHelper2;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import logging.Logger;

/**
 * 微短剧浮层
 */
public class WeiDuanJuFloatLayerRequest extends NoAutoParamsRequest {

    private static final String BASE_URL = "https://api.example/jisu/micro-series/api/1.0/buy/player-float-layer";
    private static final String TAG = "WeiduanjuFloatLayerRequest";

    /**
     * Query arguments. Every field except albumQipuId and videoQipuId is read from the context and
     * passport when the object is built, so a Params made before a login still carries the earlier
     * uid and authcookie.
     */
    public static class Params {
        public final String opSystem = "ANDROID";
        public String app = "BASELINE";
        public String appVersion;
        public String uid;
        public String qyid;
        public String authcookie;
        public String albumQipuId;
        public String videoQipuId;

        public Params(String albumQipuId, String videoQipuId) {
            this.appVersion = QyContext.getClientVersion(QyContext.getAppContext());
            this.uid = PassportHelper2.getUserId();
            this.qyid = QyContext.getQiyiId(QyContext.getAppContext());
            this.authcookie = PassportHelper2.getAuthCookie();
            this.albumQipuId = albumQipuId;
            this.videoQipuId = videoQipuId;
        }
    }

    /**
     * Result of a parse. Only a reply carrying both code 0 and httpStatus 200 gets its data
     * section read. button1 and button2 point at entries of floatLayerButtons, so a change through
     * one is seen through the other.
     */
    public static class FloatLayerModel {
        //0（不能展示浮层），1（仅展示一个按钮浮层），2（展示两个按钮的浮层）
        public int floatType;

        //浮层锁图片
        public String lockImage = "";

        // 微短剧的浮层标题
        public String title = "";

        //推荐弹出UnlockWay
        public String recommendUnlockWay = "";

        public boolean isHasBuyData = false; //是否有BUY类型的按钮
        public boolean isHasAdsData = false;  //是否有AWARD_AD类型的按钮

        public FloatLayerButton loginGuideInfo; //登录浮层

        public List<FloatLayerButton> floatLayerButtons; //按钮信息

        /**
         * Set only when the list has one or two entries; with three or more, both stay null
         * although floatLayerButtons still holds the whole list.
         */
        public FloatLayerButton button1;
        public FloatLayerButton button2;

        /**
         * These two fields are filled only when the data has an awardAdInfo object; otherwise they
         * keep 0 and false.
         */
        public int remainCnt;  //广告剩余次数
        public boolean cancelPayUseAwardAd;

        public int code;
        public int httpStatus;
        public String msg;
    }

    /**
     * Used both for list buttons and for the login guide. The login guide fills text, loginImage,
     * unlockWay and the range fields, while list buttons fill the rest.
     */
    public static class FloatLayerButton {
        public String bubble = "";  //气泡文案
        public boolean isRecommend; //对应recommend 是否推荐
        public String text = "";
        public String unlockWay = "";  //购买方式的类型
        public int countSecond = 0;   //倒计时
        public int timeSecond = 0;   //倒计时，初始值同countSecond
        /**
         * Set only on the first button of a one- or two-button layer, and only when that button is
         * recommended; the value comes from the top-level autoPullUp flag.
         */
        public boolean isAutoPull;   //自动拉起

        public String loginImage = "";
        /**
         * Span inside text, taken from registerTextRange; both stay 0 when that object is missing.
         */
        public int rangeLength = 0;
        public int rangeLocation = 0;
    }

    /**
     * Returns null when there is no loginGuideInfo object, which leaves the model's loginGuideInfo
     * null. unlockWay is fixed to LOGIN rather than read from the JSON.
     */
    private static FloatLayerButton parseLoginGuideData(JSONObject floatLayerJson) {
        if (floatLayerJson != null) {
            FloatLayerButton loginGuideInfo0 = new FloatLayerButton();
            loginGuideInfo0.text = floatLayerJson.optString("text");
            loginGuideInfo0.loginImage = floatLayerJson.optString("loginImage");
            loginGuideInfo0.unlockWay = "LOGIN";
            JSONObject registerTextRange = floatLayerJson.optJSONObject("registerTextRange");
            if(registerTextRange != null){
                loginGuideInfo0.rangeLength = registerTextRange.optInt("length");
                loginGuideInfo0.rangeLocation = registerTextRange.optInt("location");
            }
            return loginGuideInfo0;
        }
        return null;
    }

    /**
     * Maps each object in the array to a button and skips entries that are not objects, so the
     * result can be shorter than the array or even empty. A missing or empty array gives null,
     * which makes the caller skip the floatType derivation.
     */
    private static List<FloatLayerButton> parseFloatLayerButtonsData(final JSONArray proArray) {
        if (proArray == null || proArray.length() <= 0) return null;
        List<FloatLayerButton> buttonList = new ArrayList<>();
        for (int i = 0; i < proArray.length(); i++) {
            final JSONObject product = proArray.optJSONObject(i);
            if (product != null) {
                FloatLayerButton button = new FloatLayerButton();
                button.text = product.optString("text");
                // optString yields "" for a missing key, so the equals checks in
                // parseFloatLayerData never see null here.
                button.unlockWay = product.optString("unlockWay");

                final JSONObject bubble = product.optJSONObject("bubble");
                if (null != bubble) {
                    button.bubble = bubble.optString("text");
                }

                // A missing countDownSecond gives 0. timeSecond is seeded with the same value.
                button.countSecond = product.optInt("countDownSecond");
                button.timeSecond = button.countSecond;
                button.isRecommend = product.optBoolean("recommend");
                buttonList.add(button);
            }
        }
        return buttonList;
    }

    /**
     * obj must be the raw reply String, because it is cast before logging and parsing. Malformed
     * JSON gives null. Any other reply, error replies included, gives a model whose code and
     * httpStatus let the caller test for success.
     */
    public static FloatLayerModel parseFloatLayerData(Object obj) {
        if (Logger.isLogEnabled()) {
            Logger.log(TAG, "Float Layer = ", (String) obj);
        }
        try {
            JSONObject jsonObject = new JSONObject((String) obj);
            FloatLayerModel floatLayerModel = new FloatLayerModel();

            // A missing key gives -1. For example, a reply with code 0 but no httpStatus still
            // takes the failure branch below.
            int code = jsonObject.optInt("code", -1);
            int httpStatus = jsonObject.optInt("httpStatus", -1);
            floatLayerModel.code = code;
            floatLayerModel.httpStatus = httpStatus;
            floatLayerModel.msg = jsonObject.optString("msg");

            if (code == 0 && httpStatus == 200) {
                final JSONObject proObj = jsonObject.optJSONObject("data");
                if (proObj != null) {
                    floatLayerModel.lockImage = proObj.optString("lockImage");
                    floatLayerModel.title = proObj.optString("title");
                    floatLayerModel.recommendUnlockWay = proObj.optString("recommendUnlockWay");
                    floatLayerModel.loginGuideInfo = parseLoginGuideData(proObj.optJSONObject("loginGuideInfo"));
                    floatLayerModel.floatLayerButtons = parseFloatLayerButtonsData(proObj.optJSONArray("playerFloatLayerButtons"));

                    final JSONObject awardAdInfo = proObj.optJSONObject("awardAdInfo");
                    if(awardAdInfo != null){
                        floatLayerModel.remainCnt = awardAdInfo.optInt("remainCnt");
                        floatLayerModel.cancelPayUseAwardAd = awardAdInfo.optBoolean("cancelPayUseAwardAd");
                    }

                    // Worked cases: two buttons BUY and AWARD_AD give floatType 2 with both flags
                    // true; three buttons give floatType 0 and neither flag. A null list leaves
                    // floatType at its default 0.
                    if (floatLayerModel.floatLayerButtons != null) {
                        if (floatLayerModel.floatLayerButtons.size() == 1) {
                            floatLayerModel.floatType = 1;
                            floatLayerModel.button1 = floatLayerModel.floatLayerButtons.get(0);
                            FloatLayerButton floatLayerButton = floatLayerModel.button1;
                            if (floatLayerButton.isRecommend) {
                                floatLayerButton.isAutoPull = proObj.optBoolean("autoPullUp");
                            }
                            if (floatLayerModel.button1.unlockWay.equals("BUY")) {
                                floatLayerModel.isHasBuyData = true;
                            }
                            if (floatLayerModel.button1.unlockWay.equals("AWARD_AD")) {
                                floatLayerModel.isHasAdsData = true;
                            }
                        } else if (floatLayerModel.floatLayerButtons.size() == 2) {
                            floatLayerModel.floatType = 2;
                            floatLayerModel.button1 = floatLayerModel.floatLayerButtons.get(0);
                            floatLayerModel.button2 = floatLayerModel.floatLayerButtons.get(1);
                            FloatLayerButton floatLayerButton = floatLayerModel.button1;
                            if (floatLayerButton.isRecommend) {
                                floatLayerButton.isAutoPull = proObj.optBoolean("autoPullUp");
                            }
                            // The second button is never treated as recommended, so only button1
                            // can get isAutoPull.
                            floatLayerModel.button2.isRecommend = false;
                            if (floatLayerModel.button1.unlockWay.equals("BUY") ||
                                    floatLayerModel.button2.unlockWay.equals("BUY")) {
                                floatLayerModel.isHasBuyData = true;
                            }
                            if (floatLayerModel.button1.unlockWay.equals("AWARD_AD") ||
                                    floatLayerModel.button2.unlockWay.equals("AWARD_AD")) {
                                floatLayerModel.isHasAdsData = true;
                            }
                        } else {
                            floatLayerModel.floatType = 0;
                        }
                    }
                }
            } else {
                // On any non-success code or status, the server's msg is replaced by this fixed
                // retry text.
                floatLayerModel.msg = "数据请求失败，请继续尝试";
            }
            return floatLayerModel;
        } catch (JSONException ex) {
        }
        // Reached only when the JSON could not be parsed.
        return null;
    }

    @Override
    public String buildRequestUrl(Context context, Object... objs) {
        // No arguments, or a first argument that is not a Params, yields an empty URL. opSystem is
        // written as a literal with the same value as Params.opSystem.
        if (objs == null || objs.length == 0) {
            return "";
        }
        Object objectParam0 = objs[0];
        if (!(objectParam0 instanceof Params)) {
            return "";
        }
        Params params = (Params) objectParam0;
        String url = BASE_URL + "?authcookie=" + params.authcookie
                + "&uid=" + params.uid
                + "&qyid=" + params.qyid
                + "&app=" + params.app
                + "&opSystem=" + "ANDROID"
                + "&appVersion=" + params.appVersion
                + "&videoQipuId=" + params.videoQipuId;
        // 不输出带authcookie的完整地址
        Logger.log(TAG, " url: ", BASE_URL);
        return url;
    }

    /**
     * Builds a model without any reply: a fixed lock image and title, one recommended BUY button
     * with floatType 1 and isHasBuyData set, and a login guide only when the user is not logged
     * in. The presenter renders it when the request fails.
     */
    public static FloatLayerModel parseFloatLayerData() {
        FloatLayerModel floatLayerModel = new FloatLayerModel();
        floatLayerModel.lockImage = "https://img0.example/lequ/20240312/d6eda38b-912d-4f6e-b834-fd0c2c3b03ac.png";
        floatLayerModel.title = "当前内容为\n示例平台创作者提供的付费原创视频";

        if(!PassportHelper2.isLogin()){
            FloatLayerButton loginGuideInfo0 = new FloatLayerButton();
            floatLayerModel.loginGuideInfo = loginGuideInfo0;
            loginGuideInfo0.text = "已购买？请登录观看";
            loginGuideInfo0.loginImage = "https://img1.example/lequ/20240312/68b9a9bb-3768-4886-bc83-9162a1027d7b.png";
            loginGuideInfo0.unlockWay = "LOGIN";

            // Location 5 and length 4 cover the last four of the nine characters in the text
            // above; these are the same span fields the server path reads from registerTextRange.
            loginGuideInfo0.rangeLength = 4;
            loginGuideInfo0.rangeLocation = 5;

        }else {
            floatLayerModel.loginGuideInfo = null;
        }

        floatLayerModel.floatLayerButtons = new ArrayList<>();
        FloatLayerButton button1 = new FloatLayerButton();
        button1.text = "立即解锁";
        button1.unlockWay = "BUY";
        button1.isRecommend = true;
        floatLayerModel.floatLayerButtons.add(button1);

        // Set by hand to the same values parseFloatLayerData derives for a one-button BUY list.
        // countSecond stays 0 and isAutoPull stays false.
        floatLayerModel.floatType = 1;
        floatLayerModel.button1 = button1;
        floatLayerModel.isHasBuyData = true;

        return floatLayerModel;
    }
}
