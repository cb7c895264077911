package com.iqiyi.video.download.database;

import java.util.List;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * The download records table: a table of the app's content provider, with the queries and
 * updates the download module makes on it.
 */
public interface IDownloadDatabase extends QiyiContentProvider.ProviderCallback {

    void deleteDownloadRecordByAlbumIdAndTvId(List<DownloadObject> objs);

    DownloadObject getDownloadVideoByTvid(String tvid);

    DownloadObject getFinishedVideoByTvid(String tvid);

    DownloadObject getFinishedVideoByAidEpisode(String albumId, String episode);

    DownloadObject getFinishedVideoByAidTvid(String albumId, String tvid);

    List<DownloadObject> getDownloadRecordByAll();

    int updateDownloadRecord(List<DownloadObject> objs);

    int updateOrAddDownloadRecord(List<DownloadObject> objs);
}
