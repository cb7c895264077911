package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

import org.velreren.video.module.playrecord.exbean.RC;

/**
 * The player's way to the app's play records, through the IPlayRecord the app sets at start.
 * Without one, lookups find nothing and saves are dropped.
 */
public final class PlayerRecordHelper {

    private static volatile IPlayRecord sPlayRecord;

    private PlayerRecordHelper() {
    }

    public static void setPlayRecordWrapper(IPlayRecord playRecord) {
        sPlayRecord = playRecord;
    }

    public static RC getRc(int cid, String key1, String key2) {
        IPlayRecord p = sPlayRecord;
        return p == null ? null : p.getRc(cid, key1, key2);
    }

    public static RC getRc(int cid, String key1, String key2, String sourceId) {
        IPlayRecord p = sPlayRecord;
        return p == null ? null : p.getRc(cid, key1, key2, sourceId);
    }

    public static RC getRc(String key) {
        IPlayRecord p = sPlayRecord;
        return p == null ? null : p.getRc(key);
    }

    public static void saveRC(RC rc, Context context) {
        IPlayRecord p = sPlayRecord;
        if (p != null && rc != null) {
            p.saveRC(rc, context);
        }
    }

    public static void saveRCLocal(RC rc, Context context) {
        IPlayRecord p = sPlayRecord;
        if (p != null && rc != null) {
            p.saveRCLocal(rc, context);
        }
    }
}
