/*
 * Keeps the native ads of one control: the ads, one loader per adn type, the views registered per
 * slot identifier and the identifier-to-ad-id links. loadAds parses a JSON array of ad
 * descriptions and submits one request per entry through a loader that is created or reused for
 * each adn type. On a load error the callback drops that slot's pending views and reports the
 * failure to native code and to an optional receiver. registerView stores a view holder and then
 * tries bindRegisteredViews, which binds only when both a holder and an ad id exist for the
 * identifier. releaseAll destroys every ad and empties all maps.
 */
package com.norvabex.cupid.union;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ads.union.AdResultCallback;
import ads.union.AdSlotRequest;
import adn.NativeAd;
import ads.union.UnionAdFacade;

import bidding.AdTypeResolver;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.CupidJni;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class EpisodeAdContainer {
    /**
     * Native ads keyed by ad id; getAd, destroyAd and bindViews read from it, and releaseAll
     * destroys every entry.
     */
    private final Map<Integer, NativeAd> ads = new ConcurrentHashMap<>(0);
    /**
     * One adapter per adn type, created lazily in loadAds and reused for later entries of the same
     * type.
     */
    private final Map<Integer, AdResultCallback> adnLoaders = new ConcurrentHashMap<>(0);
    /**
     * Plain HashMap, so every access to it is meant to go through the lock; the containsKey check
     * in bindRegisteredViews reads it without that lock.
     */
    private final Map<String, com.norvabex.cupid.union.AdViewHolder> adViewHolders = new HashMap<>(0);
    /**
     * Links a registered-view identifier to its ad id; bindRegisteredViews binds nothing until an
     * entry exists here.
     */
    private final Map<String, Integer> adIds = new ConcurrentHashMap<>(0);

    /**
     * Zero-length array used only as a monitor that guards writes to adViewHolders.
     */
    private final byte[] lock = new byte[0];
    /**
     * Optional; while it is null, load errors are reported only through JNI.
     */
    private Cupid.IAdnLoadReceiver adnLoadReceiver;

    private final Context context;

    public EpisodeAdContainer(Context context) {
        this.context = context;
    }

    /**
     * Register view for interaction.
     */
    public void registerView(String episodeIdentifier, String ctrInfo, String surfaceRoll,
                             ViewGroup container, List<View> clickViews,
                             List<View> creativeViews, Cupid.CupidAdEventListener eventListener) {
        // The key is the plain concatenation of the three parts plus "ad", e.g. "ep1", "c2" and
        // "post" give "ep1c2postad"; a null part becomes "null" in the key.
        String identifier = episodeIdentifier + ctrInfo + surfaceRoll + "ad";
        com.norvabex.cupid.union.AdViewHolder holder =
                new com.norvabex.cupid.union.AdViewHolder(container, clickViews, creativeViews, eventListener);
        synchronized (lock) {
            adViewHolders.put(identifier, holder);
        }
        // Binding at once covers the case where the ad id for this identifier is already known;
        // otherwise the holder waits in the map.
        bindRegisteredViews(identifier);
    }

    /**
     * Unregister view for interaction.
     */
    public void unregisterView(String episodeIdentifier, String ctrInfo, String surfaceRoll) {
        // Must build the key exactly as registerView does, or the stored holder is not found and
        // stays in the map.
        String identifier = episodeIdentifier + ctrInfo + surfaceRoll + "ad";
        synchronized (lock) {
            adViewHolders.remove(identifier);
        }
    }

    /**
     * Destroys every stored ad before clearing all four maps; adViewHolders is cleared under the
     * lock like the other writes to it.
     */
    public void releaseAll() {

        // Iterating the concurrent key set tolerates removals running at the same time; an ad
        // removed in between yields null and is skipped.
        for (int adId : ads.keySet()) {
            NativeAd adHolder = ads.get(adId);

            if (adHolder != null) {
                adHolder.destroy();
            }
        }

        ads.clear();
        adnLoaders.clear();
        adIds.clear();
        synchronized (lock) {
            adViewHolders.clear();
        }
    }

    public void destroyAd(int adId) {
        try {
            // Removing before destroying means getAd can no longer return the ad; a failure inside
            // destroy is logged and swallowed.
            NativeAd adHolder = ads.remove(adId);
            if (adHolder != null) {
                adHolder.destroy();
            }
        } catch (Throwable e) {
            Log.e("[CUPID]union", "destroyAd: ", e);
        }
    }

    public NativeAd getAd(int adId) {
        return ads.get(adId);
    }

    /**
     * Returns 0 once every entry has been submitted, not once ads have loaded, since results
     * arrive through callbacks. Returns -1 for empty input or any failure while parsing or
     * submitting, even if earlier entries were already submitted; a non-object entry makes
     * optJSONObject return null and ends in that -1 path.
     */
    public int loadAds(String data) {
        if (TextUtils.isEmpty(data)) {
            Log.d("[CUPID]union", "noticeAdnServerAdm: info is null");
            return -1;
        }
        try {
            JSONArray jsonInfoArr = new JSONArray(data);

            if (jsonInfoArr == null) {
                return -1;
            }

            for (int i = 0; i < jsonInfoArr.length(); i++) {
                JSONObject jsonAdInfo = jsonInfoArr.optJSONObject(i);
                // Missing keys give 0 or "" through optInt and optString, so an entry without
                // adnType or adId is submitted with 0.
                final int adnType = jsonAdInfo.optInt("adnType");
                final int adId = jsonAdInfo.optInt("adId");
                final String adm = jsonAdInfo.optString("adm");
                final String identifier = jsonAdInfo.optString("identifier");
                final String codeId = jsonAdInfo.optString("codeId");
                // without an explicit ad type, derive it from the slot type and code id
                int adnAdType = jsonAdInfo.optInt("adnAdType");
                if (!jsonAdInfo.has("adnAdType")) {
                    adnAdType = AdTypeResolver.getInstance().resolve(jsonAdInfo.optString("slotType"), codeId);
                }

                AdResultCallback adLoader = adnLoaders.get(adnType);

                if (adLoader == null) {
                    adLoader = UnionAdFacade.createNativeAdapter(adnType, context);
                    adnLoaders.put(adnType, adLoader);
                }
                Log.d("[CUPID]union", "loadAd: adid: " + adId);
                // Each entry asks for exactly one ad, and the adm string travels as the request's
                // extra info.
                adLoader.onResult(new AdSlotRequest.Builder().style(adnAdType)
                                .posId(codeId).extraInfo(adm).count(1).build(),
                        new AdResultCallback.ErrorAwareCallback() {
                            @Override
                            public void onError(int errCode, String errMsg) {
                                // Drops the pending view holder first, so a slot whose load failed
                                // is not bound later.
                                try {
                                    if (!TextUtils.isEmpty(identifier)) {
                                        synchronized (lock) {
                                            adViewHolders.remove(identifier);
                                        }
                                    }
                                    Log.e("[CUPID]union", "onError(): ad id: " + adId + ", " + errMsg);
                                    // errMsg is URL-encoded so separators inside it cannot break
                                    // the "errCode:...;errMsg:..." format; a null errMsg is sent
                                    // as an empty message.
                                    CupidJni.jniNoticeAdnServerCallback(adId, false,
                                            "errCode:" + errCode + ";errMsg:" + URLEncoder.encode(errMsg == null ? "" : errMsg, "UTF-8"));

                                    // The receiver gets the raw errMsg, while native code gets the
                                    // encoded form built above.
                                    if (adnLoadReceiver != null) {
                                        adnLoadReceiver.onAdnLoadInfo(identifier, adnType,
                                                false, errCode, errMsg);
                                    }
                                } catch (Throwable e) {
                                    Log.e("[CUPID]union", "onError(): ad id: " + adId, e);
                                }
                            }
                        });
            }
        } catch (Throwable e) {
            Log.e("[CUPID]union", "noticeAdnServerAdm: ", e);
            return -1;
        }
        return 0;
    }

    /**
     * Does nothing when no ad is stored under adId; when called from bindRegisteredViews,
     * closeView is null.
     */
    public void bindViews(int adId, ViewGroup adContainer, List<View> clickViewList,
                          List<View> creativeViewList, View closeView, Cupid.CupidAdEventListener eventListener) {
        NativeAd adHolder = ads.get(adId);

        if (adHolder != null) {
            adHolder.registerInteraction(adContainer, clickViewList, creativeViewList, closeView,
                    new NativeAd.AdInteractionListener() {
                    });
        }
    }

    /**
     * The unlocked containsKey checks act as a quick filter; the lookups are repeated under the
     * lock and return early if either entry has gone in between.
     */
    public void bindRegisteredViews(String identifier) {
        if (adViewHolders.containsKey(identifier) && adIds.containsKey(identifier)) {


            synchronized (lock) {
                Integer adIdObj = adIds.get(identifier);

                if (adIdObj == null) {
                    return;
                }
                int adId = adIdObj;

                com.norvabex.cupid.union.AdViewHolder adViewHolder = adViewHolders.get(identifier);

                if (adViewHolder == null) {
                    return;
                }

                // A failure inside the ad's registration is logged here so it does not reach
                // registerView's caller.
                try {
                    bindViews(adId, adViewHolder.container, adViewHolder.clickViews,
                            adViewHolder.creativeViews, null, adViewHolder.eventListener);
                } catch (Throwable e) {
                    Log.e("[CUPID]union", "registerViewForInteraction(): ", e);
                }

            }
        }
    }

    public void setAdnLoadReceiver(Cupid.IAdnLoadReceiver adnLoadReceiver) {
        this.adnLoadReceiver = adnLoadReceiver;
    }
}
