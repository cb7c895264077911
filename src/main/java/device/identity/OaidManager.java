/*
 * Process-wide singleton that collects OAIDs from three sources, HiHonor, Huawei and an SDK, in a
 * concurrent map. It reports each newly set one, together with the others seen so far, to
 * IqidFetcher. Each source is accepted once: its flag is set by the first non-null value, and
 * later values from that source are ignored. Report arguments are always in the order HiHonor,
 * Huawei, SDK, with null for any source not yet set.
 */
package device.identity;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import logging.DebugLog;
import org.velreren.video.v2.net.IqidFetcher;

public class OaidManager {
    /**
     * The keys are key_hihonor_oaid, key_huawei_oaid and key_sdk_oaid, one per source, which is
     * why the initial capacity is 3.
     */
    private volatile ConcurrentHashMap<String, String> oaidMap;
    private volatile boolean huaweiSet;
    private volatile boolean hihonorSet;
    private volatile boolean sdkSet;

    public static OaidManager getInstance() {
        return InstanceHolder.instance;
    }

    private OaidManager() {
        oaidMap = new ConcurrentHashMap<>(3);
        huaweiSet = false;
        hihonorSet = false;
        sdkSet = false;
    }

    public void setHiHonorOaid(Context context, String oaid) {
        if (context == null) {
            DebugLog.warn("QyContext_IQSDK_DeviceId", "OaidDiff setOaid(HiHonor) context is NULL");
            return;
        }

        // Once the flag is set, later calls are ignored even if they carry a different OAID.
        // ConcurrentHashMap rejects null values, so a null oaid is skipped before the flag is set.
        if (!hihonorSet && oaid != null) {
            hihonorSet = true;
            oaidMap.put("key_hihonor_oaid", oaid);
            String huaweiOaid = oaidMap.get("key_huawei_oaid");
            String sdkOaid = oaidMap.get("key_sdk_oaid");
            if (DebugLog.isDebug()) {
                DebugLog.debug("QyContext_IQSDK_DeviceId", "OaidDiff setOaid(HiHonor):", oaidMap);
            }
            IqidFetcher.getInstance().reportOaidChange(context, oaid, huaweiOaid, sdkOaid);
        }
    }

    public void setHuaweiOaid(Context context, String oaid) {
        if (context == null) {
            DebugLog.warn("QyContext_IQSDK_DeviceId", "OaidDiff setOaid(Huawei) context is NULL");
            return;
        }
        // Same once-only rule as the HiHonor setter: a null oaid leaves the flag clear, so a later
        // call can still set it.
        if (!huaweiSet && oaid != null) {
            huaweiSet = true;
            oaidMap.put("key_huawei_oaid", oaid);
            String hiHonorOaid = oaidMap.get("key_hihonor_oaid");
            String sdkOaid = oaidMap.get("key_sdk_oaid");
            if (DebugLog.isDebug()) {
                DebugLog.debug("QyContext_IQSDK_DeviceId", "OaidDiff setOaid(Huawei):", oaidMap);
            }
            // The new Huawei value goes in the middle argument. The other two are read after the
            // put, so they are whatever earlier setters stored.
            IqidFetcher.getInstance().reportOaidChange(context, hiHonorOaid, oaid, sdkOaid);
        }
    }

    public void setSdkOaid(Context context, String oaid) {
        if (context == null) {
            DebugLog.warn("QyContext_IQSDK_DeviceId", "OaidDiff setOaid(Sdk) context is NULL");
            return;
        }

        // Same rule for the SDK source, whose value goes last in the report.
        if (!sdkSet && oaid != null) {
            sdkSet = true;
            oaidMap.put("key_sdk_oaid", oaid);
            String huaweiOaid = oaidMap.get("key_huawei_oaid");
            String hiHonorOaid = oaidMap.get("key_hihonor_oaid");
            if (DebugLog.isDebug()) {
                DebugLog.debug("QyContext_IQSDK_DeviceId", "OaidDiff setOaid(Sdk):", oaidMap);
            }
            IqidFetcher.getInstance().reportOaidChange(context, hiHonorOaid, huaweiOaid, oaid);
        }
    }

    private static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first touched, on the first getInstance
         * call. JVM class initialization runs that exactly once.
         */
        private static volatile OaidManager instance = new OaidManager();
    }
}
