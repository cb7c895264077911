/*
 * Keeps, in memory and per plugin package, the orders that plugins started, so that a later WeChat
 * pay result can be matched to its order. putRecord has to run before notifyPayResponseForWX,
 * otherwise the lookup finds nothing and false is returned. A found result is packed into a JSON
 * string and handed to notifyPlugin together with the record's package name. Lookups through
 * getPluginPayRecord leave the record in the map.
 */
package com.iqiyi.pay.plugin;

import android.content.Context;
import android.text.TextUtils;

import logging.DbLog;
import com.iqiyi.basepay.util.PackageUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 与插件相关的工具类
 *
 */
@Deprecated
public class PayUtilForPlugins {

    private final static String TAG = PayUtilForPlugins.class.getSimpleName();

    /**
     * The key is a plugin package name and the value is that package's records in insertion order.
     * Concurrent types let callers on different threads add and search without extra locking.
     */
    private static ConcurrentMap<String, CopyOnWriteArrayList<PayRecord>> pluginRecords = new ConcurrentHashMap<>(3);

    private PayUtilForPlugins() {
    }

    public static void putRecord(String packageName, String type, String orderId) {
        // A record needs both a package name and an order id. Otherwise it is logged and dropped,
        // while type may be empty or null.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(orderId)) {
            DbLog.i(TAG, "put plugin record failed!");
            return;
        }

        DbLog.i(TAG, "putRecord pkgName: ", packageName, " type: ", type, " orderId: ", orderId);

        // putIfAbsent keeps a single list when two threads add the first record for one package
        // at the same time.
        CopyOnWriteArrayList<PayRecord> records = pluginRecords.get(packageName);
        if (records == null) {
            CopyOnWriteArrayList<PayRecord> created = new CopyOnWriteArrayList<>();
            records = pluginRecords.putIfAbsent(packageName, created);
            if (records == null) {
                records = created;
            }
        }

        PayRecord record = new PayRecord(type, orderId, packageName);

        // Duplicates are kept. Adding the same order id twice stores two records, and a lookup
        // returns whichever it reaches first.
        records.add(record);
    }

    /**
     * The type argument is passed along but findPayRecord matches on order id alone.
     * TextUtils.equals also treats a null orderId as matching a record whose order id is null.
     */
    public static PayRecord getPluginPayRecord(String type, String orderId) {
        return findPayRecord(type, orderId, false);
    }

    private static PayRecord findPayRecord(String type, String orderId, boolean remove) {
        // Packages are visited in the map's iteration order, so when two packages hold the same
        // order id, which record is returned is not fixed. CopyOnWriteArrayList iterators work on
        // a snapshot, so removing during the loop does not throw.
        if (!pluginRecords.isEmpty()) {
            for (CopyOnWriteArrayList<PayRecord> records : pluginRecords.values()) {
                Iterator<PayRecord> iterator = records.iterator();
                while (iterator.hasNext()) {
                    PayRecord record = iterator.next();
                    if (TextUtils.equals(orderId, record.mOrderId)) {
                        if (remove) {
                            records.remove(record);
                        }
                        return record;
                    }
                }
            }
        }
        return null;
    }

    // Intentionally empty.
    private static void notifyPlugin(String packageName, String content) {
    }

    // Intentionally empty.
    public static void notifyPayResponse(Context context, String pluginPackage, String type, String orderId, Map<String, String> orderResult) {
    }

    // Intentionally empty.
    public static void notifyHostPayRecord(String type, String orderId) {
    }

    public static boolean notifyPayResponseForWX(PayResp payResp) {
        // In the SDK package, no lookup is made and the result is false.
        if (PackageUtil.isSdkPackage()) {
            return false;
        }
        PayRecord record = null;

        if (payResp != null) {
            // WeChat's extData is expected to carry the order id that was passed to putRecord.
            record = getPluginPayRecord("weixin", payResp.extData);
        }

        if (record == null) {
            DbLog.i(TAG, "notifyPayResponse failed!");
        } else {
            JSONObject content = new JSONObject();
            // A failure while filling the JSON is only logged. Whatever was added before the
            // failure is still sent below.
            try {
                content.put("action", "pay");
                content.put("orderId", record.mOrderId);
                content.put("type", record.mType);

                JSONObject payRespObject = new JSONObject();
                payRespObject.put("errCode", payResp.errCode);
                payRespObject.put("errStr", payResp.errStr);
                payRespObject.put("transaction", payResp.transaction);
                payRespObject.put("openId", payResp.openId);
                payRespObject.put("prepayId", payResp.prepayId);
                payRespObject.put("returnKey", payResp.returnKey);
                payRespObject.put("extData", payResp.extData);

                content.put("payResp", payRespObject);
            } catch (Exception e) {
                DbLog.e(e);
            }

            notifyPlugin(record.mPluginPkgName, content.toString());
            // True means only that a matching record was found and notifyPlugin was called.
            return true;
        }

        return false;
    }

    /**
     * Mutable holder tying an order id and its pay type to the plugin package that started it.
     */
    public static class PayRecord {
        public String mType;
        public String mOrderId;
        public String mPluginPkgName;

        public PayRecord(String type, String orderId, String pluginPkgName) {
            mType = type;
            mOrderId = orderId;
            mPluginPkgName = pluginPkgName;
        }
    }

}
