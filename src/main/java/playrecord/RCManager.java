package playrecord;

import org.velreren.video.module.api.playrecord.IPlayRecordApi;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Play-record lookups for click handlers, through the play-record module.
 */
public class RCManager {

    private RCManager() {
    }

    /**
     * The play record kept under the album id (records are keyed by album, tv or source id);
     * null when there is none or the module is not there.
     */
    public static RC getPlayRecordInfo(String albumId) {
        IPlayRecordApi api = ModuleManager.getModule("playrecord", IPlayRecordApi.class);
        if (api == null || albumId == null) {
            return null;
        }
        return api.getPlayRecordByKey(albumId);
    }
}
