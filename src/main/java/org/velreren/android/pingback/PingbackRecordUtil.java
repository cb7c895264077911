/*
 * Static helpers for spotting duplicate pingbacks within a short time window, plus a
 * storage-preference check. addRecord and hasDuplicate are static synchronized, so they lock on
 * the class and cannot interleave with each other on a shared record set. Records hold a
 * pingback's creation time and UUID. isPrefStorageOrListed uses the same rule as
 * DefaultPingbackManager.isOptAddPingback.
 */
package org.velreren.android.pingback;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pingback4.PingbackRecord;
import logger.PingbackLog;

public class PingbackRecordUtil {

    /**
     * Removes records older than 5000 ms, then adds one for this pingback. Example: at now =
     * 10000, a record stamped 4000 (age 6000) is removed and one stamped 5000 (age exactly 5000)
     * is kept.
     */
    public synchronized static void addRecord(HashSet<PingbackRecord> records, Pingback pingback) {

        final long currentTimeMillis = System.currentTimeMillis();
        PingbackRecord record = new PingbackRecord(pingback.getCreateAt(), pingback.getUuidValue());

        // Drop records older than five seconds
        Set<PingbackRecord> outRecord = new HashSet<PingbackRecord>();
        for (PingbackRecord r : records) {
            if (currentTimeMillis - r.getTimestamp() > (5 * 1000)) {
                outRecord.add(r);
            }
        }
        for (PingbackRecord r : outRecord) {
            records.remove(r);
        }

        records.add(record);
        PingbackLog.debug("PingbackManager.PingbackRecord", "添加记录，size=" + records.size());
    }

    /**
     * Matches on both creation time (record key) and UUID (record value); it does not prune, so
     * records older than 5 s still count until the next addRecord.
     */
    public synchronized static boolean hasDuplicate(HashSet<PingbackRecord> records, Pingback pingback) {
        boolean has = false;
        for (PingbackRecord r : records) {
            if (pingback.getCreateAt() == r.getKey() && TextUtils.equals(pingback.getUuidValue(), r.getValue())) {
                PingbackLog.debug("PingbackManager.PingbackRecord", "包含重复的Pingback");
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * True if the pingback prefers storage-then-send, or the cloud list contains exactly
     * "originPath-eventName".
     */
    public static boolean isPrefStorageOrListed(final Pingback pingback) {

        if (pingback.isPrefStorageThenSend()) {
            return true;
        }
        String originPath = pingback.getOriginPath();

        String optAddPingbacks = PingbackCloudControl.getStoragePrefer();
        if (TextUtils.isEmpty(optAddPingbacks)) return false;
        String eventName = pingback.getParams().get("t");
        String specificOptAddPb = originPath + '-' + eventName;
        List<String> optAddList = Arrays.asList(optAddPingbacks.split(","));
        return optAddList.contains(specificOptAddPb);
    }
}
