package app.player7;

import com.iqiyi.video.qyplayersdk.adapter.IPlayRecord;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.velreren.video.module.api.playrecord.IPlayRecordApi;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.module.v2.ModuleManager;

public class PlayRecordAdapter implements IPlayRecord {
    /**
     * Looks the module up again on each call; the adapter does not cache it.
     */
    private static IPlayRecordApi getPlayRecordApi() {
        return ModuleManager.getModule(
                "playrecord",
                IPlayRecordApi.class);
    }

    /**
     * A missing record logs as an empty string; a null module would throw before the log.
     */
    public static RC getRecordByTvId(String tvId) {
        RC rc = getPlayRecordApi().getPlayRecordByKey(tvId);
        PlayerSdkLog.i("PlayRecordAdapter", " getRcByTvId rc:",
                describeRecord(rc));
        return rc;
    }

    /**
     * Log text only; null gives an empty string, not "null".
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
}
