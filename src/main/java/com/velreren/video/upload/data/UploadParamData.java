/*
 * Holds one upload's file details and extra values; the constructor presets uploadType "ugc" and
 * fileType "mp4".
 */
package com.velreren.video.upload.data;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Map;

public class UploadParamData implements Serializable, Cloneable {
    public String uploadType;
    public String fileName;
    public String fileType;
    public long   fileSize;
    public String fileId;
    public String fileAbsPath;
    public byte   []bytes;
    public Bitmap bitmap;

    public Map<String, Object> others;

    public UploadParamData(){
        uploadType = "ugc";
        fileType = "mp4";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
