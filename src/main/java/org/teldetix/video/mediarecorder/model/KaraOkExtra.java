/*
 * Describes one locally recorded karaoke video for the play-record module: its stored id, name,
 * local folder and picture, remote location, upload state, size, date and duration. The file is
 * looked up as name inside fileDir, both for the existence check and for building a thumbnail.
 */
package org.teldetix.video.mediarecorder.model;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video;

import java.io.File;

import org.velreren.video.module.playrecord.exbean.BaseData;

public class KaraOkExtra implements BaseData {
    /**
     * 数据库保存的id
     */
    public String _id;
    /**
     * 文件的名称
     */
    public String name;
    /**
     * 网络图片的地址
     */
    public String imgUrl;
    /**
     * 网络文件位置
     */
    public String remoteUri;
    /**
     * 是否上传
     */
    public boolean isUploaded;
    /**
     * 本地图片位置
     */
    public String localPicUri;
    /**
     * 文件的大小
     */
    public String fileSize;
    /**
     * 文件的上传时间
     */
    public String date;
    /**
     * 本地文件位置
     */
    public String fileDir;
    /**
     * 视频的时长
     * Video.DurationColumns.DURATION
     */
    public int duration;

    /**
     * 位置
     * 用于恢复的时候 发现没有数据 重新获取
     */
    public int pos;

    /**
     * 是否是缓存（sp）
     */
    public boolean isLocalCache;

    public KaraOkExtra() {

    }

    /**
     * 返回本地文件的Id
     */
    @Override
    public String getID() {
        return _id;
    }

    /**
     * 判断本地文件是否存在
     *
     * @return true if exist
     */
    public boolean isLocalFileExit() {
        File localFile = new File(this.fileDir, this.name);
        return localFile.exists();
    }

    /**
     * 拿到本地视频文件的缺省图
     */
    public Bitmap getVideoThumbnail() {
        // Returns null when the file is missing; otherwise a micro-size frame is taken from the
        // video, and ThumbnailUtils may itself return null if no frame can be read.
        if (!isLocalFileExit())
            return null;
        return ThumbnailUtils.createVideoThumbnail(new File(this.fileDir, this.name).getPath(), Video.Thumbnails.MICRO_KIND);
    }
}
