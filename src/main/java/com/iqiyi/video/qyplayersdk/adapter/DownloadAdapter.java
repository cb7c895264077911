/*
 * Lets the player check whether a video has been downloaded and, if so, rewrites its PlayData to
 * play from the local file. Cached DownloadObjects are looked up in the DOWNLOAD cache by an
 * "albumId~tvId" key. checkDownloadAndUpdate uses that lookup, picks the local play file and its
 * address type, and adds dubbing and star-slice data. It falls back to online play when a partial
 * download does not reach the resume position, then asks the download module to update the object
 * by its key. hasDownloadFinished uses separate finished-object queries for single-episode and
 * multi-episode videos.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.utils.DownloadModuleHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * 实现{@link IDownloadAdapter}接口，负责离线视频播放相关的工作。
 */
public class DownloadAdapter implements IDownloadAdapter
{
    private static final String TAG = "CheckDownloadImpl";

    /**
     * 获取已经下载过的DownloadObject，不保证是完整下载
     *
     * @param albumId
     * @param tvId
     * @return
     */
    @Override
    public DownloadObject retrieveDownloadData(String albumId, String tvId) {
        return __retrieveDownloadData(albumId, tvId);
    }


    @Override
    public PlayData checkDownloadAndUpdate(PlayData data) {
        return __checkDownloadAndUpdate(data);
    }

    private DownloadObject __retrieveDownloadData(String albumId, String tvId) {
        DownloadObject result = null;
        Object resultObj;
        String key;
        // Example: albumId "123" with tvId "0" or empty gives the key "123~123"; with tvId "456"
        // it gives "123~456".
        if (TextUtils.isEmpty(tvId) || tvId.equals("0")) {// 若没有 tvId，则认为是本地创建的一个 PlayerData，我们用 albumId 来和 downloadKey 对比
            // 单一视频
            key = albumId + "~" + albumId;
        } else {
            // 若有 tvId，则需要查出已下载的视频和 tvId 是一致的
            key = albumId + "~" + tvId;
        }
        resultObj = DownloadModuleHelper.getObjectFromCache("DOWNLOAD", key);
        // A cache miss, or any cached value that is not a DownloadObject, yields null.
        if (resultObj instanceof DownloadObject) {
            result = (DownloadObject) resultObj;
        }
        DebugLog.d("PLAY_SDK", TAG, "; retrieve download data, albumId = ", albumId + ", tvId = ", tvId + ", result = ", result);
        return result;
    }

    @Override
    public boolean hasDownloadFinished(String albumId, String tvId) {
        // A tvId that is empty or "0" counts as a single video and is checked by album id alone.
        if (!TextUtils.isEmpty(tvId) && !tvId.equals("0")) {
            //多集
            return checkTVHasDownloadFinish(albumId, tvId);
        }
        //单集
        return getFinishedDownloadObjectByAlbumid(albumId) != null;
    }

    private DownloadObject getFinishedDownloadObjectByAlbumid(String albumid) {
        return DownloadModuleHelper.getFinishedDownloadObjectFromCache(albumid, "");
    }

    public boolean checkTVHasDownloadFinish(String albumid, String tvid) {
        return DownloadModuleHelper.checkTVHasDownloadFinish(albumid, tvid);
    }


    private PlayData __checkDownloadAndUpdate(PlayData data) {
        PlayData result;
        // Returns null for null input. With no cached download, the same data object is returned
        // unchanged and no update is triggered.
        if (data == null) {
            result = null;
        } else {
            String starViewJson = null;
            DownloadObject obj = retrieveDownloadData(data.getAlbumId(), data.getTvId());
            if (obj != null) {
                // 需要下载中命中了一个有缓存的文件
                boolean isDownloading = obj.getStatus() != DownloadStatus.FINISHED.ordinal();
                // Two cases return the input unchanged and skip the object update: a partial
                // download that is not playable while downloading, and a playable one when the
                // caller has no play address.
                if (!obj.isDownloadPlay && isDownloading)
                {
                    return data;
                }
                if (obj.isDownloadPlay && isDownloading && TextUtils.isEmpty(data.getPlayAddr()))
                {
                    return data;
                }

                String playFile = "";
                // Type 6 is the default for a plain play file. Down-way 4 switches to type 7 only
                // when the <id>.pfvs file exists; otherwise it leaves the address empty with type
                // 6.
                int playFileType = 6;
                if (obj.getDownWay() == 4) {
                    // check playFile
                    File pFile = new File(obj.downloadFileDir, obj.getId() + ".pfvs");
                    if (pFile.exists()) {
                        playFile = pFile.getAbsolutePath();
                        playFileType = 7;
                    }
                } else {
                    playFile = obj.getPlayFile().getAbsolutePath();
                }

                // Audio type is 1 only when both isDubi and showDubi are set.
                int audioType = obj.isDubi && obj.showDubi? 1: 0;
                if (obj.supportStar) {
                    // The slice file's JSON array is wrapped as {"svp": [...]}. A parse failure is
                    // logged, and the extend info stays null.
                    String starSliceFile = FileUtils.file2String(new File(obj.getStarSliceFilePath()), null);

                    try {
                        JSONObject viewJson = new JSONObject();
                        JSONArray starViewJsonArray = new JSONArray(starSliceFile);
                        viewJson.put("svp", starViewJsonArray);
                        starViewJson = viewJson.toString();
                    } catch (Exception e) {
                        DebugLog.e("PLAY_SDK", TAG, "; " + "starViewJson parse err:", starSliceFile);
                    }
                }

                PlayData.PlayDataBuilder builder = (new PlayData.PlayDataBuilder())
                        .copyFrom(data)
                        .setPlayAddress(playFile)
                        .setPlayAddressType(playFileType)
                        .setAudioType(audioType)
                        .setTitle(obj.text)
                        .setExtendInfo(starViewJson);
                // cid is set on the builder only when the download has a positive cid.
                if (obj.cid > 0) {
                    builder.setCid(obj.cid);
                }
                // Compares play time against the downloaded share of the duration, scaled by 1000.
                // Example: videoDuration 600 at progress 50 gives 300000, so a playTime of 400000
                // switches to online play with an empty address and type 1.
                if (obj.isDownloadPlay && isDownloading && data.getPlayTime() > obj.videoDuration * obj.progress / 100.0F * 1000.0F) {
                    // 缓存文件不包含当前需要播放的位置，那么切换到线上去播放
                    builder.setPlayAddress("").setPlayAddressType(1);
                }
                data = builder.build();
                DebugLog.i("PLAY_SDK", TAG, "; check download end, playerData = " + data);

                // Runs only after the rebuilt PlayData is ready, and uses the download's own key
                // rather than the lookup key.
                updateDownloadObject(obj.DOWNLOAD_KEY);
            }
            result = data;
        }
        return result;
    }

    public void updateDownloadObject(@NonNull String key) {
        DownloadModuleHelper.updateDownloadObject(key);
    }

}
