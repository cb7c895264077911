/*
 * Resolves a device identifier (qyid) through a chain of fallbacks and keeps it in a process-wide
 * singleton. Lookup tries the cached node, then a JSON node record stored under qyid_nodes in
 * base_core_file or read from IdNodeSource, then the plain qyid_v1 key, then QIYI_QIYIID in the
 * default prefs, then the qyid_v1.txt node value; if none yields a usable id, DeviceIdCollector
 * supplies it. A value is usable only if it is neither empty nor "0". Only the node-value step
 * writes the record back to prefs.
 */
package app.deviceid2;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.landeria.IqidStore;
import device2.DeviceIdCollector;

/**
 * qiyi id 数据持久化单例类。 <br>
 * 调用{@link #getDeviceId(Context)}获取并缓存。
 */
public class QiyiIdManager {

    /**
     * Cached id plus the other node fields, reused by every later call on the singleton.
     */
    private NodeInfo node = new NodeInfo();
    private IdNodeSource provider = null;

    /**
     * Null, empty and "0" all count as unset; e.g. "0" stored in prefs falls through to the next
     * source.
     */
    private static boolean isValidValue(String data) {
        return !TextUtils.isEmpty(data) && !TextUtils.equals(data, "0");
    }

    /**
     * Tries the stored JSON record first and the node source only if that has no usable qyid;
     * returns null when neither does.
     */
    private NodeInfo resolveNode(Context context) {
        NodeInfo nodeInfo = parseNode(getFromBasePrefs(context, KEY_NODES));
        if (nodeInfo == null || !isValidValue(nodeInfo.qyid)) {
            nodeInfo = parseNode(getProvider().readNodeValue(context, KEY_NODES));
            if (nodeInfo != null && isValidValue(nodeInfo.qyid)) {
                return nodeInfo;
            }
        } else {
            return nodeInfo;
        }
        return null;
    }

    /**
     * Returns null for unusable text, malformed JSON or a record whose qyid is unusable.
     */
    private NodeInfo parseNode(String json) {
        if (isValidValue(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                NodeInfo nodeInfo = new NodeInfo(obj);
                if (isValidValue(nodeInfo.qyid)) {
                    return nodeInfo;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String resolveQiyiId(Context context) {
        // Fast path once a usable id has been cached.
        if (isValidValue(node.qyid)) {
            return node.qyid;
        } else {
            NodeInfo nodeInfo = resolveNode(context);
            if (nodeInfo != null) {
                // If node.qyid is "0", mergeFrom keeps it because it is not empty, the check below
                // fails and the plain keys are tried next, though the other fields are still
                // copied.
                node.mergeFrom(nodeInfo);
                if (isValidValue(node.qyid)) {
                    return node.qyid;
                }
            }
        }
        String qyid;
        qyid = getFromBasePrefs(context, KEY_V1);
        if (isValidValue(qyid)) {
            // Ids found under these two keys are cached in node only and not written back.
            node.qyid = qyid;
            return qyid;
        }
        qyid = getFromDefaultPrefs(context, KEY_ANALYTICS);
        if (isValidValue(qyid)) {
            node.qyid = qyid;
            return qyid;
        }
        qyid = getProvider().readNodeValue(context, KEY_IQIYI_V1);
        // Only emptiness is checked here, so a "0" from this source is cached and saved, and
        // fetchQiyiId then replaces it in node.
        if (!TextUtils.isEmpty(qyid)) {
            node.qyid = qyid;
            // Saves the whole node as the JSON record so a later process finds it through
            // resolveNode.
            saveToBasePrefs(context, KEY_NODES, node.toString());
            return qyid;
        }

        return "";
    }

    private String getFromDefaultPrefs(Context context, String key) {
        return IqidStore.getValue(context, PREFS_DEFAULT_SHARE, key);
    }

    private String getFromBasePrefs(Context context, String key) {
        return IqidStore.getValue(context, getPrefsFileName(), key);
    }

    private void saveToBasePrefs(Context context, String key, String value) {
        IqidStore.putValue(context, getPrefsFileName(), key, value);
    }

    private String getPrefsFileName() {
        return "base_core_file";
    }

    private IdNodeSource getProvider() {
        if (this.provider == null) {
            this.provider = new IdNodeSource();
        }
        return this.provider;
    }

    /**
     * Uses the keys qyid, imei, macAddrMd5 and openUdid both ways, so toString output parses back
     * through the JSON constructor.
     */
    private static class NodeInfo {
        String qyid = "";
        String imei = "";
        String macAddrMd5 = "";
        String openUdid = "";

        NodeInfo() {
        }

        /**
         * The other fields are copied unconditionally, so empty values in oth overwrite existing
         * ones.
         */
        void mergeFrom(NodeInfo oth) {
            if (TextUtils.isEmpty(this.qyid)) {
                this.qyid = oth.qyid;
            }
            this.imei = oth.imei;
            this.macAddrMd5 = oth.macAddrMd5;
            this.openUdid = oth.openUdid;
        }

        /**
         * optString turns missing keys into empty strings, never null.
         */
        NodeInfo(JSONObject obj) {
            this.qyid = obj.optString(KEY_QIYIID);
            this.imei = obj.optString(KEY_IMEI);
            this.macAddrMd5 = obj.optString(KEY_MAC_ADDR);
            this.openUdid = obj.optString(KEY_OPENUDID);
        }

        @Override
        public String toString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(KEY_QIYIID, this.qyid);
                obj.put(KEY_IMEI, this.imei);
                obj.put(KEY_MAC_ADDR, this.macAddrMd5);
                obj.put(KEY_OPENUDID, this.openUdid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }
    private QiyiIdManager() {

    }

    /**
     * The holder defers building the singleton until getInstance is first called, and class
     * initialization builds it once.
     */
    private static class InstanceHolder {
        private static QiyiIdManager INSTANCE = new QiyiIdManager();
    }

    private static QiyiIdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static String getDeviceId(Context context) {
        return getInstance().fetchQiyiId(context);
    }

    private String fetchQiyiId(Context context) {
        String qiyiId = resolveQiyiId(context);
        // The DeviceIdCollector result is cached in node but not saved to prefs, and is returned
        // whatever it is.
        if (TextUtils.isEmpty(qiyiId) || TextUtils.equals(qiyiId, "0")) {
            node.qyid = DeviceIdCollector.getDeviceId(context);
            qiyiId = node.qyid;
        }
        return qiyiId;
    }

    private static final String PREFS_DEFAULT_SHARE = "default_sharePreference";

    private static final String KEY_QIYIID = "qyid";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_MAC_ADDR = "macAddrMd5";
    private static final String KEY_OPENUDID = "openUdid";

    private static final String KEY_NODES = "qyid_nodes";
    private static final String KEY_V1 = "qyid_v1";
    private static final String KEY_ANALYTICS = "QIYI_QIYIID";
    private static final String KEY_IQIYI_V1 = "qyid_v1.txt";
}
