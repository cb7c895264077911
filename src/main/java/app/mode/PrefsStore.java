/*
 * Process-wide key-value settings store that writes to an MMKV instance, or to an in-memory
 * ConcurrentHashMap when MMKV cannot be opened or repaired. Every key gets a type suffix (@S, @I,
 * @B, @F, @L), taken from the value on write or from the default on read. A value is therefore
 * found only when it is read with the type it was written with. init must run before other calls:
 * until it sets the MMKV instance, everything goes to the memory map, and those entries are not
 * copied over afterwards. Lists, maps and objects are stored as Gson JSON strings, and legacy
 * SharedPreferences are migrated into MMKV during init.
 */
package app.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velreren.video.child.common.CartoonConstants;
import com.tencent.mmkv.MMKV;

import app.utils.SharedPrefs;
import app.globals.AppContext;
import logging.LogHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsStore {
    /**
     * Null means memory mode. The field is volatile so that threads which skip the synchronized
     * init see the instance once it is published.
     */
    private static volatile MMKV mmkv;
    /**
     * Set after the first init attempt whether or not MMKV opened, so a failed open is not retried
     * in this process.
     */
    private static boolean mmkvReady;

    @NonNull
    private static final Map<String, Object> memoryCache = new ConcurrentHashMap<>();

    private static final String KEY_IS_ALLOW_UPLOAD_STOAGE_PERMISSION = "ALLOW_UPLOAD_STORAGE_PERMISSION";

    private static final String TAG = "SPUtils";
    private static final String DANMU_OPEN_SWITCH = "danmu_switch";

    private static final String LOCK_SCREEN_AUTO_AUDIO_SWITCH = "LOCK_SCREEN_AUTO_AUDIO_SWITCH";

    private static final String GESTURE_VOLUME_CONTROL_SWITCH = "GESTURE_VOLUME_CONTROL_SWITCH";

    private static final String KEY_SEARCH_GUIDE_SHOW = "SEARCH_GUIDE_SHOW";

    private static final String VIDEO_RECOMMEND_SWITCH = "VIDEO_RECOMMEND_SWITCH";

    private static final String COCOS_SOUND_SWITCH = "cocos_sound_switch";
    private static final String ENGLISH_MODE_SWITCH = "ENGLISH_MODE_SWITCH";

    private static final String KEY_DOWNLOAD_RED_DOT = "KEY_DOWNLOAD_RED_DOT";

    private static final String KEY_NEW_USER_START_TIME = "NEW_USER_START_TIME";
    private static final String KEY_SHORTVIDEO_SWITCH = "KEY_SHORTVIDEO_SWITCH";

    private static final String KEY_CLUB_VIDEO_SWITCH = "CLUB_VIDEO_SWITCH";

    private static final String ALLOW_3G_DOWNLOAD_PARAM = "3g_download_params";

    private static final String KEY_PLAY_2G_SWITCH = "PLAY_3G_SWITCH";

    public static synchronized void init() {
        if (mmkvReady) {
            return;
        }
        try {
            MMKV opened = MMKV.mmkvWithID("cartoon_share_data_new", 2);
            // The file path repeats the store ID under MMKV's root directory, so MmkvRecovery can
            // stat the file that backs this instance.
            File file = new File(MMKV.getRootDir(), "cartoon_share_data_new");
            // When recovery reports false, the opened instance is dropped and the store stays in
            // memory mode.
            if (MmkvRecovery.recoverTailHole(opened, file)) {
                mmkv = opened;
            }
        } catch (RuntimeException e) {
            LogHolder.warn(TAG, "MMKV initialization failed, use process memory: " + e.getClass().getSimpleName());
        }
        mmkvReady = true;
        // Runs after mmkv is assigned. In memory mode the migration returns at once and the legacy
        // file is left untouched.
        migrateLegacyPrefs();
    }

    public static boolean isClubVideoEnabled() {
        return getBoolean(AppContext.getContext(), KEY_CLUB_VIDEO_SWITCH, true);
    }

    /**
     * Copies each entry of the "cartoon_share_data" SharedPreferences into the store through put,
     * which adds the suffix matching the entry's type. It then clears the old file with a
     * synchronous commit, so the copy is not repeated. Entries of other types, such as string
     * sets, are only logged, and the clear removes them all the same.
     */
    public static void migrateLegacyPrefs() {
        if (mmkv == null) {
            return;
        }
        Context ctx = AppContext.getContext();
        SharedPreferences old = ctx.getSharedPreferences("cartoon_share_data", 0);
        @SuppressWarnings("unchecked")
        Map<String, Object> oldMap = (Map<String, Object>) old.getAll();
        if (!oldMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : oldMap.entrySet()) {
                String key = entry.getKey();
                if (entry.getValue() instanceof Boolean) {
                    put(AppContext.getContext(), key, (Boolean)entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    put(AppContext.getContext(), key, (Integer)entry.getValue());
                } else if (entry.getValue() instanceof Long) {
                    put(AppContext.getContext(), key, (Long)entry.getValue());
                } else if (entry.getValue() instanceof String) {
                    put(AppContext.getContext(), key, (String)entry.getValue());
                } else if (entry.getValue() instanceof Float) {
                    put(AppContext.getContext(), key, (Float)entry.getValue());
                } else {
                    LogHolder.debug("dev", "unkwon type");
                }
                LogHolder.debug("dev", "migrate key:"+key);
            }
            old.edit().clear().commit();
        }
    }

    public static void put(Context ctx, String key, Object value) {
        if (ctx == null) {
            ctx = AppContext.getContext();
        }
        if (mmkv == null) {
            // Values of other types are kept as their toString() under the @S key, matching what
            // the MMKV branch writes. For example, put(ctx, "a", 1.5) stores "1.5" at "a@S". The
            // value must be non-null.
            Object memoryValue = value instanceof String
                || value instanceof Integer
                || value instanceof Long
                || value instanceof Float
                || value instanceof Boolean ? value : value.toString();
            memoryCache.put(keyWithSuffix(key, value), memoryValue);
            return;
        }
        // MMKV writes each put straight to its mapped file, so no apply or commit follows.
        MMKV.Editor editor = mmkv.edit();
        if (value instanceof String) {
            editor.putString(key + "@S", (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key + "@I", (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key + "@B", (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key + "@F", (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key + "@L", (Long)value);
        } else {
            editor.putString(key + "@S", value.toString());
        }
    }

    public static void store(Context context, String str, Object obj) {
        put(context, str, obj);
    }

    @Deprecated
    public static <K, V> boolean putMapJson(Context context, String key, Map<K, V> map) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            put(context, key, json);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static <T> boolean putObjectJson(Context context, String key, T object) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(object);
            put(context, key, json);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * defaultValue only selects the suffix. For example, remove(ctx, "k", 0) deletes "k@I" and
     * leaves any "k@S".
     */
    public static void remove(Context ctx, String key, Object defaultValue) {
        if (mmkv == null) {
            memoryCache.remove(keyWithSuffix(key, defaultValue));
        } else if (defaultValue instanceof String) {
            mmkv.remove(key + "@S");
        } else if (defaultValue instanceof Integer) {
            mmkv.remove(key + "@I");
        } else if (defaultValue instanceof Boolean) {
            mmkv.remove(key + "@B");
        } else if (defaultValue instanceof Float) {
            mmkv.remove(key + "@F");
        } else if (defaultValue instanceof Long) {
            mmkv.remove(key + "@L");
        } else {
            mmkv.remove(key + "@S");
        }
    }

    public static void setDownloadRedDot(final Context context, final boolean isOpen, final int count) {
        put(context, KEY_DOWNLOAD_RED_DOT, isOpen ? 0 : count);
    }

    public static void recordNewUserStartTime() {
        put(AppContext.getContext(), KEY_NEW_USER_START_TIME, System.currentTimeMillis());
    }

    public static <T> void putList(Context ctx, String key, List<T> list) {
        // A null or empty list writes nothing, so any earlier value under the key stays.
        if (list != null && !list.isEmpty()) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            put(ctx, key, json);
        }
    }

    public static <K, T> void putMap(Context ctx, @NonNull String key, Map<K, T> map) {
        // A null or empty map writes nothing, leaving any previous JSON in place.
        if (map != null && !map.isEmpty() && map.size() >= 1) {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            put(ctx, key, json);
        }
    }

    public static void setSearchGuideShown(boolean isShown) {
        put(AppContext.getContext(), KEY_SEARCH_GUIDE_SHOW, isShown);
    }

    public static void setPlay3gSwitch(boolean isOpen) {
        put(AppContext.getContext(), KEY_PLAY_2G_SWITCH, isOpen);
    }

    public static void setCocosSoundSwitch(boolean isOpen) {
        put(AppContext.getContext(), COCOS_SOUND_SWITCH, isOpen);
    }

    public static void setLockScreenAutoAudioSwitch(boolean isOpen) {
        put(AppContext.getContext(), LOCK_SCREEN_AUTO_AUDIO_SWITCH, isOpen);
    }

    public static void setGestureVolumeControlSwitch(boolean isOpen) {
        put(AppContext.getContext(), GESTURE_VOLUME_CONTROL_SWITCH, isOpen);
    }

    public static void setVideoRecommendSwitch(boolean isOpen) {
        put(AppContext.getContext(), VIDEO_RECOMMEND_SWITCH, isOpen);
    }

    public static void setAllow3gDownload(boolean isAllow) {
        put(AppContext.getContext(), ALLOW_3G_DOWNLOAD_PARAM, isAllow);
        // Also writes the choice as the string "1" or "0" under "KEY_SETTING_ALLOW" through
        // SharedPrefs.
        SharedPrefs.putDefaultStringCommit(AppContext.getContext(), "KEY_SETTING_ALLOW", isAllow ? "1" : "0", true);
    }

    public static void setShortVideoSwitch(boolean isOpen) {
        put(AppContext.getContext(), KEY_SHORTVIDEO_SWITCH, isOpen);
    }

    @NonNull
    private static String keyWithSuffix(String key, Object def) {
        if (def instanceof Integer) {
            return key + "@I";
        }
        if (def instanceof Boolean) {
            return key + "@B";
        }
        if (def instanceof Float) {
            return key + "@F";
        }
        if (def instanceof Long) {
            return key + "@L";
        }
        return key + "@S";
    }

    public static void sync() {
        if (mmkv != null) {
            mmkv.sync();
        }
    }

    public static void migrateSettingAllow() {
        if (hasKey(AppContext.getContext(), "KEY_SETTING_ALLOW")) {
            String value = getString(AppContext.getContext(), "KEY_SETTING_ALLOW", "0");
            put(AppContext.getContext(), ALLOW_3G_DOWNLOAD_PARAM, TextUtils.equals(value, "1"));
            remove(AppContext.getContext(), "KEY_SETTING_ALLOW", "0");
        }
        if (isAllow3gDownload(true)) {
            SharedPrefs.putDefaultStringCommit(AppContext.getContext(), "KEY_SETTING_ALLOW", "1", true);
        }
    }

    @SuppressWarnings("all")
    public static boolean hasKey(Context context, String key) {
        // The bare key is checked too, so entries stored without a suffix also count.
        return containsRaw(key + "@S")
            || containsRaw(key + "@I")
            || containsRaw(key + "@F")
            || containsRaw(key + "@L")
            || containsRaw(key + "@B")
            || containsRaw(key);
    }

    private static boolean containsRaw(String key) {
        if (mmkv == null) {
            return memoryCache.containsKey(key);
        }
        return mmkv.contains(key);
    }

    /**
     * The default's type picks the suffix and the decoder. A null default, or one of any other
     * type, returns null.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        if (context == null) {
            context = AppContext.getContext();
        }

        Object result = null;
        if (defaultObject instanceof String) {
            result = getValue(key + "@S", (String)defaultObject);
        } else if (defaultObject instanceof Integer) {
            result = getValue(key + "@I", (Integer)defaultObject);
        } else if (defaultObject instanceof Boolean) {
            result = getValue(key + "@B", (Boolean)defaultObject);
        } else if (defaultObject instanceof Float) {
            result = getValue(key + "@F", (Float)defaultObject);
        } else if (defaultObject instanceof Long) {
            result = getValue(key + "@L", (Long)defaultObject);
        }
        return result;
    }

    public static boolean isPlay3gSwitchOn(boolean def) {
        return getBoolean(AppContext.getContext(), KEY_PLAY_2G_SWITCH, def);
    }

    @SuppressWarnings("unchecked")
    private static <T> T getValue(String key, T defaultValue) {
        if (mmkv == null) {
            Object value = memoryCache.get(key);
            // In memory mode, a stored value is returned only if it has the default's class, or is
            // a String when the default is null. Otherwise the default comes back.
            if (defaultValue == null ? value instanceof String : defaultValue.getClass().isInstance(value)) {
                return value != null ? (T) value : defaultValue;
            }
            return defaultValue;
        }
        // With MMKV, the default's type chooses the decoder, and a String or null default reads a
        // string.
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(mmkv.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(mmkv.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(mmkv.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(mmkv.getLong(key, (Long) defaultValue));
        }
        return (T) mmkv.getString(key, (String)defaultValue);
    }

    public static String[] getAllKeys(Context context) {
        // Keys come back with their type suffixes, such as "danmu_switch@B".
        return mmkv == null ? memoryCache.keySet().toArray(new String[0]) : mmkv.allKeys();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultObject) {
        if (context == null) {
            context = AppContext.getContext();
        }

        boolean result;
        try {
            result = getValue(key+"@B", defaultObject);
        } catch (ClassCastException e) {
            result = defaultObject;
        }
        return result;
    }

    public static boolean isDanmuSwitchOn() {
        // True only when the stored danmu switch and CartoonConstants.bullet_switch are both true.
        // A missing switch counts as off.
        return !(!getBoolean(AppContext.getContext(), DANMU_OPEN_SWITCH, false) || !CartoonConstants.bullet_switch);
    }

    public static boolean isCocosSoundSwitchOn() {
        return getBoolean(AppContext.getContext(), COCOS_SOUND_SWITCH, true);
    }

    public static boolean isEnglishModeOn() {
        return getBoolean(AppContext.getContext(), ENGLISH_MODE_SWITCH, false);
    }

    public static long getNewUserStartTime() {
        return getLong(AppContext.getContext(), KEY_NEW_USER_START_TIME, -1L);
    }

    public static float getFloat(Context context, String key, float defaultObject) {
        if (context == null) {
            context = AppContext.getContext();
        }

        return getValue(key + "@F", defaultObject);
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public static <V> HashMap<String, V> getMap(Context ctx, String key, Class<V> type) {
        // A missing or empty string gives null, and so does any parse failure, so a partly built
        // map is never returned. Each value is converted to type on its own.
        String json = getValue(key + "@S", "");
        if (json == null || json.equals("")) {
            return null;
        }
        HashMap<String, V> map = new HashMap<>();
        Gson gson = new Gson();
        try {
            Set<Map.Entry<String, JsonElement>> entries = new JsonParser().parse(json).getAsJsonObject().entrySet();
            for (Map.Entry<String, JsonElement> entry:
                 entries) {
                map.put(entry.getKey(), gson.fromJson(entry.getValue(), type));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }

    public static int getInt(Context context, String key, int defaultObject) {
        if (context == null) {
            context = AppContext.getContext();
        }

        return getValue(key+"@I", defaultObject);
    }

    public static <T> List<T> getList(final Context ctx, final String key) {
        // T is erased, so the TypeToken carries only a type variable. Gson then builds elements
        // from its generic mapping (maps, strings, Double numbers, booleans) rather than from a
        // caller's class. Parse errors give null.
        String json = getValue(key + "@S", (String)null);
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        List<T> lst = null;
        try {
            lst = gson.fromJson(json, new TypeToken<List<T>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lst;
    }

    public static boolean isLockScreenAutoAudioOn() {
        return getBoolean(AppContext.getContext(), LOCK_SCREEN_AUTO_AUDIO_SWITCH, true);
    }

    public static long getLong(Context context, String key, long defaultObject) {
        if (context == null) {
            context = AppContext.getContext();
        }

        return getValue(key + "@L", defaultObject);
    }

    public static <K, T> Map<K, T> getTypedMap(Context ctx, String key) {
        String json = getValue(key + "@S", (String)null);
        if (json == null) {
            return null;
        }
        GsonBuilder builder = new GsonBuilder();
        // The adapter is registered for the same Map<K, T> token that fromJson uses.
        // UntypedObjectAdapter therefore reads the whole value, and whole numbers come back as
        // Integer or Long instead of Double.
        builder.registerTypeAdapter(new TypeToken<Map<K, T>>() {}.getType(), new UntypedObjectAdapter());
        Gson gson = builder.create();
        try {
            return gson.fromJson(json, new TypeToken<Map<K, T>>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T getObject(Context ctx, String key, Class<T> type) {
        // An empty or missing string and a failed parse both return null.
        String json = getValue(key + "@S", "");
        if(json == null || json.equals("")){
            return null;
        }
        Gson gson = new Gson();
        T object = null;
        try {
            object = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static boolean isVideoRecommendOn(boolean def) {
        return getBoolean(AppContext.getContext(), VIDEO_RECOMMEND_SWITCH, def);
    }

    public static int getDownloadRedDot(Context context) {
        int isRead = (Integer) get(context, KEY_DOWNLOAD_RED_DOT, 0);
        LogHolder.info(TAG, "RedPoint size:" + isRead);
        return isRead;
    }

    public static boolean isSearchGuideShown() {
        return getBoolean(AppContext.getContext(), KEY_SEARCH_GUIDE_SHOW, false);
    }

    public static final boolean isAllow3gDownload(boolean def) {
        return getBoolean(AppContext.getContext(), ALLOW_3G_DOWNLOAD_PARAM, def);
    }

    public static final boolean isGestureVolumeControlOn(boolean defval) {
        return getBoolean(AppContext.getContext(), GESTURE_VOLUME_CONTROL_SWITCH, defval);
    }

    public static boolean isShortVideoOn() {
        return getBoolean(AppContext.getContext(), KEY_SHORTVIDEO_SWITCH, true);
    }

    public static String getString(Context context, String key, String defaultObject) {
        if (context == null) {
            context = AppContext.getContext();
        }

        return getValue(key + "@S", defaultObject);
    }

    public static boolean isAllowUploadStoragePermission() {
        return getBoolean(AppContext.getContext(), KEY_IS_ALLOW_UPLOAD_STOAGE_PERMISSION, false);
    }
}
