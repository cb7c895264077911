/*
 * Persists pingbacks in one multi-process MMKV instance, each serialized under a key built from
 * its creation time and UUID. Every query scans all keys, deserializes each value and filters in
 * memory by timing policy, state and time, so the cost grows with the stored count. If MMKV
 * initialisation had already failed when the store was built, the instance stays null. Every
 * method then logs and returns -1, null or nothing.
 */
package app.pingback.store;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import logging.Logger2;
import datasource.PingbackDataSource;
import app.util3.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.Pingback;

public class MmkvPingbackStore implements PingbackDataSource {

    /**
     * Null when MmkvInitializer reported an error at construction; each public method checks it
     * before use.
     */
    private MMKV mmkv;

    /**
     * The error flag is read once here, so an instance built while it is set keeps a null mmkv for
     * its lifetime.
     */
    public MmkvPingbackStore() {
        if (!MmkvInitializer.isMmkvError()) {
            // mode 2: multi-process
            mmkv = MMKV.mmkvWithID("pingback", 2);
        }
    }

    /**
     * Joins createAt and UUID with '_', e.g. 42 and "abc" give "42_abc"; two pingbacks with equal
     * createAt and UUID share a key, and the later write overwrites the earlier.
     */
    private String buildKey(Pingback pingback) {
        String createAt = String.valueOf(pingback.getCreateAt());
        String uuid = pingback.getUuidValue();
        String mmkvKey = createAt + "_" + uuid;
        if (Logger2.isDebug()) {
            Logger2.info("PingbackManager.MmkvPingbackDataSource","getPingbackMmkvKey:", mmkvKey);
        }
        return mmkvKey;
    }

    /**
     * Counts only state-0 entries of the given timing policy; -1 marks an unavailable store, as
     * distinct from 0 for an empty one.
     */
    @Override
    public int countByType(int countPolicy) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getPingbackCount error1");
            return -1;
        }

        return  countByPolicy(countPolicy,0);
    }

    @Override
    public synchronized int saveAll(List<Pingback> l) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","saveOrUpdateAll error");
            return -1;
        }

        if (l == null || l.isEmpty()) {
            return 0;
        }

        // The id is set to createAt before serializing, so both the stored bytes and the caller's
        // object carry it.
        for (Pingback pb : l) {
            pb.setId(pb.getCreateAt());
            byte[] pbBytes = SerializationUtils.object2ByteArray(pb);
            mmkv.encode(buildKey(pb), pbBytes);
            if (Logger2.isDebug()) {
                Logger2.debug("PingbackManager.MmkvPingbackDataSource","mmkv2 Pingback inserted with id: ", pb.getId(), " ", pb.getUuidValue());
            }
        }

        // Returns the input size, including entries that replaced an existing key.
        return l.size();
    }

    /**
     * Selects policy-0, state-0 entries whose delay time is at or before current; unlike the other
     * queries it has no count limit and tests the delay time rather than the send target time.
     */
    @Override
    public synchronized List<Pingback> getPendingUntil(long current) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getDelayPending error");
            return null;
        }

        List<Pingback> pingbackList = new ArrayList<>();
        String[] keyArr = mmkv.allKeys();

        if (keyArr == null || keyArr.length == 0) {
            return pingbackList;
        }

        for (String key : keyArr) {
            byte[] bytes = mmkv.decodeBytes(key);
            // Keys without bytes, or whose value deserializes to null, are skipped and left
            // stored.
            if (bytes != null) {
                Pingback pb = (Pingback) SerializationUtils.byteArray2Object(bytes);

                if (pb != null && pb.getTimingPolicy() == 0
                        && pb.getState() == 0
                        && pb.getDelayTimeMillis() <= current) {
                    pingbackList.add(pb);
                }
            }
        }

        return pingbackList;
    }

    /**
     * Counts raw keys without deserializing, so undecodable entries are included here but skipped
     * by the filtered counts.
     */
    @Override
    public synchronized int countAll() {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getAllCount error");
            return -1;
        }

        String[] keyArr = mmkv.allKeys();

        if (keyArr == null) {
            return 0;
        }

        return keyArr.length;
    }

    @Override
    public synchronized int deleteAll(List<Pingback> l) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","deleteAll error");
            return -1;
        }

        if (l == null || l.isEmpty()) {
            return 0;
        }

        // Returns the list size even when some pingbacks had no stored key.
        for (Pingback pb : l) {
            deleteOne(pb);
        }

        return l.size();
    }

    /**
     * Delegates with state 0: entries of the given policy whose send target time is at or before
     * current, at most countLimit of them.
     */
    @Override
    public List<Pingback> getPendingByTypeUntil(int countPolicy, int countLimit, long current) {
       if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getPending error1");
            return null;
        }
        return queryPingbacks(countPolicy,countLimit,current,0);
    }

    @Override
    public List<Pingback> getPendingByType(int countPolicy, int countLimit) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getPending error");
            return null;
        }
        // Uses the current wall-clock time as the cut-off.
        return getPendingByTypeUntil(countPolicy,countLimit, System.currentTimeMillis());
    }

    /**
     * Removes every decodable entry created strictly before expiredLine; removing during the loop
     * is fine because allKeys returned an array that the removals do not change.
     */
    @Override
    public synchronized void cleanStaled(long expiredLine) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","cleanStaled error");
            return;
        }

        String[] keyArr = mmkv.allKeys();

        if (keyArr == null || keyArr.length == 0) {
            return;
        }

        for (String key : keyArr) {
            byte[] pbBytes = mmkv.decodeBytes(key);
            if (pbBytes != null) {
                Pingback pb = (Pingback) SerializationUtils.byteArray2Object(pbBytes);

                if (pb != null && pb.getCreateAt() < expiredLine) {
                    mmkv.removeValueForKey(key);
                }
            }

        }
    }

    /**
     * Tries two keys, the bare createAt string and the buildKey form, and removes each one only if
     * it is present.
     */
    @Override
    public void deleteOne(Pingback p) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","deleteOne error");
            return;
        }

        String key1 = String.valueOf(p.getCreateAt());

        if (!TextUtils.isEmpty(key1) && mmkv.containsKey(key1)) {
            mmkv.removeValueForKey(key1);
        }

        String key2 = buildKey(p);

        if (!TextUtils.isEmpty(key2) && mmkv.containsKey(key2)) {
            mmkv.removeValueForKey(key2);
        }
    }

    @Override
    public int countUnsent() {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getPingbackCount error");
            return -1;
        }
        // State 0: counts entries of every timing policy.
        int stat = 0;
        // Yields the number of state-0 entries, 0 for an empty store; -1 comes only from the
        // unavailable-store branch above.
        return  countByState(stat);
    }

    /**
     * Dereferences mmkv without its own null check; countUnsent, its caller here, checks first.
     */
    private synchronized int countByState(int state) {
        String[] keyArr = mmkv.allKeys();
        int count = 0;
        if (keyArr == null) {
            return 0;
        }
        for (String key : keyArr) {
            byte[] pbBytes = mmkv.decodeBytes(key);
            if (pbBytes != null) {
                Pingback pb = (Pingback) SerializationUtils.byteArray2Object(pbBytes);
                if (pb != null && pb.getState() == state) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Ignores policy and state and takes entries whose send target time is strictly before
     * currentTime, capped at countLimit in allKeys order. Every key is still decoded after the cap
     * is reached.
     */
    @Override
    public synchronized List<Pingback> getAllForStart(long currentTime, int countLimit) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getAllForStart error");
            return null;
        }

        List<Pingback> pingbackList = new ArrayList<>();
        String[] keyArr = mmkv.allKeys();

        if (keyArr == null || keyArr.length == 0) {
            return pingbackList;
        }

        for (String key : keyArr) {
            byte[] pbBytes = mmkv.decodeBytes(key);
            if (pbBytes != null) {
                Pingback pb = (Pingback) SerializationUtils.byteArray2Object(pbBytes);

                // A countLimit of 0 or less gives an empty list.
                if (pb != null && pb.getSendTargetTimeMillis() < currentTime && pingbackList.size() < countLimit) {
                    pingbackList.add(pb);
                }
            }

        }

        return pingbackList;
    }

    /**
     * Same write as one iteration of saveAll; returns the createAt-based id.
     */
    @Override
    public long saveOne(Pingback p) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","saveOrUpdateOne error");
            return -1;
        }
        p.setId(p.getCreateAt());
        byte[] pbBytes = SerializationUtils.object2ByteArray(p);
        mmkv.encode(buildKey(p), pbBytes);
        if (Logger2.isDebug()) {
            Logger2.debug("PingbackManager.MmkvPingbackDataSource","mmkv1 Pingback inserted with id: ", p.getId(), " ", p.getUuidValue());
        }

        return p.getId();
    }

    /**
     * Public, so callers can count any state; countByType fixes the state at 0.
     */
    public synchronized int countByPolicy(int countPolicy, int state){
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getPingbackCount error2");
            return -1;
        }

        String[] keyArr = mmkv.allKeys();
        int count = 0;

        if (keyArr == null || keyArr.length == 0) {
            return 0;
        }

        for (String key : keyArr) {
            byte[] pbBytes = mmkv.decodeBytes(key);
            if (pbBytes != null) {
                Pingback pb = (Pingback) SerializationUtils.byteArray2Object(pbBytes);

                if (pb != null
                        && pb.getTimingPolicy() == countPolicy
                        && pb.getState() == state) {
                    count++;
                }
            }

        }

        return count;
    }

    /**
     * Send target time is inclusive here, unlike getAllForStart's strict test; e.g. with sendCount
     * 2 and three matches, the first two in allKeys order are returned.
     */
    public synchronized List<Pingback> queryPingbacks(int timingPolicy, int sendCount, long currentTime, int stat) {
        if (mmkv == null) {
            Logger2.error("PingbackManager.MmkvPingbackDataSource","getPingbacks error");
            return null;
        }

        List<Pingback> pingbackList = new ArrayList<>();
        String[] keyArr = mmkv.allKeys();

        if (keyArr == null || keyArr.length == 0) {
            return pingbackList;
        }

        for (String key : keyArr) {
            byte[] pbBytes = mmkv.decodeBytes(key);
            if (pbBytes != null) {
                Pingback pb = (Pingback) SerializationUtils.byteArray2Object(pbBytes);

                if (pb != null
                        && pb.getTimingPolicy() == timingPolicy
                        && pb.getState() == stat
                        && pb.getSendTargetTimeMillis() <= currentTime
                        && pingbackList.size() < sendCount) {
                    pingbackList.add(pb);
                }
            }
        }

        return pingbackList;
    }

}
