/*
 * Copies size, name and absolute path from a local video or karaoke model into a fresh
 * UploadParamData; a null model yields an empty object rather than null.
 */
package com.velreren.video.upload.util;

import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.upload.data.UploadParamData;
import com.velreren.video.upload.local.bean.LocalVideoObject;

/**
 *
 * <p>
 * 数据转换
 * </p>
 */

public class DataConvertUtil {

    /**
     * LocalVideoObject 转 UploadParamData
     */
    public static UploadParamData toData(LocalVideoObject model) {
        UploadParamData uploadParamData = new UploadParamData();
        if (null != model) {
            uploadParamData.fileSize = model.getSize();
            uploadParamData.fileName = model.getName();
            uploadParamData.fileAbsPath = model.getAbsPath();
        }
        return uploadParamData;
    }

    /**
     * KaraokeModel 转 UploadParamData
     */
    public static UploadParamData toData(KaraokeModel model) {
        UploadParamData uploadParamData = new UploadParamData();
        if (null != model) {
            uploadParamData.fileSize = model.fileSize;
            uploadParamData.fileName = model.title;
            // The path is plain concatenation, so fileDir needs a trailing separator: "/sdcard/k/"
            // plus "song" gives "/sdcard/k/song".
            uploadParamData.fileAbsPath = model.fileDir + model.title;
        }
        return uploadParamData;
    }
}
