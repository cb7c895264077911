/*
 * Serves the player's play-record lookups and saves through the play-record module found by the
 * name "playrecord". The lookup methods differ only in which key they pass to getPlayRecordByKey.
 * tsId is tried first when given, then key1 or key2 depending on the stream id.
 */
package app.player7;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPlayRecord;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.velreren.video.module.api.playrecord.IPlayRecordApi;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.module.v2.ModuleManager;

public class PlayRecordAdapter implements IPlayRecord {
    /**
     * Resolved again on every call and not cached.
     */
    private static IPlayRecordApi getPlayRecordApi() {
        return ModuleManager.getModule(
                "playrecord",
                IPlayRecordApi.class);
    }

    /**
     * Logs the found record in short form; a missing record is logged as an empty string.
     */
    public static RC getRecordByTvId(String tvId) {
        RC rc = getPlayRecordApi().getPlayRecordByKey(tvId);
        PlayerSdkLog.i("PlayRecordAdapter", " getRcByTvId rc:",
                describeRecord(rc));
        return rc;
    }

    /**
     * Example: a record with albumId 5 and tvId 7 gives a string that starts {aid:5; tvid:7; and
     * goes on with play time, channel, source and play control.
     */
    private static String describeRecord(RC rc){
        if (rc == null){
            return "";
        }
        return "{" +
                "aid:"+ rc.albumId+
                "; tvid:" + rc.tvId+
                "; playTime:" + rc.videoPlayTime +
                "; cid:"+ rc.channelId +
                "; sourceId:" + rc.sourceId +
                "; playControl:" + rc.playcontrol +
                "}";
    }

    /** The record under tsId when there is one, else as getRc(streamId, key1, key2). */
    @Override
    public RC getRc(int streamId, String key1, String key2, String tsId) {
        // An empty tsId, or one with no stored record, falls through to the three-argument lookup.
        if (!TextUtils.isEmpty(tsId)) {
            RC rc = getPlayRecordApi().getPlayRecordByKey(tsId);
            if (rc != null) {
                return rc;
            }
        }
        return getRc(streamId, key1, key2);
    }

    /** Looks up by key1 (key2 when key1 is empty); streams 9 and 11 look up by key2. */
    @Override
    public RC getRc(int streamId, String key1, String key2) {
        // Example: stream 9 with key1 "a" and key2 "b" looks up "b"; stream 1 with key1 "" also
        // looks up "b", while stream 1 with key1 "a" looks up "a".
        if (streamId == 9 || streamId == 11) {
            return getPlayRecordApi().getPlayRecordByKey(key2);
        }
        return getPlayRecordApi().getPlayRecordByKey(TextUtils.isEmpty(key1) ? key2 : key1);
    }

    @Override
    public RC getRc(String key) {
        return getPlayRecordApi().getPlayRecordByKey(key);
    }

    @Override
    public void saveRC(RC rc, Context context) {
        // The context argument is not used; the record goes to addPlayRecord.
        getPlayRecordApi().addPlayRecord(rc);
    }

    @Override
    public void saveRCLocal(RC rc, Context context) {
        // The context argument is not used here either; the record goes to addPlayRecordLocal.
        getPlayRecordApi().addPlayRecordLocal(rc);
    }
}
