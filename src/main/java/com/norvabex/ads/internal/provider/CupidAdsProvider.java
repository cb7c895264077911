/*
 * Fetches ad configuration from a mixer server and keeps the latest response in memory, in shared
 * preferences and in a private boot-screen file. RequestAd builds a query URL from device, user
 * and session values and hands it to an async HTTP request along with the cached timeouts.
 * handleHttpResponse records the request outcome, and either stores a new response or prunes the
 * ads that are running now from the stored one. Reads of the response, host and timeouts fall back
 * from memory to preferences, then to the file or built-in defaults. Call initialization first,
 * because URL building and file access use the stored CupidGlobal and Context.
 */
package com.norvabex.ads.internal.provider;

import android.content.Context;
import android.os.Build;

import com.norvabex.ads.internal.common.CupidGlobal;
import com.norvabex.ads.internal.common.CupidUtils;
import com.norvabex.ads.internal.common.Logger;
import com.norvabex.ads.internal.net.CupidHttpRequest;
import com.norvabex.ads.internal.net.TrackingConstants;
import com.norvabex.ads.internal.persist.SharedPreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to store ads data.
 */

public class CupidAdsProvider {
    /**
     * Eager singleton; the constructor is private, so getInstance is the only way to get an
     * instance.
     */
    private static CupidAdsProvider instance = new CupidAdsProvider();

    /**
     * Used by getMixerHost when neither memory nor preferences hold a host; it is never cached
     * into mixerHost.
     */
    private static String defaultMixerUrl = TrackingConstants.MIXER_SERVER_URL;
    /**
     * Private app file that mirrors the last stored response, read by getMixerResponse after
     * memory and preferences have both come up empty.
     */
    private static String bootScreenResponseFileName = "cupidBootScreenResponse";

    private String mixerHost;
    private String mixerResponse;
    private String ims;
    private List<Integer> reqTimeouts;
    /**
     * JSON text of the last reqTimeouts array, kept only so persistLocalConfig can store it under
     * "req_timeouts".
     */
    private String reqTimeoutsJson;

    /**
     * Starts empty; while it stays empty, updateLocalResponse2 does nothing. It is also sent as
     * the "oris" query value.
     */
    private String lastImpressionOrderItemId = "";
    /**
     * Set from outside through setCurrentTime and compared with each slot's orderItemStartTime and
     * orderItemEndTime when pruning.
     */
    private long currentTime = 0;
    private Context context;
    CupidGlobal cupidGlobal;

    public static CupidAdsProvider getInstance() {
        return instance;
    }

    private CupidAdsProvider() {
    }

    /**
     * Must run before RequestAd; otherwise buildRequestUrl dereferences a null cupidGlobal, and
     * the resulting exception reaches the catch block below as a status 3 failure.
     */
    public void initialization(CupidGlobal cupidGlobal, Context context) {
        this.cupidGlobal = cupidGlobal;
        this.context = context;
    }

    public void RequestAd(int adType) {
        try {
            String url = buildRequestUrl(adType);
            // the full url carries device ids and the passport cookie, so only the host is logged
            Logger.d("RequestAd(): url: " + getMixerHost());
            new CupidHttpRequest(adType, getReqTimeouts(), new MixerResponseCallback(this)).execute(url);
        } catch (Exception e) {
            // A URL-building failure is reported through the same path as an HTTP result, so the
            // failure state is still recorded; status 3 also skips pruning the local response.
            Map<String, Object> defaultResponse = new HashMap<>();
            defaultResponse.put(RESPONSE_DATA, "url error: " + e.toString());
            handleHttpResponse(defaultResponse, 3);
            Logger.e("RequestAd():", e);
        }
    }

    private String buildRequestUrl(int adType) throws UnsupportedEncodingException {
        String videoEventId = CupidUtils.getVideoEventId();

        // Values go into the query in the order shown. Only the passport cookie, mobile key,
        // resolution, model, OS release, stored ims and partner data are URL-encoded; the rest are
        // concatenated as returned.
        String apiUrl = getMixerHost() + "?"
            + "a=" + cupidGlobal.getUaaUserId()
            + "&n=" + cupidGlobal.getCupidUserId()
            + "&e=" + cupidGlobal.getAppVersion()
            + "&r=" + cupidGlobal.getSdkVersion()
            + "&o=" + videoEventId
            + "&rid=" + videoEventId
            + "&oris=" + getLastImpressionOrderItemId()
            + "&q=" + CupidUtils.getScreenIndex()
            + "&v=" + CupidUtils.getIsVip()
            + "&nw=" + CupidUtils.getNetworkType()
            + "&y=" + CupidUtils.getAdType(adType)
            + "&d=" + CupidUtils.getPlayerId()
            + "&i=" + CupidUtils.getClientType()
            + "&imei=" + CupidUtils.getImei()
            + "&aid=" + CupidUtils.getAndroidId()
            + "&mac=" + CupidUtils.getMac()
            + "&lgt=" + CupidUtils.getLongitude()
            + "&ltt=" + CupidUtils.getLatitude()
            + "&pi=" +
            CupidUtils.getPassportId()
            + "&pc=" + CupidUtils.URLEncode(CupidUtils.getPassportCookie())
            + "&dfp=" + CupidUtils.getDfp()
            + "&l=" + CupidUtils.URLEncode(cupidGlobal.getMobileKey())
            + "&res=" + CupidUtils.URLEncode(CupidUtils.getResolution())
            + "&m=" + CupidUtils.URLEncode(Build.MODEL)
            + "&os=" + CupidUtils.URLEncode(Build.VERSION.RELEASE)
            + "&ims=" + CupidUtils.URLEncode(SharedPreferenceManager.getInstance().getDataByKey("ims"))
            + "&upd=" + CupidUtils.URLEncode(CupidUtils.getUserPartnerData());

        return apiUrl;
    }

    private static final String RESPONSE_DATA = "responseData";
    /**
     * Status 0 stores the response and records state 35. Any other status records 33 when it is 1
     * and 34 otherwise, and every non-zero status except 3 first prunes the current ads from the
     * stored response.
     */
    private void handleHttpResponse(Map<String, Object> response, int statusInfo) {
        Logger.d("HandleHttpResponse(): statusInfo: " + statusInfo + ", response: " + response);
        // request success
        if (statusInfo == 0) {
            saveMixerResponse2((String)response.get(RESPONSE_DATA));
            SharedPreferenceManager.getInstance().recordRequestServerState(35, null);
        } else {
            // remove the ads running at the current time from the local response
            if (statusInfo != 3) {
                updateLocalResponse2();
            }

            if (statusInfo != 1) {
                SharedPreferenceManager.getInstance().recordRequestServerState(34, null);
            } else {
                SharedPreferenceManager.getInstance().recordRequestServerState(33, null);
            }
        }
    }

    /**
     * Rebuilds adSlots without the slots whose window strictly contains currentTime, then writes
     * the result back to memory and to preferences. For example, with currentTime 150, a slot
     * spanning 100 to 200 is dropped, while slots spanning 150 to 200 or 50 to 150 are kept,
     * because the comparison is strict.
     */
    private synchronized void updateLocalResponse2() {
        Logger.d("updateLocalResponse(): lastImpressionOrderItemId: " + lastImpressionOrderItemId);
        if (!lastImpressionOrderItemId.equals("")) {
            String localResponse = getMixerResponse();

            try {
                // A stored response that is not valid JSON ends here as a logged JSONException and
                // leaves the state unchanged.
                JSONObject jsonObject = new JSONObject(localResponse);
                if (jsonObject.has("adSlots")) {
                    JSONArray adSlots = jsonObject.getJSONArray("adSlots");
                    int size = adSlots.length();
                    JSONArray newAdSlots = new JSONArray();
                    for (int i = 0; i < size; ++i) {
                        JSONObject ad = adSlots.getJSONObject(i);

                        int orderItemStartTime = ad.optInt("orderItemStartTime");
                        int orderItemEndTime = ad.optInt("orderItemEndTime");
                        if (!(orderItemStartTime < currentTime && currentTime < orderItemEndTime)) {
                            newAdSlots.put(ad);
                        } else {
                            Logger.d("updateLocalResponse(): delete id: " + orderItemStartTime);
                        }
                    }

                    // update memory response
                    jsonObject.put("adSlots", newAdSlots);
                    localResponse = jsonObject.toString();

                    // update response
                    mixerResponse = localResponse;
                    SharedPreferenceManager.getInstance().saveDataByKey("mixer_response", mixerResponse);
                }
            } catch (JSONException e) {
                Logger.e("updateLocalResponse(): ", e);
            }
        }
    }

    /**
     * The response is parsed before it replaces mixerResponse, so invalid JSON is logged and the
     * previous response stays in place.
     */
    private synchronized void saveMixerResponse2(String response) {
        if (!CupidUtils.isValidStr(response)) {
            return;
        }
        try {
            JSONObject resp = new JSONObject(response);
            mixerResponse = response;
            if (resp.has("ims")) {
                ims = resp.optString("ims");
            } else {
                // An "ims" key that is absent clears any earlier value, so the next
                // persistLocalConfig works from the new response only.
                ims = "";
            }

            if (resp.has("urlConfig")) {
                parseUrlConfig(resp.optJSONObject("urlConfig"));
            }
            if (resp.has("reqTimeouts")) {
                saveReqTimeouts(resp.optJSONArray("reqTimeouts"));
            }

            if (resp.has("requestId")) {
                String pageID = resp.optString("requestId");
                // Returning here skips persistLocalConfig and the file write, even though
                // mixerResponse, ims, the host and the timeouts were already updated in memory.
                if (!CupidUtils.isValidStr(pageID)) {
                    return;
                }

                if (resp.has("cupidExtras")) {
                    Long serverTime = resp.optJSONObject("cupidExtras").optLong("serverTime");
                    if (serverTime != 0L) {
                        long appTime = new Date().getTime();
                        // Offset between server and device clocks in milliseconds, narrowed to
                        // int. For example, server 1000500 minus device 1000000 gives 500. A
                        // missing serverTime reads as 0 and is skipped.
                        int time = (int)(serverTime - appTime);
                        SharedPreferenceManager.getInstance().setDebugTime(pageID, time);
                    }
                }
            }

            persistLocalConfig();
            writeToFile(bootScreenResponseFileName, mixerResponse);
        } catch (Exception e) {
            Logger.e("saveMixerResponse(): ", e);
        }
    }

    /**
     * Falls back from memory to preferences to the boot-screen file and caches whatever it finds.
     * The file read returns an empty string when nothing can be read.
     */
    public synchronized String getMixerResponse() {
        if (CupidUtils.isValidStr(mixerResponse)) {
            return mixerResponse;
        }

        mixerResponse = SharedPreferenceManager.getInstance().getDataByKey("mixer_response");
        if (CupidUtils.isValidStr(mixerResponse)) {
            return mixerResponse;
        }

        mixerResponse = readFromFile(bootScreenResponseFileName);
        return mixerResponse;
    }
    
    /**
     * Loads from preferences lazily; an empty result is not cached, so each call retries the load
     * until some timeouts are found.
     */
    private synchronized List<Integer> getReqTimeouts() {
        if (reqTimeouts == null || reqTimeouts.size() <= 0) {
            reqTimeouts = getReqTimeOutsFromLocal2();
        }
        return reqTimeouts;
    }

    private synchronized String getMixerHost() {
        if (CupidUtils.isValidStr(mixerHost)) {
            return mixerHost;
        }
        // A stored host is cached in mixerHost; the default is returned without caching, so
        // preferences are checked again on the next call.
        mixerHost = SharedPreferenceManager.getInstance().getDataByKey("mixer_host");
        if (CupidUtils.isValidStr(mixerHost)) {
            return mixerHost;
        }
        return defaultMixerUrl;
    }

    private List<Integer> getReqTimeOutsFromLocal2() {
        List<Integer> reqTimeOuts = new ArrayList<>();
        try {
            String timeOutsString = SharedPreferenceManager.getInstance().getDataByKey("req_timeouts");
            if (CupidUtils.isValidStr(timeOutsString)) {
                JSONArray reqTimeOutsArray = new JSONArray(timeOutsString);
                for (int i = 0; i < reqTimeOutsArray.length(); i++) {
                    // optInt turns non-numeric entries into 0 rather than failing. Any parse error
                    // is logged and yields the entries read so far, or an empty list.
                    reqTimeOuts.add(reqTimeOutsArray.optInt(i));
                }
            }
        } catch (Exception e) {
            Logger.e("getReqTimeOutsFromLocal(): ", e);
        }
        return reqTimeOuts;
    }

    private void parseUrlConfig(JSONObject urlConfig) throws JSONException{
        if (urlConfig == null){
            return;
        }

        JSONArray reqHosts = urlConfig.optJSONArray("mixer");
        if (reqHosts != null && reqHosts.length() > 0) {
            // Only the first entry of the "mixer" array is used as the request host.
            mixerHost = (String)reqHosts.get(0);
        }
    }

    private void saveReqTimeouts(JSONArray reqTimeoutsArray) {
        if (reqTimeoutsArray == null) {
            return;
        }
        List<Integer> reqTimeOuts = new ArrayList<>();
        for (int i = 0; i < reqTimeoutsArray.length(); i++) {
            reqTimeOuts.add(reqTimeoutsArray.optInt(i));
        }
        this.reqTimeoutsJson = reqTimeoutsArray.toString();
        // Replaces both the in-memory list and its JSON form at once, so a later persist stores
        // the same timeouts that requests use.
        this.reqTimeouts = reqTimeOuts;
    }

    private void persistLocalConfig(){
        // Each value is put in the map only when it is valid, so fields missing from this response
        // do not overwrite stored values with blanks.
        Map<String, String> dataMap = new HashMap<>();
        if (CupidUtils.isValidStr(mixerResponse)) {
            dataMap.put("mixer_response", mixerResponse);
        }
        if (CupidUtils.isValidStr(reqTimeoutsJson)) {
            dataMap.put("req_timeouts", reqTimeoutsJson);
        }
        if (CupidUtils.isValidStr(mixerHost)) {
            dataMap.put("mixer_host", mixerHost);
        }
        if (CupidUtils.isValidStr(ims)) {
            dataMap.put("ims", ims);
        }

        SharedPreferenceManager.getInstance().saveMapData(dataMap);
    }

    public String getLastImpressionOrderItemId() {
        return lastImpressionOrderItemId;
    }

    public void setLastImpressionOrderItemId(String lastImpressionOrderItemId) {
        Logger.d("setLastImpressionOrderItemId(): " + lastImpressionOrderItemId);
        this.lastImpressionOrderItemId = lastImpressionOrderItemId;
    }

    public void setCurrentTime(long currentTime) {
        Logger.d("setCurrentTime(): time: " + currentTime);
        this.currentTime = currentTime;
    }

    private void writeToFile(String fileName, String data) {
        if (data == null) {
            return;
        }
 
        FileOutputStream fos;
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces the previous file contents. Errors, including a missing
            // context, are printed and otherwise ignored.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
 
    private String readFromFile(String fileName) {

        if (context == null) {
            return "";
        }

        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            FileInputStream fis = context.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(fis));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Lines are joined with their line breaks removed, which keeps single-line JSON
                // intact but would merge the lines of multi-line text.
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return stringBuilder.toString();
    }
}
