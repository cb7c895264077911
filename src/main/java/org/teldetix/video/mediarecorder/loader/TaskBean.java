/*
 * Holds one download task: album and video ids, the key and folder derived from them, and transfer
 * state such as size, progress and URLs. A task is built either from ids and a title, or by
 * filling an existing bean from a KaraokeModel. The local file is found as videoTitle inside
 * fileDir. Equality and hashing use albumId and tvId when both are set.
 */
package org.teldetix.video.mediarecorder.loader;

import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.model.KaraokeModel;

import java.io.File;

import logging.DebugLog;

public class TaskBean implements Cloneable {
    public String albumId;// 专辑Id
    public String tvId;// 视频Id
    public String DOWNLOAD_KEY; // albumId_tvId
    public long fileSize;
    public long progress;
    public String requestUrl; // 缓存的地址
    public String realUrl; // 真实地址
    public String videoTitle;
    public String fileDir; // 文件存放路径
    public int res_type; // 文件清晰度
    public String score;
    public String SubalbumId;
    public String SubtvId;
    public String tag;
    public int duration;/*音频时长*/

    public TaskBean() {

    }

    public TaskBean(String mAlbumId, String mTvId, String videoTitle) {
        this.albumId = mAlbumId;
        this.tvId = mTvId;
        this.videoTitle = videoTitle;
        this.fileDir = DownloadHelper.getVideoDownloadPath(CartoonGlobalContext.getAppContext(), "accompany_folder");
        // For example, albumId "12" and tvId "34" give the key "12_34".
        this.DOWNLOAD_KEY = mAlbumId + "_" + mTvId;
    }

    /**
     * Overwrites this bean with the model's fields and returns it. Returns null and leaves this
     * bean unchanged when the model or either of its tv models is null.
     */
    public TaskBean getTaskBeanFromInfo(KaraokeModel model) {
        TaskBean taskBean;
        if (null != model && null != model.mKaraokeTvModel && null != model.mKaraokeTvModelSub) {
            taskBean = this;
            taskBean.albumId = model.album_id;
            taskBean.tvId = model.mKaraokeTvModel.tv_id;
            taskBean.SubalbumId = model.mKaraokeSubAlbum.album_id_sub;
            taskBean.SubtvId = model.mKaraokeTvModelSub.tv_id_sub;
            taskBean.videoTitle = model.mKaraokeTvModelSub.tv_name_sub + ".mp4";
            // Unlike the constructor, the key here comes from the sub album and sub tv ids, and it
            // is appended straight to the download path to form the folder.
            taskBean.DOWNLOAD_KEY = taskBean.SubalbumId + "_" + taskBean.SubtvId;
            taskBean.fileDir = DownloadHelper.getVideoDownloadPath(CartoonGlobalContext.getAppContext(), "accompany_folder") + taskBean.DOWNLOAD_KEY;
        } else {
            taskBean = null;
        }
        return taskBean;
    }

    public boolean isLocalFileExist() {
        File file = new File(this.fileDir, this.videoTitle);
        DebugLog.log(getClass().getName(), "isFileExist #", this.videoTitle + ":" + file.exists());
        return file.exists();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TaskBean) {
            TaskBean other = (TaskBean) o;
            // Falls back to identity comparison when the other bean lacks either id.
            if (!TextUtils.isEmpty(other.albumId) && !TextUtils.isEmpty(other.tvId)) {
                return other.albumId.equals(this.albumId) && other.tvId.equals(this.tvId);
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(tvId)) {
            // Matches equals, so two beans with the same non-empty ids get the same hash.
            return albumId.hashCode() * 31 + tvId.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "TaskBean[albumId = " + albumId + "tvId = " + tvId + "Download_KEY = " + DOWNLOAD_KEY + "requestUrl = " + requestUrl
                + "RealUrl = " + realUrl + "fileSize = " + fileSize + "progress = " + progress + "]";
    }
}
