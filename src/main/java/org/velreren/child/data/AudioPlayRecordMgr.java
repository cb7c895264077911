/*
 * Keeps one instance per player index and uses it to report audio play progress. uploadAudioRecord
 * reads the current album id, tv id and page_st for its own index, sends them with the play time
 * as URL query parameters, then saves the same values locally. The local store is a static map
 * keyed by album id and shared by every instance, and each save also posts an event carrying all
 * fields joined with "::".
 */
package org.velreren.child.data;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.data.PlayerDataManager;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.video.module.playrecord.exbean.RC;

public class AudioPlayRecordMgr {
    /**
     * Index of the instance InstanceHolder holds; it starts at 0, so a first call with index 0
     * returns the holder's initial instance without a map lookup.
     */
    private static int currentIndex;
    private int playerIndex;

    private static class InstanceHolder {
        private static AudioPlayRecordMgr instance = new AudioPlayRecordMgr();
    }
    /**
     * Each instance created by getInstance is registered here, so returning to an earlier index
     * gives back the same object.
     */
    private static Map<Integer, AudioPlayRecordMgr> instancesByIndex = new HashMap<>();
    private static Map<String, RC> audioRecords = new HashMap<>();

    /**
     * Example: getInstance(1) looks up 1, finds nothing, creates and stores an instance with
     * playerIndex 1; getInstance(2) does the same for 2; a later getInstance(1) swaps the stored
     * instance back in.
     */
    public static AudioPlayRecordMgr getInstance(int index) {
        if(currentIndex != index){
            // instances not match,find the singleton instance by index
            InstanceHolder.instance = instancesByIndex.get(index);
            currentIndex = index;
        }
        if(InstanceHolder.instance == null) {
            InstanceHolder.instance = new AudioPlayRecordMgr();
            InstanceHolder.instance.playerIndex = index;
            instancesByIndex.put(index, InstanceHolder.instance);
        }
        return InstanceHolder.instance;
    }


    public void uploadAudioRecord(int requestType, long vp, String videoName, String
            longText) {
        // choose id by this instance's player index
        String albumId = PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId
                (playerIndex);
        String tvId = PlayerDataManager.getInstance().getCurrentPlayVideoTvId(playerIndex);
        String st = PlayerDataManager.getInstance().getPage_st(playerIndex);
        CartoonRequestImpl httpRequest = new CartoonRequestImpl<>();
        StringBuffer buffer = new StringBuffer("http://kids-api.example/").append
                ("views_bus/3.0/cartoon/audio_record");
        // Common parameters go in first; every field below is appended after them as &name=value.
        CartoonUrlParamTools.appendCommonParams(buffer);
        // 手机端上传专辑id（audio）
        buffer.append("&")
                .append("album_id").append("=")
                .append(albumId);
        // 手机端上传tvid（audio）
        buffer.append("&")
                .append("tv_id").append("=")
                .append(tvId);
        buffer.append("&")
                .append("page_st").append("=")
                .append(st);
        buffer.append("&")
                .append("method").append("=").append("add");
        // 播放时长
        buffer.append("&")
                .append("videoPlayTime").append("=").append(vp);
        // 请求并上传
        httpRequest.setRequestUrl(buffer.toString());
        // No callback is passed, so the answer is not handled here; the local save below runs as
        // soon as this call returns, not after a response.
        CartoonRequestManager.getInstance().sendRequest(requestType, httpRequest, null, new Object[0]);
        // local record
        saveAudioRecordToLocal(st, albumId, tvId, vp, videoName, longText);
    }

    public static void saveAudioRecordToLocal(String st, String albumId, String
            tvId, long vp, String videoName, String
                                                      longText) {
        // Example: st "s1", album "a", tv "t", vp 300, name "Ep1", text "x" give
        // "s1::a::t::300::Ep1::x"; a null field appears as the text null.
        String data = st + "::" + albumId + "::" + tvId + "::" + vp + "::"
                + videoName + "::" + longText;
        saveAudioRecord(albumId, tvId, vp, videoName, longText);
        EventBusUtils.post(new EventMessage<String>().setEventID(4174)
                .setData(data));
    }

    public static void saveAudioRecord(String albumId, String tvId, long vp, String videoName, String longText) {
        // An existing record for the album is updated in place, so only the latest tv id, title
        // and play time per album are kept; longText is not stored in the record.
        RC rc = audioRecords.get(albumId);
        if (rc == null)
            rc = new RC();
        rc.albumId = albumId;
        rc.tvId = tvId;
        rc.shortTitle = videoName;
        rc.videoPlayTime = vp;
        audioRecords.put(albumId, rc);
    }

    public static RC getAudioRecord(String albumId) {
        // A null or empty album id returns null without touching the map.
        return StringUtils.isEmpty(albumId) ? null : audioRecords.get(albumId);
    }
}
