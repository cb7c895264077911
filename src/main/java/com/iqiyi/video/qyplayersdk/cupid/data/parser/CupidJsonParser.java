/*
 * Shared base for the Cupid ad parsers. getCupidAds reads a response's "ads" array, and getCupidAD
 * maps each entry's common fields onto a CupidAD. Subclasses supply getCreativeObject to build the
 * type-specific creative T from the entry's "creativeObject". getCupidAD also parses the nested
 * "adConfigInfo" string into click-event and detail-page settings, and "negativeFeedbackConfigs"
 * into a sorted two-level category list. Response-level fields are applied after getCupidAD
 * returns, so they replace the per-entry values. JSON errors are printed, not thrown.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.parser;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.NegativeFeedbackCategoryData;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.utils.PlatformUtil;

public abstract class CupidJsonParser<T> {

    private static final String TAG = "[CupidJsonParser]";
    /**
     * Response templateType for which getCupidAds also copies the response's "slotType" into each
     * ad's category.
     */
    private static final int CUPID_COMMON_OVERLAY_AD = 21;

    /**
     * Parses the feedback text as a JSON array of top-level categories ("id", "n", "o"), each with
     * children under "c". It returns null for null, "" or "{}" input, or when the text is not a
     * JSON array. Top-level entries that are not objects are skipped.
     */
    private ArrayList getNegativeFeedbackData(String negativeFeedback) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", "get Negative Feedback Data = ", negativeFeedback);
        if (negativeFeedback == null || negativeFeedback.equals("{}") || negativeFeedback.equals("")) {
            return null;
        }
        try {
            JSONArray firstClassArray = new JSONArray(negativeFeedback);
            ArrayList<NegativeFeedbackCategoryData> firstCategoryList = new ArrayList<NegativeFeedbackCategoryData>();
            for (int i = 0; i < firstClassArray.length(); i++) {
                NegativeFeedbackCategoryData firstCategoryData = new NegativeFeedbackCategoryData();
                JSONObject firstClassObj = firstClassArray.optJSONObject(i);
                if (firstClassObj != null) {
                    firstCategoryData.id = firstClassObj.optInt("id");
                    firstCategoryData.name = firstClassObj.optString("n");
                    firstCategoryData.order = firstClassObj.optInt("o");
                    // Children start as an empty list even when "c" is missing, so a parsed
                    // category never has null children.
                    firstCategoryData.children = new ArrayList<>();
                    JSONArray secondClassArray = firstClassObj.optJSONArray("c");
                    for (int j = 0; secondClassArray != null && j < secondClassArray.length(); j++) {
                        NegativeFeedbackCategoryData.FeedBackDataItem secondItem = new NegativeFeedbackCategoryData.FeedBackDataItem();
                        JSONObject secondClassObj = secondClassArray.optJSONObject(j);
                        // A non-object entry in "c" makes secondClassObj null and is skipped.
                        if (secondClassObj == null) {
                            continue;
                        }
                        secondItem.id = secondClassObj.optInt("id");
                        secondItem.name = secondClassObj.optString("n");
                        // The child order is read from "o", as for the top level, so
                        // children sort by that value.
                        secondItem.order = secondClassObj.optInt("o");
                        firstCategoryData.children.add(secondItem);
                    }
                    // Each category's children are sorted before the category is added, and the
                    // top-level list is sorted once after the loop; both use the types' own
                    // ordering.
                    Collections.sort(firstCategoryData.children);
                    firstCategoryList.add(firstCategoryData);
                }
            }
            Collections.sort(firstCategoryList);
            return firstCategoryList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the "adConfigInfo" JSON string into the ad. An empty string or a null ad makes this a
     * no-op, and malformed JSON sets nothing. A "clickEvent" object is written into the ad's
     * existing click-area event through AdPlayDataUtils. detailPageType defaults to 1 and
     * cloudGamePlayerBack to 0.
     */
    private void parseAdConfigInfo(String adConfigInfoObject, CupidAD<T> cupidAD) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " parseAdConfigInfo adConfigInfoObject: ", adConfigInfoObject, "");
        if (StringUtils.isEmpty(adConfigInfoObject) || cupidAD == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(adConfigInfoObject);
            JSONObject clickEventObject = jsonObject.optJSONObject("clickEvent");
            if (clickEventObject != null) {
                AdPlayDataUtils.parseCupidClickEvent(clickEventObject, cupidAD.getClickAreaEvent());
            }
            cupidAD.setDetailPageType(jsonObject.optInt("detailPageType", 1));
            cupidAD.setCloudGamePlayerBack(jsonObject.optInt("cloudGamePlayerBack"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one ad entry onto a new CupidAD; null input returns null. Missing int keys give 0 and
     * missing strings give "", unless a default is named.
     */
    public CupidAD<T> getCupidAD(JSONObject creativeObj) {
        if (creativeObj == null) {
            return null;
        }
        CupidAD<T> ad = new CupidAD();
        ad.setAdId(creativeObj.optInt("adId"));
        ad.setAdZoneId(creativeObj.optString("adZoneId", ""));
        ad.setTemplateType(creativeObj.optInt("templateType"));
        ad.setDuration(creativeObj.optInt("duration"));
        ad.setCacheCreative(creativeObj.optInt("cacheCreative", 0));
        ad.setClickThroughType(creativeObj.optInt("clickThroughType"));
        int clickThroughType = creativeObj.optInt("clickThroughType");
        // The same clickThroughType value is mapped through CupidAdUtils.MapUrlClickType to give
        // the ad's click type.
        ad.setAdClickType(CupidAdUtils.MapUrlClickType(clickThroughType));
        ad.setClickThroughUrl(creativeObj.optString("clickThroughUrl"));
        ad.setSkippableTime(creativeObj.optInt("skippableTime"));
        ad.setDspType(creativeObj.optInt("dspType"));
        ad.setDspName(creativeObj.optString("dspName"));
        // dspIcon, read from "dspLogo", is set only when PlatformUtil.isGPad() returns true;
        // otherwise the ad keeps its default.
        if (PlatformUtil.isGPad()) {
            ad.setDspIcon(creativeObj.optString("dspLogo"));
        }
        ad.setVideoType(creativeObj.optInt("videoType", 0));
        ad.setNeedHideOtherAds(creativeObj.optBoolean("needHideOtherAds"));
        ad.setTunnel(creativeObj.optString("tunnel"));
        ad.setDeliverType(creativeObj.optInt("deliverType"));
        ad.setShowInterval(creativeObj.optInt("showInterval", 0));
        ad.setShowDuration(creativeObj.optInt("showDuration", 0));
        ad.setOrderItemType(creativeObj.optInt("orderItemType", 0));
        ad.setDisplayProportion(creativeObj.optDouble("displayProportion", 0));
        // needDialog and isTargetAd are integers in the JSON; only the value 1 gives true, and any
        // other value or a missing key gives false.
        ad.setNeedDialog(creativeObj.optInt("needDialog") == 1);
        ad.setAdExtrasInfo(creativeObj.optString("adExtrasInfo"));
        ad.setOrderChargeType(creativeObj.optInt("orderChargeType", 0));
        // halfOverlaySwitch and halfPauseShow default to 1 when absent, unlike most integer fields
        // here.
        ad.setHalfOverlaySwitch(creativeObj.optInt("halfOverlaySwitch", 1));
        ad.setHalfPauseShow(creativeObj.optInt("halfPauseShow", 1));
        ad.setTargetAd(creativeObj.optInt("isTargetAd") == 1);
        ad.setPreLoadUrl(creativeObj.optString("preLoadUrl"));
        ad.setH5UpdateFrequency(creativeObj.optInt("h5UpdateFrequency"));
        ad.setAttachCreative(creativeObj.optInt("attachCreative"));
        ad.setAttachCreativeUrl(creativeObj.optString("attachCreativeUrl"));
        ad.setAttachButtonTitle(creativeObj.optString("attachButtonTitle"));
        ad.setAttachCreativeDelay(creativeObj.optInt("attachCreativeDelay"));
        ad.setH5FeedbackInfo(creativeObj.optString("h5FeedbackInfo"));
        ad.setLiveRoomQipuId(creativeObj.optString("liveRoomQipuId"));
        ad.setLiveProgramQipuId(creativeObj.optString("liveProgramQipuId"));
        ad.setLiveAnchorId(creativeObj.optString("liveAnchorId"));
        ad.setLiveFollowState(creativeObj.optInt("liveFollowState"));
        ad.setActionType(creativeObj.optInt("actionType"));
        ad.setIsClickToDetail(creativeObj.optString("isClickToDetail"));
        ad.setVerControl(creativeObj.optString("verControl"));
        // adZoneId is read again without an explicit default; optString(key) also gives "" when
        // missing. getCupidAds later replaces this value with the response-level adZoneId.
        ad.setAdZoneId(creativeObj.optString("adZoneId"));
        ad.setAdnType(creativeObj.optInt("adnType", 0));
        ad.setIsAdnAd(creativeObj.optInt("isAdnAd", 0));
        ad.setCheckDownloadStatus(creativeObj.optInt("checkDownloadStatus", 0));
        ad.setOrderItemId(creativeObj.optString("orderItemId"));
        ad.setDataTime(creativeObj.optString("dataTime"));
        ad.setClickReward(creativeObj.optString("clickReward"));
        ad.setRewardAmount(creativeObj.optString("rewardAmount"));
        // The config string is parsed after the direct fields. A parsable config with no
        // "detailPageType" still sets it to 1.
        String adConfigInfo = creativeObj.optString("adConfigInfo");
        parseAdConfigInfo(adConfigInfo, ad);
        // optString gives "" rather than null for a missing key, so appQipuId receives the
        // click-through URL read above, which may be empty.
        if (ad.getClickThroughUrl() != null) {
            ad.setAppQipuId(ad.getClickThroughUrl());
        }
        // The subclass builds the creative; a missing "creativeObject" reaches it as null, and a
        // null result leaves the creative unset.
        T t = getCreativeObject(creativeObj.optJSONObject("creativeObject"));
        if (t != null) {
            ad.setCreativeObject(t);
        }
        String negativeFeedback = creativeObj.optString("negativeFeedbackConfigs");
        // The raw feedback string is kept on the ad, and the parsed category list is set only when
        // parsing returned a list.
        ad.setNegativeFeedbackConfigs(negativeFeedback);
        ArrayList<NegativeFeedbackCategoryData> firstClassDataList = getNegativeFeedbackData(negativeFeedback);
        if (firstClassDataList != null) {
            ad.setFeedbackCategoryDatas(firstClassDataList);
        }
        // The key is the wall-clock time in milliseconds at parse time, so ads parsed within the
        // same millisecond share a key.
        ad.setKey(System.currentTimeMillis());
        return ad;
    }

    /**
     * Null or empty input returns an immutable empty list. A response without "ads" returns an
     * empty mutable list. A JSON error midway returns the ads parsed before the bad entry.
     */
    public List<CupidAD<T>> getCupidAds(String json) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " CupidJsonParser getCupidAds json: ", json);
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        List<CupidAD<T>> adChunkList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("ads")) {
                JSONArray array = jsonObject.getJSONArray("ads");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject adItemObj = array.getJSONObject(i);
                    CupidAD<T> cupidAD = getCupidAD(adItemObj);
                    // Response-level startTime, carousel, sliceDuration and adZoneId are copied
                    // onto every ad, replacing the adZoneId that getCupidAD read from the entry.
                    cupidAD.setStartTime(jsonObject.optInt("startTime"));
                    cupidAD.setCarousel(jsonObject.optInt("carousel"));
                    cupidAD.setSliceDuration(jsonObject.optInt("sliceDuration"));
                    cupidAD.setAdZoneId(jsonObject.optString("adZoneId"));
                    // The test uses the response's templateType, not the entry's. Example:
                    // templateType 21 with slotType 3 gives every ad category 3, and a missing
                    // slotType gives -1. Any other templateType leaves the category untouched.
                    if (jsonObject.optInt("templateType", -1) == CUPID_COMMON_OVERLAY_AD) {
                        cupidAD.setAdCategory(jsonObject.optInt("slotType", -1));
                    }
                    adChunkList.add(cupidAD);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adChunkList;
    }

    /**
     * Builds the subclass's creative from an entry's "creativeObject". Implementations here return
     * null when given null, which getCupidAD treats as no creative.
     */
    public abstract T getCreativeObject(JSONObject creativeObjectJson);
}
