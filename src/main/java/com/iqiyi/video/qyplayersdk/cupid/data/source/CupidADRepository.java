/*
 * Turns ad JSON from the Cupid ad engine into QYAdDataSource objects and hands each one to a
 * caller-supplied callback. Each callback method takes the same path: ignore empty input, log it,
 * parse with a new parser for that ad kind, and, if parsing yields something, wrap it with a fixed
 * integer type code and call onCupidADLoaded once. Most paths wrap only the first parsed ad; the
 * render and view-point paths wrap the whole parsed structure. The class holds no state beyond its
 * log tag, and when parsing yields nothing the callback is never called. The render path also
 * prefetches one image into Fresco's bitmap cache.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.source;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.ICupidAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.BannerCommonADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CommonOverlayParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CommonPauseADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.ContentAdParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CornerADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.PreADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.RateADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.RenderTabADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.SpeedADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.ViewPointADParser;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.WholeCornerADParser;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.Cupid;
import org.velreren.basecard.common.utils.CollectionUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public class CupidADRepository implements ICupidAdDataSource {
    private static final String TAG = "{CupidADRepository}";

    /**
     * Picks at most one image URL from the parsed render map and prefetches it. The list under key
     * 50 wins; key 51 is read only when key 50 has no entry at all, not when its first ad has no
     * creative or URL. Only element 0 of the chosen list is looked at.
     */
    private void preLoadImage(HashMap<Integer, Object> contentObjectHashMap) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " preLoadImage url: ",
            contentObjectHashMap.toString());
        // key 50: big photo render ad, key 51: banner ad
        List list2 = (List) contentObjectHashMap.get(50);
        // Stays empty when no creative is found, so the check below skips the prefetch.
        String url = "";
        if (list2 != null) {
            CupidAD ad = (CupidAD) list2.get(0);
            if (ad != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " preLoadImage CUPID_COMMON_BIGPHOTO_RENDER_AD_AUTO ");
                // The cast expects ads under key 50 to carry a TemplateRenderAD creative, just as
                // key 51 ads are cast to BannerAD below.
                TemplateRenderAD renderAD = (TemplateRenderAD) ad.getCreativeObject();
                if (renderAD != null) {
                    url = renderAD.getUrl();
                }
            }
        } else {
            List list1 = (List) contentObjectHashMap.get(51);
            if (list1 != null) {
                CupidAD ad = (CupidAD) list1.get(0);
                if (ad != null) {
                    PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " preLoadImage CUPID_BANNER_AD_AUTO ");
                    BannerAD bannerAD = (BannerAD) ad.getCreativeObject();
                    if (bannerAD != null) {
                        url = bannerAD.getUrl();
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(url)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " preLoadImage. url: ", url);
            ImageRequest request = ImageRequest.fromUri(url);
            // Asks Fresco to decode the image into its in-memory bitmap cache ahead of display.
            // The request runs in the background, and the method returns without waiting for it.
            Fresco.getImagePipeline().prefetchToBitmapCache(request, QyContext.getAppContext());
        }
    }

    @Override
    public void onAdReady(int adID, ILoadCupidADCallback callback) {

        PreADParser parser = new PreADParser();
        CupidAD<PreAD> ad = null;
        QYAdDataSource adDataSource = null;
        String cupidJson = Cupid.getAdExtraInfo(adID);
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onAdReady. cupidJson: ", cupidJson);
        ad = parser.getCupidPreAd(cupidJson);
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onAdReady. getAd after parse: ", ad);
        if (ad != null && ad.getCreativeObject() != null) {
            int type = 0;
            if (ad.getTemplateType() == 6) {
                type = 3;
            }
            adDataSource = new QYAdDataSource(type, ad);
            callback.onCupidADLoaded(adDataSource);
        }
    }

    @Override
    public void onBannerCacheAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onBannerCacheAdDataSourceReady. jsonStr: ", jsonStr);
            BannerCommonADParser parser = new BannerCommonADParser();
            List list = parser.getCupidAdsBannerCacheAD(jsonStr);
            if (!StringUtils.isEmptyList(list,1)) {
                QYAdDataSource adDataSource = new QYAdDataSource(25, list.get(0));
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onBannerEpisodeAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onBannerEpisodeAdDataSourceReady. jsonStr: ", jsonStr);
            BannerCommonADParser parser = new BannerCommonADParser();
            List list = parser.getCupidAdsBannerCacheAD(jsonStr);
            if (!StringUtils.isEmptyList(list,1)) {
                QYAdDataSource adDataSource = new QYAdDataSource(27, list.get(0));
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onCommonOverlayerAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onCommonOverlayerAdDataSourceReady. jsonStr: ", jsonStr);
            CommonOverlayParser parser = new CommonOverlayParser();
            List<CupidAD<CommonOverlay>> CommonOverlayerADList = parser.getCupidAds(jsonStr);
            if (!StringUtils.isEmptyList(CommonOverlayerADList,1)) {
                QYAdDataSource adDataSource = new QYAdDataSource(21, CommonOverlayerADList.get(0));
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onContentAdDataSourceReady(String adJson, ILoadCupidADCallback callback) {
        if (StringUtils.isEmpty(adJson)) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onContentAdDataSourceReady. adJson: ", adJson);
        ContentAdParser parser = new ContentAdParser();
        List<CupidAD<ContentAD>> contentADList = parser.getCupidAds(adJson);
        if (!CollectionUtils.isEmpty(contentADList)) {
            QYAdDataSource adDataSource = new QYAdDataSource(35, contentADList.get(0));
            callback.onCupidADLoaded(adDataSource);
        }
    }

    @Override
    public void onCornerAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onCornerAdDataSourceReady. jsonStr: ", jsonStr);
            CornerADParser parser = new CornerADParser();
            List<CupidAD<CornerAD>> cornerADList = parser.getCupidAds(jsonStr);
            if (!cornerADList.isEmpty()) {
                QYAdDataSource adDataSource = new QYAdDataSource(10, cornerADList.get(0));
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onPauseAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onPauseAdDataSourceReady. jsonStr: ", jsonStr);
            CommonPauseADParser parser = new CommonPauseADParser();
            List<CupidAD<CommonPauseAD>> pauseADList = parser.getCupidAds(jsonStr);
            if (!StringUtils.isEmptyList(pauseADList,1)) {
                QYAdDataSource adDataSource = new QYAdDataSource(22, pauseADList.get(0));
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onPreAdDataSourceReady(String data, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(data)) {
            PreADParser parser = new PreADParser();
            QYAdDataSource adDataSource = null;
            int adId = -1;
            int adType = -1;
            int slotType = -1;
            boolean show = false;
            String cupidJson;
            try {
                JSONObject jsonObject = new JSONObject(data);
                adId = jsonObject.optInt("ad_id", -1);
                adType = jsonObject.optInt("ad_type", -1);
                slotType = jsonObject.optInt("slot_type", -1);
                show = jsonObject.optInt("show", 0) == 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Logged only after the envelope parses, so malformed input leaves no log line here.
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onPreAdDataSourceReady. data: ", data);
            // Without show equal to 1 the method ends silently, even when the other fields parsed.
            if (show) {
                cupidJson = Cupid.getAdExtraInfo(adId);
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onPreAdDataSourceReady. cupidJson: ", cupidJson);
                CupidAD<PreAD> ad = parser.getCupidPreAd(cupidJson);
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onPreAdDataSourceReady. getAd after parse: ", ad);
                if (ad != null && ad.getCreativeObject() != null) {
                    // Copies the envelope's ad_type and slot_type onto the parsed creative before
                    // it is wrapped.
                    ad.getCreativeObject().setAdType(adType);
                    ad.getCreativeObject().setSlotType(slotType);
                    int type = 0;
                    if (ad.getTemplateType() == 6) {
                        type = 3;
                    }
                    adDataSource = new QYAdDataSource(type, ad);
                    // Keeps the raw extra-info JSON on the data source. Only this path does so.
                    adDataSource.setSourceData(cupidJson);
                    callback.onCupidADLoaded(adDataSource);
                }
            }
        }
    }

    @Override
    public void onRateAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onRateAdDataSourceReady. jsonStr: ", jsonStr);
            RateADParser parser = new RateADParser();
            List rateADList = parser.getCupidAdsRateAD(jsonStr);
            if (!StringUtils.isEmptyList(rateADList,1)) {
                QYAdDataSource adDataSource = new QYAdDataSource(23, rateADList.get(0));
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onRenderAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onRenderAdDataSourceReady. jsonStr: ", jsonStr);
            RenderTabADParser parser = new RenderTabADParser();
            Object contentObject = null;
            try {
                // A JSONException, from building the JSONObject or from the parser, leaves
                // contentObject null. That skips both the prefetch and the callback.
                contentObject = parser.getCreativeObject(new JSONObject(jsonStr));
                // The preference defaults to true, so the prefetch runs unless the flag was stored
                // as false.
                boolean needPreLoad = SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "pre_load_image_in_related_ad", true);
                if (needPreLoad && contentObject != null) {
                    // The cast assumes the parser returns a HashMap keyed by Integer. A null
                    // contentObject skips the prefetch.
                    preLoadImage((HashMap) contentObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callback fires right after the prefetch is requested and does not wait for the
            // image.
            if (contentObject != null) {
                QYAdDataSource adDataSource = new QYAdDataSource(13, contentObject);
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onSpeedPlayDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onSpeedPlayDataSourceReady. jsonStr: ", jsonStr);
            SpeedADParser parser = new SpeedADParser();
            List speedADList = parser.getCupidAdsSpeedAD(jsonStr);
            if (!StringUtils.isEmptyList(speedADList,1)) {
                QYAdDataSource adDataSource = new QYAdDataSource(39, speedADList.get(0));
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onViewPointAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " onViewPointAdDataSourceReady. jsonStr: ", jsonStr);
            ViewPointADParser parser = new ViewPointADParser();
            HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> viewPointHashMap = null;
            try {
                viewPointHashMap = parser.getCupidAdsViewPoint(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (viewPointHashMap != null) {
                QYAdDataSource adDataSource = new QYAdDataSource(17, viewPointHashMap);
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }

    @Override
    public void onWholeCornerAdDataSourceReady(String jsonStr, ILoadCupidADCallback callback) {
        if (!TextUtils.isEmpty(jsonStr)) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "cupid data ready whole corner json = ", jsonStr);
            WholeCornerADParser parser = new WholeCornerADParser();
            List<CupidAD<WholeCornerAD>> cornerADList = parser.getCupidAds(jsonStr);
            if (!StringUtils.isEmptyList(cornerADList,1)) {
                QYAdDataSource adDataSource = new QYAdDataSource(32, cornerADList.get(0));
                callback.onCupidADLoaded(adDataSource);
            }
        }
    }
}
