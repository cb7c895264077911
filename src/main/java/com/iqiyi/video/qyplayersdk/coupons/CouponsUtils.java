/*
 * Supplies coupon data per interface code, serving it from the in-memory cupidData map, then from
 * JSON stored in CertStore, and otherwise by sending a VipCouponShowRequest through RequestFacade.
 * A successful response goes through parseData and parseListData, then either a caller-supplied
 * ICouponDataParser or handleOneResponParse and handleOneDataParse, and each result is put in
 * cupidData while its raw JSON item is persisted. isValidCoupons decides whether a cached entry
 * can be used, by either a ten-minute freshness rule or the entry's computed expiry date. A single
 * static isRequest flag allows one request in flight, and calls made meanwhile are dropped, not
 * queued.
 */
package com.iqiyi.video.qyplayersdk.coupons;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.velreren.video.child.utils.StringUtils;

import prefs.CertStore;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import app.buy.VipCouponShowRequest;
import app.playernetwork.facade.RequestFacade;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public class CouponsUtils
{
    /**
     * Interface codes used in requests and as cache keys; they are non-final, so fetchCouponsData
     * joins whatever values they hold at call time.
     */
    public static String CODE_AD = "916abeefb882c0aa";
    public static String CODE_AD_SPORT = "af1831518e521289";
    public static String CODE_BUYVIP = "9bcaefd9692ec2b1";
    public static String CODE_DOWNLOAD = "b8c4f2bb5153dc31";
    public static String CODE_TRY_SEE_END = "b264a5cc2f3d7d70";
    public static String CODE_BITRATE_VIP = "836ddfcf2545334b";
    public static final String COUPONSDATA_KEY = "COUPONSDATA";
    private static final char COMMA = ',';
    /**
     * Per-item respCodes that, when accepted, turn into a bare marker entry instead of an offer.
     */
    private static final Set<String> INVALID_RESP_CODES;
    public static final String SERVERCODE_SUCCESS = "A00000";
    private static final String TAG = "CouponsUtils";
    /**
     * In-memory cache shared by all callers, keyed by interface code or by interface code plus a
     * suffix (see getKey); entries are only replaced on a successful parse, never removed here.
     */
    public static Map<String, CouponsData> cupidData = new HashMap(5);
    /**
     * True while a request is pending; both fetchDataFromNetwork variants share it, so a sport
     * request and a batch request cannot overlap, and each callback must reset it or every later
     * fetch would be skipped.
     */
    private static boolean isRequest = false;
    
    static {
        final Set set = new HashSet();
        set.add("Q00333");
        set.add("Q00382");
        INVALID_RESP_CODES = Collections.unmodifiableSet((Set<? extends String>)set);
    }
    
    /**
     * Bare entry holding only the response and interface codes; used alone it is the marker from
     * handleOneResponParse, which carries a code from INVALID_RESP_CODES and no update time, so
     * isValidCoupons rejects it under both of its rules.
     */
    private static CouponsData createCoupons(final String respCode, final String couponsInterfaceCode) {
        final CouponsData couponsData = new CouponsData();
        couponsData.setRespCode(respCode);
        couponsData.setCouponsInterfaceCode(couponsInterfaceCode);
        return couponsData;
    }
    
    /**
     * Network-only fetch that bypasses the cache and passes supportDeactivation on, so an item
     * whose respCode is in INVALID_RESP_CODES replaces any cached offer for that code with an
     * invalid marker.
     */
    public static void fetchCouponData(final String s, final boolean b, final ICouponDataParser couponDataParser) {
        if (TeenModeAdapterUtils.isTeenMode()) {
            return;
        }
        PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", "fetchCouponData. type: ", s, ", supportDeactivation: ", b);
        fetchDataFromNetwork(s, b, couponDataParser);
    }
    
    /**
     * Batch-fetches five codes as one comma-separated list such as "a,b,c,d,e", using the default
     * parser with persistence on and supportDeactivation off; CODE_TRY_SEE_END is not part of this
     * batch.
     */
    public static void fetchCouponsData() {
        PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", " fetchCouponsData - check");
        final StringBuilder sb = new StringBuilder();
        sb.append(CouponsUtils.CODE_AD);
        sb.append(',');
        sb.append(CouponsUtils.CODE_BUYVIP);
        sb.append(',');
        sb.append(CouponsUtils.CODE_DOWNLOAD);
        sb.append(',');
        sb.append(CouponsUtils.CODE_AD_SPORT);
        sb.append(',');
        sb.append(CouponsUtils.CODE_BITRATE_VIP);
        fetchDataFromNetwork(sb.toString(), false, null);
    }
    
    /**
     * Same as the three-argument variant with supportDeactivation false.
     */
    public static void fetchDataFromNetwork(final String s, final ICouponDataParser couponDataParser) {
        fetchDataFromNetwork(s, false, couponDataParser);
    }
    
    /**
     * Cache lookup with the default parser; see the two-argument overload.
     */
    public static CouponsData fetchSingleCouponsData(final String s) {
        return fetchSingleCouponsData(s, null);
    }
    
    /**
     * Builds "<interfaceCode>_<strategyCode>_<coverCode>_" and appends "block" when i is 1 or
     * "rseat" when i is 2; any other i gives null. Example: codes X, S and C with i equal to 1
     * give "X_S_C_block".
     */
    private static String getBlockOrRseatValueInternal(final CouponsData data, final int i) {
        if (data != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(data.getCouponsInterfaceCode());
            sb.append("_");
            sb.append(data.getStrategyCode());
            sb.append("_");
            sb.append(data.getCoverCode());
            sb.append("_");
            final String string = sb.toString();
            if (i == 1) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(string);
                sb2.append("block");
                return sb2.toString();
            }
            if (i == 2) {
                final StringBuilder sb3 = new StringBuilder();
                sb3.append(string);
                sb3.append("rseat");
                return sb3.toString();
            }
        }
        return null;
    }
    
    /**
     * Block label such as "X_S_C_block"; null for a null entry.
     */
    public static String getBlockValue(final CouponsData data) {
        if (data != null) {
            return getBlockOrRseatValueInternal(data, 1);
        }
        return null;
    }
    
    /**
     * Appends the suffix to the code, or returns the code alone when the suffix is empty. Example:
     * "X" with "_1_2_3_4" gives "X_1_2_3_4", the same key the five-argument fetchSingleCouponsData
     * looks up.
     */
    private static String getKey(final String s, final String s2) {
        if (StringUtils.isEmpty(s2)) {
            return s;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(s2);
        return sb.toString();
    }
    
    /**
     * Rseat label such as "X_S_C_rseat"; null for a null entry.
     */
    public static String getRseatValue(final CouponsData data) {
        if (data != null) {
            return getBlockOrRseatValueInternal(data, 2);
        }
        return null;
    }
    
    /**
     * Checks cupidData first; if that entry fails isValidCoupons, it reparses the JSON stored for
     * the key with markers accepted, and puts any non-null result back into cupidData. Only a
     * reparsed entry that passes isValidCoupons is returned, otherwise null.
     */
    private static CouponsData getValidDataFromCache(final String str) {
        CouponsData data = CouponsUtils.cupidData.get(str);
        if (isValidCoupons(data)) {
            return data;
        }
        // Same storage key saveCache writes: the COUPONSDATA_KEY prefix plus the cache key.
        final String u = CertStore.getInstance(PlayerGlobals.appContext).getString("COUPONSDATA" + str, "");
        final CouponsData couponsData = null;
        CouponsData handleOneResponParse;
        if (!StringUtils.isEmpty(u)) {
            try {
                final JSONObject jsonObject = new JSONObject(u);
                // Reparsed entries get no update time, so an entry under the ten-minute rule
                // always fails validation here and the caller falls through to a network fetch.
                handleOneResponParse = handleOneResponParse(jsonObject, str, true, true);
                if (handleOneResponParse != null) {
                    CouponsUtils.cupidData.put(str, handleOneResponParse);
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                handleOneResponParse = null;
            }
        }
        else {
            handleOneResponParse = null;
        }
        data = couponsData;
        if (isValidCoupons(handleOneResponParse)) {
            data = handleOneResponParse;
        }
        return data;
    }
    
    /**
     * Parses one respData object: only the first element of "covers" is read, and it needs a
     * "detail" object with non-empty "text1", otherwise null. s is the respCode, s2 the interface
     * code, and b is true when reparsing stored JSON.
     */
    private static CouponsData handleOneDataParse(final JSONObject jsonObject, final String s, final String s2, final boolean b) {
        if (jsonObject == null) {
            return null;
        }
        // Days until expiry when no stored expiry exists; defaults to 1.
        final int optInt = jsonObject.optInt("validPeriod", 1);
        final String optString = jsonObject.optString("strategyCode");
        final JSONArray optJSONArray = jsonObject.optJSONArray("covers");
        if (optJSONArray != null) {
            if (optJSONArray.length() == 0) {
                return null;
            }
            final JSONObject optJSONObject = optJSONArray.optJSONObject(0);
            if (optJSONObject == null) {
                return null;
            }
            final String optString2 = optJSONObject.optString("code");
            final JSONObject optJSONObject2 = optJSONObject.optJSONObject("detail");
            if (optJSONObject2 == null) {
                return null;
            }
            final String optString3 = optJSONObject2.optString("text1");
            if (TextUtils.isEmpty((CharSequence)optString3)) {
                return null;
            }
            final CouponsData coupons = createCoupons(s, s2);
            coupons.setStrategyCode(optString);
            coupons.setCoverCode(optString2);
            coupons.setText(optString3);
            coupons.setText2(optJSONObject2.optString("text2"));
            coupons.setText3(optJSONObject2.optString("text3"));
            coupons.setFc(optJSONObject.optString("fc"));
            coupons.setFv(optJSONObject.optString("fv"));
            coupons.rpage = optJSONObject.optString("rpage");
            // Only freshly fetched data gets an update time, which the ten-minute rule in
            // isValidCoupons measures from.
            if (!b) {
                coupons.setUpdateTime(new Date());
            }
            // Link fields are optional; without "linkType" the url, type, amount and auto-renew
            // values are not set here.
            final JSONObject optJSONObject3 = optJSONObject2.optJSONObject("linkType");
            if (optJSONObject3 != null) {
                coupons.setUrl(optJSONObject3.optString("url"));
                coupons.setType(optJSONObject3.optInt("type", 0));
                coupons.setAmount(transferProduct(optJSONObject3.optString("vipProduct")));
                coupons.setVipPayAutoRenew(transferAutoRenew(optJSONObject3.optString("autoRenew")));
                coupons.marketExtendContent = optJSONObject3.optString("marketExtendContent");
                coupons.pelteTroType = optJSONObject3.optString("pelteTroType");
            }
            // Expiry: a positive "validDateInMillis" is used as is; otherwise it is validPeriod
            // days ahead with hour and minute cleared (fields 5, 11 and 12 are DAY_OF_MONTH,
            // HOUR_OF_DAY and MINUTE, while seconds and milliseconds are kept). Example: parsed at
            // 15:30:20 with validPeriod 1 gives tomorrow at 00:00:20.
            final Calendar instance = Calendar.getInstance();
            final long optLong = jsonObject.optLong("validDateInMillis", -1L);
            if (optLong > 0L) {
                instance.setTimeInMillis(optLong);
            }
            else {
                instance.add(5, optInt);
                instance.set(11, 0);
                instance.set(12, 0);
                try {
                    // Writes the computed expiry into the same respData object, which sits inside
                    // the item parseListData persists next, so a later reload keeps this expiry
                    // instead of moving it forward again.
                    jsonObject.put("validDateInMillis", instance.getTimeInMillis());
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            coupons.setValidDate(instance.getTime());
            return coupons;
        }
        return null;
    }
    
    /**
     * Unwraps one list item via "interfaceData": respCode "A00000" leads to full parsing of
     * "respData"; other codes give null, except that with b true a code in INVALID_RESP_CODES
     * gives a bare marker. b2 is passed on as the reparse flag, and a missing "interfaceData"
     * gives null.
     */
    private static CouponsData handleOneResponParse(final JSONObject jsonObject, final String s, final boolean b, final boolean b2) {
        final JSONObject optJSONObject = jsonObject.optJSONObject("interfaceData");
        if (optJSONObject != null) {
            final String optString = optJSONObject.optString("respCode");
            if (!TextUtils.equals((CharSequence)"A00000", (CharSequence)optString)) {
                if (b && CouponsUtils.INVALID_RESP_CODES.contains(optString)) {
                    return createCoupons(optString, s);
                }
                return null;
            }
            else {
                return handleOneDataParse(optJSONObject.optJSONObject("respData"), optString, s, b2);
            }
        }
        else {
            return null;
        }
    }
    
    /**
     * Null is never valid. Under req32341Switch an entry is valid only if it has an update time at
     * most 600000 ms (ten minutes) old, e.g. 599000 ms passes and 600001 ms fails; otherwise it is
     * valid when its respCode is not in INVALID_RESP_CODES and now is strictly before its
     * validDate.
     */
    private static boolean isValidCoupons(final CouponsData couponsData) {
        if (couponsData == null) {
            return false;
        }
        if (req32341Switch(couponsData)) {
            final Date updateTime = couponsData.getUpdateTime();
            if (updateTime == null) {
                return false;
            }
            final long n = new Date().getTime() - updateTime.getTime();
            if (n > 600000L) {
                final String tag = "PLAY_COUPONS";
                final String tag2 = "CouponsUtils";
                Object couponsInterfaceCode;
                if (!StringUtils.isEmpty(couponsData.getCouponsInterfaceCode())) {
                    couponsInterfaceCode = couponsData.getCouponsInterfaceCode();
                }
                else {
                    couponsInterfaceCode = "";
                }
                PlayerSdkLog.i(tag, tag2, "interfacecode=", couponsInterfaceCode, "switchon", "cacheInValid");
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "CouponsUtils", "\u8df3\u5e7f\u544a\uff1ainterfacecode=", couponsData.getCouponsInterfaceCode(), " cache invalid", " differenceInMillis=", n);
                return false;
            }
            final String tag3 = "PLAY_COUPONS";
            final String tag4 = "CouponsUtils";
            Object couponsInterfaceCode2;
            if (!StringUtils.isEmpty(couponsData.getCouponsInterfaceCode())) {
                couponsInterfaceCode2 = couponsData.getCouponsInterfaceCode();
            }
            else {
                couponsInterfaceCode2 = "";
            }
            PlayerSdkLog.i(tag3, tag4, "interfacecode=", couponsInterfaceCode2, "switchon", "cacheValid");
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "CouponsUtils", "\u8df3\u5e7f\u544a\uff1ainterfacecode=", couponsData.getCouponsInterfaceCode(), " cache valid", " differenceInMillis=", n);
            return true;
        }
        else {
            // Expiry rule: a missing validDate counts as expired.
            if (!CouponsUtils.INVALID_RESP_CODES.contains(couponsData.getRespCode())) {
                final Date validDate = couponsData.getValidDate();
                if (validDate != null && Calendar.getInstance().getTime().before(validDate)) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Parses a whole response body; the top-level "code" must be "A00000" or nothing is cached. s
     * is the body, str is only logged, s2 is the cache-key suffix, b turns on persistence and b2
     * is supportDeactivation. Malformed JSON is logged and swallowed, leaving earlier entries in
     * place.
     */
    private static void parseData(final ICouponDataParser couponDataParser, final String s, final String str, final String s2, final boolean b, final boolean b2) {
        PlayerSdkLog.i("CouponsUtils", new Object[] { "parseData: ", str, ".  ", s });
        try {
            final JSONObject jsonObject = new JSONObject(s);
            if (!TextUtils.equals((CharSequence)"A00000", (CharSequence)jsonObject.optString("code"))) {
                return;
            }
            parseListData(jsonObject.optJSONArray("data"), couponDataParser, s2, b, b2);
        }
        catch (JSONException ex) {
            PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", "; parse err =", ex.getMessage());
        }
    }
    
    /**
     * Items without a non-empty "interfaceCode" are skipped. A custom parser decides the result
     * alone; otherwise the default chain runs in network mode. Only non-null results are stored,
     * so an item that fails to parse leaves the earlier entry for its key untouched, and for
     * duplicate codes in one response the later item wins.
     */
    private static void parseListData(final JSONArray jsonArray, final ICouponDataParser couponDataParser, final String s, final boolean b, final boolean b2) {
        if (jsonArray != null) {
            if (jsonArray.length() == 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (optJSONObject != null) {
                    if (TextUtils.isEmpty((CharSequence)optJSONObject.optString("interfaceCode"))) {
                        continue;
                    }
                    final String optString = optJSONObject.optString("interfaceCode");
                    CouponsData couponsData;
                    if (couponDataParser != null) {
                        couponsData = couponDataParser.parseData(optJSONObject, optString);
                    }
                    else {
                        couponsData = handleOneResponParse(optJSONObject, optString, b2, false);
                    }
                    if (couponsData != null) {
                        final String key = getKey(optString, s);
                        // Persists before updating memory; both use the suffixed key.
                        saveCache(optJSONObject, optString, key, b);
                        CouponsUtils.cupidData.put(key, couponsData);
                    }
                }
            }
        }
    }
    
    /**
     * True only when the "skipAd_coupon_valid_period" preference is above zero and the entry's
     * interface code equals the literal CODE_AD is initialised with; it then moves isValidCoupons
     * to the ten-minute rule. The preference is read on every call.
     */
    private static boolean req32341Switch(final CouponsData couponsData) {
        final int defaultInt = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "skipAd_coupon_valid_period", 0);
        String couponsInterfaceCode = null;
        if (couponsData != null && !StringUtils.isEmpty(couponsData.getCouponsInterfaceCode()) && StringUtils.isSame(couponsData.getCouponsInterfaceCode(), "916abeefb882c0aa")) {
            couponsInterfaceCode = couponsData.getCouponsInterfaceCode();
        }
        return defaultInt > 0 && !StringUtils.isEmpty(couponsInterfaceCode);
    }
    
    /**
     * When b is set, writes the raw item JSON under the COUPONSDATA prefix plus the key. For a
     * suffixed key the write is skipped if the JSON equals what is stored under the bare code; for
     * a bare key it always writes. Empty JSON text is never stored.
     */
    private static void saveCache(final JSONObject jsonObject, final String s, final String s2, final boolean b) {
        if (b) {
            final String string = jsonObject.toString();
            boolean b2 = true;
            if (!StringUtils.equals(s, s2)) {
                final String u = CertStore.getInstance(PlayerGlobals.appContext).getString("COUPONSDATA" + s, "");
                b2 = (TextUtils.equals((CharSequence)u, (CharSequence)string) ^ true);
            }
            if (!StringUtils.isEmpty(string) && b2) {
                CertStore.getInstance(PlayerGlobals.appContext).putString("COUPONSDATA" + s2, string);
            }
        }
    }
    
    /**
     * Returns the input, or "3" when it is empty or null.
     */
    public static String transferAutoRenew(final String s) {
        String s2 = s;
        if (TextUtils.isEmpty((CharSequence)s)) {
            s2 = "3";
        }
        return s2;
    }
    
    /**
     * Returns the input, or "12" when it is empty or null.
     */
    public static String transferProduct(final String s) {
        String s2 = s;
        if (TextUtils.isEmpty((CharSequence)s)) {
            s2 = "12";
        }
        return s2;
    }

    /**
     * Sends one request for a single code or comma-separated list unless another is pending, in
     * which case the call is dropped. On success the body is parsed with an empty key suffix,
     * persistence on and the given supportDeactivation; on failure only the flag is reset and the
     * reason logged.
     */
    private static void fetchDataFromNetwork(String finalTypeList,
                                             final boolean finalSupportDeactivation,
                                             final ICouponDataParser finalParser) {
        if (isRequest) {
            return;
        }
        isRequest = true;
        String typeList = finalTypeList;
        boolean supportDeactivation = finalSupportDeactivation;
        ICouponDataParser parser = finalParser;
        VipCouponShowRequest couponsTask = new VipCouponShowRequest();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onFail(int code, Object reason) {
                isRequest = false;
                PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", "; request content buy fail. reason =", reason);
            }

            @Override
            public void onSuccess(int code, Object data) {
                isRequest = false;
                if (couponsTask != null && data != null) {
                    String result = (String)data;
                    // An empty body is ignored, leaving the cache unchanged.
                    if (!TextUtils.isEmpty(result)) {
                        CouponsUtils.parseData(parser, result, typeList, "", true, supportDeactivation);
                        PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", "; request content buy success.", result);
                    }
                }
            }
        };
        RequestFacade.request(PlayerGlobals.appContext, couponsTask, callback, finalTypeList);
    }
    /**
     * 获取优惠券数据
     * @param typeList 优惠券类型
     * @return 缓存中的有效优惠券数据，没有时返回 null 并发起网络请求
     */
    public static CouponsData fetchSingleCouponsData(String typeList, ICouponDataParser parser) {
        if (TeenModeAdapterUtils.isTeenMode()) {
            return null;
        }
        PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", "fetchCouponsData. type: ", typeList);
        // On a miss the request is only started, so callers get data on a later call after the
        // response has been cached.
        CouponsData couponsData = getValidDataFromCache(typeList);
        if (couponsData != null) {
            return couponsData;
        }
        fetchDataFromNetwork(typeList, parser);
        return null;
    }

    /**
     * Sport variant: the cache key is ifCode with the four numbers appended, e.g. "X", 1, 2, 3, 4
     * gives "X_1_2_3_4". A miss starts the request and returns null.
     */
    public static CouponsData fetchSingleCouponsData(String ifCode, int sportType, int payType, int categoryId, int leagueId) {
        if (TeenModeAdapterUtils.isTeenMode()) {
            return null;
        }
        PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", "fetchCouponsData. type: ", ifCode, " sport_type:", sportType, " pay_type:", payType,"categoryID:",categoryId,"leagueID:",leagueId);
        StringBuilder typeList = new StringBuilder();
        typeList.append(ifCode);
        typeList.append("_");
        typeList.append(sportType);
        typeList.append("_");
        typeList.append(payType);
        typeList.append("_");
        typeList.append(categoryId);
        typeList.append("_");
        typeList.append(leagueId);

        CouponsData couponsData = getValidDataFromCache(typeList.toString());
        if (couponsData != null) {
            return couponsData;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "CouponsUtils", "跳广告：请求营销网络数据 typeInterfaceCode=", ifCode);
        fetchDataFromNetwork(ifCode, sportType, payType, categoryId, leagueId);
        return null;
    }

    /**
     * Sends the code and four numbers as request parameters and caches results under interfaceCode
     * plus "_sport_pay_category_league", so the lookup above finds an item only when its
     * interfaceCode equals ifCode. Uses the default parser and rejects markers.
     */
    private static void fetchDataFromNetwork(String finalTypeList, int sports_ype, int payType, int cateGoryId, int leagueId) {
        if (isRequest) {
            return;
        }
        isRequest = true;
        String typeList = finalTypeList;
        StringBuilder keyEx = new StringBuilder();
        keyEx.append("_");
        keyEx.append(sports_ype);
        keyEx.append("_");
        keyEx.append(payType);
        keyEx.append("_");
        keyEx.append(cateGoryId);
        keyEx.append("_");
        keyEx.append(leagueId);

        VipCouponShowRequest couponsTask = new VipCouponShowRequest();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onFail(int code, Object reason) {
                isRequest = false;
                PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", "; request content buy fail. reason =", reason);
            }

            @Override
            public void onSuccess(int code, Object data) {
                isRequest = false;
                if (couponsTask != null && data != null) {
                    String result = (String)data;
                    if (!TextUtils.isEmpty(result)) {
                        // keyEx makes stored keys match those built in the five-argument
                        // fetchSingleCouponsData.
                        CouponsUtils.parseData(null, result, typeList, keyEx.toString(), true, false);
                        PlayerSdkLog.i("PLAY_COUPONS", "CouponsUtils", "; request content buy success.", result);
                    }
                }
            }
        };
        RequestFacade.request(PlayerGlobals.appContext, couponsTask, callback, finalTypeList, sports_ype, payType, cateGoryId, leagueId);
    }
}
