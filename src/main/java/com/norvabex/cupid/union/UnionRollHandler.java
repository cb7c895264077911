/*
 * Static entry point that routes calls for native ads to per-control EpisodeAdContainer instances
 * kept in one shared concurrent map. initEpisode creates or replaces the container for a control
 * id, noticeAdnServerAdm feeds it ad data, the view methods register and bind views, and
 * shutDownEpisode releases and removes it. Calls that receive only an ad id recover the control id
 * by clearing the ad id's low 16 bits. The token methods turn JSON slot descriptions into bidding
 * tokens, either through TokenProvider or by asking UnionAdFacade per adn type and packing the
 * results into JSON. Most methods catch Throwable and log, so failures give default results
 * instead of exceptions.
 */
package com.norvabex.cupid.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import ads.union.AdSlotRequest;
import adn.NativeAd;
import ads.union.UnionAdFacade;

import bidding.AdTokenSource;
import bidding.TokenProvider;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.CupidJni;
import com.norvabex.cupid.utils.CupidUtils;
import com.norvabex.unionsdk.QiUnion;

import cupid.ProcessUtil2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class UnionRollHandler {

    /**
     * Keyed by the control id widened to long; lookups from an ad id use the masked value, so they
     * find only containers stored under ids whose low 16 bits are zero.
     */
    private static final Map<Long, EpisodeAdContainer> mEpisodeAdContainerMap = new ConcurrentHashMap<>(0);

    public static void addViewForInteraction(int ctrlId, String episodeIdentifier, String ctrInfo, String surfaceRoll,
                                             ViewGroup container, List<View> clickViews,
                                             List<View> creativeViews, Cupid.CupidAdEventListener eventListener) {
        try {
            Log.d("[CUPID]",
                    "registerViewForInteraction(): " + ctrlId + " : " + episodeIdentifier + ctrInfo + surfaceRoll);
            // Does nothing when initEpisode has not been called for this control id.
            EpisodeAdContainer adContainer = mEpisodeAdContainerMap.get((long) ctrlId);
            if (adContainer != null) {
                adContainer.registerView(episodeIdentifier, ctrInfo, surfaceRoll, container, clickViews,
                        creativeViews, eventListener);
            }
        } catch (Throwable e) {
            Log.e("[CUPID]", "registerViewForInteraction:()", e);
        }
    }

    public static void clearViewForInteraction(int ctrlId, String episodeIdentifier, String ctrInfo,
                                               String surfaceRoll) {
        try {
            // Works on the same key that addViewForInteraction built from these three parts, so a
            // call with equal parts removes that registration.
            Log.d("[CUPID]", "registerViewForInteraction(): " + ctrlId + " : " + episodeIdentifier + ctrInfo + surfaceRoll);
            EpisodeAdContainer adContainer = mEpisodeAdContainerMap.get((long) ctrlId);
            if (adContainer != null) {
                adContainer.unregisterView(episodeIdentifier, ctrInfo, surfaceRoll);
            }
        } catch (Throwable e) {
            Log.e("[CUPID]", "registerViewForInteraction:()", e);
        }
    }

    public static void destroyAd(int adId) {
        // The control id is derived from the ad id, so the ad is looked up only in the container
        // of its own control.
        long ctrlId = getCtrlIdByAdId(adId);
        try {
            EpisodeAdContainer adContainer = mEpisodeAdContainerMap.get(ctrlId);

            if (adContainer != null) {
                adContainer.destroyAd(adId);
            }
        } catch (Throwable e) {
            Log.e("[CUPID]", "destroyAd:()", e);
        }
    }

    public static View getAdView(int adId) {
        long ctrlId = getCtrlIdByAdId(adId);
        EpisodeAdContainer adContainer = mEpisodeAdContainerMap.get(ctrlId);
        if (adContainer != null) {


            NativeAd adHolder = adContainer.getAd(adId);

            if (adHolder != null) {
                return adHolder.getView();
            }
        }

        return null;
    }

    /**
     * Keeps every bit above the low 16, e.g. ad id 0x00050003 gives control id 0x00050000; an int
     * ad id is sign-extended first, so a negative one keeps all 48 upper bits set.
     */
    private static long getCtrlIdByAdId(long adId) {
        return adId & 0xFFFFFFFFFFFF0000L;
    }

    /**
     * Never returns null: empty input and a failure inside token() each map to a fixed error JSON
     * string, otherwise the JSON built by token() is returned.
     */
    public static String getToken(String info) {
        if (TextUtils.isEmpty(info)) {
            return "{\"err\":\"info_is_nil\"}";
        }
        JSONObject object = token(info);
        if (object == null) {
            return "{\"err\":\"get_token_Throwable\"}";
        }
        return object.toString();
    }

    /**
     * Expects a JSON array of objects carrying "azt" and "plt"; the pair from TokenProvider
     * becomes the "err" and "token" fields. An empty array and any parsing or building failure
     * return fixed error strings instead.
     */
    public static String getTokenNew(String info) {
        try {
            JSONArray jsonInfoArr = new JSONArray(info);
            if (jsonInfoArr.length() <= 0) {
                return "{\"err\":\"info_is_nil\"}";
            }
            int N = jsonInfoArr.length();
            List<AdTokenSource> sources = new ArrayList<>(N);
            for (int i = 0; i < N; i++) {
                JSONObject o = jsonInfoArr.getJSONObject(i);
                sources.add(new AdTokenSource(o.optString("azt"), o.optInt("plt")));
            }

            Pair pair = TokenProvider.getTokens(sources, null);

            JSONStringer stringer = new JSONStringer();
            stringer.object().key("err").value(pair.first)
                    .key("token").value(pair.second).endObject();
            return stringer.toString();
        } catch (Throwable e) {
            return "{\"err\":\"info_is_Throwable\"}";
        }
    }

    public static void initEpisode(int ctrlId, Context context) {
        // Replaces any container already under this id and releases its ads.
        EpisodeAdContainer previous = mEpisodeAdContainerMap.put((long) ctrlId, new EpisodeAdContainer(context));
        // The old container is released after the new one is already in the map, so a lookup in
        // between sees the new, empty container.
        if (previous != null) {
            try {
                previous.releaseAll();
            } catch (Throwable e) {
                Log.e("[CUPID]", "initEpisode:()", e);
            }
        }
    }

    public static int noticeAdnServerAdm(long ctrlId, String data) {
        try {
            // requireNonNull turns a missing container into an exception, so it ends in the same
            // -1 result as a load failure.
            return Objects.requireNonNull(mEpisodeAdContainerMap.get(ctrlId)).loadAds(data);
        } catch (Throwable e) {
            Log.e("[CUPID]", "noticeAdnServerAdm:()", e);
        }
        return -1;
    }

    /**
     * Unlike most methods here it catches nothing, and an unknown control id is ignored.
     */
    public static void registerAdnLoadReceiver(int ctrlId, Cupid.IAdnLoadReceiver adnLoadReceiver) {
        EpisodeAdContainer adContainer = mEpisodeAdContainerMap.get((long) ctrlId);
        if (adContainer != null) {
            adContainer.setAdnLoadReceiver(adnLoadReceiver);
        }
    }

    /**
     * Binds straight by ad id with the given close view, while addViewForInteraction waits until
     * its identifier is linked to an ad id.
     */
    public static void registerViewForInteraction(int adId, ViewGroup adContainer,
                                                  List<View> clickViewList, List<View> creativeViewList,
                                                  View closeView,
                                                  Cupid.CupidAdEventListener eventListener) {
        long ctrlId = getCtrlIdByAdId(adId);
        try {
            Log.d("[CUPID]", "registerViewForInteraction(): " + adId);
            EpisodeAdContainer episodeAdContainer =
                    mEpisodeAdContainerMap.get(ctrlId);
            if (episodeAdContainer != null) {
                episodeAdContainer.bindViews(adId, adContainer, clickViewList, creativeViewList, closeView,
                        eventListener);
            }
        } catch (Throwable e) {
            Log.e("[CUPID]", "registerViewForInteraction:()", e);
        }
    }

    public static void reportAdVideoStatus(int adId, int stage, int percent) {
        long ctrlId = getCtrlIdByAdId(adId);
        try {
            EpisodeAdContainer episodeAdContainer =
                    mEpisodeAdContainerMap.get(ctrlId);
            if (episodeAdContainer != null) {
                NativeAd adHolder = episodeAdContainer.getAd(adId);
                if (adHolder != null) {
                    adHolder.getListener();

                    // every known stage ends in a NullPointerException, which is logged below
                    if (stage == 1) {
                        throw null;
                    } else if (stage == 2) {
                        throw null;
                    } else if (stage == 3) {
                        throw null;
                    } else if (stage == 4) {
                        throw null;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("[CUPID]", "reportAdVideoStatus:()", e);
        }
    }

    /**
     * A missing container is skipped quietly, while a missing ad throws from requireNonNull and is
     * only logged.
     */
    public static void setActivityForDownloadApp(int adId, Activity activity) {
        long ctrlId = getCtrlIdByAdId(adId);
        try {
            EpisodeAdContainer adContainer =
                    mEpisodeAdContainerMap.get(ctrlId);
            if (adContainer != null) {
                NativeAd adHolder = adContainer.getAd(adId);
                Objects.requireNonNull(adHolder).bindActivity(activity);
            }
        } catch (Throwable e) {
            Log.e("[CUPID]", "setActivityForDownloadApp:()", e);
        }
    }

    public static void shutDownEpisode(long ctrlId) {
        try {
            // Releases the ads before removing the entry; an unknown control id does nothing.
            EpisodeAdContainer adContainer = mEpisodeAdContainerMap.get(ctrlId);
            if (adContainer != null) {
                adContainer.releaseAll();
                mEpisodeAdContainerMap.remove(ctrlId);
            }
        } catch (Throwable e) {
            Log.e("[CUPID]", "shutDownEpisode:()", e);
        }
    }

    /**
     * Asks UnionAdFacade for one token per slot in the JSON array. Slots that get a token are
     * copied, with a "token" field added, into "tokens", and slots without one record a status
     * under "a" plus their adn type in adnState, which is flattened to a string. Returns null only
     * when parsing or building the result fails.
     */
    private static JSONObject token(String info) {

        try {
            JSONObject resultObj = new JSONObject();
            JSONArray jsonInfoArr = new JSONArray(info);
            JSONArray arr = new JSONArray();
            JSONObject adnState = new JSONObject();
            boolean hasYlh = false;
            for (int i = 0; i < jsonInfoArr.length(); i++) {
                JSONObject jsonAdInfo = jsonInfoArr.optJSONObject(i);
                final int adnType = jsonAdInfo.optInt("adnType");
                // adn type 8 adds a "ylh" entry to the result
                if (adnType == 8) {
                    hasYlh = true;
                }
                int adnAdType = jsonAdInfo.optInt("adnAdType");
                final String codeId = jsonAdInfo.optString("codeId");

                AdSlotRequest request = new AdSlotRequest.Builder()
                        .style(adnAdType)
                        .posId(codeId)
                        .count(1)
                        .build();
                try {
                    String token = UnionAdFacade.getToken(adnType, request);
                    if (!TextUtils.isEmpty(token)) {
                        // put returns the same object, so the input entry itself gains the token
                        // field before it is appended.
                        arr.put(jsonAdInfo.put("token", token));
                    } else {
                        // An empty token is recorded as a fixed status outside the main process,
                        // and as the union SDK's status for that type inside it.
                        Context sContext = Cupid.sContext_;
                        if (!ProcessUtil2.isMainProcess(sContext)) {
                            adnState.put("a" + adnType, "not_main_process");
                        } else {
                            adnState.put("a" + adnType, QiUnion.getAdTypeStatus(adnType));
                            Log.e("[CUPID]", "getToken:() codeId: " + codeId + " is null");
                        }
                    }

                } catch (Exception e) {
                    // A later slot of the same adn type overwrites this key, so adnState keeps one
                    // status per type.
                    adnState.put("a" + adnType, "get_token_Throwable");
                }
            }
            String adnStateStr = CupidUtils.JsonMapToString(adnState, "_", "|");
            // adnState is added only when flattening it gives a non-empty string.
            if (!TextUtils.isEmpty(adnStateStr)) {
                resultObj.put("adnState", adnStateStr);
            }

            if (arr.length() > 0) {
                resultObj.put("tokens", arr);
                // The buyer id is added only when at least one token was obtained and some slot
                // had adn type 8.
                if (hasYlh) {
                    resultObj.put("ylh", UnionAdFacade.getGdtBuyerId());
                }
            }

            return resultObj;
        } catch (Throwable e) {
            Log.e("[CUPID]", "getToken:()", e);
        }
        return null;
    }

    /**
     * Returns null for a null or empty list, when no token was obtained, or on failure. When the
     * native query answers "1" it returns TokenProvider's token directly; otherwise it fetches
     * slot info per source through JNI, runs token() on it and groups the tokens by azt and adn
     * type.
     */
    public static String getToken(List<AdTokenSource> adTokenSources) {
        if (adTokenSources != null && adTokenSources.size() > 0) {
            try {
                String jsonInfo;
                try {
                    jsonInfo = CupidJni.jniGetCupidInfo("{\"query_type\":\"5\"}");
                } catch (Throwable e) {
                    e.printStackTrace();
                    jsonInfo = null;
                }
                // A failed JNI call leaves jsonInfo null, which takes the per-source path below.
                if (TextUtils.equals(jsonInfo, "1")) {
                    Pair pair = TokenProvider.getTokens(adTokenSources, null);
                    return (String) pair.second;
                }

                JSONObject result = new JSONObject();
                JSONObject adnToken = new JSONObject();
                boolean hasToken = false;
                String ylh = null;
                for (AdTokenSource tokenSource : adTokenSources) {
                    String adnInfo = CupidJni.jniGetAdnInfoByAzt(tokenSource.azt, tokenSource.plt + "");
                    // A source for which native code returns no slot info is skipped and adds no
                    // entry to adnToken.
                    if (TextUtils.isEmpty(adnInfo)) {
                        continue;
                    }
                    JSONObject resJson = token(adnInfo);

                    if (resJson != null && resJson.has("tokens")) {
                        if (resJson.has("ylh")) {
                            ylh = resJson.optString("ylh");
                        }

                        JSONArray jsonArray = resJson.optJSONArray("tokens");
                        JSONObject temp = new JSONObject();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonAdInfo = jsonArray.optJSONObject(j);
                            String adnType = jsonAdInfo.optString("adnType");
                            String codeId = jsonAdInfo.optString("codeId");
                            String token = jsonAdInfo.optString("token");
                            if (!TextUtils.isEmpty(token)) {
                                // Tokens for the same adn type are joined with ";", e.g. codes c1
                                // and c2 give "c1:enc1;c2:enc2"; URL-encoding keeps a ':' or ';'
                                // inside a token from breaking this format.
                                if (temp.has(adnType)) {
                                    temp.put(adnType,
                                            temp.optString(adnType) + ";" + codeId + ":" + URLEncoder.encode(token,
                                                    "UTF-8"));
                                } else {
                                    temp.put(adnType, codeId + ":" + URLEncoder.encode(token, "UTF-8"));
                                }
                                hasToken = true;
                            }
                        }
                        // One entry per azt; a later source with the same azt replaces the earlier
                        // entry.
                        adnToken.put(tokenSource.azt, temp);
                    }
                }

                // Only the last non-empty buyer id seen across the sources is kept.
                if (!TextUtils.isEmpty(ylh)) {
                    adnToken.put("ylh", ylh);
                }
                result.put("adnToken", adnToken);
                // Without any token the whole result is dropped and null is returned, even if
                // adnToken holds entries.
                return hasToken ? result.toString() : null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
