/*
 * Answers SwitchReader lookups by joining a prefix and the caller's ids into a dotted key and
 * reading that key as a string from the store. Several getters fall back to other nodes: the qiyi
 * tech node falls back to android_tech, bi_ab falls back to bi_full, and the package lookup picks
 * one tech node by the app's package name. The int and flag getters parse whatever getQiyiTech or
 * selectForPackage returns.
 */
package app.lorlelio;

import android.content.Context;
import android.text.TextUtils;

import app.storage4.KeyValueStore;
import app.storage4.PreferencesRegistry;

import logging.Logger2;

import dummy.EmptyScreenHelper;

import parsing.ParseUtils;

import java.util.HashSet;

/**
 * Reads switch values from the "lorlelio" key-value store; a missing key reads as an empty
 * string.
 */
class SwitchCache extends EmptyScreenHelper implements SwitchReader {
    private KeyValueStore storage;
    private HashSet<String> knownKeys = new HashSet<>();

    /**
     * PreferencesRegistry.init runs before the store lookup, and the setup time is logged only
     * when Logger2 debug is on.
     */
    SwitchCache(Context context) {
        long start = System.currentTimeMillis();
        PreferencesRegistry.init(context);
        storage = PreferencesRegistry.getStoreByName("lorlelio");
        if (Logger2.isDebug())
            Logger2.log("LorleLio", "init mmkv:" + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Every getter reads through here. The value is logged only when Logger2 debug is on.
     */
    private String readStored(String key) {
        String value = storage.getString(key, "");
        if (Logger2.isDebug())
            Logger2.log("LorleLio", "from mmkv " + key + ":" + value);
        return value;
    }

    public String getAndroidTech(String key) {
        return readStored("switchs.android_tech." + key);
    }

    /**
     * Example: in the pps package case, key "x" reads "switchs.m_pps_android_tech.x". An empty or
     * null package name, or any unlisted one, takes the qiyi path with its android_tech fallback.
     */
    public String selectForPackage(Context context, String key) {
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            Logger2.log("LorleLio", "packageName is empty,return m_qiyi_android_tech as default value");
            return getQiyiTech(key);
        }
        Logger2.log("LorleLio", "select packageName:" + packageName +
                ",query key:" + key);
        switch (packageName) {
            case "com.velreren.video":
                return getQiyiTech(key);
            case "tv.pps.mobile":
                return getPpsTech(key);
            case "com.velreren.video.gpad":
                return getGpadTech(key);

            default:
                return getQiyiTech(key);
        }
    }

    /**
     * Unlike getQiyiTech, the pps and gpad nodes have no fallback, so an absent key stays empty.
     */
    private String getPpsTech(String key) {
        return readStored("switchs.m_pps_android_tech." + key);
    }

    public String getGpadTech(String key) {
        return readStored("switchs.m_qiyi_gpad_tech." + key);
    }

    @Override
    public String getSwitch(String panelId, String subId) {
        // Example: ("player", "seek") reads "switchs.player.seek", and an empty or null subId
        // reads "switchs.player".
        String key = TextUtils.isEmpty(subId) ? panelId : panelId + "." + subId;
        return readStored("switchs." + key);
    }

    @Override
    public int getIntForPackage(Context context, String key) {
        // 0 is the fallback handed to ParseUtils.parseIntOr. getIntValue(Context, String) routes
        // here as well.
        return ParseUtils.parseIntOr(selectForPackage(context, key), 0);
    }

    @Override
    public String getResource(String panelId, String subId) {
        String key = TextUtils.isEmpty(subId) ? panelId : panelId + "." + subId;
        return readStored("resource." + key);
    }

    @Override
    public String getBiAb(String key) {
        return readStored("bi_ab." + key);
    }

    @Override
    public String getBiAbOrFull(String key) {
        String value = getBiAb(key);

        // The bi_full node is read only when the bi_ab value is empty.
        if (TextUtils.isEmpty(value)) {
            value = readStored("bi_full." + key);
            Logger2.logParts("LorleLio", "get biab node with bifull node,", key, ":", value);
        }

        return value;
    }

    @Override
    public String getQiyiTech(String key) {
        String value = readStored("switchs.m_qiyi_android_tech." + key);
        // Example: if "switchs.m_qiyi_android_tech.x" is empty, the result is whatever
        // "switchs.android_tech.x" holds.
        return TextUtils.isEmpty(value) ? getAndroidTech(key) : value;
    }

    @Override
    public String getNested(String panelId, String subId) {
        // No prefix is added here, so ("a", "b") reads key "a.b".
        return readStored(panelId + "." + subId);
    }

    @Override
    public int getIntQiyiTech(String key) {
        return ParseUtils.parseIntOr(getQiyiTech(key), 0);
    }

    @Override
    public boolean valueBool(String key) {
        String value = getQiyiTech(key);
        // Only "true" is compared without case, so "TRUE" is on, while " 1" or "yes" is off.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    @Override
    public int getIntValue(String key) {
        return getIntQiyiTech(key);
    }

    @Override
    public int getIntValue(Context context, String key) {
        return getIntForPackage(context, key);
    }
}
