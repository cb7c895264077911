/*
 * Gathers the current playback and screen context from an EnvProvider into fields and turns it
 * into JSON, and also asks a gateway for hint pages and the ASR mode. toJson and fillPlayerInfo
 * each call refreshEnv first, so the fields hold a snapshot from the most recent call rather than
 * live values. requestHint and fetchAsrMode send JSON through the one RequestQueue created in the
 * constructor. Hint results land later in defaultPages and pages, while the ASR mode goes straight
 * to the caller's callback.
 */
package app.asr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;

import network.JsonRequest;
import network.RequestQueues;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iqiyi.valrovia.core.device.DeviceInfo;

import logging.Logger2;
import app.player3.PlayerManager;
import speech.InternalConfig;
import valrovia.sdk.Constants;
import playback.PlaybackState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientEnv {
    /**
     * Supplies the environment snapshot. Two getters return a second value by writing into element
     * 0 of a one-element array: refreshEnv reads the progress from getVideoId's array and the
     * timestamp from getScreenshot's array.
     */
    public interface EnvProvider {
        String getVideoId(long[] outProgress);

        HashMap<String, String> getItems();

        PlaybackState getPlaybackState();

        List<String> getGuides();

        byte[] getScreenshot(long[] outTime);

        String getSearch();

        String getAlbumId(); // album id

        HashMap<String, String> getRegisters();

        HashMap<String, String> getCustoms();
    }

    /**
     * Fixed for the instance; sent with both gateway requests and compared against lastSource for
     * hint throttling.
     */
    private final String source;
    private final InternalConfig config;
    private final PlayerManager playerManager;
    /**
     * May be null, in which case refreshEnv resets every snapshot field to empty, null or -1.
     */
    private EnvProvider provider;
    private final Context appContext;

    private String videoId = "";
    private String albumId = "";
    private long progress;
    /**
     * Timestamp that comes with the screenshot; it changes only when a screenshot is requested, so
     * it can be older than progress.
     */
    private long progressMilli;
    private String search = "";
    private HashMap<String, String> items = null;
    private HashMap<String, String> registers = null;
    private HashMap<String, String> customs = null;
    private List<String> guides = null;

    /**
     * Raw screenshot from the last refresh that asked for one; a refresh without a screenshot
     * keeps the previous bytes.
     */
    private byte[] screenshotBytes;
    private RequestQueue requestQueue;

    /**
     * Filled from a successful hint response: the comma-separated default value split into
     * entries, and each non-empty page key mapped to its split value.
     */
    private List<String> defaultPages = new ArrayList<>();
    private Map<String, List<String>> pages = new HashMap<>();
    private Set<String> pendingKeys = new HashSet<>();

    private Map<String, Object> lruCache = new LinkedHashMap<String, Object>(100, 0.75f, true) {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            return size() > 100;
        }
    };

    private Map<String, List<Integer>> lruIntCache = new LinkedHashMap<String, List<Integer>>(100, 0.75f, true) {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, List<Integer>> eldest) {
            return size() > 100;
        }
    };

    /**
     * Throttle state for fetchHint; lastHintTime is the wall-clock millis of the last request
     * sent.
     */
    private String lastSource = "";
    private long lastHintTime = 0;
    private long lastTime = 0;

    public ClientEnv(Context context, String source, InternalConfig config, PlayerManager playerManager, EnvProvider provider) {
        this.provider = provider;
        this.source = source;
        this.config = config;
        this.playerManager = playerManager;
        // The application context is kept rather than the given one, so no Activity is held for
        // the life of this object; requestHint uses it.
        this.appContext = context.getApplicationContext();
        requestQueue = RequestQueues.newRequestQueue(context);
    }

    /**
     * Copies the provider values into the fields in one pass so the JSON built afterwards comes
     * from one snapshot. With screenshot false, screenshotBytes and progressMilli are left alone
     * and keep their earlier values.
     */
    private void refreshEnv(boolean screenshot) {
        if (provider == null) {
            this.videoId = "";
            this.albumId = "";
            this.search = "";
            this.items = null;
            this.registers = null;
            this.customs = null;
            this.guides = null;
            this.progressMilli = -1;
            this.progress = -1;
            this.screenshotBytes = null;
            return;
        }

        long[] outputs = new long[1];
        this.videoId = provider.getVideoId(outputs);
        this.albumId = provider.getAlbumId();
        this.progress = outputs[0];
        provider.getPlaybackState();
        this.search = provider.getSearch();
        this.items = provider.getItems();
        this.registers = provider.getRegisters();
        this.customs = provider.getCustoms();
        this.guides = provider.getGuides();

        if (screenshot) {
            long[] outputs2 = new long[1];
            this.screenshotBytes = provider.getScreenshot(outputs2);
            this.progressMilli = outputs2[0];
        }
    }

    /**
     * Sends at most one hint request per 60 seconds for the same source. Example: a call at t=0
     * sends, one at t=30000 returns early, and one at t=60000 sends again because 60000 < 60000 is
     * false. The time is recorded before the request is queued, so a failed request still blocks
     * retries for the whole window.
     */
    private void fetchHint(Context context) {
        long now = System.currentTimeMillis();
        if (lastSource.equals(source) && (now - lastHintTime < 60000L)) {
            return;
        }

        lastSource = source;
        lastHintTime = now;
        // If a put throws, the exception is only logged, and the request still goes out with the
        // fields added before it.
        JSONObject params = new JSONObject();

        try {
            params.put("source", source);

            JSONObject userObj = new JSONObject();
            String deviceId = config.getDeviceId(context);
            userObj.put("qyid", deviceId);
            params.put("user", userObj);

            JSONObject environmentObj = new JSONObject();
            environmentObj.put("screen", playerManager.isDefaultOn() ? 1 : 0);
            environmentObj.put("version", config.getAuthToken());
            environmentObj.put("appVersion", DeviceInfo.getInstance(context).getAppVersion());
            environmentObj.put("rom", config.getSecretKey());
            params.put("environment", environmentObj);
        } catch (JSONException e) {
            Logger2.logErrorWithThrowable("ClientEnv", e.getMessage(), e);
        }

        JsonRequest request = new JsonRequest(
                1,
                config.getBaseUrl() + "/apis/public/gateway/getHint/v1",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger2.logErrorIfEnabled("ClientEnv", "hint resp: " + response.toString());
                        // Lists are cleared only when the code matches; any other code or a
                        // network error keeps the previous hint lists. With a matching code but no
                        // data object, both end up empty.
                        if ("A00000".equals(response.optString("code", ""))) {
                            defaultPages.clear();
                            pages.clear();
                            JSONObject data = response.optJSONObject("data");
                            Logger2.logJsonIfEnabled("ClientEnv", data);
                            if (data == null) return;

                            String dp = data.optString("default");
                            if (!TextUtils.isEmpty(dp)) {
                                // String.split keeps inner empty entries but drops trailing ones:
                                // "a,,b" gives three entries, "a,b," gives two.
                                defaultPages.addAll(Arrays.asList(dp.split(",")));
                            }

                            JSONObject page = data.optJSONObject("pages");
                            if (page != null) {
                                Iterator<String> keys = page.keys();
                                if (keys != null) {
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        if (TextUtils.isEmpty(key)) {
                                            continue;
                                        }
                                        String value = page.optString(key);
                                        if (!TextUtils.isEmpty(value)) {
                                            // Lists stored here come from Arrays.asList and are
                                            // fixed-size, so entries cannot be added to or removed
                                            // from them.
                                            pages.put(key, Arrays.asList(value.split(",")));
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger2.logErrorWithThrowable("ClientEnv", error.getMessage(), error);
                    }
                }
        );

        requestQueue.add(request);
    }

    /**
     * Returns the cached screenshot as Base64 with no line breaks, or an empty string when no
     * bytes are cached.
     */
    private String encodeScreenshot() {
        String image = "";
        Logger2.logErrorIfEnabled("ClientEnv", "encode screenshotBytes");
        if (screenshotBytes != null) { // Check for null before accessing length
            Logger2.logErrorIfEnabled("ClientEnv", "has Screenshot");
            long t1 = System.currentTimeMillis();
            image = Base64.encodeToString(screenshotBytes, Base64.NO_WRAP);
            long t2 = System.currentTimeMillis();
            Logger2.logErrorIfEnabled("ClientEnv", "compress and encode screenshotBytes cost " + (t2 - t1) + " ms");
            Logger2.logErrorIfEnabled("ClientEnv", "screenshotBytes remains " + image.length() + " chars after base64");
        }
        return image;
    }

    /**
     * Any non-null flags set, even an empty one, makes the refresh fetch a screenshot, but only a
     * flag equal to 1 puts the encoded image and its timestamp into the output. A JSONException is
     * logged and the partly built object is returned.
     */
    public JSONObject toJson(Set<Integer> flags) {
        refreshEnv(flags != null);
        JSONObject obj = new JSONObject();

        try {
            // Video, album and progress appear together only when a video id is present.
            if (!TextUtils.isEmpty(videoId)) {
                obj.put("video", videoId);
                obj.put("album", albumId);
                obj.put("progress", progress);
            }

            if (!TextUtils.isEmpty(search)) {
                obj.put("search", search);
            }

            if (flags != null) {
                for (Integer fp : flags) {
                    if (1 == fp) {
                        obj.put("screenshot", encodeScreenshot());
                        obj.put("timestamp", progressMilli);
                    }
                }
            }

            // registers, items and customs are always present, as empty objects when their map is
            // null, and entries with null values are dropped.
            JSONObject registersObj = new JSONObject();
            if (registers != null) {
                for (String key : registers.keySet()) {
                    String value = registers.get(key);
                    if (value != null) {
                        registersObj.put(key, value);
                    }
                }
            }
            obj.put("registers", registersObj);

            JSONObject itemsObj = new JSONObject();
            if (items != null) {
                for (String key : items.keySet()) {
                    String value = items.get(key);
                    if (value != null) {
                        itemsObj.put(key, value);
                    }
                }
            }
            obj.put("items", itemsObj);

            JSONObject customsObj = new JSONObject();
            if (customs != null) {
                for (String key : customs.keySet()) {
                    String value = customs.get(key);
                    if (value != null) {
                        customsObj.put(key, value);
                    }
                }
            }
            obj.put("customs", customsObj);

            // guides is likewise always present, with null entries left out.
            JSONArray guidesObj = new JSONArray();
            if (guides != null) {
                for (String guide : guides) {
                    if (guide != null) {
                        guidesObj.put(guide);
                    }
                }
            }
            obj.put("guides", guidesObj);

        } catch (JSONException e) {
            Logger2.logErrorWithThrowable("ClientEnv", "compose client env to json failed", e);
        }

        return obj;
    }

    /**
     * Goes through fetchHint, so a call within 60 seconds of the last sent request does nothing.
     */
    public void requestHint() {
        fetchHint(appContext);
    }

    /**
     * Always refreshes with a screenshot, then overwrites the video id, encoded image and
     * screenshot timestamp keys in the caller's object. A JSONException is printed, not rethrown.
     */
    public void fillPlayerInfo(JSONObject info) {
        refreshEnv(true);
        try {
            info.put("qipuId", videoId);
            info.put("image", encodeScreenshot());
            info.put("progressMilli", progressMilli);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not throttled, and uses the given context rather than the stored one. A non-null callback
     * gets the response's data object when the code matches (null if data is absent), and null for
     * any other code, an exception while handling the response, or a network error.
     */
    public void fetchAsrMode(Context context, final ValueCallback<JSONObject> callback) {
        Logger2.logErrorIfEnabled("ClientEnv", "fetch asr mode from server for source:" + source);
        JSONObject params = new JSONObject();

        try {
            params.put("source", source);

            JSONObject environmentObj = new JSONObject();
            environmentObj.put("version", config.getAuthToken());
            environmentObj.put("appVersion", DeviceInfo.getInstance(context).getAppVersion());
            environmentObj.put("apiVersion", Constants.DEFAULT_TIMEOUT);
            params.put("environment", environmentObj);

            JSONObject userObj = new JSONObject();
            userObj.put("qyid", config.getDeviceId(context));
            params.put("user", userObj);
        } catch (JSONException e) {
            Logger2.logErrorWithThrowable("ClientEnv", e.getMessage(), e);
        }

        JsonRequest request = new JsonRequest(
                1,
                config.getBaseUrl() + "/apis/public/gateway/getASRMode",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger2.logErrorIfEnabled("ClientEnv", "get asr mode resp: " + response.toString());
                        try {
                            if ("A00000".equals(response.optString("code", ""))) {
                                JSONObject data = response.optJSONObject("data");
                                Logger2.logJsonIfEnabled("ClientEnv", data);
                                if (callback != null) {
                                    callback.onReceiveValue(data);
                                }
                                return;
                            }
                        } catch (Exception e) {
                            Logger2.logErrorWithThrowable("ClientEnv", e.getMessage(), e);
                        }

                        if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger2.logErrorWithThrowable("ClientEnv", error.getMessage(), error);
                        if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    }
                }
        );

        requestQueue.add(request);
    }

    /**
     * Returns the cached array itself, not a copy, and may be null if no screenshot has been
     * fetched.
     */
    byte[] getScreenshotBytes() {
        return screenshotBytes;
    }
}
